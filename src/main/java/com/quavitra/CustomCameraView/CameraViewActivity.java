package com.quavitra.CustomCameraView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavitra.Utilities.HorizontalListView;
import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;

import java.io.File;
import java.util.List;

import quavitra.CameraStudio.Lite.Constants;
import quavitra.CameraStudio.Lite.R;

////////////////////////////////////////////////////////////////////////////////
// CAMERA VIEW ACTIVITY
////////////////////////////////////////////////////////////////////////////////
public class CameraViewActivity extends Activity implements View.OnClickListener
{	
    public static final String TAG = "CameraStudio+:CameraView";
	
	protected String mPhotoPath = null;
	protected String mRootDirectory = null;
	protected boolean mPreviewRunning = false;
	
	protected boolean mCameraReady = true;
	
	protected ImageView iv_footer;
	protected ImageButton cancelButton;
	protected ImageButton captureButton;
	protected ImageButton flashButton;
	protected ImageButton deleteButton;
	protected ImageView editImage;
	
	public LinearLayout progressDialogBox;
	
    private static final int PICTURE_SIZE = 1;
    /**
     * Picture size is static, so a size picked once outlives this activity instance. 0 x 0 means
     * no size chosen yet.
     */
    private static int mPictureWidth = 0;
    private static int mPictureHeight = 0;
	
	private List<Utilities.PhotoSlideItem> mPhotoSlideList;
	private HorizontalListView mPhotoSlideListView;
	private PhotoSlideAdapter mAdapter;

	/**
	 * Refilled on every successful open and cleared when no camera could be opened, so it never
	 * holds sizes from an earlier open.
	 */
	public static List<Camera.Size> mSupportedPictureSizes = null;
	
	/**
	 * The camera object that is used to get access to the camera hardware
	 * and perform related actions
	 */
	private Camera mCamera;
	/**
	 * The custom CameraView that is used to display the camera preview images
	 */
	private CameraViewBase mCameraPreview = null;
	
	/** Activity lifecycle callback when it is created */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    //----------------------------------
	    // Let the base activity initialize
	    //----------------------------------
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_view);
		
		addControlToCameraViewActivity();
		
		mRootDirectory = getCameraRootDirectory();
		Logs.i(TAG, "Root Directory:" + mRootDirectory);
			
		//----------------------------------
		// Load the photos, if any
		//----------------------------------
		loadThumbnailImagesInHorizontalListView(mRootDirectory);
		
	    // Both must run after the thumbnails are loaded because they read the adapter count. Only
	    // one of them acts, depending on whether any photos exist.
	    visibleControls();
	    inVisibleControls();
        
        // Neither control method shows the edit image, so it starts hidden in both cases.
        editImage.setVisibility(View.INVISIBLE);
        
        // The camera is opened last, after the views it is added to have been found.
        initializeCamera();
	}
	
    private void initializeCamera()
    {
        //----------------------------------
        // Check if device has a camera
        //----------------------------------
        if (checkCameraHardware(this))
        {
            //----------------------------------
            //  Get an instance of the Camera object.
            //----------------------------------
            mCamera = getCameraInstance();
            
            //----------------------------------
            // Retrieve the Layout reference. This is where we are going
            // to add the custom CameraView
            //----------------------------------
            LinearLayout cameraView = (LinearLayout)findViewById(R.id.camera_preview);
                
            //----------------------------------
            //  Instance to CameraView class must be present if camera exists
            //----------------------------------
            if (mCamera != null) 
            {
              //----------------------------------
              // If we have already added a camera preview, remove it
              //----------------------------------
              if (mCameraPreview != null)
                  cameraView.removeView(mCameraPreview);
              
              //----------------------------------
              // Create a new camera preview
              //----------------------------------  
              mCameraPreview = new CameraViewBase(this, mCamera, mRootDirectory);
              // This must come after getCameraInstance(), because the first open is what fills the
              // static size.
              mCameraPreview.setPictureSize(mPictureWidth, mPictureHeight);
              
              //----------------------------------
              // Fill the preview image to the view
              //----------------------------------
              LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.FILL_PARENT, 
                  LinearLayout.LayoutParams.FILL_PARENT);
              mCameraPreview.setLayoutParams(lp);
              cameraView.addView(mCameraPreview);
            }
            //----------------------------------
            //  If camera is not available, display an error
            //----------------------------------
            else
            {
                // Clear the sizes so nothing offers sizes from a camera this activity no longer
                // holds.
                mSupportedPictureSizes = null;
                
				Logs.e(TAG, "ERROR: Unable to grab camera.");
            }
        }
    }
	
    private String getCameraRootDirectory()
    {
        String rootDirectory = null;
        
        // The caller may choose the photo folder. Without the extra, a folder on external storage
        // is used, ending in a slash.
        rootDirectory = getIntent().getStringExtra(Constants.TAG_ROOT_DIRECTORY);
        if (rootDirectory == null)
        	rootDirectory = Environment.getExternalStorageDirectory() + 
	            "/CustomCameraView/";
        
        return rootDirectory;
    }
	
	/**
	 * Reservers references to all components on the layout
	 */
	private void addControlToCameraViewActivity() 
	{
	    //---------------------------------------
	    // Reserve references to all components
	    //---------------------------------------
		iv_footer = (ImageView) findViewById(R.id.iv_footer);
		cancelButton = (ImageButton) findViewById(R.id.cancelbutton);
		captureButton = (ImageButton) findViewById(R.id.capturebutton);
		flashButton = (ImageButton) findViewById(R.id.flashbutton);
		editImage = (ImageView) findViewById(R.id.editimage);
		deleteButton = (ImageButton) findViewById(R.id.deletebutton);
		
		//---------------------------------------
		// Assign click listeners to buttons
		//---------------------------------------
		editImage.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		//---------------------------------------
		// Disable the edit and delete buttons
		//---------------------------------------
		editImage.setEnabled(false);
		deleteButton.setEnabled(false);
		
        //----------------------------------
        // Find the progress dialog images
		//----------------------------------
        progressDialogBox = (LinearLayout)this.findViewById(R.id.progressdialog);
        progressDialogBox.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reads the thumbnail images from the given root directory
	 */
	private void loadThumbnailImagesInHorizontalListView(String rootDirectory)
	{
		//---------------------------------------
		// Use Try-Catch so as not to disrupt the flow if something goes wrong
		//---------------------------------------
		try
		{
	    	//---------------------------------------
	    	// Create the file object for the root directory
	    	//---------------------------------------
	    	File rootDirectoryFile = new File(rootDirectory);
	    	//---------------------------------------
	    	// Return a list of images in the directory
	    	//---------------------------------------
	    	mPhotoSlideList = Utilities.getPicturesInFolder(rootDirectoryFile);
	    	//---------------------------------------
	    	// Get the reference to the horizontal list view
	    	//---------------------------------------
	    	mPhotoSlideListView = (HorizontalListView) findViewById(R.id.listview);
	    	//---------------------------------------
	    	// Use the custom photo slide adapter to push in images		
	    	//---------------------------------------
	    	mAdapter = new PhotoSlideAdapter(this, mPhotoSlideListView, mPhotoSlideList);
	    	//---------------------------------------
	    	// Add a listener to the horizontal list view
	    	//---------------------------------------
	    	mPhotoSlideListView.setOnItemSelectedListener(mAdapter.mAdapterListener);
		}
		catch (Exception e)
		{
			Logs.e(TAG, "loadThumbnailImagesInHorizontalListView");
		}
	}

    /** Check to see if the current device has a built-in camera */
    private boolean checkCameraHardware(Context context) 
    {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            // this device has a camera
            return true;
        }
        else
        {
            // no camera on this device
            return false;
        }
    }	
	
    /** A safe way to get an instance of the Camera object. */
    public static Camera getCameraInstance()
    {
        Camera c = null;
        try 
        {
            //----------------------------------
            //  open a camera instance
            //----------------------------------
            c = Camera.open();
            
            //----------------------------------
            //  get camera's supported Picture Sizes
            //----------------------------------
            mSupportedPictureSizes = c.getParameters().getSupportedPictureSizes();
            
            //----------------------------------
            //  set initial Picture size to the first supported size
            //----------------------------------
            
            if (mSupportedPictureSizes != null)
            {
            	// Seed the size only while it is still 0 x 0, so a size the user picked survives
            	// when the camera is reopened in onResume.
            	if (mPictureWidth == 0 && mPictureHeight == 0)
            	{
        	        // The first entry is used in whatever order the camera reports its sizes.
        	        mPictureWidth = mSupportedPictureSizes.get(0).width;
        	        mPictureHeight = mSupportedPictureSizes.get(0).height;  
            	}
            }
        }
        catch (Exception e)
        {
            //----------------------------------
            //  Camera is not available (in use or does not exist)
            //----------------------------------
        }
        //----------------------------------
        //  returns null if camera is unavailable
        //----------------------------------
        return c;
    }
	
	/**
	 * Listens to clicks on any of the buttons
	 */
	@Override
	public void onClick(View v) 
	{
		// The ids are distinct, so at most one action runs per click.
		if (v.getId() == R.id.capturebutton) 
		{
			captureButtonAction();
		}
		if(v.getId() == R.id.editimage)
		{
			editButtonAction();
		}
		if(v.getId() == R.id.cancelbutton)
		{
			cancelButtonAction();
		}
		if(v.getId() == R.id.deletebutton)
		{
			deleteButtonAction();
		}
		if(v.getId() == R.id.flashbutton)
		{
			flashButtonAction();
		}
	}

	/**
	 * Lifecycle callback when the activity resumes operation from a saved state
	 */
    @Override
    protected void onResume() 
    {
    	Logs.i(TAG, "onResume");
    	try
		{
	        // onPause releases the camera and sets it to null, so a resume after a pause reopens
	        // it and builds a new preview. On the first resume after onCreate the camera is
	        // already open, so this step is skipped.
	        if (mCamera == null)
	        {
	        	initializeCamera();
	        }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
        super.onResume();
    }

	/**
	 * Lifecycle callback to destroy the preview
	 */
    @Override
	protected void onPause() 
	{
    	Logs.i(TAG, "onPause");
    	try
    	{
    		// The camera thread is woken and the preview marked not running before the preview is
    		// stopped and the camera released.
    		mCameraPreview.mCameraThread.notifyIt();
    		
    		mCameraPreview.setRunning(false);
    		
    		if (mCameraPreview.inPreview)
			{
    			mCamera.stopPreview();
			}
    		// Clearing the flag stops onDestroy, which runs after onPause, from calling
    		// stopPreview on the camera already released here.
    		mCameraPreview.inPreview = false;
			releaseCamera();
    	}	
    	catch (Exception e) 
    	{
    		Log.e(TAG, "onPause");
			e.printStackTrace();
		}
    	// Exceptions are caught above, so the base class callback is always reached.
    	super.onPause();
	}
	
    /**
     * Lifecycle callback to destroy the camera preview
     */
    @Override
    protected void onDestroy() 
    {
    	Logs.i(TAG, "onDestroy");
    	try
    	{
    		mCameraPreview.mCameraThread.notifyIt();
    		     		
    		mCameraPreview.setRunning(false);
    		
    		if (mCameraPreview.inPreview)
			{
    			mCamera.stopPreview();
			}
    		mCameraPreview.inPreview = false;
			releaseCamera();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
        super.onDestroy();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only an OK result of the picture size request changes the size. A missing extra reads as
		// 0, and a 0 x 0 size is replaced by the first supported size on the next open.
		if(resultCode == Activity.RESULT_OK && requestCode == PICTURE_SIZE) 
		{
			Bundle bundle = data.getExtras();
			mPictureWidth = bundle.getInt(Constants.PICTURE_SIZE_WIDTH);
			mPictureHeight = bundle.getInt(Constants.PICTURE_SIZE_HEIGHT);
			if (mCameraPreview != null)
				mCameraPreview.setPictureSize(mPictureWidth, mPictureHeight);
		}
	}
	
	/**
	 *  Safely release the camera for use by other applications
	 */
	private void releaseCamera() 
	{
	    if (mCamera != null)
	    {
	        try
	        {
	        	// The preview callback is detached before release so no frames are delivered to it
	        	// after the camera is gone.
	        	mCamera.setPreviewCallback(null);
	            mCamera.release();        
	            // A null camera marks it as released. onResume and the capture action test for
	            // this.
	            mCamera = null;
	    }
	        catch (Exception e) 
	        {
			}
	    }
	}

	/**
	 *  Displays the captured photos in the horizontal list view
	 */
    public void updateHorizontalListView()
    {
    	try
    	{
			File file = new File(mRootDirectory);
			// The folder is rescanned so that newly captured photos appear in the list.
			mPhotoSlideList = Utilities.getPicturesInFolder(file);
			mAdapter.setPhotoSlideList(mPhotoSlideList);
			mAdapter.notifyDataSetChanged();
    	}
    	catch (Exception e)
    	{
    		Log.e(TAG, "updateHorizontalListView");
    	}
    }
	
	/**
	 *  Captures a photo with the camera preview
	 */
	private void captureButtonAction()
	{
		if (mCamera != null)
		{
			mPhotoPath = mCameraPreview.capturePhoto();
		}
	}
	
	/**
	 *  Returns the selected photo path to the caller for editing
	 */
	private void editButtonAction()
	{
		try
		{
			// No selection, or an index outside the list, throws here and is only logged by the
			// catch below.
			Utilities.PhotoSlideItem selectedPhotoSlideItem = mPhotoSlideList.get(mAdapter.getSelected());
			String selectedPhotoPath = selectedPhotoSlideItem.mPhotoPath;
			
			Logs.i(TAG, "Edit Photo:" + mAdapter.getSelected() + ":" + selectedPhotoPath);
			
			// The launching intent is reused as the result, so the caller gets its own extras back
			// along with the photo path.
			Intent intent = getIntent();
			
			intent.putExtra(Constants.TAG_IMAGE_PATH, selectedPhotoPath);
			
			// When this activity is hosted in a parent activity, the result has to be set on the
			// parent for the caller to receive it.
			if (getParent() == null)
			{
				setResult(Activity.RESULT_OK, intent);
			}
			else
			{
				getParent().setResult(Activity.RESULT_OK, intent);
			}
			
			mCameraPreview.setRunning(false);
    		mCameraPreview.inPreview = false;
			releaseCamera();

			finish();			
		}
		catch (Exception e) 
		{
			Log.e(TAG, "ERROR: No photo selected for editing.");
		}
	}	
	
	/**
	 *  Handles the flash ON/OFF button
	 */
	private void flashButtonAction()
	{
		//---------------------------------------
        // Toggle between flash lamp states
		//---------------------------------------
		mCameraPreview.toggleFlash();		
	}
	
	/**
	 *  Deletes the selected photo and its thumbnail
	 */
	private void deleteButtonAction()
	{
       Logs.i(TAG, "Delete:" + mAdapter.getSelected());
       
       try
       {
	       int photoSlideListSize = mPhotoSlideList.size();
	       // An index at or past the end of the list means nothing valid is selected. The
	       // selection is moved to the end and edit and delete are disabled.
	       if(mAdapter.getSelected() + 1 > photoSlideListSize) 
	       {
				mAdapter.setSelected(photoSlideListSize);
				deleteButton.setEnabled(false);
				editImage.setEnabled(false);
			} 
	       else 
	       {	
	    	   Utilities.PhotoSlideItem photoSlideItem = mPhotoSlideList.get(mAdapter.getSelected());
		       File fileThumb = new File(photoSlideItem.mPhotoThumbnailPath);
		       File filePhoto = new File(photoSlideItem.mPhotoPath);
		       
		       // Each file is deleted only if it exists, and the result is ignored. The list entry
		       // is removed even if a delete fails.
		       if (fileThumb.exists()) 
		       {
					@SuppressWarnings("unused")
					Boolean deleted = fileThumb.delete();
		       }
		       if (filePhoto.exists())
		       {
					@SuppressWarnings("unused")
					Boolean deleted = filePhoto.delete();
		       }
				
				editImage.setVisibility(View.INVISIBLE);
				
				mPhotoSlideList.remove(mAdapter.getSelected());
				mAdapter.notifyDataSetChanged();       
				
				try
				{
					for (Utilities.PhotoSlideItem listItem : mPhotoSlideList) 
					{
						Logs.i(TAG, listItem.mPhotoName);
					}	
				}
				catch (Exception e) 
				{
				}
				
				//---------------------------------------
				// Hide the capture and edit options if there are no photos
				// to delete or edit.
				//---------------------------------------
				if (mPhotoSlideList.size() <= 0)
				{
				    // The capture button stays visible so new photos can still be taken.
				    iv_footer.setVisibility(View.INVISIBLE);
			        cancelButton.setVisibility(View.INVISIBLE);
			        flashButton.setVisibility(View.INVISIBLE);
			        editImage.setVisibility(View.INVISIBLE);
			        deleteButton.setVisibility(View.INVISIBLE);		
				}
	       }
       }
		catch (Exception e) 
		{
			Log.e(TAG, "ERROR: No photo selected for deletion.");
		}
	}
	
	/**
	 *  Releases the camera and finishes with a cancelled result
	 */
	private void cancelButtonAction() 
	{
		try 
		{		
			mCameraPreview.setRunning(false);
    		mCameraPreview.inPreview = false;
			releaseCamera();
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Cancel Failed.");
		}
		finally
		{
			// The cancelled result and finish() happen even if releasing the camera failed.
			Intent intent = getIntent();
			if (getParent() == null)
			{
				setResult(Activity.RESULT_CANCELED, intent);
			}
			else
			{
				getParent().setResult(Activity.RESULT_CANCELED, intent);
			}
			finish();
		}
	}
	
	/**
	 *  Methods for enabling, disabling, hiding and unhiding buttons
	 */
	
	public void enableAllButtons()
	{
	   	captureButton.setEnabled(true);
		flashButton.setEnabled(true);
	    cancelButton.setEnabled(true);
	   	mPhotoSlideListView.setEnabled(true);
	   	mPhotoSlideListView.setVisibility(View.VISIBLE);
	   	
	   	// Edit and delete are enabled again only when an item is selected.
	   	if (mAdapter.getSelectedItem() != null)
	   	{
		   	editImage.setEnabled(true);
		   	deleteButton.setEnabled(true);
	   	}
	}
	
	public void disableAllButtons()
	{
		captureButton.setEnabled(false);
		flashButton.setEnabled(false);
	   	cancelButton.setEnabled(false);
	   	mPhotoSlideListView.setEnabled(false);
	   	// The thumbnail strip is hidden while the buttons are disabled, as well as being disabled.
	   	mPhotoSlideListView.setVisibility(View.INVISIBLE);
	   	editImage.setEnabled(false);
	   	deleteButton.setEnabled(false);
	}	
	
	public void visibleControls()
	{
	   	// With photos present the footer, cancel, flash and delete controls are shown; the capture
	   	// and edit controls are left unchanged.
	   	if (mAdapter.getCount() != 0)
	   	{
		   	iv_footer.setVisibility(View.VISIBLE);
		   	cancelButton.setVisibility(View.VISIBLE);
		   	flashButton.setVisibility(View.VISIBLE);
		   	deleteButton.setVisibility(View.VISIBLE);
	   	} 
	}

	public void inVisibleControls()
	{
	   	if (mAdapter.getCount() == 0)
	   	{
		   	iv_footer.setVisibility(View.INVISIBLE);
		   	cancelButton.setVisibility(View.INVISIBLE);
		   	flashButton.setVisibility(View.INVISIBLE);
		   	editImage.setVisibility(View.INVISIBLE);
		   	deleteButton.setVisibility(View.INVISIBLE);
	   	} 
	}	
}
