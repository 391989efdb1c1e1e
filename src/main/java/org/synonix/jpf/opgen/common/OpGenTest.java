/*
 * Prints the diff and merge macro rules from the shared OpGen; only a thrown exception fails a
 * test.
 */
package org.synonix.jpf.opgen.common;

import junit.framework.TestCase;

public class OpGenTest extends TestCase {
	public void testGeneraDiff() {
		System.out.println(OpGen.getInstance().generaDiff());
	}
	
	public void testGeneraMerge() {
		System.out.println(OpGen.getInstance().generaMerge());
	}


}
