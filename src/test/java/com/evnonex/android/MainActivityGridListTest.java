/*
 * Drives MainActivityGridList under Robolectric in its two modes, pip and poster, and checks the
 * sectioned template grid it builds. Each test starts the activity through start(), which puts one
 * int extra on the launching intent, then reads the grid's SimpleSectionedGridAdapter; sections()
 * turns that adapter into per-section counts. The tests check the cached preview in a cell, the
 * header drawn over the grid while scrolled, the intent a template tap sends, and how
 * getSectionNumber maps a flat template index to a section and an offset through sectionStarts and
 * positionInSection.
 */
package com.evnonex.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.colorfx.android.Host;
import com.colorfx.android.R;
import com.evnonex.android.view.CacheActivity;
import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGridListTest {

    @Before
    public void setUp() {
        Host.start();
    }

    /** As SecondActivity's collage ("pip", 1) and frame ("poster", 2) tiles open it. */
    private MainActivityGridList start(String mode, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityGridList.class).putExtra(mode, value);
        // setup() takes the activity through create, start and resume, so the grid and its adapter
        // exist when the tests read them.
        return Robolectric.buildActivity(MainActivityGridList.class, intent).setup().get();
    }

    /** Walks the grid's cells: header titles, and the templates counted under each. */
    private static List<Integer> sections(SimpleSectionedGridAdapter adapter, List<CharSequence> titles) {
        List<Integer> sizes = new ArrayList<>();
        // A header appends a new zero count, and each enabled cell adds one to the latest count.
        // Cells that are neither headers nor enabled are skipped, so they never count as
        // templates. The walk assumes the first cell is a header: an enabled cell before any
        // header would index -1 and throw.
        for (int p = 0; p < adapter.getCount(); p++) {
            if (adapter.isHeader(p)) {
                titles.add(((SimpleSectionedGridAdapter.Section) adapter.getItem(p)).title);
                sizes.add(0);
            } else if (adapter.isEnabled(p)) {
                sizes.set(sizes.size() - 1, sizes.get(sizes.size() - 1) + 1);
            }
        }
        return sizes;
    }

    @Test
    public void pipGridShowsFiveSectionsWithHeaders() {
        MainActivityGridList activity = start("pip", 1);
        List<CharSequence> titles = new ArrayList<>();
        SimpleSectionedGridAdapter adapter = (SimpleSectionedGridAdapter) activity.gridView.getAdapter();
        List<Integer> sizes = sections(adapter, titles);
        assertEquals(asList("1", "2", "3", "4", "5"), titles);
        // 60 pip templates in all, split 15, 15, 13, 9 and 8.
        assertEquals(asList(15, 15, 13, 9, 8), sizes);
        // the first template's cell shows its preview, kept in the memory cache
        int first = 0;
        // Scans past the leading header and any disabled cells to reach the first template cell.
        while (!adapter.isEnabled(first)) {
            first++;
        }
        ImageView tile = adapter.getView(first, null, activity.gridView).findViewById(R.id.imgTile);
        // assertSame checks identity: the cell must show the very bitmap cached under the first
        // pip template's id, not a fresh decode of it.
        assertSame(CacheActivity.memoryCache.get(activity.pipSet1[0]), ((BitmapDrawable) tile.getDrawable()).getBitmap());
    }

    @Test
    public void tapOn26thPosterTemplateOpensSelection() {
        MainActivityGridList activity = start("poster", 2);
        SimpleSectionedGridAdapter adapter = (SimpleSectionedGridAdapter) activity.gridView.getAdapter();
        // 42 poster templates; with sections of 10, 10, 10, 6 and 6, the sections start at flat
        // indexes 0, 10, 20, 30 and 36.
        assertEquals(asList(10, 10, 10, 6, 6), sections(adapter, new ArrayList<>()));
        int position = 0;
        // Header cells sit between templates, so the adapter position of item id 25 is found by
        // scanning rather than computed.
        while (adapter.getItemId(position) != 25) {
            position++;
        }
        activity.gridView.performItemClick(adapter.getView(position, null, activity.gridView), position, 25);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectImagesActivity.class.getName(), next.getComponent().getClassName());
        // Id 25 falls in section 3, which starts at 20, at offset 25 - 20 = 5. Hence 3 images to
        // pick and position 5.
        assertEquals(3, next.getIntExtra("NoOfSelectdImage", 0));
        assertEquals(5, next.getIntExtra("positionOfImageInGrid", -1));
        // The mode travels on as booleans: poster set, pip cleared.
        assertTrue(next.getBooleanExtra("poster", false));
        assertFalse(next.getBooleanExtra("pip", true));
    }

    @Test
    public void sectionHeaderStaysPinnedWhileScrolling() {
        MainActivityGridList activity = start("pip", 1);
        // the row of templates 7..9 of section 1 at the top: no header cell is there
        activity.gridView.setSelection(12);
        // Idling the main looper lets the scroll and layout run before the first visible position
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SimpleSectionedGridAdapter) activity.gridView.getAdapter()).isHeader(activity.gridView.getFirstVisiblePosition()));
        // The grid is drawn into a bitmap of its own size. With no header cell at the top, a
        // header-coloured pixel two rows down can only come from the pinned header drawn over the
        // list.
        Bitmap bitmap = Bitmap.createBitmap(activity.gridView.getWidth(), activity.gridView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.gridView.draw(new Canvas(bitmap));
        assertEquals(activity.getResources().getColor(R.color.tpl_header_bg), bitmap.getPixel(bitmap.getWidth() / 2, 2));
    }

    @Test
    public void sectionNumberAndImageListAcrossSections() {
        MainActivityGridList activity = start("poster", 2);
        assertEquals(asList(0, 10, 20, 30, 36), activity.sectionStarts);
        assertEquals(42, activity.allImageIds.size());
        // Each row is {flat index, expected section, expected offset}. For example, 35 lies in
        // section 4 (start 30) at offset 5, and 41 lies in section 5 (start 36) at offset 5.
        int[][] cases = {{0, 1, 0}, {9, 1, 9}, {10, 2, 0}, {35, 4, 5}, {41, 5, 5}};
        for (int[] c : cases) {
            assertEquals(c[1], activity.getSectionNumber(c[0]));
            assertEquals(c[2], activity.positionInSection);
        }
        // Index 42 is one past the last template: the section comes back as 0, and
        // positionInSection still reads 5, as it did after the call for 41.
        assertEquals(0, activity.getSectionNumber(42));
        assertEquals(5, activity.positionInSection);

        // an empty section is skipped in both, leaving a gap in the titles
        activity.gridSection2Images = null;
        // buildImageList() rebuilds sectionTitles and sectionStarts from the section arrays, so
        // nulling section 2 first drops it from both.
        activity.buildImageList();
        assertEquals(asList("1", "3", "4", "5"), activity.sectionTitles);
        // With section 2 gone, 10 + 10 + 6 + 6 = 32 templates remain, so the starts become 0, 10,
        // 20 and 26.
        assertEquals(asList(0, 10, 20, 26), activity.sectionStarts);
        // Flat index 10 is now the first template of the section titled 3: the section number
        // follows the title, not the list slot.
        assertEquals(3, activity.getSectionNumber(10));
        assertEquals(0, activity.positionInSection);
    }
}
