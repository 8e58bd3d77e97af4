/*
 * Maps a filtercategory element with a required name attribute and its filter children.
 */
package com.quavitra.FiltersEngine;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root (name = "filtercategory")
public class FilterCategory {
	@Attribute(name = "name", required = true)
	private String mName = null;
	
	// Inline, so filter elements sit directly inside the category, with no wrapping list element.
	@ElementList(name ="filter", inline=true, type=Filter.class)
	public List<Filter> filter;
	
	public void setName(String Name)
	{
		this.mName = Name;
	}
	
	public String getName()
	{
		return this.mName;
	}
}
