package com.quavitra.FacebookPlugin;
// TEMPORARY PLACEHOLDER, to be replaced by the real class.
public abstract class BaseRequestListener implements com.facebook.android.AsyncFacebookRunner.RequestListener {}
