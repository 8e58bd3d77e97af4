/*
 * Holds one filter entry that the Simple framework reads from a filter XML element. Persister
 * fills the annotated fields from that element's attributes, and the getters and setters expose
 * them. The id, name and both support flags are required attributes, so a filter element without
 * any of them makes the read fail.
 */
package com.quavitra.FiltersEngine;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "filter")
public class Filter {
	
	@Attribute(name = "id")
	private int mId;
	
	@Attribute(name = "name")
	private String mName = null;
	
	@Attribute(name = "selectareasupported")
	private boolean mSelectAreaSupported = false;
	
	@Attribute(name = "slidersupported")
	private boolean mSliderSupported = false;


	/**
	 * Optional attribute: when the XML omits it, the field keeps null and getSliderType returns
	 * null.
	 */
	@Attribute(name = "slidertype", required = false)
	private String mSliderType = null;

	public int getId()
	{
		return this.mId;
	}
	
	public void setId (int Id)
	{
		this.mId = Id;
	}
	
	public String getSliderType()
	{
		return this.mSliderType;
	}
	
	public void setSliderType(String SliderType)
	{
		this.mSliderType = SliderType;
	}
	
	public String getName()
	{
		return this.mName;
	}
	
	public void setName(String Name)
	{
		this.mName = Name;
	}
	
	public void setSelectAreaSupported(boolean SelectAreaSupported)
	{
		this.mSelectAreaSupported = SelectAreaSupported;
	}
	
	public boolean isSelectAreaSupported()
	{
		return this.mSelectAreaSupported;
	}
	
	public void setSliderSupported(boolean SliderSupported)
	{
		this.mSliderSupported = SliderSupported;
	}
	
	public boolean isSliderSupported()
	{
		return this.mSliderSupported;
	}
}
