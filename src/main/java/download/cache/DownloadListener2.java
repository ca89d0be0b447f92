package download.cache;

/**
 * Callbacks through which a downloader reports each download's success or failure.
 */
public interface DownloadListener2 {
    /**
     * 下载成功
     */
    void onDownloadSuccess(String url, boolean result);

    /**
     * 下载失败
     */
    void onDownloadFailed(String url, int errorCode);

}
