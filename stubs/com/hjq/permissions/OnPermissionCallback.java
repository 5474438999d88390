// Stand-in for the permission request library's callback (library not served): granted or denied permissions.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted permissions; all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied permissions; doNotAsk is true when the system will not ask again for one of them. */
    void onDenied(List<String> permissions, boolean doNotAsk);
}
