/*
 * List adapter that shows one swatch row per colour integer and highlights the row at the selected
 * position in light blue. getItemName and getItemObject both return the colour at an index, while
 * getItem and getItemId carry no data. The textViewResourceId argument is not used.
 */
package quavitra.CameraStudio.Lite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class ColoursAdapter extends BaseAdapter {

    private static final String TAG = "ColoursAdapter";
    private List<Integer> mColoursList;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int mSelectedPosition = 0;

    public ColoursAdapter(Context context, int textViewResourceId, List<Integer> colourList) {
        mContext = context;
        mColoursList = colourList;
    }

    public int getCount() {
        return mColoursList.size();
    }

    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getItemName(int index) {
        return mColoursList.get(index);
    }

    public int getItemObject(int index) {
        return mColoursList.get(index);
    }

    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.colour_adapter_item, parent, false);
        }
        ImageView colourBox = (ImageView) row.findViewById(R.id.colour_adapter_item_colour_box);
        // Cleared first because a recycled row may still carry the highlight from another
        // position.
        row.setBackgroundColor(Color.TRANSPARENT);
        colourBox.setImageDrawable(new ColorDrawable(mColoursList.get(position)));
        row.setTag(position);
        if (position == mSelectedPosition) {
            row.setBackgroundColor(mContext.getResources().getColor(R.color.lightblue));
        }
        return row;
    }

    /**
     * Does not notify the list, so the highlight only moves when rows are next redrawn.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;

    }


}
