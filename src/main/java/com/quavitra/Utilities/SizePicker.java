/*
 * Shows a fixed list of seventeen font sizes, each drawn at its own size, and returns the tapped
 * size to the caller. onCreate takes the current size from the intent extras, and
 * ObjectListAdapter highlights the row whose value equals it. A tap reads the Integer stored as
 * the row's tag, returns it under TAG_SIZE and finishes.
 */
package com.quavitra.Utilities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quavitra.CameraStudio.Lite.Constants;
import quavitra.CameraStudio.Lite.R;

public class SizePicker extends ListActivity {
	private static final String TAG = "SizePickerActivity";
		
	/**
	 * Kept at 12 only when the intent carries no extras at all.
	 */
	private int mCurrentSize = 12;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.general_titlebar_view);
	    
	    // Sizes are boxed Integers held as Object; the adapter and click handler recover numbers
	    // through toString.
	    List<Object> fontSizeList = new ArrayList<Object>();
	    fontSizeList.add(8);
	    fontSizeList.add(9);
	    fontSizeList.add(10);
	    fontSizeList.add(11);
	    fontSizeList.add(12);
	    fontSizeList.add(14);
	    fontSizeList.add(16);
	    fontSizeList.add(18);
	    fontSizeList.add(20);
	    fontSizeList.add(22);
	    fontSizeList.add(24);
	    fontSizeList.add(26);
	    fontSizeList.add(28);
	    fontSizeList.add(32);
	    fontSizeList.add(36);
	    fontSizeList.add(48);
	    fontSizeList.add(72);
	    
	    // Allow only single choice.
	    getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	    // Check if there is a bundle from the intent.
	    Bundle bundle = getIntent().getExtras();
	    if (bundle != null) {
	    	// getInt returns 0 when the extras lack FONT_SIZE, replacing the default 12, so no row
	    	// matches and nothing is highlighted.
	    	try {
	    		// Get the current size from the bundle.
	    		mCurrentSize = bundle.getInt(Constants.FONT_SIZE);
	    	} catch (NullPointerException e) {}
	    }
	    
	    
	    // Assign an adapter.
	    ObjectListAdapter adapter = new ObjectListAdapter(this, fontSizeList);
	    setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int index, long id) {
		// The tag is the Integer set in getView, parsed back from its text, e.g. 24 becomes "24"
		// and then 24.
		int size = Integer.valueOf(view.getTag().toString()).intValue();
		
		setResult(RESULT_OK, new Intent().putExtra(Constants.TAG_SIZE, size));
		finish();
	}
	
	protected class ObjectListAdapter extends BaseAdapter implements View.OnClickListener {
		protected List<Object> mObjectList;
		protected Context mContext;

		public ObjectListAdapter(Context context, List<Object> objectList) {
			mContext = context;
			mObjectList = objectList;
		}

		@Override
		public int getCount() {
			return mObjectList.size();
		}

		@Override
		public String getItem(int index) {
			return mObjectList.get(index).toString();
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0; the click handler uses the tag instead.
			return 0;
		}
		
		@Override
		public View getView(int index, View convertView, ViewGroup viewGroup) {
			View row = convertView;		
			if (row == null) {
				LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflator.inflate(R.layout.font_list_item, viewGroup, false);
			}
			
			// Stored so onListItemClick can read the size from the tapped view.
			row.setTag(mObjectList.get(index));
			TextView textView = ((TextView) row.findViewById(R.id.font_list_item_fontname));	
			textView.setText("" + mObjectList.get(index));	
			// The single-argument setTextSize uses scaled pixels, so the row for 72 is drawn at
			// 72sp as a preview.
			textView.setTextSize(Float.valueOf(mObjectList.get(index).toString()));
		
			// Select as needed.
			if (mCurrentSize == Integer.valueOf(mObjectList.get(index).toString())) {
				// Highlight is recomputed on each bind from mCurrentSize, not from the list's
				// checked item.
				row.setSelected(true);
				textView.setTextColor(Color.BLACK);
				row.setBackgroundResource(R.color.font_list_selected_color);
			} else {
				// A recycled row may still carry the highlight of another size.
				row.setSelected(false);
				textView.setTextColor(Color.WHITE);
				row.setBackgroundResource(0);
			}
			
			return row;
		}

		@Override
		public void onClick(View view) {
			Logs.i(TAG, view.toString());
		}
		
	}
}
