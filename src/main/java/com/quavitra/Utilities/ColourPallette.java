package com.quavitra.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import quavitra.CameraStudio.Lite.R;

/**
 * This class implements a colour pallette, meaning a
 * bitmap -> Actually a colour chart of 
 * some sort that a user can sample from.
 */
public class ColourPallette extends ImageView {	
	/**
	 * Log tag for the pixel coordinates written each time a colour is read.
	 */
	private final static String TAG = "ColourPallette";
	
	/**
	 * Bitmap that colours are sampled from. On a touch where the view width differs from its
	 * width, it is replaced by a copy scaled to the view size.
	 */
	private Bitmap mBitmap = null;
	private Rect mImageRect;
	
	private int mSelectedColour = 0;
	
	private int mPixel;
	
	private Bitmap mCrosshairBitmap = null;
	private Point mCurrentPoint;
	
	/**
	 * Called after each touch that picks a new colour. Read the colour with getColour().
	 */
	public interface OnColourChangeListener {
		public void colourChanged(ColourPallette colourPallette);
	}
	
	private OnColourChangeListener mColourChangeListener;
	
	public ColourPallette(Context context) {
		super(context);
		initializeColourPallete();
	}
	public ColourPallette(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeColourPallete();
	}
	public ColourPallette(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeColourPallete();
	}
		
	/**
	 * Shared by all three constructors. The cross-hair starts at (50, 50) in view coordinates.
	 * mImageRect stays empty until a bitmap is set, so no touch can pick before then.
	 */
	private void initializeColourPallete() {
		// Setup initial point at (50, 50).
		mCurrentPoint = new Point(50, 50);
		
		// Cross-hair drawable-resource.
		mCrosshairBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colour_pallette_crosshair);
	
		// So we have a rectangle within which we pick colours.
		mImageRect = new Rect();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (mCrosshairBitmap != null) {
			drawPointerAtPoint(canvas, mCurrentPoint.x, mCurrentPoint.y);
		}
	}	

	/**
	 * Offset by half the cross-hair size so its centre lands on (x, y). For example, a 20x20
	 * cross-hair at (50, 50) is drawn from (40, 40).
	 */
	private void drawPointerAtPoint(Canvas canvas, int x, int y) {
		// Paint the cross-hair drawable at the correct point.
		canvas.drawBitmap(mCrosshairBitmap, x - (mCrosshairBitmap.getWidth() / 2), y - (mCrosshairBitmap.getHeight() / 2), new Paint());
		canvas.save();
	}
	
	/**
	 * Only one listener is kept. A later call replaces it, and null stops notifications.
	 */
	public void setOnColourChangeListener(OnColourChangeListener colourChangeListener) {
		mColourChangeListener = colourChangeListener;
	}
	
	@Override 
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		mBitmap = bitmap;
		
		setImageRectangle();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		
		// Capture the drawn drawable as a bitmap through the drawing cache.
		try {
			setDrawingCacheEnabled(true);
			buildDrawingCache(true);
	
		    // Copied before the cache is disabled below, so the bitmap outlives the cache it came
		    // from.
		    mBitmap = Bitmap.createBitmap(getDrawingCache());
		    
		} catch (NullPointerException e) {
			// No drawing cache yet (the view is not laid out): drop the previous bitmap, which
			// shows another drawable, so nothing is picked from it.
			mBitmap = null;
		} finally {
		    setDrawingCacheEnabled(false);
		}

		setImageRectangle();
	}
	
	/**
	 * Re-reads the colour under the current cross-hair point without notifying the listener.
	 */
	public void setPickerColour() {
		mSelectedColour = getColourFromBitmap(mBitmap, mCurrentPoint.x, mCurrentPoint.y);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		
		// If ability enabled and there is a bitmap to pick from...
		if (mColourPickerEnabled && mBitmap != null) {
			// Re-size the bitmap to match the view.
			if (getWidth() != mBitmap.getWidth()) {
				// Scaling to the view size lets touch coordinates be used directly as pixel
				// coordinates.
				mBitmap = Bitmap.createScaledBitmap(mBitmap, getWidth(), getHeight(), true);
			}
			
			final int action = motionEvent.getAction();
			
			// Mask out the pointer index bits (0xff = 1111 1111 in binary) to get the action.
			// Only consider moves made with the active pointer.
			switch (action & MotionEvent.ACTION_MASK) {					
				// Pointer down events.
				case MotionEvent.ACTION_DOWN:
					// Action down.
					final int inDown = motionEvent.getPointerId(0);
					
					// The first pointer becomes the active one that later ACTION_MOVE events
					// follow.
					mActivePointerId = inDown;
					final int downX = (int) motionEvent.getX(mActivePointerId);
					final int downY = (int) motionEvent.getY(mActivePointerId);
					
					// Refreshed before the hit test so it follows the current drawable's bounds.
					setImageRectangle();
					
					// Only pick when the touch is inside the image rectangle.
					if (mImageRect.contains(downX, downY)) {
						mCurrentPoint.x = downX;
						mCurrentPoint.y = downY;
						mSelectedColour = getColourFromBitmap(mBitmap, mCurrentPoint.x, mCurrentPoint.y);
						if (mColourChangeListener != null) mColourChangeListener.colourChanged(this);
					}	
					break;
				case MotionEvent.ACTION_UP:
					// Action up, so release link to active pointer.
					mActivePointerId = INVALID_POINTER_ID;
					break;
				case MotionEvent.ACTION_MOVE:
					// Action move should find the pointer index for the finger specified
					// by mActivePointerId, and use it to find the x,y for that pointer id.
					final int pointerIndex = motionEvent.findPointerIndex(mActivePointerId);
					final float x = motionEvent.getX(pointerIndex);
					final float y = motionEvent.getY(pointerIndex);
					// Did the finger move within the bounds of our rectangle.
					if (mImageRect.contains((int) x, (int) y)) {
						mCurrentPoint.x = (int) x;
						mCurrentPoint.y = (int) y;
						mSelectedColour = getColourFromBitmap(mBitmap, mCurrentPoint.x, mCurrentPoint.y);
						if (mColourChangeListener != null) mColourChangeListener.colourChanged(this);
					}	
					break;
				case MotionEvent.ACTION_CANCEL:
					mActivePointerId = INVALID_POINTER_ID;
					break;
				case MotionEvent.ACTION_POINTER_UP:					
					// Extract the index of the pointer that left the touch sensor.
					final int pIndex = (motionEvent.getAction() &
							MotionEvent.ACTION_POINTER_INDEX_MASK) >>
					MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = motionEvent.getPointerId(pIndex);
					
					// When the active pointer lifts, the other of the first two pointers takes
					// over. Index 0 leaving hands over to index 1, and any other index hands over
					// to index 0.
					if (pointerId == mActivePointerId) {
						// This was our active pointer going up, so change to a new one and adjust accordingly.
						final int newPointerIndex = pIndex == 0 ? 1 : 0;
					
						mActivePointerId = motionEvent.getPointerId(newPointerIndex);
					}		
					break;
			}
			// Redraw so the cross-hair follows mCurrentPoint.
			invalidate();
		}

		// Return true as we've consumed the event.
		return true;
	}
	
	/**
	 * Convenience method to return a pixel -> colour value from Bitmap and the x and y
	 * positions.
	 * 
	 * @param bitmap
	 * 	The bitmap to get the pixels value.
	 * @param mx
	 * 	The x component.
	 * @param my
	 *  The y component.
	 * @return the pixel value, or -1 if bitmap is null.
	 */
	private int getColourFromBitmap(Bitmap bitmap, int mx, int my) {
		// -1 is returned only for a null bitmap. As an ARGB int it is also opaque white
		// (0xFFFFFFFF), so callers cannot tell the two apart.
		int pixel = -1;
		
		// Only if bitmap not null...
		if (bitmap != null) {
			try {
				int x = mx;
				
				// Offset between rectangle and bitmap width; the pixel is read at the raw coordinates.
				x -= mImageRect.width() - mBitmap.getWidth();

				// Useful log.
				String point = String.format("(%d, %d) Bitmap (%d, %d)", mx, my, mBitmap.getWidth(), mBitmap.getHeight());
				Log.i(TAG, point + "  " + mImageRect.toShortString());
				
				// Coordinates are read as given. getPixel throws IllegalArgumentException outside
				// the bitmap, and the last successfully read pixel is then returned instead (0
				// before any read).
				mPixel = bitmap.getPixel(mx, my);
				pixel = mPixel;
			} catch (IllegalArgumentException e) {
				// Out of bounds: return the previous pixel.
				pixel = mPixel;
			}
		}
		
		return pixel;
	}
	
	/**
	 * Sets the picking rectangle to the bounds of the current drawable,
	 * if a bitmap has been set.
	 */
	public void setImageRectangle() {
		if (mBitmap != null) {
			// The drawable's bounds become the area in which touches pick colours.
			mImageRect.set(getDrawable().getBounds());
		}
	}

	/**
	 * Return the currently selected colour.
	 * Note that this will contain an alpha channel.
	 */
	public int getColour() {
		return mSelectedColour;
	}
	
	/**
	 * Never changed in this class, so picking is always on.
	 */
	private boolean mColourPickerEnabled = true;
	private static final int INVALID_POINTER_ID = 0;
	private int mActivePointerId;
	
}
