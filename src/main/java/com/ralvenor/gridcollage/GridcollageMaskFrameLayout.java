/*
 * Frame layout that draws its children and then paints a mask bitmap over them. The bitmap is a
 * drawable rendered at the view's measured size, optionally tinted with a single color. The bitmap
 * is rebuilt by setPatternForBorder, setmDrawableMask, refreshMask or a size change. While the
 * view has no measured size the build yields null, and onSizeChanged builds it once a size exists.
 * dispatchDraw applies xferMode only while drawing the bitmap.
 */
package com.ralvenor.gridcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridcollageMaskFrameLayout extends FrameLayout{
	
	public Drawable maskDrawable = null;
	public Bitmap maskBitmap = null;
	public Paint maskPaint = null;
	public PorterDuffXfermode xferMode = null;
	public int color = 0;
	
	public String maskName = "xyz";

	public GridcollageMaskFrameLayout(Context context) {
		super(context);
		maskPaint = createMaskPaint();
	}

	public GridcollageMaskFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint = createMaskPaint();
	}

	public GridcollageMaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maskPaint = createMaskPaint();
	}
	
	public void refreshMask(){
		System.gc();
		maskBitmap = createMaskBitmap(maskDrawable);
		invalidate();
	}
	
	/**
	 * Called from every constructor. It also switches the view to a software layer on API 11 and
	 * up, so the mask is composed in software.
	 */
	public final Paint createMaskPaint(){
		// With SRC_OVER the mask is drawn over the children, which show where it is transparent.
		PorterDuffXfermode mode=new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
		xferMode = mode;
		
		Paint buildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
		
		buildPaint.setXfermode(mode);
		return buildPaint;
	
	}
	
	
	
	/**
	 * Returns null when there is no drawable or the view has not been measured yet. A nonzero
	 * color tints the drawable with SRC_IN, keeping its alpha shape in that one color. The filter
	 * is cleared after drawing so the drawable is not left tinted.
	 */
	public final Bitmap createMaskBitmap(Drawable buildDrawable){
		Bitmap buildBitmap = null;
		
		if(buildDrawable!=null && this.getMeasuredWidth() > 0 && this.getMeasuredHeight() > 0 ){
			buildBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas buildCanvas = new Canvas(buildBitmap);
			buildDrawable.setBounds(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
			
			if(color != 0){
				buildDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}else{
				buildDrawable.clearColorFilter();
			}
			
			buildDrawable.draw(buildCanvas);
			buildDrawable.clearColorFilter();
		}
		
		return buildBitmap;
	}
	
	
	/**
	 * Both sizes must be positive and a drawable must be set. A null build result leaves the
	 * previous bitmap in place.
	 */
	public final void updateMaskForSize(int newWidth,int newHeight){
		if(newWidth > 0 && newHeight > 0 && maskDrawable != null){
			Bitmap buildBitmap = createMaskBitmap(maskDrawable);
			applyMaskBitmap(buildBitmap);
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		
		super.dispatchDraw(canvas);
		
		System.gc();
		
		// Nothing is painted over the children until a bitmap exists.
		if(maskBitmap != null && maskPaint != null){
			maskPaint.setXfermode(xferMode);
			canvas.drawBitmap(maskBitmap, 0, 0,maskPaint);
			maskPaint.setXfermode(null);
		}
		
		
	}
	
	public final void applyMaskBitmap(Bitmap buildBitmap){
		if(buildBitmap != null){
			System.gc();
			maskBitmap = buildBitmap;
		}
	}

	
	public Bitmap getMaskBitmap() {
		return maskBitmap;
	}

	public String getMaskName() {
		return maskName;
	}

	public int getmColor(){
		return color;
	}
	
	public Drawable getmDrawableMask(){
		return maskDrawable;
	}
	
	@Override
	public void invalidateDrawable(Drawable dr){
		super.invalidateDrawable(dr);
		invalidate();
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		
		updateMaskForSize(w,h);
	}
	
	
	public void setMaskName(String maskName) {
		this.maskName = maskName;
	}
	
	/**
	 * Takes effect on the next draw; this method does not invalidate the view.
	 */
	public void setMode(PorterDuffXfermode mMode) {
		this.xferMode = null;
		this.xferMode = mMode;
	}

	/**
	 * Also resets color to 0, so the pattern is drawn untinted.
	 */
	public void setPatternForBorder(Drawable buildDrawable) {
		this.maskDrawable = buildDrawable;
		System.gc();
		color=0;
		maskBitmap = createMaskBitmap(maskDrawable);
		invalidate();
		
	}
	
	/**
	 * Only stores the value; the bitmap keeps its old tint until the next rebuild.
	 */
	public void setmColor(int mColor) {
		this.color = mColor;
	}
	
	/**
	 * Unlike setPatternForBorder, this keeps the current color and does not invalidate, so the new
	 * mask appears on the next redraw.
	 */
	public void setmDrawableMask(Drawable mDrawableMask) {
		this.maskDrawable = mDrawableMask;
		System.gc();
		maskBitmap = createMaskBitmap(maskDrawable);
	}
}
