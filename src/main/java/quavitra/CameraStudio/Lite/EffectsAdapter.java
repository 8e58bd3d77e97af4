/*
 * Backs a list of filter effects. Each row shows a filter's name, a slider marker, a quick-list
 * checkbox and a thumbnail drawn through EffectsAdapterImageManager. The constructor gives that
 * manager the thumbnail source image and loads the saved quick-list filter IDs from XML with
 * Simple XML. Checkbox toggles change that ID list in memory, and saveQuickList writes it back.
 * Tapping a row opens FilterPreviewActivity for that filter. quickListFilter and
 * selectionAreaSupportedFilter narrow the shown list in place.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavitra.FiltersEngine.Filter;
import com.quavitra.FiltersEngine.FiltersEngine;
import com.quavitra.FiltersEngine.QuickList;
import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Adapter listing the filter effects
 *
 */
public class EffectsAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private static final String TAG = "AllEffectsAdapter";
	private static final int FILTER_PREVIEW = 1;
    public static WeakHashMap<String,SoftReference<Bitmap>> mCache = new WeakHashMap<String, SoftReference<Bitmap>>();
    private Context mContext;
    private List<Filter> mFilters;
    private Activity mActivity;
    /**
     * Quick-list filter IDs. The constructor fills this from XML, checkbox toggles edit it, and
     * getView and quickListFilter test membership with contains.
     */
    private List<Integer> mQuickList;
    private Bitmap mDefaultBitmap = null;
    /**
     * True only when an image path was given and loading it did not throw. While it is false,
     * previewFilter opens nothing.
     */
    private boolean mImageProvided = false;
    public boolean mSelectionMode = false;
    /**
     * Passed unchanged to FilterPreviewActivity as the selection bounds extra. The constructor
     * replaces this default with the caller's array.
     */
    public double[] mSelectionBounds = {0, 0, 0, 0};

    public EffectsAdapter(Object callingActivity, int textViewResourceId, String imagePath, List<Filter> filters, boolean selectionMode, double[] selectionBounds) {
    	mContext = (Context) callingActivity;
    	mFilters = filters;
    	mActivity = (Activity) callingActivity;    	
    	mSelectionMode = selectionMode;
    	mSelectionBounds = selectionBounds;
    	
    	setDefaultBitmapFromPath(imagePath);
    	mQuickList = getQuickList(Constants.CSP_QUICKLIST_XML);    	
    }

    private List<Integer> getQuickList(String quickListXmlPath){
    	List<Integer> quickList;
    	Serializer serializer = new Persister();
		QuickList storedQuickList;
		try {
			File quickListXmlFile =  new File(quickListXmlPath);
			storedQuickList = serializer.read(QuickList.class, quickListXmlFile);
			quickList = storedQuickList.mQuickList;			
		} catch (Exception e) {			
			e.printStackTrace();
			quickList = new ArrayList<Integer>();
		}	
		return quickList;
    }
    
    /*
	 * Load the image used for the filter thumbnails, or the launcher icon
	 * when no image path is given.
	 */
	private void setDefaultBitmapFromPath(String imagePath) {
		if (imagePath != null) {
			try {
				// Thumbnails are rendered from the bitmap held by EffectsAdapterImageManager, so
				// setting it here also empties that class's thumbnail cache.
				EffectsAdapterImageManager.setBitmap(Utilities.getAuthenticBitmapFromPath(imagePath));
				mImageProvided = true;
			} catch (Exception e) {
				mImageProvided = false;
				Logs.e(TAG, "No thumbnail image found.");
			}
		} else {
			// Without an image, mImageProvided stays false, so tapping a row cannot open a
			// preview.
			mImageProvided = false;
			mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		}
	}
    
    public int getCount() {    	
        return mFilters.size();
    }

    public String getItem(int index) {
        return mFilters.get(index).getName();
    }
    
    public Filter getItemObject(int index) {
        return mFilters.get(index);
    }

    public long getItemId(int argv) {
        return 0;
    }

    /**
     * Rows are recycled: a row is inflated only when convertView is null, and its child views are
     * kept in an EffectsViewHolder tag so reuse skips findViewById. Every field is then rebound
     * for the current position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        EffectsViewHolder effectsViewHolder;
       
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.filters_effects_list_item, parent, false);
            effectsViewHolder = new EffectsViewHolder();
            effectsViewHolder.filterCategoryTV = (TextView) row.findViewById(R.id.filter_name);
            effectsViewHolder.sliderImage = (ImageView) row.findViewById(R.id.slider_on_thumbnail);
            effectsViewHolder.quickListCheckBox = (CheckBox) row.findViewById(R.id.filters_quicklist_tag);
            effectsViewHolder.thumbnailImage = (ImageView) row.findViewById(R.id.filtered_image_thumbnail);
            
            row.setTag(effectsViewHolder);
        } else {
            effectsViewHolder = (EffectsViewHolder) row.getTag();
        }
        
        // 1) Apply Text Values and tags to the view
        Filter filter = getItemObject(position);
        // The holder keeps the filter so that onClick can recover which filter was tapped.
        effectsViewHolder.filter = filter; 
        effectsViewHolder.filterCategoryTV.setText(filter.getName());
        if (filter.isSliderSupported()){
        	effectsViewHolder.sliderImage.setVisibility(View.VISIBLE);
        } else {
        	effectsViewHolder.sliderImage.setVisibility(View.GONE);
        }
        effectsViewHolder.quickListCheckBox.setOnCheckedChangeListener(null); // Detach the listener so setChecked does not trigger it
        if (mQuickList.contains(filter.getId())) {
        	effectsViewHolder.quickListCheckBox.setChecked(true);
        	effectsViewHolder.quickListCheckBox.setFocusable(false);
        } else {
        	effectsViewHolder.quickListCheckBox.setChecked(false);
        }           
        effectsViewHolder.quickListCheckBox.setOnCheckedChangeListener(this);
        // The checkbox tag carries the filter, so onCheckedChanged knows which ID to add or remove
        // even after the row is recycled.
        effectsViewHolder.quickListCheckBox.setTag(filter);       
        // When the thumbnail is not cached, it is rendered on this calling thread.
        effectsViewHolder.thumbnailImage.setImageBitmap(EffectsAdapterImageManager.get(mContext, filter.getId())); // Apply image last
        row.setOnClickListener(this);
        return row;
    }
    
    /**
     * Update the new filter list
     * @param filterList 
     * 		Filter list
     */
    public void setFilterList(List<Filter> filterList){
    	// Only the reference is replaced. Later quick-list or selection filtering works on this
    	// new list.
    	mFilters = filterList;
    }
    
    /**
     * Save the list of quick list filters
     * @param quickListXmlFilePath
     * 		Path to the XML file
     */
    public void saveQuickList(String quickListXmlFilePath) {
    	Serializer serial = new Persister();   
		File quickListXmlFile;
		try {
			// Nothing is written when the destination check fails. A write error is shown to the user.
			if (Utilities.verifyDestinationFile(quickListXmlFilePath)){				
				quickListXmlFile =  new File(quickListXmlFilePath);
				QuickList quickList = new QuickList();
				quickList.mQuickList = mQuickList;
				// Writes the in-memory ID list, including any unsaved checkbox toggles, wrapped in
				// a QuickList object.
				serial.write(quickList, quickListXmlFile);				
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "Unable to save the quick list.", Toast.LENGTH_SHORT).show();
		}
    }
    
	@Override
	public void onClick(View v) {
		// The row's tag is the EffectsViewHolder set in getView, so this listener expects rows
		// built there.
		EffectsViewHolder viewHolder = (EffectsViewHolder) v.getTag();
		Filter clickedFilter = viewHolder.filter; 
		Logs.i(TAG, clickedFilter.getName());
		previewFilter(clickedFilter);
	}

	/**
	 * Preview the selected filter		
	 * @param clickedFilter
	 */
	private void previewFilter(Filter clickedFilter) {
		if (mImageProvided){
			Intent filterPreviewIntent = new Intent(mContext, FilterPreviewActivity.class);
			filterPreviewIntent.putExtra(Constants.TAG_IMAGE_PATH, Constants.WORKING_IMAGE_PREVIEW_PATH);
			filterPreviewIntent.putExtra(Constants.TAG_FILTER, clickedFilter.getId());  
			filterPreviewIntent.putExtra(Constants.TAG_SELECTION_MODE, mSelectionMode);  
			filterPreviewIntent.putExtra(Constants.TAG_SELECTION_BOUNDS, mSelectionBounds);  
			// The list goes through a static field rather than the intent, so the preview sees the
			// list that was current at tap time.
			FiltersEngine.currentFilterList = mFilters;
			// Started from the adapter's activity with request code FILTER_PREVIEW, so that
			// activity's onActivityResult receives the outcome.
			mActivity.startActivityForResult(filterPreviewIntent, FILTER_PREVIEW);
		}
	}
	
	private static class EffectsViewHolder {
		protected TextView filterCategoryTV;
		protected CheckBox quickListCheckBox;
		protected Filter filter;
		protected ImageView sliderImage;
		protected ImageView thumbnailImage;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Filter filter = (Filter) buttonView.getTag();		
		if (isChecked) {
			// Only user taps reach here, because getView detaches the listener while it sets the
			// checked state.
			mQuickList.add(filter.getId());
		} else {
			// Boxing the ID makes List.remove match by value. remove(int) would remove by index
			// instead, so ID 3 would drop the fourth entry.
			mQuickList.remove(Integer.valueOf(filter.getId()));
		}
	}
	
	public void setQuickList(QuickList quickList){
		// The list reference is replaced, so later toggles and saves work on the given QuickList's
		// list.
		mQuickList = quickList.mQuickList;
	}
	
	/**
	 * Keeps only filters whose IDs are in the quick list, in their existing order. Because it
	 * narrows mFilters, calling it after selectionAreaSupportedFilter filters the already reduced
	 * list.
	 */
	public void quickListFilter(){
		List<Filter> effects = new ArrayList<Filter>(); 
		for (Filter filter : mFilters) {
			if (mQuickList.contains(filter.getId())) {
				effects.add(filter);
			}
		}		
		mFilters = effects;
	}
	
	/**
	 * Keeps only filters that support area selection, in their existing order.
	 */
	public void selectionAreaSupportedFilter(){
		List<Filter> effects = new ArrayList<Filter>();
		for (Filter filter : mFilters) {
			if (filter.isSelectAreaSupported()) {
				effects.add(filter);
			}
		}		
		mFilters = effects;
	}
}
