/*
 * Loads the filter set from an XML asset with the Simple framework and finds a filter's list
 * position by its id. AdditionalArguments groups the slider values, the blending factors and a
 * rectangle into one resettable object.
 */
package com.quavitra.FiltersEngine;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FilterUtilities {
	
	/**
	 * Closes the stream in finally even when parsing throws. A missing asset or XML that cannot be
	 * read is caught, and null is returned, so callers must check for it.
	 */
	public static Filters getAndSetFiltersFromAssets(Context aContext, String aXmlPath) {
		
		Filters lFilters = null;
		Serializer lSerializer = new Persister();
		
		try {
			Class<Filters> lFilterType = Filters.class;
			AssetManager lAssetManager = aContext.getResources().getAssets();
			InputStream lInputStream = lAssetManager.open(aXmlPath);
			
			try {
				lFilters = lSerializer.read(lFilterType, lInputStream);
			} finally {
				lInputStream.close();
			}
		}
		catch(Exception impossibleToFindFilterFile) {}
		
		return lFilters;
	}
	
	/**
	 * Scans in order and returns the index of the first filter with a matching id. An empty list
	 * or no match also gives 0. For example, with ids 4, 7 and 9, code 9 yields 2, and code 5
	 * yields 0, the same as a match on the first filter.
	 */
	public static int getFilterPositionFromList(List<Filter> aFilterList, int aFilterCode) {
		int lDefaultValue = 0;
		
		int lNumberOfFilters = aFilterList.size();
		
		if(lNumberOfFilters > 0) {
			int lCurrentFilterPosition = 0;
			for(Filter lFilter : aFilterList) {
				if(lFilter.getId() == aFilterCode)
					return lCurrentFilterPosition;
				else
					lCurrentFilterPosition++;
			}
		}

		return lDefaultValue;
	}
	
	
	/**
	 * reset zeroes every slider and blending value but leaves imageExtractRect unchanged.
	 */
	public static class AdditionalArguments {
		public int redSliderValue = 0;
		public int greenSliderValue = 0;
		public int blueSliderValue = 0;
		public int brightnessSliderValue = 0;
		public int contrastSliderValue = 0;
		public int gammaSliderValue = 0;
		
		public long blendingFactorTint = 0;
		public long blendingFactorWarmingCooling = 0;
		
		public Rect imageExtractRect = new Rect();
		
		public AdditionalArguments() {
			reset();
		}
		
		public void reset() {
			redSliderValue = 0;
			greenSliderValue = 0;
			blueSliderValue = 0;
			brightnessSliderValue = 0;
			contrastSliderValue = 0;
			gammaSliderValue = 0;
			blendingFactorTint = 0;
			blendingFactorWarmingCooling = 0;
		}
		
	}
}
