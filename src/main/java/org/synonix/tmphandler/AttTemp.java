/*
 * Mutable pair of an attribute name and its SQL type string, which together describe one column of
 * a temporary table.
 */
package org.synonix.tmphandler;

public class AttTemp
{
	private String attribute;
	private String type;
	
	public AttTemp(String a, String t)
	{
		this.attribute = a;
		this.type = t;
	}
	
	public String getAttribute()
	{
		return this.attribute;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public void setAttribute(String a)
	{
		this.attribute = a;
	}
	
	public void setType(String t)
	{
		this.type = t;
	}
}
