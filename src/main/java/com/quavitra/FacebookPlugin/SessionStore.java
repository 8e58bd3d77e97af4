package com.quavitra.FacebookPlugin;
// TEMPORARY PLACEHOLDER, to be replaced by the real class.
public class SessionStore {
    public static boolean restore(com.facebook.android.Facebook f, android.content.Context c) { return false; }
}
