/*
 * Lists filter category names. Each row stores its position as a tag, and a tap passes that
 * position to displayFilterCategory on the owning FiltersViewActivity. The context passed to the
 * constructor must be a FiltersViewActivity, or the cast there throws.
 * selectionAreaSupportedFilter keeps only categories holding at least one filter that supports
 * area selection.
 */
package quavitra.CameraStudio.Lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavitra.FiltersEngine.Filter;
import com.quavitra.FiltersEngine.FilterCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing the filter categories
 *
 */
public class FilterCategoriesAdapter extends ArrayAdapter<String> implements View.OnClickListener {
	
	// Vars ------------------------------------------------------------------------
	private static final String TAG = "FilterCategoriesAdapter";
    private List<FilterCategory> mFilterCategories;
    private TextView filterCategoryTV;
    private FiltersViewActivity mFiltersViewActivity;

    public FilterCategoriesAdapter(Context context, int textViewResourceId, List<FilterCategory> filterCategories) {
    	// ArrayAdapter is given no items. getCount and getView read mFilterCategories instead.
    	super(context, textViewResourceId);
    	mFiltersViewActivity = (FiltersViewActivity) context;
    	mFilterCategories = filterCategories;
    }

    public int getCount() {    	
        return mFilterCategories.size();
    }

    public String getItemName(int index) {
        return mFilterCategories.get(index).getName();
    }
    
    public FilterCategory getItemObject(int index) {
        return mFilterCategories.get(index);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row =  convertView;
               
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.filters_category_list_item, parent, false);
        }
        
        FilterCategory filterCategory = getItemObject(position);
                
        // The view is looked up again on each call because this single field is shared by all
        // rows.
        filterCategoryTV = (TextView) row.findViewById(R.id.filter_category);
        
        filterCategoryTV.setText(filterCategory.getName());
		// onClick reads this position tag back to choose the category.
		row.setTag(position);
		row.setOnClickListener(this);
       
        return row;
    }
        
	@Override
	public void onClick(View v) {
		// The tag is an Integer, turned back into the category index through its string form.
		mFiltersViewActivity.displayFilterCategory(Integer.valueOf(v.getTag().toString()));		
	}

	public void selectionAreaSupportedFilter(){
		List<FilterCategory> filterCategoryList = new ArrayList<FilterCategory>();
		
		for (FilterCategory filterCategory : mFilterCategories) {
			List<Filter> filterList = filterCategory.filter;
			for (Filter filter : filterList) {
				if (filter.isSelectAreaSupported()){
					filterCategoryList.add(filterCategory);
					// Stopping at the first matching filter adds a category only once, however
					// many of its filters qualify.
					break;
				}
			}			
		}
		
		mFilterCategories = filterCategoryList;
	}
}
