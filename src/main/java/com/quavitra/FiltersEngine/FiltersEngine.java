package com.quavitra.FiltersEngine;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavitra.Utilities.Logs;

import java.util.List;

/**
 * Maps filter ids to fixed native call sequences, or to JavaFilters helpers for frames, overlays
 * and geometry.
 */
public class FiltersEngine {
    private static final String TAG = "FiltersEngine";
    /**
     * Static, so a single list is shared by every caller in the process.
     */
    public static List<Filter> currentFilterList = null;
    public static Filters GlobalFilters;

    /**
     * Returns the filtered bitmap. For native filters this is src itself, changed in place. For
     * JavaFilters ids it is the bitmap those methods return. On a caught exception it is src.
     */
    public static Bitmap applyFilters(Context context, Bitmap src, double[] aRatioCoords, int currentFilter, long[] values, boolean anEditing) {
        // Native filters work in place, so the source stays the result unless a Java filter replaces it.
        Bitmap workFilter = src;
        // The fallback when values is null. It only matters for the presets that pass edit as a
        // third value to native filter 52.
        long edit = 50;
        // This is a second name for src, not a copy, so every native step below writes into the
        // caller's bitmap, which is passed as both source and destination.
        Bitmap mutableBitmap;
        int[] ratioCoords;

        try {
            mutableBitmap = src;
            // This is only a request to the runtime, and nothing below depends on a collection
            // actually happening.
            System.gc();

            // values[0] is read whenever values is non-null, for every preset. An empty array
            // throws here, is caught below, and returns src unchanged.
            if (values != null) {
                edit = values[0];
            }

            // Always allocated, so when aRatioCoords is null the native calls still get a
            // four-element array, all zeros.
            ratioCoords = new int[4];

            // aRatioCoords holds fractions of the bitmap, ordered width, height, width, height,
            // and needs at least four entries. Each value is scaled, truncated toward zero, then
            // made non-negative. For example, 0.25 on a width of 800 gives 200, and -0.1 on a
            // height of 600 gives -60, then 60.
            if (aRatioCoords != null) {
                ratioCoords[0] = Integer.valueOf(Math.abs((int)(aRatioCoords[0] * mutableBitmap.getWidth())));
                ratioCoords[1] = Integer.valueOf(Math.abs((int)(aRatioCoords[1] * mutableBitmap.getHeight())));
                ratioCoords[2] = Integer.valueOf(Math.abs((int)(aRatioCoords[0+2] * mutableBitmap.getWidth())));
                ratioCoords[3] = Integer.valueOf(Math.abs((int)(aRatioCoords[1+2] * mutableBitmap.getHeight())));
            }

            // Multi-step presets apply native filters in sequence on the same bitmap. The order of
            // the calls is part of the preset.
            if (currentFilter == 30) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 1, null);
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 14, new long[]{2});
            }
            else if (currentFilter == 208) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 19, new long[]{});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 14, new long[]{2});
            }
            else if (currentFilter == 32) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 48, new long[]{});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 22, new long[]{});
                // The second call to 22 runs on the output of the first, so removing one call
                // changes the result.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 22, new long[]{});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 24, new long[]{-10,-10});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 52, new long[]{25,100,30,80});
            }
            else if (currentFilter == 33) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 19, new long[]{3});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 24, new long[]{0,10});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 24, new long[]{10,0});
            }
            else if (currentFilter == 23) {
                // The caller's values must have at least three entries here. A shorter array
                // throws, and src is returned unchanged.
                if (values != null) {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 23, new long[]{values[0],values[1],values[2]});
                } else {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,23, new long[]{0,0,0});
                }
            }
            else if (currentFilter == 24) {
                // Needs at least two entries in values, and falls back to zeros when values is
                // null.
                if (values != null) {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,24, new long[]{values[0],values[1]});
                } else {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,24, new long[]{0,0});
                }
            }
            else if (currentFilter == 13) {
                if (values != null) {
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,13, new long[]{values[0]});
                } else {
                    // The null fallback here is 25, not the default of 50 held in edit.
                    applyFilter(mutableBitmap, mutableBitmap, ratioCoords,13, new long[]{25});
                }
            }
            else if (currentFilter == 47) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,46, null);
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, 2, null);
            }
            else if (currentFilter == 211) {
                // 211 and 212 run the same two native steps in opposite order. Each step reads the
                // output of the one before, so the two ids are not interchangeable.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,19, new long[]{3});
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,17, null);
            }
            else if (currentFilter == 212) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,17, null);
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,19, new long[]{3});
            }
            else if (currentFilter == 34) {
                // blurFilter takes no region argument, unlike applyFilter, so aRatioCoords has no
                // effect on this preset. The array is the 3x3 kernel of ones.
                long [] smeifk = {1,1,1,1,1,1,1,1,1};
                blurFilter(mutableBitmap, smeifk, 3, 9, 0);
            }
            else if (currentFilter == 60) {
                // This preset and the single-call presets up to 221 all call native filter 52 with
                // two fixed numbers plus edit. With values {30}, this call sends {0, 245, 30}.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 245, edit});
            }
            else if (currentFilter == 61) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{21, 255, edit});
            }
            else if (currentFilter == 62) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{42, 255, edit});
            }
            else if (currentFilter == 63) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{1, 253, edit});
            }
            else if (currentFilter == 64) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{25, 138, edit});
            }
            else if (currentFilter == 65) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{25, 138, edit});
            }
            else if (currentFilter == 66) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{23, 255, edit});
            }
            else if (currentFilter == 67) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{25, 255, edit});
            }
            else if (currentFilter == 68) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 152, edit});
            }
            else if (currentFilter == 69) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{24, 145, edit});
            }
            else if (currentFilter == 70) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{17, 191, edit});
            }
            else if (currentFilter == 71) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{11, 255, edit});
            }
            else if (currentFilter == 72) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{34, 255, edit});
            }
            else if (currentFilter == 73) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{30, 226, edit});
            }
            else if (currentFilter == 74) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 255, edit});
            }
            else if (currentFilter == 75) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{23, 255, edit});
            }
            else if (currentFilter == 76) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{198, 155, edit});
            }
            else if (currentFilter == 77) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{199, 255, edit});
            }
            else if (currentFilter == 78) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{233, 255, edit});
            }
            else if (currentFilter == 79) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 173, edit});
            }
            else if (currentFilter == 80) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 255, edit});
            }
            else if (currentFilter == 81) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{35, 255, edit});
            }
            else if (currentFilter == 82) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{30, 190, edit});
            }
            else if (currentFilter == 83) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{235, 255, edit});
            }
            else if (currentFilter == 84) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 135, edit});
            }
            else if (currentFilter == 85) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 255, edit});
            }
            else if (currentFilter == 86) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{250, 105, edit});
            }
            else if (currentFilter == 87) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{35, 255, edit});
            }
            else if (currentFilter == 88) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{11, 255, edit});
            }
            else if (currentFilter == 89) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{242, 152, edit});
            }
            else if (currentFilter == 90) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{26, 255, edit});
            }
            else if (currentFilter == 91) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{21, 105, edit});
            }
            else if (currentFilter == 92) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{17, 194, edit});
            }
            else if (currentFilter == 93) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{4, 238, edit});
            }
            else if (currentFilter == 94) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{24, 112, edit});
            }
            else if (currentFilter == 95) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{6, 255, edit});
            }
            else if (currentFilter == 96) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 194, edit});
            }
            else if (currentFilter == 97) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{51, 155, edit});
            }
            else if (currentFilter == 98) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 155, edit});
            }
            else if (currentFilter == 135) {
                // Many ids from 135 onward send the same fixed pair as an id in the 60 to 98
                // range. For the same edit value, those ids pass identical arguments to the native
                // code.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 245, edit});
            }
            else if (currentFilter == 136) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{21, 255, edit});
            }
            else if (currentFilter == 137) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{42, 255, edit});
            }
            else if (currentFilter == 138) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{1, 253, edit});
            }
            else if (currentFilter == 139) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{25, 138, edit});
            }
            else if (currentFilter == 140) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{42, 142, edit});
            }
            else if (currentFilter == 141) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{23, 255, edit});
            }
            else if (currentFilter == 142) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{25, 255, edit});
            }
            else if (currentFilter == 143) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 152, edit});
            }
            else if (currentFilter == 144) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{24, 145, edit});
            }
            else if (currentFilter == 145) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{17, 191, edit});
            }
            else if (currentFilter == 146) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{11, 255, edit});
            }
            else if (currentFilter == 147) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{34, 255, edit});
            }
            else if (currentFilter == 148) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{30, 226, edit});
            }
            else if (currentFilter == 149) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 255, edit});
            }
            else if (currentFilter == 150) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{23, 255, edit});
            }
            else if (currentFilter == 151) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{198, 155, edit});
            }
            else if (currentFilter == 152) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{199, 255, edit});
            }
            else if (currentFilter == 153) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{233, 255, edit});
            }
            else if (currentFilter == 154) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 173, edit});
            }
            else if (currentFilter == 155) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 255, edit});
            }
            else if (currentFilter == 156) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{35, 255, edit});
            }
            else if (currentFilter == 157) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{30, 190, edit});
            }
            else if (currentFilter == 158) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{235, 255, edit});
            }
            else if (currentFilter == 159) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 135, edit});
            }
            else if (currentFilter == 160) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 255, edit});
            }
            else if (currentFilter == 161) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{250, 105, edit});
            }
            else if (currentFilter == 219) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{35, 255, edit});
            }
            else if (currentFilter == 162) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{11, 255, edit});
            }
            else if (currentFilter == 163) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{242, 152, edit});
            }
            else if (currentFilter == 164) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{26, 255, edit});
            }
            else if (currentFilter == 165) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{21, 105, edit});
            }
            else if (currentFilter == 166) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{17, 194, edit});
            }
            else if (currentFilter == 167) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{4, 238, edit});
            }
            else if (currentFilter == 168) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{24, 112, edit});
            }
            else if (currentFilter == 169) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{6, 255, edit});
            }
            else if (currentFilter == 170) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 194, edit});
            }
            else if (currentFilter == 171) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{51, 155, edit});
            }
            else if (currentFilter == 172) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 155, edit});
            }
            else if (currentFilter == 173) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 174) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 175) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 255, edit});
            }
            else if (currentFilter == 176) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{106, 255, edit});
            }
            else if (currentFilter == 177) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{148, 255, edit});
            }
            else if (currentFilter == 178) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{24, 198, edit});
            }
            else if (currentFilter == 179) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 255, edit});
            }
            else if (currentFilter == 180) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{113, 255, edit});
            }
            else if (currentFilter == 181) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 255, edit});
            }
            else if (currentFilter == 182) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{192, 194, edit});
            }
            else if (currentFilter == 183) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{129, 65, edit});
            }
            else if (currentFilter == 184) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{64, 225, edit});
            }
            else if (currentFilter == 185) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{155, 202, edit});
            }
            else if (currentFilter == 187) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 255, edit});
            }
            else if (currentFilter == 188) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 155, edit});
            }
            else if (currentFilter == 189) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 165, edit});
            }
            else if (currentFilter == 190) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{139, 255, edit});
            }
            else if (currentFilter == 191) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 155, edit});
            }
            else if (currentFilter == 192) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{60, 255, edit});
            }
            else if (currentFilter == 193) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{64, 255, edit});
            }
            else if (currentFilter == 194) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{38, 255, edit});
            }
            else if (currentFilter == 195) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{42, 204, edit});
            }
            else if (currentFilter == 196) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 187, edit});
            }
            else if (currentFilter == 197) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{250, 255, edit});
            }
            else if (currentFilter == 198) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{12, 255, edit});
            }
            else if (currentFilter == 199) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{125, 177, edit});
            }
            else if (currentFilter == 200) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 255, edit});
            }
            else if (currentFilter == 201) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 155, edit});
            }
            else if (currentFilter == 202) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{214, 155, edit});
            }
            else if (currentFilter == 203) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{111, 255, edit});
            }
            else if (currentFilter == 204) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 205) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{45, 255, edit});
            }
            else if (currentFilter == 206) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 0, edit});
            }
            else if (currentFilter == 207) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{147, 112, edit});
            }
            else if (currentFilter == 186) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            } else if (currentFilter == 99) {
                // Ids 99 to 134 mostly repeat the fixed pairs used by 173 to 207.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 100) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 101) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 102) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 255, edit});
            }
            else if (currentFilter == 103) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{106, 255, edit});
            }
            else if (currentFilter == 104) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{148, 255, edit});
            }
            else if (currentFilter == 105) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{24, 198, edit});
            }
            else if (currentFilter == 106) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 255, edit});
            }
            else if (currentFilter == 107) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{113, 255, edit});
            }
            else if (currentFilter == 108) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 255, edit});
            }
            else if (currentFilter == 109) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{192, 194, edit});
            }
            else if (currentFilter == 110) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{129, 65, edit});
            }
            else if (currentFilter == 111) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{64, 225, edit});
            }
            else if (currentFilter == 112) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{155, 202, edit});
            }
            else if (currentFilter == 113) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 114) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 255, edit});
            }
            else if (currentFilter == 115) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 255, edit});
            }
            else if (currentFilter == 116) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{127, 165, edit});
            }
            else if (currentFilter == 117) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{139, 255, edit});
            }
            else if (currentFilter == 118) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 155, edit});
            }
            else if (currentFilter == 119) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{60, 255, edit});
            }
            else if (currentFilter == 120) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{64, 255, edit});
            }
            else if (currentFilter == 121) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{38, 255, edit});
            }
            else if (currentFilter == 122) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{42, 204, edit});
            }
            else if (currentFilter == 123) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 187, edit});
            }
            else if (currentFilter == 124) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{250, 255, edit});
            }
            else if (currentFilter == 125) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{12, 255, edit});
            }
            else if (currentFilter == 126) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{125, 177, edit});
            }
            else if (currentFilter == 127) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 255, edit});
            }
            else if (currentFilter == 128) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{85, 155, edit});
            }
            else if (currentFilter == 129) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{106, 255, edit});
            }
            else if (currentFilter == 130) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{111, 255, edit});
            }
            else if (currentFilter == 131) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 255, edit});
            }
            else if (currentFilter == 132) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{45, 255, edit});
            }
            else if (currentFilter == 133) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{170, 0, edit});
            }
            else if (currentFilter == 134) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{147, 112, edit});
            } else if (currentFilter == 221) {
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords,52, new long[]{0, 201, edit});
            }
            else if (currentFilter == 50001) {
                // Frame ids 50001 to 50006 are handled in Java. The returned bitmap is whatever
                // applyFrame gives back, and no native step runs on src.
                workFilter = JavaFilters.applyFrame(context, src, 50001, anEditing);
            }
            else if (currentFilter == 50002) {
                workFilter = JavaFilters.applyFrame(context, src, 50002, anEditing);
            }
            else if (currentFilter == 50003) {
                workFilter = JavaFilters.applyFrame(context, src, 50003, anEditing);
            }
            else if (currentFilter == 50004) {
                workFilter = JavaFilters.applyFrame(context, src, 50004, anEditing);
            }
            else if (currentFilter == 50005) {
                workFilter = JavaFilters.applyFrame(context, src, 50005, anEditing);
            }
            else if (currentFilter == 50006) {
                workFilter = JavaFilters.applyFrame(context, src, 50006, anEditing);
            }
            else if (currentFilter == 60001) {
                // Overlays get the raw fractional aRatioCoords, not the pixel ratioCoords computed
                // above, and their result replaces the source as the return value.
                workFilter = JavaFilters.applyOverlay(context, src, 60001, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60002) {
                workFilter = JavaFilters.applyOverlay(context, src, 60002, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60003) {
                workFilter = JavaFilters.applyOverlay(context, src, 60003, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60004) {
                workFilter = JavaFilters.applyOverlay(context, src, 60004, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60005) {
                workFilter = JavaFilters.applyOverlay(context, src, 60005, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60006) {
                workFilter = JavaFilters.applyOverlay(context, src, 60006, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60007) {
                workFilter = JavaFilters.applyOverlay(context, src, 60007, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60008) {
                workFilter = JavaFilters.applyOverlay(context, src, 60008, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60009) {
                workFilter = JavaFilters.applyOverlay(context, src, 60009, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60010) {
                workFilter = JavaFilters.applyOverlay(context, src, 60010, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60011) {
                workFilter = JavaFilters.applyOverlay(context, src, 60011, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60012) {
                workFilter = JavaFilters.applyOverlay(context, src, 60012, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60013) {
                workFilter = JavaFilters.applyOverlay(context, src, 60013, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60014) {
                workFilter = JavaFilters.applyOverlay(context, src, 60014, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60015) {
                workFilter = JavaFilters.applyOverlay(context, src, 60015, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60016) {
                workFilter = JavaFilters.applyOverlay(context, src, 60016, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60017) {
                workFilter = JavaFilters.applyOverlay(context, src, 60017, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60018) {
                workFilter = JavaFilters.applyOverlay(context, src, 60018, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60019) {
                workFilter = JavaFilters.applyOverlay(context, src, 60019, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60020) {
                workFilter = JavaFilters.applyOverlay(context, src, 60020, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60021) {
                workFilter = JavaFilters.applyOverlay(context, src, 60021, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60022) {
                workFilter = JavaFilters.applyOverlay(context, src, 60022, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60023) {
                workFilter = JavaFilters.applyOverlay(context, src, 60023, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60024) {
                workFilter = JavaFilters.applyOverlay(context, src, 60024, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60025) {
                workFilter = JavaFilters.applyOverlay(context, src, 60025, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60026) {
                workFilter = JavaFilters.applyOverlay(context, src, 60026, aRatioCoords, anEditing);
            }
            else if (currentFilter == 60027) {
                workFilter = JavaFilters.applyOverlay(context, src, 60027, aRatioCoords, anEditing);
            }

            else if (currentFilter == 10005) {
                // Rotation, mirror, square and pinhole ids ignore both the region and values.
                // Their returned bitmap becomes the result.
                workFilter = JavaFilters.rotateBitmap(src, 90);
            }
            else if (currentFilter == 10006) {
                workFilter = JavaFilters.rotateBitmap(src, -90);
            }
            else if (currentFilter == 10007) {
                workFilter = JavaFilters.rotateBitmap(src, 180);
            }
            else if (currentFilter == 10008) {
                workFilter = JavaFilters.mirrorBitmap(src);
            }
            else if (currentFilter == 10001) {
                workFilter = JavaFilters.squareFilter(src);
            }
            else if (currentFilter == 10000) {
                workFilter = JavaFilters.pinholeFilter(src);
            } else {
                // Any id not matched above is forwarded to the native filter unchanged, with null
                // values. Caller-supplied values therefore never reach the native code for these
                // ids, and how an unknown id behaves is up to the native library.
                applyFilter(mutableBitmap, mutableBitmap, ratioCoords, currentFilter, null);
                // This is the same object as src. The other native branches rely on the initial
                // assignment of workFilter to return it.
                workFilter = mutableBitmap;
            }
            System.gc();
        } catch (Exception e) {
            Logs.e(TAG, "Unable to apply filter.");
            // src is returned even when a multi-step preset fails partway, so it may already carry
            // the in-place changes from the steps that ran before the exception.
            workFilter = src;
        }

        return workFilter;
    }

    public native static void shiftRgbFilter(Bitmap bmpSrc, long aRedShift, long aGreenShift, long aBlueShift);
    public native static void sharpenFilter(Bitmap bmpSrc, long[] smeif, long smkdi, long smkdj, long normfactor);
    public native static void blurFilter(Bitmap bmpSrc, long[] smeif, long smkdi, long smkdj, long normfactor);
    /**
     * Every call in this class passes the same bitmap as aSrc and aDst.
     */
    public native static void applyFilter(Bitmap aSrc, Bitmap aDst, int[] ratioCoords, int currentFilter, long[] values);

    static{
        // Runs once, when the class is first initialized. If the library cannot be loaded, an
        // UnsatisfiedLinkError ends initialization, and later uses of the class fail with
        // NoClassDefFoundError.
        System.loadLibrary("camerastudioplusfilters");
    }
}
