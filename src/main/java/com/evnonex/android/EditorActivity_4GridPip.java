/*
 * Gives TemplateEditorActivity a count of 4 and pipSet4, so buildSlots lays out two rows of two
 * slots each.
 */
package com.evnonex.android;

/** Template editor for the picture-in-picture templates of section 4: 4 photos. */
public class EditorActivity_4GridPip extends TemplateEditorActivity {

    @Override
    protected int getImageCount() {
        return 4;
    }

    @Override
    protected int[] getTemplateSet(MainActivityGridList grid) {
        return grid.pipSet4;
    }
}
