/*
 * Lets the user pick a crop proportion from a fixed grid of ratio buttons and returns it to the
 * caller. The current ratio arrives in the intent and marks its button as selected. A tap writes
 * the chosen x and y back into that intent as the result and finishes. A ratio of 0:0 stands for
 * an unconstrained crop and is labelled Free.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProportionsViewActivity extends Activity {
    public static final String TAG = "CameraStudio+:ProportionsViewActivity";
    private static final String TITLE = "Select Proportion";

    public GridView mGridView;

    private ButtonAdapter mButtonAdapter;
    /**
     * Holds the ratios in the order the grid shows them; (0, 0) is the Free entry.
     */
    private List<Point> mSupportedRatios;    
    private Point mCurrentRatio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.proportions_view);

        addControlToProportionsViewActivity();

        Intent myIntent = getIntent();
        mCurrentRatio = getCurrentRatioFromIntent(myIntent);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so absent keys, like absent extras, give (0, 0)
     * and preselect Free.
     */
    private Point getCurrentRatioFromIntent(Intent myIntent) {
        Point returnValue;
        
        Bundle extras = myIntent.getExtras();
        
        if (extras != null) {
            int x = extras.getInt(Constants.CROP_VIEW_RATIO_X);
            int y = extras.getInt(Constants.CROP_VIEW_RATIO_Y);
            
            returnValue = new Point(x, y);
        } else {
            returnValue = new Point(0, 0);
        }
        
        return returnValue;
    }

    private void addControlToProportionsViewActivity() {
        mGridView = (GridView) findViewById(R.id.proportions_view_gridview);
        mSupportedRatios = new ArrayList<Point>();
        
        mSupportedRatios.add(new Point(1, 1));
        mSupportedRatios.add(new Point(2, 3));
        mSupportedRatios.add(new Point(3, 2));
        mSupportedRatios.add(new Point(3, 4));
        mSupportedRatios.add(new Point(4, 3));
        mSupportedRatios.add(new Point(16, 9));
        mSupportedRatios.add(new Point(0, 0));
        
        mButtonAdapter = new ButtonAdapter(this, mSupportedRatios);
        
        mGridView.setAdapter(mButtonAdapter);

        TextView title = (TextView) findViewById(R.id.general_titlebar_view_title);
        title.setText(TITLE);
    }

    /**
     * getItem and getItemId return placeholders. Each button instead carries its Point as a tag,
     * and onClick reads that tag.
     */
    public class ButtonAdapter extends BaseAdapter implements View.OnClickListener{
        private Context mContext;
        private List<Point> mRatios;

        public ButtonAdapter(Context c, List<Point> supportedRatios) {
            mContext = c;
            mRatios = supportedRatios;
        }

        public int getCount() {
            return mRatios.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Reuses a recycled row when one is given and inflates only when convertView is null.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.proportions_view_item, parent, false);
            }
            
            Button tempButton = (Button) vi.findViewById(R.id.proportions_view_item_ratiobutton);
            
            tempButton.setText(mRatios.get(position).x + ":"+ mRatios.get(position).y);
            
            // 0:0 would read as a ratio, so the label is replaced with Free.
            if (mRatios.get(position).x == 0 && mRatios.get(position).y == 0) {
                tempButton.setText("Free");
            }
            
            tempButton.setOnClickListener(this);
            tempButton.setTag(mRatios.get(position));
            // Selected state is set in both branches because a recycled view keeps whatever state
            // it last had.
            if (mRatios.get(position).x == mCurrentRatio.x && mRatios.get(position).y == mCurrentRatio.y) {
                tempButton.setSelected(true);
            } else {
                tempButton.setSelected(false);
            }

            return vi;
        }

        public void onClick(View v) {
            Point ratio = (Point) v.getTag();
            
            // Returns the caller's own intent with the ratio keys overwritten, sent to the parent
            // activity when getParent() is set.
            Intent myIntent = getIntent();
            myIntent.putExtra(Constants.CROP_VIEW_RATIO_X, ratio.x);
            myIntent.putExtra(Constants.CROP_VIEW_RATIO_Y, ratio.y);
            
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, myIntent);
            } else {
                getParent().setResult(Activity.RESULT_OK, myIntent);
            }
            
            finish();
        }
    }
}
