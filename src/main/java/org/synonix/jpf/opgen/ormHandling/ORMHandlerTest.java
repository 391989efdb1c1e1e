/*
 * Needs the configured database: it expects exactly 13 constructs, one of them named Abstract, and
 * each getConstructMap call rescans them.
 */
package org.synonix.jpf.opgen.ormHandling;

import junit.framework.TestCase;


public class ORMHandlerTest extends TestCase {

  public ORMHandlerTest() {
    super();
  }

  public void testGetInstance() {
    ORMHandler.getInstance();
  }

  public void testGetConstructMap() {
    assertTrue( ORMHandler.getInstance().getConstructMap().size()==13 );
    assertTrue( ORMHandler.getInstance().getConstructMap().get("Abstract").getName().equals("Abstract") );
  }

}
