package com.quavitra.CustomCameraView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavitra.Utilities.HorizontalListView;
import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;
import com.quavitra.Utilities.Utilities.PhotoSlideItem;

import java.util.List;

import quavitra.CameraStudio.Lite.R;

/**
 * This adapter define the photo slide item behavior of the photo slide list
 */
public class PhotoSlideAdapter extends BaseAdapter {

  public static final String TAG = "CameraStudio+:PhotoSlideAdapter";

  protected CameraViewActivity mActivity;

  private List<PhotoSlideItem> mPhotoSlideList;

  protected int mSelected = -1;

  protected PhotoSlideAdapter mAdapter;

  /**
   * Constructor
   * 
   * @param aActivity
   *          Activity to add photo slide items to
   * @param photoSlideListView
   *          Extended list view container
   * @param aPhotoSlideList
   *          List of photo slide items
   */
  PhotoSlideAdapter(CameraViewActivity aActivity, HorizontalListView photoSlideListView, List<PhotoSlideItem> aPhotoSlideList) {
    mActivity = aActivity;
    // This adapter is installed on the list view before mPhotoSlideList is assigned.
    photoSlideListView.setAdapter(this);
    mPhotoSlideList = aPhotoSlideList;
    mAdapter = this;
  }

  @Override
  public int getCount() {
    return mPhotoSlideList.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A new view is inflated for every call, and convertView is not reused.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_slide_item, null);

    // Find and set the thumbnail for this item
    ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

     BitmapFactory.Options BitmapOptions = new BitmapFactory.Options();
     // A sample size of 1 decodes the thumbnail file at its full size.
     BitmapOptions.inSampleSize = 1;
     
    Bitmap toRet = Utilities.getBitmapFromPathWithOptions(mPhotoSlideList.get(position).mPhotoThumbnailPath, BitmapOptions);
    thumbnail.setImageBitmap(toRet);
    
    return view;
  }

  /**
   * onSelectionListener: onItemSelected is called each time an item in the photo slide list is selected by a user
   */
  public AdapterView.OnItemSelectedListener mAdapterListener = new AdapterView.OnItemSelectedListener() {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // We set the selected item in the adapter
      mAdapter.setSelected(position);
      Logs.i(TAG, ":" + position + ":" + mPhotoSlideList.get(position).mPhotoName + ":" + mPhotoSlideList.get(position).mPhotoPath);

      // Show photo editing options.
      mActivity.editImage.setVisibility(View.VISIBLE);
      mActivity.editImage.setEnabled(true);
      mActivity.deleteButton.setEnabled(true);
      
      BitmapFactory.Options BitmapOptions = new BitmapFactory.Options();
      BitmapOptions.inSampleSize = 1;
      
      // The edit view shows the thumbnail file, not the file at mPhotoPath.
      mActivity.editImage.setImageBitmap(Utilities.getBitmapFromPathWithOptions(mPhotoSlideList.get(position).mPhotoThumbnailPath, BitmapOptions));
      
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
      // Called when no item is selected
      Logs.i(TAG, "No selection.");
    }

  };

  /**
   * Setter for photo slide list
   * 
   * @param aPhotoSlideList
   *          List of photo slide items
   */
  public void setPhotoSlideList(List<PhotoSlideItem> aPhotoSlideList) {
    // Does not call notifyDataSetChanged, and mSelected is kept, so it may now index a different
    // item or none.
    mPhotoSlideList = aPhotoSlideList;
  }

  /**
   * Define set selected item behavior
   * 
   * @param i
   *          the index of the selected item
   */
  protected void setSelected(int i) {
    // A value of -1 is ignored, so a selection is never cleared through this method.
    if (i != -1) {
      mSelected = i;
      notifyDataSetChanged();
    }
  }

  /**
   * Getter for selected item
   * 
   * @return id of the selected item
   */
  public int getSelected() {
    return mSelected;
  }

  /**
   * Getter for selected item
   * 
   * @return the selected item
   */
  public Object getSelectedItem() {
    Object toRet = null;
    // Returns null when nothing is selected (-1) or the index is beyond the current list. The
    // exception is swallowed.
    try {
      toRet = mPhotoSlideList.get(mSelected);
    } catch (Exception e) {
      toRet = null;
    }
    return toRet;
  }

}
