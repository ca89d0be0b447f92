/*
 * Two static checks on paths: isApkFile tests the name and that a regular file exists, while
 * prepareFile deletes only regular files and ignores null paths and directories.
 */
package app.io;

import java.io.File;

/** File checks for downloaded APKs. */
public final class FileOpener {
    /** True for an existing file whose name ends in ".apk". */
    public static boolean isApkFile(String path) {
        // The suffix test ignores case, so "Game.APK" counts.
        return path != null && path.toLowerCase().endsWith(".apk") && new File(path).isFile();
    }

    /** Removes a file that is no longer needed (the APK once the app is installed). */
    public static void prepareFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
