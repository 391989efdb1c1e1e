/*
 * Pairs a value of any type with a short and a long text. toString returns the short text, so a
 * Swing list or combo box rendering items through toString shows it, while getInfo hands back the
 * wrapped value for the chosen item.
 */
package org.synonix.jpf.visualizer.util;

/**
 * like DescripytionPRoxy, with extra descriptions (e.g. useful for tooltips)
 * @param <T>
 */
public class DescriptionHolder<T>
{
	private T info;
	private String simpleDescription;
	private String extendedDescription;
	
	public DescriptionHolder(T info, String simpleDescription, String extendedDescription)
	{
		this.info = info;
		this.simpleDescription = simpleDescription;
		this.extendedDescription = extendedDescription;
	}

	public String getExtendedDescription()
	{
		return extendedDescription;
	}

	public T getInfo()
	{
		return info;
	}

	public String getSimpleDescription()
	{
		return simpleDescription;
	}

	public String toString()
	{
		return simpleDescription;
	}
}
