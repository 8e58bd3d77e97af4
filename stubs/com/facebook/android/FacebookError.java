package com.facebook.android;

/**
 * STAND-IN for the Facebook SDK's error from a Graph answer that carries an "error" object.
 */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
