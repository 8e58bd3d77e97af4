package com.facebook.android;

/**
 * STAND-IN for the Facebook SDK's error from a sign-in that could not complete.
 */
public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
