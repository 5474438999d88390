/*
 * Checks that FilterAdjuster turns a percent from 0 to 100 into a value within the adjusted
 * effect's range, and that it leaves an effect with no range unchanged.
 */
package photo.editor.core;

import static org.junit.Assert.*;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterToolsTest {
	final Context ctx = RuntimeEnvironment.getApplication();
	GPUImageFilter chosen;

	/**
	 * Relies on createFilter calling the listener before it returns; otherwise the cast reads the
	 * previously chosen filter or null.
	 */
	FilterTools.Effect create(int index) {
		FilterTools.createFilter(index, ctx, new FilterTools.OnFilterChosenListener() {
			@Override
			public void onFilterChosen(GPUImageFilter filter) {
				chosen = filter;
			}
		});
		return (FilterTools.Effect) chosen;
	}

	@Test
	public void adjusterMapsPercentOntoEachFiltersRange() {
		FilterTools.Effect sharpen = create(9), gray = create(0);
		FilterTools.FilterAdjuster adjuster = new FilterTools.FilterAdjuster(sharpen);
		// Sharpen's range is -4 to 4, mapped linearly as value = -4 + 8 * percent / 100.
		adjuster.adjust(0);
		assertEquals(-4f, sharpen.value, 1e-4);
		adjuster.adjust(50);
		assertEquals(0f, sharpen.value, 1e-4);
		adjuster.adjust(100);
		assertEquals(4f, sharpen.value, 1e-4);
		// an effect without a range keeps its value
		float fixed = gray.value;
		new FilterTools.FilterAdjuster(gray).adjust(80);
		assertEquals(fixed, gray.value, 0);
	}
}
