/*
 * Checks that SetOperator.prod turns a list of integer lists into their Cartesian product, one
 * element taken from each list in order, with the last list varying fastest.
 */
package org.synonix.jpf.opgen.common;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class SetOperatorTest extends TestCase {

    public void testProd() {
        List<Integer> l1 = new LinkedList<Integer>();
        List<Integer> l2 = new LinkedList<Integer>();
        List<Integer> l3 = new LinkedList<Integer>();
        l1.add(Integer.valueOf(1));
        l2.add(Integer.valueOf(2));
        l2.add(Integer.valueOf(3));
        l3.add(Integer.valueOf(4));
        l3.add(Integer.valueOf(5));
        l3.add(Integer.valueOf(6));
        List<List<Integer>> prova = new LinkedList<List<Integer>>();
        prova.add(l1);
        prova.add(l2);
        prova.add(l3);
        SetOperator c = new SetOperator();
        List<List<Integer>> res = c.prod(prova);
        System.out.println(res);
        // Lists of sizes 1, 2 and 3 give 1*2*3 = 6 tuples; comparing toString text means the tuple
        // order must match exactly.
        assertTrue(res.toString().equals("[[1, 2, 4], [1, 2, 5], [1, 2, 6], [1, 3, 4], [1, 3, 5], [1, 3, 6]]"));
    }
}
