/*
 * Deletes files the app owns. Each clear method resolves one location (the internal cache, the
 * external cache, two folders built around the package name, the files dir, or a given path) and
 * hands it to deleteRecursively, which empties a folder depth-first. clearAll runs every clear
 * method in a fixed order and then any extra paths. The class holds no state.
 */
package app.ads.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class CacheCleaner{
   
    public static void clearPackageFiles(Context context) {
        // The folder path is the package name wrapped in two decrypted strings, so it is built
        // from the package name rather than obtained from a Context method.
        File appFileRoot = new File(HexDecryptUtils.decrypt(new byte[]{}, 150) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 185));
        deleteRecursively(appFileRoot);
    }
    
    /**
     * Calls are independent, so a location that is missing or not a folder is skipped and the rest
     * still run; extra paths are cleared last, in the order given.
     */
    public static void clearAll(Context context, String... extraPath) {
        clearCache(context);
        clearExternalCache(context);
        clearPackageFiles(context);
        clearDataDir(context);
        clearFilesDir(context);
        for (String path : extraPath) {
            clearPath(path);
        }
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }
    
    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * A null root, a missing path or a plain file returns at once, so passing a single file
     * deletes nothing.
     */
    public static void deleteRecursively(File root) {
        if (root == null || !root.exists() || !root.isDirectory())
            return;
        File children[] = root.listFiles();
        // Each child is deleted inside its own try, so an exception on one entry is logged and the
        // loop moves on to the next sibling.
        for (File file : children) {
			Log.i(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 191) + file.getPath());
			try {
	            if (file.isDirectory()) {
	                deleteRecursively(file);
	            } else {
	                boolean success = file.delete();
	                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 193) + success);
	            }
			} catch (Exception e) {
				Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 177) + e.toString());
			}

        }
        // The root is deleted last, after its children, because File.delete removes a directory
        // only when it is empty.
        root.delete();
    }
    

    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state string matches, which keeps an
        // unmounted volume from being walked.
        if (Environment.getExternalStorageState().equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearDataDir(Context context) {
        File file = new File(Base64DecryptUtils.decrypt(new byte[]{}, 143) + context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 47));
        deleteRecursively(file);
    }

}
