package com.facebook.android;

import android.os.Bundle;

import java.io.IOException;

/**
 * STAND-IN for the Facebook SDK's asynchronous runner: each call runs the stand-in Facebook's
 * request or logout on a background thread and hands the answer to the listener there.
 */
public class AsyncFacebookRunner {
	private final Facebook mFacebook;

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle params, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(mFacebook.request(graphPath, params, httpMethod), state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}

	public void logout(final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(mFacebook.logout(), null);
			}
		}.start();
	}
}
