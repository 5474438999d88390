/*
 * Reuses FlipXAnimation's timing, midpoint swap and centring, and changes only the camera axis to
 * X so the view tips over from top to bottom.
 */
package photo.editor.core;

import android.graphics.Camera;
import android.view.View;

/**
 * Flips a view about its horizontal axis (the top and bottom edges swap). Halfway, edge-on, the
 * first view gives way to the second.
 */
public class FlipYAnimation extends FlipXAnimation {

	public FlipYAnimation(View fromView, View toView) {
		super(fromView, toView);
	}

	@Override
	protected void rotate(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
