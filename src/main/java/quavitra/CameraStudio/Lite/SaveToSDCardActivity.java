/*
 * Saves a copy of the working image under a typed name in a chosen directory. The name field
 * accepts only letters, digits and spaces. The directory starts at the app's root and can be
 * replaced through an external picker reached by an OpenIntents action. Saving copies the working
 * image file to directory plus name plus image extension, may show a toast, and finishes the
 * screen.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavitra.Utilities.Utilities;

import java.io.File;

public class SaveToSDCardActivity extends Activity {

    protected EditText mEditText;
    protected TextView mTextView;
    /**
     * Ends in "/": the typed name is joined to it with no separator added.
     */
    private String mCurrentPath = Constants.CSP_ROOT_DIRECTORY;
    /**
     * Built in onCreate before it is attached to the name field.
     */
    private InputFilter mAlphaNumericFilter = null;

    protected static final int REQUEST_CODE_PICK_FILE_OR_DIRECTORY = 1;
    protected static final int REQUEST_CODE_GET_CONTENT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_to_sdcard);
        
        initializeAlphaNumericFilter();

        mEditText = (EditText) findViewById(R.id.file_path);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = mAlphaNumericFilter;
        mEditText.setFilters(filters);
        
        mTextView = (TextView) findViewById(R.id.info);
        mTextView.setText(mCurrentPath);
        
        mEditText.setText("My Best Image");
    }

    protected void initializeAlphaNumericFilter() {
        mAlphaNumericFilter = new InputFilter() { 
            @Override 
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
                // Returning empty text drops the whole inserted chunk if any character in it is
                // not a letter, digit or space; returning null keeps the input as typed. Pasting
                // "a-b" therefore inserts nothing.
                for (int i = start; i < end; i++) { 
                    if (!Character.isLetterOrDigit(source.charAt(i)) &&
                    	!Character.isSpace(source.charAt(i))) { 
                        return ""; 
                    } 
                } 
                return null; 
            } 
        };
    }

    public void onClickSaveFile(View v) {
        // The name is used as typed, so an empty field yields just the directory plus the
        // extension.
        String path = mCurrentPath + mEditText.getText().toString() + Constants.IMAGE_EXTENSION;
        
        if (path != null) {
            try {
                boolean duplicateResult = Utilities.duplicateFile(Constants.WORKING_IMAGE_PATH, path);
                // A false result from duplicateFile shows no toast; only an exception shows the
                // error message.
                if (duplicateResult) {
                    Toast.makeText(SaveToSDCardActivity.this,
                            "File Saved Successfully.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(SaveToSDCardActivity.this,
                        "Unable to save file. Please check file path/file name again.", Toast.LENGTH_SHORT).show();
            }
        }
        
        // Runs whether or not the copy worked, so a failed save still closes the screen.
        finish();
    }

    public void onClickPickDirectory(View v) {
        pickDirectory();
    }

    private void pickDirectory() {
        String fileName = mEditText.getText().toString();

        Intent intent = new Intent("org.openintents.action.PICK_DIRECTORY");

        // The typed name is sent as a file URI for the picker's starting data, with a title passed
        // as an extra.
        File file = new File(fileName);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        intent.putExtra("org.openintents.extra.TITLE", getString(R.string.pick_directory_title));

        try {
            startActivityForResult(intent, REQUEST_CODE_PICK_FILE_OR_DIRECTORY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_filemanager_installed, Toast.LENGTH_SHORT).show(); 
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared before the switch, so a cancelled pick leaves the label blank while mCurrentPath
        // keeps its previous value.
        mTextView.setText("");

        switch (requestCode) {
        case REQUEST_CODE_PICK_FILE_OR_DIRECTORY:
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = uri.getPath();
                    if (path != null) {
                        mTextView.setText(path);
                        // A picked "/a/b" becomes "/a/b/", while "/a/b/" is kept as it is.
                        mCurrentPath = path.endsWith("/") ? path : path + "/";
                    }
                }
            }
            break;

        case REQUEST_CODE_GET_CONTENT:
            break;
        }
    }

}
