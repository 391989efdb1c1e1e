package org.synonix.jpf.visualizer.util;

import java.io.Serializable;

/**
 * The same as a String, but does not share the same memory between
 * different instances
 */
public class UnsharedString implements Serializable{

	private static final long serialVersionUID = 1L;
	private StringBuffer s;

	public UnsharedString(String s)
	{
		// Each instance owns its own buffer, so two instances with equal text are still distinct
		// objects.
		this.s = new StringBuffer(s);
	}

	/**
	 * Equal to an UnsharedString with the same text, or to a String with the same characters.
	 */
	public boolean equals(Object obj)
	{
		boolean equals;
		
		if (obj instanceof UnsharedString)
		{
			UnsharedString unshared2 = (UnsharedString)obj;
			equals = s.toString().equals(unshared2.s.toString());
		}
		else
			equals = s.toString().equals(obj);
		return equals;
	}

	public int hashCode()
	{
		return super.hashCode();
	}
	
	public String toString()
	{
		return s.toString();
	}
}
