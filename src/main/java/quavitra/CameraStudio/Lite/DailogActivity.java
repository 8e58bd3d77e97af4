package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Exit dialog shown when Back is pressed on the main screen. Exit finishes the dialog with
 * RESULT_OK, which the main screen takes as the signal to finish too; download opens the store
 * page.
 */
public class DailogActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitdailog);
        findViewById(R.id.downloadBtn).setOnClickListener(this);
        findViewById(R.id.exitBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadBtn) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=quavitra.CameraStudio.Lite"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to open the store page.", Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == R.id.exitBtn) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
