/*
 * Holds one instance of a ComplexType. It keeps a link to that type and, in insertion order, the
 * value components and reference components that make up the instance. toString prints the OID,
 * then every value, then every reference target.
 */
package org.synonix.importexport.or.model;

import java.util.Vector;

import org.synonix.importexport.oo.model.ReferenceComponent;
import org.synonix.importexport.oo.model.ValueComponent;

public class ComplexTypeComponent {
	private int OID;
	/**
	 * A back-link to the type this instance belongs to; ComplexType.add keeps the list of
	 * instances going the other way.
	 */
	private ComplexType complex;
	private Vector<ValueComponent> values;
	private Vector<ReferenceComponent> referencesComponets;

	public ComplexTypeComponent(int oid, ComplexType complex) {
		this.OID = oid;
		this.complex = complex;
		this.values = new Vector<ValueComponent>();
		this.referencesComponets = new Vector<ReferenceComponent>();
	}

	public void addValueComponent(ValueComponent value) {
		this.values.add(value);
	}

	public void addReferenceComponent(ReferenceComponent reference) {
		this.referencesComponets.add(reference);
	}

	public Vector<ReferenceComponent> getReferencesComponets() {
		return referencesComponets;
	}

	public Vector<ValueComponent> getValues() {
		return values;
	}

	public ComplexType getComplex() {
		return complex;
	}

	public int getOID() {
		return OID;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\tComplexComponent: ");
		sb.append(OID);

		for (ValueComponent value : values) {
			sb.append(",valore: ");
			// A null value is printed as " NULL ", so empty slots still show up in the dump.
			if(value.getValue()==null)
				sb.append(" NULL ");
			else
				sb.append(value.getValue());

		}
		for (ReferenceComponent ref : referencesComponets) {
			sb.append(" ,REF: ");
			// A null target object prints " NULL "; otherwise the target object's OID is printed,
			// not its contents.
			if(ref.getOoObjectTo() == null)
				sb.append(" NULL ");
			else
				sb.append(ref.getOoObjectTo().getObjectOID());
		}
		sb.append("\n");
		return sb.toString();	
	}
}
