/*
 * Applies bitmap effects with the Android Canvas and Matrix APIs: frames and overlays decoded from
 * drawable resources by id, a square resize, a dark pinhole vignette, rotation and mirroring. Most
 * filters first pass the input through getDownscaledBitmapForJavaFiltering, which caps the pixel
 * area at 480,000, and then draw onto a mutable copy so the caller's bitmap is not drawn on.
 * Frames, and overlays spread over the whole image, decode their resource and hand it to the
 * two-argument applyFrame, which stretches it over that copy. The id lookups return null for any
 * id they have no branch for.
 */
package com.quavitra.FiltersEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import quavitra.CameraStudio.Lite.Constants;
import quavitra.CameraStudio.Lite.R;

public class JavaFilters 
{
	private static String TAG = "JavaFilters";
	/**
	 * When wholeImage is true, faceCoordinates is ignored and the overlay is stretched over the whole
	 * image, like a frame. Otherwise the overlay is drawn into the face box. faceCoordinates holds
	 * left, top, right and bottom as ratios of width and height. A null array leaves the box at
	 * 0,0,0,0, so no overlay pixels land on the image.
	 */
	public static Bitmap applyOverlay(Context parentContext, Bitmap workingBitmap, int overlayId, double[] faceCoordinates, boolean wholeImage)
	{
		if (wholeImage)
		{
			// The whole-image overlay is decoded with a larger sample size than the face-box
			// path's 3, so it comes out smaller, but applyFrame stretches it to the image size
			// anyway.
			Bitmap overlay = getOverlayBitmapFromId(parentContext, overlayId, 5);
			return applyFrame(workingBitmap, overlay);	
		}
		// Downsize the bitmap before applying the overlay (optimization)
		Bitmap tempBitmap = getDownscaledBitmapForJavaFiltering(workingBitmap);
		
		// Canvas needs a mutable bitmap, and when no downscaling happened tempBitmap is the
		// caller's own object, so drawing goes onto this copy instead.
		Bitmap bmOverlay = tempBitmap.copy(tempBitmap.getConfig(), true);
		
		int[] faceCoords = new int[4];
		// Each ratio is multiplied by the downscaled copy's size, not the original's, so the box
		// follows the bitmap being drawn on; with 0.25 and an 800 px wide copy, the left edge is
		// 200.
		if (faceCoordinates != null)
		{
			// Translate ratios into coordinates
			faceCoords[0] = Math.abs((int) (faceCoordinates[0]*bmOverlay.getWidth()));
			// The int cast truncates toward zero and Math.abs turns a negative result positive, so
			// a ratio of -0.1 on 800 px gives 80, not -80.
			faceCoords[1] = Math.abs((int) (faceCoordinates[1]*bmOverlay.getHeight()));
			faceCoords[2] = Math.abs((int) (faceCoordinates[2]*bmOverlay.getWidth()));
			faceCoords[3] = Math.abs((int) (faceCoordinates[3]*bmOverlay.getHeight()));
	    }

		// FILTER_BITMAP_FLAG smooths the overlay as it is scaled from its own size into the face
		// box.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		
		Canvas c = new Canvas(bmOverlay);
		Bitmap overlay = getOverlayBitmapFromId(parentContext, overlayId, 3);
		// The whole overlay is the source rectangle, so the full image is scaled into the face
		// box, whatever the box's aspect ratio.
		Rect overlayRect = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
		Rect faceRect = new Rect(faceCoords[0], faceCoords[1], faceCoords[2], faceCoords[3]);
		c.drawBitmap(overlay, overlayRect, faceRect, paint);
		// The saved canvas state is never restored, and saving does not change the pixels already
		// drawn.
		c.save();
		return bmOverlay;
	}
	
	/**
	 * With wholeImage false, the input is returned as is, without downscaling or copying.
	 */
	public static Bitmap applyFrame(Context parentContext, Bitmap workingBitmap, int filterId, boolean wholeImage)
    {
		if (wholeImage)
		{
			// The frame comes from getFrameBitmapFromId, which always decodes at sample size 4.
			Bitmap frame = getFrameBitmapFromId(parentContext, filterId);
			return applyFrame(workingBitmap, frame);
		}
		else
		{
			return workingBitmap;
		}
	    
    }
	
	// Frame filter ids run from 50001 to 50006
	public static Bitmap getFrameBitmapFromId(Context parentContext, int filterId)
	{
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Frames are decoded at a quarter of each side to save memory; applyFrame later stretches
        // them to the image size, so this only affects sharpness.
        bitmapOptions.inSampleSize = 4;
        if (filterId == Constants.FILTERS_FRAMES_ART)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_frames_art, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_FRAMES_FLORAL)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_frames_floral, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_FRAMES_FUN)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_frames_fun, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_FRAMES_IMAGINATION)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_frames_imagination, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_FRAMES_LEAVES)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_frames_leaves, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_FRAMES_LIGHTS)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_frames_lights, bitmapOptions);
		}
		else
		{
			// Ids outside the frame constants above reach this branch and give null.
			return null;
		}
	}
	
	// Overlay filter ids run from 60001 to 60027
	public static Bitmap getOverlayBitmapFromId(Context parentContext, int filterId, int size)
	{
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The caller picks the sample size: applyOverlay passes 5 for the whole image and 3 for a
        // face box.
        bitmapOptions.inSampleSize = size;
        if (filterId == Constants.FILTERS_OVERLAYS_BEAR)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_bear, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_BIRDS)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_birds, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_BIRDS2)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_birds2, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_BLOOD)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_blood, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_BUBBLES)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_bubbles, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_BULLET)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_bullet, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_BULLET2)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_bullet2, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_BUTTERFLY)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_butterfly, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_CLOUDS)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_clouds, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_CLOUDS2)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_clouds2, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_CRACKS)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_cracks, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_DANGER)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_danger, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_FLOWER)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_flower, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_GHOST)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_ghost, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_GHOST2)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_ghost2, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_GRASS)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_grass, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_HEARTS)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_hearts, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_ICE)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_ice, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_KITTY)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_kitty, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_LIGHTENING)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_lightening, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_MUSIC)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_music, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_PAPER)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_paper, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_SMOKE)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_smoke, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_SNOW)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_snow, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_TRACK)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_track, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_WATER)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_water, bitmapOptions);
		}
		else if (filterId == Constants.FILTERS_OVERLAYS_WATER2)
		{
			return BitmapFactory.decodeResource(parentContext.getResources(), R.drawable.filters_overlays_water2, bitmapOptions);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Shared by frames and whole-image overlays: downscale, copy, stretch the overlay to the
	 * copy's exact size, then draw it at the origin.
	 */
	public static Bitmap applyFrame(Bitmap workingBitmap,
			Bitmap overlay)
	{
		// Downsize the bitmap before applying frame (optimization)
		Bitmap tempBitmap = getDownscaledBitmapForJavaFiltering(workingBitmap);
		
		Bitmap bmOverlay = tempBitmap.copy(tempBitmap.getConfig(), true);
		
		// The overlay is scaled to the photo's size even if the aspect ratios differ, so a 400x300
		// overlay over an 800x600 copy becomes 800x600 and covers every pixel.
		overlay = Bitmap.createScaledBitmap(overlay, bmOverlay.getWidth(), bmOverlay.getHeight(), true);

		Canvas c = new Canvas(bmOverlay);
		// An identity matrix draws the overlay at 0,0 without scaling; with a null paint the
		// overlay's transparent areas let the photo show through.
		c.drawBitmap(overlay, new Matrix(), null);

		return bmOverlay;

	}
	
	/**
	 * The check is inclusive at both ends and depends only on the numeric order of the frame
	 * constants.
	 */
	public static boolean isFilterAFrame(int filterId)
	{
		return (Constants.FILTERS_FRAMES_ART <= filterId) && (filterId <= Constants.FILTERS_FRAMES_LIGHTS);
	}
	/**
	 * Same inclusive range check, using the first and last overlay constants.
	 */
	public static boolean isFilterAnOverlay(int filterId)
	{
		return (Constants.FILTERS_OVERLAYS_BEAR <= filterId) && (filterId <= Constants.FILTERS_OVERLAYS_WATER2);
	}
	
	/**
	 * A pixel-area budget, 1000 times 480, not a limit on either side.
	 */
	private static final int JAVA_FILTERS_MAX_SIZE = 1000*480;
	
	public static Bitmap getDownscaledBitmapForJavaFiltering(Bitmap workingBitmap)
	{
		int w = workingBitmap.getWidth();
	    int h = workingBitmap.getHeight();
	    int size = w*h;
	    double divider;
	    // An image at or under the budget is returned unchanged, as the same object.
	    if (size > JAVA_FILTERS_MAX_SIZE)
	    {
	    	// Each side is divided by the square root of the area ratio, so the area comes down to
	    	// the budget. 1600x1200 gives sqrt(1,920,000 / 480,000) = 2, so the result is 800x600.
	    	divider = Math.sqrt((double) size / JAVA_FILTERS_MAX_SIZE);
	    	// The int casts truncate, so the result can fall just below the budget: 1000x700 gives
	    	// divider about 1.2076, then 828x579, or 479,412 pixels.
	    	Bitmap temp = Bitmap.createScaledBitmap(workingBitmap, (int) (w/divider), (int) (h/divider), true);
	    	// The call only asks the runtime to collect garbage after the large allocation; it
	    	// does not wait for or force one.
	    	System.gc();
	    	workingBitmap = temp;
	    }
		return workingBitmap;
	}
	
	/**
	 * The image is scaled, not cropped, to a square whose side is the shorter side, so the longer
	 * side is squeezed: 800x600 becomes 600x600, with the width shrunk to three quarters.
	 */
	public static Bitmap squareFilter(Bitmap workingBitmap)
    {
		Bitmap downscaledBitmap = JavaFilters.getDownscaledBitmapForJavaFiltering(workingBitmap);
		if (downscaledBitmap.getWidth() < downscaledBitmap.getHeight())
		{
			return Bitmap.createScaledBitmap(downscaledBitmap, downscaledBitmap.getWidth(), downscaledBitmap.getWidth(), true);
		}
		else
			return Bitmap.createScaledBitmap(downscaledBitmap, downscaledBitmap.getHeight(), downscaledBitmap.getHeight(), true);
    }
	public static Bitmap pinholeFilter(Bitmap workingBitmap)
    {
		// Downsize the bitmap before filtering (optimization)
	    workingBitmap = getDownscaledBitmapForJavaFiltering(workingBitmap);
		Bitmap outputImage = workingBitmap.copy(workingBitmap.getConfig(), true);
		
		Canvas c = new Canvas(outputImage);
		
		
		// The gradient is centered and runs from transparent to black over twice the width, so the
		// corners get only part of the way to black; at a corner of an 800x600 image, 500 px from
		// the center, the alpha is about 500/1600, or 0.31.
		Shader radial = new RadialGradient(c.getWidth()/2, c.getHeight()/2, c.getWidth()*2, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
			
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(radial);
		// With a shader set, the paint's opaque black keeps the shader's alpha as it is.
		p.setColor(Color.BLACK);
		// On an opaque pixel, DARKEN with a black source scales the pixel's color by one minus the
		// gradient alpha, so the center, where the alpha is zero, keeps its color.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
		
		// The loop draws four times, and each pass multiplies by that factor again: at the 0.31
		// corner, 0.69 to the fourth power leaves about 0.23 of the original brightness.
		for (int i = 0; i <= 3; i++)
        	c.drawRect(0, 0, c.getWidth(), c.getHeight(), p);
		
		c.save();

		return outputImage;
    }
	
	/**
	 * Unlike the other filters this does not downscale; createBitmap fits the rotated bounds, so
	 * 90 degrees swaps width and height and other angles give a larger bitmap with empty corners.
	 */
	protected static Bitmap rotateBitmap(final Bitmap source, final int degree) {
		final Matrix matrix = new Matrix();
		matrix.postRotate(degree);

		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	protected static Bitmap mirrorBitmap(Bitmap src)
	{
		src = JavaFilters.getDownscaledBitmapForJavaFiltering(src);
		final Matrix matrixMirrorY = new Matrix();
	    // Negating the x scale flips the image left to right; createBitmap shifts the flipped
	    // result back into positive coordinates.
	    matrixMirrorY.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
	 
	    final Matrix matrixInverse = new Matrix();
	    // Concatenating onto a new identity matrix gives the same horizontal flip as
	    // matrixMirrorY.
	    matrixInverse.postConcat(matrixMirrorY);
	 
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrixInverse, true);
	}
}
