/*
 * Lists photo folders for the grid collage flow by overriding the gallery factory of the shared
 * folder list, so that opening a folder shows a GridcollageGalleryFragment.
 */
package com.ralvenor.gridcollage;

import com.evnonex.android.fragments.GalaryFolderListFragment;
import com.evnonex.android.fragments.GalleryFragment;

/**
 * The photo folders for the grid collage flow: a folder opens in GridcollageGalleryFragment.
 */
public class GridcollageGalaryFolderListFragment extends GalaryFolderListFragment {

    @Override
    protected GalleryFragment createGalleryFragment() {
        return new GridcollageGalleryFragment();
    }
}
