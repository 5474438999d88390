/*
 * Gives TemplateEditorActivity a count of 1 and posterSet1, so buildSlots makes a single row
 * holding one slot.
 */
package com.evnonex.android;

/** Template editor for the poster templates of section 1: 1 photo. */
public class EditorActivity_1GridPoster extends TemplateEditorActivity {

    @Override
    protected int getImageCount() {
        return 1;
    }

    @Override
    protected int[] getTemplateSet(MainActivityGridList grid) {
        return grid.posterSet1;
    }
}
