package org.synonix.commons.beans.scheme;

/** 
 * Bean to key a scheme object 
 */ 
public class SchemeObjectKey 
{			    
    /** 
     * The key counter.
     */
    private static Integer keyCounter = new Integer(1);

    /** 
     * The internal key
     */
	private Integer internalKey = null;

	/** 
	 * Constructs a new instance of this bean with a new key value
	 */
	public SchemeObjectKey() 
	{
        // Draws from a counter shared by all instances; the first key is 1.
        this.internalKey = getNewKey();		
	}

	/** 
	 * Constructs a new instance of this bean using a previous key 
	 */
	public SchemeObjectKey(String name) 
	{
        // Integer.decode also accepts hex ("0x", "#") and leading-zero octal. It throws
        // NumberFormatException otherwise. The shared counter is not advanced.
        this.internalKey = Integer.decode(name);
	}	

	/** 
	 * Retrieve a new unique Integer object key
	 */
	private static synchronized Integer getNewKey() 
	{
    	// set result to the first available key
	    Integer newKey = keyCounter;
	    
	    // update keyCounter to the next available key
	    keyCounter = new Integer(keyCounter.intValue() + 1);
	    
	    // return result
	    return newKey;
	}

	/** 
	 * Compares two scheme object keys.
	 */
	public boolean equals(SchemeObjectKey anotherKey)
	{
		// Compare not the same objects but the same internal keys
		if (!internalKey.equals(anotherKey.internalKey))
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof SchemeObjectKey && equals((SchemeObjectKey) obj);
	}

	@Override
	public int hashCode()
	{
		return internalKey.hashCode();
	}

	/** 
	 * Shows this scheme object key as a String
	 */
	@Override
	public String toString()
	{
		// The decimal text decodes back to the same key through the String constructor.
		return internalKey.toString();
	}
}
