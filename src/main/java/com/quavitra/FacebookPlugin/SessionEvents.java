package com.quavitra.FacebookPlugin;
// TEMPORARY PLACEHOLDER, to be replaced by the real class.
public class SessionEvents {
    public static void addAuthListener(AuthListener l) {}
    public static void addLogoutListener(LogoutListener l) {}
    public interface AuthListener { void onAuthSucceed(); void onAuthFail(String error); }
    public interface LogoutListener { void onLogoutBegin(); void onLogoutFinish(); }
}
