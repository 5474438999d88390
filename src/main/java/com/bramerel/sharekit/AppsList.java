/*
 * Holds one entry filled by Gson. Each field takes the value under the JSON key named in its
 * @SerializedName, so field names can change but the keys cannot, and a missing key leaves the
 * field null.
 */
package com.bramerel.sharekit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cross-promoted app as Gson reads it from the promo JSON's item_array.
 */
public class AppsList {
    @Expose
    @SerializedName("app_name")
    public String appName;

    @Expose
    @SerializedName("app_package")
    public String appPackage;

    @Expose
    @SerializedName("app_icon")
    public String appIcon;

    public String getAppName() { return appName; }
    public String getAppPackage() { return appPackage; }
    public String getAppIcon() { return appIcon; }
}
