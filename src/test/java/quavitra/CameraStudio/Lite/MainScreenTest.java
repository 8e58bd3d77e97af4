/*
 * Drives the main screen and the save, feedback and exit screens it opens through Robolectric,
 * checking files on disk, the canvas pixel, toasts and which buttons are enabled. Each test builds
 * the main screen with startMainScreen, which records its controller so tearDown can take it down.
 * Screens the main screen starts are built by hand from the intents the shadow recorded, and their
 * results are fed back with receiveResult. Images are tiny one-colour PNGs in the app cache, so
 * one pixel read from the canvas shows which file is on screen. The broadcast shadow is configured
 * for every test in the class.
 */
package quavitra.CameraStudio.Lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitra.Utilities.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.ShadowProtectedBroadcasts.class)
public class MainScreenTest {

    /** As on current platforms, an app may not send the system's media broadcasts. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowProtectedBroadcasts extends ShadowContextImpl {
        /**
         * Throws for ACTION_MEDIA_MOUNTED before any delivery, so code under test that sends that
         * broadcast meets the SecurityException; every other action goes to the normal shadow.
         */
        @Implementation
        protected void sendBroadcast(Intent intent) {
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                throw new SecurityException("Permission Denial: not allowed to send broadcast " + intent.getAction());
            }
            super.sendBroadcast(intent);
        }
    }

    /**
     * Fixed order behind buttonStates: camera, photos, reset, undo, redo, filter, select, crop,
     * text, save. Reordering it changes the meaning of every expected state string below.
     */
    private static final int[] ALL_BUTTONS = {R.id.camerabutton, R.id.photosbutton, R.id.resetbutton,
            R.id.undobutton, R.id.redobutton, R.id.filterbutton, R.id.selectbutton, R.id.cropbutton,
            R.id.textbutton, R.id.savebutton};

    /**
     * Set only by startMainScreen; activities a test builds directly with Robolectric are not held
     * here and so are not torn down.
     */
    private ActivityController<CameraStudioPlusActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // setup() left the screen resumed, so pause, stop and destroy complete its lifecycle
            // at the end of each test.
            controller.pause().stop().destroy();
        }
    }

    private CameraStudioPlusActivity startMainScreen() {
        // setup() runs create, start, post-create, resume and visible, so the views and button
        // states are ready when this returns.
        controller = Robolectric.buildActivity(CameraStudioPlusActivity.class).setup();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A click may post work to the main looper; idling runs it so the assertions that follow
        // see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File writeImage(String name, int colour) throws Exception {
        // 8 by 6 pixels filled with one colour, so pixel (0,0) read by canvasPixel tells which
        // image is shown.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Utilities.storeBitmapImage(bitmap, file.getPath(), 100, false);
        return file;
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Returns the enabled state of every main screen button, in ALL_BUTTONS order. */
    private static String buttonStates(Activity main) {
        // For example, a screen with only camera and photos enabled yields "1100000000".
        StringBuilder states = new StringBuilder();
        for (int id : ALL_BUTTONS) {
            states.append(main.findViewById(id).isEnabled() ? '1' : '0');
        }
        return states.toString();
    }

    private static int canvasPixel(Activity main) {
        ImageView canvas = (ImageView) main.findViewById(R.id.imageholder);
        // The cast fails if the canvas holds a drawable other than a BitmapDrawable.
        return ((BitmapDrawable) canvas.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Photos button, then the picker hands back data. */
    private static void importThroughPhotosButton(CameraStudioPlusActivity main, Intent data) {
        click(main, R.id.photosbutton);
        // The button starts a chooser for a result; the real request is the GET_CONTENT intent
        // wrapped in the chooser's EXTRA_INTENT.
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Intent getContent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        // The result is delivered against the chooser intent that was started, so the activity
        // gets back the request code it asked with.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, data);
    }

    private CameraStudioPlusActivity mainScreenWithImage(File photo) {
        CameraStudioPlusActivity main = startMainScreen();
        importThroughPhotosButton(main, new Intent().setData(Uri.fromFile(photo)));
        return main;
    }

    private SaveViewActivity openSaveView(CameraStudioPlusActivity main) {
        // The save button starts SaveViewActivity without asking for a result, so its intent is
        // taken with getNextStartedActivity and a second activity is built from it.
        click(main, R.id.savebutton);
        return Robolectric.buildActivity(SaveViewActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void startsWithOnlyCameraAndPhotosEnabled() {
        // On a fresh screen only the first two characters, camera and photos, are on.
        assertEquals("1100000000", buttonStates(startMainScreen()));
    }

    @Test
    public void importsAFileFromTheGalleryAndRefusesAnUnreadableResult() throws Exception {
        File photo = writeImage("photo.png", Color.RED);
        CameraStudioPlusActivity main = mainScreenWithImage(photo);

        // The import copies the picked file byte for byte both to the working image and to 0.png
        // in the working directory.
        assertArrayEquals(bytes(photo.getPath()), bytes(Constants.WORKING_IMAGE_PATH));
        assertArrayEquals(bytes(photo.getPath()), bytes(Constants.WORKING_DIRECTORY + "0.png"));
        assertEquals(Color.RED, canvasPixel(main));
        // 1100011111: the editing buttons and save turn on, while reset, undo and redo stay off
        // before any edit.
        assertEquals("1100011111", buttonStates(main));

        // An intent without data cannot be opened: the error toast appears and the buttons fall
        // back to the start state.
        importThroughPhotosButton(main, new Intent());
        assertEquals(main.getString(R.string.error_unable_to_open_file), ShadowToast.getTextOfLatestToast());
        assertEquals("1100000000", buttonStates(main));
    }

    /** Answers a MediaStore DATA query for any URI with the file path given at setup. */
    public static class ImagesProvider extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; it has to be set
         * before the import queries.
         */
        static String sPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {sPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importsAContentUriThroughItsMediaStorePath() throws Exception {
        File photo = writeImage("gallery.png", Color.GREEN);
        ImagesProvider.sPath = photo.getPath();
        // Registers the provider under the authority test.images, which the content URI below
        // names.
        Robolectric.setupContentProvider(ImagesProvider.class, "test.images");
        CameraStudioPlusActivity main = startMainScreen();

        // The provider serves only the DATA path and no file stream, so matching bytes show the
        // import read the file through that path.
        importThroughPhotosButton(main, new Intent().setData(Uri.parse("content://test.images/images/7")));

        assertArrayEquals(bytes(photo.getPath()), bytes(Constants.WORKING_IMAGE_PATH));
        assertEquals(Color.GREEN, canvasPixel(main));
    }

    @Test
    public void undoRedoAndResetWalkTheHistory() throws Exception {
        File original = writeImage("original.png", Color.RED);
        File edited = writeImage("edited.png", Color.BLUE);
        CameraStudioPlusActivity main = mainScreenWithImage(original);

        // A child screen stores its result over the working file and hands its path back.
        click(main, R.id.filterbutton);
        // The filter screen is never built; the test plays its part by writing the edited image
        // over the working file and returning that path.
        IntentForResult filters = shadowOf(main).getNextStartedActivityForResult();
        Utilities.duplicateFile(edited.getPath(), Constants.WORKING_IMAGE_PATH);
        shadowOf(main).receiveResult(filters.intent, Activity.RESULT_OK,
                new Intent().putExtra("WORKING_IMAGE_PATH_TAG", Constants.WORKING_IMAGE_PATH));
        assertEquals(Color.BLUE, canvasPixel(main));
        // 1111011111: after one edit, reset and undo turn on and redo stays off.
        assertEquals("1111011111", buttonStates(main));

        click(main, R.id.undobutton);
        assertArrayEquals(bytes(original.getPath()), bytes(Constants.WORKING_IMAGE_PATH));
        assertEquals(Color.RED, canvasPixel(main));
        // 1100111111: back at the original, reset and undo go off and redo comes on.
        assertEquals("1100111111", buttonStates(main));

        click(main, R.id.redobutton);
        assertArrayEquals(bytes(edited.getPath()), bytes(Constants.WORKING_IMAGE_PATH));
        assertEquals("1111011111", buttonStates(main));

        click(main, R.id.resetbutton);
        assertArrayEquals(bytes(original.getPath()), bytes(Constants.WORKING_IMAGE_PATH));
        assertEquals(Color.RED, canvasPixel(main));
        // 1101011111: reset restores the original yet keeps undo on and redo off, so the edit
        // stays reachable.
        assertEquals("1101011111", buttonStates(main));

        // A cancelled pick keeps the history: undo after the reset returns to the edit.
        click(main, R.id.photosbutton);
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled result with null data has to leave the working file and the history as they
        // were.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        click(main, R.id.undobutton);
        assertArrayEquals(bytes(edited.getPath()), bytes(Constants.WORKING_IMAGE_PATH));
        assertEquals(Color.BLUE, canvasPixel(main));
    }

    @Test
    public void savesTheWorkingImageToStorageUnderTheTypedName() throws Exception {
        CameraStudioPlusActivity main = mainScreenWithImage(writeImage("photo.png", Color.RED));
        SaveViewActivity saveView = openSaveView(main);
        click(saveView, R.id.save_view_save_to_section_photo_gallery_button);
        Intent saveToCard = shadowOf(saveView).getNextStartedActivity();
        SaveToSDCardActivity save = Robolectric.buildActivity(SaveToSDCardActivity.class, saveToCard).setup().get();

        // The save screen shows its target directory in the info field before anything is typed.
        assertEquals(Constants.CSP_ROOT_DIRECTORY, ((TextView) save.findViewById(R.id.info)).getText().toString());
        EditText name = (EditText) save.findViewById(R.id.file_path);
        name.setText("Holiday 1");
        // The appended -x is refused, so the field keeps "Holiday 1"; the assertion pins that
        // limit on the name.
        name.append("-x");
        assertEquals("Holiday 1", name.getText().toString());

        click(save, R.id.save);
        assertEquals("File Saved Successfully.", ShadowToast.getTextOfLatestToast());
        // The saved file is the working image copied into the root directory under the typed name
        // plus .png.
        assertArrayEquals(bytes(Constants.WORKING_IMAGE_PATH), bytes(Constants.CSP_ROOT_DIRECTORY + "Holiday 1.png"));
        assertTrue(save.isFinishing());
    }

    @Test
    public void savesIntoAPickedDirectoryAndToastsWithoutAFileManager() throws Exception {
        CameraStudioPlusActivity main = mainScreenWithImage(writeImage("photo.png", Color.RED));
        // Built with no intent, directly rather than through the save view.
        SaveToSDCardActivity save = Robolectric.buildActivity(SaveToSDCardActivity.class).setup().get();
        // The directory button has no id lookup here; it is the second child of the save button's
        // parent, so changing that layout breaks this line.
        View pickDirectory = ((ViewGroup) save.findViewById(R.id.save).getParent()).getChildAt(1);

        // From here startActivity throws ActivityNotFoundException for intents nothing resolves,
        // which the screen must turn into the no-file-manager toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pickDirectory.performClick();
        assertEquals(save.getString(R.string.no_filemanager_installed), ShadowToast.getTextOfLatestToast());

        ComponentName fileManager = new ComponentName("test.filemanager", "test.filemanager.Pick");
        // The filter has to match the request's action, default category and file scheme, or
        // resolution still fails while activities are checked.
        IntentFilter pickFilter = new IntentFilter("org.openintents.action.PICK_DIRECTORY");
        pickFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pickFilter.addDataScheme("file");
        shadowOf(save.getPackageManager()).addActivityIfNotPresent(fileManager);
        shadowOf(save.getPackageManager()).addIntentFilterForActivity(fileManager, pickFilter);
        pickDirectory.performClick();
        IntentForResult request = shadowOf(save).getNextStartedActivityForResult();
        assertEquals("org.openintents.action.PICK_DIRECTORY", request.intent.getAction());

        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        // The test does not create this folder; the picked location comes back as a file URI.
        shadowOf(save).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        ((EditText) save.findViewById(R.id.file_path)).setText("Mine");
        click(save, R.id.save);
        assertArrayEquals(bytes(Constants.WORKING_IMAGE_PATH), bytes(new File(folder, "Mine.png").getPath()));
    }

    @Test
    public void googlePlayButtonOpensTheStorePage() throws Exception {
        SaveViewActivity saveView = openSaveView(mainScreenWithImage(writeImage("photo.png", Color.RED)));
        click(saveView, R.id.save_view_feedback_section_googleplay_button);
        Intent store = shadowOf(saveView).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names this app's own package.
        assertEquals("market://details?id=quavitra.CameraStudio.Lite", store.getDataString());

        // Without a store app the screen stays and says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(saveView, R.id.save_view_feedback_section_googleplay_button);
        assertEquals("Unable to open the store page.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensAnEmailChooserOnlineAndToastsOffline() throws Exception {
        SaveViewActivity saveView = openSaveView(mainScreenWithImage(writeImage("photo.png", Color.RED)));
        click(saveView, R.id.save_view_feedback_section_email_button);
        // Online, the button starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
        // feedback address in EXTRA_EMAIL.
        Intent send = shadowOf(saveView).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"feedback@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        ConnectivityManager connectivity = (ConnectivityManager) saveView.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network the same button shows the no-connection toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(saveView, R.id.save_view_feedback_section_email_button);
        assertEquals(saveView.getString(R.string.no_internet_connection_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsOpenTheStoreAndCloseTheApp() {
        CameraStudioPlusActivity main = startMainScreen();
        // Both the down and the up event are sent, as a real back press delivers them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back does not finish the screen at once; it starts DailogActivity for a result.
        IntentForResult dialogRequest = shadowOf(main).getNextStartedActivityForResult();
        DailogActivity dialog = Robolectric.buildActivity(DailogActivity.class, dialogRequest.intent).setup().get();

        click(dialog, R.id.downloadBtn);
        assertEquals("market://details?id=quavitra.CameraStudio.Lite",
                shadowOf(dialog).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(dialog, R.id.downloadBtn);
        assertEquals("Unable to open the store page.", ShadowToast.getTextOfLatestToast());

        click(dialog, R.id.exitBtn);
        assertTrue(dialog.isFinishing());
        // Hands the dialog's recorded result code and intent to the main screen by hand; receiving
        // them has to finish it.
        shadowOf(main).receiveResult(dialogRequest.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
