/*
 * Checks that successive getVar() calls on a fresh VarGenerator return var1 through var5 in order.
 */
package org.synonix.regole.utilities;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Classe per il test del generatore di numero di variabili
 **/

class VarGeneratorTest extends TestCase {

    /**
     * Lets the test run standalone through the JUnit text runner.
     */
    public static void main(String[] args) {
        TestRunner.run(VarGeneratorTest.class);
    }

    public void testGetVar() {
        VarGenerator v = new VarGenerator();
        assertTrue(v.getVar().equals("var1"));
        assertTrue(v.getVar().equals("var2"));
        assertTrue(v.getVar().equals("var3"));
        assertTrue(v.getVar().equals("var4"));
        assertTrue(v.getVar().equals("var5"));
    }
}
