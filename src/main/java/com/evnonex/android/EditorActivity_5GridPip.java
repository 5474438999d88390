/*
 * Gives TemplateEditorActivity a count of 5 and pipSet5, so buildSlots puts two slots in the top
 * row and three below.
 */
package com.evnonex.android;

/** Template editor for the picture-in-picture templates of section 5: 5 photos. */
public class EditorActivity_5GridPip extends TemplateEditorActivity {

    @Override
    protected int getImageCount() {
        return 5;
    }

    @Override
    protected int[] getTemplateSet(MainActivityGridList grid) {
        return grid.pipSet5;
    }
}
