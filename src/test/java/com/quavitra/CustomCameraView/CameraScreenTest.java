/*
 * Drives the camera screen end to end under Robolectric. The main screen's camera button starts
 * CameraViewActivity. Shadows give the preview a real Surface and make takePicture hand over a
 * prepared JPEG at once. The tests then check the saved photo, its thumbnail, the strip, delete,
 * flash, and the result handed back to the main screen. setUp prepares the JPEG and an empty
 * photos folder before each test. The helpers build on each other: takePhoto and tapFirstThumbnail
 * need the activity from openCamera, returnToMain needs that activity to have finished, and
 * tearDown closes whatever camera activity the test left in cameraController.
 */
package com.quavitra.CustomCameraView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavitra.Utilities.HorizontalListView;
import com.quavitra.Utilities.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import quavitra.CameraStudio.Lite.CameraStudioPlusActivity;
import quavitra.CameraStudio.Lite.Constants;
import quavitra.CameraStudio.Lite.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraScreenTest.ShadowCameraWithPicture.class, CameraScreenTest.ShadowSurfaceViewWithSurface.class})
public class CameraScreenTest {

    /** Robolectric's camera shadow hands takePicture an empty JPEG; this one hands it a real one. */
    @Implements(Camera.class)
    public static class ShadowCameraWithPicture extends ShadowCamera {
        /**
         * Shared by every camera instance; setUp refills it before each test, so the undecodable
         * bytes one test stores here do not carry into the next.
         */
        static byte[] sJpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Calls only the JPEG callback, at once and on the caller's thread, with a null Camera
            // and no shutter or raw callback, so the save starts inside the capture click.
            jpeg.onPictureTaken(sJpeg, null);
        }
    }

    /** Robolectric's surface holder has no surface; this one has. */
    @Implements(SurfaceView.class)
    public static class ShadowSurfaceViewWithSurface extends ShadowSurfaceView {
        /**
         * One holder per shadowed view, wrapping a single Surface made once, so repeated
         * getSurface calls return the same object.
         */
        private final FakeSurfaceHolder mHolder = new FakeSurfaceHolder() {
            private final Surface mSurface = new Surface();

            @Override
            public Surface getSurface() {
                return mSurface;
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return mHolder;
        }
    }

    private ActivityController<CameraStudioPlusActivity> mainController;
    private CameraStudioPlusActivity main;
    private ActivityController<CameraViewActivity> cameraController;
    private Intent cameraIntent;

    @Before
    public void setUp() {
        // Makes the package manager report a camera for the application under test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Runs each AsyncTask's background work inline on the calling thread; whatever it posts
        // back to the main thread still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An 80 x 40 picture: saved at half size and turned, it is 20 x 40.
        Bitmap picture = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encoded as a JPEG so the picture callback gets bytes that decode like a real capture.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ShadowCameraWithPicture.sJpeg = jpeg.toByteArray();
        // Empties the photos folder so onlyPhoto and the zero-count check see only the files this
        // test makes.
        Utilities.clearFolderContents(new File(Constants.CSP_PHOTOS_SUBDIRECTORY));
        // setup() takes the main screen through create, start and resume.
        mainController = Robolectric.buildActivity(CameraStudioPlusActivity.class).setup();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        // Each test must have set cameraController, through openCamera or directly, since it is
        // used here without a null check.
        cameraController.pause().stop().destroy();
    }

    private CameraViewActivity openCamera() {
        main.findViewById(R.id.camerabutton).performClick();
        // Keeps the intent the click started, both to build the camera screen and to route its
        // result back later.
        cameraIntent = shadowOf(main).getNextStartedActivity();
        // Pauses the main screen before the camera screen is created, the order the platform
        // follows when one activity starts another.
        mainController.pause();
        cameraController = Robolectric.buildActivity(CameraViewActivity.class, cameraIntent).setup();
        return cameraController.get();
    }

    private void returnToMain(CameraViewActivity camera) {
        // Fails the test unless the camera screen has finished itself after setting its result.
        assertTrue(camera.isFinishing());
        // Delivers the camera's result code and intent to the main screen's onActivityResult,
        // matched to the request that started cameraIntent.
        shadowOf(main).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        mainController.resume();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void takePhoto(CameraViewActivity camera) {
        // The preview view is the first child of the camera_preview container.
        CameraViewBase preview = (CameraViewBase) ((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        // The holder's callbacks are not fired by Robolectric here, so surfaceCreated is called by
        // hand before the capture.
        preview.surfaceCreated(preview.getHolder());
        camera.findViewById(R.id.capturebutton).performClick();
        // Runs whatever the capture queued on the main looper before the test inspects files or
        // the strip.
        idle();
    }

    private static File onlyPhoto() {
        // The file filter leaves out the thumbnails subfolder, so only full photos are counted.
        File[] photos = new File(Constants.CSP_PHOTOS_SUBDIRECTORY).listFiles(File::isFile);
        assertEquals(1, photos.length);
        return photos[0];
    }

    private static void tapFirstThumbnail(CameraViewActivity camera) {
        HorizontalListView strip = camera.findViewById(R.id.listview);
        // One pixel inside the first thumbnail's left edge, and y 1, so the touch lands on that
        // thumbnail.
        float x = strip.getChildAt(0).getLeft() + 1;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap for the strip's touch
        // handling.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
    }

    /** Takes a photo, taps its thumbnail, then the edit image, and hands the result to the main screen. */
    private String editNewPhoto() {
        CameraViewActivity camera = openCamera();
        takePhoto(camera);
        tapFirstThumbnail(camera);
        ImageView edit = camera.findViewById(R.id.editimage);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Once a thumbnail is tapped, the edit image holds a bitmap exactly THUMBNAIL_WIDTH pixels
        // wide.
        assertEquals(Constants.THUMBNAIL_WIDTH, ((BitmapDrawable) edit.getDrawable()).getBitmap().getWidth());
        edit.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        returnToMain(camera);
        // Read from the result intent after the hand-over; it is the same extra the main screen
        // imported.
        return shadowOf(camera).getResultIntent().getStringExtra("WORKING_IMAGE_PATH_TAG");
    }

    private void assertMainShowsImportedPhoto() {
        Bitmap canvas = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imageholder)).getDrawable()).getBitmap();
        // Matches the saved photo's 20 x 40, so the main screen shows the imported file at its own
        // size.
        assertEquals(20, canvas.getWidth());
        assertEquals(40, canvas.getHeight());
        // Importing writes the working copy 0.png into the working directory and enables the
        // filter button.
        assertTrue(new File(Constants.WORKING_DIRECTORY + "0.png").exists());
        assertTrue(main.findViewById(R.id.filterbutton).isEnabled());
    }

    @Test
    public void captureSavesTheTurnedHalfSizePhotoWithItsThumbnailAndShowsItInTheStrip() {
        CameraViewActivity camera = openCamera();
        takePhoto(camera);
        File photo = onlyPhoto();
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // The thumbnail sits in a thumbnails subfolder beside the photo, under the same file name.
        assertTrue(new File(photo.getParent() + "/thumbnails/" + photo.getName()).exists());
        assertEquals(1, ((HorizontalListView) camera.findViewById(R.id.listview)).getChildCount());
    }

    @Test
    public void aPictureThatCannotBeSavedIsReportedAndLeavesNoPhoto() {
        // Three bytes are not a decodable JPEG, so saving fails.
        ShadowCameraWithPicture.sJpeg = new byte[] {1, 2, 3};
        CameraViewActivity camera = openCamera();
        takePhoto(camera);
        assertEquals("Unable to save photo.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(Constants.CSP_PHOTOS_SUBDIRECTORY).listFiles(File::isFile).length);
    }

    @Test
    public void startedWithoutExtrasTheCameraUsesItsOwnFolder() {
        // With no extras, the camera saves into CustomCameraView under external storage instead of
        // the app's photos folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "CustomCameraView");
        Utilities.clearFolderContents(folder);
        // Built without the main screen, and stored in cameraController so tearDown can close it.
        cameraController = Robolectric.buildActivity(CameraViewActivity.class, new Intent()).setup();
        takePhoto(cameraController.get());
        assertEquals(1, folder.listFiles(File::isFile).length);
    }

    @Test
    public void tappedPhotoIsReturnedForEditingAndImportedByTheMainScreen() {
        String path = editNewPhoto();
        // The path handed back is that of the one photo the capture saved.
        assertEquals(onlyPhoto().getPath(), path);
        assertMainShowsImportedPhoto();
    }

    @Test
    public void deletingTheLastPhotoRemovesItsFilesAndHidesTheControls() {
        CameraViewActivity camera = openCamera();
        takePhoto(camera);
        File photo = onlyPhoto();
        tapFirstThumbnail(camera);
        camera.findViewById(R.id.deletebutton).performClick();
        idle();
        assertFalse(photo.exists());
        assertFalse(new File(photo.getParent() + "/thumbnails/" + photo.getName()).exists());
        assertEquals(0, ((HorizontalListView) camera.findViewById(R.id.listview)).getChildCount());
        // Once the last photo is gone these controls are hidden, and only the capture button
        // stays.
        for (int id : new int[] {R.id.iv_footer, R.id.cancelbutton, R.id.flashbutton, R.id.editimage, R.id.deletebutton}) {
            assertEquals(View.INVISIBLE, camera.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, camera.findViewById(R.id.capturebutton).getVisibility());
    }

    @Test
    public void flashButtonCyclesOffOnAutoTorchOff() {
        CameraViewActivity camera = openCamera();
        takePhoto(camera);
        View flash = camera.findViewById(R.id.flashbutton);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Reads the camera straight from the preview's mCamera field so the flash mode it was
        // given can be inspected.
        Camera device = ((CameraViewBase) ((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildAt(0)).mCamera;
        Camera.Parameters parameters = device.getParameters();
        // Starts from off, so the four clicks must walk the whole cycle and end where they began.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        device.setParameters(parameters);
        for (String mode : new String[] {"on", "auto", "torch", "off"}) {
            flash.performClick();
            assertEquals(mode, device.getParameters().getFlashMode());
        }
    }

    @Test
    public void cancelReturnsCanceledAndTheMainScreenKeepsItsImage() {
        // An image is imported first, so the check after the cancel shows that the main screen
        // kept it.
        editNewPhoto();
        CameraViewActivity camera = openCamera();
        camera.findViewById(R.id.cancelbutton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        returnToMain(camera);
        assertMainShowsImportedPhoto();
    }
}
