/*
 * Contract for a URL-keyed file cache: reserve a path, commit or abort it, read entries back.
 */
package download.cache;

public interface CacheStore {

    String getFilePath(String url);

    boolean finishEdit(String path, boolean success);

    String openCachedPath(String path);

    String readString(String cacheFileName);

}
