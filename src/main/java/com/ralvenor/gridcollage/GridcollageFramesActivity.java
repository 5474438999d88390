/*
 * Builds the collage screen for one tile number. onCreate derives the photo count, the arrangement
 * and whether slots are masked from that number, sizes a square collage, and buildSlots lays out
 * one ImageView per slot. Tapping a slot or the photos button starts the picker with the current
 * list. Its result replaces imagePathList, and placeImages decodes each photo into its slot. The
 * save button draws the collage frame through TemplateEditorActivity.saveAndShare.
 */
package com.ralvenor.gridcollage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnonex.android.TemplateEditorActivity;

import app.shared.res.Anims;
import app.shared.res.Drawables;
import app.shared.res.Ids;
import app.shared.res.Layouts;

import java.util.ArrayList;

/**
 * The frame editor. GridcollageMainActivity's tiles are numbered 1..24 in the frame row and 25..48
 * in the shape row, four to a page, and page n holds the frames for n photos. In the frame row the
 * place on the page picks the arrangement (columns, rows, grid, one big on top); the shape row
 * lays the photos out as a grid and the place on the page picks the mask shape of every slot.
 */
public class GridcollageFramesActivity extends Activity implements View.OnClickListener {
    public static final int PICK_IMAGES_REQUEST = 1;
    public static final int SHARE_REQUEST = 30;
    /**
     * Tiles above this number are shapes; shapeFrame and photoCountOf both depend on this split.
     */
    public static final int FRAMES_PER_ROW = 24;
    public static final int FRAMES_PER_PAGE = 4;
    /** Space between the slots and around the collage, in px. */
    public static final int SLOT_GAP = 4;
    public static final int[] MASK_SHAPES = {Drawables.gridcollage_mask_circle, Drawables.gridcollage_mask_rounded,
            Drawables.gridcollage_mask_small_circle, Drawables.gridcollage_mask_square};

    public int frameNumber;
    public int photoCount;
    public boolean shapeFrame;
    public FrameLayout collageFrame;
    /**
     * One per photo, created in buildSlots; placeImages walks its length, not the list's.
     */
    public ImageView[] slotViews;
    /** Content uri strings of the chosen photos, in slot order. */
    public ArrayList<String> imagePathList = new ArrayList<>();
    public Uri savedImageUri;

    /** 1 for the first page of a row, up to 6 for its last. */
    public static int photoCountOf(int frameNumber) {
        // Examples: tile 1 gives 1, tile 5 gives 2, tile 24 gives 6, and tile 30 in the shape row
        // gives (29 % 24) / 4 + 1 = 2.
        return ((frameNumber - 1) % FRAMES_PER_ROW) / FRAMES_PER_PAGE + 1;
    }

    /** The tile's place on its page, 0..3. */
    public static int variantOf(int frameNumber) {
        // Example: tile 30 gives 29 % 4 = 1. In the shape row this indexes MASK_SHAPES, whose four
        // entries cover every result.
        return (frameNumber - 1) % FRAMES_PER_PAGE;
    }

    /**
     * Slot index of count photos as {left, top, right, bottom}, fractions of the collage side.
     * Arrangement 0 puts the photos side by side, 1 one above the other, 2 in a grid whose last
     * row shares the width among what is left, 3 one big on top and the rest side by side below.
     */
    public static float[] slotRect(int count, int arrangement, int index) {
        if (arrangement == 0) {
            return new float[]{(float) index / count, 0f, (float) (index + 1) / count, 1f};
        } else if (arrangement == 1) {
            return new float[]{0f, (float) index / count, 1f, (float) (index + 1) / count};
        } else if (arrangement == 2) {
            // Example for 5 photos: cols 3 and rows 2; index 4 is in the last row, which holds 2,
            // so it gets {0.5, 0.5, 1, 1}.
            int cols = (int) Math.ceil(Math.sqrt(count));
            int rows = (count + cols - 1) / cols;
            int row = index / cols;
            int inRow = row == rows - 1 ? count - row * cols : cols;
            int col = index - row * cols;
            return new float[]{(float) col / inRow, (float) row / rows, (float) (col + 1) / inRow, (float) (row + 1) / rows};
        }
        // Any other arrangement is the big-on-top one; with a single photo that slot fills the
        // collage.
        if (count == 1) {
            return new float[]{0f, 0f, 1f, 1f};
        }
        if (index == 0) {
            return new float[]{0f, 0f, 1f, 0.5f};
        }
        // The bottom slots share the width among count - 1 photos; for 3 photos, index 2 gets
        // {0.5, 0.5, 1, 1}.
        return new float[]{(float) (index - 1) / (count - 1), 0.5f, (float) index / (count - 1), 1f};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.gridcollage_frames);

        frameNumber = getIntent().getIntExtra("frame_number", 1);
        photoCount = photoCountOf(frameNumber);
        // Shape tiles always use the grid arrangement; only their mask varies with the place on
        // the page.
        shapeFrame = frameNumber > FRAMES_PER_ROW;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // square, and short enough to leave room for the buttons below
        int side = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels * 3 / 4);

        collageFrame = (FrameLayout) findViewById(Ids.collage_frame);
        // Example: a 1080 by 1920 px display gives min(1080, 1440) = 1080 for both sides.
        collageFrame.getLayoutParams().width = side;
        collageFrame.getLayoutParams().height = side;
        buildSlots(side);

        findViewById(Ids.btnPickPhotos).setOnClickListener(this);
        findViewById(Ids.btnSaveCollage).setOnClickListener(this);
    }

    public final void buildSlots(int side) {
        slotViews = new ImageView[photoCount];
        int arrangement = shapeFrame ? 2 : variantOf(frameNumber);
        for (int i = 0; i < photoCount; i++) {
            float[] rect = slotRect(photoCount, arrangement, i);
            // Each slot is inset by SLOT_GAP on every side of its rectangle, so neighbours end up
            // twice SLOT_GAP apart. Example: side 1000 with two photos side by side; slot 0 spans
            // 4 to 496 (width 492) and slot 1 spans 504 to 996.
            int left = Math.round(rect[0] * side) + SLOT_GAP;
            int top = Math.round(rect[1] * side) + SLOT_GAP;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    Math.round(rect[2] * side) - SLOT_GAP - left, Math.round(rect[3] * side) - SLOT_GAP - top);
            params.leftMargin = left;
            params.topMargin = top;

            ImageView slot = new ImageView(this);
            slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slot.setBackgroundColor(Color.LTGRAY);
            slot.setOnClickListener(this);
            slotViews[i] = slot;

            if (shapeFrame) {
                // the shape is tinted white like the collage around it, the photo shows through its hole
                GridcollageMaskFrameLayout maskLayout = new GridcollageMaskFrameLayout(this);
                // The slot fills the mask layout, which holds the params with the slot's pixel
                // size and position.
                maskLayout.addView(slot, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                maskLayout.setmColor(Color.WHITE);
                maskLayout.setmDrawableMask(getDrawable(MASK_SHAPES[variantOf(frameNumber)]));
                collageFrame.addView(maskLayout, params);
            } else {
                collageFrame.addView(slot, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.btnSaveCollage) {
            saveCollage();
        } else {
            // the Photos button and every slot
            openImagePicker();
        }
    }

    public final void openImagePicker() {
        Intent intent = new Intent(this, GridcollageSelectImagesActivity.class);
        // The picker receives the photo count under the frame_number key, plus the current list,
        // so it can start from the existing picks.
        intent.putExtra("frame_number", photoCount);
        intent.putStringArrayListExtra("selected_images_list", imagePathList);
        startActivityForResult(intent, PICK_IMAGES_REQUEST);
        overridePendingTransition(Anims.slide_in_right, Anims.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns its list with RESULT_OK from the tick and with RESULT_CANCELED when
        // left from the folder list; both carry the current selection.
        if (requestCode == PICK_IMAGES_REQUEST && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("imagePathList");
            if (list != null) {
                // Copied, so the activity keeps its own list.
                imagePathList = new ArrayList<>(list);
                placeImages();
            }
        }
    }

    /** Puts photo i into slot i; slots without a photo are emptied. */
    public final void placeImages() {
        for (int i = 0; i < slotViews.length; i++) {
            ImageView slot = slotViews[i];
            // Photos beyond the slot count are never shown.
            if (i < imagePathList.size()) {
                // For shape frames the slot's own params are MATCH_PARENT, so the pixel size comes
                // from the mask layout around it.
                ViewGroup.LayoutParams params = shapeFrame
                        ? ((View) slot.getParent()).getLayoutParams() : slot.getLayoutParams();
                slot.setImageBitmap(TemplateEditorActivity.decodePhoto(getContentResolver(),
                        Uri.parse(imagePathList.get(i)), params.width, params.height));
            } else {
                slot.setImageDrawable(null);
            }
        }
    }

    /** Draws the collage as shown, saves it through MediaStore and opens Photoshare with it. */
    public final void saveCollage() {
        savedImageUri = TemplateEditorActivity.saveAndShare(this, collageFrame, SHARE_REQUEST);
        // The slide transition is applied only when a uri came back.
        if (savedImageUri != null) {
            overridePendingTransition(Anims.slide_in_right, Anims.slide_out_left);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse of the slide used when the picker opens.
        overridePendingTransition(Anims.slide_in_left, Anims.slide_out_right);
    }
}
