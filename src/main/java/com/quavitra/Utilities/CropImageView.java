/*
 * Shows a bitmap that the user can either pan and pinch-zoom through an image matrix, or mark with
 * a resizable selection rectangle for cropping, placing text or stretching an overlay bitmap.
 * Measuring sets the view rectangle, the letterboxed area the fitted bitmap fills, the zoom base
 * scale and, the first time, a centred selection. Touches are routed by mode: in select mode a
 * press picks a corner or the whole rectangle, later moves resize or drag it inside the image
 * area, and drawing shows the result. Extraction maps the selection back to bitmap pixels and
 * replaces the shown bitmap with the cropped copy.
 */
package com.quavitra.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.EditText;
import android.widget.ImageView;

import quavitra.CameraStudio.Lite.R;

public class CropImageView extends ImageView
{

	private static final String TAG = "CustomCropView";
	
	/**
	 * Bitmap last passed to setImageBitmap; its size drives the image rectangle, the zoom scale
	 * and the pixel mapping used by extraction.
	 */
	private Bitmap mBitmap;

	/**
	 * Selects which branch onDraw and onTouchEvent take; while it is MODE_NONE, touches move
	 * neither the image nor the selection.
	 */
	private int mCurrentMode = MODE_NONE;

	private static final int MODE_NONE = 0;
	private static final int MODE_SELECT = 1;
	private static final int MODE_ZOOM = 3;

	/**
	 * Selection in view coordinates; resizing and dragging keep it inside mImageRect, and
	 * resetSelectionRectangle replaces this starting square.
	 */
	private Rect mSelectRect = new Rect(0, 0, 160, 160);
	private Rect mCanvasRect = new Rect(0,0,0,0); // main rectangle
	/**
	 * Area of the view that the fitted bitmap fills, computed by setImageRectangle; it bounds the
	 * selection and is the reference for every ratio sent back to callers.
	 */
	private Rect mImageRect = new Rect(0,0,0,0); // image rectangle
	/**
	 * Overlap of the image area and the selection, filled just before ratios or pixel bounds are
	 * computed.
	 */
	private Rect mExtractRect = new Rect(0,0,0,0); // extraction
	private Rect mDummyRect = new Rect(0,0,0,0);
	/**
	 * Where the current press started; actionMove measures the dead zone from it.
	 */
	private Point mDefaultPoint = new Point(0,0);
	/**
	 * Last touch position; the move handler subtracts it from each new position to get per-event
	 * deltas.
	 */
	private Point mCurrentPoint = new Point(0,0);

	private static final int INVALID_POINTER_ID = -1;
	private int mActivePointerId = INVALID_POINTER_ID;
	
	/**
	 * Which corner is being resized: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right,
	 * matching the corner points built in actionDown and the draw code.
	 */
	private int mAnchorPoint = 0;
	private final int AREA_MOVE_POINT_ONE = 1;
	private final int AREA_MOVE_POINT_TWO = 2;
	private final int AREA_MOVE_POINT_THREE = 3;
	private final int AREA_MOVE_POINT_FOUR = 4;
	private boolean mDragging = false; // drag mode

	/**
	 * True while a press that began on a corner is resizing; it takes precedence over mDragging in
	 * actionMove.
	 */
	private boolean mAnchorTouch = false;

	// configuration	
	private boolean mDrawBoundingCircles = true;
	private boolean mDrawSelectShape = false;
	private boolean mDrawInverseRectangles = true;
	private boolean mDrawTextMode = false;
	private boolean mDrawData = false;
	private boolean mDrawGrid = true;
	/**
	 * Height-to-width factor applied to resize deltas and the reset rectangle; setRatio stores the
	 * reciprocal of the value it is given.
	 */
	private double mRatio = 1;  
	private boolean mCropMode = false;
	private boolean mSelectRatio = false;		
	private boolean mOverlayMode = false;
	private Bitmap mOverlayBitmap = null;
	/**
	 * A press within this many pixels of a corner grabs that corner.
	 */
	private static final int ANCHOR_POINT_RADIUS = 25;
	/**
	 * While resizing, moves that stay within this distance of the press point are ignored, so a
	 * slight jitter does not shift the corner.
	 */
	private static final int ANCHOR_POINT_GRIPPER_RADIUS = 18;
	/**
	 * Smallest width and height the selection may shrink to while resizing.
	 */
	private static final int AREA_TOUCH_ERROR = 40;
	/**
	 * Zero, so corner hit tests use ANCHOR_POINT_RADIUS alone.
	 */
	private static final int TOUCH_TOLERANCE = 0;

	// draw text on canvas
	private String mDrawTextString = "Hi!";
	/**
	 * Prefix of the text that fitted in the selection width on the last draw.
	 */
	private String mVisibleDrawTextString = "Hi!"; 
	private Typeface mDrawTextFontTypeface = Typeface.DEFAULT;
	private int mDrawTextFontColour = Color.WHITE;
	private int mDrawTextFontSize = 18;

	// crop gripper
	private Bitmap mCropGripperBitmap = null;
	private Bitmap mCropGripperBitmapHighlighted = null;
	private int mGripperColor = Color.argb(255, 82, 144, 255);
	/**
	 * Half the gripper bitmap's size, subtracted from each corner so the gripper is drawn centred
	 * on it.
	 */
	private int cropGripperWidthDifference = 0;
	private int cropGripperHeightDifference = 0;

	// debug
	private String dummyString = "";

	/**
	 * Lets onMeasure centre the selection only the first time a non-empty image area is known, so
	 * later measures keep the user's selection.
	 */
	private boolean startFlag = true;

	// for handling panning and zooming via bitmap.
	Matrix mImageMatrix = new Matrix();

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int CLICK = 3;
	/**
	 * Zoom-mode gesture state: DRAG after a first finger goes down, ZOOM once a pinch begins, NONE
	 * after a finger lifts; pan deltas are applied only in DRAG.
	 */
	int mZoomMode = NONE;

	// Remember some things for zooming
	PointF last = new PointF();
	PointF start = new PointF();
	/**
	 * Bounds on the cumulative zoom factor in saveScale.
	 */
	float minScale = 0.50f;
	float maxScale = 4.0f;
	float[] matrixValues;
	/**
	 * Zoom factor relative to the fitted base scale; onMeasure resets it to 1.
	 */
	float saveScale = 1f;
	/**
	 * origWidth and origHeight are the fitted image size in view pixels at base scale; bitmapWidth
	 * and bitmapHeight are the raw bitmap size.
	 */
	float origWidth, origHeight, bitmapWidth, bitmapHeight;
	/**
	 * Largest allowed leftward and upward translation at the current zoom; panning keeps the
	 * matrix translation between minus these values and zero.
	 */
	float right, bottom;
	/**
	 * Measured view size, used by the zoom arithmetic.
	 */
	float width, height;
	/**
	 * Half the empty margin beside or above the fitted image at base scale.
	 */
	float redundantXSpace, redundantYSpace;

	private ScaleGestureDetector mScaleDetector;	
	private GestureDetector mGestureDetector;
	
	public CropImageView(Context context)
	{
		super(context);                    
		// Each constructor ends in the same setup, so the gripper bitmaps and detectors exist
		// however the view is created.
		initializeObjects();
	}

	public CropImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);    
		initializeObjects();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);      
		initializeObjects();      
	}

	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;

		// The size is kept only for a non-null bitmap, so a null argument leaves the previous
		// dimensions for the zoom arithmetic.
		if (bitmap != null)
		{
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		}

		// In zoom mode the view keeps drawing through the shared matrix, so it is reapplied along
		// with the new bitmap.
		if (mCurrentMode == MODE_ZOOM)
		{
			setImageMatrix(mImageMatrix);
		}

		super.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{                
		try
		{
			super.onDraw(canvas);

			// Zoom mode only refreshes the cached matrix values; the superclass has already drawn
			// the bitmap through the matrix.
			if (mCurrentMode == MODE_ZOOM)
			{
				mImageMatrix.getValues(matrixValues);
			}
			else if (mCurrentMode == MODE_SELECT)
			{
				// One paint is shared by the helpers below, each of which sets the colour, alpha
				// or size it needs first.
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(Color.WHITE);
				p.setAlpha(255);

				// Dimming is drawn before the outline so the outline and grippers stay bright over
				// it.
				if (mDrawInverseRectangles)
				{
					drawInverseRectangles(canvas, mSelectRect, p);
				}

				drawSelectionRectangleOnCanvas(canvas, mSelectRect, p);

				if (mDrawData)
				{
					drawDataOnCanvas(canvas, p);
				}

				if (mDrawTextMode)
				{
					drawTextOnCanvas(canvas, mSelectRect, p);
				}
				if (mOverlayMode)
				{
					drawBitmapOnCanvas(canvas, mOverlayBitmap, mSelectRect);
				}
			}
		}
		catch (Exception ee)
		{

		}
	}

	/**
	 * Darkens everything outside the selection with four translucent black bands: full-height
	 * strips left and right of it, plus strips above and below it that span only its width.
	 */
	private void drawInverseRectangles(Canvas canvas, Rect selectRect, Paint p)
	{
		try
		{
			p.setColor(Color.BLACK);
			// Alpha 100 of 255 darkens the image while leaving it visible.
			p.setAlpha(100);

			// create 4 rectangles surrounding this rectangle

			Rect r1 = new Rect(0,0,selectRect.left, canvas.getHeight());
			Rect r2 = new Rect(selectRect.right, 0 , canvas.getWidth(), canvas.getHeight());
			Rect r3 = new Rect(selectRect.left, 0, selectRect.right, selectRect.top);
			Rect r4 = new Rect(selectRect.left, selectRect.bottom, selectRect.right, canvas.getHeight());

			canvas.drawRect(r1,p);
			canvas.drawRect(r2,p);
			canvas.drawRect(r3,p);
			canvas.drawRect(r4,p);

			canvas.save();
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Draws the selection border, an optional rule-of-thirds grid and the four corner grippers,
	 * with a heavier border in the gripper colour while the rectangle is being dragged.
	 */
	private void drawSelectionRectangleOnCanvas(Canvas canvas, Rect selectRect, Paint p)
	{
		p.setAlpha(255);
		p.setColor(Color.WHITE);
		Point p1 = new Point(selectRect.left, selectRect.top);
		Point p2 = new Point(selectRect.right, selectRect.top);
		Point p3 = new Point(selectRect.left, selectRect.bottom);
		Point p4 = new Point(selectRect.right, selectRect.bottom);

		if (mDragging)
		{
			p.setColor(mGripperColor);
			p.setStrokeWidth(3.5f);
			canvas.drawLine(p1.x, p1.y, p3.x, p3.y, p);
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, p);
			canvas.drawLine(p2.x, p2.y, p4.x, p4.y, p);
			canvas.drawLine(p3.x, p3.y, p4.x, p4.y, p);
			p.setStrokeWidth(1f);
		}
		else
		{
			canvas.drawLine(p1.x, p1.y, p3.x, p3.y, p);
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, p);
			canvas.drawLine(p2.x, p2.y, p4.x, p4.y, p);
			canvas.drawLine(p3.x, p3.y, p4.x, p4.y, p);
		}

		if (mDrawGrid)
		{
			int iRows = 3;
			int iCols = 3;
			// Integer division splits the rectangle into thirds; for a height of 90 the interval
			// is 30, giving lines at 30 and 60 pixels below the top edge.
			int iRowInterval = selectRect.height() / iRows;
			int iColumnInterval = selectRect.width() / iCols;

			// Starting at 1 and stopping before the count draws only the inner lines, since the
			// outer edges are already drawn.
			for (int iter = 1; iter < iRows; iter++)
			{
				canvas.drawLine(p1.x, p1.y + (iter * iRowInterval), p2.x, p2.y + (iter * iRowInterval), p);
			}
			for (int iter = 1; iter < iCols; iter++)
			{
				canvas.drawLine(p1.x + (iter * iColumnInterval), p1.y, p3.x + (iter * iColumnInterval), p3.y, p);
			}
		}

		if (mDrawBoundingCircles)
		{
			// Dragging shows the highlighted gripper on all four corners; resizing shows plain
			// grippers plus rings on the grabbed corner; otherwise plain grippers only.
			if (mDragging)
			{
				canvas.drawBitmap(mCropGripperBitmapHighlighted, p1.x - cropGripperWidthDifference, p1.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmapHighlighted, p2.x - cropGripperWidthDifference, p2.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmapHighlighted, p3.x - cropGripperWidthDifference, p3.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmapHighlighted, p4.x - cropGripperWidthDifference, p4.y - cropGripperHeightDifference, p);
			}

			else if (mAnchorTouch)
			{
				p.setColor(mGripperColor);
				canvas.drawBitmap(mCropGripperBitmap, p1.x - cropGripperWidthDifference, p1.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmap, p2.x - cropGripperWidthDifference, p2.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmap, p3.x - cropGripperWidthDifference, p3.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmap, p4.x - cropGripperWidthDifference, p4.y - cropGripperHeightDifference, p);
				p.setStrokeWidth(3.5f);

				// highlight the selected point
				Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				highlightPaint.setColor(Color.WHITE);
				highlightPaint.setStyle(Paint.Style.STROKE);
				highlightPaint.setStrokeWidth(3.0f);

				// The grabbed corner gets a large white ring and a smaller ring in the gripper
				// colour drawn with the thicker stroke.
				if (mAnchorPoint == AREA_MOVE_POINT_ONE)
				{
					canvas.drawCircle(p1.x, p1.y,60 +3, highlightPaint);
					canvas.drawCircle(p1.x, p1.y,24 +3, p);
				}
				else if (mAnchorPoint == AREA_MOVE_POINT_TWO )
				{
					canvas.drawCircle(p2.x, p2.y,60 +3, highlightPaint);
					canvas.drawCircle(p2.x, p2.y,24 +3, p);
				}
				else if (mAnchorPoint == AREA_MOVE_POINT_THREE)
				{
					canvas.drawCircle(p3.x, p3.y,60 +3, highlightPaint);
					canvas.drawCircle(p3.x, p3.y,24 +3, p);
				}
				else if (mAnchorPoint == AREA_MOVE_POINT_FOUR)
				{
					canvas.drawCircle(p4.x, p4.y,60 +3, highlightPaint);
					canvas.drawCircle(p4.x, p4.y,24 +3, p);
				}


				// The shared paint is put back to the thin white setting after the highlight
				// rings.
				p.setStrokeWidth(1f);
				p.setColor(Color.WHITE);
			}
			else
			{
				// draw default grippers
				canvas.drawBitmap(mCropGripperBitmap, p1.x - cropGripperWidthDifference, p1.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmap, p2.x - cropGripperWidthDifference, p2.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmap, p3.x - cropGripperWidthDifference, p3.y - cropGripperHeightDifference, p);
				canvas.drawBitmap(mCropGripperBitmap, p4.x - cropGripperWidthDifference, p4.y - cropGripperHeightDifference, p);
			}
		}

		canvas.save();
	}

	/**
	 * Debug overlay showing the press and current points and the four rectangles in yellow at the
	 * top left, plus the selection size above its top edge.
	 */
	private void drawDataOnCanvas(Canvas canvas, Paint p)
	{
		p.setTextSize(12f);
		p.setColor(Color.YELLOW);
		canvas.drawText(  "Point Data: (" + mDefaultPoint.x + "," + mDefaultPoint.y + ")(" + mCurrentPoint.x + "," + mCurrentPoint.y + ")",10,10,p);
		canvas.drawText("Rectangles:(" + mCanvasRect.left + "," + mCanvasRect.top + "," + mCanvasRect.right + "," + mCanvasRect.bottom + ")(" 
				+ mImageRect.left +	"," + mImageRect.top +	"," + mImageRect.right +	"," + mImageRect.bottom + 
				")(" + mSelectRect.left + "," + mSelectRect.top + "," + mSelectRect.right +	"," + mSelectRect.bottom + ")",10,20,p);

		canvas.drawText("Extract Rectangle:(" + mExtractRect.left + "," + mExtractRect.top + "," + mExtractRect.right +	"," + mExtractRect.bottom + ")",10,30,p);

		// width - height on canvas
		dummyString = mSelectRect.width() + " x " + mSelectRect.height();
		// The size label is roughly centred by shifting it left by three pixels per character; for
		// a selection from 100 to 200 with label "100 x 100" (nine characters) it starts at x =
		// 150 - 27 = 123.
		canvas.drawText(dummyString, (mSelectRect.left + mSelectRect.right) / 2 - dummyString.length() * 3, mSelectRect.top - 12, p);

		canvas.save();
	}

	/**
	 * Draws the user's text at the selection's top-left corner, cut to the number of characters
	 * that fit the selection width.
	 */
	private void drawTextOnCanvas(Canvas canvas, Rect selectRect, Paint p)
	{
		p.setTextSize(mDrawTextFontSize);
		p.setColor(mDrawTextFontColour);
		p.setTypeface(mDrawTextFontTypeface);
		// breakText returns how many leading characters fit within the width, so the substring is
		// the visible prefix that getVisibleDrawTextString later returns.
		mVisibleDrawTextString = mDrawTextString.substring(0, p.breakText(mDrawTextString, true, mSelectRect.width(), null));
		// The baseline sits one font size below the top edge so the text is drawn inside the
		// rectangle.
		canvas.drawText(mVisibleDrawTextString, selectRect.left, selectRect.top + mDrawTextFontSize, p);

		canvas.save();
	}

	/**
	 * Stretches the whole overlay bitmap to fill the selection; a null or recycled bitmap is
	 * skipped.
	 */
	private void drawBitmapOnCanvas(Canvas canvas, Bitmap bitmap, Rect selectRect)
	{
		if (bitmap != null && bitmap.isRecycled() == false)
		{
			Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
			// The source rectangle covers the entire overlay, so its aspect follows the
			// selection's.
			mDummyRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, mDummyRect, selectRect, p);
			canvas.save();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int action;

		boolean returnStatus = true;

		// set matrix for image:
		mImageMatrix.getValues(matrixValues);
		setImageMatrix(mImageMatrix);	

		if ( mCurrentMode == MODE_ZOOM)
		{
			// The scale detector sees every zoom-mode event first so pinches update the matrix
			// through ScaleListener.
			mScaleDetector.onTouchEvent(ev);
			// Indices 2 and 5 of the 3x3 matrix values are the x and y translation.
			float xTrans = matrixValues[2];
			float yTrans = matrixValues[5];
			PointF curr = new PointF(ev.getX(), ev.getY());

			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				last.set(ev.getX(), ev.getY());
				start.set(last);
				mZoomMode = DRAG;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mZoomMode == DRAG)
				{
					float deltaX = 0, deltaY = 0;
					// get new dx and dy
					deltaX = curr.x - last.x;
					deltaY = curr.y - last.y;
					// keep the image inside the view while panning
					float scaleWidth = Math.round(origWidth * saveScale);
					float scaleHeight = Math.round(origHeight * saveScale);

					// On an axis where the scaled image is smaller than the view it does not
					// move; on the other it is kept inside the view as below.
					if (scaleWidth < width)
					{
						deltaX = 0;
						if (scaleHeight < height)
							deltaY = 0;
						else if (yTrans + deltaY > 0)
							deltaY = -yTrans;
						else if (yTrans + deltaY < -bottom)
							deltaY = -(bottom + yTrans);
					}
					else if (scaleHeight < height)
					{
						deltaY = 0;
						if (xTrans + deltaX > 0)
							deltaX = -xTrans;
						else if (xTrans + deltaX < -right)
							deltaX = -(right + xTrans);
					}
					else
					{

						// With the image larger than the view on both axes, translation is held
						// between zero and minus right or bottom; with right = 300 and xTrans =
						// -290, a delta of -20 becomes -10, stopping at -300.
						if (xTrans + deltaX > 0)
						{
							deltaX = -xTrans;
						}
						else
						{
							if (xTrans + deltaX < -right)
								deltaX = -(right + xTrans);
						}

						if (yTrans + deltaY > 0)
							deltaY = -yTrans;
						else if (yTrans + deltaY < -bottom)
							deltaY = -(bottom + yTrans);
					}

					mImageMatrix.postTranslate(deltaX, deltaY);
					// The last point advances only when a pan step is applied, so deltas stay
					// relative to the previous applied position.
					last.set(curr.x, curr.y);

				}

				break;
			case MotionEvent.ACTION_UP:
				mZoomMode = NONE;
				int xDiff = (int) Math.abs(curr.x - start.x);
				int yDiff = (int) Math.abs(curr.y - start.y);
				// CLICK doubles as a distance threshold: a lift less than 3 pixels from the press
				// on both axes counts as a click.
				if (xDiff < CLICK && yDiff < CLICK)
					performClick();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mZoomMode = NONE;
				break;
			}

			setImageMatrix(mImageMatrix);
			invalidate();    

		}

		else if ( mCurrentMode == MODE_SELECT )
		{		
			
			// Touches change the selection only while selection drawing is enabled.
			if (mDrawSelectShape)
			{
				int pointerIndex;
				int rawX;
				int rawY;
				int x, y;
					
				action = ev.getAction();
				switch (action & MotionEvent.ACTION_MASK)
				{
				case MotionEvent.ACTION_DOWN:
				{
					// A new press makes its first pointer the tracked pointer; later moves read
					// positions from that pointer.
					mActivePointerId = ev.getPointerId(0);
					float downX = ev.getX(mActivePointerId);
					float downY = ev.getY(mActivePointerId);
	
					actionDown(downX, downY);
					break;
				}
	
				case MotionEvent.ACTION_MOVE:
				{
					pointerIndex = ev.findPointerIndex(mActivePointerId);
	
					// get current touch positions
					rawX = (int)ev.getX(pointerIndex);
					rawY = (int)ev.getY(pointerIndex);
	
					//calculate deltas
					x = rawX - mCurrentPoint.x;
					y = rawY - mCurrentPoint.y;
	
					actionMove(rawX,rawY,x,y);
	
					break;
				}
	
				case MotionEvent.ACTION_POINTER_UP:
				{
					// The masked bits give the index of the pointer that lifted; if it was the
					// tracked one, tracking switches to the other index so moves stay continuous.
					pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					int pointerId = ev.getPointerId(pointerIndex);
					if (pointerId == mActivePointerId) {
						int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						mActivePointerId = ev.getPointerId(newPointerIndex);
					}
					break;
				}
	
				case MotionEvent.ACTION_CANCEL:
					mActivePointerId = INVALID_POINTER_ID;
				
					break;
					
				case MotionEvent.ACTION_UP:		
					// Lifting the finger ends both resizing and dragging, which also restores the
					// normal border and gripper look on the next draw.
					mActivePointerId = INVALID_POINTER_ID;
					mDragging = false;
					mAnchorTouch = false;
					break;
				}
			}
			
			// refresh canvas
			invalidate();
			// Select-mode events also go to the gesture detector for double-tap handling, and its
			// result becomes the return value; since the listener's onDown returns true, the press
			// is reported as handled.
			returnStatus = this.mGestureDetector.onTouchEvent(ev);
		}

		return returnStatus;
	}

	/**
	 * Applies one move step: resizes from the grabbed corner, or translates the whole rectangle,
	 * keeping it inside mImageRect.
	 */
	private void actionMove(float eventPositionX, float eventPositionY, int xDirectionDelta, int yDirectionDelta)
	{
		// move set of delta x, and delta y vertices
		// do boundary checks and also consider ratio

		mCurrentPoint.set((int) eventPositionX,	(int) eventPositionY); // update current point
		double ratio = mRatio;
		int dx = 0, dy = 0;

		if (mAnchorTouch) // expand or shrink selection rectangle
		{
			// Moves that stay within the gripper radius of the press point are ignored entirely.
			if (calculateDistance(mCurrentPoint, mDefaultPoint) <= ANCHOR_POINT_GRIPPER_RADIUS)
			{
				return;
			}

			// decide which one of the 4 anchor panes need to be changed / manipulated

			switch (mAnchorPoint)
			{
			case AREA_MOVE_POINT_ONE:
				// Without a ratio each axis is checked alone; an edge that would leave the image
				// area is pinned to that area's edge instead.
				if (mSelectRatio == false) // ignore ratio
				{
					if (this.doesNotCrossBoundsX(mSelectRect, mImageRect, AREA_MOVE_POINT_ONE, xDirectionDelta))
					{
						mSelectRect.left += xDirectionDelta;
					}
					else
					{
						mSelectRect.left = mImageRect.left;
					}
					if (this.doesNotCrossBoundsY(mSelectRect, mImageRect, AREA_MOVE_POINT_ONE, yDirectionDelta))
					{
						mSelectRect.top += yDirectionDelta;
					}
					else
					{
						mSelectRect.top = mImageRect.top;
					}
				}
				else
				{					
					// enforce ratio, working with one delta value

					if (xDirectionDelta != 0) // implying movement is either in the x,y or both axes
					{
						// With a ratio one delta drives both axes; for corner one and a ratio of
						// 0.5, an x delta of -10 gives left -10 and top -5, growing up and left in
						// proportion.
						dx = dy = xDirectionDelta;
					}

					else
					{
						dx = dy = yDirectionDelta;
					}

					// use this ratio to obtain corresponding y or x delta
					dy = (int) (dy * ratio);

					// In ratio mode a step that would cross either edge is dropped whole rather
					// than clamped, so the proportion is not broken.
					if (this.doesNotCrossBounds(mSelectRect, mImageRect, AREA_MOVE_POINT_ONE, dx, dy))
					{
						mSelectRect.left += dx;
						mSelectRect.top += dy;
					}
				}
				break;

			case AREA_MOVE_POINT_TWO:
				if (mSelectRatio == false) // ignore ratio
				{
					if (this.doesNotCrossBoundsX(mSelectRect, mImageRect, AREA_MOVE_POINT_TWO, xDirectionDelta))
					{
						mSelectRect.right += xDirectionDelta;
					}
					else
					{
						mSelectRect.right = mImageRect.right;
					}
					if (this.doesNotCrossBoundsY(mSelectRect, mImageRect, AREA_MOVE_POINT_TWO, yDirectionDelta))
					{
						mSelectRect.top += yDirectionDelta;
					}
					else
					{
						mSelectRect.top = mImageRect.top;
					}
				}
				else
				{					
					// enforce ratio, working with one delta value

					if (xDirectionDelta != 0) // implying movement is either in the x,y or both axes
					{
						dx = xDirectionDelta;
						// The top-right corner grows right while the top rises, so the signs are
						// opposite; with ratio 0.5, x delta 10 gives right +10 and top -5.
						dy = dx * -1;
					}

					else
					{
						dy = yDirectionDelta;
						dx = dy * -1;

					}

					// use this ratio to obtain corresponding y or x delta
					dy = (int) (dy * ratio);

					if (this.doesNotCrossBounds(mSelectRect, mImageRect, AREA_MOVE_POINT_TWO, dx, dy))
					{
						mSelectRect.right += dx;
						mSelectRect.top += dy;
					}
				}
				break;

			case AREA_MOVE_POINT_THREE:
				if (mSelectRatio == false) // ignore ratio
				{
					if (this.doesNotCrossBoundsX(mSelectRect, mImageRect, AREA_MOVE_POINT_THREE, xDirectionDelta))
					{
						mSelectRect.left += xDirectionDelta;
					}
					else
					{
						mSelectRect.left = mImageRect.left;
					}
					if (this.doesNotCrossBoundsY(mSelectRect, mImageRect, AREA_MOVE_POINT_THREE, yDirectionDelta))
					{
						mSelectRect.bottom += yDirectionDelta;
					}
					else
					{
						mSelectRect.bottom = mImageRect.bottom;
					}
				}
				else
				{					
					// enforce ratio, working with one delta value

					if (xDirectionDelta != 0) // implying movement is either in the x,y or both axes
					{
						dy = dx = xDirectionDelta;
					}
					else
					{
						// For the bottom-left corner a y-only move is negated here and again
						// below; with ratio 0.5, a y delta of 6 gives left -6 and bottom +3.
						dy = dx = yDirectionDelta * -1;
					}

					// use this ratio to obtain corresponding y or x delta
					dy = (int) (dy * ratio * -1);

					if (this.doesNotCrossBounds(mSelectRect, mImageRect, AREA_MOVE_POINT_THREE, dx, dy))
					{
						mSelectRect.left += dx;
						mSelectRect.bottom += dy;
					}
				}
				break;

			case AREA_MOVE_POINT_FOUR:

				if (mSelectRatio == false) // ignore ratio
				{
					if (this.doesNotCrossBoundsX(mSelectRect, mImageRect, AREA_MOVE_POINT_FOUR, xDirectionDelta))
					{
						mSelectRect.right += xDirectionDelta;
					}
					else
					{
						mSelectRect.right = mImageRect.right;
					}
					if (this.doesNotCrossBoundsY(mSelectRect, mImageRect, AREA_MOVE_POINT_FOUR, yDirectionDelta))
					{
						mSelectRect.bottom += yDirectionDelta;
					}
					else
					{
						mSelectRect.bottom = mImageRect.bottom;
					}
				}
				else
				{					
					// enforce ratio, working with one delta value

					if (xDirectionDelta != 0) // implying movement is either in the x,y or both axes
					{
						dy = dx = xDirectionDelta;
					}
					else
					{
						dy = dx = yDirectionDelta;
					}

					// use this ratio to obtain corresponding y or x delta
					dy = (int) (dy * ratio);

					if (this.doesNotCrossBounds(mSelectRect, mImageRect, AREA_MOVE_POINT_FOUR, dx, dy))
					{
						mSelectRect.right += dx;
						mSelectRect.bottom += dy;
					}
				}
				break;
			}

			// Keeps the selection at least AREA_TOUCH_ERROR pixels tall; if that pushes the bottom
			// past the image, the rectangle shifts up instead. Example: top 200 and image bottom
			// 220 give bottom 240, overflow -20, so bottom 220 and top 180.
			if (mSelectRect.height() < AREA_TOUCH_ERROR)
			{				
				mSelectRect.bottom = mSelectRect.top + AREA_TOUCH_ERROR;
				if (mSelectRect.bottom > mImageRect.bottom)
				{
					int dy1 = mImageRect.bottom - mSelectRect.bottom;	
					mSelectRect.bottom = mImageRect.bottom;
					mSelectRect.top += dy1 ;
				}
			}
			if (mSelectRect.width() < AREA_TOUCH_ERROR)
			{
				mSelectRect.right = mSelectRect.left + AREA_TOUCH_ERROR;
				if (mSelectRect.right > mImageRect.right)
				{
					int dx1 = mImageRect.right - mSelectRect.right;	
					mSelectRect.right = mImageRect.right;
					mSelectRect.left += dx1;
				}
			}
		}

		else if (mDragging) // drag selection rectangle
		{
			// Each axis moves only if the whole rectangle stays inside the image area on that
			// axis; otherwise that axis is left unchanged for this step, so a drag along an edge
			// still slides on the other axis.
			int dmvLeft = mSelectRect.left + xDirectionDelta;
			int dmvTop = mSelectRect.top + yDirectionDelta;

			if (dmvLeft >= mImageRect.left
					&& dmvLeft + mSelectRect.width() <= mImageRect.right)
			{
				mSelectRect.offsetTo(dmvLeft, mSelectRect.top);
			}
			if (dmvTop >= mImageRect.top
					&& dmvTop + mSelectRect.height() <= mImageRect.bottom)
			{
				mSelectRect.offsetTo(mSelectRect.left, dmvTop);
			}
		}
	}

	/**
	 * Starts a touch: records the press point and decides between resizing a corner and dragging
	 * the whole rectangle.
	 */
	private void actionDown(float downX, float downY)
	{
		mCurrentPoint.set((int) downX, (int) downY);
		mDefaultPoint.set((int) downX, (int) downY);
		mAnchorTouch = false;
		mDragging = false;

		Point point2 = new Point(mCurrentPoint.x, mCurrentPoint.y);

		Point p1 = new Point(mSelectRect.left, mSelectRect.top);
		Point p2 = new Point(mSelectRect.right, mSelectRect.top);
		Point p3 = new Point(mSelectRect.left, mSelectRect.bottom);
		Point p4 = new Point(mSelectRect.right, mSelectRect.bottom);


		// Corners are tested in order one to four, and the first within ANCHOR_POINT_RADIUS wins,
		// which matters only when corners are closer together than twice that radius.
		if (calculateDistance(point2, p1) <= ANCHOR_POINT_RADIUS + TOUCH_TOLERANCE)
		{
			mAnchorTouch = true;
			mAnchorPoint = AREA_MOVE_POINT_ONE;
		}
		else if (calculateDistance(point2, p2) <= ANCHOR_POINT_RADIUS + TOUCH_TOLERANCE)
		{
			mAnchorTouch = true;
			mAnchorPoint = AREA_MOVE_POINT_TWO;
		}
		else if (calculateDistance(point2, p3) <= ANCHOR_POINT_RADIUS + TOUCH_TOLERANCE)
		{
			mAnchorTouch = true;
			mAnchorPoint = AREA_MOVE_POINT_THREE;
		}
		else if (calculateDistance(point2, p4) <= ANCHOR_POINT_RADIUS + TOUCH_TOLERANCE)
		{
			mAnchorPoint = AREA_MOVE_POINT_FOUR;
			mAnchorTouch = true;
		}

		// A press inside the rectangle but off every corner drags it; a press outside it does
		// neither, and the moves that follow do nothing.
		if (mAnchorTouch == false && mSelectRect.contains(mDefaultPoint.x, mDefaultPoint.y))
		{
			mDragging = true;
		}

	}

	/**
	 * Checks whether moving the grabbed corner's horizontal edge by the delta keeps it inside the
	 * bounds: corners one and two test the top edge, three and four the bottom. An unknown corner
	 * value returns false.
	 */
	private boolean doesNotCrossBoundsY(Rect selectRect, Rect boundingRect, int pointValue, int yDirectionDelta)
	{
		boolean returnValue = true;
		if (pointValue == AREA_MOVE_POINT_ONE)
		{
			if (selectRect.top + yDirectionDelta < boundingRect.top)
				returnValue = false;
		}
		else if (pointValue == AREA_MOVE_POINT_TWO)
		{
			if (selectRect.top + yDirectionDelta < boundingRect.top)
				returnValue = false;
		}
		else if (pointValue == AREA_MOVE_POINT_THREE)
		{
			if (selectRect.bottom + yDirectionDelta > boundingRect.bottom)
				returnValue = false;
		}
		else if (pointValue == AREA_MOVE_POINT_FOUR)
		{
			if (selectRect.bottom + yDirectionDelta > boundingRect.bottom)
				returnValue = false;
		}
		else
		{
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Same check for the vertical edge: corners one and three test the left side, two and four the
	 * right.
	 */
	private boolean doesNotCrossBoundsX(Rect selectRect, Rect boundingRect, int pointValue, int xDirectionDelta)
	{
		boolean returnValue = true;
		if (pointValue == AREA_MOVE_POINT_ONE)
		{
			if (selectRect.left + xDirectionDelta < boundingRect.left)
				returnValue = false;
		}
		else if (pointValue == AREA_MOVE_POINT_TWO)
		{
			if (selectRect.right + xDirectionDelta > boundingRect.right)
				returnValue = false;
		}
		else if (pointValue == AREA_MOVE_POINT_THREE)
		{
			if (selectRect.left + xDirectionDelta < boundingRect.left)
				returnValue = false;
		}
		else if (pointValue == AREA_MOVE_POINT_FOUR)
		{
			if (selectRect.right + xDirectionDelta > boundingRect.right)
				returnValue = false;
		}
		else
		{
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * True only when both axes stay in bounds, used for ratio-locked resizing where x and y must
	 * change together.
	 */
	private boolean doesNotCrossBounds(Rect selectRect, Rect boundingRect, int pointValue, int xDirectionDelta, int yDirectionDelta)
	{
		if (doesNotCrossBoundsX(selectRect, boundingRect, pointValue, xDirectionDelta)
				&& doesNotCrossBoundsY(selectRect, boundingRect, pointValue, yDirectionDelta)) 
		{    	   
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The view always takes the full size offered by its parent.
		int newSpecWidth = MeasureSpec.getSize(widthMeasureSpec);
		int newSpecHeight = MeasureSpec.getSize(heightMeasureSpec);

		// create a rectangle on the dashboard
		mCanvasRect.set(0,0,newSpecWidth, newSpecHeight);
		setImageRectangle(); // set image rect from the canvas rect
		// A non-zero right and bottom edge show that a bitmap and a real size are both present, so
		// the selection can be centred.
		if (mImageRect.right != 0 && mImageRect.bottom != 0)
		{
			if (startFlag)
			{
				resetSelectionRectangle();		
				startFlag = false;
			}
		}    

		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		// get x and y scale bounding box
		float scaleX = (float) width / bitmapWidth;
		float scaleY = (float) height / bitmapHeight;
		float scale = Math.min(scaleX, scaleY);

		// set scaling based on minimum dimension
		mImageMatrix.setScale(scale, scale);
		setImageMatrix(mImageMatrix);
		saveScale = 1f;

		// Center the image
		redundantYSpace = (float) height - (scale * (float) bitmapHeight);
		redundantXSpace = (float) width - (scale * (float) bitmapWidth);
		redundantYSpace /= (float) 2;
		redundantXSpace /= (float) 2;

		mImageMatrix.postTranslate(redundantXSpace, redundantYSpace);

		origWidth = width - 2 * redundantXSpace;
		origHeight = height - 2 * redundantYSpace;
		// At saveScale 1 these bounds are zero or negative, so panning cannot move an image that
		// is not enlarged; in the example right is 0 and bottom is -150.
		right = width * saveScale - width - (2 * redundantXSpace * saveScale);
		bottom = height * saveScale - height - (2 * redundantYSpace * saveScale);

		setImageMatrix(mImageMatrix);
		setMeasuredDimension(newSpecWidth, newSpecHeight);
	}

	public Rect getImageRectangle()
	{
		return mImageRect;
	}

	/**
	 * Computes where a fit-centre draw places the bitmap in the view. For a 400x200 bitmap in a
	 * 300x300 view the image is wider (2 > 1), so the draw ratio is 0.5, the height 150 and the
	 * top (300 - 150) / 2 = 75, giving (0, 75, 300, 225).
	 */
	public void setImageRectangle()
	{
		double draw_left = 0;
		double draw_top = 0;
		double draw_right = 0;
		double draw_bottom = 0;

		// Without a bitmap the rectangle keeps its previous value.
		if (mBitmap != null)
		{
			// get image dimensions
			double image_ratio = (double) mBitmap.getWidth() / mBitmap.getHeight();

			// get bounding box dimensions  
			int surface_width = mCanvasRect.width();
			int surface_height = mCanvasRect.height();
			
			double surface_ratio = (double) surface_width / surface_height;

			// compute draw settings
			if (image_ratio > surface_ratio)
			{
				double image_draw_ratio = surface_ratio / image_ratio;

				draw_left = 0;
				draw_top = ((double) surface_height - (image_draw_ratio * surface_height)) / 2.0;
				draw_right = surface_width;
				draw_bottom = draw_top + (image_draw_ratio * surface_height);
			}
			else
			{
				double image_draw_ratio = image_ratio / surface_ratio;

				draw_top = 0;
				draw_left = ((double) surface_width - (image_draw_ratio * surface_width)) / 2.0;
				draw_bottom = surface_height;
				draw_right = draw_left + (image_draw_ratio * surface_width);
			}

			mImageRect.set(
					(int)draw_left,
					(int)draw_top,
					(int)draw_right,
					(int)draw_bottom
					);
		}
	}

	private void initializeObjects()
	{		
		mGestureDetector = new GestureDetector(getContext(), new GestureListener());	
		mCropGripperBitmap = getCropGripperBitmap();
		mCropGripperBitmapHighlighted = getCropGripperBitmapHighlighted();
		// Offsets are taken from the plain gripper; the highlighted one is drawn with the same
		// offsets.
		cropGripperWidthDifference = mCropGripperBitmap.getWidth() / 2;
		cropGripperHeightDifference = mCropGripperBitmap.getHeight() / 2;
		
		mScaleDetector = new ScaleGestureDetector(getContext(),	 new ScaleListener());

		// Matrix values are read in onDraw and onTouchEvent, so the array must exist before the
		// first event.
		mImageMatrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
	}

	private Bitmap getCropGripperBitmapHighlighted()
	{
		return BitmapFactory.decodeResource(getResources(), R.drawable.crop_gripper_highlighted);
	}

	private Bitmap getCropGripperBitmap()
	{
		return BitmapFactory.decodeResource(getResources(), R.drawable.crop_gripper);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{    
		@Override
		public boolean onDown(MotionEvent event)
		{
			return true;
		}
			
		/**
		 * A double tap inside the selection recentres it in crop mode, or in text mode opens the
		 * text dialog; crop mode is checked first.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			float x = e.getX();
			float y = e.getY();

			// if touch is inside selection rectangle and cropMode true --> center crop
			if (mSelectRect.contains((int)x, (int)y))
			{
				if (mCropMode)
				{
					resetSelectionRectangle();
				}
				else if (mDrawTextMode)
				{
					showAlert();
				}
			}
			return true;
		}
	}

	/**
	 * Straight-line pixel distance between two points, used for the corner and dead-zone tests.
	 */
	private static double calculateDistance(Point point1, Point point2)
	{
		return Math.sqrt(((point1.x - point2.x) * (point1.x - point2.x)) + ((point1.y - point2.y) * (point1.y - point2.y)));
	}    

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{ 
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			if (mCurrentMode == MODE_ZOOM)
			{
				mZoomMode = ZOOM;
			}
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			if (mCurrentMode == MODE_ZOOM)
			{
				float scaleFactor = detector.getScaleFactor();
				float origScale = saveScale;
				saveScale *= scaleFactor;
				// When clamped, the factor is recomputed from the old scale; at saveScale 3 a
				// factor of 1.5 would reach 4.5, so saveScale becomes 4 and the factor 4/3.
				if (saveScale > maxScale)
				{
					saveScale = maxScale;
					scaleFactor = maxScale / origScale;
				}
				else if (saveScale < minScale)
				{
					saveScale = minScale;
					scaleFactor = minScale / origScale;
				}

				right = width * saveScale - width - (2 * redundantXSpace * saveScale);
				bottom = height * saveScale - height - (2 * redundantYSpace * saveScale);
				// While the image fits the view on an axis it is scaled around the view centre;
				// once larger on both axes it is scaled around the pinch focus.
				if (origWidth * saveScale <= width || origHeight * saveScale <= height)
				{
					mImageMatrix.postScale(scaleFactor, scaleFactor, width / 2, height / 2);
					if (scaleFactor < 1)
					{
						mImageMatrix.getValues(matrixValues);
						float x = matrixValues[Matrix.MTRANS_X];
						float y = matrixValues[Matrix.MTRANS_Y];
						if (scaleFactor < 1)
						{
							if (Math.round(origWidth * saveScale) < width)
							{
								// Only an image taller than the view (bottom > 0) has edges to
								// keep at the view border.
								if (bottom > 0 && y < -bottom)
									mImageMatrix.postTranslate(0, -(y + bottom));
								else if (bottom > 0 && y > 0)
									mImageMatrix.postTranslate(0, -y);
							}
							else
							{
								// For a horizontally overflowing image the x translation is pulled
								// back into the range from minus right to zero.
								if (x < -right)
									mImageMatrix.postTranslate(-(x + right), 0);
								else if (x > 0)
									mImageMatrix.postTranslate(-x, 0);
							}
						}
					}
				}
				else
				{
					mImageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
					mImageMatrix.getValues(matrixValues);
					float x = matrixValues[Matrix.MTRANS_X];
					float y = matrixValues[Matrix.MTRANS_Y];
					// Only shrinking can pull an edge inside the view, so growing needs no
					// correction.
					if (scaleFactor < 1)
					{
						if (x < -right)
							mImageMatrix.postTranslate(-(x + right), 0);
						else if (x > 0)
							mImageMatrix.postTranslate(-x, 0);
						if (y < -bottom)
							mImageMatrix.postTranslate(0, -(y + bottom));
						else if (y > 0)
							mImageMatrix.postTranslate(0, -y);
					}
				}            
			}
			return true;
		}
	}

	public String getDrawTextString()
	{
		return mDrawTextString;
	}

	public String getVisibleDrawTextString()
	{
		return mVisibleDrawTextString;
	}

	/**
	 * Opens a dialog prefilled with the current text; OK stores the edited text and redraws, while
	 * Cancel keeps the old text.
	 */
	public void showAlert()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

		alert.setTitle("Input Text");	

		// Set an EditText view to get user input 
		final EditText input = new EditText(getContext());
		input.setText(mDrawTextString);
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				mDrawTextString = input.getText().toString();
				invalidate();
			}
		});

		alert.setNegativeButton("Cancel",  null);

		alert.show();
	}

	public void setRatio(double ratio)
	{
		// A ratio of 2 stores 0.5, so the reset selection is 100 wide by 50 tall and resize y
		// deltas are half the x deltas.
		mRatio = (double) 1 / ratio;
	}

	public void enableRatio(boolean mode, double ratio)
	{
		mSelectRatio = mode;

		// A NaN ratio turns ratio locking off and leaves the previous factor stored.
		if (Double.isNaN(ratio))
		{
			mSelectRatio = false;
		}
		else
		{
			setRatio(ratio);
		}
	}

	/**
	 * Switches to select mode; zoom is undone first, and the gripper bitmaps are reloaded if an
	 * earlier disableSelection recycled them.
	 */
	public void enableSelection()
	{
		// disable zoom if enabled
		disableZoom();

		getAndSetSelectionBitmaps();

		// Without a bitmap the mode stays off, so selection needs setImageBitmap to have been
		// called first.
		if (mBitmap != null)
		{
			mDrawSelectShape = true;
			mCurrentMode = MODE_SELECT;
			setScaleType(ScaleType.FIT_CENTER);
		}
		invalidate();    // causes on re-draw to get called
	}

	public void enableCropping()
	{
		mCropMode = true;
		enableSelection(); 
	}

	/**
	 * Text mode shows no dimming or grid but keeps the grippers so the text box can still be
	 * resized; a false argument does nothing.
	 */
	public void enableTextAddition(boolean textAdditionMode)
	{
		if (textAdditionMode)
		{
			mDrawInverseRectangles = false;
			mDrawTextMode = true;
			mDrawGrid = false;
			mDrawBoundingCircles = true;			
			enableSelection();
		}
	}

	/**
	 * The overlay bitmap is recycled by disableSelection, so the caller should not use it after
	 * that call.
	 */
	public void enableOverlayMode(Bitmap overlayBitmap)
	{
		if (overlayBitmap != null)
		{
			mOverlayBitmap = overlayBitmap;
			mOverlayMode = true;
			mDrawInverseRectangles = false;
			mDrawGrid = false;
			mDrawBoundingCircles = true;
			enableSelection();
		}
	}

	/**
	 * Resets every selection option to its default and recycles the gripper and overlay bitmaps;
	 * enableSelection reloads the grippers but not the overlay.
	 */
	public void disableSelection()
	{
		mCurrentMode = MODE_NONE;	
		mDrawSelectShape = false;
		mCropMode = false;
		mDrawTextMode = false;
		mDrawInverseRectangles = true;
		mDrawGrid = true;
		mOverlayMode = false;
		invalidate();

		// free images
		if (mCropGripperBitmap != null)
		{
			mCropGripperBitmap.recycle();
			mCropGripperBitmap = null;
		}
		if (mCropGripperBitmapHighlighted != null)
		{
			mCropGripperBitmapHighlighted.recycle();
			mCropGripperBitmapHighlighted = null;
		}
		if (mOverlayBitmap != null)
		{
			mOverlayBitmap.recycle();
			mOverlayBitmap = null;
		}
	}

	/**
	 * Selection is turned off first, then the shared matrix drives drawing through the MATRIX
	 * scale type.
	 */
	public void enableZoom()
	{
		disableSelection();
		mCurrentMode = MODE_ZOOM;
		setImageMatrix(mImageMatrix);
		setScaleType(ScaleType.MATRIX);
		invalidate();
	}

	public void disableZoom()
	{
		mCurrentMode = MODE_NONE;
		// A fresh identity matrix is given to the view, so mImageMatrix keeps its last zoom state
		// in case zoom is enabled again.
		setImageMatrix(new Matrix());
		setScaleType(ScaleType.FIT_CENTER);
		invalidate();
	}

	private void getAndSetSelectionBitmaps()
	{
		if (mCropGripperBitmap == null)
		{
			mCropGripperBitmap = getCropGripperBitmap();
		}
		if (mCropGripperBitmapHighlighted == null)
		{
			mCropGripperBitmapHighlighted = getCropGripperBitmapHighlighted();
		}
	}

	/**
	 * A null font falls back to the default typeface in normal style.
	 */
	public void setTextAdditionStyle(Utilities.Font drawTextFont, int drawTextFontColour, int drawTextFontSize)
	{
		if (drawTextFont != null)
		{
			mDrawTextFontTypeface = Typeface.create(drawTextFont.mTypeface, drawTextFont.mStyle);
		}
		else
		{
			mDrawTextFontTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		}

		mDrawTextFontColour = drawTextFontColour;
		mDrawTextFontSize = drawTextFontSize;
		invalidate();
	}

	public void setDrawTextString(String drawTextString)
	{
		mDrawTextString = drawTextString;
	}

	/**
	 * Puts a 100-pixel-wide selection in the centre of the image area, its height set by the ratio
	 * when locking is on. For image area (0, 75, 300, 225) and no ratio: left 0 + 150 - 50 = 100,
	 * top 75 + 75 - 50 = 100, giving (100, 100, 200, 200).
	 */
	public void resetSelectionRectangle()
	{
		if (mBitmap != null)
		{
			if (mSelectRatio == true)
			{
				mSelectRect.set(0, 0, 100, (int) (100 * mRatio));
			}
			else
			{
				mSelectRect.set(0, 0, 100, 100);
			}
			int width = mSelectRect.width();
			int height = mSelectRect.height();
			mSelectRect.left = mImageRect.left + ((mImageRect.width() / 2) - (mSelectRect.width() / 2));
			mSelectRect.top = mImageRect.top + ((mImageRect.height() / 2) - (mSelectRect.height() / 2));
			mSelectRect.right = mSelectRect.left + width;
			mSelectRect.bottom = mSelectRect.top + height;
			invalidate();
		}
	}

	/**
	 * Returns the selection as fractions of the image area, in the order left, top, right, bottom;
	 * for example (0.2, 0.2, 0.7, 0.7). Returns null outside select mode or without a bitmap.
	 */
	public double[] getSelectionBoundRatios()
	{
		double[] result = null;

		if (mDrawSelectShape == true)
		{
			// redraw canvas
			invalidate();

			// set extract rectangle
			mExtractRect.setIntersect(mImageRect, mSelectRect);

			if (mBitmap != null)
			{
				double r0 = Math.abs((double)(mImageRect.left - mExtractRect.left) / (double)mImageRect.width());  // getLeft
				double r1 = Math.abs((double)(mImageRect.top - mExtractRect.top) / (double)mImageRect.height());		// getTop
				double r2 = Math.abs((double)(mExtractRect.right - mImageRect.left) / (double)mImageRect.width()); // getRight			
				double r3 = Math.abs((double)(mExtractRect.bottom - mImageRect.top) / (double)mImageRect.height());	// getBottom

				result = new double[] {r0,r1,r2,r3};			
			}
		}

		return result;
	}

	/**
	 * Crops the shown bitmap to the selection and displays the result. Continuing the 400x200
	 * example with overlap (60, 105, 210, 180): the fractions are 0.2, 0.2, 0.7 and 0.7, giving
	 * pixels 80, 40, 280 and 140, so a 200x100 piece starting at (80, 40) is cut.
	 */
	public void extractSelection()
	{
		if (mDrawSelectShape)
		{
			// redraw canvas
			invalidate();

			// set extract rectangle
			mExtractRect.setIntersect(mImageRect, mSelectRect);

			//debug
			Logs.i(TAG, "Extract:(" + mExtractRect.left + "," + mExtractRect.top + "," + mExtractRect.right 
					+	"," + mExtractRect.bottom + ")");

			if (mBitmap != null)
			{
				// upscale the extracted area using the ratio of the original image to that of the image rectangle
				// ratios

				double r0 = (double)(mImageRect.left - mExtractRect.left) / (double)mImageRect.width();  // getLeft
				double r1 = (double)(mImageRect.top - mExtractRect.top) / (double)mImageRect.height();		// getTop
				double r2 = (double)(mExtractRect.right - mImageRect.left) / (double)mImageRect.width(); // getRight			
				double r3 = (double)(mExtractRect.bottom - mImageRect.top) / (double)mImageRect.height();	// getBottom

				int a0 = Math.abs((int)(mBitmap.getWidth() * r0));
				int a1 = Math.abs((int)(mBitmap.getHeight() * r1));
				int a2 = Math.abs((int)(mBitmap.getWidth() * r2));
				int a3 = Math.abs((int)(mBitmap.getHeight() * r3));

				// Log
				Logs.i(TAG, "Raw Ratio Double:" + r0 + ":" + r1 + ":" + r2 + ":" + r3); 
				Logs.i(TAG, "int Ratio:" + a0 + ":" + a1 + ":" + a2 + ":" + a3); 

				try
				{
					Bitmap b = Bitmap.createBitmap(mBitmap, a0,a1, a2 - a0, a3 - a1);
					// The cropped bitmap replaces mBitmap, so later extractions and ratios refer
					// to the cropped image.
					setImageBitmap(b);
				}
				catch (Exception ex)
				{
					Logs.e(TAG, getContext().getString(R.string.error_unable_to_set_image));
				}         
			}
			invalidate();
		}
	}
}
