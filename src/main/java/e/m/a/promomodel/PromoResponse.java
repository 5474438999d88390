/*
 * Gson target for the promoted-app response: an int version and a list of AppsList entries, which
 * stays null when the item_array key is absent.
 */
package e.m.a.promomodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bramerel.sharekit.AppsList;

import java.util.List;

public class PromoResponse {
    @Expose
    @SerializedName("version_photo_outdg") // Must match JSON exactly
    public  int version;

    @Expose
    @SerializedName("item_array") // Must match JSON exactly
    public List<AppsList> apps = null;

    public List<AppsList> getApps() { return apps; }
    public int getVersion() { return version; }
}
