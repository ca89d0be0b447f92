/*
 * Holds an app's name, developer, version, permission and privacy page URLs and file size, each
 * set through its own setter; unset strings stay null and fileSize stays 0. It is separate from
 * AdInfo's own fileSize, so setting one does not change the other.
 */
package com.qq.e.comm.plugin.model;

// App details of a download ad.
public class ExtInfo {
    private String appName;
    private String developer;
    private String version;
    private String permissionUrl;
    private String privacyUrl;
    private long fileSize;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
