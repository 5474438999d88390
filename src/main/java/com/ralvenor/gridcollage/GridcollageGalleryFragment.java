/*
 * Shows one folder's photos inside GridcollageSelectImagesActivity, forwarding each tap to its
 * addImage and marking a photo selected when the activity's selectedImages holds its uri string.
 */
package com.ralvenor.gridcollage;

import com.evnonex.android.fragments.GalleryFragment;
import com.ralvenor.gridcollage.model.Image;

/**
 * One folder's photos for the grid collage flow: a tap hands the photo to
 * GridcollageSelectImagesActivity.addImage.
 */
public class GridcollageGalleryFragment extends GalleryFragment {

    @Override
    protected void onImagePicked(Image image) {
        ((GridcollageSelectImagesActivity) getActivity()).addImage(image);
    }

    @Override
    protected boolean isSelected(Image image) {
        // The match is by the content uri string, so any Image with the same id counts; a
        // different host activity fails the cast.
        return ((GridcollageSelectImagesActivity) getActivity()).selectedImages.contains(image.toString());
    }
}
