/*
 * Holds a named list of integers, read from and written to a quicklist XML element by Simple XML.
 */
package com.quavitra.FiltersEngine;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="quicklist")
public class QuickList 
{
	
	/**
	 * Inline means each integer is an entry element directly under quicklist, with no wrapper
	 * element.
	 */
	@ElementList(inline=true, entry="entry")
	public List<Integer> mQuickList;
	
	/**
	 * The attribute is optional, so mName stays null when it is absent.
	 */
	@Attribute(name="name", required=false)
	private String mName = null;
	
	public List<Integer> getQuickList() 
	{
		return mQuickList;
	}
	
	public void setQuickList(List<Integer> quickList)
	{
		mQuickList = quickList;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void setName(String name)
	{
		mName = name;
	}
	
}
