package org.synonix.jpf.visualizer.util;

/**
 * used for use JXcombobox for non-String data with one more description.
 * use of another hashmap from the description to the information can
 * be avoided
 * @param <T>
 */
public class DescriptionProxy<T>
{
	T info;
	String description;

	public DescriptionProxy(T info, String description)
	{
		this.info = info;
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}


	public T getInfo()
	{
		return info;
	}

	/**
	 * Combo boxes render items with toString, so the description is shown while getInfo returns
	 * the value.
	 */
	public String toString()
	{
		return description;
	}
}
