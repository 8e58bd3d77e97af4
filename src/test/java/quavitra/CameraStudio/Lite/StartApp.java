/*
 * Resolves an ACTION_MAIN, CATEGORY_LAUNCHER intent limited to the app's own package, loads the
 * resolved class by name and runs its lifecycle with setup(). The laid-out decor view is drawn
 * onto a bitmap of its own size and compressed as PNG at full quality, then printButtons walks the
 * view tree depth first from the decor view.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the app as the launcher does,
 * writes its window to target/screen.png and prints each button with its enabled state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        // Makes the intent explicit so the activity receives the same launcher intent that was
        // resolved.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(info.activityInfo.name), launcher).setup().get();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory; without a target folder the stream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + info.activityInfo.name + "; window written to target/screen.png");
        printButtons(window);
    }

    private void printButtons(View view) {
        if (view instanceof ImageButton || view instanceof Button) {
            // Views without an id have no resource entry name, so toString is printed instead.
            String name = view.getId() == View.NO_ID ? view.toString()
                    : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + (view.isEnabled() ? ": enabled" : ": disabled"));
        }
        // Recursion reaches nested layouts; a button that is also a ViewGroup is printed and then
        // searched as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
