/*
 * Holds one folder path under external storage, computed once when the class is loaded.
 */
package app.util;

import android.os.Environment;

public class StoragePaths {

    public static String appFolder;

    static {
        appFolder= Environment.getExternalStorageDirectory()+"/PhotoEditorCollage/";
    }

}
