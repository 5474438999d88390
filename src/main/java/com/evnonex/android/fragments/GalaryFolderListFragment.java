/*
 * Lists the device's photo buckets in a two-column grid and opens one on tap. onCreateView queries
 * the media store once through loadFolders, which walks every photo newest first and folds the
 * rows into one Folder per bucket. It hands that list to FolderAdapter, which shows each bucket's
 * name, photo count and a Glide-loaded cover. A tap goes through openFolder, which asks
 * createGalleryFragment for the photo screen, gives it the bucket id as an argument and swaps it
 * into this fragment's container.
 */
package com.evnonex.android.fragments;

import android.app.Fragment;
import android.content.ContentUris;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.colorfx.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The photo folders of the media store (its buckets), each with its newest photo as cover and its
 * photo count. A tap opens the folder's photos in the gallery fragment made by
 * createGalleryFragment, on the back stack so back returns here.
 */
public class GalaryFolderListFragment extends Fragment {

    public GridView gridView;
    public ArrayAdapter<Folder> folderAdapter;

    /** One media store bucket. */
    public static class Folder {
        /**
         * Key of the grouping in loadFolders and the argument passed to the photo screen; photos
         * whose bucket id is null all land in one Folder under the null key.
         */
        public String bucketId;
        public String name;
        /**
         * Media store id of the bucket's newest photo, the first row met for that bucket in
         * loadFolders; FolderAdapter appends it to the images content uri to load the cover.
         */
        public long coverId;
        /**
         * Raised by one for every row of the bucket, the first row included.
         */
        public int count;
    }

    /** The fragment that shows one folder's photos; the grid collage flow gives its own. */
    protected GalleryFragment createGalleryFragment() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setNumColumns(2);
        // The folder list is read once, each time the view is made, and is not refreshed while
        // shown.
        folderAdapter = new FolderAdapter(getActivity(), loadFolders());
        gridView.setAdapter(folderAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFolder(folderAdapter.getItem(position));
            }
        });
        return gridView;
    }

    /**
     * Final, so subclasses change only which fragment opens, through createGalleryFragment.
     * replace with getId() targets the container this fragment sits in, and addToBackStack(null)
     * makes back pop the photo screen and show this list again.
     */
    public final void openFolder(Folder folder) {
        GalleryFragment galleryFragment = createGalleryFragment();
        Bundle args = new Bundle();
        // The photo screen reads this key in its onCreateView to filter its query, so it has to be
        // set before the fragment is committed.
        args.putString(GalleryFragment.ARG_BUCKET_ID, folder.bucketId);
        galleryFragment.setArguments(args);
        getFragmentManager().beginTransaction()
                .replace(getId(), galleryFragment)
                .addToBackStack(null)
                .commit();
    }

    /** Groups the media store photos by bucket, newest first, keeping the buckets in that order. */
    public final ArrayList<Folder> loadFolders() {
        // Insertion order keeps each bucket where its newest photo first appears, so the list is
        // ordered by newest photo. Example: rows A (bucket X), B (Y), C (X) give [X with cover A
        // and count 2, Y with cover B and count 1].
        LinkedHashMap<String, Folder> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorting by DATE_ADDED descending is what makes the first row met for each bucket its
        // newest photo, which becomes the cover.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor, which query can return, leaves the list empty rather than failing.
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(bucketColumn);
                    Folder folder = folders.get(bucketId);
                    if (folder == null) {
                        folder = new Folder();
                        folder.bucketId = bucketId;
                        folder.name = cursor.getString(nameColumn);
                        folder.coverId = cursor.getLong(idColumn);
                        folders.put(bucketId, folder);
                    }
                    folder.count++;
                }
            } finally {
                // Closed in finally so the cursor is released even when a column lookup throws.
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }

    public class FolderAdapter extends ArrayAdapter<Folder> {

        public FolderAdapter(Context context, ArrayList<Folder> folders) {
            // Resource 0 is never used, because getView inflates its own layout.
            super(context, 0, folders);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: only a fresh row is inflated, and every row gets its texts and
            // image set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_folder_item, parent, false);
            }
            Folder folder = getItem(position);
            ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.name);
            ((TextView) convertView.findViewById(R.id.folder_count)).setText(String.valueOf(folder.count));
            ImageView cover = (ImageView) convertView.findViewById(R.id.folder_cover);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder.coverId);
            // Glide decodes at the cell size with a center crop instead of the full photo.
            // no_image shows when the load fails, and dontAnimate stops a fade on recycled cells.
            int size = getResources().getDimensionPixelSize(R.dimen.gallery_cell_size);
            Glide.with(getContext())
                    .load(uri)
                    .override(size, size)
                    .centerCrop()
                    .dontAnimate()
                    .error(R.drawable.no_image)
                    .into(cover);
            return convertView;
        }
    }
}
