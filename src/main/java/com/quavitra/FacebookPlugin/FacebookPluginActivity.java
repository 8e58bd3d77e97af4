package com.quavitra.FacebookPlugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.ByteArrayOutputStream;

import quavitra.CameraStudio.Lite.CameraStudioPlusActivity;
import quavitra.CameraStudio.Lite.Constants;
import quavitra.CameraStudio.Lite.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for sharing the current image on Facebook: the login button authenticates and the upload
 * button posts the image at mOriginalImagePath.
 */
public class FacebookPluginActivity extends Activity implements View.OnClickListener {
	/**
	 * Every Facebook session and request made by this screen is created with this id.
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID"; //Facebook App Id
	private String WINDOW_TITLE = "Share on Facebook!";
	private LoginButton mLoginButton;
	private TextView mText;
	private Button mUploadButton;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private String mOriginalImagePath;
	private ImageView mImagePreview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharing_facebook_view);
		
		// Read before setImagePathFromBundle, so that a path in the launching intent overrides the
		// saved one.
		if(savedInstanceState != null) {
			mOriginalImagePath = savedInstanceState.getString("mOriginalImagePath");
		}
		
		// Must run first, because setImagePathFromBundle and disableAllButtons use the views found
		// here.
		addControlToFacebookPluginUi();
		setImagePathFromBundle();
	}

	private void addControlToFacebookPluginUi() {
		try {
			//Fetch the TextView for Window Title and Set the Value.
			((TextView)findViewById(R.id.sharing_facebook_title_textview)).setText(WINDOW_TITLE);

			//Find and Get the references to each of the elements in Sharing_Facebook
			mLoginButton = (LoginButton) findViewById(R.id.sharing_facebook_button_authenticate);
			mText = (TextView) findViewById(R.id.sharing_facebook_login_status);
			mUploadButton = (Button) findViewById(R.id.sharing_facebook_button_upload);
			mImagePreview = (ImageView) findViewById(R.id.sharing_facebook_image_view);

			//Facebook Init
			mFacebook = new Facebook(APP_ID);
			mAsyncRunner = new AsyncFacebookRunner(mFacebook);
			
			// Restored before the isSessionValid check below, so a stored session shows the upload
			// button straight away.
			SessionStore.restore(mFacebook, this);
			SessionEvents.addAuthListener(new FacebookPluginAuthListener()); //Listen for Auth Actions and Update UI accordingly
			SessionEvents.addLogoutListener(new FacebookPluginLogoutListener()); //Listen for Logout Actions and Update UI accordingly
			
			//Initialize Login and Upload Button
			mLoginButton.init(this, mFacebook);
			mUploadButton.setOnClickListener(this);

			//Based on whether the session is valid, set the visibility of the upload button.
			mUploadButton.setVisibility(mFacebook.isSessionValid() ? Button.VISIBLE : Button.INVISIBLE);
		}
		catch(Exception noElement) {}
}		

	/**
	 * The preview always shows CameraStudioPlusActivity.mainBitmap, not the file at the path. If
	 * the intent has no extras, getString throws before the preview is set and both buttons are
	 * disabled.
	 */
	private void setImagePathFromBundle() {
		Bundle bundle = this.getIntent().getExtras();

		try {
			String workingImagePath = bundle.getString(Constants.TAG_IMAGE_PATH);
			mImagePreview.setImageBitmap(CameraStudioPlusActivity.mainBitmap);

			//Without a working image path there is nothing to share, so disable the sharing buttons.
			if(workingImagePath == null)
				this.disableAllButtons();	
			else 
				mOriginalImagePath = workingImagePath;	
		}
		catch(NullPointerException noWorkingImage) {
			disableAllButtons();
		}
	}

	private void disableAllButtons() {
		mLoginButton.setEnabled(false);
		mUploadButton.setEnabled(false);
	}
    
	/**
	 * Encodes the file as JPEG and posts it to the user's photos together with the access token
	 * and a fixed caption. If a step throws, nothing is sent and the user is told.
	 */
	public void postImage(String aImagePath) {
		Bundle params = new Bundle();
		
		try {
			Bitmap originalBitmap = BitmapFactory.decodeFile(aImagePath);
			
			//Compress the bitmap to JPEG bytes for the upload request.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    // Quality 100 is the highest setting. The file is re-encoded even when it is already a
		    // JPEG.
		    originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		    byte[] data = baos.toByteArray();
		    
			//Setup Parameters for Image File Transfer
			params.putString("access_token", mFacebook.getAccessToken());
			params.putByteArray("picture", data);
			params.putString("caption", "Camera Studio+");
			mText.setText(R.string.uploading_image_please_wait); //Show Status in UI
		}
		catch(Exception e) {
			mText.setText(R.string.error_unable_to_open_file);
			mUploadButton.setEnabled(true);
			return;
		}

		// Runs asynchronously. The listeners go through runOnUiThread because their callbacks do
		// not arrive on the UI thread.
		mAsyncRunner.request("me/photos", params, "POST", new FacebookPluginUploadListener(), null);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Passes the login result back to the Facebook object so that it can finish authorisation.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sharing_facebook_button_upload) {
			if (mFacebook.isSessionValid()) {
				// Disabled to block a second upload while one is in flight. The upload's answer,
				// success or failure, enables it again.
				mUploadButton.setEnabled(false);
				postImage(mOriginalImagePath);
			} else
				Toast.makeText(FacebookPluginActivity.this, "Please login first.",
						Toast.LENGTH_SHORT).show();
		}
	}
	
	public class FacebookPluginAuthListener implements SessionEvents.AuthListener {
		@Override
		public void onAuthSucceed() {
			mText.setText("You have logged in!");
			// On success the user's name replaces the "logged in" text.
			mAsyncRunner.request("me", new FacebookPluginRequestListener());
			mUploadButton.setVisibility(Button.VISIBLE);
		}

		@Override
		public void onAuthFail(String error) {
			mText.setText("Login Failed: " + error);
		}
	}

	public class FacebookPluginLogoutListener implements SessionEvents.LogoutListener {
		@Override
		public void onLogoutBegin() {
			mText.setText("Logging out...");
		}

		@Override
		public void onLogoutFinish() {
			mText.setText("You have logged out! ");
			mUploadButton.setVisibility(Button.INVISIBLE);
		}
	}

	/**
	 * Shows success only when parseJson returns without throwing. On an error response the status
	 * text tells the failure. Either way the upload button is enabled again.
	 */
	public class FacebookPluginUploadListener extends BaseRequestListener {
		@Override
		public void onComplete(final String response, final Object state) {
			try {
				Util.parseJson(response);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mText.setText("Image successfully uploaded!");
						mUploadButton.setEnabled(true);
					}
				});

			} catch (final JSONException | FacebookError e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mText.setText("Upload Failed: " + e.getMessage());
						mUploadButton.setEnabled(true);
					}
				});
			}
		}
	}

	public class FacebookPluginRequestListener extends BaseRequestListener {
		@Override
		public void onComplete(final String response, final Object state) {
			JSONObject jsonObject;
			try {
				jsonObject = Util.parseJson(response);

				// A response without "name" throws JSONException and leaves the status text as it
				// was.
				final String name = jsonObject.getString("name");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mText.setText(name);
					}
				});

			} catch (JSONException e) {
			} catch (FacebookError e) {
			}
		}
	}
}
