/*
 * Lets the user pick up to frameCount gallery images for collage frames and hands them back to the
 * caller as content-URI strings. onCreate reads the capacity and any earlier picks from the
 * launching intent. It then shows the folder list once the media-read permission is held, and
 * rebuilds thumbnails for the earlier picks. addImage, replaceImage and removeImage keep
 * selectedImages and the thumbnail row selectedContainer in step: each child view is tagged with
 * the Uri whose string sits in the list, and removeImage finds the view by that tag. The tick or
 * done button returns RESULT_OK with the list.
 */
package com.ralvenor.gridcollage;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.shared.res.Dimens;
import app.shared.res.Drawables;
import app.shared.res.Ids;
import app.shared.res.Layouts;
import app.shared.res.ViewUtils;

import com.ralvenor.gridcollage.model.Image;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridcollageSelectImagesActivity extends Activity implements View.OnClickListener {
    /**
     * Begun in onCreate and committed either there or later in onRequestPermissionsResult once the
     * permission is granted, so nothing else should commit it first.
     */
    public FragmentTransaction transaction;
    public LinearLayout selectedContainer;
    public LinearLayout tickButton;
    /**
     * Capacity of the selection, read from the "frame_number" extra, or 4 when the intent has no
     * extras; addImage never grows the list past it.
     */
    public int frameCount = 0;
    /**
     * Content-URI strings of the chosen images, kept in the same order as the thumbnails in
     * selectedContainer; it is returned as "imagePathList".
     */
    public ArrayList<String> selectedImages;
    /**
     * Read from "pic_frame_count" (0 if absent) and only passed back unchanged as "framenumber".
     */
    public int picFrameCount;
    /**
     * From the "frame_count" extra; when above 0, thumbnails rebuilt by addThumbnail get no
     * visible close icon.
     */
    public int frameTotal;
    public TextView imageCountText;
    public LinearLayout doneContainer;

    /**
     * Method will add a {@link Image} to custom view
     *
     * @param diskImage {@link Image} which will be added to view
     * @return true if added successfully, false otherwise
     */
    public boolean addImage(Image diskImage) {
        // The MediaStore id becomes a content URI under the external images table; its string form
        // goes into the list and the Uri itself becomes the view tag.
        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, diskImage.getId());
        // When the list is full the new pick overwrites the last slot instead of being refused,
        // e.g. with frameCount 4 and four picks, the fourth thumbnail and the fourth list entry
        // change.
        if (selectedImages.size() == frameCount) {

            // all slots are taken: the last thumbnail is replaced
            View view = selectedContainer.getChildAt(frameCount - 1);
            ImageView imageView = view.findViewById(Ids.selected_photo);

            // Width and height both come from the same dimension, so the thumbnail is a square
            // centre crop.
            int width = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);
            int height = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);

            Glide.with(getApplicationContext())
                    .load(contentUri) // uri of the picture
                    .override(width, height)
                    .centerCrop()
                    .dontAnimate()
                    .error(Drawables.no_image)
                    .into(imageView);

            // Removing the last entry and then appending keeps the size at frameCount and puts the
            // new URI last, matching the last child view.
            selectedImages.remove(selectedImages.size() - 1);

            selectedImages.add(contentUri.toString());
            // The tag must be updated too, or removeImage would look for this view under the old
            // URI.
            view.setTag(contentUri);
            ImageView removeImageView = view.findViewById(Ids.iv_close);
            // The listener is replaced so the close icon removes the new URI rather than the one
            // it replaced.
            removeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeImage(contentUri);
                }
            });

            return true;

        } else if (selectedImages.size() < frameCount) {
            // Room is left: the URI is appended and a new thumbnail is added at the end of the
            // row, so list order and child order stay aligned.
            if (selectedImages.add(contentUri.toString())) {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View convertView = layoutInflater.inflate(Layouts.list_item_selected_thumbnail, null);
                ImageView imageView = convertView.findViewById(Ids.selected_photo);
                ImageView removeImageView = convertView.findViewById(Ids.iv_close);
                convertView.setTag(contentUri);
                selectedContainer.addView(convertView);
                int width = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);
                int height = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);

                Glide.with(getApplicationContext())
                        .load(contentUri) // uri of the picture
                        .override(width, height)
                        .centerCrop()
                        .dontAnimate()
                        .error(Drawables.no_image)
                        .into(imageView);
                removeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeImage(contentUri);
                    }
                });

                // Shows "n/frameCount", or DONE once this add fills the last slot.
                updateCountText();

                // removeImage hides the row when the list empties; adding the first image shows it
                // again.
                if (selectedImages.size() >= 1) {
                    selectedContainer.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Reached only when the list already holds more entries than frameCount, e.g. when the
            // caller passed a longer selected_images_list.
            return false;
        }
    }


    /**
     * Builds a thumbnail for a URI that is already in selectedImages without touching the list;
     * onCreate calls it once per earlier pick, so selectedContainer and imageCountText must be set
     * before it runs.
     */
    public final void addThumbnail(final Uri uri) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(Layouts.list_item_selected_thumbnail, null);
        ImageView imageView = view.findViewById(Ids.selected_photo);
        ImageView removeImageView = view.findViewById(Ids.iv_close);
        view.setTag(uri);

        selectedContainer.addView(view);
        int width = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);
        int height = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);
        Glide.with(getApplicationContext())
                .load(uri.toString())
                .override(width, height)
                .centerCrop()
                .dontAnimate()
                .error(Drawables.no_image)
                .into(imageView);


        // With a positive frame_count, restored picks cannot be removed from the row; addImage or
        // replaceImage can still overwrite them.
        if (frameTotal > 0) {
            removeImageView.setVisibility(View.GONE);
        }

        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                removeImage(uri);
            }
        });

        updateCountText();

        if (selectedImages.size() >= 1) {
            selectedContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the current list with RESULT_OK and closes; tickButton is disabled first so a second
     * tap cannot start this again.
     */
    public final void proceedToFrames(int frameSize) {

        tickButton.setEnabled(false);
        Intent perform_action = new Intent(GridcollageSelectImagesActivity.this, GridcollageFramesActivity.class);
        perform_action.putExtra("framenumber", picFrameCount);
        perform_action.putStringArrayListExtra("imagePathList", selectedImages);
        setResult(Activity.RESULT_OK, perform_action);
        finish();

    }


    /**
     * Swaps the image at 1-based position index: child index-1 and list entry index-1 both change,
     * e.g. index 2 updates the second thumbnail and selectedImages.get(1).
     */
    public void replaceImage(Image diskImage, int index) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View convertView = layoutInflater.inflate(Layouts.list_item_selected_thumbnail, null);
        View view = selectedContainer.getChildAt(index - 1);
        ImageView imageView = (ImageView) view.findViewById(Ids.selected_photo);

        int width = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);
        int height = (int) getResources().getDimension(Dimens.ted_picker_selected_image_height);

        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, diskImage.getId());

        Glide.with(getApplicationContext())
                .load(contentUri) // uri of the picture
                .override(width, height)
                .centerCrop()
                .dontAnimate()
                .error(Drawables.no_image)
                .into(imageView);

        // Removing and then inserting at the same position leaves the other entries and the list
        // size unchanged.
        selectedImages.remove(index - 1);
        selectedImages.add(index - 1, diskImage.toString());
        view.setTag(contentUri);
        ImageView removeImageView = (ImageView) view.findViewById(Ids.iv_close);
        // The close icon is hidden, so a replaced image cannot be removed by tapping it.
        if (removeImageView.isShown()) {
            removeImageView.setVisibility(View.GONE);
        }
        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeImage(contentUri);
            }
        });


    }

    /**
     * Method will remove a image from view
     *
     * @param uri {@link Uri} of Image need to be remove
     * @return true if removed successfully, false otherwise
     */
    public boolean removeImage(Uri uri) {
        // Matches by string, so only the first entry equal to uri.toString() is removed; the view
        // work below happens only when something was removed.
        boolean removed = selectedImages.remove(uri.toString());
        if (removed) {
            updateCountText();
            // The gallery adapter is a static field that is null when no gallery has set it;
            // notifying it refreshes the gallery grid after the list shrinks.
            if (GridcollageGalleryFragment.adapter != null)
                GridcollageGalleryFragment.adapter.notifyDataSetChanged();

            // Only the first child whose tag equals uri is removed; Uri.equals compares the whole
            // URI, so a tag made by Uri.parse of the same string also matches.
            for (int index = 0; index < selectedContainer.getChildCount(); index++) {
                View convertView = selectedContainer.getChildAt(index);
                if (convertView.getTag().equals(uri)) {
                    selectedContainer.removeViewAt(index);
                    break;
                }
            }

            // An empty selection hides the whole thumbnail row.
            if (selectedImages.size() == 0) {
                selectedContainer.setVisibility(View.GONE);
            }
        }

        return removed;
    }


    /**
     * DONE when the list is exactly full, else count over capacity, e.g. two picks of four show
     * "2/4".
     */
    public final void updateCountText() {
        imageCountText.setText(selectedImages.size() == frameCount ? "DONE" : "" + selectedImages.size() + "/" + frameCount);
    }

    @Override
    public void onBackPressed() {
        // Back while the folder list is visible ends the picker with RESULT_CANCELED, yet the
        // result still carries the current list; super.onBackPressed runs afterwards in every
        // case.
        GridcollageGalaryFolderListFragment gridcollageGalaryFolderListFragment = (GridcollageGalaryFolderListFragment) getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT");
        if (gridcollageGalaryFolderListFragment != null && gridcollageGalaryFolderListFragment.isVisible()) {
            Intent perform_action = new Intent(GridcollageSelectImagesActivity.this, GridcollageFramesActivity.class);
            perform_action.putExtra("framenumber", picFrameCount);
            perform_action.putStringArrayListExtra("imagePathList", selectedImages);
            setResult(Activity.RESULT_CANCELED, perform_action);
            finish();
        }

        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        // Both the done area and the tick button end in proceedToFrames, each disabling its own
        // view first.
        if (view.getId() == Ids.doneLayout) {

            ViewUtils.setEnabled(doneContainer, false);
            proceedToFrames(frameCount);
        } else if (view.getId() == Ids.buttonTick) {
            Log.i("NEXTBUTTONCLICK", "tick got clicked");

            ViewUtils.setEnabled(tickButton, false);
            proceedToFrames(frameCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.select_images_activity);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // Missing int extras read as 0; a missing list becomes an empty one so later size
            // checks never see null.
            frameCount = intent.getExtras().getInt("frame_number");
            picFrameCount = intent.getExtras().getInt("pic_frame_count", 0);
            selectedImages = intent.getStringArrayListExtra("selected_images_list");
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            frameTotal = intent.getExtras().getInt("frame_count");

        } else {
            // Without extras the picker offers four slots, and picFrameCount and frameTotal stay
            // 0.
            frameCount = 4;
            selectedImages = new ArrayList<>();
        }

        // Created before the permission check: the folder fragment is committed right away when
        // the permission is already held, otherwise later in onRequestPermissionsResult.
        transaction = getFragmentManager().beginTransaction();
        // Above API 32 (S_V2) images are read under READ_MEDIA_IMAGES, from API 23 to 32 under
        // READ_EXTERNAL_STORAGE, and below 23 no runtime request is made.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(GridcollageSelectImagesActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!GridcollageSelectImagesActivity.this.shouldShowRequestPermissionRationale("112")) {
                    ActivityCompat.requestPermissions(GridcollageSelectImagesActivity.this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                            1);
                }
            } else {
                transaction.replace(Ids.fragHolder, new GridcollageGalaryFolderListFragment(), "FOLDER_FRAGMENT");
                transaction.addToBackStack("");
                transaction.commit();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(GridcollageSelectImagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(GridcollageSelectImagesActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else {
                transaction.replace(Ids.fragHolder, new GridcollageGalaryFolderListFragment(), "FOLDER_FRAGMENT");
                transaction.addToBackStack("");
                transaction.commit();
            }
        } else {
            transaction.replace(Ids.fragHolder, new GridcollageGalaryFolderListFragment(), "FOLDER_FRAGMENT");
            transaction.addToBackStack("");
            transaction.commit();
        }


        // These views must be found before updateCountText and addThumbnail run below, since both
        // use them.
        selectedContainer = (LinearLayout) findViewById(Ids.selected_photos_container);

        imageCountText = (TextView) findViewById(Ids.tvImageCount);
        updateCountText();

        tickButton = (LinearLayout) findViewById(Ids.buttonTick);
        tickButton.setOnClickListener(this);

        doneContainer = (LinearLayout) findViewById(Ids.doneLayout);
        doneContainer.setOnClickListener(this);

        // Rebuilds one thumbnail per pick passed in, in list order, so child i matches list entry
        // i.
        if (selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                addThumbnail(Uri.parse(selectedImages.get(i)));
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by both permission requests in onCreate.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked because each request asks for a single
                    // permission; a grant commits the pending folder-list transaction, while a
                    // denial or a cancelled request with empty arrays closes the activity.
                    transaction.replace(Ids.fragHolder, new GridcollageGalaryFolderListFragment(), "FOLDER_FRAGMENT");
                    transaction.addToBackStack("");
                    transaction.commit();
                } else {
                    finish();
                }
            }
        }
    }
}
