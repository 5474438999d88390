/*
 * Gives TemplateEditorActivity a count of 2 and posterSet2, so buildSlots puts both slots side by
 * side in one row.
 */
package com.evnonex.android;

/** Template editor for the poster templates of section 2: 2 photos. */
public class EditorActivity_2GridPoster extends TemplateEditorActivity {

    @Override
    protected int getImageCount() {
        return 2;
    }

    @Override
    protected int[] getTemplateSet(MainActivityGridList grid) {
        return grid.posterSet2;
    }
}
