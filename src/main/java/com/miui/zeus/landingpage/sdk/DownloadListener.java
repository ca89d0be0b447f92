/*
 * Callbacks for one package's download and install, each naming the package. The download reports
 * started, progress, paused, finished, cancelled or failed, and the install reports start, success
 * or failure, with an error code on both failures.
 */
package com.miui.zeus.landingpage.sdk;

/** Download and install status of one package, as the status broadcast reports it. */
public interface DownloadListener {
    void onDownloadStarted(String packageName);

    void onDownloadFinished(String packageName);

    void onInstallStart(String packageName);

    void onInstallFailed(String packageName, int error);

    void onInstallSuccess(String packageName);

    void onCancelDownload(String packageName);

    void onDownloadFailed(String packageName, int error);

    void onDownloadProgressUpdated(String packageName, int progress);

    void onDownloadPaused(String packageName);
}
