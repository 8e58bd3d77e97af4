/*
 * Shows the sharing and feedback screen for an edited image whose path arrives in the launching
 * intent. Facebook sharing first checks for a network connection. It then writes a size-limited
 * copy of the image to a timestamped file in the working directory and passes that path to the
 * plugin screen. Saving to the photo library opens a separate screen. The feedback buttons hand
 * off to an email chooser or the store app, and each shows a toast when it cannot go ahead. When
 * no image path arrives, the two image buttons are disabled at creation.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quavitra.FacebookPlugin.FacebookPluginActivity;
import com.quavitra.Utilities.Utilities;

import java.io.File;

public class SaveViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Set once in onCreate from the launching intent; null means no image, and the share and save
	 * buttons are then disabled.
	 */
	private String 		mOriginalImagePath		= null;
	private static final int PICK_DIRECTORY		= 1;
	
	private ImageButton facebookButton;
	private ImageButton saveToPhotoLibraryButton;
	
	private ImageButton feedbackEmailButton;
	private ImageButton googlePlayButton;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.save_view);
        addControlToSaveViewActivity();
        
        mOriginalImagePath = Utilities.getImagePathFromBundle(getIntent());
        if(mOriginalImagePath == null){
        	disableAllButtons();
        }
	}

	/**
	 * Only the two buttons that need an image are disabled; the feedback email and store buttons
	 * stay usable without one.
	 */
	private void disableAllButtons() {
		facebookButton.setEnabled(false);
		saveToPhotoLibraryButton.setEnabled(false);
	}

	private void addControlToSaveViewActivity() {
		facebookButton 				= (ImageButton)findViewById(R.id.save_view_share_facebookbutton);
		feedbackEmailButton 		= (ImageButton)findViewById(R.id.save_view_feedback_section_email_button);
		googlePlayButton 			= (ImageButton)findViewById(R.id.save_view_feedback_section_googleplay_button);
		saveToPhotoLibraryButton 	= (ImageButton)findViewById(R.id.save_view_save_to_section_photo_gallery_button);
	
		facebookButton.setOnClickListener(this);
		saveToPhotoLibraryButton.setOnClickListener(this);
		feedbackEmailButton.setOnClickListener(this);
		googlePlayButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are dropped before the request code is checked.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case PICK_DIRECTORY:{
				pickDirectoryResult(data);
			}break;
			}
		}
	}
	
	private void pickDirectoryResult(Intent data) {
	}

	@Override
	public void onClick(View v) {
		// The checks are not else-chained, but the four ids differ, so at most one action runs per
		// click.
		if( v.getId() == R.id.save_view_share_facebookbutton){
			facebookButtonAction();
		}			
		if( v.getId() == R.id.save_view_save_to_section_photo_gallery_button){
			saveToPhotoLibraryButtonAction();
		}
		if( v.getId() == R.id.save_view_feedback_section_email_button){
			feedbackEmailButtonAction();
		}
		if( v.getId() == R.id.save_view_feedback_section_googleplay_button){
			googlePlayButtonAction();
		}
	}
	
	private void saveToPhotoLibraryButtonAction() {
		Intent intent = new Intent(this, SaveToSDCardActivity.class);
		startActivity(intent);
	}
	
	private void facebookButtonAction() {
		if(isOnline()){
			// facebook plugin;
			Intent facebookSharingActivityIntent = new Intent(this, FacebookPluginActivity.class);
			// The sharing copy is made before the plugin screen starts; when it returns null
			// nothing is launched and no message is shown.
			String tempImagePath = createDownscaledImageForSharing(mOriginalImagePath);
			if(tempImagePath != null){
				facebookSharingActivityIntent.putExtra(Constants.TAG_IMAGE_PATH, tempImagePath);
				startActivity(facebookSharingActivityIntent);
			}
		}else{
			Toast.makeText(this, getString(R.string.no_internet_connection_found), Toast.LENGTH_LONG).show();
		}
	}

	public void feedbackEmailButtonAction(){
		// With no connection the user only gets a toast; with one, a chooser lists the apps that
		// handle ACTION_SEND.
		if(isOnline()){
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
			i.putExtra(Intent.EXTRA_SUBJECT, "Camera Studio+ Android:");
			i.putExtra(Intent.EXTRA_TEXT   , "Put your feedback text here.");
			try {
			    startActivity(Intent.createChooser(i, "Send Feedback for Camera Studio+"));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this, "Please install an e-mail client first.", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, getString(R.string.no_internet_connection_found), Toast.LENGTH_LONG).show();
		}
	}

	private void googlePlayButtonAction() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    // The market scheme is handled by a store app; without one, startActivity throws
	    // ActivityNotFoundException, which is caught and reported.
	    intent.setData(Uri.parse("market://details?id=quavitra.CameraStudio.Lite"));
	    try {
	    	startActivity(intent);
	    } catch (android.content.ActivityNotFoundException ex) {
	    	Toast.makeText(this, "Unable to open the store page.", Toast.LENGTH_SHORT).show();
	    }
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no default network, and a network that
	    // is still connecting counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Returns the path of the new file, or null if writing failed, so callers must check for null.
	 */
	private String createDownscaledImageForSharing(String imagePath) {
		
		File 	file 		= new File(imagePath);
		
		// Files larger than SHARING_IMAGE_SIZE_LIMIT (650000 bytes) are decoded at a sample size of
		// (size / 650000) using integer division. For example, 2000000 bytes gives 3 and 1000000
		// bytes gives 1.
		long 	valueRead 	= file.length();
		
		// The target name comes from a timestamp, so each share writes its own file in the working
		// directory, and that file's path is returned.
		String newImagePath = Constants.WORKING_DIRECTORY+Utilities.generateTimeStampFilename();
		
		// A file exactly at the limit goes to the copy branch, because the test is strictly
		// greater than.
		if(valueRead > Constants.SHARING_IMAGE_SIZE_LIMIT){
			int downScale = 	(int)(valueRead / Constants.SHARING_IMAGE_SIZE_LIMIT);
			if(downScale > 1) {
				downScale = (int)(Math.ceil(downScale));
			}
			Bitmap bitmap = Utilities.getBitmapFromPathWithSampleSize(imagePath, downScale);
			boolean result = Utilities.storeBitmapImage(bitmap, newImagePath, 100, false);
			// The decoded bitmap is recycled on both paths, since only the written file is needed
			// afterwards.
			if(result){
				bitmap.recycle();
			}else{
				bitmap.recycle();
				newImagePath = null;
			}
		}else{
			// Files at or under the limit are not decoded; the file at
			// Constants.WORKING_IMAGE_PATH is copied byte for byte to the new path.
			boolean isFileDuplicateCreated = Utilities.duplicateFile(Constants.WORKING_IMAGE_PATH, newImagePath);
			if(!isFileDuplicateCreated){
				newImagePath = null;
			}
		}
		return newImagePath;
	}
	
}
