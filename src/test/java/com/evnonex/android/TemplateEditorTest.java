/*
 * Opens each template editor, the pip and poster variants for one to five photos, with photos
 * added through Host, and checks what it shows and what it saves. start() builds the same intent
 * SelectImagesActivity sends, with a list of photo Uri strings and a template position. Each
 * editor's template is read back by reflection and compared with the resource id in
 * MainActivityGridList's template arrays. The save test decodes the collage behind Photoshare's
 * Uri and samples the first slot's centre to confirm the photo was drawn there.
 */
package com.evnonex.android;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.bramerel.sharekit.Photoshare;
import com.colorfx.android.Host;
import com.colorfx.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uri strings of the five photos, used as image paths; each editor takes the first n.
     */
    private final ArrayList<String> photos = new ArrayList<>();

    @Before
    public void setUp() {
        Host.start();
        for (int i = 0; i < 5; i++) {
            photos.add(Host.addImage("photo" + i + ".jpg", 60, 40).toString());
        }
    }

    /** As SelectImagesActivity opens it with n photos. */
    private TemplateEditorActivity start(Class<? extends TemplateEditorActivity> editor, int n, int position) {
        Intent intent = new Intent(app, editor)
                .putStringArrayListExtra("imagePathList", new ArrayList<>(photos.subList(0, n)))
                .putExtra("positionOfImageInGrid", position);
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    private static int templateOf(ImageView view) throws Exception {
        // ImageView keeps the id last given through setImageResource in its private mResource
        // field. Reflection reads it because the view exposes only the drawable.
        java.lang.reflect.Field resource = ImageView.class.getDeclaredField("mResource");
        resource.setAccessible(true);
        return resource.getInt(view);
    }

    @Test
    public void eachEditorShowsItsTemplateAndPhotos() throws Exception {
        // A MainActivityGridList is only constructed, never started, just to read its template
        // arrays.
        MainActivityGridList grid = new MainActivityGridList();
        Object[][] editors = {
                {EditorActivity_1GridPip.class, grid.pipSet1}, {EditorActivity_2GridPip.class, grid.pipSet2},
                {EditorActivity_3GridPip.class, grid.pipSet3}, {EditorActivity_4GridPip.class, grid.pipSet4},
                {EditorActivity_5GridPip.class, grid.pipSet5}, {EditorActivity_1GridPoster.class, grid.posterSet1},
                {EditorActivity_2GridPoster.class, grid.posterSet2}, {EditorActivity_3GridPoster.class, grid.posterSet3},
                {EditorActivity_4GridPoster.class, grid.posterSet4}, {EditorActivity_5GridPoster.class, grid.posterSet5}};
        for (int e = 0; e < editors.length; e++) {
            // Rows 0 to 4 are pip and rows 5 to 9 are poster, each with 1 to 5 photos. For
            // example, e = 7 gives EditorActivity_3GridPoster with 3 photos.
            int n = e % 5 + 1;
            int[] set = (int[]) editors[e][1];
            @SuppressWarnings("unchecked")
            TemplateEditorActivity editor = start((Class<? extends TemplateEditorActivity>) editors[e][0], n, set.length - 1);
            assertEquals(set[set.length - 1], templateOf(editor.templateImage));
            assertEquals(n, editor.slots.size());
            for (ImageView slot : editor.slots) {
                assertNotNull(slot.getDrawable());
                // A positive size shows each slot was laid out, not only filled.
                assertTrue(slot.getWidth() > 0 && slot.getHeight() > 0);
            }
        }
    }

    @Test
    public void saveOpensPhotoshareWithTheSavedCollage() throws Exception {
        for (TemplateEditorActivity editor : new TemplateEditorActivity[]{
                start(EditorActivity_2GridPip.class, 2, 0), start(EditorActivity_3GridPoster.class, 3, 4)}) {
            editor.findViewById(R.id.btn_save).performClick();

            Intent next = shadowOf(editor).getNextStartedActivity();
            assertEquals(Photoshare.class.getName(), next.getComponent().getClassName());
            Uri saved = next.getData();
            Bitmap collage;
            try (InputStream in = app.getContentResolver().openInputStream(saved)) {
                collage = BitmapFactory.decodeStream(in);
            }
            // The saved collage has the size of collageFrame, so it is a capture of that frame.
            assertEquals(editor.collageFrame.getWidth(), collage.getWidth());
            assertEquals(editor.collageFrame.getHeight(), collage.getHeight());
            // the centre of the first slot shows the first photo (Host's orange)
            ImageView slot = editor.slots.get(0);
            int[] at = new int[2], frame = new int[2];
            slot.getLocationInWindow(at);
            editor.collageFrame.getLocationInWindow(frame);
            // Subtracting the frame's window coordinates from the slot's gives the slot centre
            // inside the collage bitmap.
            int pixel = collage.getPixel(at[0] - frame[0] + slot.getWidth() / 2, at[1] - frame[1] + slot.getHeight() / 2);
            assertEquals(200, Color.red(pixel), 8);
            assertEquals(120, Color.green(pixel), 8);
            assertEquals(40, Color.blue(pixel), 8);
        }
    }
}
