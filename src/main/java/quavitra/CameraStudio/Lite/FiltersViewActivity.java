/*
 * Shows the catalogue of image filters in one list view that switches between three modes: filter
 * categories, every effect, and a quick list, chosen by three toggle buttons. onCreate builds the
 * views and lists once, then an AsyncTask repeats the intent reading, preview and thumbnail
 * generation and list building off the UI thread while the buttons are disabled. Both adapters are
 * kept as fields and swapped into the same ListView, and the effects adapter's filter list is
 * replaced on each switch. In selection mode, categories with no area-supporting filter are
 * dropped, and a filter result's image path is passed back to the caller.
 */
package quavitra.CameraStudio.Lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitra.FiltersEngine.Filter;
import com.quavitra.FiltersEngine.FilterCategory;
import com.quavitra.FiltersEngine.Filters;
import com.quavitra.FiltersEngine.FiltersEngine;
import com.quavitra.Utilities.Logs;
import com.quavitra.Utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class FiltersViewActivity extends Activity implements View.OnClickListener {
    protected static final String TAG = "FiltersView";
    /**
     * Request code matched in onActivityResult; only a result with this code and RESULT_OK is
     * forwarded to the caller.
     */
    private static final int APPLY_FILTER = 1;

    private TextView mWindowTitle;
    private ImageButton categoriesButton;
    private ImageButton allEffectsButton;
    private ImageButton quickListButton;
    private ListView mListView;

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private EffectsAdapter mEffectsAdapter;
    private FilterCategoriesAdapter mFilterCategoriesAdapter;

    private List<Filter> mAllEffectsList;
    private List<FilterCategory> mFilterCategories;

    /**
     * Set by createPreviewAndThumbnailImages; while false, the effects adapter gets a null
     * thumbnail path.
     */
    private boolean mImageProvided = false;
    public boolean mSelectionMode = false;
    /**
     * Holds four zeros until the intent supplies TAG_SELECTION_BOUNDS. Bundle.getDoubleArray
     * returns null for a missing key when other extras exist, so this can become null.
     */
    public double[] mSelectionBounds = { 0.0, 0.0, 0.0, 0.0 };

    /**
     * Sized from the effects count in onCreate, with every entry false until onPostExecute. While
     * an entry is false, displayFilterCategory only shows the progress dialog.
     */
    private boolean[] filteredLoadedList; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.filters_view);
        mContext = this;
        addControlToFiltersView();
        setWindowTitle("Filter Categories");
        // This first pass runs before the intent is read, so mSelectionMode and mImageProvided are
        // still false here; doInBackground rebuilds the lists after reading them. It must come
        // before the next line, which sizes the array from mAllEffectsList.
        populateFilterLists();
        filteredLoadedList = new boolean[mAllEffectsList.size()];
        getAndSetSelectionModeAndBounds();
        displayFilterCategories();
        // The empty argument array is fine because doInBackground ignores its parameters.
        new InitializeFiltersView(this).execute(new String[] {});
    }

    void createDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Not cancellable, so the dialog stays up until dismiss() runs from onPostExecute or
        // onPause.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Loading Filters. Please wait...");
        mProgressDialog.show();
    }

    void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Dismissed here so the dialog does not stay attached to a window the activity is leaving.
        dismiss();
        super.onPause();
    }

    private void getAndSetSelectionModeAndBounds() {
        Intent myIntent = getIntent();
        Bundle myExtras = myIntent.getExtras();

        // getExtras() returns null when the intent has no extras; the resulting
        // NullPointerException is swallowed and the defaults stay. A missing boolean key reads as
        // false.
        try {
            mSelectionMode = myExtras.getBoolean(Constants.TAG_SELECTION_MODE);
            mSelectionBounds = myExtras.getDoubleArray(Constants.TAG_SELECTION_BOUNDS);
        } catch (NullPointerException npe) {
        }

    }

    /**
     * Samples the given image down to the preview size and writes a preview and a thumbnail to
     * fixed paths. When mImageProvided is true, populateFilterLists hands that thumbnail path to
     * EffectsAdapter. Without extras, the exception is swallowed and mImageProvided keeps its
     * value.
     */
    private void createPreviewAndThumbnailImages() {
        Intent myIntent = getIntent();
        Bundle myExtras = myIntent.getExtras();

        try {
            String workingImagePath;
            workingImagePath = myExtras
                    .getString(Constants.TAG_IMAGE_PATH);

            if (workingImagePath != null) {
                mImageProvided = true;

                int sampleSize = Utilities.calculateInSampleSizeFromFile(
                        workingImagePath, Constants.WORKING_IMAGE_PREVIEW_WIDTH, Constants.WORKING_IMAGE_PREVIEW_HEIGHT);

                Utilities.generateImageFromImage(workingImagePath,
                        Constants.WORKING_IMAGE_PREVIEW_PATH, sampleSize);

                Utilities
                        .generateThumbnailFromImage(workingImagePath,
                                Constants.WORKING_IMAGE_PREVIEW_THUMBNAIL_PATH);
            } else {
                mImageProvided = false;
            }
        } catch (NullPointerException npe) {
        }
    }

    private void addControlToFiltersView() {
        mWindowTitle = (TextView) findViewById(R.id.filters_view_title);

        categoriesButton = (ImageButton) findViewById(R.id.filtercategoriesbutton);
        allEffectsButton = (ImageButton) findViewById(R.id.filteralleffectsbutton);
        quickListButton = (ImageButton) findViewById(R.id.filterquicklistbutton);

        categoriesButton.setOnClickListener(this);
        allEffectsButton.setOnClickListener(this);
        quickListButton.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.filtersLV);
        mListView.setFadingEdgeLength(0);
        mListView.setItemsCanFocus(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Starts selected to match the category list shown first; onBackPressed reads this flag.
        categoriesButton.setSelected(true);
    }

    /**
     * Flattens each category's filters into mAllEffectsList in category order, after the
     * selection-mode pruning, so All Effects and Quicklist only see surviving filters. An
     * exception stops the loop and is only logged, and the adapters are still built on whatever
     * was collected. When FiltersEngine.GlobalFilters is null, nothing is assigned.
     */
    private void populateFilterLists() {
        Filters xmlFilters = FiltersEngine.GlobalFilters;

        if (xmlFilters != null) {
            try {
                mAllEffectsList = new ArrayList<Filter>();

                mFilterCategories = xmlFilters.filterCategory;

                if (mSelectionMode) {
                    mFilterCategories = removeTheNoSelectionCategories(mFilterCategories);
                }

                for (FilterCategory filterCategory : mFilterCategories) {
                    List<Filter> filterList = filterCategory.filter;

                    mAllEffectsList.addAll(filterList);
                }
            } catch (Exception e) {
                Logs.e(TAG, "Error reading XML filters.");
            }

            mFilterCategoriesAdapter = new FilterCategoriesAdapter(this,
                    R.layout.filters_category_list_item, mFilterCategories);

            if (mImageProvided) {
                mEffectsAdapter = new EffectsAdapter(this,
                        R.layout.filters_effects_list_item,
                        Constants.WORKING_IMAGE_PREVIEW_THUMBNAIL_PATH,
                        mAllEffectsList, mSelectionMode, mSelectionBounds);
            } else {
                mEffectsAdapter = new EffectsAdapter(this,
                        R.layout.filters_effects_list_item, null,
                        mAllEffectsList, mSelectionMode, mSelectionBounds);
            }
        }
    }

    public void setWindowTitle(String title) {
        mWindowTitle.setText(title);
    }

    /**
     * A category is kept whole as soon as any one of its filters supports area selection. Filters
     * inside it are not removed here, so the display methods also call
     * selectionAreaSupportedFilter in selection mode. Example: category A with no supporting
     * filter and category B with one of three yield just B, still holding all three.
     */
    private List<FilterCategory> removeTheNoSelectionCategories(
            List<FilterCategory> inputFilterCategories) {
        List<FilterCategory> filterCategoryList = new ArrayList<FilterCategory>();

        for (FilterCategory filterCategory : inputFilterCategories) {
            List<Filter> filterList = filterCategory.filter;

            for (Filter filter : filterList) {
                boolean selectionAreaSupported = filter
                        .isSelectAreaSupported();

                if (selectionAreaSupported == true) {
                    filterCategoryList.add(filterCategory);
                    break;
                }
            }
        }

        return filterCategoryList;
    }

    /**
     * Until onPostExecute marks entries loaded, this only raises the progress dialog. After that,
     * it retitles the window, points the effects adapter at the category's filters and swaps it
     * in. The categories button stays selected, which onBackPressed uses to return to the category
     * list.
     */
    public void displayFilterCategory(int index) {
    	if (!filteredLoadedList[index]) {
    		createDialog();
    	} else {
	        setWindowTitle(mFilterCategories.get(index).getName());
	
	        List<Filter> innerFilterList = mFilterCategories.get(index).filter;
	
	        if (mEffectsAdapter != null) {
	            mEffectsAdapter.setFilterList(innerFilterList);
	
	            if (mSelectionMode) {
	                mEffectsAdapter.selectionAreaSupportedFilter();
	            }
	
	            mListView.setAdapter(mEffectsAdapter);
	            mEffectsAdapter.notifyDataSetChanged();
	        }
    	}
    }

    @Override
    public void onDestroy() {
        if (mEffectsAdapter != null) {
            // Persists the quick list so it outlives this activity.
            mEffectsAdapter.saveQuickList(Constants.CSP_QUICKLIST_XML);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes only from the top-level category list. From a category's effects, All Effects
        // or Quicklist, it returns to the categories instead.
        if (categoriesButton.isSelected() == true
                && mListView.getAdapter() != mEffectsAdapter) {
            this.finish();
        } else {
            categoriesButtonAction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child results are ignored and the activity stays open.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case APPLY_FILTER:
            getImagePathAndFinish(data);
            break;
        }
    }

    /**
     * The new path is put into the intent that started this activity and returned as its result,
     * going to the parent activity when getParent() is set. A missing path leaves this activity
     * open.
     */
    private void getImagePathAndFinish(Intent data) {
        String photoUri = data
                .getStringExtra(Constants.TAG_IMAGE_PATH);

        if (photoUri != null) {
            Intent myIntent = getIntent();
            myIntent.putExtra(Constants.TAG_IMAGE_PATH,
                    photoUri);
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, myIntent);
            } else {
                getParent().setResult(Activity.RESULT_OK, myIntent);
            }

            this.finish();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.filtercategoriesbutton) {
            categoriesButtonAction();
        }
        if (v.getId() == R.id.filteralleffectsbutton) {
            allEffectsButtonAction();
        }
        if (v.getId() == R.id.filterquicklistbutton) {
            quickListButtonAction();
        }
    }

    private void allEffectsButtonAction() {
        uncheckAllButtons();
        allEffectsButton.setSelected(true);

        mEffectsAdapter.setFilterList(mAllEffectsList);

        if (mSelectionMode) {
            mEffectsAdapter.selectionAreaSupportedFilter();
        }

        mListView.setAdapter(mEffectsAdapter);
        setWindowTitle("All Effects");
    }

    private void quickListButtonAction() {
        uncheckAllButtons();
        quickListButton.setSelected(true);

        // Starts from every effect and lets the adapter narrow it to the quick list; the
        // selection-mode filter then applies to that narrowed list.
        mEffectsAdapter.setFilterList(mAllEffectsList);
        mEffectsAdapter.quickListFilter();

        if (mSelectionMode) {
            mEffectsAdapter.selectionAreaSupportedFilter();
        }

        mListView.setAdapter(mEffectsAdapter);
        setWindowTitle("Quicklist");
    }

    private void categoriesButtonAction() {
        uncheckAllButtons();
        categoriesButton.setSelected(true);

        displayFilterCategories();
    }

    /**
     * Only swaps the adapter back; callers set the button state.
     */
    private void displayFilterCategories() {
        setWindowTitle("Filter Categories");
        mListView.setAdapter(mFilterCategoriesAdapter);
    }

    private void uncheckAllButtons() {
        categoriesButton.setSelected(false);
        allEffectsButton.setSelected(false);
        quickListButton.setSelected(false);
    }

    /**
     * Called in onPreExecute so no mode switch happens against half-built lists; enableAllButtons
     * undoes it in onPostExecute.
     */
    private void disableAllButtons() {
        categoriesButton.setEnabled(false);
        allEffectsButton.setEnabled(false);
        quickListButton.setEnabled(false);
    }
    
    private void enableAllButtons() {
        categoriesButton.setEnabled(true);
        allEffectsButton.setEnabled(true);
        quickListButton.setEnabled(true);
    }
    
    /**
     * Runs the slow setup off the UI thread. onPreExecute disables the buttons, doInBackground
     * rebuilds the lists, and onPostExecute marks each entry loaded, dismisses the dialog and
     * re-shows the categories. A dialog cancel reaches cancel(true), and onCancelled then finishes
     * the activity.
     */
    public class InitializeFiltersView extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener{
        private Context mContext;

        public InitializeFiltersView(Activity context) {
            mContext = context;
        }
        
        @Override
        protected void onPreExecute() {
            disableAllButtons();
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            int count = 0;
            // Every entry is set true whatever doInBackground returned.
            for (boolean loaded : filteredLoadedList) {
                filteredLoadedList[count++] = true;
            }
            
            dismiss();
            
            // Views are touched only here, on the UI thread, never in doInBackground.
            addControlToFiltersView();
            // Re-shows the category list so the adapter rebuilt in doInBackground replaces the one
            // set in onCreate.
            displayFilterCategories();            
            
            enableAllButtons();
        }
        
        @Override
        protected void onCancelled() {
            finish();
        }
        
        @Override
        protected Boolean doInBackground(String... arg0) {
            // Any exception from the three steps yields false. The order matters because the lists
            // depend on the selection mode and image flag that the first two steps set.
            boolean completed;
            
            try {
                getAndSetSelectionModeAndBounds();
                createPreviewAndThumbnailImages();
                populateFilterLists();

                completed = true;
            } catch (Exception e) {
                completed = false;
            }

            return completed;
        }

        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }        
    }    
}
