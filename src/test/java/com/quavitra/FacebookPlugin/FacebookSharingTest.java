/*
 * Exercises sharing a picture to Facebook under Robolectric. It goes from the main screen's photo
 * import, through the save screen, to FacebookPluginActivity, where login, upload and logout are
 * checked. The sharing screen answers on a background thread and posts its status text to the main
 * looper, so waitFor polls that text while idling the looper. An upload is found by comparing the
 * names in Facebook.PHOTOS_FOLDER before and after it. The second test shows that the signed-in
 * state outlives a destroyed screen and is shared between screens, so one screen's logout makes
 * another's upload fail.
 */
package com.quavitra.FacebookPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import quavitra.CameraStudio.Lite.CameraStudioPlusActivity;
import quavitra.CameraStudio.Lite.R;
import quavitra.CameraStudio.Lite.SaveViewActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookSharingTest {

	@Test
	public void sharesTheImportedImageFromTheSaveScreen() throws Exception {
		File picture = writePicture();
		CameraStudioPlusActivity main = Robolectric.setupActivity(CameraStudioPlusActivity.class);
		main.findViewById(R.id.photosbutton).performClick();
		// The photos button starts a chooser for a result; answering it with a file URI imports
		// writePicture's image.
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Clears the started intents so the next lookup returns the save screen's intent rather
		// than the chooser's.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.savebutton).performClick();
		SaveViewActivity save = Robolectric.buildActivity(SaveViewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		ConnectivityManager cm = (ConnectivityManager) save.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored after the offline check.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the share button shows a toast and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		save.findViewById(R.id.save_view_share_facebookbutton).performClick();
		assertEquals(save.getString(R.string.no_internet_connection_found), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(save).getNextStartedActivity());

		shadowOf(cm).setActiveNetworkInfo(network);
		save.findViewById(R.id.save_view_share_facebookbutton).performClick();
		Intent sharing = shadowOf(save).getNextStartedActivity();
		FacebookPluginActivity facebook = Robolectric.buildActivity(FacebookPluginActivity.class, sharing).setup().get();
		ImageView preview = (ImageView) facebook.findViewById(R.id.sharing_facebook_image_view);
		// The preview shows the very Bitmap object held in the main screen's static mainBitmap,
		// not a copy.
		assertSame(CameraStudioPlusActivity.mainBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
		TextView status = (TextView) facebook.findViewById(R.id.sharing_facebook_login_status);
		Button login = (Button) facebook.findViewById(R.id.sharing_facebook_button_authenticate);
		View upload = facebook.findViewById(R.id.sharing_facebook_button_upload);
		// Upload stays hidden until a login succeeds.
		assertEquals(View.INVISIBLE, upload.getVisibility());

		login.performClick();
		// Login sets this status at once; the account name replaces it later, from the background
		// answer.
		assertEquals("You have logged in!", status.getText().toString());
		assertEquals(View.VISIBLE, upload.getVisibility());
		assertEquals("Log out", login.getText().toString());
		waitFor(status, Facebook.ACCOUNT_NAME);

		// Names present before the upload, so the set difference taken after it is exactly the new
		// file.
		Set<String> before = photos();
		upload.performClick();
		waitFor(status, "Image successfully uploaded!");
		Set<String> stored = photos();
		stored.removeAll(before);
		assertEquals(1, stored.size());
		Bitmap uploaded = BitmapFactory.decodeFile(new File(Facebook.PHOTOS_FOLDER, stored.iterator().next()).getPath());
		// The uploaded file must match the working image whose path the save screen put into the
		// sharing intent.
		Bitmap working = BitmapFactory.decodeFile(sharing.getStringExtra("WORKING_IMAGE_PATH_TAG"));
		assertEquals(working.getWidth(), uploaded.getWidth());
		assertEquals(working.getHeight(), uploaded.getHeight());
		// (16, 24) lies in the red half and (48, 24) in the blue half, so both the colours and
		// their placement must match within assertClose's tolerance.
		assertClose(working.getPixel(16, 24), uploaded.getPixel(16, 24));
		assertClose(working.getPixel(48, 24), uploaded.getPixel(48, 24));

		// The same button now logs out, showing an interim status before the final one.
		login.performClick();
		assertEquals("Logging out...", status.getText().toString());
		waitFor(status, "You have logged out! ");
		assertEquals(View.INVISIBLE, upload.getVisibility());
		assertEquals("Log in", login.getText().toString());
	}

	@Test
	public void restartedScreenIsStillSignedIn() throws Exception {
		// Starts the sharing screen directly, with only the image path extra.
		Intent sharing = new Intent().putExtra("WORKING_IMAGE_PATH_TAG", writePicture().getPath());
		ActivityController<FacebookPluginActivity> first = Robolectric.buildActivity(FacebookPluginActivity.class, sharing).setup();
		first.get().findViewById(R.id.sharing_facebook_button_upload).performClick();
		// Upload before any login is refused with a toast.
		assertEquals("Please login first.", ShadowToast.getTextOfLatestToast());
		first.get().findViewById(R.id.sharing_facebook_button_authenticate).performClick();
		// The first screen is destroyed after logging in; a new one built from the same intent
		// still shows the signed-in controls.
		first.pause().stop().destroy();

		FacebookPluginActivity restarted = Robolectric.buildActivity(FacebookPluginActivity.class, sharing).setup().get();
		Button login = (Button) restarted.findViewById(R.id.sharing_facebook_button_authenticate);
		View upload = restarted.findViewById(R.id.sharing_facebook_button_upload);
		assertEquals(View.VISIBLE, upload.getVisibility());
		assertEquals("Log out", login.getText().toString());
		upload.performClick();
		TextView status = (TextView) restarted.findViewById(R.id.sharing_facebook_login_status);
		waitFor(status, "Image successfully uploaded!");

		// A screen whose session the other one ended is refused by the server; it says so and
		// may try again.
		FacebookPluginActivity other = Robolectric.buildActivity(FacebookPluginActivity.class, sharing).setup().get();
		// Logs out from the restarted screen, after the other screen was created while still
		// signed in.
		login.performClick();
		waitFor(status, "You have logged out! ");
		other.findViewById(R.id.sharing_facebook_button_upload).performClick();
		waitFor((TextView) other.findViewById(R.id.sharing_facebook_login_status), "Upload Failed: OAuthException: An active access token must be used.");
		// The failed upload leaves its button enabled, so it can be tried again.
		assertTrue(other.findViewById(R.id.sharing_facebook_button_upload).isEnabled());
		FacebookPluginActivity again = Robolectric.buildActivity(FacebookPluginActivity.class, sharing).setup().get();
		// A screen created after the logout starts signed out.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.sharing_facebook_button_upload).getVisibility());
	}

	/** A 64 x 48 picture, red on the left half and blue on the right. */
	private static File writePicture() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Canvas canvas = new Canvas(bitmap);
		// The clip limits drawColor to x 32 to 63, so the red fill survives elsewhere.
		canvas.clipRect(32, 0, 64, 48);
		canvas.drawColor(Color.BLUE);
		// Saved as PNG, which is lossless, so the decoded pixels equal the drawn ones.
		File file = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static Set<String> photos() {
		// list() gives null when the folder does not exist yet, which counts as having no photos.
		String[] names = Facebook.PHOTOS_FOLDER.list();
		return new HashSet<String>(names == null ? Arrays.<String>asList() : Arrays.asList(names));
	}

	/** The answers come on a background thread and reach the screen through the main looper. */
	private static void waitFor(TextView status, String text) throws InterruptedException {
		// Tries up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
		// time so posted status updates are applied; on timeout, the assert below reports the last
		// text seen.
		for (int i = 0; i < 500 && !text.equals(status.getText().toString()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, status.getText().toString());
	}

	private static void assertClose(int expected, int actual) {
		// Passes only when red, green and blue each differ by less than 8; alpha is not compared.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}
}
