package quavitra.CameraStudio.Lite;
// TEMPORARY PLACEHOLDER, to be replaced by the real class.
public class FilterPreviewActivity extends android.app.Activity {}
