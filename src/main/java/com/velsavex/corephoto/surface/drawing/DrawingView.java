/*
 * A drawing overlay that records pen strokes, stamped bitmaps and erasing into its own offscreen
 * ARGB bitmap, then copies that bitmap to the screen in onDraw. initialize() must run once the
 * view has a size, because it sizes the bitmap from getWidth() and getHeight(). It must also run
 * before setBrush, which changes colour, width and transfer mode only while strokePaint exists.
 * Each touch event draws straight onto the private canvas and then invalidates, so content builds
 * up until clear() or a resize replaces it. reset() turns touch handling off and drops the paints
 * but keeps the bitmap.
 */
package com.velsavex.corephoto.surface.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.util.Logger;

import com.crashlytics.android.Crashlytics;

/**
 * Used for drawing mode
 */
public class DrawingView extends View {

	/**
	 * Stroke being built for the current pen or erase gesture; created on ACTION_DOWN and set back
	 * to null on ACTION_UP.
	 */
	private Path path;

	/**
	 * Holds everything drawn so far; it is replaced together with canvas, and replacing it
	 * discards the previous drawing.
	 */
	private Bitmap bitmap;

	private Canvas canvas;

	/**
	 * CLEAR zeroes the pixels under the stroke, so erasing makes the bitmap transparent whatever
	 * the colour is; SRC_OVER paints on top. Both are created lazily in initialize.
	 */
	private PorterDuffXfermode drawMode, eraseMode;

	private Paint bitmapPaint;

	/**
	 * Carries colour, width and transfer mode for pen strokes, erase strokes and stamps alike.
	 */
	private Paint strokePaint;

	/** keep the x coordinate of the last touch point */
	private float lastX;

	/** keep the y coordinate of the last touch point */
	private float lastY;

	/** the bitmap used for brush */
	private Bitmap stampBitmap;

	/** current drawing mode: -1 off, 1 pen, 2 stamp, 3 erase */
	private int mode;

	public DrawingView(Context context) {
		this(context, null);
	}

	public DrawingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void clear() {
		// PorterDuff CLEAR is needed here, since drawing a transparent colour with the default
		// SRC_OVER mode would leave existing pixels unchanged.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}
	
	/**
	 * Before initialize or after reset, strokePaint is null, so only mode is stored. The stamp is
	 * replaced only in mode 2, so a previously set stamp stays in place for the other modes.
	 */
	public void setBrush(int color, int size, Bitmap stamp, int mode) {
		Logger.debug("DrawingView", Integer.toHexString(color));
		this.mode = mode;
		if (strokePaint != null) {
			strokePaint.setXfermode(mode == 3 ? eraseMode : drawMode);
			if (mode == 2)
				stampBitmap = stamp;
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(size);
		}
	}

	/**
	 * The bitmap and canvas are kept, so a later initialize reuses the existing drawing.
	 */
	public void reset() {
		mode = -1;
		bitmapPaint = null;
		strokePaint = null;
	}

	/**
	 * Bitmap.createBitmap throws if width or height is 0, so call this after layout. Every call
	 * builds fresh paints, so brush settings are lost and setBrush must follow.
	 */
	public void initialize() {
		Logger.debug("DrawingView", "init: ");
		if (eraseMode == null)
			eraseMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		if (drawMode == null)
			drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.TRANSPARENT);
		}
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setFilterBitmap(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * return the current inner bitmap with drawing content
	 * 
	 * @return a bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Failures while copying the bitmap are printed and reported to Crashlytics instead of
	 * propagating out of the draw pass.
	 */
	@Override
	// Display graphics bitmap for current touches
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null)
			try {
				canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
	}

	@Override
	// Create a new bitmap if necessary
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only an existing bitmap is rebuilt; before initialize nothing is created here, and zero
		// sizes are ignored. The new bitmap is blank, so a resize loses the drawing.
		if (bitmap != null && w > 0 && h > 0) {
			bitmap.recycle();
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(bitmap);
			canvas.drawColor(Color.TRANSPARENT);
		}
	}

	@Override
	// handle events and draw on the bitmap based on current brush
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture unconsumed, so touches reach the views underneath;
		// only -1 turns handling off.
		if (mode == -1)
			return false;

		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		// starting to draw
		case MotionEvent.ACTION_DOWN:
			if (mode == 1 || mode == 3) {
				path = new Path();
				path.reset();
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				canvas.drawPath(path, strokePaint);
			} else if (mode == 2)
				if (stampBitmap != null) {
					canvas.drawBitmap(stampBitmap, x, y, strokePaint);
					lastX = x;
					lastY = y;
				}
			break;
		// drawing
		case MotionEvent.ACTION_MOVE:
			// Distances are measured from the last accepted point, not from the previous event.
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
			if (mode == 1 || mode == 3) {
				if (path != null) {
					// Moves under 4 px on both axes are skipped. Otherwise a curve ends at the
					// midpoint, e.g. last (0,0), touch (10,6) adds a curve ending at (5,3), and
					// lastX becomes 10.
					if (dx >= 4 || dy >= 4) {
						path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
						lastX = x;
						lastY = y;
					}
					canvas.drawPath(path, strokePaint);
				}
			} else if (mode == 2 && stampBitmap != null) {
				// A stamp is placed only after moving more than 80 px on an axis; its top-left
				// corner sits at the touch point.
				if (dx > 80 || dy > 80) {
					canvas.drawBitmap(stampBitmap, x, y, strokePaint);
					lastX = x;
					lastY = y;
				}
			}
			break;
		// drawing stops
		case MotionEvent.ACTION_UP:
			if (mode == 1 || mode == 3) {
				if (path != null) {
					// Joins the last curve midpoint to the last accepted point, so the stroke
					// reaches where the finger actually stopped.
					path.lineTo(lastX, lastY);
					canvas.drawPath(path, strokePaint);
				}
			}
			// Cleared in every mode, so a MOVE arriving without a DOWN draws nothing for pen or
			// erase.
			path = null;
			break;
		}

		// Other actions, such as cancel, draw nothing but are still consumed here.
		invalidate();
		return true;
	}
}
