/*
 * Holds a media store photo id and turns it into its content uri string, the key that the
 * selection lists compare.
 */
package com.ralvenor.gridcollage.model;

import android.content.ContentUris;
import android.provider.MediaStore;

/**
 * A photo of the media store, known by its id. The gallery fragments hand it to the selection
 * activities, which build its content uri from getId().
 */
public class Image {
    public long id;

    public Image(long id) {
        this.id = id;
    }

    /** The MediaStore.Images id of the photo. */
    public long getId() {
        return id;
    }

    /** The photo's content uri as a string, the form the selection lists keep. */
    @Override
    public String toString() {
        // Appends the id to the external images uri, so id 42 gives that uri ending in /42; equal
        // ids always give equal strings.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
    }
}
