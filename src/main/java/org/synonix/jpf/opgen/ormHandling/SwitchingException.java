package org.synonix.jpf.opgen.ormHandling;

/**
 * Eccezione propria del meccanismo di switching del classloader
 * 
 *
 */
public class SwitchingException extends Exception {
	/**
	 * Generated serialVersionUID
	 */
	static final long serialVersionUID = 2692734691287L;

}
