/*
 * Binds the Simple XML root element filters to an inline list of filtercategory entries.
 */
package com.quavitra.FiltersEngine;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="filters")
public class Filters {
	
	@ElementList(inline=true, name="filtercategory", type=FilterCategory.class)
	public List<FilterCategory> filterCategory;

}
