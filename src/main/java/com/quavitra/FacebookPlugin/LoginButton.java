package com.quavitra.FacebookPlugin;
// TEMPORARY PLACEHOLDER, to be replaced by the real class.
public class LoginButton extends android.widget.ImageButton {
    public LoginButton(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void init(android.app.Activity a, com.facebook.android.Facebook f) {}
}
