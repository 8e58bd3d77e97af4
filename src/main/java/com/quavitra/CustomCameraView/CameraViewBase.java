package com.quavitra.CustomCameraView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import quavitra.CameraStudio.Lite.R;

/** A basic Camera preview class */
public class CameraViewBase extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * True only while the camera preview is running. capturePhoto ignores calls while it is false,
     * and the preview callback stores no frames while it is false.
     */
    protected boolean inPreview = false;

    /**
     * Sample size used when decoding the taken picture.
     */
    private static final int PHOTO_SAMPLING_SIZE = 2;

    /**
     * Quality of the saved picture.
     */
    private static final int PHOTO_QUALITY = 100;

    /**
     * Quality of the preview picture.
     */
    private static final int PHOTO_PREVIEW_QUALITY = 70;

    protected String mPhotoPath = null;

    /**
     * Static, so every instance shares it, and each constructor overwrites the value left by the
     * previous one.
     */
    private static String mRootDirectory = null;

    protected CameraViewActivity mCVActivity;

    protected Camera mCamera;

    /**
     * setZoomLevel stores 1 or more. The default 0 makes saveByteArrayAsBitmap skip cropping, and
     * the preview treats anything below 1 as 1.
     */
    public double mZoomLevel = 0;

    private static final String TAG = "CameraStudio+: CameraViewBase";

    /**
     * Frames counted by the camera thread before it starts drawing; reset when the thread stops.
     */
    private int mFailSafeFrameCount = 0;

    /**
     * This two objects manipulate the camera.
     */
    private SurfaceHolder mHolder;
    protected CameraThread mCameraThread;

    /**
     * supported resolutions
     */
    private List<Size> mSupportedPictureSizes;

    /**
     * The camera must already be open. The thread is only created here and is not started until
     * surfaceCreated.
     */
    public CameraViewBase(CameraViewActivity aCVActivity, Camera aCamera, String rootDirectory) {
        super(aCVActivity);

        this.mCVActivity = aCVActivity;
        mRootDirectory = rootDirectory;
        mCamera = aCamera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);

        // Initializing the thread class
        mCameraThread = new CameraThread(mHolder);
    }

    /**
     * interface setRunning may be called from outside.
     * 
     * @param running
     *            set true or false to start or stop cameraThread, which
     *            repeatedly draws preview frames to the canvas
     */
    public void setRunning(boolean running) {
        mCameraThread.setRunning(running);
    }

    public void setPictureSize(int pictureWidth, int pictureHeight) {
        mCameraThread.setPictureSize(pictureWidth, pictureHeight);
    }

    public void toggleFlash() {
        mCameraThread.toggleFlash();
    }

    /**
     * The run flag must be set before start(), or run() would see false and exit at once.
     * surfaceDestroyed removes this callback, and a Thread can only be started once.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setWillNotDraw(false);
        mCameraThread.setRunning(true);
        mCameraThread.startCameraPreview();
        mCameraThread.start();
        inPreview = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logs.i(TAG, "SurfaceDestroyed");

        mHolder.removeCallback(this); // Just to make sure.

        // we have to tell the thread to shut down & wait for it to finish, or
        // else
        // it might touch the Surface after we return and explode
        mCameraThread.setRunning(false);
        inPreview = false;
        // An interrupt is swallowed and the join is retried. This waits until run() has left its
        // loop, which can take up to the 1000 ms wait inside it.
        boolean retry = true;
        while (retry) {
            try {
                mCameraThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logs.i(TAG, "SurfaceChanged(" + w + "," + h + ")");
        mCameraThread.setCanvasWidth(w);
        mCameraThread.setCanvasHeight(h);
        // The target is a fixed 640x480, not the surface size w x h. The preview size chosen is
        // the one nearest 480 in height with a ratio within 0.1 of 4:3.
        mCameraThread.surfaceChanged(640, 480);
    }

    /**
     * takePicture is asynchronous, so mPhotoPath is read before the picture callback runs. Returns
     * null when no preview is running.
     */
    public String capturePhoto() {

        String photoPath = null;
        if (inPreview) {
            try {
                mCamera.takePicture(mShutterCallback, null, mPictureCallback);
                mCVActivity.editImage.setVisibility(View.INVISIBLE);
            } catch (RuntimeException e) {
                Toast.makeText(mCVActivity, "Unable to take photo.", Toast.LENGTH_SHORT).show();
            }
            photoPath = mPhotoPath;
        }
        return photoPath;
    }

    public ShutterCallback mShutterCallback = new ShutterCallback() {

        @Override
        public void onShutter() {
            return;
        }
    };

    /**
     * A null data array means no JPEG was delivered, so nothing is saved and the preview stays
     * stopped.
     */
    public PictureCallback mPictureCallback = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                new SavePhotoTask(mCVActivity, data).execute();
            }
        }
    };

    /**
     * Decodes at half size, rotates 90 degrees so width and height swap, then crops to the zoom.
     * Example: decoded 1296x972 becomes 972x1296 after rotation. With zoom 2 the crop is 486x648
     * from (243,324) to (729,972), scaled back up to 972x1296.
     */
    private boolean saveByteArrayAsBitmap(String aPathToSave, byte[] aImageData) {

        boolean bSuccess = false;

        // No separator is inserted, so aPathToSave must already end with one.
        aPathToSave += Utilities.generateTimeStampFilename();

        // Calculate sample size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = PHOTO_SAMPLING_SIZE;

        // Decode the image
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(aImageData, 0, aImageData.length, options);
        // If the data cannot be decoded, decodedBitmap is null. The exception thrown here reaches
        // doInBackground's catch.
        int nWidth = decodedBitmap.getWidth();
        int nHeight = decodedBitmap.getHeight();

        // Set the rotation
        Matrix matrix = new Matrix();
        matrix.setRotate(90);

        // Rotate the image
        Bitmap rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, nWidth, nHeight, matrix, false);

        // Free up resources
        cleanUpBitmap(decodedBitmap);

        float zoomScale = (float) mZoomLevel;

        if (zoomScale > 0) {
            Point pCenter = new Point((int) (rotatedBitmap.getWidth() / 2.0), (int) (rotatedBitmap.getHeight() / 2.0));
            // The crop uses the pre-rotation height as its width because rotation swapped the
            // axes.
            int nZoomedWidth = (int) (nHeight / zoomScale);
            int nZoomedHeight = (int) (nWidth / zoomScale);
            Rect zoomRect = new Rect();
            zoomRect.left = (int) (pCenter.x - (nZoomedWidth / 2.0));
            zoomRect.top = (int) (pCenter.y - (nZoomedHeight / 2.0));
            zoomRect.right = (int) (pCenter.x + (nZoomedWidth / 2.0));
            zoomRect.bottom = (int) (pCenter.y + (nZoomedHeight / 2.0));

            try {
                // A zoom between 0 and 1 makes this rectangle larger than rotatedBitmap.
                // createBitmap then throws, and the method returns false.
                Bitmap croppedBitmap = Bitmap.createBitmap(rotatedBitmap, zoomRect.left, zoomRect.top, zoomRect.right - zoomRect.left, zoomRect.bottom - zoomRect.top);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, nHeight, nWidth, true);

                // Free up resources
                cleanUpBitmap(croppedBitmap);

                // Save bitmap to disk
                bSuccess = Utilities.storeBitmapImage(scaledBitmap, aPathToSave, PHOTO_QUALITY, true);

            } catch (Exception e) {
                return false;
            }

        } else {
            // Save bitmap to disk
            bSuccess = Utilities.storeBitmapImage(rotatedBitmap, aPathToSave, PHOTO_QUALITY, true);
        }

        return bSuccess;
    }

    /**
     * A recycled bitmap can no longer be drawn or read, so callers must not touch it after this.
     * System.gc() is only a hint to the runtime.
     */
    private void cleanUpBitmap(Bitmap aBitmap) {

        if (aBitmap != null) {
            aBitmap.recycle();
            System.gc();
        }
    }

    /**
     * This class is the async task to save the picture, when the picture was
     * taken.
     */
    public class SavePhotoTask extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog mProgressDialog;
        private Context mContext = null;
        private byte[] mImageData = null;

        public SavePhotoTask(Activity aActivity, byte[] aImageData) {
            mContext = aActivity;
            mProgressDialog = new ProgressDialog(mCVActivity);
            mImageData = aImageData;
            mProgressDialog.setCancelable(false);

        }

        @Override
        protected void onPreExecute() {

            mProgressDialog.setMessage("Saving Image. Please wait...");
            mProgressDialog.show();
            // Runs on the UI thread before saving. Clearing inPreview makes capturePhoto ignore
            // taps and stops the preview callback from storing frames.
            mCamera.stopPreview();
            inPreview = false;

            mCVActivity.disableAllButtons();

        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

            }

            if (!result) {
                Toast.makeText(mCVActivity, "Unable to save photo.", Toast.LENGTH_SHORT).show();
            }

            mCVActivity.updateHorizontalListView();

            // The preview restarts whatever the save result was.
            mCamera.startPreview();
            inPreview = true;
            mCVActivity.enableAllButtons();
            mCVActivity.visibleControls();
        }

        @Override
        protected Boolean doInBackground(String... aParams) {

            // True only when the photo was decoded, cropped and written. onPostExecute tells the
            // user otherwise.
            Boolean bSuccess = false;

            // Begin saving the photo.
            try {
                bSuccess = saveByteArrayAsBitmap(mRootDirectory, mImageData);
            } catch (Exception e) {
                bSuccess = false;
            }

            return bSuccess;
        }

    }

    /**
     * This is the thread that shows the preview. It waits for preview frames
     * and draws them, zoomed and rotated, to the canvas.
     */
    class CameraThread extends Thread {
        private SurfaceHolder mSurfaceHolder;
        private int mCanvasWidth;
        private int mCanvasHeight;
        private byte[] mFrame;
        private boolean mRun = false;
        private int mFrameWidth;
        private int mFrameHeight;

        private int mPictureWidth = 0;
        private int mPictureHeight = 0;

        private boolean mWaitingFlag = false;

        private Matrix mDisplayMatrix = new Matrix();

        public CameraThread(SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;
        }

        /**
         * notifyAll requires the caller to hold mSurfaceHolder's monitor. Any exception thrown
         * here is logged and dropped.
         */
        public void notifyIt() {
            if (this.isWaiting()) {
                try {
                    mSurfaceHolder.notifyAll();
                } catch (Exception e) {
                    Logs.e(TAG, this.getName());

                }
            }
        }

        private boolean isWaiting() {
            return mWaitingFlag;
        }

        public void setRunning(boolean running) {

            // Reset lock safe-gaurd counter on state change.
            if (!running) {
                // Clearing the counter means that after a restart the first 100 loop passes again
                // post canvases without drawing.
                mFailSafeFrameCount = 0;
            }

            mRun = running;
        }

        public void setCanvasWidth(int aCanvasWidth) {
            mCanvasWidth = aCanvasWidth;
        }

        public void setCanvasHeight(int aCanvasHeight) {
            mCanvasHeight = aCanvasHeight;
        }

        /**
         * Crops the NV21 frame around its centre by the zoom before JPEG encoding. Example: a
         * 640x480 frame at zoom 2 gives the rect (160,120)-(480,360). The result is rotated to
         * 240x320 and stretched to the canvas size. The frame must match mFrameWidth x
         * mFrameHeight set in surfaceChanged.
         */
        private Bitmap manipulateFrame(byte[] aFrame, Canvas aCanvas) {

            synchronized (mSurfaceHolder) {
                int show_picwidth = mFrameWidth; // Propersize width 'should' be
                int show_picheight = mFrameHeight; // ProperSize height
                                                   // 'should' be

                final float zoom = (float) mZoomLevel < 1.0f ? 1 : (float) mZoomLevel;

                Bitmap image = null;
                // Decode image data to compressed JPEG format
                @SuppressWarnings("deprecation")
                YuvImage yuvimage = new YuvImage(aFrame, ImageFormat.NV21, show_picwidth, show_picheight, null);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Point pCenter = new Point((int) (show_picwidth / 2.0), (int) (show_picheight / 2.0));
                int nWidth = (int) (show_picwidth / zoom);
                int nHeight = (int) (show_picheight / zoom);
                Rect zoomRect = new Rect();
                zoomRect.left = (int) (pCenter.x - (nWidth / 2.0));
                zoomRect.top = (int) (pCenter.y - (nHeight / 2.0));
                zoomRect.right = (int) (pCenter.x + (nWidth / 2.0));
                zoomRect.bottom = (int) (pCenter.y + (nHeight / 2.0));

                yuvimage.compressToJpeg(zoomRect, PHOTO_PREVIEW_QUALITY, baos);
                byte[] jdata = baos.toByteArray();

                Bitmap decodedImage = BitmapFactory.decodeByteArray(jdata, 0, jdata.length);

                Matrix matrix = new Matrix();
                matrix.setRotate(90);

                Bitmap rotatedBitmap = Bitmap.createBitmap(decodedImage, 0, 0, decodedImage.getWidth(), decodedImage.getHeight(), matrix, false);
                image = Bitmap.createScaledBitmap(rotatedBitmap, mCanvasWidth, mCanvasHeight, true);

                cleanUpBitmap(decodedImage);
                cleanUpBitmap(rotatedBitmap);

                return image;

            }

        }

        private void doDraw(byte[] aFrame, Canvas aCanvas) {
            synchronized (mSurfaceHolder) {
                Bitmap bmp = manipulateFrame(aFrame, aCanvas);

                // The bitmap is recycled right after drawing, so each frame allocates new bitmaps.
                aCanvas.drawBitmap(bmp, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
                aCanvas.save();

                cleanUpBitmap(bmp);

            }
        }

        /**
         * Draw the latest preview frame to the canvas while running
         */
        @Override
        public void run() {
            // Every pass locks a canvas and always posts it in finally. The first 100 passes post
            // without drawing.
            while (mRun) {
                Canvas aCanvas = null;
                try {
                    aCanvas = mSurfaceHolder.lockCanvas(null);

                    synchronized (mSurfaceHolder) {
                        mFailSafeFrameCount++;
                        if (mFailSafeFrameCount > 100) {
                            mWaitingFlag = true;
                            // wait() releases the monitor so onPreviewFrame can store a frame and
                            // notify. On a 1000 ms timeout, the previous frame is drawn again.
                            // Before any frame arrives, mFrame is null, and the exception is only
                            // logged.
                            mSurfaceHolder.wait(1000);
                            doDraw(mFrame, aCanvas);
                        }
                    }
                } catch (Exception e) {
                    Logs.e(TAG, this.getName());
                } finally {
                    // aCanvas edit finishes and buffer is pushed on the
                    // surface=>visible
                    if (aCanvas != null) {
                        mSurfaceHolder.unlockCanvasAndPost(aCanvas);
                    }
                }
            }
        }

        public void surfaceChanged(int aWidth, int aHeight) {
            // Holding the monitor keeps the drawing loop from decoding a frame while the preview
            // size is changing.
            synchronized (mSurfaceHolder) {

                // If your preview can change or rotate, take care of those
                // events here.
                // Make sure to stop the preview before resizing or
                // reformatting it.
                if (mSurfaceHolder.getSurface() == null) {
                    // preview surface does not exist
                    return;
                }

                // stop preview before making changes
                try {
                    inPreview = false;
                    mCamera.stopPreview();
                } catch (Exception e) {
                    // ignore: tried to stop a non-existent preview
                }

                // set preview size and make any resize, rotate or
                // reformatting changes here

                // start preview with new settings

                Camera.Parameters parameters = mCamera.getParameters();

                List<Size> aSupportedPreviewSizes = parameters.getSupportedPreviewSizes();

                // Get a list of supported sizes.
                mSupportedPictureSizes = aSupportedPreviewSizes;

                // preview sizes have to be in the supported preview sizes list
                Size optimalSize = getOptimalPreviewSize(aSupportedPreviewSizes, aWidth, aHeight);
                mFrameWidth = optimalSize.width;
                mFrameHeight = optimalSize.height;
                parameters.setPreviewSize(mFrameWidth, mFrameHeight);
                Logs.i(TAG, "Working at Resolution:(" + mFrameWidth + "," + mFrameHeight + ")");

                // A picture size is applied only when setPictureSize gave both values above 0.
                // Otherwise the camera keeps its current picture size.
                if (mPictureWidth > 0 && mPictureHeight > 0) { // Set size if
                                                               // upped by the
                                                               // user.
                    parameters.setPictureSize(mPictureWidth, mPictureHeight);
                }

                mCamera.setParameters(parameters);

                // Matches the 90-degree rotation applied to preview frames and saved photos.
                mCamera.setDisplayOrientation(90); // adjust by 90 degrees

                try {
                    mCamera.setPreviewDisplay(mHolder);
                    mCamera.startPreview();
                    this.setRunning(true);
                    inPreview = true;
                } catch (Exception e) {

                    // A failed restart is only logged. inPreview stays false, so capturePhoto does
                    // nothing.
                    Logs.d(TAG, getContext().getString(R.string.error_starting_camera_preview) + e.getMessage());
                }
            }

        }

        /**
         * Calculate the optimal size of camera preview
         * 
         * @param sizes
         * @param w
         * @param h
         * @return
         */
        private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
            // Picks the size nearest the target height among sizes within 0.1 of the target aspect
            // ratio. If none qualify, it falls back to nearest height alone. Example for 640x480
            // (ratio 1.333): 1280x720 (1.778) is skipped, 800x600 differs by 120, and 640x480
            // differs by 0 and wins. On equal differences the first size in the list is kept. A
            // null list returns null.
            final double ASPECT_TOLERANCE = 0.1;
            double targetRatio = (double) w / h;
            if (sizes == null) {
                return null;
            }

            Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;

            int targetHeight = h;

            // Try to find an size match aspect ratio and size
            for (Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                    continue;
                }
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }

            // Cannot find the one match the aspect ratio, ignore the
            // requirement
            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Size size : sizes) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }
            return optimalSize;
        }

        public void startCameraPreview() {

            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.setPreviewCallback(new PreviewCallback() {
                    // Called for each frame previewed
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {

                        synchronized (mSurfaceHolder) {
                            // Only the reference to data is kept. notify() wakes the wait in
                            // run().
                            if (mRun && inPreview && (data != null)) {
                                mFrame = data;
                                mWaitingFlag = false;
                                mSurfaceHolder.notify();
                            }
                        }
                    }
                });
                mCamera.startPreview();
            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        }

        public void toggleFlash() {
            synchronized (mSurfaceHolder) {
                // With a null camera, execution continues and ends at the stopPreview catch below,
                // which returns.
                if (mCamera == null) {
                    Log.e(TAG, "toggleFlash: No camera detected.");
                }

                if (mSurfaceHolder.getSurface() == null) {
                    // preview surface does not exist
                    return;
                }

                // stop preview before making changes
                try {
                    inPreview = false;
                    mCamera.stopPreview();
                } catch (Exception e) {
                    Log.e(TAG, "toggleFlash: Unable to stop preview.");
                    // Returning here leaves inPreview false.
                    return;
                }

                // start preview with new settings

                Camera.Parameters parameters = mCamera.getParameters();

                if (parameters != null) {
                    String flashMode = parameters.getFlashMode();

                    // Cycles off, on, auto, torch, off. Any other or null mode is left as is, but
                    // the parameters are still set again and the preview is restarted.
                    if (flashMode != null) {
                        if (flashMode.equals(Parameters.FLASH_MODE_OFF)) {
                            parameters.setFlashMode(Parameters.FLASH_MODE_ON);
                        } else if (flashMode.equals(Parameters.FLASH_MODE_ON)) {
                            parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
                        } else if (flashMode.equals(Parameters.FLASH_MODE_AUTO)) {
                            parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        } else if (flashMode.equals(Parameters.FLASH_MODE_TORCH)) {
                            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                        }
                    }

                    try {
                        mCamera.setParameters(parameters);
                    } catch (Exception e) {
                        Log.e(TAG, "toggleFlash: Unable to set parameters.");
                    }

                    try {
                        mCamera.setPreviewDisplay(mHolder);
                        mCamera.startPreview();
                        this.setRunning(true);
                        inPreview = true;

                        Logs.i(TAG, "Flash Mode:" + mCamera.getParameters().getFlashMode());

                    } catch (Exception e) {
                        Log.e(TAG, "Error changing flash: " + e.getMessage());
                    }
                }
            }

        }

        /**
         * Takes effect only at the next surfaceChanged.
         */
        public void setPictureSize(int pictureWidth, int pictureHeight) {
            mPictureWidth = pictureWidth;
            mPictureHeight = pictureHeight;
        }

        public int[] getPictureSize() {
            int[] toReturn = new int[2];
            toReturn[0] = mPictureWidth;
            toReturn[1] = mPictureHeight;
            return toReturn;
        }
    }

    /**
     * Zero or below means no zoom (1). A positive value is shifted by 1, so 1.5 gives 2.5x.
     */
    public void setZoomLevel(double aZoom) {
        if (aZoom <= 0) {
            mZoomLevel = 1;
        } else {
            mZoomLevel = 1 + aZoom;
        }
    }
}
