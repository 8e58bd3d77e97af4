package quavitra.CameraStudio.Lite;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startsWithOnlyCameraAndPhotosEnabled() {
        CameraStudioPlusActivity activity = Robolectric.setupActivity(CameraStudioPlusActivity.class);
        int[] enabled = {R.id.camerabutton, R.id.photosbutton};
        int[] disabled = {R.id.resetbutton, R.id.undobutton, R.id.redobutton, R.id.filterbutton,
                R.id.selectbutton, R.id.cropbutton, R.id.textbutton, R.id.savebutton};
        for (int id : enabled) {
            assertEquals(true, activity.findViewById(id).isEnabled());
        }
        for (int id : disabled) {
            assertEquals(false, activity.findViewById(id).isEnabled());
        }
    }
}
