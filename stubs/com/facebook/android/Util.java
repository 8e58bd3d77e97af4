package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the Facebook SDK's Util: parses a Graph answer, turning its "error" object into a
 * FacebookError.
 */
public final class Util {
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("type") + ": " + error.optString("message"));
		}
		return json;
	}
}
