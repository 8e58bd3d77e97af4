package com.facebook.android;
// TEMPORARY PLACEHOLDER, to be replaced by the real stand-in.
public class Util {
    public static org.json.JSONObject parseJson(String r) throws org.json.JSONException, FacebookError { return new org.json.JSONObject(r); }
}
