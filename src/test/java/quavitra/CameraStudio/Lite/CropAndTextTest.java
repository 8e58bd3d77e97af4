/*
 * Robolectric tests that drive the crop screen, the text screen and the colour, font and size
 * pickers the way the app runs them. Each test writes a four-quarter photo to the cache directory
 * and imports it through the main screen. It then starts every screen from the intent the previous
 * click asked for, and hands each result back by hand. The `controller` and `main` fields are
 * shared by the helpers and by `tearDown`. The main looper is idled after every click and touch so
 * that posted work finishes before the assertions. Outcomes are checked against the working image
 * file, the history copy `1.png` and the undo button.
 */
package quavitra.CameraStudio.Lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavitra.Utilities.CropImageView;
import com.quavitra.Utilities.FontPicker;
import com.quavitra.Utilities.SizePicker;
import com.quavitra.Utilities.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Crop, add text and the colour, font and size pickers, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class CropAndTextTest {

    /**
     * Set only by `mainScreenWithImage`, so it stays null in the size-picker test, which builds no
     * main screen.
     */
    private ActivityController<CameraStudioPlusActivity> controller;
    private CameraStudioPlusActivity main;

    @Before
    public void runTasksInline() {
        // Background tasks run on the calling thread, so loading and saving finish inside the
        // click that starts them; whatever they post to the main looper runs at the next `idle()`.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the main screen's lifecycle down in order so that the next test starts from
            // fresh activities.
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs everything queued on the paused main looper, such as task results, dialog work and
        // result delivery.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // Down time and event time are the same, and meta state is 0. The event is recycled once
        // the view has handled it.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static void tap(View view, float x, float y) {
        // Down and up land on the same point 50 ms apart, so the view sees no movement between
        // them.
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, now);
        touch(view, MotionEvent.ACTION_UP, x, y, now + 50);
    }

    /** Draws the window, as the screen does, so views compute what they show. */
    private static void draw(Activity activity) {
        // The decor view is drawn into a throwaway bitmap of its own size. This runs each view's
        // onDraw, which is where the text canvas works out how much text fits.
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A photo in four coloured quarters, imported through the main screen's photos button. */
    private void mainScreenWithImage(int width, int height) throws Exception {
        // The four quarters are red top left, green top right, blue bottom left and yellow bottom
        // right.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i]);
            // This evaluates left to right as (i % 2) * width, then / 2. For 640x480 and i = 3
            // that gives x = 320 and y = 240, so the yellow rectangle spans 320..640 by 240..480.
            int x = (i % 2) * width / 2, y = (i / 2) * height / 2;
            canvas.drawRect(x, y, x + width / 2, y + height / 2, paint);
        }
        // The same path is decoded again later as the untouched original that expected images are
        // built from.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Utilities.storeBitmapImage(bitmap, photo.getPath(), 100, false);
        // `setup()` takes the main screen through create, start and resume, so its buttons are
        // live.
        controller = Robolectric.buildActivity(CameraStudioPlusActivity.class).setup();
        main = controller.get();
        click(main, R.id.photosbutton);
        // The photos button asks for a result. The test answers that request with the photo's file
        // URI, as a gallery app would.
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Starts the screen that the last click of {@code from} asked for. */
    private static <T extends Activity> T open(Activity from, Class<T> type, IntentForResult[] request) {
        // The request goes out through a one-element array so the caller can later hand the result
        // back under the intent that was actually sent.
        request[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
        // The new screen is built from the very intent that was sent, so every extra the sender
        // added reaches it.
        return Robolectric.buildActivity(type, request[0].intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void handBack(Activity to, IntentForResult request, Activity finished) {
        // A screen must have called finish before its result code and intent are read.
        assertTrue(finished.isFinishing());
        // The finished screen's result is delivered to the sender, and the looper is idled so the
        // sender's result handling completes.
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private static Bitmap file(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the photo at half width and half height, then cuts out the [left, top, right,
     * bottom] ratio bounds. For 640x480 the decode gives 320x240, and bounds {0.1, 0.1, 0.9, 0.9}
     * give l = 32, t = 24 and a 256x192 crop.
     */
    private static Bitmap halfSizeCrop(String path, double[] bounds) {
        BitmapFactory.Options half = new BitmapFactory.Options();
        half.inSampleSize = 2;
        Bitmap b = BitmapFactory.decodeFile(path, half);
        int l = (int) (bounds[0] * b.getWidth()), t = (int) (bounds[1] * b.getHeight());
        return Bitmap.createBitmap(b, l, t, (int) (bounds[2] * b.getWidth()) - l, (int) (bounds[3] * b.getHeight()) - t);
    }

    private void assertRecordedInHistory() throws Exception {
        // After a result is applied, the working image must match `1.png` in the working directory
        // byte for byte, and the undo button must be enabled.
        assertArrayEquals(Files.readAllBytes(new File(Constants.WORKING_IMAGE_PATH).toPath()),
                Files.readAllBytes(new File(Constants.WORKING_DIRECTORY + "1.png").toPath()));
        assertTrue(main.findViewById(R.id.undobutton).isEnabled());
    }

    /** Drags the selection's bottom right corner by (dx, dy) view pixels. */
    private static void dragBottomRightCorner(CropImageView canvas, int dx, int dy) {
        // Turns the right and bottom ratios into view pixels. With an image rectangle whose left
        // edge is 20 and width is 400, a right ratio of 0.75 gives x = 320.
        double[] bounds = canvas.getSelectionBoundRatios();
        Rect image = canvas.getImageRectangle();
        float x = (float) (image.left + bounds[2] * image.width()), y = (float) (image.top + bounds[3] * image.height());
        long now = SystemClock.uptimeMillis();
        // Down, move and up are 100 ms and 150 ms apart, so the gesture is a drag on the corner
        // and not a tap.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y, now);
        touch(canvas, MotionEvent.ACTION_MOVE, x + dx, y + dy, now + 100);
        touch(canvas, MotionEvent.ACTION_UP, x + dx, y + dy, now + 150);
    }

    @Test
    public void cropsTheWorkingFileToAFreeSelection() throws Exception {
        mainScreenWithImage(640, 480);
        String original = RuntimeEnvironment.getApplication().getCacheDir() + "/photo.png";
        click(main, R.id.cropbutton);
        IntentForResult[] request = new IntentForResult[1];
        CropViewActivity crop = open(main, CropViewActivity.class, request);
        CropImageView canvas = (CropImageView) crop.findViewById(R.id.crop_view_preview_image_canvas);

        double[] start = canvas.getSelectionBoundRatios();
        dragBottomRightCorner(canvas, 60, 20);
        double[] bounds = canvas.getSelectionBoundRatios();
        // The right ratio should grow by dx over the image rectangle's width. For a 400 px wide
        // rectangle that is 60 / 400 = 0.15, give or take 0.01.
        assertEquals(start[2] + 60.0 / canvas.getImageRectangle().width(), bounds[2], 0.01);

        click(crop, R.id.crop_view_applybutton);
        // The cropped working file must equal, pixel for pixel, a half-size decode of the original
        // cut to the final bounds.
        assertTrue(halfSizeCrop(original, bounds).sameAs(file(Constants.WORKING_IMAGE_PATH)));
        handBack(main, request[0], crop);
        assertRecordedInHistory();
    }

    /** Opens the proportions screen from the crop screen; returns its labels, the highlighted one starred. */
    private static String openProportions(CropViewActivity crop, IntentForResult[] pick, ProportionsViewActivity[] screen) {
        // Returns labels such as "1:1 Free* ", with a star after the button marked selected. The
        // screen and its request go out through arrays for the caller to use.
        click(crop, R.id.crop_view_proportionsbutton);
        screen[0] = open(crop, ProportionsViewActivity.class, pick);
        assertEquals("Select Proportion", ((TextView) screen[0].findViewById(R.id.general_titlebar_view_title)).getText());
        GridView grid = (GridView) screen[0].findViewById(R.id.proportions_view_gridview);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button button = (Button) grid.getChildAt(i).findViewById(R.id.proportions_view_item_ratiobutton);
            // Only the grid's child views are read, so only the buttons laid out at this moment
            // are listed.
            labels.append(button.getText()).append(button.isSelected() ? "* " : " ");
        }
        return labels.toString();
    }

    @Test
    public void cropsToAPickedProportion() throws Exception {
        mainScreenWithImage(800, 600);
        click(main, R.id.cropbutton);
        IntentForResult[] request = new IntentForResult[1];
        CropViewActivity crop = open(main, CropViewActivity.class, request);
        IntentForResult[] pick = new IntentForResult[1];
        ProportionsViewActivity[] proportions = new ProportionsViewActivity[1];
        // Free is marked on the first visit. Index 5 in the grid is 16:9, counting 1:1 as 0.
        assertEquals("1:1 2:3 3:2 3:4 4:3 16:9 Free* ", openProportions(crop, pick, proportions));
        ((GridView) proportions[0].findViewById(R.id.proportions_view_gridview)).getChildAt(5)
                .findViewById(R.id.proportions_view_item_ratiobutton).performClick();
        // The chosen ratio travels back as two int extras, 16 and 9.
        assertEquals(16, shadowOf(proportions[0]).getResultIntent().getIntExtra("CROP_VIEW_RATIO_X", 0));
        assertEquals(9, shadowOf(proportions[0]).getResultIntent().getIntExtra("CROP_VIEW_RATIO_Y", 0));
        handBack(crop, pick[0], proportions[0]);
        // On a second visit the crop screen has passed the picked ratio on, so 16:9 is the one
        // marked.
        assertEquals("1:1 2:3 3:2 3:4 4:3 16:9* Free ", openProportions(crop, pick, proportions));

        // The selection keeps 16:9 while its corner is dragged.
        CropImageView canvas = (CropImageView) crop.findViewById(R.id.crop_view_preview_image_canvas);
        // The drag is horizontal only; with 16:9 locked, the height has to follow the width.
        dragBottomRightCorner(canvas, 40, 0);
        click(crop, R.id.crop_view_applybutton);
        Bitmap cropped = file(Constants.WORKING_IMAGE_PATH);
        // The 0.03 tolerance absorbs whole-pixel rounding in a small crop.
        assertEquals(16.0 / 9, (double) cropped.getWidth() / cropped.getHeight(), 0.03);
        handBack(main, request[0], crop);
        assertRecordedInHistory();
    }

    @Test
    public void refusesASelectionTooSmallToCrop() throws Exception {
        // A photo a few pixels wide leaves no half-size pixel under the selection.
        mainScreenWithImage(6, 4);
        click(main, R.id.cropbutton);
        CropViewActivity crop = open(main, CropViewActivity.class, new IntentForResult[1]);
        // The working file's bytes are kept so the test can show the refused crop left the file
        // alone.
        byte[] before = Files.readAllBytes(new File(Constants.WORKING_IMAGE_PATH).toPath());
        click(crop, R.id.crop_view_applybutton);
        // A refused crop shows the too-small toast, keeps Apply enabled, leaves the screen open
        // and does not touch the file.
        assertEquals(crop.getString(R.string.select_area_too_small_for_cropping), ShadowToast.getTextOfLatestToast());
        assertTrue(crop.findViewById(R.id.crop_view_applybutton).isEnabled());
        assertFalse(crop.isFinishing());
        assertArrayEquals(before, Files.readAllBytes(new File(Constants.WORKING_IMAGE_PATH).toPath()));
    }

    private static void doubleTap(View view, float x, float y) {
        // Two taps on one point, with the second down 100 ms after the first up.
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, now);
        touch(view, MotionEvent.ACTION_UP, x, y, now + 50);
        touch(view, MotionEvent.ACTION_DOWN, x, y, now + 150);
        touch(view, MotionEvent.ACTION_UP, x, y, now + 200);
    }

    private TextViewActivity openTextScreen(IntentForResult[] request, int width, int height) throws Exception {
        // Imports a photo of the given size and opens the text screen from the main screen's text
        // button.
        mainScreenWithImage(width, height);
        click(main, R.id.textbutton);
        return open(main, TextViewActivity.class, request);
    }

    @Test
    public void addsTheVisibleTextInThePickedFontSizeAndColour() throws Exception {
        IntentForResult[] request = new IntentForResult[1];
        TextViewActivity text = openTextScreen(request, 2560, 1920);
        CropImageView canvas = (CropImageView) text.findViewById(R.id.text_view_preview_image_canvas);
        double[] bounds = canvas.getSelectionBoundRatios();
        Rect image = canvas.getImageRectangle();
        // A double tap in the middle of the selection opens the dialog where the text is typed.
        doubleTap(canvas, (float) (image.left + (bounds[0] + bounds[2]) / 2 * image.width()),
                (float) (image.top + (bounds[1] + bounds[3]) / 2 * image.height()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hello there");
        // The positive button sets the typed text on the canvas.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        click(text, R.id.text_view_fontbutton);
        IntentForResult[] fontRequest = new IntentForResult[1];
        FontPicker fonts = open(text, FontPicker.class, fontRequest);
        // Row 7 is "Serif Bold" in the font list, which is why the expected paint uses a bold
        // serif typeface.
        shadowOf(fonts.getListView()).performItemClick(7);
        handBack(text, fontRequest[0], fonts);

        // The size button shows the size seek bar, and the progress is set on it directly.
        click(text, R.id.text_view_sizebutton);
        ((SeekBar) text.findViewById(R.id.text_view_progressdialog_sizeseekbar)).setProgress(30);

        click(text, R.id.text_view_colourbutton);
        // Opening the colour strip hides the size seek bar again.
        assertEquals(View.INVISIBLE, text.findViewById(R.id.text_view_sizeseekbarcontainer).getVisibility());
        ViewGroup swatches = (ViewGroup) text.findViewById(R.id.text_view_colour_spectrum_container_list);
        // The fifth swatch is expected to draw the text in Color.RED. Once it is chosen, its
        // background turns to the lightblue colour resource.
        View red = swatches.getChildAt(4);
        // The tap goes to the swatch container at the child's horizontal centre, so the container
        // decides which swatch was hit.
        tap(swatches, (red.getLeft() + red.getRight()) / 2f, red.getHeight() / 2f);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.lightblue),
                ((ColorDrawable) swatches.getChildAt(4).getBackground()).getColor());

        // Drawing makes the canvas work out the visible text. It must be a non-empty prefix
        // shorter than all 11 characters, so the text has been clipped to the selection.
        draw(text);
        String visible = canvas.getVisibleDrawTextString();
        assertTrue(visible.length() > 0 && visible.length() < 11 && "Hello there".startsWith(visible));
        click(text, R.id.text_view_applybutton);

        // The expected image is a mutable copy of the original at full size, because the text
        // screen does not halve the photo.
        Bitmap expected = file(RuntimeEnvironment.getApplication().getCacheDir() + "/photo.png").copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // On-screen size 60 is scaled to photo pixels. With an image rectangle 480 px high this
        // gives 60 * 1920 / 480 = 240.
        int size = (int) (60 * 1920f / image.height());
        paint.setTextSize(size);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        // Text starts at the selection's left edge in photo pixels, with its baseline one text
        // size below the selection's top. For example, a left ratio of 0.25 gives x = 640.
        new Canvas(expected).drawText(visible, (int) (bounds[0] * 2560), size + (int) (bounds[1] * 1920), paint);
        Bitmap result = file(Constants.WORKING_IMAGE_PATH);
        assertEquals(2560 + "x" + 1920, result.getWidth() + "x" + result.getHeight());
        // The result must match the expected drawing exactly, anti-aliasing included.
        assertTrue(expected.sameAs(result));
        handBack(main, request[0], text);
        assertRecordedInHistory();
    }

    @Test
    public void colourPickerReturnsTheShadeTouchedOrNothingOnCancel() throws Exception {
        IntentForResult[] request = new IntentForResult[1];
        TextViewActivity text = openTextScreen(request, 640, 480);
        click(text, R.id.text_view_colourbutton);
        click(text, R.id.text_view_colour_spectrum_container_spectrumbutton);
        IntentForResult[] pick = new IntentForResult[1];
        ColourPickerActivity picker = open(text, ColourPickerActivity.class, pick);
        // The shade bar is empty until the spectrum's first pick fills it; a touch on it picks nothing.
        View shades = picker.findViewById(R.id.colour_picker_view_gradient_colour_pallette);
        // The looper is then run 200 ms ahead so that delayed posts from the touch on the empty
        // bar also run.
        tap(shades, shades.getWidth() / 2f, shades.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The spectrum's fourth of eight bands is green; the shade bar then runs from green to black.
        View spectrum = picker.findViewById(R.id.colour_picker_view_colour_pallette);
        // 3.5 / 8 of the width is the middle of band index 3.
        tap(spectrum, spectrum.getWidth() * 3.5f / 8, spectrum.getHeight() / 2f);
        // Half way along a green-to-black bar, the green channel comes out at about 128, within 8.
        tap(shades, shades.getWidth() / 2f, shades.getHeight() / 2f);
        int shade = ((ColorDrawable) picker.findViewById(R.id.colour_picker_view_colours_bar_chosen_colour_imageview)
                .getBackground()).getColor();
        assertEquals(0, Color.red(shade));
        assertEquals(0, Color.blue(shade));
        assertEquals(128, Color.green(shade), 8);

        click(picker, R.id.colour_picker_view_ok_button);
        // OK returns exactly the colour shown in the chosen-colour box as the TAG_COLOUR extra.
        assertEquals(shade, shadowOf(picker).getResultIntent().getIntExtra("TAG_COLOUR", 0));
        handBack(text, pick[0], picker);
        click(text, R.id.text_view_applybutton);
        Bitmap result = file(Constants.WORKING_IMAGE_PATH);
        int[] pixels = new int[result.getWidth() * result.getHeight()];
        result.getPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        // No quarter of the photo is this dark green, so any pixel of exactly this shade must come
        // from the drawn text.
        int inShade = 0;
        for (int pixel : pixels) {
            inShade += pixel == shade ? 1 : 0;
        }
        assertTrue(inShade > 0);

        click(text, R.id.text_view_colour_spectrum_container_spectrumbutton);
        picker = open(text, ColourPickerActivity.class, pick);
        // Cancel finishes the picker with RESULT_CANCELED and no result intent.
        click(picker, R.id.colour_picker_view_cancel_button);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }

    private static boolean highlighted(View row) {
        // A row counts as highlighted if its background is the selected-row colour or its font
        // name is drawn in black; && binds tighter than ||.
        int highlight = RuntimeEnvironment.getApplication().getColor(R.color.font_list_selected_color);
        return row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == highlight
                || ((TextView) row.findViewById(R.id.font_list_item_fontname)).getCurrentTextColor() == Color.BLACK;
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Builds "name," for each row now laid out, with "*," for a highlighted one.
            rows.append(((TextView) row.findViewById(R.id.font_list_item_fontname)).getText()).append(highlighted(row) ? "*," : ",");
        }
        return rows.toString();
    }

    /** A row scrolled out of view is handed back to the list for another position. */
    private static View recycled(ListView list, int from, int to) {
        // A row is made for one position and then handed back as the reuse view for another, which
        // shows whether highlighting leaks through reused rows.
        return list.getAdapter().getView(to, list.getAdapter().getView(from, null, list), list);
    }

    @Test
    public void fontPickerHighlightsTheCurrentFontAndReturnsTheTappedOne() throws Exception {
        TextViewActivity text = openTextScreen(new IntentForResult[1], 640, 480);
        click(text, R.id.text_view_fontbutton);
        IntentForResult[] request = new IntentForResult[1];
        FontPicker fonts = open(text, FontPicker.class, request);
        // All eight fonts are listed on the first visit, and the default normal font is marked.
        assertEquals("Default Normal*,Default Bold,Monospace Normal,Monospace Bold,Sans Serif Normal,"
                + "Sans Serif Bold,Serif Normal,Serif Bold,", rows(fonts.getListView()));
        // The highlighted row for position 0, reused for position 6, must lose its highlight.
        assertFalse(highlighted(recycled(fonts.getListView(), 0, 6)));

        shadowOf(fonts.getListView()).performItemClick(3);
        // The tapped font returns as a bundle with its title, typeface name and style constant.
        Bundle font = shadowOf(fonts).getResultIntent().getBundleExtra("FONT_BUNDLE_TAG");
        assertEquals("Monospace Bold", font.getString("FONT_TITLE"));
        assertEquals("MONOSPACE", font.getString("FONT_TYPEFACE"));
        assertEquals(Typeface.BOLD, font.getInt("FONT_STYLE"));
        handBack(text, request[0], fonts);

        click(text, R.id.text_view_fontbutton);
        fonts = open(text, FontPicker.class, request);
        // On a second visit the font returned last time is the one marked.
        assertTrue(rows(fonts.getListView()).startsWith("Default Normal,Default Bold,Monospace Normal,Monospace Bold*,"));
    }

    @Test
    public void sizePickerStartedByIntentReturnsTheTappedSize() {
        // An explicit intent naming the picker's class, with the current size 12 as an extra.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SizePicker.class.getName())
                .putExtra("FONT_SIZE", 12);
        // A non-null resolve means the manifest declares the picker.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
        SizePicker sizes = Robolectric.buildActivity(SizePicker.class, intent).setup().get();
        // 17 sizes, listed 8 to 12 and then 14, with 12 marked.
        assertEquals(17, sizes.getListView().getCount());
        assertTrue(rows(sizes.getListView()).startsWith("8,9,10,11,12*,14,"));
        // The marked row for 12, reused for position 16, must be neither highlighted nor selected.
        View row = recycled(sizes.getListView(), 4, 16);
        assertFalse(highlighted(row) || row.isSelected());

        // Position 5 is size 14. Tapping it finishes the picker with that size as TAG_SIZE.
        shadowOf(sizes.getListView()).performItemClick(5);
        assertTrue(sizes.isFinishing());
        assertEquals(14, shadowOf(sizes).getResultIntent().getIntExtra("TAG_SIZE", 0));
    }
}
