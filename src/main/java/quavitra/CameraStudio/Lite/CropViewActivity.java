package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quavitra.Utilities.CropImageView;
import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;

/**
 * Crop screen. It shows CameraStudioPlusActivity.mainBitmap as the preview and crops the file
 * named by the "WORKING_IMAGE_PATH_TAG" extra, overwriting that same file.
 */
public class CropViewActivity extends Activity implements View.OnClickListener {

	// Vars ------------------------------------------------------------------------
	private static final String TAG = "CropViewActivity";
	private static final int SELECT_PROPORTION = 1;
	private String mOriginalImagePath = null;
	private Bitmap mOriginalPreviewImage = null;
	private CropImageView imageView;
	private ImageButton applyButton;
	private ImageButton proportionsButton;
	private ImageButton cancelButton;
	private Point mCurrentRatio;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.crop_view);

		// The controls must be looked up first, because both calls below enable or disable the
		// buttons.
		addControlToCropViewActivity();
		mOriginalPreviewImage = CameraStudioPlusActivity.mainBitmap; // Use the main image as the preview image.

		setImagePathFromBundle();
		// This runs after the path check, so a non-null bitmap re-enables every button even when
		// the path is missing. applyButtonAction therefore checks the path again itself.
		checkAndSetBitmap(mOriginalPreviewImage); 
	}

	// Get the path to the image from the intent extra.
	private void setImagePathFromBundle() {		
		Bundle extras = getIntent().getExtras();
		// getExtras() returns null when the intent has no extras. The NullPointerException that
		// follows is handled below, the same way as a missing path.
		try{
			String photoPath = extras.getString(Constants.TAG_IMAGE_PATH);
			if (photoPath == null) {						
				disableAllButtons();
			} else {
				mOriginalImagePath = photoPath; 
			}
		} catch(NullPointerException npe){
			Logs.i(TAG, getString(R.string.error_unable_to_open_file));
			disableAllButtons();				
		}
	}

	// Preview the image
	private void checkAndSetBitmap(Bitmap bitmap) {
		if (bitmap != null){
			imageView.setImageBitmap(bitmap); 
			enableAllButtons();

			imageView.enableRatio(false, 1); // By default set ratio to 1			
			imageView.enableCropping();
		} else {
			disableAllButtons();
			// Cancel stays usable so the user can still leave a screen that has no image.
			cancelButton.setEnabled(true);
		}
	}


	// Group all the controls here for clarity.
	private void addControlToCropViewActivity() {
		applyButton = (ImageButton)findViewById(R.id.crop_view_applybutton);
		proportionsButton = (ImageButton)findViewById(R.id.crop_view_proportionsbutton);
		cancelButton = (ImageButton)findViewById(R.id.crop_view_cancelbutton);
		imageView =  (CropImageView)findViewById(R.id.crop_view_preview_image_canvas);

		proportionsButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// (0, 0) means no proportion has been chosen. getAndSetSelectedPorportionFromIntent treats
		// it as a free selection.
		mCurrentRatio = new Point(0, 0);
	}

	// handle the buttons onClick event.
	public void onClick(View v) {
		if (v.getId() == R.id.crop_view_proportionsbutton) {proportionsButtonAction();}
		if (v.getId() == R.id.crop_view_applybutton) {applyButtonAction();}
		if (v.getId() == R.id.crop_view_cancelbutton) {cancelButtonAction();}
	}

	// Action to be performed when cancel button is pressed
	private void cancelButtonAction() {
		finish();		
	}

	// Action to be performed when apply button is pressed
	private void applyButtonAction() {
		// Disabled first so a second tap cannot start another crop. The buttons come back when
		// the area is too small, and only Cancel when the image is gone.
		disableAllButtons();	
		// The bounds are fractions of the image: left, top, right, bottom.
		double selectionBounds[] = imageView.getSelectionBoundRatios();
		double pixelBounds[] = new double[4];
		
		if (mOriginalImagePath != null && Utilities.fileExists(mOriginalImagePath)){
			// 1) Read the image dimensions
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only outWidth and outHeight are filled in here. With inSampleSize 2 they are the
			// half-size dimensions, matching the decode in doInBackground, so the coordinates fit
			// that bitmap. Example: a 4000x3000 file reports 2000x1500, and a left ratio of 0.25
			// gives 500.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 2;
			mOriginalPreviewImage = Utilities.getBitmapFromPathWithOptions(mOriginalImagePath, options);

			// 2) Find out the actual co-ordinates to be cropped from the crop ratios
			pixelBounds[0] = selectionBounds[0]*options.outWidth;
			pixelBounds[1] = selectionBounds[1]*options.outHeight;
			pixelBounds[2] = selectionBounds[2]*options.outWidth;
			pixelBounds[3] = selectionBounds[3]*options.outHeight;

			// 3) Type cast the co-ordinates to int
			int i_ratioLeft = Math.abs((int)(pixelBounds[0])); 
			int i_ratioTop = Math.abs((int)(pixelBounds[1])); 
			int i_ratioRight = Math.abs((int)(pixelBounds[2])); 
			int i_ratioBottom = Math.abs((int)(pixelBounds[3])); 
			
			// 4) Finally, check if the area is valid and go ahead and perform the crop task
			int i_ratioWidth = i_ratioRight - i_ratioLeft;
			int i_ratioHeight = i_ratioBottom - i_ratioTop;
			// Bitmap.createBitmap throws on a zero or negative width or height.
			if ((i_ratioWidth > 0) && (i_ratioHeight > 0)){
				imageView.disableSelection(); // Stop the selection.
				new ApplyCropTask(CropViewActivity.this, new int[]{i_ratioLeft, i_ratioTop, i_ratioWidth, i_ratioHeight}).execute();
			} else {
				Toast.makeText(this, getString(R.string.select_area_too_small_for_cropping), Toast.LENGTH_LONG).show();
				enableAllButtons();				
			}
		} else {
			Toast.makeText(this, getString(R.string.source_image_does_not_exist), Toast.LENGTH_LONG).show();
			cancelButton.setEnabled(true);
		}
	}

	// Clear the bitmap from the preview screen
	private void clearPreviewImage(){
		// The bitmap is detached from the view before it is recycled, because drawing a recycled
		// bitmap throws.
		imageView.setImageBitmap(null);
		if (mOriginalPreviewImage != null){
			mOriginalPreviewImage.recycle();
			mOriginalPreviewImage = null;
		}
		System.gc();	
	}

	// Action to be performed when proportion button is pressed
	private void proportionsButtonAction() {
		Intent selectProportionActivity = new Intent(this, ProportionsViewActivity.class);
		// The current ratio is passed so the proportions screen can start from it.
		selectProportionActivity.putExtra(Constants.CROP_VIEW_RATIO_X, mCurrentRatio.x);
		selectProportionActivity.putExtra(Constants.CROP_VIEW_RATIO_Y, mCurrentRatio.y);
		startActivityForResult(selectProportionActivity, SELECT_PROPORTION);
	}

	// Track the ratio selected by the user in the Proportions Activity and update the ratios accordingly
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case SELECT_PROPORTION:
				getAndSetSelectedPorportionFromIntent(data);				
				break;		
			}
		}
	}

	// Get and set the crop ratio
	private void getAndSetSelectedPorportionFromIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		mCurrentRatio.x = bundle.getInt(Constants.CROP_VIEW_RATIO_X);
		mCurrentRatio.y = bundle.getInt(Constants.CROP_VIEW_RATIO_Y);
		imageView.enableSelection();
		// Any other pair is used as x/y. For example, 4:3 gives about 1.333.
		if (mCurrentRatio.x == 0 && mCurrentRatio.y == 0) {
			imageView.enableRatio(false, 1); // By default set ratio to 1
		} else {
			imageView.enableRatio(true, (double)mCurrentRatio.x/mCurrentRatio.y);
		}
		imageView.resetSelectionRectangle();
		imageView.enableCropping(); // Enable cropping
	}

	// disable all buttons while cropping image
	private void disableAllButtons() {
		cancelButton.setEnabled(false);	
		proportionsButton.setEnabled(false);	
		applyButton.setEnabled(false);		
	}

	// enable all buttons after cropping image
	private void enableAllButtons() {
		cancelButton.setEnabled(true);	
		proportionsButton.setEnabled(true);
		applyButton.setEnabled(true);	
	}

	// Apply crop Async Task to crop the image
	public class ApplyCropTask extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener{
		private ProgressDialog mProgressDialog;
		private Context mContext;
		private int[] mSelectionBounds = null;
		
		public ApplyCropTask(Activity activity, int[] selectionBounds) {
			mContext = activity;
			mProgressDialog=new ProgressDialog(mContext);
			mSelectionBounds = selectionBounds;
		}

		@Override
		protected void onPreExecute() {
			// Frees the preview before the background decode allocates a new bitmap.
			clearPreviewImage();

			// set up ProgressDialog 
			mProgressDialog.setOnCancelListener(this);
			mProgressDialog.setMessage("Applying Crop. Please wait...");
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean isCompleted) {
			clearPreviewImage();

			if (mProgressDialog.isShowing()) {				
				mProgressDialog.dismiss();
			}	

			Intent intent = getIntent();
			intent.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PATH);
			// An activity hosted inside a parent must set its result on the parent, or the caller
			// never receives it. A failed crop sets no result, so the caller sees RESULT_CANCELED.
			if (!isCompleted)
				Toast.makeText(mContext, R.string.error_unable_to_set_image, Toast.LENGTH_SHORT).show();
			else if (getParent() == null)
				setResult(RESULT_OK, intent);
			else
				getParent().setResult(RESULT_OK, intent);
			
			CropViewActivity.this.finish();
		}

		@Override
		protected void onCancelled() {
			// onCancelled runs instead of onPostExecute. No result is set, so the caller sees
			// RESULT_CANCELED.
			clearPreviewImage();
			CropViewActivity.this.finish();	
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			Boolean status = true;
			try{
				// Cancellation is checked before each stage, so a cancel skips every remaining
				// stage.
				if (!this.isCancelled()){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					mOriginalPreviewImage = Utilities.getBitmapFromPathWithOptions(mOriginalImagePath, options);
				}
				if (!this.isCancelled() && mOriginalPreviewImage != null){
					// The bounds are half-size pixel coordinates. A rectangle outside the bitmap
					// throws, and that is reported as false below.
					mOriginalPreviewImage = Bitmap.createBitmap(mOriginalPreviewImage, mSelectionBounds[0], mSelectionBounds[1], mSelectionBounds[2], mSelectionBounds[3]);
				}
				if (!this.isCancelled() && mOriginalPreviewImage != null){
					status = Utilities.storeBitmapImage(mOriginalPreviewImage, mOriginalImagePath, 100, false);
				}
			} catch(Exception e) {
				status = false;
			} 			
			return status;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.cancel(true);
		}
	}
}
