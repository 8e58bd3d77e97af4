/*
 * Robolectric tests for the filters flow, from the main screen through the filters list and the
 * preview screen and back. Before each test the quicklist file is deleted and a 64x48 gradient
 * photo is imported through the main screen's photos button. `openFilters` and `openPreview` build
 * each screen from the intent its sender started. `apply` hands the preview's result to the
 * filters screen and then the filters screen's result to the main screen, as the app's own result
 * chain would. Effects are judged by comparing pixels of the working image file, the main bitmap
 * and the preview canvas.
 */
package quavitra.CameraStudio.Lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The filters jobs, each from the main screen with an imported image, through the filters screen
 * and the preview screen, results handed back as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * A small photo keeps the pixel loops cheap. `filtersScreen` holds the latest filters
     * controller so that a test can destroy it and open the screen again.
     */
    private static final int W = 64, H = 48;
    private CameraStudioPlusActivity main;
    private ActivityController<FiltersViewActivity> filtersScreen;

    @Before
    public void importImage() throws Exception {
        // The screens' background tasks run at once; their results arrive on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without the saved quicklist, each test starts with no stored choices unless it writes
        // one itself.
        new File(Constants.CSP_QUICKLIST_XML).delete();
        Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                // Red runs 40..166 across the width and green runs 60..201 down the height, with
                // blue fixed at 150. At (10, 10) the pixel is rgb(60, 90, 150).
                photo.setPixel(x, y, Color.rgb(40 + x * 2, 60 + y * 3, 150));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main = Robolectric.setupActivity(CameraStudioPlusActivity.class);
        main.findViewById(R.id.photosbutton).performClick();
        // The photos button's request is answered with the file URI, as a gallery app would.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void browseCategoriesEffectsAndAllEffects() {
        FiltersViewActivity filters = openFilters();
        assertTrue(list(filters).getAdapter() instanceof FilterCategoriesAdapter);
        // The top level lists 18 categories through FilterCategoriesAdapter.
        assertEquals(18, list(filters).getAdapter().getCount());

        tap(filters, "Adjustments");
        assertEquals("Adjustments", title(filters));
        assertEquals(13, list(filters).getAdapter().getCount());
        View rgb = row(filters, "RGB Balance");
        // RGB Balance rows carry the slider mark, which shows the effect has adjustments.
        assertEquals(View.VISIBLE, rgb.findViewById(R.id.slider_on_thumbnail).getVisibility());
        // A row recycled from a slider row loses the mark.
        View normalize = list(filters).getAdapter().getView(position(filters, "Normalize"), rgb, list(filters));
        assertEquals(View.GONE, normalize.findViewById(R.id.slider_on_thumbnail).getVisibility());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) normalize.findViewById(R.id.filtered_image_thumbnail))
                .getDrawable()).getBitmap();
        // Thumbnails are scaled to the fixed thumbnail size, whatever the photo's size.
        assertEquals(Constants.THUMBNAIL_WIDTH, thumbnail.getWidth());
        assertEquals(Constants.THUMBNAIL_HEIGHT, thumbnail.getHeight());

        // Back from an effects list returns to the categories and does not close the screen.
        filters.onBackPressed();
        assertTrue(list(filters).getAdapter() instanceof FilterCategoriesAdapter);
        assertFalse(filters.isFinishing());

        filters.findViewById(R.id.filteralleffectsbutton).performClick();
        assertEquals("All Effects", title(filters));
        // All Effects lists 258 entries in one list.
        assertEquals(258, list(filters).getAdapter().getCount());
    }

    @Test
    public void quickListKeepsTheTickedEffectsAcrossVisits() throws Exception {
        // The quicklist is stored with one entry, which the list later shows first as Grayscale.
        Files.write(new File(Constants.CSP_QUICKLIST_XML).toPath(), "<quicklist><entry>1</entry></quicklist>".getBytes());
        FiltersViewActivity filters = openFilters();
        filters.findViewById(R.id.filteralleffectsbutton).performClick();
        ((CheckBox) row(filters, "Sepia").findViewById(R.id.filters_quicklist_tag)).performClick();
        ((CheckBox) row(filters, "Emboss").findViewById(R.id.filters_quicklist_tag)).performClick();
        ((CheckBox) row(filters, "Emboss").findViewById(R.id.filters_quicklist_tag)).performClick();
        ((CheckBox) row(filters, "Twirl").findViewById(R.id.filters_quicklist_tag)).performClick();
        filters.findViewById(R.id.filterquicklistbutton).performClick();
        assertEquals("Grayscale,Sepia,Twirl", names(filters));

        // The screen is destroyed and reopened, so the second check reads the list back from the
        // saved file.
        filtersScreen.pause().stop().destroy();
        FiltersViewActivity again = openFilters();
        again.findViewById(R.id.filterquicklistbutton).performClick();
        assertEquals("Quicklist", title(again));
        assertEquals("Grayscale,Sepia,Twirl", names(again));
    }

    @Test
    public void applyGrayscaleFrameAndOverlayToTheWholeImage() {
        String[][] effects = {{"Basic", "Grayscale"}, {"Frames", "Art"}, {"Overlays", "Bear"}};
        // Each effect gets a fresh filters screen opened on the result of the one before. Both the
        // working file and the main bitmap must change, and undo must be enabled.
        for (String[] effect : effects) {
            int[] file = pixels(BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH));
            int[] canvas = pixels(CameraStudioPlusActivity.mainBitmap);
            FiltersViewActivity filters = openFilters();
            apply(filters, openPreview(filters, effect[0], effect[1]));
            assertFalse(effect[1], java.util.Arrays.equals(file, pixels(BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH))));
            assertFalse(effect[1], java.util.Arrays.equals(canvas, pixels(CameraStudioPlusActivity.mainBitmap)));
            assertTrue(main.findViewById(R.id.undobutton).isEnabled());
        }
    }

    @Test
    public void rgbRedRaisedAndWarmingBlendChangeTheResult() {
        // For this photo, (10, 10) starts as rgb(60, 90, 150).
        int before = BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH).getPixel(10, 10);
        FiltersViewActivity filters = openFilters();
        FilterPreviewActivity preview = openPreview(filters, "Adjustments", "RGB Balance");
        View redMore = preview.findViewById(R.id.filter_preview_view_adjustment_frame_first_adjustment_positive);
        // Each click raises red by one step, so 12 clicks should give rgb(72, 90, 150) and the
        // label "Red: 12".
        for (int i = 0; i < 12; i++) {
            redMore.performClick();
        }
        idle();
        assertEquals("Red: 12", text(preview, R.id.filter_preview_view_adjustment_frame_first_adjustment_text));
        assertEquals(Color.rgb(Color.red(before) + 12, Color.green(before), Color.blue(before)),
                canvas(preview).getPixel(10, 10));
        apply(filters, preview);
        assertEquals(Color.rgb(Color.red(before) + 12, Color.green(before), Color.blue(before)),
                BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH).getPixel(10, 10));

        filters = openFilters();
        preview = openPreview(filters, "Warming", "Red");
        android.widget.SeekBar blend = preview.findViewById(R.id.filter_preview_view_adjustment_frame_first_adjustment_seekbar);
        // The Warming effects have only one slider, a blend; the second adjustment frame stays
        // hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.filter_preview_view_adjustment_frame_second_adjustment_frame).getVisibility());
        blend.setProgress(0);
        idle();
        // Blend 0 and blend 100 must give different previews.
        int[] none = pixels(canvas(preview));
        blend.setProgress(100);
        idle();
        assertEquals("Blend: 100", text(preview, R.id.filter_preview_view_adjustment_frame_first_adjustment_text));
        assertFalse(java.util.Arrays.equals(none, pixels(canvas(preview))));
    }

    @Test
    public void nextAndPreviousChangeTheFilterShown() {
        FiltersViewActivity filters = openFilters();
        FilterPreviewActivity preview = openPreview(filters, "Basic", "Grayscale");
        View previous = preview.findViewById(R.id.filter_preview_view_previousbutton);
        // Grayscale is first in Basic, so Previous starts disabled.
        assertFalse(previous.isEnabled());
        int[] grey = pixels(canvas(preview));
        preview.findViewById(R.id.filter_preview_view_nextbutton).performClick();
        idle();
        assertEquals("Negative", text(preview, R.id.filter_preview_view_effect_textview));
        assertFalse(java.util.Arrays.equals(grey, pixels(canvas(preview))));
        previous.performClick();
        idle();
        assertEquals("Grayscale", text(preview, R.id.filter_preview_view_effect_textview));
        // Going back to Grayscale must redraw exactly the same pixels as before.
        assertArrayEquals(grey, pixels(canvas(preview)));
        assertFalse(previous.isEnabled());
    }

    @Test
    public void selectionListsOnlySelectableCategoriesAndFiltersInsideIt() {
        int[] before = pixels(BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH));
        // The select button puts the filters screen into selection mode, with bounds as ratios in
        // TAG_SELECTION_BOUNDS.
        main.findViewById(R.id.selectbutton).performClick();
        FiltersViewActivity filters = openFilters();
        double[] bounds = filters.getIntent().getDoubleArrayExtra("TAG_SELECTION_BOUNDS");
        assertNotNull(bounds);
        // Selection mode lists 16 categories and leaves Frames out.
        assertEquals(16, list(filters).getAdapter().getCount());
        assertEquals(-1, position(filters, "Frames"));
        apply(filters, openPreview(filters, "Basic", "Grayscale"));

        int[] after = pixels(BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH));
        int inside = 0, outside = 0;
        for (int i = 0; i < after.length; i++) {
            int x = i % W, y = i / W;
            // Selection ratios are turned into pixels and truncated. For example, a left ratio of
            // 0.25 gives x >= 16. Inside the box, grey shows as red equal to blue; outside it,
            // every pixel must be unchanged.
            if (x >= (int) (bounds[0] * W) && x < (int) (bounds[2] * W) && y >= (int) (bounds[1] * H) && y < (int) (bounds[3] * H)) {
                assertEquals(Color.red(after[i]), Color.blue(after[i]));
                inside++;
            } else {
                assertEquals(before[i], after[i]);
                outside++;
            }
        }
        // Both counts must be above zero so that both branches were actually checked.
        assertTrue(inside > 0 && outside > 0);
        assertTrue(main.findViewById(R.id.undobutton).isEnabled());
    }

    @Test
    public void previewWithoutFilterFinishesWithoutBoundsFiltersAllAndCancelReturnsNothing() {
        // A preview started with no filter shows the error toast and finishes.
        FilterPreviewActivity none = Robolectric.buildActivity(FilterPreviewActivity.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.error_no_filter_given_for_preview), ShadowToast.getTextOfLatestToast());

        FiltersViewActivity filters = openFilters();
        tap(filters, "Basic");
        tap(filters, "Grayscale");
        Intent intent = shadowOf(filters).getNextStartedActivityForResult().intent;
        // Selection mode with the bounds removed makes the preview filter the whole image.
        intent.putExtra("TAG_SELECTION_MODE", true).removeExtra("TAG_SELECTION_BOUNDS");
        FilterPreviewActivity preview = Robolectric.buildActivity(FilterPreviewActivity.class, intent).setup().get();
        idle();
        for (int pixel : pixels(canvas(preview))) {
            assertEquals(Color.red(pixel), Color.blue(pixel));
        }
        int[] file = pixels(BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH));
        // Cancel finishes with RESULT_CANCELED and leaves the working file byte-for-byte as it
        // was.
        preview.findViewById(R.id.filter_preview_view_cancelbutton).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        assertArrayEquals(file, pixels(BitmapFactory.decodeFile(Constants.WORKING_IMAGE_PATH)));
    }

    private FiltersViewActivity openFilters() {
        main.findViewById(R.id.filterbutton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The controller is kept in `filtersScreen` so a test can take this screen through its
        // lifecycle.
        filtersScreen = Robolectric.buildActivity(FiltersViewActivity.class, intent).setup();
        idle();
        return filtersScreen.get();
    }

    private FilterPreviewActivity openPreview(FiltersViewActivity filters, String category, String effect) {
        // Taps the category row, then the effect row. The effect tap starts the preview, which is
        // built from that intent.
        tap(filters, category);
        tap(filters, effect);
        Intent intent = shadowOf(filters).getNextStartedActivityForResult().intent;
        FilterPreviewActivity preview = Robolectric.buildActivity(FilterPreviewActivity.class, intent).setup().get();
        idle();
        return preview;
    }

    /** Apply in the preview, its result handed to the filters screen and that one's to the main screen. */
    private void apply(FiltersViewActivity filters, FilterPreviewActivity preview) {
        // Apply finishes the preview with its result, and the looper is idled so the result is set
        // before it is read.
        preview.findViewById(R.id.filter_preview_view_applybutton).performClick();
        idle();
        assertTrue(preview.isFinishing());
        // The preview was built from the filters screen's request intent, so that intent is passed
        // back as the request.
        shadowOf(filters).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Receiving the preview's result must in turn finish the filters screen, whose own result
        // then goes to the main screen.
        assertTrue(filters.isFinishing());
        shadowOf(main).receiveResult(filters.getIntent(), shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(FiltersViewActivity filters) {
        return filters.findViewById(R.id.filtersLV);
    }

    private static String title(FiltersViewActivity filters) {
        return text(filters, R.id.filters_view_title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String name(ListAdapter adapter, int position) {
        // Effect lists and category lists name their items through different calls. Any other
        // adapter type fails the cast.
        return adapter instanceof EffectsAdapter ? ((EffectsAdapter) adapter).getItem(position)
                : ((FilterCategoriesAdapter) adapter).getItemName(position);
    }

    private static int position(FiltersViewActivity filters, String name) {
        ListAdapter adapter = list(filters).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(name(adapter, i))) {
                return i;
            }
        }
        // -1 means the name is absent, which the selection test relies on to show Frames is
        // missing.
        return -1;
    }

    private static View row(FiltersViewActivity filters, String name) {
        int position = position(filters, name);
        if (position < 0) {
            // fail throws, so a missing name never reaches getView with -1.
            fail(name + " is not listed");
        }
        // A fresh row is built with nothing to reuse. It is not attached to the list, so a tap on
        // it works only through listeners the adapter puts on the row itself.
        return list(filters).getAdapter().getView(position, null, list(filters));
    }

    private static void tap(FiltersViewActivity filters, String name) {
        row(filters, name).performClick();
    }

    private static String names(FiltersViewActivity filters) {
        StringBuilder names = new StringBuilder();
        ListAdapter adapter = list(filters).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Names are joined with commas in adapter order, with no trailing comma.
            names.append(i > 0 ? "," : "").append(name(adapter, i));
        }
        return names.toString();
    }

    private static Bitmap canvas(FilterPreviewActivity preview) {
        ImageView canvas = preview.findViewById(R.id.filter_preview_view_preview_image_canvas);
        // The preview's bitmap is read straight from its image view's drawable.
        return ((BitmapDrawable) canvas.getDrawable()).getBitmap();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are row-major with a stride of one row, so index i holds x = i % W and y = i / W,
        // as the selection test relies on.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
