/*
 * Base for downloaders: holds one optional listener and forwards success or failure reports to it,
 * doing nothing when none is set. Subclasses implement download and call these notify methods.
 */
package download.cache;

public abstract class DownloadBase {

    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }


    public abstract void download(String url, String path, boolean result, boolean deleteNetPicNotShown);


    public void notifyFailed(String url, int errorCode) {
        if (listener != null) {
            listener.onDownloadFailed(url, errorCode);
        }
    }

    public void notifySuccess(String path, boolean result) {
        if (listener != null) {
            listener.onDownloadSuccess(path, result);
        }
    }

}
