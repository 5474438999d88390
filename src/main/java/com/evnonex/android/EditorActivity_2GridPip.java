/*
 * Gives TemplateEditorActivity a count of 2 and pipSet2, so buildSlots puts both slots side by
 * side in one row.
 */
package com.evnonex.android;

/** Template editor for the picture-in-picture templates of section 2: 2 photos. */
public class EditorActivity_2GridPip extends TemplateEditorActivity {

    @Override
    protected int getImageCount() {
        return 2;
    }

    @Override
    protected int[] getTemplateSet(MainActivityGridList grid) {
        return grid.pipSet2;
    }
}
