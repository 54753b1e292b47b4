/*
 * Shows an image fitted and centred in the view, lets a pinch zoom it from the fitted size up to
 * four times that, and lets one finger pan it while it is zoomed. A single matrix holds the whole
 * transform. fit() resets it, pinches and drags post changes onto it, and keepInside() corrects it
 * after each change. The scale field tracks the zoom relative to the fitted size, so the clamps
 * and the pan rule never read the matrix back.
 */
package com.fz.louyouhui.photos.images;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, zooms it with two fingers (1x to 4x) and pans a
 * zoomed image with one.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps each step so scale stays between 1 and 4: at scale 3, a raw factor of 2
				// becomes 4/3 and lands exactly on 4.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Centres the whole image in the view, unzoomed. */
	private void fit() {
		Drawable d = getDrawable();
		// The width is 0 until layout, so a drawable set earlier is fitted later by onSizeChanged,
		// and a drawable with no intrinsic size is left untouched.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		scale = 1f;
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	/** The image's bounds on the view. */
	private RectF bounds() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	/** Moves the image back so that no gap shows on a side it covers, and centres a side it doesn't. */
	private void keepInside() {
		RectF r = bounds();
		// A side larger than the view is pulled flush with its edge, and a smaller side is
		// centred: with a view 1000 wide and the image spanning 100 to 2100, dx is -100.
		float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX() : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
		float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY() : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = bounds();
		// The 1 px slack absorbs float error left by keepInside, so an image resting at its edge
		// lets ExtendedViewPager turn the page.
		return scale > 1f && (direction < 0 ? r.left < -1 : r.right > getWidth() + 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (scale > 1f && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInside();
			}
			// Updated even when not panning, so the first drag after a pinch starts from the
			// finger's current spot instead of jumping.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Switches tracking to a finger that stays down, so the next move is not measured from
			// the lifted one.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		}
		return true;
	}
}
