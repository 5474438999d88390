// Stand-in for the image picker library's chosen image (picker not served): the picked uri and a readable file path.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String queryUri;
    private final String originalPath;

    public ChosenImage(String queryUri, String originalPath) {
        this.queryUri = queryUri;
        this.originalPath = originalPath;
    }

    /** The uri the image was picked under. */
    public String getQueryUri() {
        return queryUri;
    }

    /** A path of the image's file that the app can read. */
    public String getOriginalPath() {
        return originalPath;
    }
}
