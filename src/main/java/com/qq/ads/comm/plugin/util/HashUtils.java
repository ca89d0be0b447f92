/*
 * Produces hex digests of files and strings with MessageDigest, turning each digest byte into two
 * entries of the hexDigits table. fileHash streams a file in 16 KB blocks and returns an empty
 * string when the file is null, missing or unreadable. stringHash hashes the string's encoded
 * bytes and returns null for null input, because copying a null String throws inside the try.
 * Exceptions are swallowed, not thrown.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class HashUtils {
	
	/**
	 * Sixteen entries indexed by a nibble value from 0 to 15. byteToHex depends on exactly this
	 * length and order.
	 */
	public static final String[] hexDigits = { 
		HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 212),
		HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 108),
		Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 208),
		Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 157) 
	};


	public static String byteToHex(byte b) {
		// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For b = -1, n is 255,
		// which gives indexes 15 and 15.
		int n = b;
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	public static String fileHash(File file) {
		String hashStr = "";
		if (file != null && file.exists()) {
			FileInputStream inStream = null;
			try {
				MessageDigest messagedigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 247));
				inStream = new FileInputStream(file);
				byte[] buffer = new byte[1024 * 16];
				int numRead = 0;
				// Only numRead bytes are hashed from each block, so leftover buffer contents from
				// an earlier read never enter the digest.
				while ((numRead = inStream.read(buffer)) > 0) {
					messagedigest.update(buffer, 0, numRead);
				}
				hashStr = bytesToHex(messagedigest.digest());
			} catch (Exception e) {
				
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
						
					}
				}
			}
		}
		return hashStr;
	}
	
	public static String stringHash(String content) {
		String hashStr = null;
		try {
			// On failure after the copy, the copied input is returned
			hashStr = new String(content);
			MessageDigest messageDigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 6));
			byte[] resultByte = messageDigest.digest(hashStr.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 48)));
			hashStr = bytesToHex(resultByte);
		} catch (Exception e) {
			
		}
		return hashStr;
	}

	/**
	 * Each byte adds two table entries in order. An empty array yields an empty string, and a null
	 * array throws.
	 */
	public static String bytesToHex(byte b[]) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHex(b[i]));
		}
		return resultSb.toString();
	}
}
