/*
 * Mutable holder filled field by field through setters; each field is null until it is set. The
 * label can be written but has no getter here.
 */
package com.midevex.photowonder.classes;

/**
 * One promoted app read from the apps XML.
 */
public class AppInfo {
    private String appName;
    private String appUrl;
    private String imgUrl;
    private String appLabel;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }
}
