/*
 * Prints whether each of three boolean formula strings contains the substring AND, giving true,
 * false and true.
 */
package org.synonix.jpf.signatureApplication.test;

public class TestStringhe {

	public static void main(String[] args) {
		String stringa = "A AND B";
		String stringa1 = "A OR B";
		String stringa2 = "((A OR B) AND (NOT C))";

		System.out.println(stringa.contains("AND"));
		System.out.println(stringa1.contains("AND"));
		System.out.println(stringa2.contains("AND"));

	}

}
