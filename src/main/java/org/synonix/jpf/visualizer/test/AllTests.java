/*
 * Supplies a named JUnit TestSuite through the static suite() method that JUnit runners look for.
 */
package org.synonix.jpf.visualizer.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for org.synonix.jpf.visualizer.util.test");
		return suite;
	}

}
