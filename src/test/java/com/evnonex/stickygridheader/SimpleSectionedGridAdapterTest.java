/*
 * Checks that the sectioned adapter spreads each section header across a full row of the
 * three-column grid and pads a section's short last row with blank cells. It also checks that item
 * calls reach the wrapped five-item adapter at shifted positions.
 */
package com.evnonex.stickygridheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.colorfx.android.R;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SimpleSectionedGridAdapterTest {

    @Test
    public void headersTakeARowAndItemsKeepTheirIds() {
        Context context = RuntimeEnvironment.getApplication();
        BaseAdapter items = new BaseAdapter() {
            public int getCount() { return 5; }
            public Object getItem(int i) { return "item" + i; }
            public long getItemId(int i) { return 100 + i; }
            public View getView(int i, View v, ViewGroup p) { return new View(context); }
        };
        PinnedSectionGridView grid = new PinnedSectionGridView(context);
        grid.setNumColumns(3);
        SimpleSectionedGridAdapter adapter = new SimpleSectionedGridAdapter(context, items,
                R.layout.grid_item_header, R.id.header_layout, R.id.header);
        // The adapter is given the grid so it can use its column count, and the expected layout
        // below relies on three columns.
        adapter.setGridView(grid);
        // The sections are passed out of order, but the expected layout puts A first, so they are
        // expected to be sorted by their first item.
        adapter.setSections(new SimpleSectionedGridAdapter.Section[]{
                new SimpleSectionedGridAdapter.Section(2, "B"), new SimpleSectionedGridAdapter.Section(0, "A")});

        // A, _, _, 0, 1, _, B, _, _, 2, 3, 4
        long[] ids = {-1, -1, -1, 100, 101, -1, -1, -1, -1, 102, 103, 104};
        // Five items, plus two headers padded to three cells each, plus one blank that completes
        // item 1's row: 5 + 6 + 1 = 12.
        assertEquals(ids.length, adapter.getCount());
        for (int p = 0; p < ids.length; p++) {
            assertEquals("position " + p, ids[p], adapter.getItemId(p));
            // Header and blank cells report id -1 and are disabled, so only real items can be
            // clicked.
            assertEquals("position " + p, ids[p] >= 0, adapter.isEnabled(p));
        }
        assertTrue(adapter.isHeader(0));
        assertTrue(adapter.isHeader(6));
        // Position 10 is the fourth real item, so the call reaches the wrapped adapter with index
        // 3.
        assertEquals("item3", adapter.getItem(10));
        assertEquals(1, adapter.getSectionForPosition(11));
    }
}
