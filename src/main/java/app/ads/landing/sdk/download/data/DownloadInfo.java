/*
 * Both fields are public and mutable, so a stored DownloadInfo can be updated in place.
 */
package app.ads.landing.sdk.download.data;

/** Last known download state of one package: status (1 started, 2 paused, 3 downloading, 5 cancelled) and progress. */
public class DownloadInfo {
    public int status;
    public int progress;

    public DownloadInfo(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
