package com.facebook.android;
// TEMPORARY PLACEHOLDER, to be replaced by the real stand-in.
public class FacebookError extends RuntimeException {
    public FacebookError(String m) { super(m); }
}
