package com.facebook.android;
// TEMPORARY PLACEHOLDER, to be replaced by the real stand-in.
public class AsyncFacebookRunner {
    public AsyncFacebookRunner(Facebook f) {}
    public void request(String path, RequestListener l) {}
    public void request(String path, android.os.Bundle p, String method, RequestListener l, Object state) {}
    public interface RequestListener { void onComplete(String response, Object state); }
}
