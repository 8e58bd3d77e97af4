/*
 * Applies one filter, chosen by an int id, to an Android Bitmap. applyFilters walks a long if-else
 * chain on the id. Most branches run one or more native passes on the bitmap itself. The frame,
 * overlay and geometry branches instead hand the bitmap to JavaFilters and return whatever bitmap
 * comes back. In a chained branch the native passes run in sequence on the same bitmap, so each
 * pass sees the previous pass's output and the order of calls decides the look. Optional
 * fractional coordinates are turned into pixels once and given to every applyFilter call. The
 * first element of values, or 50, feeds the colour-balance presets. The native library loads when
 * the class initialises, and an Exception during filtering is logged and answered with the source
 * bitmap.
 */
package com.quavitra.FiltersEngine;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavitra.Utilities.Logs;

import java.util.List;

import quavitra.CameraStudio.Lite.Constants;

/**
 * Every member is static, so callers use the class without creating an instance, and the public
 * fields are plain shared statics with no locking around them.
 */
public class FiltersEngine {
    /**
     * Log tag passed to Logs.e in the catch block of applyFilters.
     */
    private static final String TAG = "FiltersEngine";
    public static List<Filter> currentFilterList = null;
    public static Filters GlobalFilters;

    /**
     * Runs filter id currentFilter on src and returns the bitmap to show. For native branches that
     * bitmap is src itself; for JavaFilters branches it is whatever JavaFilters returns.
     * aRatioCoords is null or four fractions of width and height. values carries user settings
     * whose meaning depends on the branch. context and aWholeImage reach only the frame and
     * overlay branches.
     */
    public static Bitmap applyFilters(Context context, Bitmap src, double[] aRatioCoords, int currentFilter, long[] values, boolean aWholeImage) {
        // Native filters work in place, so the source stays the result unless a Java filter replaces it.
        Bitmap filteredBitmap = src;
        // Default strength for the colour-balance presets when values is null; it becomes the
        // third element of each three-element preset array. Example: values null with
        // FILTER_TINT_GOLD sends {35, 255, 50}.
        long edit = 50;
        // Holds the same reference as src, not a copy, so the native passes below write into the
        // caller's own bitmap.
        Bitmap mutableBitmap;
        // Pixel form of aRatioCoords; it is filled before any branch runs and is the array every
        // applyFilter call receives.
        int[] ratioCoords;

        try {
            mutableBitmap = src;
            // System.gc only asks the runtime to collect garbage, and nothing after this line
            // depends on a collection having happened.
            System.gc();

            // values[0] is read here for every branch, including those that never use edit. A
            // non-null but empty values array throws ArrayIndexOutOfBoundsException at the next
            // line, before any filter runs, so the catch returns src untouched.
            if (values != null) {
                // No clamping happens in Java: values {-500} with FILTER_WARMING_ORANGE sends {21,
                // 255, -500} to native code as it stands.
                edit = values[0];
            }

            // A new array is made on each call, so when aRatioCoords is null all four entries stay
            // 0, and those zeros are what the native passes receive.
            ratioCoords = new int[4];

            // Even indices are scaled by width and odd ones by height, truncated toward zero by
            // the int cast, then made non-negative. Example on an 800x600 bitmap: {0.25, 0.5,
            // -0.1, 1.0} becomes {200, 300, 80, 600}, since -0.1*800 is -80.0, which truncates to
            // -80 and abs turns into 80. An array shorter than four throws before any filter runs,
            // and src is returned.
            if (aRatioCoords != null) {
                // The cast runs before Math.abs, so on a 3-pixel-wide bitmap a fraction of 0.9999
                // gives (int)2.9997 = 2, not 3.
                ratioCoords[0] = Math.abs((int)(aRatioCoords[0] * mutableBitmap.getWidth()));
                ratioCoords[1] = Math.abs((int)(aRatioCoords[1] * mutableBitmap.getHeight()));
                // Nothing here orders the pairs, so index 2 may end up smaller than index 0 and
                // index 3 smaller than index 1; the values reach native code exactly as computed.
                ratioCoords[2] = Math.abs((int)(aRatioCoords[2] * mutableBitmap.getWidth()));
                ratioCoords[3] = Math.abs((int)(aRatioCoords[3] * mutableBitmap.getHeight()));
            }

            // Ids are compared with == in order and the first match wins, so if two Constants ids
            // ever shared a value, only the earlier branch could run.
            if (currentFilter == Constants.FILTER_ARTISTIC_PENSIL) {
                // Grayscale runs first with null values, then edge detection with {2} works on the
                // grayscale result; swapping the two calls would run edge detection on the colour
                // image instead.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_GRAYSCALE, null);
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_EDGE, new long[]{2});
            }
            else if (currentFilter == Constants.FILTER_ARTISTIC_PENSIL_COLOR) {
                // The edge pass matches the plain pencil branch, but it is preceded by erode
                // instead of grayscale. Erode gets an empty array here rather than null, and
                // native code receives those as different arguments.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_ERODE, new long[]{});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_EDGE, new long[]{2});
            }
            else if (currentFilter == Constants.FILTER_ARTISTIC_WOOD) {
                // Five passes in a fixed order: median noise reduction, two sharpen passes, a
                // brightness/contrast pass, then colour balance, each working on the bitmap the
                // previous pass left.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_NOISE_MEDIAN, new long[]{});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_SHARPEN, new long[]{});
                // The second sharpen call runs on the output of the first, so removing one call
                // changes the result.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_SHARPEN, new long[]{});
                // Both numbers are negative here, unlike the user-driven brightness/contrast
                // branch below, which defaults to {0, 0} when values is null.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_BRIGHTNESS_CONTRASTADJUSTMENT, new long[]{-10,-10});
                // This call sends four values, while every preset colour branch further down sends
                // three, so the native colour-balance filter receives arrays of both lengths.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{25,100,30,80});
            }
            else if (currentFilter == Constants.FILTER_ARTISTIC_WATERCOLOR) {
                // Erode takes {3} here and in the morphology branches, but an empty array in the
                // colour pencil and wood branches.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_ERODE, new long[]{3});
                // Two brightness/contrast passes, {0, 10} then {10, 0}, with the second working on
                // the first one's output instead of one call carrying both numbers.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_BRIGHTNESS_CONTRASTADJUSTMENT, new long[]{0,10});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_BRIGHTNESS_CONTRASTADJUSTMENT, new long[]{10,0});
            }
            else if (currentFilter == Constants.FILTER_RGBBALANCE) {
                // values needs at least three entries. With only two, values[2] throws while the
                // argument array is built, before the native call, so src comes back unfiltered.
                // Example: values {10, -5, 20} sends exactly {10, -5, 20}; edit also becomes 10
                // but is not used in this branch.
                if (values != null) {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_RGBBALANCE, new long[]{values[0],values[1],values[2]});
                } else {
                    // With values null the pass still runs, with three zeros.
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_RGBBALANCE, new long[]{0,0,0});
                }
            }
            else if (currentFilter == Constants.FILTER_BRIGHTNESS_CONTRASTADJUSTMENT) {
                // values needs at least two entries, or values[1] throws before the native pass
                // and src is returned. Extra entries are dropped: values {30, 40, 99} sends {30,
                // 40}.
                if (values != null) {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_BRIGHTNESS_CONTRASTADJUSTMENT, new long[]{values[0],values[1]});
                } else {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_BRIGHTNESS_CONTRASTADJUSTMENT, new long[]{0,0});
                }
            }
            else if (currentFilter == Constants.FILTER_GAMMACORRECTION) {
                // Only values[0] is forwarded, the same number already held in edit. With values
                // null the pass gets {25}, not the 50 that the colour presets use as their
                // default.
                if (values != null) {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_GAMMACORRECTION, new long[]{values[0]});
                } else {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_GAMMACORRECTION, new long[]{25});
                }
            }
            else if (currentFilter == Constants.FILTER_STYLIZE_GLOWINGEDGES) {
                // The find-edges result is inverted by the negative pass, and both passes get null
                // values.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_STYLIZE_FINDEDGES, null);
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, Constants.FILTER_NEGATIVE, null);
            }
            else if (currentFilter == Constants.FILTER_IMAGEMORPHOLOGY_OPENING) {
                // Erode with {3}, then dilate with null values: the usual erosion-then-dilation
                // order of a morphological opening.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ERODE, new long[]{3});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_DILATE, null);
            }
            else if (currentFilter == Constants.FILTER_IMAGEMORPHOLOGY_CLOSING) {
                // The same two passes as the opening branch with the same arguments, run in
                // reverse order; that order is the only difference between the two branches.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_DILATE, null);
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ERODE, new long[]{3});
            }
            else if (currentFilter == Constants.FILTER_BLUR_BLUR) {
                // Nine ones make the 3x3 kernel described by size 3 below, and the divisor 9
                // equals the kernel's sum; offset is 0.
                long [] kernel = {1,1,1,1,1,1,1,1,1};
                // Calls blurFilter directly instead of applyFilter, so neither ratioCoords nor
                // values reach this pass, and the blur has no region argument.
                blurFilter(mutableBitmap, kernel, 3, 9, 0);
            }
            else if (currentFilter == Constants.FILTER_WARMING_RED) {
                // From here to FILTER_COOLING_LIGHTCORAL, each WARMING, TINT and COOLING branch
                // makes one colour-balance pass with two fixed numbers followed by edit. Example:
                // values {80} sends {0, 245, 80} here, and values null sends {0, 245, 50}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 245, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_ORANGE) {
                // FILTER_TINT_ORANGE further down sends the same {21, 255, edit}, so for the same
                // bitmap, coordinates and edit both ids make an identical native call.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{21, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_YELLOW) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{42, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_DEEPRED) {
                // Differs from the red preset above by one in the first number and eight in the
                // second: {1, 253} against {0, 245}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{1, 253, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_SEPIA) {
                // Sepia and the next branch, FILTER_WARMING_BIEGE, pass exactly the same pair,
                // {25, 138}, so the two ids make identical calls.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{25, 138, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_BIEGE) {
                // FILTER_TINT_BIEGE uses {42, 142} instead, so editing this pair changes only the
                // warming variant.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{25, 138, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_BISQUE) {
                // FILTER_WARMING_DARKORANGE below sends the same {23, 255}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{23, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_BALANCEDALMOND) {
                // Shares its first number, 25, with the sepia and biege presets but pairs it with
                // 255.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{25, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_BROWN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 152, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_BURLYWOOD) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{24, 145, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_CHOCOLATE) {
                // With values {60} this sends {17, 191, 60}; with values null it sends {17, 191,
                // 50}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{17, 191, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_CORAL) {
                // FILTER_WARMING_ORANGERED below sends the same {11, 255}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{11, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_CORNSILK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{34, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_DARKGOLDENROD) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{30, 226, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_DARKMAGENTA) {
                // FILTER_WARMING_FUSCHIA below also sends {214, 255}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_DARKORANGE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{23, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_DARKORCHID) {
                // With values {0} this sends {198, 155, 0}; edit can be zero or negative, because
                // nothing in Java checks it.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{198, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_DARKVOILET18B) {
                // Differs from the dark orchid pair only by 199 against 198 in the first number
                // and 255 against 155 in the second.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{199, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_DEEPPINK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{233, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_FIREBRICK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 173, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_FUSCHIA) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_GOLD) {
                // FILTER_WARMING_MOCCASIN below sends the same {35, 255}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{35, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_GOLDENROD) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{30, 190, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_HOTPINK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{235, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_INDIANRED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 135, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_MAROON) {
                // A first number of 0 also appears in the red, brown, firebrick and indian red
                // presets, so only the second number, here 255, separates those five.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_MEDIUMVOILETRED) {
                // The second number, 105, is also used by the peru preset, though the first
                // numbers differ: 250 against 21.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{250, 105, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_MOCCASIN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{35, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_ORANGERED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{11, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_VOILETRED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{242, 152, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_PAPAYAWHIP) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{26, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_PERU) {
                // Shares the first number, 21, with the orange preset but sends 105 instead of 255
                // as the second.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{21, 105, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_SADDLEBROWN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{17, 194, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_SALMON) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{4, 238, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_TAN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{24, 112, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_TOMATO) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{6, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_VIOLET34A) {
                // The first number 214 appears in this group with three different second numbers:
                // 255, 194 here, and 155 in the magenta preset.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 194, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_YELLOWGREEN11) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{51, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_WARMING_MAGENTA) {
                // Magenta ends the WARMING group; the TINT group that follows repeats the same ids
                // with the prefix changed.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_RED) {
                // Up to FILTER_TINT_MAGENTA, each TINT branch sends the same pair as the WARMING
                // branch with the same colour name. The one exception is BIEGE, which uses {42,
                // 142} here instead of {25, 138}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 245, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_ORANGE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{21, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_YELLOW) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{42, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DEEPRED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{1, 253, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_SEPIA) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{25, 138, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_BIEGE) {
                // This is where the TINT and WARMING biege presets diverge, so the two ids give
                // different results for the same edit.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{42, 142, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_BISQUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{23, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_BALANCEDALMOND) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{25, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_BROWN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 152, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_BURLYWOOD) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{24, 145, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_CHOCOLATE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{17, 191, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_CORAL) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{11, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_CORNSILK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{34, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKGOLDENROD) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{30, 226, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKMAGENTA) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKORANGE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{23, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKORCHID) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{198, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKVOILET18B) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{199, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DEEPPINK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{233, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_FIREBRICK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 173, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_FUSCHIA) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_GOLD) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{35, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_GOLDENROD) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{30, 190, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_HOTPINK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{235, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_INDIANRED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 135, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_MAROON) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_MEDIUMVOILETRED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{250, 105, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_MOCCASIN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{35, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_ORANGERED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{11, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_VOILETRED) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{242, 152, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_PAPAYAWHIP) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{26, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_PERU) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{21, 105, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_SADDLEBROWN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{17, 194, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_SALMON) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{4, 238, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_TAN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{24, 112, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_TOMATO) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{6, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_VIOLET34A) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 194, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_YELLOWGREEN11) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{51, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_MAGENTA) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_BLUE) {
                // FILTER_TINT_BLUE, FILTER_TINT_DEEPBLUE, FILTER_TINT_NAVY and
                // FILTER_TINT_DARKBLUE all send {170, 255}, as do five COOLING branches below,
                // nine branches in total with identical calls.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DEEPBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_GREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_CYAN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{106, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_ALICEBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{148, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_ANTIQUEWHITE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{24, 198, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_AQUA) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_AQUAMARINE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{113, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_AZURE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_BLUEVOILET) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{192, 194, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_CADETBLUE) {
                // 65 is the smallest non-zero second number among the presets; only the two silver
                // branches go lower, with 0.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{129, 65, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_CHARTREUSE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{64, 225, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_CORNFLOWERBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{155, 202, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKCYAN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKGREEN) {
                // This pair matches the TINT magenta and medium purple presets, not
                // FILTER_COOLING_DARKGREEN, which sends {85, 255}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKSLATEGRAY) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 165, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DEEPSKYBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{139, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_FORESTGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_GREENYELLOW) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{60, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LAWNGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{64, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LEMONCHIFFON) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{38, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LIGHTGOLDENREODYELLOW) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{42, 204, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LIGHTGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 187, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LIGHTPINK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{250, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LIGHTSALMON) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{12, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LIGHTSEAGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{125, 177, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LIME) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_LIMEGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_MEDIUMPURPLE) {
                // Medium purple exists only in the TINT group; the COOLING group has no branch
                // with this name.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{214, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_MEDIUMSPRINGGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{111, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_NAVY) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_OLIVE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{45, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_SILVER) {
                // Only the two silver branches pass 0 as the second number; with values {40} this
                // sends {170, 0, 40}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 0, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_STEELBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{147, 112, edit});
            }
            else if (currentFilter == Constants.FILTER_TINT_DARKBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            } else if (currentFilter == Constants.FILTER_COOLING_BLUE) {
                // From here on, each COOLING branch whose colour name also appears under TINT
                // sends the same pair as that TINT branch, except DARKGREEN, which uses {85, 255}
                // here and {214, 155} there.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_VOILET) {
                // The violet preset sends {170, 255}, the same as the blue, deep blue, dark blue
                // and navy branches.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_DEEPBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_GREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_CYAN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{106, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_ALICEBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{148, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_ANTIQUEWHITE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{24, 198, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_AQUA) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_AQUAMARINE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{113, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_AZURE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_BLUEVOILET) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{192, 194, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_CADETBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{129, 65, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_CHARTREUSE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{64, 225, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_CORNFLOWERBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{155, 202, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_DARKBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_DARKCYAN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_DARKGREEN) {
                // Differs from FILTER_TINT_DARKGREEN's {214, 155}, so changing either leaves the
                // other as it is.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_DARKSLATEGRAY) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{127, 165, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_DEEPSKYBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{139, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_FORESTGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_GREENYELLOW) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{60, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LAWNGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{64, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LEMONCHIFFON) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{38, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LIGHTGOLDENREODYELLOW) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{42, 204, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LIGHTGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 187, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LIGHTPINK) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{250, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LIGHTSALMON) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{12, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LIGHTSEAGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{125, 177, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LIME) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_LIMEGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{85, 155, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_MINTCREAM) {
                // Mint cream appears only in the COOLING group and reuses the cyan pair {106,
                // 255}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{106, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_MEDIUMSPRINGGREEN) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{111, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_NAVY) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_OLIVE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{45, 255, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_SILVER) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{170, 0, edit});
            }
            else if (currentFilter == Constants.FILTER_COOLING_STEELBLUE) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{147, 112, edit});
            } else if (currentFilter == Constants.FILTER_COOLING_LIGHTCORAL) {
                // Light coral is the last colour preset and appears only in the COOLING group; it
                // shares the first number 0 with the red family of warming presets.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,Constants.FILTER_ADJUSTMENTS_COLORBALANCE, new long[]{0, 201, edit});
            }
            else if (currentFilter == Constants.FILTERS_FRAMES_ART) {
                // Frame branches skip native code. src, context and aWholeImage go to
                // JavaFilters.applyFrame, and the bitmap it returns replaces src as the result.
                // Frames receive no coordinates, so the pixel array built above plays no part on
                // this path.
                filteredBitmap = JavaFilters.applyFrame(context, src, Constants.FILTERS_FRAMES_ART, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_FRAMES_FLORAL) {
                // Each frame branch forwards the same id it matched, so the id is the only
                // difference between these six calls.
                filteredBitmap = JavaFilters.applyFrame(context, src, Constants.FILTERS_FRAMES_FLORAL, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_FRAMES_FUN) {
                filteredBitmap = JavaFilters.applyFrame(context, src, Constants.FILTERS_FRAMES_FUN, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_FRAMES_IMAGINATION) {
                filteredBitmap = JavaFilters.applyFrame(context, src, Constants.FILTERS_FRAMES_IMAGINATION, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_FRAMES_LEAVES) {
                filteredBitmap = JavaFilters.applyFrame(context, src, Constants.FILTERS_FRAMES_LEAVES, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_FRAMES_LIGHTS) {
                filteredBitmap = JavaFilters.applyFrame(context, src, Constants.FILTERS_FRAMES_LIGHTS, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BEAR) {
                // Overlays receive the raw aRatioCoords, so they get fractions, or null, rather
                // than the pixel array built above, along with context and aWholeImage.
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BEAR, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BIRDS) {
                // As with frames, each overlay branch forwards the id it matched, and the
                // arguments are otherwise identical from one overlay to the next.
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BIRDS, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BIRDS2) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BIRDS2, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BLOOD) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BLOOD, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BUBBLES) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BUBBLES, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BULLET) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BULLET, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BULLET2) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BULLET2, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_BUTTERFLY) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_BUTTERFLY, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_CLOUDS) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_CLOUDS, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_CLOUDS2) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_CLOUDS2, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_CRACKS) {
                // With aRatioCoords null, applyOverlay receives null here too, because nothing in
                // this method substitutes a default region for overlays.
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_CRACKS, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_DANGER) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_DANGER, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_FLOWER) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_FLOWER, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_GHOST) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_GHOST, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_GHOST2) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_GHOST2, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_GRASS) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_GRASS, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_HEARTS) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_HEARTS, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_ICE) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_ICE, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_KITTY) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_KITTY, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_LIGHTENING) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_LIGHTENING, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_MUSIC) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_MUSIC, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_PAPER) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_PAPER, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_SMOKE) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_SMOKE, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_SNOW) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_SNOW, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_TRACK) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_TRACK, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_WATER) {
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_WATER, aRatioCoords, aWholeImage);
            }
            else if (currentFilter == Constants.FILTERS_OVERLAYS_WATER2) {
                // Last overlay branch; ids after this one are geometry operations that take only
                // the bitmap and, for rotation, an angle.
                filteredBitmap = JavaFilters.applyOverlay(context, src, Constants.FILTERS_OVERLAYS_WATER2, aRatioCoords, aWholeImage);
            }

            else if (currentFilter == Constants.FILTER_OPERATION_LEFT) {
                // Only the sign of the angle separates LEFT, +90, from RIGHT, -90; the half turn
                // passes 180.
                filteredBitmap = JavaFilters.rotateBitmap(src, 90);
            }
            else if (currentFilter == Constants.FILTER_OPERATION_RIGHT) {
                filteredBitmap = JavaFilters.rotateBitmap(src, -90);
            }
            else if (currentFilter == Constants.FILTER_OPERATION_180) {
                filteredBitmap = JavaFilters.rotateBitmap(src, 180);
            }
            else if (currentFilter == Constants.FILTER_OPERATION_MIRROR) {
                // Mirror, square and pinhole take only src, with no coordinates, values, context
                // or aWholeImage.
                filteredBitmap = JavaFilters.mirrorBitmap(src);
            }
            else if (currentFilter == Constants.FILTER_SQUARE) {
                filteredBitmap = JavaFilters.squareFilter(src);
            }
            else if (currentFilter == Constants.FILTER_PINHOLE) {
                filteredBitmap = JavaFilters.pinholeFilter(src);
            } else {
                // Any id not matched above lands here and goes straight to native code with null
                // values, so user values are ignored on this path, although values[0] was still
                // read into edit. A new native filter id therefore needs a branch only if it takes
                // values or chained passes.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, currentFilter, null);
                // This is the same object as src. The other native branches rely on the initial
                // assignment of filteredBitmap to return it.
                filteredBitmap = mutableBitmap;
            }
            // A second request to collect, made only when no exception was thrown; the catch path
            // skips it.
            System.gc();
        } catch (Exception e) {
            // Only a fixed message is logged; the exception and the filter id are not included.
            Logs.e(TAG, "Unable to apply filter.");
            // A failed call hands back the input bitmap object rather than any partial JavaFilters
            // result.
            filteredBitmap = src;
        }

        // For native branches this is the same object the caller passed in, already rewritten by
        // the passes, so a caller that needs the original pixels must copy them before calling.
        return filteredBitmap;
    }

    public native static void shiftRgbFilter(Bitmap bmpSrc, long aRedShift, long aGreenShift, long aBlueShift);
    public native static void sharpenFilter(Bitmap bmpSrc, long[] kernel, long size, long divisor, long offset);
    /**
     * Used by the blur branch with a flat kernel array plus its side length, divisor and offset;
     * it takes no region and no destination bitmap.
     */
    public native static void blurFilter(Bitmap bmpSrc, long[] kernel, long size, long divisor, long offset);
    /**
     * Takes separate source and destination bitmaps, yet every call in applyFilters passes the
     * same bitmap as both, together with the pixel coordinates and an optional values array.
     */
    public native static void applyFilter(Bitmap aSrc, Bitmap aDst, int[] ratioCoords, int currentFilter, long[] values);

    static{
        // Runs once, when the class is initialised, so the library is loaded before any native
        // method above can be called; if it cannot be found, the load throws UnsatisfiedLinkError
        // and the class fails to initialise.
        System.loadLibrary("camerastudioplusfilters");
    }
}
