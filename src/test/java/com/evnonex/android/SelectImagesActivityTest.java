/*
 * Runs the photo picker SelectImagesActivity under Robolectric as the template grid opens it for a
 * two-photo pip template. setUp adds three photos, so the folder list shows one folder. Clicking
 * that folder fills the static GalleryFragment.adapter, and clicks on its grid update
 * selectedPaths, the count label and the selectedContainer strip. The test then checks the limit
 * of N picks, deselection through a chip's close mark, the refusal of Done when short, and the
 * final launch of the matching editor with the picked paths.
 */
package com.evnonex.android;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.colorfx.android.Host;
import com.colorfx.android.R;
import com.evnonex.android.fragments.GalaryFolderListFragment;
import com.evnonex.android.fragments.GalleryFragment;
import com.ralvenor.gridcollage.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectImagesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
        // Granted up front so the activity reads the media store without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (int i = 0; i < 3; i++) {
            Host.addImage("photo" + i + ".jpg", 40, 30);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(GridView grid, int position) {
        // getChildAt counts only visible children, so the grid position is shifted by the first
        // visible position. The position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        // Idles so updates posted by the click land before the asserts.
        idle();
    }

    @Test
    public void pickPhotosFromAFolderAndOpenTheEditor() {
        // as MainActivityGridList opens it for the 5th pip template of section 2
        Intent intent = new Intent(app, SelectImagesActivity.class).putExtra("NoOfSelectdImage", 2)
                .putExtra("positionOfImageInGrid", 4).putExtra("pip", true).putExtra("poster", false);
        SelectImagesActivity activity = Robolectric.buildActivity(SelectImagesActivity.class, intent).setup().get();
        idle();

        GalaryFolderListFragment folders = (GalaryFolderListFragment) activity.getFragmentManager().findFragmentByTag("folder_list");
        assertEquals(1, folders.folderAdapter.getCount());
        assertEquals("Camera", folders.folderAdapter.getItem(0).name);
        // All three photos added in setUp land in one folder, named Camera.
        assertEquals(3, folders.folderAdapter.getItem(0).count);
        click(folders.gridView, 0);

        ArrayAdapter<Image> photos = GalleryFragment.adapter;
        assertEquals(3, photos.getCount());
        GridView grid = ((GalleryFragment) activity.getFragmentManager().findFragmentById(R.id.fragHolder)).gridView;
        String p0 = photos.getItem(0).toString(), p1 = photos.getItem(1).toString(), p2 = photos.getItem(2).toString();
        click(grid, 0);
        assertEquals("1/2", activity.imageCountText.getText().toString());
        assertEquals(View.VISIBLE, activity.selectedContainer.getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.photo_selected).getVisibility());
        click(grid, 1);
        assertEquals("2/2", activity.imageCountText.getText().toString());
        // a pick past N replaces the last
        click(grid, 2);
        // With 2 already picked, picking p2 replaces p1, the last one, leaving p0 then p2.
        assertEquals(asList(p0, p2), activity.selectedPaths);
        assertEquals(2, activity.selectedContainer.getChildCount());

        // the close mark deselects
        activity.selectedContainer.getChildAt(0).findViewById(R.id.iv_close).performClick();
        assertEquals(asList(p2), activity.selectedPaths);
        assertEquals("1/2", activity.imageCountText.getText().toString());
        assertEquals(1, activity.selectedContainer.getChildCount());

        // doneLayout with only 1 of 2 picked shows a toast naming the required count and starts
        // nothing.
        activity.findViewById(R.id.doneLayout).performClick();
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Picking p1 again appends it after p2, so the order follows the picks.
        click(grid, 1);
        activity.findViewById(R.id.buttonTick).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity_2GridPip.class.getName(), next.getComponent().getClassName());
        // The editor gets the paths in pick order and the grid position unchanged, and the picker
        // then finishes.
        assertEquals(new ArrayList<>(asList(p2, p1)), next.getStringArrayListExtra("imagePathList"));
        assertEquals(4, next.getIntExtra("positionOfImageInGrid", -1));
        assertTrue(activity.isFinishing());
    }
}
