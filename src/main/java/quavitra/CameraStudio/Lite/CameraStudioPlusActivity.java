/*
 * Main editing screen: it takes an image from the camera screen or from a content picker, copies
 * it to a fixed working image path, and shows it on a crop view. Each editing screen (filters,
 * crop, text) is started for a result with that working path. The returned path is copied into the
 * working directory under a name from the undo/redo manager, and the bitmap is then reloaded from
 * the working image path. Undo, redo and reset copy a history file from the working directory back
 * over the working image. The decoded bitmap lives in a static field and is recycled before each
 * reload and before the camera or filters screen opens; onResume reloads it whenever it is null.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quavitra.CustomCameraView.CameraViewActivity;
import com.quavitra.FiltersEngine.FilterUtilities;
import com.quavitra.FiltersEngine.FiltersEngine;
import com.quavitra.Utilities.CropImageView;
import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;

import java.io.File;

public class CameraStudioPlusActivity extends Activity implements View.OnClickListener {
    public CropImageView imageView;
    private static final String TAG = "CameraStudioPlusView";
    private static final String FILTERS_XML_PATH = "filters/filters.xml";
    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches on them, so each
     * value must stay distinct.
     */
    private static final int CAPTURE_PHOTO = 1;
    private static final int SELECT_IMAGE = 2;
    private static final int APPLY_FILTER = 3;
    private static final int CROP_IMAGE = 4;
    private static final int ADD_TEXT = 5;
    private static final int EXIT_APP = 6;
    /**
     * Static, so every instance of this activity shares it, and each onCreate replaces it with a
     * new, empty manager.
     */
    private static RedoUndoManager redoUndoManager;
    /**
     * Set only after an import succeeds; the text, save, crop and select buttons do nothing while
     * it is false.
     */
    private boolean mImageProvided = false;
    /**
     * Toggled by the select button and sent to the filters screen together with the selection
     * bounds.
     */
    private boolean mSelectionMode = false;
    private ImageButton cameraButton;
    private ImageButton photosButton;
    private ImageButton resetButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton filterButton;
    private ImageButton selectButton;
    private ImageButton cropButton;
    private ImageButton saveButton;
    private ImageButton textButton;

    /**
     * Null means nothing is loaded, which onResume treats as the signal to decode the working
     * image again.
     */
    public static Bitmap mainBitmap = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.csp_main_view);
        // Must run before setInitialUiState and the later button calls, because it is what assigns
        // the button fields.
        addControlToCameraStudioPlusActivity();
        setGlobalFilters();
        // History files from an earlier run are deleted because the new manager created next
        // starts with no entries.
        Utilities.clearFolderContents(new File(Constants.WORKING_DIRECTORY));
        redoUndoManager = new RedoUndoManager();
        setInitialUiState();

    }

    public void onResume() {
        super.onResume();
        // The camera and filters launches recycle the bitmap first, so coming back from them lands
        // here with null and reloads the working image.
        if (mainBitmap == null) {
            setBitmapFromPathOnMainCanvas(Constants.WORKING_IMAGE_PATH);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // On destroy both the in-memory bitmap and the history files are discarded.
        cleanUpMainBitmap();
        Utilities.clearFolderContents(new File(Constants.WORKING_DIRECTORY));
    }

    /**
     * The state before any image is loaded: only the camera and photo-picker buttons can be used.
     */
    private void setInitialUiState() {
        disableAllButtons();
        cameraButton.setEnabled(true);
        photosButton.setEnabled(true);
        resetButton.setEnabled(false);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
    }

    private void setGlobalFilters() {
        try {
            // A load failure is only logged; GlobalFilters keeps whatever value it had before.
            FiltersEngine.GlobalFilters = FilterUtilities.getAndSetFiltersFromAssets(this, FILTERS_XML_PATH);
        } catch (Exception e) {
            Logs.e(TAG, getString(R.string.unable_to_load_filters));
        }
    }

    private void addControlToCameraStudioPlusActivity() {
        imageView = (CropImageView) findViewById(R.id.imageholder);
        cameraButton = (ImageButton) findViewById(R.id.camerabutton);
        photosButton = (ImageButton) findViewById(R.id.photosbutton);
        resetButton = (ImageButton) findViewById(R.id.resetbutton);
        undoButton = (ImageButton) findViewById(R.id.undobutton);
        redoButton = (ImageButton) findViewById(R.id.redobutton);
        filterButton = (ImageButton) findViewById(R.id.filterbutton);
        selectButton = (ImageButton) findViewById(R.id.selectbutton);
        cropButton = (ImageButton) findViewById(R.id.cropbutton);
        textButton = (ImageButton) findViewById(R.id.textbutton);
        saveButton = (ImageButton) findViewById(R.id.savebutton);

        cameraButton.setOnClickListener(this);
        photosButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // selectButtonAction compares this tag with Boolean.FALSE by reference, which holds
        // because only the Boolean constants are ever stored here.
        selectButton.setTag(Boolean.FALSE);
        cropButton.setTag(Boolean.FALSE);
    }

    @Override
    public void onClick(View v) {
        // Separate checks rather than else-if; a view id matches at most one of them, so exactly
        // one action runs per click.
        if (v.getId() == R.id.camerabutton) {
            openCameraView();
        }
        if (v.getId() == R.id.photosbutton) {
            openImageSelectionView(this);
        }
        if (v.getId() == R.id.resetbutton) {
            resetCanvas();
        }
        if (v.getId() == R.id.undobutton) {
            undoCanvas();
        }
        if (v.getId() == R.id.redobutton) {
            redoCanvas();
        }
        if (v.getId() == R.id.filterbutton) {
            applyFiltersCategoryActivity();
        }
        if (v.getId() == R.id.selectbutton) {
            selectButtonAction();
        }
        if (v.getId() == R.id.cropbutton) {
            cropButtonAction();
        }
        if (v.getId() == R.id.textbutton) {
            openTextView();
        }
        if (v.getId() == R.id.savebutton) {
            openSaveView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored, leaving the image and buttons as they were; cancelling
        // the exit dialog therefore keeps this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                selectImageActivityResult(data);
            } else if (requestCode == CAPTURE_PHOTO) {
                capturePhotoActivityResult(data);
            } else if (requestCode == ADD_TEXT) {
                addTextActivityResult(data);
            } else if (requestCode == APPLY_FILTER) {
                applyFilterActivityResult(data);
            } else if (requestCode == CROP_IMAGE) {
                cropImageActivityResult(data);
            } else if (requestCode == EXIT_APP) {
                finish();
            }
        }
    }

    private void capturePhotoActivityResult(Intent data) {
        String photoPath = data.getStringExtra(Constants.TAG_IMAGE_PATH);
        // A null path returns the buttons to the pre-image state and marks that no image is
        // provided.
        if (photoPath != null) {
            try {
                importImageIntoApplicationArchitecture(photoPath);
                enableAllButtons();
            } catch (Exception e) {
                // An import failure puts the buttons back in the pre-image state and shows a
                // toast.
                disableAllButtons();
                setInitialUiState();
                Toast.makeText(this, R.string.error_unable_to_open_file, Toast.LENGTH_SHORT).show();
            }
        } else {
            disableAllButtons();
            setInitialUiState();
            mImageProvided = false;
            Logs.i(TAG, getString(R.string.error_unable_to_open_file));
        }
    }

    private void selectImageActivityResult(Intent data) {
        try {
            // A null intent or URI throws here and reaches the catch below, where it is handled
            // like any failed import.
            Uri selectedImageUri = data.getData();
//			This is a file manager communication hack.
            String fileManagerString = selectedImageUri.getPath();
//			This is the original way from gallery.
            String selectedImagePath = getSelectedImagePath(selectedImageUri);
            String validFilePath;
            // The DATA column from the resolver is preferred; when getSelectedImagePath returns
            // null, the URI's own path is used instead.
            if (selectedImagePath != null) {
                validFilePath = selectedImagePath;
            } else {
                validFilePath = fileManagerString;
            }
            // History files are deleted once a new image is chosen, not when the picker opens, so a
            // cancelled pick keeps them.
            Utilities.clearFolderContents(new File(Constants.WORKING_DIRECTORY));
            importImageIntoApplicationArchitecture(validFilePath);
            enableAllButtons();
        } catch (Exception e) {
            mImageProvided = false;
            disableAllButtons();
            setInitialUiState();
            Toast.makeText(this, getString(R.string.error_unable_to_open_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters: the working image is written, the history is reset, and then the same source
     * is copied under the name given for true. resetCanvas asks for a name with true and copies
     * that file back.
     */
    private void importImageIntoApplicationArchitecture(String photoPath) {
        Utilities.duplicateFile(photoPath, Constants.WORKING_IMAGE_PATH);
        redoUndoManager.resetValues();
        String filename = redoUndoManager.getFileNameToSave(true);
        Utilities.duplicateFile(photoPath, Constants.WORKING_DIRECTORY + filename);
        // The old bitmap is recycled before the new one is decoded, so the two are never held in
        // memory at once.
        cleanUpMainBitmap();
        setBitmapFromPathOnMainCanvas(Constants.WORKING_IMAGE_PATH);
        mImageProvided = true;
    }

    /**
     * The edited output becomes a history file only when the manager returns a name; otherwise
     * nothing is copied or reloaded. The reload reads the working image path, not photoPath, and
     * the buttons are refreshed in both cases.
     */
    private void importImageAfterFiltering(String photoPath) {
        String fileName = redoUndoManager.getFileNameToSave(false);
        if (fileName != null) {
            Utilities.duplicateFile(photoPath, Constants.WORKING_DIRECTORY + fileName);
            cleanUpMainBitmap();
            setBitmapFromPathOnMainCanvas(Constants.WORKING_IMAGE_PATH);
        }
        updateUndoRedoResetButtons();
    }

    private void cleanUpMainBitmap() {
        // The view is detached before recycling so it never draws a recycled bitmap; System.gc is
        // only a hint to the runtime.
        imageView.setImageBitmap(null);
        if (mainBitmap != null) {
            mainBitmap.recycle();
            mainBitmap = null;
            System.gc();
        }
    }

    private void applyFilterActivityResult(Intent data) {
        String photoPath = data.getStringExtra(Constants.TAG_IMAGE_PATH);
        // The filter, crop and text results are handled identically. A null path resets the
        // buttons to the initial state but leaves mImageProvided unchanged.
        if (photoPath != null) {
            try {
                importImageAfterFiltering(photoPath);
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_unable_to_open_file, Toast.LENGTH_SHORT).show();
            }
        } else {
            setInitialUiState();
            Logs.i(TAG, getString(R.string.error_unable_to_open_file));
        }
    }

    private void cropImageActivityResult(Intent data) {
        String photoPath = data.getStringExtra(Constants.TAG_IMAGE_PATH);
        if (photoPath != null) {
            try {
                importImageAfterFiltering(photoPath);
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_unable_to_open_file, Toast.LENGTH_SHORT).show();
            }
        } else {
            setInitialUiState();
            Logs.i(TAG, getString(R.string.error_unable_to_open_file));
        }
    }

    private void addTextActivityResult(Intent data) {
        String photoPath = data.getStringExtra(Constants.TAG_IMAGE_PATH);
        if (photoPath != null) {
            try {
                importImageAfterFiltering(photoPath);
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_unable_to_open_file, Toast.LENGTH_SHORT).show();
            }
        } else {
            setInitialUiState();
            Logs.i(TAG, getString(R.string.error_unable_to_open_file));
        }
    }

    public void openCameraView() {
        Intent cameraViewActivity = new Intent(this, CameraViewActivity.class);
        // Passes the photos subdirectory constant to the camera screen under the root-directory
        // key.
        cameraViewActivity.putExtra(Constants.TAG_ROOT_DIRECTORY, Constants.CSP_PHOTOS_SUBDIRECTORY);
        // Recycled before the camera runs; on return onResume finds the bitmap null and reloads
        // the working image.
        cleanUpMainBitmap();
        startActivityForResult(cameraViewActivity, CAPTURE_PHOTO);
    }

    /**
     * Back does not finish this screen; it opens DailogActivity instead, whose exit button
     * finishes this screen through onActivityResult.
     */
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(),
                DailogActivity.class);
        startActivityForResult(in, EXIT_APP);
    }

    public void applyFiltersCategoryActivity() {
        try {
            Intent filtersViewIntent = new Intent(this, FiltersViewActivity.class);
            // With no working image yet, the filters screen still opens, but without the image
            // path or selection extras, and the bitmap is kept.
            if (new File(Constants.WORKING_IMAGE_PATH).exists()) {

                filtersViewIntent.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PATH);
                filtersViewIntent.putExtra(Constants.TAG_SELECTION_MODE, mSelectionMode);
                // Selection bounds are read from the crop view as ratios and are sent even when
                // selection mode is off.
                filtersViewIntent.putExtra(Constants.TAG_SELECTION_BOUNDS, imageView.getSelectionBoundRatios());
                cleanUpMainBitmap();
            }
            startActivityForResult(filtersViewIntent, APPLY_FILTER);
        } catch (Exception e) {
            Toast.makeText(this, R.string.error_unable_to_open_filter_categories, Toast.LENGTH_SHORT).show();
        }
    }

    public void openImageSelectionView(Activity activity) {

        // Asks the media scanner to rescan external storage so recent pictures appear in the
        // picker. Newer platforms refuse this protected broadcast; the picker opens all the same.
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (SecurityException e) {
        }

        Intent intent = new Intent();
        // Accepts any image MIME type through ACTION_GET_CONTENT, wrapped in a chooser so the user
        // picks the provider.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_unable_to_open_file), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns null when the resolver gives no cursor, no row or no data column. The caller then
     * uses the URI path.
     */
    public String getSelectedImagePath(Uri uri) {

        String path = null;

        String[] projection = {MediaStore.Images.Media.DATA};
        ContentResolver cr = getContentResolver();
        Cursor imagePathCursor = cr.query(uri, projection, null, null, null);
        if (imagePathCursor != null) {
            try {
                int index = imagePathCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // moveToFirst is false for an empty cursor, and index is -1 when the provider has
                // no DATA column; in either case path stays null.
                if (imagePathCursor.moveToFirst() && index >= 0) {
                    path = imagePathCursor.getString(index);
                }
            } finally {
                // The finally block closes the cursor even if reading the column throws.
                imagePathCursor.close();
            }
        }

        return path;
    }

    public void undoCanvas() {
        // A null name means there is nothing to undo; the buttons are still recomputed from the
        // manager.
        String fileName = redoUndoManager.getUndoFileName();
        if (fileName != null) {
            Utilities.duplicateFile(Constants.WORKING_DIRECTORY + fileName, Constants.WORKING_IMAGE_PATH);
            cleanUpMainBitmap();
            setBitmapFromPathOnMainCanvas(Constants.WORKING_IMAGE_PATH);
        }
        updateUndoRedoResetButtons();
    }

    public void resetCanvas() {
        // Uses the same call with true that named the first history copy at import, and copies
        // that file back over the working image.
        String fileName = redoUndoManager.getFileNameToSave(true);
        if (fileName != null) {
            cleanUpMainBitmap();
            Utilities.duplicateFile(Constants.WORKING_DIRECTORY + fileName, Constants.WORKING_IMAGE_PATH);
            setBitmapFromPathOnMainCanvas(Constants.WORKING_IMAGE_PATH);
        }
        updateUndoRedoResetButtons();
    }

    private void redoCanvas() {
        String fileName = redoUndoManager.getRedoFileName();
        if (fileName != null) {
            Utilities.duplicateFile(Constants.WORKING_DIRECTORY + fileName, Constants.WORKING_IMAGE_PATH);
            cleanUpMainBitmap();
            setBitmapFromPathOnMainCanvas(Constants.WORKING_IMAGE_PATH);
        }
        updateUndoRedoResetButtons();
    }

    /**
     * Truth table: first and last both true means a single entry, so undo and redo are off; last
     * only enables undo; first only enables redo; neither enables both. The four branches cover
     * every combination. Reset is enabled only when the manager is not in its reset state and not
     * at the first entry.
     */
    public void updateUndoRedoResetButtons() {
        boolean isFirstFlag = redoUndoManager.isFirst();
        boolean isLastFlag = redoUndoManager.isLast();
        boolean isResetFlag = redoUndoManager.isReset();

        if (isLastFlag && isFirstFlag) {
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
        } else if (isLastFlag && !isFirstFlag) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        } else if (!isLastFlag && isFirstFlag) {
            undoButton.setEnabled(false);
            redoButton.setEnabled(true);
        } else if (!isLastFlag && !isFirstFlag) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(true);
        }

        if (isResetFlag) {
            resetButton.setEnabled(false);
        } else {
            resetButton.setEnabled(true);
        }

        if (isFirstFlag) {
            resetButton.setEnabled(false);
        }
    }

    private void setBitmapFromPathOnMainCanvas(String workingImagePath) {
        // Callers recycle the previous bitmap first through cleanUpMainBitmap, except onResume,
        // which only calls this when the field is already null.
        mainBitmap = Utilities.getOptimizedBitmapFromPath(workingImagePath);
        imageView.setImageBitmap(mainBitmap);
    }

    private void openTextView() {
        // Nothing happens until an image has been imported; the text screen's result comes back
        // with the ADD_TEXT code.
        if (mImageProvided) {
            Intent textViewActivity = new Intent(this, TextViewActivity.class);
            textViewActivity.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PATH);
            startActivityForResult(textViewActivity, ADD_TEXT);
        }
    }

    private void openSaveView() {
        if (mImageProvided) {
            Intent saveViewActivity = new Intent(this, SaveViewActivity.class);
            saveViewActivity.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PATH);
            // Started without a result code, so nothing is read back from the save screen.
            startActivity(saveViewActivity);
        }
    }

    private void cropButtonAction() {
        if (mImageProvided) {
            Intent cropViewActivity = new Intent(this, CropViewActivity.class);
            cropViewActivity.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PATH);
            startActivityForResult(cropViewActivity, CROP_IMAGE);
        }
    }

    private void selectButtonAction() {
        if (mImageProvided) {
            // Entering selection mode locks every button except select and filter, leaving only
            // two choices: filter the selected area or leave the mode. Leaving re-enables
            // everything through enableAllButtons.
            if (selectButton.getTag() == Boolean.FALSE) {
                mSelectionMode = true;
                selectButton.setTag(Boolean.TRUE);
                disableAllButtons();
                selectButton.setEnabled(true);
                filterButton.setEnabled(true);
                selectButton.setSelected(true);
                imageView.enableSelection();

            } else {
                mSelectionMode = false;
                selectButton.setTag(Boolean.FALSE);
                selectButton.setSelected(false);
                imageView.disableSelection();
                enableAllButtons();
            }
        }
    }

    public void disableAllButtons() {
        cameraButton.setEnabled(false);
        photosButton.setEnabled(false);
        resetButton.setEnabled(false);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        filterButton.setEnabled(false);
        selectButton.setEnabled(false);
        cropButton.setEnabled(false);
        textButton.setEnabled(false);
        saveButton.setEnabled(false);
    }

    /**
     * The seven editing buttons are enabled unconditionally, while undo, redo and reset are
     * derived from the manager's state.
     */
    public void enableAllButtons() {
        cameraButton.setEnabled(true);
        photosButton.setEnabled(true);
        filterButton.setEnabled(true);
        selectButton.setEnabled(true);
        cropButton.setEnabled(true);
        textButton.setEnabled(true);
        saveButton.setEnabled(true);
        updateUndoRedoResetButtons();
    }

}
