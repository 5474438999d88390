/*
 * Shows the photos of one media store bucket in a three-column grid and reports taps to the
 * hosting activity. onCreateView reads the bucket id from the arguments, loads the ids through
 * loadImages and builds an ImageAdapter. It also publishes that adapter in the static field so the
 * activity can refresh the marks from outside. Each cell's mark comes from isSelected at bind
 * time, so any change in the selection needs the adapter notified; the click handler does that
 * right after onImagePicked.
 */
package com.evnonex.android.fragments;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.colorfx.android.R;
import com.evnonex.android.SelectImagesActivity;
import com.ralvenor.gridcollage.model.Image;

import java.util.ArrayList;

/**
 * The photos of one media store folder (bucket id in the arguments). A tap hands the photo to the
 * activity through onImagePicked; the static adapter marks the photos isSelected reports, and
 * the activity refreshes it when a selection is removed.
 */
public class GalleryFragment extends Fragment {

    /**
     * Set by the folder list's openFolder; onCreateView expects it in the arguments.
     */
    public static final String ARG_BUCKET_ID = "bucket_id";

    /**
     * Static, so it belongs to whichever instance made its view last; onDestroyView clears it only
     * while it is still this instance's.
     */
    public static ArrayAdapter<Image> adapter;
    public GridView gridView;

    /** Hands a tapped photo to the template flow's selection. */
    protected void onImagePicked(Image image) {
        ((SelectImagesActivity) getActivity()).selectImage(image);
    }

    /** Whether the activity holds the photo among its picks. */
    protected boolean isSelected(Image image) {
        // The Image's string form is both the key matched against selectedPaths and the uri loaded
        // in getView, so the two have to agree.
        return ((SelectImagesActivity) getActivity()).selectedPaths.contains(image.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        adapter = new ImageAdapter(getActivity(), loadImages(getArguments().getString(ARG_BUCKET_ID)));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImagePicked(adapter.getItem(position));
                // Redraws the cells so the mark on the tapped photo follows the new selection.
                adapter.notifyDataSetChanged();
            }
        });
        return gridView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Another instance may have published its own adapter since; clearing without this check
        // would drop that one.
        if (gridView != null && adapter == gridView.getAdapter()) {
            adapter = null;
        }
    }

    /** The folder's photos, newest first. */
    public final ArrayList<Image> loadImages(String bucketId) {
        ArrayList<Image> images = new ArrayList<>();
        // The bucket id goes in as a selection argument, not spliced into the clause; only ids are
        // fetched, newest first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    images.add(new Image(cursor.getLong(idColumn)));
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    public class ImageAdapter extends ArrayAdapter<Image> {

        public ImageAdapter(Context context, ArrayList<Image> images) {
            super(context, 0, images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_photo_item, parent, false);
            }
            Image image = getItem(position);
            // The mark is decided on every bind, so a recycled cell never keeps an old mark.
            convertView.findViewById(R.id.photo_selected).setVisibility(isSelected(image) ? View.VISIBLE : View.GONE);
            ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
            int size = getResources().getDimensionPixelSize(R.dimen.gallery_cell_size);
            Glide.with(getContext())
                    .load(Uri.parse(image.toString()))
                    .override(size, size)
                    .centerCrop()
                    .dontAnimate()
                    .error(R.drawable.no_image)
                    .into(photo);
            return convertView;
        }
    }
}
