package com.facebook.android;
// TEMPORARY PLACEHOLDER, to be replaced by the real stand-in.
public class Facebook {
    public Facebook(String appId) {}
    public boolean isSessionValid() { return false; }
    public String getAccessToken() { return null; }
    public void authorizeCallback(int requestCode, int resultCode, android.content.Intent data) {}
}
