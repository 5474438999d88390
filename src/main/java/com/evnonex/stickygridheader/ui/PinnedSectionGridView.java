/*
 * Draws a copy of the current section's header over the grid's children after they are drawn.
 * dispatchDraw asks the sectioned adapter which section the first visible position belongs to. It
 * then builds that section's header view, measures and lays it out by hand outside the view tree,
 * and draws it at the top, shifted up when the next header is about to reach it.
 */
package com.evnonex.stickygridheader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;

/**
 * A GridView for a SimpleSectionedGridAdapter that keeps the current section's header pinned at
 * the top while its items scroll under it; the next header pushes it up. An optional shadow is
 * drawn under the pinned header.
 */
public class PinnedSectionGridView extends GridView {

    /**
     * Kept because the sectioned adapter needs a column count before the first layout.
     */
    private int requestedNumColumns;
    private boolean shadowVisible = true;
    private GradientDrawable shadowDrawable;
    private int shadowHeight;
    /**
     * Passed back as the convertView on every pinned draw, so the header is inflated only once.
     */
    private View pinnedView;

    public PinnedSectionGridView(Context context) {
        super(context);
        initShadow();
    }

    public PinnedSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow();
    }

    private void initShadow() {
        // A gradient from opaque gray to transparent, drawn under the pinned header; its height is
        // 6 dp converted with the display density.
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#ffa0a0a0"), Color.parseColor("#50a0a0a0"), Color.parseColor("#00a0a0a0")});
        shadowHeight = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    /** The column count asked for (GridView's own count is known only after layout). */
    @Override
    public void setNumColumns(int numColumns) {
        requestedNumColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    public int getRequestedNumColumns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : requestedNumColumns;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter listAdapter = getAdapter();
        if (!(listAdapter instanceof SimpleSectionedGridAdapter) || getChildCount() == 0) {
            return;
        }
        SimpleSectionedGridAdapter adapter = (SimpleSectionedGridAdapter) listAdapter;
        int first = getFirstVisiblePosition();
        int section = adapter.getSectionForPosition(first);
        // Positions before the first header belong to no section and get no pinned header.
        if (section < 0) {
            return;
        }
        int headerPosition = adapter.getHeaderPosition(section);
        // the section's own header is fully in view: nothing to pin
        if (headerPosition == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        // Measured at the grid's inner width with unlimited height, so the header takes its
        // natural height.
        pinnedView = adapter.getView(headerPosition, pinnedView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);

        // The next header's index among the children is at least 1, since it comes after first.
        // Example: a 60 px header with the next header 20 px below the top gives an offset of -40,
        // so the pinned header's bottom meets the next one.
        int offset = 0;
        if (section + 1 < adapter.sections.length) {
            int index = adapter.getHeaderPosition(section + 1) - first;
            if (index < getChildCount()) {
                int nextTop = getChildAt(index).getTop() - getPaddingTop();
                if (nextTop < height) {
                    offset = nextTop - height;
                }
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadowDrawable.setBounds(0, height, width, height + shadowHeight);
            shadowDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
