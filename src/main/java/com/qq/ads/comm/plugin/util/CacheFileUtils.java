/*
 * Builds and creates the SDK's storage directories and does small file chores on them. Paths hang
 * off two bases: the app-private directory from Context.getDir on the shared AdSdkContext, and a
 * cache directory (external when present, else internal). Many getters create their directory on
 * demand. Cached entries are named by hashing a key with HashUtils, and cache lookups refresh
 * last-modified times. Stream helpers copy, move, read and write files, close streams quietly, and
 * signal failure through false or null instead of throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.encoding.EncodingConstants;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheFileUtils {

  public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 183);

  /**
   * Removes a directory tree depth first: files are deleted, subdirectories are recursed into,
   * then the directory itself is removed. A null argument or a plain file does nothing.
   */
  public static void deleteRecursively(File f) {
    if (f == null || !f.isDirectory()) {
      return;
    }
    for (File child : f.listFiles()) {
      if (child.isDirectory()) {
        deleteRecursively(child);
      } else {
        child.delete();
      }
    }
    // The directory goes last because File.delete only removes a directory once it is empty.
    f.delete();
  }

  /**
   * Closes a non-null stream and swallows any exception, so it can sit in finally blocks without
   * replacing the caller's own result or exception.
   */
  public static void closeQuietly(InputStream inputStream) {
    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Output-stream twin of the method above, with the same null handling and swallowed exceptions.
   */
  public static void closeQuietly(OutputStream outputStream) {
    try {
      if (outputStream != null) {
        outputStream.close();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Copies the stream into targetFile, creating missing parent directories first, and returns true
   * only when the stream was read through to its end. Both streams are closed on every path, so
   * the caller must not reuse inputStream afterwards.
   */
  public static boolean copyStreamToFile(InputStream inputStream, File targetFile) {
    if (inputStream == null || targetFile == null) {
      return false;
    }
    boolean isSuccess = false;
    FileOutputStream outputStream = null;
    try {
      File targetParent = targetFile.getParentFile();
      // A null parent means the path has no directory part, so writing goes ahead. If the parent
      // is missing and mkdirs fails, nothing is written and false is returned.
      if (targetParent == null || targetParent.exists() || targetParent.mkdirs()) {
        outputStream = new FileOutputStream(targetFile);
        byte buff[] = new byte[16 * 1024];
        int len = 0;
        // read returns -1 at end of stream. The > 0 test also ends the loop on a zero-length read.
        while ((len = inputStream.read(buff)) > 0) {
          outputStream.write(buff, 0, len);
        }
        isSuccess = true;
      }
    } catch (Throwable e) {
      GDTLogger
          .d(String.format(HexDecryptUtils.decrypt(new byte[]{}, 241),
              targetFile.getAbsolutePath()));
    } finally {
      closeQuietly(inputStream);
      closeQuietly(outputStream);
    }
    return isSuccess;
  }


  /**
   * Tries renameTo first, which needs no copying when it succeeds. If it fails, the method copies
   * and then deletes the source. It returns true when the file reached targetFile and, in the copy
   * case, the source was also removed.
   */
  public static boolean moveFile(File sourceFile, File targetFile) {
    if (sourceFile == null || targetFile == null || !sourceFile.exists()) {
      return false;
    }
    if (!sourceFile.renameTo(targetFile)) {
      try {
        // The && short-circuits, so the source is deleted only after a successful copy. A missing
        // source when opening the stream surfaces as a FileNotFoundException, which the
        // IOException catch covers.
        return copyStreamToFile(new FileInputStream(sourceFile), targetFile) && sourceFile.delete();
      } catch (IOException e) {
        return false;
      }
    }
    return true;
  }

  /**
   * Gives <private root>/<name>/<fixed child>. Neither level is created.
   */
  public static File getFileInSubDir(String name) {
    StringBuilder sb = new StringBuilder();
    sb.append(getFileInRootDir(name).getAbsolutePath()).append(File.separator)
        .append(Base64DecryptUtils.decrypt(new byte[]{}, 145));
    return new File(sb.toString());
  }

  /**
   * Fixed subdirectory of the private root, created if absent. getFileInDir places hash-named
   * entries here.
   */
  public static File getNamedDir() {
    File dir =
        new File(getPrivateRootDir(), HexDecryptUtils.decrypt(new byte[]{}, 244));
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  /**
   * getDir already returns the app-private directory for the fixed name. The mkdirs on a copy of
   * its path only guarantees it exists.
   */
  public static File getPrivateDir() {
    File privateDir =
        AdSdkContext.getInstance().getContext()
            .getDir(HexDecryptUtils.decrypt(new byte[]{}, 35),
                Context.MODE_PRIVATE);
    File dir =
        new File(privateDir.getAbsolutePath());
    dir.mkdirs();
    return dir;
  }

  /**
   * Plain path join under the private root. Nothing is created on disk.
   */
  public static File getFileInRootDir(String name) {
    StringBuilder sb = new StringBuilder();
    sb.append(getPrivateRootDir().getAbsolutePath()).append(File.separator).append(name);
    return new File(sb.toString());
  }

  /**
   * Maps any name to a flat file in getNamedDir named by its hash, so separators or odd characters
   * in the name never create nested paths. It returns null when the hash is empty.
   */
  public static File getFileInDir(String name) {
    File dir = getNamedDir();
    if (dir == null) {
      return null;
    }
    String hashKey = hashKey(name);
    if (TextUtils.isEmpty(hashKey)) {
      return null;
    }
    return new File(dir, hashKey);
  }

  public static File getFileInDefaultDir(String name) {
    StringBuilder sb = new StringBuilder();
    sb.append(getDefaultDir()).append(File.separator).append(name);
    return new File(sb.toString());
  }

  /**
   * Only builds the path. Unlike most directory getters here, it does not create the directory.
   */
  public static File getDefaultDir() {
    StringBuilder sb = new StringBuilder();
    sb.append(getPrivateRootDir().getAbsolutePath()).append(File.separator)
        .append(Base64DecryptUtils.decrypt(new byte[]{}, 47));
    return new File(sb.toString());
  }

  /**
   * Base for getNamedDir, getFileInRootDir and getDefaultDir. Context.getDir creates the directory
   * under app-private storage when needed.
   */
  public static File getPrivateRootDir() {
    return AdSdkContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[]{}, 48),
        Context.MODE_PRIVATE);
  }

  /**
   * Root of the cache-side tree, created on demand. getSubCacheDir, getRootWorkDir,
   * getRootExtraDir and getMetaCacheDir each add one fixed child to it.
   */
  public static File getRootDir() {
    File cacheDir = getExternalOrInternalCacheDir();
    File rootDir = new File(cacheDir, Base64DecryptUtils.decrypt(new byte[]{}, 127));
    if (!rootDir.exists()) {
      rootDir.mkdirs();
    }
    return rootDir;
  }

  /**
   * getExternalCacheDir returns null when external storage is unavailable, and the internal cache
   * directory is used instead.
   */
  public static File getExternalOrInternalCacheDir() {
    File externalCacheDir =
        AdSdkContext.getInstance().getContext().getApplicationContext().getExternalCacheDir();
    File internalCacheDir =
        AdSdkContext.getInstance().getContext().getApplicationContext().getCacheDir();
    return externalCacheDir == null ? internalCacheDir : externalCacheDir;
  }

  public static File getSubCacheDir() {
    File rootDir = getRootDir();
    if (rootDir == null) {
      return null;
    }
    File cacheSubDir = new File(rootDir, Base64DecryptUtils.decrypt(new byte[]{}, 97));
    if (!cacheSubDir.exists()) {
      cacheSubDir.mkdirs();
    }
    return cacheSubDir;
  }

  public static File getRootWorkDir() {
    File rootDir = getRootDir();
    if (rootDir == null) {
      return null;
    }
    File subDir = new File(rootDir, HexDecryptUtils.decrypt(new byte[]{}, 15));
    if (!subDir.exists()) {
      subDir.mkdirs();
    }
    return subDir;
  }

  public static File getRootExtraDir() {
    File rootDir = getRootDir();
    if (rootDir == null) {
      return null;
    }
    File subDir = new File(rootDir, HexDecryptUtils.decrypt(new byte[]{}, 63));
    if (!subDir.exists()) {
      subDir.mkdirs();
    }
    return subDir;
  }

  /**
   * Holds the pairs that getCachedFile reads: a content file named by the url hash and a meta file
   * named by the same hash plus a fixed suffix.
   */
  public static File getMetaCacheDir() {
    File rootDir = getRootDir();
    if (rootDir == null) {
      return null;
    }
    File subDir = new File(rootDir, Base64DecryptUtils.decrypt(new byte[]{}, 182));
    if (!subDir.exists()) {
      subDir.mkdirs();
    }
    return subDir;
  }


  /**
   * Unlike its neighbours, it only builds a path under the internal cache and leaves creation to
   * the caller.
   */
  public static File getSdkCacheDir() {
    File cacheDir =
        AdSdkContext.getInstance().getContext().getCacheDir();
    File sdkCacheDir = new File(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 9));
    return sdkCacheDir;
  }

  public static File getCacheStoreDir() {
    File cacheDir =
        AdSdkContext.getInstance().getContext().getCacheDir();
    File sdkCacheDir = new File(cacheDir, Base64DecryptUtils.decrypt(new byte[]{}, 120));
    if (!sdkCacheDir.exists()) {
      sdkCacheDir.mkdirs();
    }
    return sdkCacheDir;
  }

  public static File getCacheSubDir() {
    File cacheDir =
        AdSdkContext.getInstance().getContext().getCacheDir();
    File sdkCacheDir = new File(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 154));
    if (!sdkCacheDir.exists()) {
      sdkCacheDir.mkdirs();
    }
    return sdkCacheDir;
  }

  public static File getCacheWorkDir() {
    File cacheDir =
        AdSdkContext.getInstance().getContext().getCacheDir();
    File sdkCacheDir = new File(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 114));
    if (!sdkCacheDir.exists()) {
      sdkCacheDir.mkdirs();
    }
    return sdkCacheDir;
  }

  /**
   * Depends only on the passed context's application cache directory, not on AdSdkContext.
   */
  public static File getAppCacheSubDir(Context context) {
    File appCacheDir = new File(context.getApplicationContext().getCacheDir(),
        Base64DecryptUtils.decrypt(new byte[]{}, 104));
    if (!appCacheDir.exists()) {
      appCacheDir.mkdirs();
    }
    return appCacheDir;
  }

  public static File getAppCacheSecondaryDir(Context context) {
    File cacheDir = new File(context.getApplicationContext().getCacheDir(),
        Base64DecryptUtils.decrypt(new byte[]{}, 235));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * hashKey and hashKey2 both delegate to HashUtils.stringHash, so the same key gives the same
   * name through either.
   */
  public static String hashKey(String key) {
    return HashUtils.stringHash(key);
  }

  public static String hashKey2(String key) {
    return HashUtils.stringHash(key);
  }

  /**
   * Returns the cached content file for url only when both it and its meta file exist. A hit
   * refreshes both last-modified times so recency shows on disk. Any exception is logged and
   * yields null.
   */
  public static File getCachedFile(String url) {

    try {
      File metaCacheDir = getMetaCacheDir();
      if (metaCacheDir == null) {
        return null;
      }

      String hashKey = hashKey(url);
      if (TextUtils.isEmpty(hashKey)) {
        return null;
      }

      final File metaFile =
          new File(metaCacheDir,
              hashKey + Base64DecryptUtils.decrypt(new byte[]{}, 105));
      final File contentFile = new File(metaCacheDir, hashKey);
      // The meta file marks a complete entry. A meta file without content is deleted as stale.
      // Content without a meta file counts as a miss and is left alone.
      if (!metaFile.exists()) {
        return null;
      } else {
        if (!contentFile.exists()) {
          metaFile.delete();
          return null;
        }
      }
      contentFile.setLastModified(System.currentTimeMillis());
      metaFile.setLastModified(System.currentTimeMillis());

      Logger2.logFormat(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 110),
          new Object[]{contentFile.getName()});
      return contentFile;
    } catch (Exception e) {
      Logger2.logError(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 187),
          e);
    }
    return null;
  }

  /**
   * Unlike getCachedFile, the url is used directly as the file name inside getSubCacheDir, and the
   * returned File may not exist, so callers must check exists(). It returns null for an empty url,
   * a missing directory, or any exception.
   */
  public static File getExistingCacheFile(String url) {
    File file = null;
    try {
      File cacheDir = getSubCacheDir();
      if (!TextUtils.isEmpty(url) && cacheDir != null && cacheDir.exists()) {
        file = new File(cacheDir, url);
        if (file.exists()) {
          // 更新访问时间
          file.setLastModified(System.currentTimeMillis());
        }
      }
    } catch (Exception e) {
      Logger2.logError(TAG, HexDecryptUtils.decrypt(new byte[]{}, 29), e);
    }
    return file;
  }

  /**
   * Sums file lengths recursively, and a null or non-directory argument gives 0. Example: a
   * directory holding a 100-byte file and a subdirectory with a 50-byte file gives 150.
   */
  public static long getDirectorySize(File dir) {
    long size = 0;
    if (dir == null || !dir.isDirectory()) {
      return size;
    }
    File[] files = dir.listFiles();
    for (File file : files) {
      size += file.isDirectory() ? getDirectorySize(file) : file.length();
    }
    return size;
  }

  /**
   * Overwrites file with the text encoded in EncodingConstants.CHARSET. It returns false for a
   * null file, null or empty text, or an IOException.
   */
  public static boolean writeStringToFile(File file, String userInfo) {
    if (file == null || TextUtils.isEmpty(userInfo)) {
      return false;
    }

    try {
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      fileOutputStream.write(userInfo.getBytes(EncodingConstants.CHARSET));
      fileOutputStream.flush();
      fileOutputStream.close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Reads the file in a single read sized by available(), which for a local file is its remaining
   * length. It returns null when the file is missing or reading fails.
   */
  public static String readFileToString(File file) {
    if (file == null || !file.exists()) {
      return null;
    }

    String result = null;
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      int length = fileInputStream.available();
      byte[] bytes = new byte[length];
      fileInputStream.read(bytes);
      result = new String(bytes, EncodingConstants.CHARSET);
    } catch (IOException e) {
    } finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException e) {
        }
      }
    }
    return result;
  }

  /**
   * Appends a hash of the current account's user id to userInfo. A fixed separator is inserted
   * unless the id already ends with a fixed suffix. Empty userInfo or an empty id returns the
   * input unchanged.
   */
  public static String appendUserSuffix(String userInfo) {
    if (!TextUtils.isEmpty(userInfo)) {
      String userId = AdSdkContext.getInstance().getAccountInfo().getUserId();
      if (!TextUtils.isEmpty(userId)) {
        boolean hasSuffix =
            userId.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 17));
        userInfo += ((hasSuffix ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 26)))
            + HashUtils.stringHash(userId);
      }
    }
    return userInfo;
  }
}
