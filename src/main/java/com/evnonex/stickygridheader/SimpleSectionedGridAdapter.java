/*
 * Wraps a BaseAdapter and maps every grid position to one of four kinds: a wrapped item, a section
 * header, an empty cell after a header, or an empty cell padding a section's last row. setSections
 * sorts the sections and calls buildPositions, which fills the kinds and refs tables and each
 * section's sectionedPosition; every adapter method then reads those tables. The wrapped adapter's
 * change events rebuild the tables before passing the change on. PinnedSectionGridView calls
 * getSectionForPosition and getHeaderPosition to draw its pinned header.
 */
package com.evnonex.stickygridheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.evnonex.stickygridheader.ui.PinnedSectionGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a grid adapter and gives each section a row of its own: the header cell, spanning the
 * row, then empty cells up to the row's end. The last row of a section is padded with empty
 * cells so the next header starts a row. Headers and empty cells are not clickable; an item keeps
 * the wrapped adapter's id.
 */
public class SimpleSectionedGridAdapter extends BaseAdapter {

    public static class Section {
        public int firstPosition;
        public CharSequence title;
        /**
         * Grid position of the section's header, written by buildPositions; it means nothing until
         * setSections has run.
         */
        public int sectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    /** What a wrapped position shows. */
    private static final int KIND_ITEM = 0, KIND_HEADER = 1, KIND_HEADER_FILLER = 2, KIND_ITEM_FILLER = 3;

    public Context context;
    public BaseAdapter baseAdapter;
    public LayoutInflater inflater;
    public int headerLayout, headerLayoutId, headerTextId;
    public GridView gridView;
    /**
     * Kept sorted by firstPosition; buildPositions and getSectionForPosition rely on that order.
     */
    public Section[] sections = new Section[0];

    /** Per wrapped position: its kind, and the wrapped position (items, item fillers) or section index. */
    private int[] kinds = new int[0];
    private int[] refs = new int[0];

    public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int headerLayout, int headerLayoutId, int headerTextId) {
        this.context = context;
        this.baseAdapter = baseAdapter;
        this.headerLayout = headerLayout;
        this.headerLayoutId = headerLayoutId;
        this.headerTextId = headerTextId;
        this.inflater = LayoutInflater.from(context);
        // onChanged rebuilds the tables before notifying, so the grid never reads a count or kind
        // from the old layout.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildPositions();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setSections(Section[] sections) {
        // The array is cloned before sorting, so the caller's order stays. The Section objects
        // themselves are shared, though, and get their sectionedPosition written.
        this.sections = sections.clone();
        Arrays.sort(this.sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        buildPositions();
        notifyDataSetChanged();
    }

    /**
     * PinnedSectionGridView reports the requested count, which is known before its first layout;
     * any result below 1, as with no grid set, counts as one column.
     */
    public int getNumColumns() {
        if (gridView instanceof PinnedSectionGridView) {
            return Math.max(1, ((PinnedSectionGridView) gridView).getRequestedNumColumns());
        }
        return gridView == null ? 1 : Math.max(1, gridView.getNumColumns());
    }

    /**
     * Positions are laid out for the column count at the time of the call, so the grid should be
     * set before setSections. Example with 3 columns, 5 items and sections at 0 and 2: header at 0
     * with fillers at 1 and 2, items 0 and 1 at 3 and 4, an item filler at 5, the second header at
     * 6 with fillers at 7 and 8, items 2 to 4 at 9 to 11, twelve cells in all.
     */
    private void buildPositions() {
        int columns = getNumColumns();
        ArrayList<int[]> cells = new ArrayList<>();
        int count = baseAdapter.getCount();
        int next = 0;
        for (int s = 0; s <= sections.length; s++) {
            // A firstPosition past the end is clamped to the item count, so its header comes after
            // all items; the last pass, with s equal to the section count, only adds the remaining
            // items.
            int end = s < sections.length ? Math.min(sections[s].firstPosition, count) : count;
            for (; next < end; next++) {
                cells.add(new int[]{KIND_ITEM, next});
            }
            if (s == sections.length) {
                break;
            }
            // pad the last row of the section before, so the header starts a row
            while (cells.size() % columns != 0) {
                cells.add(new int[]{KIND_ITEM_FILLER, Math.max(0, next - 1)});
            }
            // Two sections with the same firstPosition give two header rows back to back.
            sections[s].sectionedPosition = cells.size();
            cells.add(new int[]{KIND_HEADER, s});
            for (int c = 1; c < columns; c++) {
                cells.add(new int[]{KIND_HEADER_FILLER, s});
            }
        }
        kinds = new int[cells.size()];
        refs = new int[cells.size()];
        for (int i = 0; i < cells.size(); i++) {
            kinds[i] = cells.get(i)[0];
            refs[i] = cells.get(i)[1];
        }
    }

    public boolean isHeader(int position) {
        return kinds[position] == KIND_HEADER;
    }

    /** The index of the section that position belongs to, or -1 before the first section. */
    public int getSectionForPosition(int position) {
        int section = -1;
        // A linear scan: since the sections are sorted, the last one whose header is at or before
        // position wins.
        for (int s = 0; s < sections.length; s++) {
            if (sections[s].sectionedPosition <= position) {
                section = s;
            }
        }
        return section;
    }

    public int getHeaderPosition(int section) {
        return sections[section].sectionedPosition;
    }

    @Override
    public int getCount() {
        return kinds.length;
    }

    @Override
    public Object getItem(int position) {
        switch (kinds[position]) {
            case KIND_ITEM:
                return baseAdapter.getItem(refs[position]);
            case KIND_ITEM_FILLER:
                return null;
            default:
                return sections[refs[position]];
        }
    }

    @Override
    public long getItemId(int position) {
        // Headers and fillers all report -1, so ids repeat, which matches hasStableIds returning
        // false.
        return kinds[position] == KIND_ITEM ? baseAdapter.getItemId(refs[position]) : -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return kinds[position] == KIND_ITEM && baseAdapter.isEnabled(refs[position]);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // One extra view type covers headers and header fillers, so a recycled view reaching the
        // header branch is always a HeaderLayout.
        return baseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int kind = kinds[position];
        if (kind == KIND_HEADER || kind == KIND_HEADER_FILLER) {
            return baseAdapter.getViewTypeCount();
        }
        // Item fillers take the view type of the item they copy, since the wrapped adapter builds
        // them.
        return baseAdapter.getItemViewType(refs[position]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int kind = kinds[position];
        if (kind == KIND_HEADER || kind == KIND_HEADER_FILLER) {
            HeaderLayout header = (HeaderLayout) convertView;
            if (header == null) {
                header = new HeaderLayout(context);
                header.addView(inflater.inflate(headerLayout, header, false));
            }
            View headerView = header.findViewById(headerLayoutId);
            ((TextView) header.findViewById(headerTextId)).setText(sections[refs[position]].title);
            // Only the header itself spans the row. Its fillers keep normal width but carry the
            // invisible header, so the row gets the header's height.
            header.spanRow = kind == KIND_HEADER;
            headerView.setVisibility(kind == KIND_HEADER ? View.VISIBLE : View.INVISIBLE);
            return header;
        }
        View view = baseAdapter.getView(refs[position], convertView, parent);
        // An item filler is a real item view made invisible, keeping the cell's size without
        // showing anything; visibility is set on every bind because views are recycled.
        view.setVisibility(kind == KIND_ITEM ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * The header cell: measured as wide as the grid so it spans the row; the empty cells after it
     * keep the header's height so the row below starts under it.
     */
    public class HeaderLayout extends FrameLayout {
        public boolean spanRow;

        public HeaderLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Before the grid has a width, the normal measurement is kept.
            if (spanRow && gridView != null && gridView.getWidth() > 0) {
                int width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
