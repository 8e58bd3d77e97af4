/*
 * Colour picker screen: the user touches a spectrum image, that colour is spread into a gradient
 * toward black on a second palette, and the colour picked on the gradient becomes the result. A
 * change on either palette ends in setColourFromGradient, which stores the colour and previews it
 * on a swatch and on the text. OK returns the colour as an int extra with RESULT_OK; cancel
 * finishes without setting a result.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitra.Utilities.ColourPallette;

public class ColourPickerActivity extends Activity implements View.OnClickListener, ColourPallette.OnColourChangeListener {

    private static final String TAG = "ColourPickerActivity";
    private TextView mChosenColourText;
    private ColourPallette colourPallette;
    private ColourPallette gradientColourPallette;
    private ImageView chosenColour;
    /**
     * Stays 0 until the gradient palette is first read, which the delayed run after creation does.
     */
    private int mColour = 0;
    private ImageButton okButton;
    private ImageButton cancelButton;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.colour_picker_view);
        addControlToColourPickerActivity();
        fireDelayedColourSelectionEventOnUi();
    }

    /**
     * Reads the spectrum once, 200 ms after creation, through a Handler on the UI thread, so the
     * gradient and preview are filled before the user touches anything.
     */
    private void fireDelayedColourSelectionEventOnUi() {
        Handler handler = new Handler();
        Runnable runColourSpectrumEvent = new Runnable() {
            @Override
            public void run() {
                getAndSetColourFromSpectrum();
            }
        };
        handler.postDelayed(runColourSpectrumEvent, 200);
    }

    private void addControlToColourPickerActivity() {
        okButton = (ImageButton) findViewById(R.id.colour_picker_view_ok_button);
        cancelButton = (ImageButton) findViewById(R.id.colour_picker_view_cancel_button);
        mChosenColourText = (TextView) findViewById(R.id.colour_picker_view_colours_bar_chosen_colour_text);
        colourPallette = (ColourPallette) findViewById(R.id.colour_picker_view_colour_pallette);
        chosenColour = (ImageView) findViewById(R.id.colour_picker_view_colours_bar_chosen_colour_imageview);
        gradientColourPallette = (ColourPallette) findViewById(R.id.colour_picker_view_gradient_colour_pallette);
        gradientColourPallette.setOnColourChangeListener(this);
        colourPallette.setOnColourChangeListener(this);
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.colour_pallette);
        colourPallette.setImageBitmap(image);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.colour_picker_view_ok_button) {
            okButtonAction();
        }
        if (v.getId() == R.id.colour_picker_view_cancel_button) {
            cancelButtonAction();
        }
    }


    private void cancelButtonAction() {
        finish();
    }

    private void okButtonAction() {
        // Reuses the starting intent as the result data; when this activity has a parent, the
        // result is set on the parent instead.
        Intent intent = getIntent();
        intent.putExtra(Constants.TAG_COLOUR, mColour);
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }


    @Override
    public void colourChanged(ColourPallette colourPallette) {
        // A reference comparison identifies which palette fired: a spectrum change rebuilds the
        // gradient, while a gradient change only reads it again.
        if (colourPallette == this.colourPallette) {
            getAndSetColourFromSpectrum();
        } else if (colourPallette == gradientColourPallette) {
            setColourFromGradient();
        }
    }

    private void getAndSetColourFromSpectrum() {
        colourPallette.setPickerColour();
        // Example: a red spectrum pick yields a bar running from red at the left to black at the
        // right.
        int[] colors = { colourPallette.getColour(), Color.BLACK };
        GradientDrawable gradientColourBar = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientColourBar.setShape(GradientDrawable.RECTANGLE);
        gradientColourBar.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientColourPallette.setImageDrawable(gradientColourBar);
        // The gradient's picker is read again after the new drawable is set, so the chosen colour
        // follows the new bar.
        gradientColourPallette.setPickerColour();
        setColourFromGradient();
    }

    private void setColourFromGradient() {
        mColour = gradientColourPallette.getColour();
        chosenColour.setBackgroundColor(mColour);
        mChosenColourText.setTextColor(mColour);

    }
}
