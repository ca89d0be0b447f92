/*
 * Reads text files bundled in the app's assets. assetExists checks for a name by listing the asset
 * folder it sits in, and readAsset runs that check before it opens the file and decodes its bytes
 * into a String. Both methods are static and share no state, and both swallow IOException: the
 * first then gives false and the second gives "".
 */
package app.ads.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.log.singleton.SingletonBase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetTextReader extends SingletonBase{

	/**
	 * An empty or null name returns false before any asset access, so context is only needed for
	 * non-empty names.
	 */
	public static boolean assetExists(String name, Context context){
		if ( TextUtils.isEmpty(name) )
			return false;
		
		AssetManager am = context.getAssets();
		try {
			String path = "";
			// A name whose marker sits after index 0 is split into the folder to list and the
			// entry to match; a marker at index 0, or none, lists the asset root and matches the
			// whole name.
			if ( name.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 151)) > 0 ){
				path = name.substring(0, name.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
				name = name.substring(name.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{70}, 105)) + 1, name.length());
			}

			// Matching is done against the entries of that one folder with exact, case-sensitive
			// equals, so nested names must be split first.
			String[] names = am.list(path);
			if ( names != null ){
				for (String i_name : names) {
					if ( i_name.equals(name) ){
						return true;
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns "" when the asset is absent or reading fails, so callers cannot tell an empty file
	 * from a missing one.
	 */
	public static String readAsset(String filename7423, Context context){
		if ( assetExists(filename7423, context) ){
			InputStream input;
			try {
				input = context.getAssets().open(filename7423);
				
				// The buffer is sized from available() and filled with a single read before the
				// stream is closed.
				int size = input.available();
				byte[] buffer = new byte[size];
				input.read(buffer);
				input.close();
				
				// On API 19 and later the bytes are decoded as UTF-8; older releases look up the
				// charset by the decrypted name instead.
				if ( Build.VERSION.SDK_INT >= 19 ){
					return new String(buffer, StandardCharsets.UTF_8);
				}else{
					return new String(buffer, Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 18)));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
		
}
