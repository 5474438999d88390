/*
 * Turns the animated view through 180 degrees over 500 ms with an accelerate-decelerate curve.
 * Each frame builds a Camera rotation centred on the view. At the midpoint it hides fromView and
 * shows toView, and the angle drops back by 180 so the second view turns in facing forward.
 * Subclasses choose the axis through rotate().
 */
package photo.editor.core;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view about its vertical axis (the left and right edges swap). Halfway, edge-on, the
 * first view gives way to the second.
 */
public class FlipXAnimation extends Animation {
	private final View fromView, toView;
	private final Camera camera = new Camera();
	/**
	 * Set from the view size in initialize, which runs before the first frame.
	 */
	private float centerX, centerY;
	/**
	 * Ensures the visibility swap happens once per run; initialize resets it so a restarted
	 * animation swaps again.
	 */
	private boolean swapped;

	public FlipXAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		swapped = false;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180f * interpolatedTime;
		// At time 0.25 the angle is 45 degrees; at 0.75 it is 135 - 180 = -45, the mirror of the
		// first half, so toView never shows its back.
		if (interpolatedTime >= 0.5f) {
			// the second half turns the second view from edge-on back to flat
			degrees -= 180f;
			if (!swapped) {
				swapped = true;
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
			}
		}
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's rotation from adding onto the previous frame's.
		camera.save();
		rotate(camera, degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Camera rotates about the origin, so shifting by the centre before and back after turns
		// the view about its middle.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/** Turns the camera about this flip's axis. */
	protected void rotate(Camera camera, float degrees) {
		camera.rotateY(degrees);
	}
}
