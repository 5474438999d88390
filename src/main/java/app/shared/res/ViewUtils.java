/*
 * Switches the enabled state of a whole view subtree in one call.
 */
package app.shared.res;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    /** Enables or disables the view and, for a group, every view inside it. */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // The parent is set first and then each child recursively, so groups nested at any depth
        // are reached.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
