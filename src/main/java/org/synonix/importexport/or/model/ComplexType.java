/*
 * Models a named complex type by its OID, type string and optional/nullable flags, and keeps
 * growable lists of its fields, references and instance components, filled through the add
 * methods. isInsertable decides ordering: a complex type is ready only once every class its
 * references point to, and every complex type the schema reports as nested in it, already sits in
 * the ordered list. toString builds an indented text dump of the type, its fields, its references
 * and then each component.
 */
package org.synonix.importexport.or.model;

import java.util.List;
import java.util.Vector;

import org.synonix.importexport.oo.model.Field;
import org.synonix.importexport.oo.model.Reference;

public class ComplexType implements Insertable {

	private int OID;
	private String name, type;
	private boolean isOptional, isNullable;
	private Vector<Field> fields;
	private Vector<Reference> references;
	private Vector<ComplexTypeComponent> components;

	public ComplexType(int oid, String name, String type, boolean isOptional, boolean isNullable) {
		this.OID = oid;
		this.name = name;
		this.type = type;
		this.isOptional = isOptional;
		this.isNullable = isNullable;
		this.fields = new Vector<Field>();
		this.references = new Vector<Reference>();
		this.components = new Vector<ComplexTypeComponent>();
	}

	/**
	 * Same as the five-argument constructor, but the type string is set to "" instead of being
	 * passed in.
	 */
	public ComplexType(int oid, String name, boolean isOptional, boolean isNullable) {
		this.OID = oid;
		this.name = name;
		this.type = "";
		this.isOptional = isOptional;
		this.isNullable = isNullable;
		this.fields = new Vector<Field>();
		this.references = new Vector<Reference>();
		this.components = new Vector<ComplexTypeComponent>();
	}

	public void addField(Field field) {
		this.fields.add(field);
	}

	public void addReference(Reference ref) {
		this.references.add(ref);
	}

	public boolean add(ComplexTypeComponent o) {
		return this.components.add(o);
	}

	/**
	 * Returns the live vector rather than a copy, so anything a caller adds or removes changes
	 * this type; the other vector getters behave the same.
	 */
	public Vector<Field> getFields() {
		return fields;
	}

	public boolean isNullable() {
		return isNullable;
	}

	public boolean isOptional() {
		return isOptional;
	}

	public String getName() {
		return name;
	}

	public int getOID() {
		return OID;
	}

	public Vector<Reference> getReferences() {
		return references;
	}

	public String getType() {
		return type;
	}

	public Vector<ComplexTypeComponent> getComponents() {
		return components;
	}

	/**
	 * Goes through references first and then nested types, and returns false at the first target
	 * not yet in alreadyOrdered. For example, a reference to a class that is not in the list makes
	 * the result false, whatever the nested types are. Membership goes through List.contains, so
	 * each target must equal an element of the list.
	 */
	@Override
	public boolean isInsertable(List<Insertable> alreadyOrdered, ORSchema schema) {
		// se tutte le classi di arrivo delle reference sono giÃ  ordinate
		for(Reference ref : references){
			if(!alreadyOrdered.contains(ref.getClassTo())){
				return false;
			}
		}
		// Nested types must be ordered before this one, so a type with unordered nested types
		// waits for a later pass.
		Vector<ComplexType> nested = schema.getNested(this);
		if (nested.size() > 0) {
			for(ComplexType c : nested){
				if(!alreadyOrdered.contains(c))
					return false;
			}
		}
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\tOID: ");
		sb.append(OID);
		sb.append(" name: ");
		sb.append(name);
		sb.append(" type: ");
		sb.append(type);
		sb.append(" isOpt: ");
		sb.append(isOptional);
		sb.append(" isNullable: ");
		sb.append(isNullable);
		sb.append("\n\t\t");
		sb.append("Fields :( ");
		for (Field f : fields) {
			sb.append(f.getOid());
			sb.append("/");
			sb.append(f.getName());
			sb.append(",");

		}
		// Drops the trailing comma after the last field. With no fields, it removes the space
		// after "(" instead, so the output reads "Fields :()".
		sb.replace(sb.length() - 1, sb.length(), "");
		sb.append(")");

		sb.append(" REF :( ");
		for (Reference ref : references) {
			sb.append(ref.getOid());
			sb.append("/");
			sb.append(ref.getName());
			sb.append(",");
		}
		// Turns the last comma into the closing parenthesis. With no references, the space after
		// "(" becomes ")", giving "REF :()".
		sb.replace(sb.length() - 1, sb.length(), ")");
		sb.append("\n");
		// Component text ends with a newline, so each component is printed indented on its own
		// line.
		for(ComplexTypeComponent c : components){
			sb.append("\t");
			sb.append(c.toString());
		}
		
		return sb.toString();
	}
}
