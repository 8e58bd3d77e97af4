/*
 * Lets the user place a line of text on the preview bitmap shared by CameraStudioPlusActivity and
 * then burns it into the image file. The CropImageView holds the selection rectangle and the typed
 * text. Font, colour and size are set from a font picker result, a nine-colour palette or a colour
 * picker result, and a seek bar. Each change is pushed to the view through setTextAdditionStyle.
 * Apply runs AddTextTask, which reloads the image from its path and scales the preview font size
 * up to the image's height. It draws the text at the selection's relative position, writes the
 * image back over the same path, and finishes with RESULT_OK. The task reads and writes the
 * activity's fields directly, so mFont, mFontColour, mFontSize and mOriginalPreviewImage are
 * shared between the UI thread and the background work.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.quavitra.Utilities.CropImageView;
import com.quavitra.Utilities.FontPicker;
import com.quavitra.Utilities.HorizontalListView;
import com.quavitra.Utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TextViewActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	private static final String TAG = "TextViewActivity";

	/**
	 * The style fields below are the values passed to the view after every change; AddTextTask
	 * later reads them to draw.
	 */
	private Utilities.Font				mFont					=  Utilities.getDefaultFont();
	/**
	 * Measured in preview pixels; AddTextTask rescales it to the full image height before drawing.
	 */
	private int 						mFontSize				= 32;
	private int 						mFontColour				= Color.WHITE;
	private String						mOriginalImagePath		= null;
	private Bitmap 						mOriginalPreviewImage 	= null;

	/**
	 * The seek bar stores size divided by this factor, so a progress of 16 stands for size 32.
	 */
	private int							mFontSizeScale			= 2;
	
	// ButtonsView
	private ImageButton applyButton;
	
	private ImageButton fontButton;

	private ImageButton sizeButton;
	private ImageButton colourButton;
	private ImageButton cancelButton;
	private CropImageView imageView;
	
	private LinearLayout fontSizeChangeContainer;
	private SeekBar			fontSizeChangeSeekBar;

	private RelativeLayout 		colourSpectrumContainer;
	private Button 				colourSpectrumButton;
	private HorizontalListView 	colourSpectrumList;
	private ColoursAdapter 		colourSpectrumListAdapter;
	
	private static final int SELECT_FONT	= 1;
	private static final int COLOUR_PICKER	= 2;
	private static final int SELECT_SIZE	= 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_view);
        
        addControlToTextViewActivity();
		// Without the shared main bitmap the screen stays blank, and the buttons keep whatever
		// state the layout gives them.
		if(CameraStudioPlusActivity.mainBitmap != null){
	        mOriginalPreviewImage = CameraStudioPlusActivity.mainBitmap;
	        // Must run before checkAndSetBitmap, which reads mOriginalImagePath to decide which
	        // buttons to enable.
	        setImagePathFromBundle();
	        checkAndSetBitmap(mOriginalPreviewImage);
	        setDefaultFontValues();
	        enableTextEditingMode();
	        showInitialToast();
	        // Progress 32 / 2 = 16; if this changes the bar, onProgressChanged fires and pushes
	        // size 2 × 16 = 32 to the view.
	        fontSizeChangeSeekBar.setProgress(mFontSize /mFontSizeScale);
	        imageView.resetSelectionRectangle();
		}
	}

	/**
	 * Missing extras throw a NullPointerException, which is caught and, like a missing path,
	 * leaves every button disabled.
	 */
	private void setImagePathFromBundle() {
		Bundle	bundle = this.getIntent().getExtras();
		try{
			String imagePath = bundle.getString(Constants.TAG_IMAGE_PATH);
			if(imagePath == null) {
				disableAllButtons();
			}else{
				mOriginalImagePath = imagePath;
			}
		}catch(NullPointerException e){
			disableAllButtons();
		}
	}

	private void enableTextEditingMode() {
		imageView.enableTextAddition(true);
	}

	/**
	 * Any exception while setting the bitmap or the buttons is swallowed, so the buttons stay as
	 * they were.
	 */
	private void checkAndSetBitmap(Bitmap bitmap){
		try{
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
				if(mOriginalImagePath != null){
					enableAllButtons();
				}else{
					// Without an image path Apply has nothing to write to, so only Cancel is enabled.
					cancelButton.setEnabled(true);
				}
			}else{
				disableAllButtons();
				cancelButton.setEnabled(true);
			}
		} catch (Exception e){
		}
	}
	
	private void addControlToTextViewActivity() {
		applyButton 	=   (ImageButton)findViewById(R.id.text_view_applybutton);
		fontButton 		=	(ImageButton)findViewById(R.id.text_view_fontbutton);
		sizeButton 		=   (ImageButton)findViewById(R.id.text_view_sizebutton);
		colourButton 	=   (ImageButton)findViewById(R.id.text_view_colourbutton);
		cancelButton 	=   (ImageButton)findViewById(R.id.text_view_cancelbutton);
		imageView	=	(CropImageView)findViewById(R.id.text_view_preview_image_canvas);
		
		fontButton.setOnClickListener(this);
		sizeButton.setOnClickListener(this);
		colourButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		fontSizeChangeContainer	=	(LinearLayout)	findViewById(R.id.text_view_sizeseekbarcontainer);
		fontSizeChangeSeekBar	=	(SeekBar)		findViewById(R.id.text_view_progressdialog_sizeseekbar);
		
		fontSizeChangeSeekBar.setOnSeekBarChangeListener(this);
		
		colourSpectrumButton = 		(Button)					findViewById(R.id.text_view_colour_spectrum_container_spectrumbutton);
		colourSpectrumButton.setOnClickListener(this);
		
		colourSpectrumContainer = 	(RelativeLayout)			findViewById(R.id.text_view_colour_spectrum_container);
		colourSpectrumList = 		(HorizontalListView)		findViewById(R.id.text_view_colour_spectrum_container_list);
		// The list order fixes each colour's palette position, which ColourItemClickListener reads
		// back through the adapter.
		List<Integer> colours = 	new ArrayList<Integer>();
		colours.add( 	Color.BLUE);
		colours.add( 	Color.CYAN);
		colours.add( 	Color.GRAY);
		colours.add( 	Color.GREEN);
		colours.add( 	Color.RED);
		colours.add( 	Color.YELLOW);
		colours.add( 	Color.MAGENTA);
		colours.add( 	Color.WHITE);
		colours.add( 	Color.BLACK);
		colourSpectrumListAdapter = new ColoursAdapter(this, 0, colours);
		colourSpectrumList.setAdapter(colourSpectrumListAdapter);
		colourSpectrumList.setOnItemClickListener(new ColourItemClickListener());
	}

	protected void setDefaultFontValues() {
		mFont = Utilities.getDefaultFont();
	}

	private void showInitialToast() {
		Toast tip = Toast.makeText(this, R.string.double_tap_on_the_select_area_to_edit_text, Toast.LENGTH_SHORT);
		tip.setGravity(Gravity.CENTER, 0, 0);
		tip.show();
	}
	
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.text_view_fontbutton){
			fontButtonAction();
		}			
		if( v.getId() == R.id.text_view_sizebutton){
			sizeButtonAction();
		}
		if( v.getId() == R.id.text_view_colourbutton){
			colourButtonAction();
		}
		if( v.getId() == R.id.text_view_colour_spectrum_container_spectrumbutton){
			colourSpectrumButtonAction();
		}
		if( v.getId() == R.id.text_view_applybutton){
			applyButtonAction();
		}
		if( v.getId() == R.id.text_view_cancelbutton){
			cancelButtonAction();
		}
	}
	
	private void cancelButtonAction() {
		finish();
	}

	private void applyButtonAction() {
		// Disabled first so Apply cannot be pressed twice while the task runs; only the failure
		// branch below re-enables anything, and only Cancel.
		disableAllButtons();
		if(mOriginalImagePath != null && Utilities.fileExists(mOriginalImagePath)){
			// The bounds are ratios of the preview, so the task can map them onto the full-size
			// image whatever its pixel size.
			double[] bounds = imageView.getSelectionBoundRatios();
			// The preview's on-screen height is the reference AddTextTask divides into the real
			// image height to scale the font.
			int originalPreviewImageSize = imageView.getImageRectangle().height();
			String textOnScreen = imageView.getVisibleDrawTextString();
			imageView.disableSelection();
			try{
				new AddTextTask(this, bounds, textOnScreen, originalPreviewImageSize).execute();
			} catch (Exception e) {;}
		}else{
			Toast.makeText(this, getString(R.string.source_image_does_not_exist), Toast.LENGTH_LONG).show();
			cancelButton.setEnabled(true);
		}
	}
	
	private void colourButtonAction() {
		// Opening one panel first hides the other through hideAllContainers, so at most one panel
		// shows at a time.
		if(colourSpectrumContainer.getVisibility() == View.INVISIBLE){
			hideAllContainers();
			colourSpectrumContainer.setVisibility(View.VISIBLE);
			colourButton.setSelected(true);
		}
		else{
			colourSpectrumContainer.setVisibility(View.INVISIBLE);
			colourButton.setSelected(false);
		}
	}
		
	private void colourSpectrumButtonAction() {
		Intent colourPickerIntent = new Intent(this, ColourPickerActivity.class);
		colourPickerIntent.putExtra(Constants.TAG_COLOUR, "0");
		startActivityForResult(colourPickerIntent, COLOUR_PICKER);
	}

	private void sizeButtonAction() {
		if(fontSizeChangeContainer.getVisibility() == View.INVISIBLE){
			hideAllContainers();
			fontSizeChangeContainer.setVisibility(View.VISIBLE);
			sizeButton.setSelected(true);
		}
		else{
			fontSizeChangeContainer.setVisibility(View.INVISIBLE);
			sizeButton.setSelected(false);
		}
	}

	private void fontButtonAction() {
		Intent selectFontActivity = new Intent(this, FontPicker.class);
		// The current font goes out as three extras, with the typeface turned into a string by
		// Utilities so it fits in an Intent.
		selectFontActivity.putExtra(Constants.FONT_TITLE, mFont.mTitle);
		selectFontActivity.putExtra(Constants.FONT_TYPEFACE, Utilities.getStringFromTypeface(mFont.mTypeface));
		selectFontActivity.putExtra(Constants.FONT_STYLE, mFont.mStyle);
		startActivityForResult(selectFontActivity, SELECT_FONT);
		return;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if(requestCode == SELECT_FONT){
				mFont = getSelectedFontFromIntent(data);
			}
			if(requestCode == COLOUR_PICKER){
				mFontColour = getSelectedColourFromIntent(data);
			}
			// Runs after either request, reapplying all three current values even when only one of
			// them changed.
			imageView.setTextAdditionStyle(mFont, mFontColour, mFontSize);
		}
	}
	
	private int getSelectedColourFromIntent(Intent intent) {
		// Integer.MAX_VALUE is past the nine palette entries, so a colour from the picker is not
		// marked as a palette choice.
		colourSpectrumListAdapter.setSelectedPosition(Integer.MAX_VALUE);
		colourSpectrumListAdapter.notifyDataSetChanged();
		return intent.getExtras().getInt(Constants.TAG_COLOUR);
	} 
	
	private Utilities.Font getSelectedFontFromIntent(Intent intent) {
		// The picker returns the font inside a nested bundle under FONT_BUNDLE_TAG, not as
		// top-level extras like those sent.
		Bundle originalFontBundle = intent.getBundleExtra(Constants.FONT_BUNDLE_TAG);
		String originalTitle = originalFontBundle.getString(Constants.FONT_TITLE);
		String originalTypefaceString = originalFontBundle.getString(Constants.FONT_TYPEFACE);
		int originalFontStyle = originalFontBundle.getInt(Constants.FONT_STYLE);
		Typeface originalTypeface = Utilities.getTypefaceFromString(originalTypefaceString);
		return new Utilities.Font(originalTitle, originalTypeface, originalFontStyle);
	}

	private void disableAllButtons() {
		cancelButton.setEnabled(false);
		fontButton.setEnabled(false);
		sizeButton.setEnabled(false);
		colourButton.setEnabled(false);
		applyButton.setEnabled(false);
	}

	private void hideAllContainers() {
		fontSizeChangeContainer.setVisibility(View.INVISIBLE);
		sizeButton.setSelected(false);

		colourSpectrumContainer.setVisibility(View.INVISIBLE);
		colourButton.setSelected(false);
	}

	private void enableAllButtons() {
		cancelButton.setEnabled(true);
		fontButton.setEnabled(true);
		sizeButton.setEnabled(true);
		colourButton.setEnabled(true);
		applyButton.setEnabled(true);
	}

	/**
	 * The view drops the bitmap before it is recycled, so it is never drawn after recycling. The
	 * main screen's shared bitmap is left to the main screen.
	 */
	private void clearPreviewImage() {
		imageView.setImageBitmap(null);
		if(mOriginalPreviewImage != null && mOriginalPreviewImage != CameraStudioPlusActivity.mainBitmap){
			mOriginalPreviewImage.recycle();
			mOriginalPreviewImage = null;
		}
		System.gc();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 is ignored, so the size never drops to zero; progress 20 gives 2 × 20 = 40.
		if(seekBar.getProgress() > 0){
			mFontSize = mFontSizeScale * seekBar.getProgress();
			imageView.setTextAdditionStyle(mFont, mFontColour, mFontSize);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		;
	}
	
	/**
	 * Runs the text burn-in off the UI thread behind a cancelable progress dialog; it reads the
	 * style fields of the enclosing activity and writes its result back to the original image
	 * path.
	 */
	public class AddTextTask extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener{

		private Context 			mContext 					= null;
		private ProgressDialog 		mProgressDialog				= null;
		private double[] 			mSelectionBounds			= null;
		private String 				mText 						= ""; 
		/**
		 * Height of the preview in view pixels, used as the divisor when scaling the font to the
		 * image.
		 */
		private int 				mOriginalPreviewImageSize	= 1;


		public AddTextTask(Activity activity, double[] bounds, String text, int originalPreviewImageSize) {
			mContext		   		= 	activity;
			mProgressDialog			=	new ProgressDialog(mContext);					
			mSelectionBounds		=	bounds;
			mText					=   text;
			mOriginalPreviewImageSize=  originalPreviewImageSize;
		}

		@Override
		protected void onPreExecute() {
			// Cancelling the dialog calls onCancel, which cancels the task, so onCancelled runs
			// instead of onPostExecute.
			mProgressDialog.setOnCancelListener(this);
			mProgressDialog.setMessage("Adding Text. Please wait...");
			mProgressDialog.show();
		}
		
		@Override
		protected void onPostExecute(Boolean isCompleted) {
			// RESULT_OK with Constants.WORKING_IMAGE_PATH only when the text was written; otherwise
			// the user is told and the caller sees RESULT_CANCELED.
			clearPreviewImage();
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// The activity's own launch intent is reused as the result, with the image path extra
			// overwritten.
			Intent intent = TextViewActivity.this.getIntent();
			intent.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PATH);

			if(!isCompleted){
				Toast.makeText(mContext, R.string.error_unable_to_set_image, Toast.LENGTH_SHORT).show();
			}else if(getParent()== null){
				setResult(Activity.RESULT_OK, intent);
			}else{
				getParent().setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
		
		@Override
		protected void onCancelled() {
			// On cancel no result is set, so the caller gets the default RESULT_CANCELED.
			clearPreviewImage();
			TextViewActivity.this.finish();
		}
		
		@Override
		protected Boolean doInBackground(String... args) {
			try{
	            if(!isCancelled()){
	            	// The decoded bitmap is copied with the mutable flag set, because a Canvas can
	            	// only draw into a mutable bitmap; a null decode makes copy throw, which
	            	// returns false.
	            	mOriginalPreviewImage = Utilities.getOptimizedBitmapFromPath(mOriginalImagePath);
	            	mOriginalPreviewImage = mOriginalPreviewImage.copy(mOriginalPreviewImage.getConfig(), true);
	            }
	            
	            if(!isCancelled() && mOriginalPreviewImage != null){
	            	// The selection's left and top ratios are applied to the full image size, e.g.
	            	// 0.25 × 2000 wide gives x = 500.
	            	int i_ratioLeft		= Math.abs((int) (mSelectionBounds[0] * mOriginalPreviewImage.getWidth()));
	            	int i_ratioTop		= Math.abs((int) (mSelectionBounds[1] * mOriginalPreviewImage.getHeight()));

	            	Canvas c = new Canvas(mOriginalPreviewImage);
	    			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    			// Preview height 800 and image height 2400 give a factor of 3, so size 32
	    			// becomes 96; this assigns the activity's own mFontSize.
	    			float scaleFactor = (float)c.getHeight() / (float)mOriginalPreviewImageSize;
	    			mFontSize = (int)(mFontSize * scaleFactor);
	            	paint.setColor(mFontColour);
					paint.setTextSize(mFontSize);
					paint.setTypeface(Typeface.create(mFont.mTypeface, mFont.mStyle));
	                // drawText's y is the baseline, so adding the font size puts the top of the
	                // text near the selection's top edge.
	                c.drawText(mText, i_ratioLeft, mFontSize + i_ratioTop, paint);
	                c.save();
	        	}
	            
	            if(!isCancelled() && mOriginalPreviewImage != null){
	            	// Overwrites the file the image was loaded from; the returned flag decides
	            	// between RESULT_OK and the error toast.
	            	return Utilities.storeBitmapImage(mOriginalPreviewImage, mOriginalImagePath, 100, false);
	            }
	            return true;
			} catch(Exception e) {
				return false;
			}
		}
		
		@Override
		public void onCancel( DialogInterface dialog ) {
			this.cancel(true);
		}
	}
	
	public class ColourItemClickListener	implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			colourSpectrumListAdapter.setSelectedPosition(position);
			colourSpectrumListAdapter.notifyDataSetChanged();
			mFontColour = colourSpectrumListAdapter.getItemObject(position);
			imageView.setTextAdditionStyle(mFont, mFontColour, mFontSize);
		}
	}

}
