/*
 * Checks FiltersEngine.applyFilters filter by filter through run, which filters a copy and returns
 * its pixels row by row, against expected colours on bitmaps small enough to trace by hand. Grey
 * rows, coded images that record each pixel's source position, and plain white canvases expose
 * per-pixel maths, neighbourhood reads, geometry, dithering, histograms, colour presets, frames,
 * overlays, operations and regions. A final test starts the main screen and checks the filter
 * catalogue it loads into FiltersEngine.GlobalFilters.
 */
package com.quavitra.FiltersEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quavitra.CameraStudio.Lite.CameraStudioPlusActivity;

/**
 * Each filter group through FiltersEngine.applyFilters, called as EffectsAdapterImageManager calls it
 * (a mutable ARGB_8888 copy, editing true), on small bitmaps whose results follow filters.md.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersEngineTest {

    private static Bitmap bitmap(int w, int h, int... colours) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stride is w, so colours must hold w * h values in row order.
        b.setPixels(colours, 0, w, 0, 0, w, h);
        return b;
    }

    private static int[] run(int id, Bitmap src, double[] coords, long[] values) {
        // Copies src first, so the caller's bitmap stays unchanged and can feed several runs; null
        // coords filter the whole image and null values use the filter's defaults.
        Bitmap out = FiltersEngine.applyFilters(RuntimeEnvironment.getApplication(), src.copy(Bitmap.Config.ARGB_8888, true), coords, id, values, true);
        int[] p = new int[out.getWidth() * out.getHeight()];
        // Uses the result's own size, which can differ from the source's, as with operation 10001.
        out.getPixels(p, 0, out.getWidth(), 0, 0, out.getWidth(), out.getHeight());
        return p;
    }

    private static int[] greys(int... v) {
        int[] c = new int[v.length];
        for (int i = 0; i < v.length; i++) c[i] = Color.rgb(v[i], v[i], v[i]);
        return c;
    }

    /** A w x h image whose pixel (x, y) is rgb(20x, 20y, 0), so a result tells where it was sampled. */
    private static Bitmap coded(int w, int h) {
        int[] c = new int[w * h];
        // Pixel (3, 1) becomes rgb(60, 20, 0); channels stay within 255 only while w and h are at
        // most 13.
        for (int i = 0; i < c.length; i++) c[i] = Color.rgb(i % w * 20, i / w * 20, 0);
        return bitmap(w, h, c);
    }

    private static int at(int x, int y) {
        return Color.rgb(x * 20, y * 20, 0);
    }

    @Test
    public void perPixelFilters() {
        Bitmap b = bitmap(2, 1, Color.rgb(200, 100, 50), Color.argb(255, 10, 20, 30));
        // The 124 matches the weighted grey 0.299 * 200 + 0.587 * 100 + 0.114 * 50 = 124.2, and 18
        // likewise comes from (10, 20, 30).
        assertArrayEquals(new int[]{Color.rgb(124, 124, 124), Color.rgb(18, 18, 18)}, run(1, b, null, null));
        // Each channel is 255 minus the source value: 255 - 200 = 55.
        assertArrayEquals(new int[]{Color.rgb(55, 155, 205), Color.rgb(245, 235, 225)}, run(2, b, null, null));
        assertArrayEquals(new int[]{Color.rgb(31, 186, 31), Color.rgb(4, 27, 4)}, run(3, b, null, null));
        assertEquals(Color.rgb(164, 146, 114), run(5, b, null, null)[0]);
        assertEquals(Color.rgb(124, 62, 62), run(10, b, null, null)[0]);
        assertEquals(Color.rgb(170, 85, 85), run(21, b, null, null)[0]);
        // slider values: gamma 50, brightness 10 with contrast 20, RGB balance; gamma with none is 25 (no change)
        assertEquals(Color.rgb(225, 159, 112), run(13, b, null, new long[]{50})[0]);
        assertEquals(Color.rgb(200, 100, 50), run(13, b, null, null)[0]);
        assertEquals(Color.rgb(224, 105, 45), run(24, b, null, new long[]{10, 20})[0]);
        assertEquals(Color.rgb(255, 90, 80), run(23, b, null, new long[]{60, -10, 30})[0]);
    }

    @Test
    public void neighbourhoodFiltersReadAnUnchangedCopyAndClampAtEdges() {
        Bitmap row = bitmap(5, 1, greys(0, 10, 20, 30, 60));
        // A box average with clamped edges: pixel 0 is (0 + 0 + 10) / 3 = 3 and pixel 3 is (20 +
        // 30 + 60) / 3 = 36, truncated; pixel 1 stays 10 only because it reads the original 0, not
        // the new 3.
        assertArrayEquals(greys(3, 10, 20, 36, 50), run(16, row, null, null));
        assertArrayEquals(greys(3, 10, 20, 36, 50), run(34, row, null, null));
        // Three times the centre minus both neighbours, clamped: pixel 3 is 90 - 20 - 60 = 10, and
        // pixel 0 is 0 - 0 - 10, clamped to 0.
        assertArrayEquals(greys(0, 10, 20, 10, 90), run(22, row, null, null));
        // The largest neighbour for 17 and the smallest for 19, with each end pixel repeated past
        // the edge.
        assertArrayEquals(greys(10, 20, 30, 60, 60), run(17, row, null, null));
        assertArrayEquals(greys(0, 0, 10, 20, 30), run(19, row, null, null));
        assertArrayEquals(greys(215, 175, 175, 95, 135), run(14, row, null, null));
        assertArrayEquals(greys(0, 10, 20, 30, 60), run(48, row, null, null));
    }

    @Test
    public void geometryFiltersSampleTheSourceElsewhere() {
        int[] tile = run(29, coded(4, 4), null, null);
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++) assertEquals(at(x % 2 * 2, y % 2 * 2), tile[y * 4 + x]);
        int[] pinch = run(26, coded(5, 5), null, null), twirl = run(27, coded(5, 5), null, null);
        // Pinch and twirl keep the centre (2, 2) in place but fetch other pixels from elsewhere;
        // pinch, for example, puts source (0, 2) at (1, 2).
        assertEquals(at(0, 2), pinch[2 * 5 + 1]);
        assertEquals(at(2, 0), pinch[5 + 2]);
        assertEquals(at(2, 2), pinch[2 * 5 + 2]);
        assertEquals(at(3, 1), twirl[5 + 2]);
        assertEquals(at(0, 0), twirl[0]);
        int[] skew = run(218, coded(4, 10), null, null);
        // Skew shifts the lower rows sideways: the bottom-left pixel comes from (1, 9), while the
        // top-left stays put.
        assertEquals(at(1, 9), skew[9 * 4]);
        assertEquals(at(0, 0), skew[0]);
    }

    @Test
    public void ditherFiltersGiveBlackAndWhite() {
        Bitmap row = bitmap(4, 1, greys(100, 100, 100, 100));
        // An even grey of 100 turns into different black-and-white patterns under Floyd Steinberg
        // (44) and under 38.
        assertArrayEquals(greys(0, 255, 0, 0), run(44, row, null, null));
        assertArrayEquals(greys(0, 0, 255, 0), run(38, row, null, null));
        int[] bayer = run(37, bitmap(4, 4, greys(128, 128, 128, 128, 128, 128, 128, 128, 128, 128, 128, 128, 128, 128, 128, 128)), null, null);
        int white = 0;
        for (int c : bayer) white += c == Color.WHITE ? 1 : 0;
        // Mid grey over a 4 x 4 ordered pattern turns exactly half the pixels white, white at (0,
        // 0) and black at (1, 0).
        assertEquals(8, white);
        assertEquals(Color.WHITE, bayer[0]);
        assertEquals(Color.BLACK, bayer[1]);
    }

    @Test
    public void histogramFilters() {
        Bitmap row = bitmap(4, 1, greys(50, 60, 150, 200));
        // A linear stretch of 50..200 onto 0..255: 60 becomes (60 - 50) * 255 / 150 = 17, and 150
        // becomes 170.
        assertArrayEquals(greys(0, 17, 170, 255), run(4, row, null, null));
        // Equalisation spaces the four distinct levels evenly: 0, 85, 170, 255.
        assertArrayEquals(greys(0, 85, 170, 255), run(6, row, null, null));
        assertArrayEquals(greys(180, 189, 230, 243), run(216, row, null, null));
        assertArrayEquals(greys(63, 73, 163, 213), run(50, row, null, null));
        // auto contrast stretches Y's range and maps every channel the same way
        assertArrayEquals(new int[]{Color.rgb(0, 0, 0), Color.rgb(255, 255, 255)},
                run(51, bitmap(2, 1, Color.rgb(50, 50, 50), Color.rgb(150, 150, 150)), null, null));
    }

    @Test
    public void colourPresetsBlendTowardTheirColourByTheGivenValue() {
        // For grey world below, the channel means are 150, 100 and 75, averaging 108.3; red scales
        // by 108.3 / 150, so 200 becomes 144, and blue scales by 108.3 / 75, so 50 becomes 72.
        Bitmap b = bitmap(2, 1, Color.rgb(200, 100, 50), Color.rgb(100, 100, 100));
        assertEquals(Color.rgb(221, 52, 27), run(60, b, null, null)[0]);
        // A value of 100 pushes the blend almost all the way to the preset colour; the default
        // gives the milder (221, 52, 27).
        assertEquals(Color.rgb(243, 5, 5), run(60, b, null, new long[]{100})[0]);
        // Dark Green and Medium Purple blend toward the same colour as 172 (hue 214, saturation 155)
        assertArrayEquals(run(172, b, null, null), run(188, b, null, null));
        assertArrayEquals(run(172, b, null, null), run(202, b, null, null));
        // colour balance with no values: grey world
        assertArrayEquals(new int[]{Color.rgb(144, 108, 72), Color.rgb(72, 108, 144)}, run(52, b, null, null));
    }

    @Test
    public void everyFrameBordersTheImage() {
        // The expected top-left colours of frames 50001 to 50006, in order, without alpha.
        int[] colours = {0xBF1D1D, 0xBAF224, 0x1DBF75, 0x244AF2, 0xBF1DB0, 0xF26F24};
        int[] white = new int[60 * 45];
        java.util.Arrays.fill(white, Color.WHITE);
        Bitmap b = bitmap(60, 45, white);
        for (int i = 0; i < 6; i++) {
            int[] p = run(50001 + i, b, null, null);
            // The corner takes the frame colour made opaque, while the centre pixel (30, 22) stays
            // white.
            assertEquals(0xFF000000 | colours[i], p[0]);
            assertEquals(Color.WHITE, p[22 * 60 + 30]);
        }
        // With editing false, the very bitmap passed in is returned, not a new one.
        assertSame(b, FiltersEngine.applyFilters(RuntimeEnvironment.getApplication(), b, null, 50001, null, false));
    }

    @Test
    public void everyOverlayIsDrawnOverTheImageOrIntoTheGivenBox() {
        int[] white = new int[40 * 40];
        java.util.Arrays.fill(white, Color.WHITE);
        Bitmap b = bitmap(40, 40, white);
        List<Integer> seen = new ArrayList<>();
        // Each of the 27 overlays leaves the corner white and gives the centre a non-white colour
        // that no earlier overlay produced.
        for (int id = 60001; id <= 60027; id++) {
            int[] p = run(id, b, null, null);
            assertEquals(Color.WHITE, p[0]);
            assertNotEquals(Color.WHITE, p[20 * 40 + 20]);
            assertEquals(false, seen.contains(p[20 * 40 + 20]));
            seen.add(p[20 * 40 + 20]);
        }
        // The box {0.5, 0.5, 1, 1} is the bottom-right quarter: (10, 10) lies outside it and stays
        // white, and (30, 30) inside it takes the overlay.
        Bitmap out = FiltersEngine.applyFilters(RuntimeEnvironment.getApplication(), b, new double[]{0.5, 0.5, 1, 1}, 60001, null, false);
        assertEquals(Color.WHITE, out.getPixel(10, 10));
        assertEquals(0xFF58BF1D, out.getPixel(30, 30));
    }

    @Test
    public void operationsRotateMirrorSquareAndDarkenTheCorners() {
        Bitmap b = bitmap(2, 1, Color.RED, Color.BLUE);
        // On the 2 x 1 red-blue image, 10005 keeps the order, while 10006 to 10008 each swap the
        // two pixels.
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, run(10005, b, null, null));
        assertArrayEquals(new int[]{Color.BLUE, Color.RED}, run(10006, b, null, null));
        assertArrayEquals(new int[]{Color.BLUE, Color.RED}, run(10007, b, null, null));
        assertArrayEquals(new int[]{Color.BLUE, Color.RED}, run(10008, b, null, null));
        // Squaring the 2 x 1 image leaves a single pixel.
        assertEquals(1, run(10001, b, null, null).length);
        int[] grey = new int[16 * 16];
        java.util.Arrays.fill(grey, Color.rgb(200, 200, 200));
        int[] pin = run(10000, bitmap(16, 16, grey), null, null);
        // Corner darkening leaves the top-left darker than the centre (8, 8).
        assertEquals(true, Color.red(pin[0]) < Color.red(pin[8 * 16 + 8]));
        // A photo over the 480,000 pixel budget comes down to the budget, not below it.
        Bitmap photo = FiltersEngine.applyFilters(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888), null, 10000, null, true);
        // 1600 x 1200 is 1,920,000 pixels, four times the budget, so each side halves to 800 x
        // 600, exactly 480,000.
        assertEquals("800x600", photo.getWidth() + "x" + photo.getHeight());
    }

    @Test
    public void onlyTheGivenRegionChangesAndItIsTheFiltersImage() {
        Bitmap row = bitmap(4, 2, greys(0, 0, 90, 90, 10, 10, 90, 90));
        // From half the width to the full width, over every row: columns 2 and 3 here.
        double[] right = {0.5, 0, 1, 1};
        // Inside the region 90 inverts to 165; columns 0 and 1 keep their 0 and 10.
        assertArrayEquals(greys(0, 0, 165, 165, 10, 10, 165, 165), run(2, row, right, null));
        // the box blur clamps at the region's edge: the region holds only 90s
        assertArrayEquals(greys(0, 0, 90, 90, 10, 10, 90, 90), run(16, row, right, null));
        // With no region, pixel (2, 0) averages its clamped 3 x 3 neighbourhood: row 0's 0, 90, 90
        // twice plus row 1's 10, 90, 90 gives 550, and 550 / 9 = 61.
        assertEquals(Color.rgb(61, 61, 61), run(16, row, null, null)[2]);
    }

    @Test
    public void filtersXmlLoadsEveryFilterAtStartUp() {
        // Starting the main screen loads the filter definitions into the static GlobalFilters that
        // the loops below read.
        Robolectric.setupActivity(CameraStudioPlusActivity.class);
        Map<String, List<Integer>> got = new LinkedHashMap<>();
        Map<Integer, Filter> byId = new LinkedHashMap<>();
        for (FilterCategory c : FiltersEngine.GlobalFilters.filterCategory) {
            List<Integer> ids = new ArrayList<>();
            for (Filter f : c.filter) {
                ids.add(f.getId());
                byId.put(f.getId(), f);
            }
            got.put(c.getName(), ids);
        }
        assertEquals("[Basic, Adjustments, Artistic, Blur, Sharpen, Distort, Dither, Stylize, Noise, Morphology, Histogram, Vintage, "
                + "Warming, Cooling, Tint, Frames, Overlays, Operations]", got.keySet().toString());
        // Ids keep catalogue order, not numeric order, so 208 comes second.
        assertEquals("[30, 208, 31, 32, 33]", got.get("Artistic").toString());
        List<Integer> all = new ArrayList<>();
        // Eight ranges totalling 258 ids; since the map holds each id once, an equal size plus
        // containsAll means the loaded ids are exactly these.
        int[][] ranges = {{1, 59}, {60, 208}, {210, 219}, {221, 221}, {10000, 10001},
                {10005, 10008}, {50001, 50006}, {60001, 60027}};
        for (int[] r : ranges) for (int i = r[0]; i <= r[1]; i++) all.add(i);
        assertEquals(all.size(), byId.size());
        assertEquals(true, byId.keySet().containsAll(all));
        assertEquals("Floyd Steinberg Dither", byId.get(44).getName());
        assertEquals("Deep Red", byId.get(63).getName());
        assertEquals("SLIDER_GAMMA_SUPPORTED", byId.get(13).getSliderType());
        assertEquals("SLIDER_CONTRAST_BRIGHTNESS_SUPPORTED", byId.get(24).getSliderType());
        assertEquals("SLIDER_WARM_COOL_SUPPORTED", byId.get(221).getSliderType());
        assertEquals("SLIDER_TINT_SUPPORTED", byId.get(219).getSliderType());
        // Id 1 has no slider but allows area selection, while the frame and operation checked
        // below cannot be limited to an area.
        assertEquals(null, byId.get(1).getSliderType());
        assertEquals(false, byId.get(1).isSliderSupported());
        assertEquals(true, byId.get(1).isSelectAreaSupported());
        assertEquals(false, byId.get(50001).isSelectAreaSupported());
        assertEquals(false, byId.get(10000).isSelectAreaSupported());
    }
}
