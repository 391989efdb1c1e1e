/*
 * Backs FunctionsType with one mutable list, which getFunction returns itself, not a copy.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionsType;

public class FunctionsTypeImpl implements FunctionsType {
		private java.util.List<Object> Function = new java.util.ArrayList<Object>();



		public java.util.List<Object> getFunction() {
				return Function;
		}




}
