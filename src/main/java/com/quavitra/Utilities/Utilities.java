/*
 * Static helpers for copying files, decoding and saving bitmaps, picking a sample size, naming new
 * images by time, converting typefaces to and from names, and listing a folder's photos. Writes
 * first go through verifyDestinationFile, which makes missing parent folders. storeBitmapImage can
 * also save a scaled copy into a thumbnails subfolder next to the image, and getPicturesInFolder
 * builds the matching thumbnail path the same way, so both must keep that layout.
 */
package com.quavitra.Utilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quavitra.CameraStudio.Lite.Constants;

/**
 * File and bitmap helpers shared by the screens. A photo's thumbnail is kept under the same name
 * in the THUMBNAILS_FOLDER inside the photo's folder.
 */
public class Utilities {

    private static final String TAG = "Utilities";
    private static final String THUMBNAILS_FOLDER = "thumbnails/";
    /**
     * Last name handed out by generateTimeStampFilename; guarded by that method's lock.
     */
    private static long sLastTimeStamp = 0;

    public static class Font {
        public String mTitle;
        public Typeface mTypeface;
        public int mStyle;

        public Font() {
        }

        public Font(String title, Typeface typeface, int style) {
            mTitle = title;
            mTypeface = typeface;
            mStyle = style;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Font)) {
                return false;
            }
            Font f = (Font) o;
            // Title and typeface are compared null-safely, so two Fonts with null titles and
            // typefaces and the same style are equal.
            return mStyle == f.mStyle && (mTitle == null ? f.mTitle == null : mTitle.equals(f.mTitle))
                    && (mTypeface == null ? f.mTypeface == null : mTypeface.equals(f.mTypeface));
        }

        @Override
        public int hashCode() {
            // Leaves the typeface out and still agrees with equals, since equal Fonts have equal
            // title and style.
            return (mTitle == null ? 0 : mTitle.hashCode()) * 31 + mStyle;
        }
    }

    public static class PhotoSlideItem {
        public String mPhotoPath;
        public String mPhotoThumbnailPath;
        public String mPhotoName;
    }

    public static void clearFolderContents(File folder) {
        // listFiles gives null when the folder is missing or unreadable, which makes this a no-op;
        // subfolders such as thumbnails are left alone.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public static boolean duplicateFile(String from, String to) {
        if (!verifyDestinationFile(to)) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KB blocks until read reports end of stream. The nested finally
                    // blocks close the output, then the input, even when a write fails.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Logs.e(TAG, "duplicateFile: " + e.getMessage());
            return false;
        }
    }

    public static Bitmap getOptimizedBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromPathWithOptions(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getBitmapFromPathWithSampleSize(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return getBitmapFromPathWithOptions(path, options);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean storeBitmapImage(Bitmap bitmap, String path, int quality, boolean thumbnail) {
        // A null bitmap or an unwritable destination returns false before any file is opened.
        if (bitmap == null || !verifyDestinationFile(path)) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                // The extension picks the format, ignoring case: .png gives PNG, anything else is
                // written as JPEG.
                Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                if (!bitmap.compress(format, quality, out)) {
                    return false;
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logs.e(TAG, "storeBitmapImage: " + e.getMessage());
            return false;
        }
        if (thumbnail) {
            File file = new File(path);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Constants.THUMBNAIL_WIDTH, Constants.THUMBNAIL_HEIGHT, true);
            // Example: /x/photos/1.jpg also writes /x/photos/thumbnails/1.jpg at the thumbnail
            // size. The recursive call passes false so it stops there, and its result becomes this
            // method's result.
            return storeBitmapImage(small, file.getParent() + "/" + THUMBNAILS_FOLDER + file.getName(), quality, false);
        }
        return true;
    }

    public static Bitmap getAuthenticBitmapFromPath(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // Turns a failed decode into an exception, so callers can't mistake it for an image.
            throw new IOException("Unable to decode " + path);
        }
        return bitmap;
    }

    public static boolean verifyDestinationFile(String path) {
        // Missing parent folders are created; failing to create them returns false.
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        File file = new File(path);
        // An existing file must be writable; a new one needs a writable parent.
        return file.exists() ? file.canWrite() : parent != null && parent.canWrite();
    }

    public static int calculateInSampleSizeFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the factor while the image divided by the next factor still covers both
        // requested sizes. Example: 4000x3000 with 1000x750 goes 1, 2, 4 and stops because 4000/8
        // is below 1000, giving 4.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static void generateImageFromImage(String source, String destination, int sampleSize) {
        storeBitmapImage(getBitmapFromPathWithSampleSize(source, sampleSize), destination, 100, false);
    }

    public static void generateThumbnailFromImage(String source, String destination) {
        Bitmap bitmap = getOptimizedBitmapFromPath(source);
        storeBitmapImage(Bitmap.createScaledBitmap(bitmap, Constants.THUMBNAIL_WIDTH, Constants.THUMBNAIL_HEIGHT, true),
                destination, 100, false);
    }

    public static String getImagePathFromBundle(Intent intent) {
        return intent.getStringExtra(Constants.TAG_IMAGE_PATH);
    }

    /**
     * Two calls within the same millisecond still give two names.
     */
    public static synchronized String generateTimeStampFilename() {
        // Example: two calls in millisecond 1000 give 1000 and then 1001. A clock that steps back
        // still moves forward from the last name.
        long timeStamp = Math.max(System.currentTimeMillis(), sLastTimeStamp + 1);
        sLastTimeStamp = timeStamp;
        return timeStamp + Constants.IMAGE_EXTENSION;
    }

    public static Font getDefaultFont() {
        return new Font("Default Normal", Typeface.DEFAULT, Typeface.NORMAL);
    }

    public static String getStringFromTypeface(Typeface typeface) {
        // Compares by identity with the three named built-in typefaces; any other typeface becomes
        // "DEFAULT".
        if (typeface == Typeface.MONOSPACE) {
            return "MONOSPACE";
        } else if (typeface == Typeface.SANS_SERIF) {
            return "SANS_SERIF";
        } else if (typeface == Typeface.SERIF) {
            return "SERIF";
        }
        return "DEFAULT";
    }

    public static Typeface getTypefaceFromString(String name) {
        // Inverse of getStringFromTypeface; null or unknown names give Typeface.DEFAULT.
        if ("MONOSPACE".equals(name)) {
            return Typeface.MONOSPACE;
        } else if ("SANS_SERIF".equals(name)) {
            return Typeface.SANS_SERIF;
        } else if ("SERIF".equals(name)) {
            return Typeface.SERIF;
        }
        return Typeface.DEFAULT;
    }

    public static List<PhotoSlideItem> getPicturesInFolder(File folder) {
        List<PhotoSlideItem> pictures = new ArrayList<PhotoSlideItem>();
        File[] files = folder.listFiles();
        if (files == null) {
            return pictures;
        }
        // Files sort by pathname, so timestamp names with the same number of digits come out
        // oldest first.
        Arrays.sort(files);
        for (File file : files) {
            // Only plain files count, so the thumbnails subfolder itself is skipped.
            if (file.isFile()) {
                PhotoSlideItem item = new PhotoSlideItem();
                item.mPhotoPath = file.getPath();
                item.mPhotoThumbnailPath = file.getParent() + "/" + THUMBNAILS_FOLDER + file.getName();
                item.mPhotoName = file.getName();
                pictures.add(item);
            }
        }
        return pictures;
    }
}
