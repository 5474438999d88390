/*
 * Drives the photo picker and the collage frame editor under Robolectric, with three images of
 * different sizes registered through Host before each test. The helpers idle the main looper after
 * builds and clicks, because fragment swaps and other work posted there only take effect then.
 * Grids are found as the view of whatever fragment currently fills Ids.fragHolder. The picker test
 * goes through the folder list, the photo grid, the selection bar and both ways out, and the
 * editor test starts the picker, feeds back its result, samples the drawn frame and saves. The
 * last test calls the static frame-number tables directly.
 */
package com.ralvenor.gridcollage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.bramerel.sharekit.Photoshare;
import com.colorfx.android.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.shared.res.Ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridcollageFramesActivityTest {
    /**
     * Content Uris of the three images; tap matches grid items against their string form.
     */
    Uri a, b, c;

    @Before
    public void setUp() {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The three sizes are landscape, portrait and square.
        a = Host.addImage("a.jpg", 60, 40);
        b = Host.addImage("b.jpg", 40, 60);
        c = Host.addImage("c.jpg", 50, 50);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GridcollageSelectImagesActivity picker(Intent intent) {
        GridcollageSelectImagesActivity picker = Robolectric.buildActivity(GridcollageSelectImagesActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    static GridView grid(Activity activity) {
        // Returns the root view of the fragment now in Ids.fragHolder, so the same call gives the
        // folder grid first and the photo grid once a folder is opened; the cast fails if that
        // view is not a GridView.
        return (GridView) activity.getFragmentManager().findFragmentById(Ids.fragHolder).getView();
    }

    static void tap(GridView grid, Uri photo) {
        // Every position whose item string equals the Uri's string is clicked, with the position
        // also passed as the id. A Uri that is not in the grid clicks nothing, and the assertions
        // that follow catch that.
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i).toString().equals(photo.toString())) {
                grid.performItemClick(null, i, i);
            }
        }
        idle();
    }

    @Test
    public void picksPhotosThroughTheFoldersAndTheTick() {
        // In the picker the frame_number extra carries how many photos to pick (2 here, shown as
        // 0/2), and the empty list means nothing is preselected.
        Intent intent = new Intent().putExtra("frame_number", 2).putStringArrayListExtra("selected_images_list", new ArrayList<>());
        GridcollageSelectImagesActivity picker = picker(intent);
        assertTrue(picker.getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT").isVisible());
        assertEquals("0/2", picker.imageCountText.getText().toString());

        // Position 0 of the folder list opens that folder's photos, and the fragment is replaced
        // once the looper is idled.
        grid(picker).performItemClick(null, 0, 0);
        idle();
        GridView photos = grid(picker);
        tap(photos, a);
        assertEquals("1/2", picker.imageCountText.getText().toString());
        tap(photos, b);
        // Reaching the limit shows DONE in place of 2/2.
        assertEquals("DONE", picker.imageCountText.getText().toString());
        tap(photos, c); // a full pick replaces the last
        // b, the last pick, was dropped for c, so the list stays at the limit of two.
        assertEquals(Arrays.asList(a.toString(), c.toString()), picker.selectedImages);
        assertEquals(2, picker.selectedContainer.getChildCount());

        // Closing the first thumbnail removes a, which leaves c and frees a place for b.
        picker.selectedContainer.getChildAt(0).findViewById(Ids.iv_close).performClick();
        assertEquals(Arrays.asList(c.toString()), picker.selectedImages);
        assertEquals("1/2", picker.imageCountText.getText().toString());
        tap(photos, b);

        // The tick returns RESULT_OK with the photos in the order they were picked: c, then b.
        picker.tickButton.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(c.toString(), b.toString()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("imagePathList"));

        // back from the folder list hands back the list given, cancelled
        intent.putStringArrayListExtra("selected_images_list", new ArrayList<>(Arrays.asList(a.toString())));
        // A rebuilt picker given a as preselected shows it as one thumbnail.
        picker = picker(intent);
        assertEquals(1, picker.selectedContainer.getChildCount());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(a.toString()), shadowOf(picker).getResultIntent().getStringArrayListExtra("imagePathList"));
    }

    @Test
    public void masksThePhotosAndSavesTheCollage() throws Exception {
        // frame 29: the shape row's second page, first tile: two photos in circles
        GridcollageFramesActivity frames = Robolectric.buildActivity(GridcollageFramesActivity.class,
                new Intent().putExtra("frame_number", 29)).setup().get();
        // Frame 29 has two photo slots, one ImageView each.
        assertEquals(2, frames.slotViews.length);
        frames.findViewById(Ids.btnPickPhotos).performClick();
        Intent pick = shadowOf(frames).getNextStartedActivity();
        assertEquals(GridcollageSelectImagesActivity.class.getName(), pick.getComponent().getClassName());
        // The editor passes the picker its photo count, 2, under the frame_number key, not the
        // frame number 29.
        assertEquals(2, pick.getIntExtra("frame_number", 0));
        assertEquals(0, pick.getStringArrayListExtra("selected_images_list").size());

        Intent result = new Intent().putStringArrayListExtra("imagePathList",
                new ArrayList<>(Arrays.asList(a.toString(), b.toString())));
        // receiveResult delivers the picker's answer as if that activity had returned; idling runs
        // any work the result posted before the slot is checked.
        shadowOf(frames).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
        assertNotNull(frames.slotViews[1].getDrawable());

        // The whole frame is drawn into a bitmap of its own size so that pixels can be read at
        // slot coordinates.
        Bitmap shown = Bitmap.createBitmap(frames.collageFrame.getWidth(), frames.collageFrame.getHeight(), Bitmap.Config.ARGB_8888);
        frames.collageFrame.draw(new Canvas(shown));
        View slot = (View) frames.slotViews[0].getParent();
        // Slot coordinates come from the ImageView's parent. Its centre lies inside the circle and
        // so shows photo a, while the pixel one in from its top-left corner lies outside the
        // circle and is expected to be white.
        int photo = shown.getPixel(slot.getLeft() + slot.getWidth() / 2, slot.getTop() + slot.getHeight() / 2);
        assertEquals(200, Color.red(photo), 8);
        assertEquals(Color.WHITE, shown.getPixel(slot.getLeft() + 1, slot.getTop() + 1)); // masked corner

        // Saving writes the collage, records savedImageUri and starts the share screen with that
        // Uri as its data; the saved image decodes to the frame's width.
        frames.findViewById(Ids.btnSaveCollage).performClick();
        Intent share = shadowOf(frames).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        assertEquals(frames.savedImageUri, share.getData());
        try (InputStream in = frames.getContentResolver().openInputStream(share.getData())) {
            assertEquals(frames.collageFrame.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
        // Saving starts exactly one activity.
        assertNull(shadowOf(frames).getNextStartedActivity());
    }

    @Test
    public void frameNumberGivesCountArrangementAndSlots() {
        // Frame numbers map to photo counts: 4 gives 1 and 24 gives 6, then 25 starts again at 1.
        // Frame 35 holds 3 photos and is arrangement 2 for that count.
        assertEquals(1, GridcollageFramesActivity.photoCountOf(4));
        assertEquals(6, GridcollageFramesActivity.photoCountOf(24));
        assertEquals(1, GridcollageFramesActivity.photoCountOf(25));
        assertEquals(3, GridcollageFramesActivity.photoCountOf(35));
        assertEquals(2, GridcollageFramesActivity.variantOf(35));
        // five in a grid: three on top, the last two share the bottom row
        assertTrue(Arrays.equals(new float[]{0.5f, 0.5f, 1f, 1f}, GridcollageFramesActivity.slotRect(5, 2, 4)));
        assertTrue(Arrays.equals(new float[]{0.5f, 0.5f, 1f, 1f}, GridcollageFramesActivity.slotRect(3, 3, 2)));
        // Slot rectangles are fractions of the frame, given as left, top, right, bottom. {0, 0.25,
        // 1, 0.5} is a full-width band over the second quarter of the height, and {0.5, 0.5, 1, 1}
        // is the bottom-right quarter.
        assertTrue(Arrays.equals(new float[]{0f, 0.25f, 1f, 0.5f}, GridcollageFramesActivity.slotRect(4, 1, 1)));
    }
}
