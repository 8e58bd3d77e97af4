package com.facebook.android;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for the Facebook SDK's session object and, behind it, the Facebook sign-in service and
 * Graph server, which cannot be had here. Sign-in completes at once for one local account. The
 * "server" keeps the tokens it issued and the photos posted to it as files in a folder under the
 * system temp directory; "me" answers the account, "me/photos" POST stores the "picture" bytes and
 * answers {"id": file name}; anything else answers a JSON error.
 */
public class Facebook {
	static final String ACCOUNT_ID = "1000";
	public static final String ACCOUNT_NAME = "Local User";
	private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;
	private static final File SERVER_FOLDER = new File(System.getProperty("java.io.tmpdir"), "graph-stand-in");
	public static final File PHOTOS_FOLDER = new File(SERVER_FOLDER, "photos");
	private static final File TOKENS_FOLDER = new File(SERVER_FOLDER, "tokens");

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public interface DialogListener {
		void onComplete();
		void onError(DialogError e);
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	/** Signs the local account in at once: the service issues a token and the listener is told. */
	public void authorize(DialogListener listener) {
		if (mAppId == null || mAppId.length() == 0) {
			listener.onError(new DialogError("No application id given."));
			return;
		}
		String token = UUID.randomUUID().toString();
		TOKENS_FOLDER.mkdirs();
		try {
			new FileOutputStream(new File(TOKENS_FOLDER, token)).close();
		} catch (IOException e) {
			listener.onError(new DialogError(e.getMessage()));
			return;
		}
		mAccessToken = token;
		mAccessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		listener.onComplete();
	}

	/** No sign-in screen is started by authorize, so no result is ever pending here. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	/** The server revokes the token; the session forgets it. */
	String logout() {
		if (mAccessToken != null) {
			new File(TOKENS_FOLDER, mAccessToken).delete();
		}
		mAccessToken = null;
		mAccessExpires = 0;
		return "true";
	}

	/** One Graph request, answered by the server as JSON text. */
	String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		String token = params.containsKey("access_token") ? params.getString("access_token") : mAccessToken;
		try {
			if (token == null || !new File(TOKENS_FOLDER, token).exists()) {
				return error("OAuthException", "An active access token must be used.");
			}
			if (graphPath.equals("me") && httpMethod.equals("GET")) {
				return new JSONObject().put("id", ACCOUNT_ID).put("name", ACCOUNT_NAME).toString();
			}
			if (graphPath.equals("me/photos") && httpMethod.equals("POST") && params.getByteArray("picture") != null) {
				PHOTOS_FOLDER.mkdirs();
				File photo = File.createTempFile("photo", ".jpg", PHOTOS_FOLDER);
				FileOutputStream out = new FileOutputStream(photo);
				try {
					out.write(params.getByteArray("picture"));
				} finally {
					out.close();
				}
				return new JSONObject().put("id", photo.getName()).toString();
			}
			return error("GraphMethodException", "Unsupported " + httpMethod + " request to " + graphPath + ".");
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
	}
}
