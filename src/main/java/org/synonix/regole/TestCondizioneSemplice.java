/*
 * Checks CondizioneSemplice equality with JUnit 3. Equal sides and operator give equal objects,
 * and a different operator does not. Swapping the two sides of "=" still counts as equal.
 */
package org.synonix.regole;

import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class TestCondizioneSemplice extends TestCase {

  public static void main(String[] args) {
    TestRunner.run(TestCondizioneSemplice.class);
  }

  protected void setUp() throws Exception {
    super.setUp();
  }

  protected void tearDown() throws Exception {
    super.tearDown();
  }

  public TestCondizioneSemplice(String arg0) {
    super(arg0);
  }

  public void testEqualsObject() {
    CondizioneSemplice c1=new CondizioneSemplice("var1.ciao","var2.ciao","=");
    CondizioneSemplice c2=new CondizioneSemplice("var1.ciao","var2.ciao","=");
    CondizioneSemplice c3=new CondizioneSemplice("var1.ciao","var2.ciao",">");
    CondizioneSemplice c4=new CondizioneSemplice("var2.ciao","var1.ciao","=");
    CondizioneSemplice c5=new CondizioneSemplice("var2.ciao","var3.ciao","=");
    
    assertTrue(c1.equals(c2));
    assertFalse(c3.equals(c2));
    assertTrue(c4.equals(c1));
    assertFalse(c5.equals(c1));
    
    Set<CondizioneSemplice> s=new HashSet<CondizioneSemplice>();
    // The set half also needs hashCode to agree with equals: add returns false for c2 and for the
    // swapped c4.
    assertTrue(s.add(c1));
    assertFalse(s.add(c2));
    assertTrue(s.add(c3));
    assertFalse(s.add(c4));
    assertTrue(s.add(c5));
  }

}
