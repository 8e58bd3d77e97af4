package quavitra.CameraStudio.Lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
