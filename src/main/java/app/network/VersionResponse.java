/*
 * Gson target holding one nullable version number, read from the JSON key outdoingpht_version.
 */
package app.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    @Expose
    @SerializedName("outdoingpht_version")
    public Integer version;

    public Integer getVersion() {
        return version;
    }
}
