/*
 * Collects the columns of one temporary predicate: its name and an ordered list of AttTemp entries
 * with no two names equal ignoring case. addAttribute appends only names not yet present and
 * throws when a known name comes back with a different type, so the list stays usable as one table
 * definition.
 */
package org.synonix.tmphandler;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class LexTemp
{
	private String predicateName;
	private Collection<AttTemp> attributes;
	
	public LexTemp(String predicateName)
	{
		this.predicateName = predicateName;
		// Insertion order is kept and becomes the column order of the generated DDL; TmpHandler
		// casts getAttributes() to LinkedList, so this must stay a LinkedList.
		this.attributes = new LinkedList<AttTemp>();
	}
	
	public String getPredicateName()
	{
		return this.predicateName;
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later additions and can iterate it in
	 * column order.
	 */
	public Collection<AttTemp> getAttributes()
	{
		return this.attributes;
	}
	
	public void setPredicateName(String n)
	{
		this.predicateName = n;
	}
	
	public void addAttribute(AttTemp a) throws Exception
	{
		Iterator<AttTemp> i = this.attributes.iterator();
		AttTemp b = null;
		String aName = a.getAttribute();
		String aType = a.getType();
		boolean found = false;
		while(i.hasNext())
		{
			b = i.next();
			String bName = b.getAttribute(); 
			String bType = b.getType();
			// Names and types are compared ignoring case and the whole list is scanned, e.g.
			// adding (SCHEMEOID, INTEGER) next to (schemeOID, integer) is silently skipped, while
			// (schemeOID, bit) throws.
			if(aName.equalsIgnoreCase(bName) && !aType.equalsIgnoreCase(bType))
				throw new Exception("NUN PO' ACCADE'!!! Stesso letterale, stesso attributo ma con tipo diverso!!!");
			else if(aName.equalsIgnoreCase(bName))
				found = true;
		}
		// Only unseen names are appended, so the list never holds two entries with the same name.
		if(!found)
			this.attributes.add(a);		
	}
	
	public int getNumberOfAttributes()
	{
		return this.attributes.size();
	}
}
