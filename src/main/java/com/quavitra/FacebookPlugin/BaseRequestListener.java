package com.quavitra.FacebookPlugin;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.quavitra.Utilities.Logs;

import java.io.IOException;

/**
 * A request listener whose error callbacks only log, so subclasses write only onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {
	private static final String TAG = "FacebookPlugin";

	@Override
	public void onIOException(IOException e, Object state) {
		Logs.e(TAG, "Request failed: " + e.getMessage());
	}
}
