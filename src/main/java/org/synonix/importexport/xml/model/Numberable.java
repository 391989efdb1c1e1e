package org.synonix.importexport.xml.model;

/**
 * Only a constant. The model classes here compare against the literal -1 instead.
 */
public interface Numberable {
	
	/**
	 * The value of the attribute OID if the wrapped element is not mapped to
	 * any persisted element. 
	 */
	public final static int NO_NUMBERED = -1;

}
