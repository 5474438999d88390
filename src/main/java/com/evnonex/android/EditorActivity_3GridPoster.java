/*
 * Gives TemplateEditorActivity a count of 3 and posterSet3, so buildSlots lays out one slot on top
 * and two below.
 */
package com.evnonex.android;

/** Template editor for the poster templates of section 3: 3 photos. */
public class EditorActivity_3GridPoster extends TemplateEditorActivity {

    @Override
    protected int getImageCount() {
        return 3;
    }

    @Override
    protected int[] getTemplateSet(MainActivityGridList grid) {
        return grid.posterSet3;
    }
}
