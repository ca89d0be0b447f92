package app.download;

public interface InstallCallback {
    // 下载回调
    void onDownloadStart(DownloadTask task); // 开始下载

    void onDownloadProgress(DownloadTask task, int progress); // 下载进度

    void onDownloadFinish(DownloadTask task);// 下载完成

    void onDownloadError(DownloadTask task, int reason); // 下载错误


    // 安装回调
    void onInstallStart(); // 开始安装

    void onInstallProgress(int progress); // 安装进度

    void onInstallSuccess(); // 安装成功

    void onInstallError(DownloadTask task, String error); // 安装错误

    void onInstallCancel(); // 取消安装

}
