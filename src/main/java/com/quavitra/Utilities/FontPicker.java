/*
 * Lets the user pick one of eight typeface and style pairs from a list and returns the choice to
 * the calling activity. onCreate reads the current font, if the launching intent carries extras,
 * builds the list, and hands it to FontListAdapter. The adapter draws each row in its own typeface
 * and highlights the row equal to that current font. A tap reads the Font stored as the row's tag
 * and returns its title, typeface name and style in a bundle, then finishes.
 */
package com.quavitra.Utilities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class FontPicker extends ListActivity {
	private static final String TAG = "FontListActivity";
	
	/**
	 * Font passed in by the caller; it stays null when the intent has no extras, and then no row
	 * is highlighted.
	 */
	private Utilities.Font mFont = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Requested before setListAdapter supplies the content, since window features must be
	    // requested before content is added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // Check if there is a bundle from the intent.
	    Bundle bundle = getIntent().getExtras();
	    if (bundle != null) {
	    	// Obtain the current font.
	    	mFont = getFontFromBundle(bundle);
	    }
	    
	    List<Utilities.Font> fontList = new ArrayList<Utilities.Font>();

	    // Four base typefaces times two styles give eight rows in this order: Default Normal,
	    // Default Bold, Monospace Normal, and so on through Serif Bold.
	    Typeface[] fontsInstalled = { Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SANS_SERIF, Typeface.SERIF };
	    for (int i = 0; i < fontsInstalled.length; i++) {
	    	Typeface font = fontsInstalled[i];
	    	for (int style : new int[] { Typeface.NORMAL, Typeface.BOLD }) {
	    		// Style as text name, default, bold, etc...
				String styledFont = font.toString();
				
				// The first entry is told by its place: on newer systems DEFAULT and SANS_SERIF are
				// one object, so comparing with DEFAULT would name the Sans Serif rows "Default" too.
				if (i == 0) {
					styledFont = "Default";
				} else if (font == Typeface.MONOSPACE) {
					styledFont = "Monospace";
				} else if (font == Typeface.SANS_SERIF) {
					styledFont = "Sans Serif";
				} else if (font == Typeface.SERIF) {
					styledFont = "Serif";
				}
				
				// Styles
				if (style == Typeface.NORMAL) {
					styledFont += " Normal";
				} else if (style == Typeface.BOLD) {
					styledFont += " Bold";
				}
				
				// For example, i = 3 with BOLD yields the title "Serif Bold" paired with
				// Typeface.SERIF and style BOLD.
				fontList.add(new Utilities.Font(styledFont, font, style));
			}
	    }
	    
	    // Assign an adapter.
	    FontListAdapter adapter = new FontListAdapter(this, fontList);
	    setListAdapter(adapter);
	    
	}
	
	/**
	 * Determine the font style, and type face from a provided Bundle.
	 * <p>
	 * @param bundle
	 * @return
	 */
	private Utilities.Font getFontFromBundle(Bundle bundle) {
		Utilities.Font font = new Utilities.Font();
		// If any step throws a NullPointerException, the partly filled font is discarded and
		// replaced whole by Utilities.getDefaultFont, with an error logged.
		try {
			font.mStyle = bundle.getInt(Constants.FONT_STYLE);
		    font.mTitle = bundle.getString(Constants.FONT_TITLE);
		    
		    // Convert the stored typeface name back to a Typeface.
		    font.mTypeface = Utilities.getTypefaceFromString(bundle.getString(Constants.FONT_TYPEFACE));
		} catch (NullPointerException e) {
			font = Utilities.getDefaultFont();
			Logs.e(TAG, getString(R.string.error_non_existant_font_in_provided));
		}
		
		return font;
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int index, long id) {
		// The tag is the Font object that getView attached to this row.
		Utilities.Font f = (Utilities.Font) view.getTag();
		Logs.i(TAG, f.mTitle);
		
		Bundle bundle = new Bundle();
		bundle.putString(Constants.FONT_TITLE, f.mTitle);
		// The typeface travels as a string, the reverse of the conversion in getFontFromBundle, so
		// the same three keys can be read back on the next launch.
		bundle.putString(Constants.FONT_TYPEFACE, Utilities.getStringFromTypeface(f.mTypeface));
		bundle.putInt(Constants.FONT_STYLE, f.mStyle);
		
		// The caller finds the three values inside a nested bundle under FONT_BUNDLE_TAG, not as
		// top-level extras.
		setResult(RESULT_OK, new Intent().putExtra(Constants.FONT_BUNDLE_TAG, bundle));
		finish();
	}
	
	protected class FontListAdapter extends BaseAdapter implements View.OnClickListener {
		protected List<Utilities.Font> mFontList;
		protected Context mContext;

		public FontListAdapter(Context context, List<Utilities.Font> fontList) {
			mContext = context;
			mFontList = fontList;
		}

		@Override
		public int getCount() {
			return mFontList.size();
		}

		@Override
		public String getItem(int index) {
			return mFontList.get(index).toString();
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0; nothing here uses the id.
			return 0;
		}
		
		@Override
		public View getView(int index, View convertView, ViewGroup viewGroup) {
			View row = convertView;		
			if (row == null) {
				LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflator.inflate(R.layout.font_list_item, viewGroup, false);
			}
			
			Utilities.Font f = mFontList.get(index);
			// Stored so onListItemClick can recover the Font from the tapped view.
			row.setTag(mFontList.get(index));
			TextView textView = ((TextView) row.findViewById(R.id.font_list_item_fontname));	
			// Each row previews its font by rendering its own title in that typeface and style.
			textView.setTypeface(f.mTypeface, f.mStyle);
			textView.setText(f.mTitle);
		
			// Matching relies on Utilities.Font.equals against the font received at launch.
			if (mFont != null && mFont.equals(f)) {
				textView.setTextColor(Color.BLACK);
				row.setBackgroundResource(R.color.font_list_selected_color);
			} else {
				// A recycled row may still carry the highlight of another font.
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
