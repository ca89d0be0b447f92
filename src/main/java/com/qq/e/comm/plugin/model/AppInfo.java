/*
 * Public fields set directly; toString prints key, id, title and type only, leaving out
 * description, tags and package name.
 */
package com.qq.e.comm.plugin.model;

// App shown by an ad.
public class AppInfo {
    public String key;
    public String id;
    public String title;
    public String description;
    public String type;
    public String[] tags;
    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "AppInfo{key=" + key + ", id=" + id + ", title=" + title + ", type=" + type + "}";
    }
}
