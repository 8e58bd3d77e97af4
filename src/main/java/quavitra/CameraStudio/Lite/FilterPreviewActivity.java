/*
 * Previews filters one at a time from the shared filter list on a decoded preview image, and lets
 * the user step through the list and adjust up to three sliders. onCreate reads the filter id,
 * optional selection bounds and image path from the intent. showFilter then resets buttons,
 * sliders and mArguments and starts a background render. Each slider change copies positions into
 * mArguments and renders again. The screen closes only on Cancel or a successful Apply task.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavitra.FiltersEngine.Filter;
import com.quavitra.FiltersEngine.FilterUtilities;
import com.quavitra.FiltersEngine.FiltersEngine;
import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;

import java.util.List;

/**
 * Shows one filter of FiltersEngine.currentFilterList on the preview image, with its sliders.
 * Apply runs the same filter, values and bounds on the full working image, stores it over that
 * file and returns its path; Cancel returns nothing.
 */
public class FilterPreviewActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "FilterPreviewActivity";

	private ImageButton previousButton;
	private ImageButton nextButton;
	private ImageButton applyButton;
	private ImageButton cancelButton;
	private TextView effectTextView;
	private ImageView previewCanvas;
	private LinearLayout progressDialog;
	private TextView progressText;
	private LinearLayout adjustmentFrame;
	/**
	 * Index 0, 1 and 2 are the first, second and third slider rows in each of these arrays. RGB
	 * uses all three, brightness and contrast the first two, the other types only the first.
	 */
	private LinearLayout[] adjustmentFrames = new LinearLayout[3];
	private TextView[] adjustmentTexts = new TextView[3];
	private SeekBar[] adjustmentSeekBars = new SeekBar[3];
	private View[] negativeButtons = new View[3];
	private View[] positiveButtons = new View[3];

	private Bitmap mPreviewImage;
	private List<Filter> mFilterList;
	private Filter mFilter;
	/**
	 * Position in mFilterList of the shown filter; previous and next step it by one.
	 */
	private int mFilterPosition;
	private boolean mSelectionMode = false;
	/**
	 * Passed on unchanged to FiltersEngine, and only while mSelectionMode is true.
	 */
	private double[] mSelectionBounds = null;
	/**
	 * Holds raw slider positions; getValues derives the numbers the engine takes.
	 */
	private FilterUtilities.AdditionalArguments mArguments = new FilterUtilities.AdditionalArguments();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the title bar to be dropped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter_preview_view);
		addControlToFilterPreviewView();

		Intent intent = getIntent();
		// A missing extra also reads as FILTER_NONE, so the screen closes with a message.
		int filterId = intent.getIntExtra(Constants.TAG_FILTER, Constants.FILTER_NONE);
		if (filterId == Constants.FILTER_NONE) {
			Toast.makeText(this, R.string.error_no_filter_given_for_preview, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mSelectionMode = intent.getBooleanExtra(Constants.TAG_SELECTION_MODE, false);
		mSelectionBounds = intent.getDoubleArrayExtra(Constants.TAG_SELECTION_BOUNDS);
		if (mSelectionMode && mSelectionBounds == null) {
			// Without bounds the filter goes over the whole image.
			Logs.e(TAG, getString(R.string.error_no_selection_mode_or_bounds_parameters_given));
			mSelectionMode = false;
		}
		try {
			// Any failure to read or decode the image closes the screen before a filter is shown.
			mPreviewImage = Utilities.getAuthenticBitmapFromPath(intent.getStringExtra(Constants.TAG_IMAGE_PATH));
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_unable_to_open_file, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The shared list is used as it is, so its order decides what previous and next show.
		mFilterList = FiltersEngine.currentFilterList;
		// The id becomes a list position so previous and next can walk the list from there.
		showFilter(FilterUtilities.getFilterPositionFromList(mFilterList, filterId));
	}

	private void addControlToFilterPreviewView() {
		previousButton	= (ImageButton) findViewById(R.id.filter_preview_view_previousbutton);
		nextButton		= (ImageButton) findViewById(R.id.filter_preview_view_nextbutton);
		applyButton		= (ImageButton) findViewById(R.id.filter_preview_view_applybutton);
		cancelButton	= (ImageButton) findViewById(R.id.filter_preview_view_cancelbutton);
		effectTextView	= (TextView) findViewById(R.id.filter_preview_view_effect_textview);
		previewCanvas	= (ImageView) findViewById(R.id.filter_preview_view_preview_image_canvas);
		progressDialog	= (LinearLayout) findViewById(R.id.filter_preview_view_progressdialog);
		progressText	= (TextView) findViewById(R.id.filter_preview_view_progress_text);
		adjustmentFrame	= (LinearLayout) findViewById(R.id.filter_preview_view_adjustment_frame);

		adjustmentFrames[0]		= (LinearLayout) findViewById(R.id.filter_preview_view_adjustment_frame_first_adjustment_frame);
		adjustmentTexts[0]		= (TextView) findViewById(R.id.filter_preview_view_adjustment_frame_first_adjustment_text);
		adjustmentSeekBars[0]	= (SeekBar) findViewById(R.id.filter_preview_view_adjustment_frame_first_adjustment_seekbar);
		negativeButtons[0]		= findViewById(R.id.filter_preview_view_adjustment_frame_first_adjustment_negative);
		positiveButtons[0]		= findViewById(R.id.filter_preview_view_adjustment_frame_first_adjustment_positive);
		adjustmentFrames[1]		= (LinearLayout) findViewById(R.id.filter_preview_view_adjustment_frame_second_adjustment_frame);
		adjustmentTexts[1]		= (TextView) findViewById(R.id.filter_preview_view_adjustment_frame_second_adjustment_text);
		adjustmentSeekBars[1]	= (SeekBar) findViewById(R.id.filter_preview_view_adjustment_frame_second_adjustment_seekbar);
		// R has no id for the second negative button: it is the one tagged "negative" in its frame.
		negativeButtons[1]		= adjustmentFrames[1].findViewWithTag("negative");
		positiveButtons[1]		= findViewById(R.id.filter_preview_view_adjustment_frame_second_adjustment_positive);
		adjustmentFrames[2]		= (LinearLayout) findViewById(R.id.filter_preview_view_adjustment_frame_third_adjustment_frame);
		adjustmentTexts[2]		= (TextView) findViewById(R.id.filter_preview_view_adjustment_frame_third_adjustment_text);
		adjustmentSeekBars[2]	= (SeekBar) findViewById(R.id.filter_preview_view_adjustment_frame_third_adjustment_seekbar);
		negativeButtons[2]		= findViewById(R.id.filter_preview_view_adjustment_frame_third_adjustment_negative);
		positiveButtons[2]		= findViewById(R.id.filter_preview_view_adjustment_frame_third_adjustment_positive);

		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Listeners go on all three rows even when a filter shows fewer; hidden rows just get no
		// taps.
		for (int i = 0; i < 3; i++) {
			negativeButtons[i].setOnClickListener(this);
			positiveButtons[i].setOnClickListener(this);
		}
	}

	/**
	 * Shows the filter at this position of the list with fresh sliders, and renders it.
	 */
	private void showFilter(int position) {
		// Set first because enableAllButtons and the slider setup read the new position and
		// filter. renderPreview comes last so the task captures the fresh values.
		mFilterPosition = position;
		mFilter = mFilterList.get(position);
		effectTextView.setText(mFilter.getName());
		enableAllButtons();
		setUpAdjustments();
		renderPreview();
	}

	/**
	 * Shows one slider frame per value of the filter's slider type, each at its starting position.
	 */
	private void setUpAdjustments() {
		// Clears the previous filter's values so nothing carries over to the next filter.
		mArguments.reset();
		for (LinearLayout frame : adjustmentFrames) {
			frame.setVisibility(View.GONE);
		}
		adjustmentFrame.setVisibility(View.GONE);
		if (!mFilter.isSliderSupported()) {
			return;
		}
		String sliderType = mFilter.getSliderType();
		if (Constants.SLIDER_RGB_SUPPORTED.equals(sliderType)) {
			// Each RGB slider starts at its middle, which getValues turns into an offset of 0.
			showAdjustment(0, Constants.MAX_RGB_BALANCE, Constants.MAX_RGB_BALANCE / 2);
			showAdjustment(1, Constants.MAX_RGB_BALANCE, Constants.MAX_RGB_BALANCE / 2);
			showAdjustment(2, Constants.MAX_RGB_BALANCE, Constants.MAX_RGB_BALANCE / 2);
		} else if (Constants.SLIDER_CONTRAST_BRIGHTNESS_SUPPORTED.equals(sliderType)) {
			showAdjustment(0, Constants.MAX_BRIGHTNESS_ADJUSTMENT, Constants.MAX_BRIGHTNESS_ADJUSTMENT / 2);
			showAdjustment(1, Constants.MAX_CONTRAST_ADJUSTMENT, Constants.MAX_CONTRAST_ADJUSTMENT / 2);
		} else if (Constants.SLIDER_GAMMA_SUPPORTED.equals(sliderType)) {
			// Gamma and the blend sliders start at fixed positions and go to the engine as raw
			// positions.
			showAdjustment(0, Constants.MAX_GAMMA_ADJUSTMENT, 25);
		} else if (Constants.SLIDER_WARM_COOL_SUPPORTED.equals(sliderType)) {
			showAdjustment(0, Constants.MAX_BLEND_WARMINGCOOLING, 50);
		} else if (Constants.SLIDER_TINT_SUPPORTED.equals(sliderType)) {
			showAdjustment(0, Constants.MAX_BLEND_TINT, 50);
		} else {
			// An unknown slider type leaves every row hidden and the arguments at their reset
			// values.
			return;
		}
		adjustmentFrame.setVisibility(View.VISIBLE);
		// Needed here because showAdjustment detaches the listener, so setting the bars triggered
		// no read.
		readAdjustments();
	}

	private void showAdjustment(int index, int max, int progress) {
		SeekBar seekBar = adjustmentSeekBars[index];
		// Detached while the bar is set, so only the user's changes render again.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setMax(max);
		// setProgress is clamped to the maximum, so the new maximum must be set first.
		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(this);
		adjustmentFrames[index].setVisibility(View.VISIBLE);
	}

	/**
	 * Copies the slider positions into mArguments and writes each slider's name and value.
	 */
	private void readAdjustments() {
		String sliderType = mFilter.getSliderType();
		long[] values;
		if (Constants.SLIDER_RGB_SUPPORTED.equals(sliderType)) {
			mArguments.redSliderValue = adjustmentSeekBars[0].getProgress();
			mArguments.greenSliderValue = adjustmentSeekBars[1].getProgress();
			mArguments.blueSliderValue = adjustmentSeekBars[2].getProgress();
			// Computed after the fields are set, so the labels show centred values: a slider 10
			// above its middle reads 10.
			values = getValues();
			adjustmentTexts[0].setText("Red: " + values[0]);
			adjustmentTexts[1].setText("Green: " + values[1]);
			adjustmentTexts[2].setText("Blue: " + values[2]);
		} else if (Constants.SLIDER_CONTRAST_BRIGHTNESS_SUPPORTED.equals(sliderType)) {
			mArguments.brightnessSliderValue = adjustmentSeekBars[0].getProgress();
			mArguments.contrastSliderValue = adjustmentSeekBars[1].getProgress();
			values = getValues();
			adjustmentTexts[0].setText("Brightness: " + values[0]);
			adjustmentTexts[1].setText("Contrast: " + values[1]);
		} else if (Constants.SLIDER_GAMMA_SUPPORTED.equals(sliderType)) {
			mArguments.gammaSliderValue = adjustmentSeekBars[0].getProgress();
			adjustmentTexts[0].setText("Gamma: " + mArguments.gammaSliderValue);
		} else if (Constants.SLIDER_WARM_COOL_SUPPORTED.equals(sliderType)) {
			mArguments.blendingFactorWarmingCooling = adjustmentSeekBars[0].getProgress();
			adjustmentTexts[0].setText("Blend: " + mArguments.blendingFactorWarmingCooling);
		} else if (Constants.SLIDER_TINT_SUPPORTED.equals(sliderType)) {
			mArguments.blendingFactorTint = adjustmentSeekBars[0].getProgress();
			adjustmentTexts[0].setText("Blend: " + mArguments.blendingFactorTint);
		}
	}

	/**
	 * The values FiltersEngine takes for the filter's slider type, or null for a filter without
	 * sliders. RGB, brightness and contrast count from the middle of their sliders.
	 */
	private long[] getValues() {
		// A filter without sliders falls through every branch and gets null values.
		String sliderType = mFilter.isSliderSupported() ? mFilter.getSliderType() : null;
		if (Constants.SLIDER_RGB_SUPPORTED.equals(sliderType)) {
			int middle = Constants.MAX_RGB_BALANCE / 2;
			// Integer division sets the middle: with a maximum of 255 the middle is 127, so
			// position 130 gives 3 and position 0 gives -127.
			return new long[] { mArguments.redSliderValue - middle, mArguments.greenSliderValue - middle,
					mArguments.blueSliderValue - middle };
		} else if (Constants.SLIDER_CONTRAST_BRIGHTNESS_SUPPORTED.equals(sliderType)) {
			return new long[] { mArguments.brightnessSliderValue - Constants.MAX_BRIGHTNESS_ADJUSTMENT / 2,
					mArguments.contrastSliderValue - Constants.MAX_CONTRAST_ADJUSTMENT / 2 };
		} else if (Constants.SLIDER_GAMMA_SUPPORTED.equals(sliderType)) {
			return new long[] { mArguments.gammaSliderValue };
		} else if (Constants.SLIDER_WARM_COOL_SUPPORTED.equals(sliderType)) {
			return new long[] { mArguments.blendingFactorWarmingCooling };
		} else if (Constants.SLIDER_TINT_SUPPORTED.equals(sliderType)) {
			return new long[] { mArguments.blendingFactorTint };
		}
		return null;
	}

	private void renderPreview() {
		// Each render is its own task, and each result goes onto the canvas when that task
		// finishes.
		new FilterTask(false).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.filter_preview_view_previousbutton) {
			// Only reachable when the neighbour exists, since enableAllButtons disables these
			// buttons at the ends.
			showFilter(mFilterPosition - 1);
		} else if (v.getId() == R.id.filter_preview_view_nextbutton) {
			showFilter(mFilterPosition + 1);
		} else if (v.getId() == R.id.filter_preview_view_applybutton) {
			// Buttons stay disabled while the task runs, so Apply cannot start twice. On success
			// the screen closes; on failure they are enabled again.
			disableAllButtons();
			new FilterTask(true).execute();
		} else if (v.getId() == R.id.filter_preview_view_cancelbutton) {
			finish();
		} else {
			for (int i = 0; i < 3; i++) {
				if (v == negativeButtons[i]) {
					// incrementProgressBy stays within 0 and the bar's maximum and fires
					// onProgressChanged, which reads and renders just as a drag does.
					adjustmentSeekBars[i].incrementProgressBy(-1);
				} else if (v == positiveButtons[i]) {
					adjustmentSeekBars[i].incrementProgressBy(1);
				}
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Both drags and the plus and minus buttons end up here.
		readAdjustments();
		renderPreview();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void disableAllButtons() {
		previousButton.setEnabled(false);
		nextButton.setEnabled(false);
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	/**
	 * Previous and next are disabled at the ends of the filter list.
	 */
	private void enableAllButtons() {
		// Example: with five filters, position 0 disables previous and position 4 disables next.
		previousButton.setEnabled(mFilterPosition > 0);
		nextButton.setEnabled(mFilterPosition < mFilterList.size() - 1);
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	/**
	 * Runs the shown filter with the current values off the UI thread, on a copy of the preview
	 * image for the canvas, or, for Apply, on the full working image, which it stores back over
	 * that file before returning RESULT_OK.
	 */
	private class FilterTask extends AsyncTask<Void, Void, Bitmap> {
		private final boolean mApply;
		/**
		 * Field initialisers run when the task is built on the UI thread. The task keeps that
		 * moment's filter, values and bounds even if the user moves on while it runs.
		 */
		private final int mFilterId = mFilter.getId();
		private final long[] mValues = getValues();
		private final double[] mBounds = mSelectionMode ? mSelectionBounds : null;
		/**
		 * Without a selection, the engine is told to filter the whole image and gets no bounds.
		 */
		private final boolean mWholeImage = !mSelectionMode;

		FilterTask(boolean apply) {
			mApply = apply;
		}

		@Override
		protected void onPreExecute() {
			progressText.setText(mApply ? "Applying filter. Please wait..." : "Loading preview. Please wait...");
			progressDialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(Void... args) {
			try {
				// Apply reads the full image file; a preview reuses the preview bitmap already in
				// memory.
				Bitmap source = mApply ? Utilities.getAuthenticBitmapFromPath(Constants.WORKING_IMAGE_PATH) : mPreviewImage;
				// The engine gets a mutable ARGB_8888 copy, so the decoded preview stays
				// unfiltered and each render starts from it.
				Bitmap result = FiltersEngine.applyFilters(FilterPreviewActivity.this,
						source.copy(Bitmap.Config.ARGB_8888, true), mBounds, mFilterId, mValues, mWholeImage);
				// A failed save is reported like a failed filter: null, so onPostExecute shows an
				// error instead of finishing.
				if (mApply && !Utilities.storeBitmapImage(result, Constants.WORKING_IMAGE_PATH, 100, false)) {
					return null;
				}
				return result;
			} catch (Exception e) {
				// Any exception, a decode failure included, ends as null.
				Logs.e(TAG, "Unable to apply filter.");
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			progressDialog.setVisibility(View.GONE);
			if (!mApply) {
				previewCanvas.setImageBitmap(result);
			} else if (result != null) {
				Intent intent = FilterPreviewActivity.this.getIntent();
				// The result is the launching intent with the working image path added.
				intent.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PATH);
				// Set on the parent activity when this screen is embedded in one, otherwise on
				// this activity.
				if (getParent() == null) {
					setResult(Activity.RESULT_OK, intent);
				} else {
					getParent().setResult(Activity.RESULT_OK, intent);
				}
				finish();
			} else {
				Toast.makeText(FilterPreviewActivity.this, R.string.error_unable_to_open_file, Toast.LENGTH_SHORT).show();
				// Re-enables the buttons so the user can retry or cancel.
				enableAllButtons();
			}
		}
	}
}
