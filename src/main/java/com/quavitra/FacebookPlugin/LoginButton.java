package com.quavitra.FacebookPlugin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;

import quavitra.CameraStudio.Lite.R;

/**
 * The Facebook login button: a tap signs in when the session is not valid and signs out when it
 * is. Its image and word show which a tap will do; SessionEvents tells the listeners.
 */
public class LoginButton extends Button {
	private Activity mActivity;
	private Facebook mFb;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(final Activity activity, final Facebook fb) {
		mActivity = activity;
		mFb = fb;
		updateImage();
		setOnClickListener(new ButtonOnClickListener());
	}

	private void updateImage() {
		boolean signedIn = mFb.isSessionValid();
		setBackgroundResource(signedIn ? R.drawable.logout_button : R.drawable.login_button);
		setText(signedIn ? "Log out" : "Log in");
	}

	private final class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (mFb.isSessionValid()) {
				SessionEvents.onLogoutBegin();
				new AsyncFacebookRunner(mFb).logout(new LogoutRequestListener());
			} else {
				mFb.authorize(new LoginDialogListener());
			}
		}
	}

	private final class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete() {
			SessionStore.save(mFb, getContext());
			updateImage();
			SessionEvents.onLoginSuccess();
		}

		@Override
		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}
	}

	private final class LogoutRequestListener extends BaseRequestListener {
		@Override
		public void onComplete(String response, Object state) {
			// The answer comes on a background thread; the UI changes go back to the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SessionStore.clear(getContext());
					updateImage();
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}
}
