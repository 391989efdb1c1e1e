package org.synonix.importexport.or.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.synonix.importexport.oo.model.Field;
import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.oo.model.OOGeneralization;
import org.synonix.importexport.oo.model.ObjectGeneralization;
import org.synonix.importexport.oo.model.Reference;
import org.synonix.importexport.relational.model.Column;
import org.synonix.importexport.relational.model.ForeignKey;
import org.synonix.importexport.utilities.Schema;

/**
 * this class represents an objectrelational schema.
 *
 */
public class ORSchema extends Schema
{
	// tables of the object-relational schema:
	private Vector<ORTable> tables; 
	// foreign key...
	private Vector<ForeignKey> foreignKeys;
	
	// model to handle mapping..
	private Vector<ORClass> orClasses;
	private Vector<OOGeneralization> generalizations;// holds the hierarchy tree
	private Vector<ObjectGeneralization> objectGeneralization;// holds the corrispondences among object
	private Vector<Nest> nestes; // holds the nesting allowed..
	private Vector<ComplexType> nested; //tutti i complexNested..

	public ORSchema(int OID, String name)
	{
		super(OID, name);
		
		tables = new Vector<ORTable>();
		foreignKeys = new Vector<ForeignKey>();
		orClasses = new Vector<ORClass>();
		generalizations = new Vector<OOGeneralization>();
		objectGeneralization = new Vector<ObjectGeneralization>();
		nestes = new Vector<Nest>();
		nested = new Vector<ComplexType>();
	}
	
	public void addORTable(ORTable t)
	{
		tables.add(t);
	}
	public void addForeignKey(ForeignKey k)
	{
		foreignKeys.add(k);
	}
	/**
	 * Keeps nestes and nested in step: each nest also registers its nested complex type so the
	 * lookups by OID can find it. Adding two nests with the same nested type lists that type
	 * twice.
	 */
	public void addNest(Nest nest)
	{
		nestes.add(nest);
		nested.add(nest.getNested());
	}
	/**
	 * Returns the live vector. Additions made through it bypass addNest and leave nestes out of
	 * step.
	 */
	public Vector<ComplexType> getAllNested()
	{
		return this.nested;
	}

	public void addORClass(ORClass oc)
	{
		this.orClasses.add(oc);
	}
	/**
	 * Returns the orClasses of the schema.
	 * @return the orClasses
	 */
	public Vector<ORClass> getORClasses()
	{
		return orClasses;
	}
	public Vector<ORTable> getTables() {
		return tables;
	}
	public String getName() {
		return name;
	}
	public int getOID()
	{
		return OID;
	}
	public Vector<ForeignKey> getForeignKeys() {
		return foreignKeys;
	}
	
	public Vector<Nest> getNestes()
	{
		return nestes;
	}

	/**
	 * Stores the given vector itself, so later changes to it by the caller show up in the schema.
	 */
	public void setForeignKeys(Vector<ForeignKey> foreignKeys) {
		this.foreignKeys = foreignKeys;
	}
	public void setGeneralizations(Vector<OOGeneralization> gen)
	{
		this.generalizations = gen;
	}
	/**
	 * set the orClasses model.
	 * @param orClasses the orClasses to set
	 */
	public void setOrClasses(Vector<ORClass> orClasses)
	{
		this.orClasses = orClasses;
	}
	/**
	 * Method: getORClassByType
	 * Usage: ORClass orClass = schema.getORClassByType(type);
	 * ----------------------------------------------------
	 * this method returns the orClass having type equals to
	 * the one specified in input.
	 */
	public ORClass getORClassByType(String type)
	{
		for(ORClass o : orClasses)
		{
			// Ignores case, unlike getClassByName, which is case sensitive. Returns the first
			// match, or null.
			if (o.getType().equalsIgnoreCase(type))
				return o;
		}
		return null;
	}
	public boolean checkGeneralization(OOClass o)
	{
		// Matches by identity, so an equal but distinct OOClass instance is not found.
		for(OOGeneralization gen : generalizations)
		{
			if (gen.getParent() == o)
				return true;
		}
		return false;
	}
	public OOGeneralization getGeneralization(OOClass parent)
	{
		for(OOGeneralization gen : generalizations)
		{
			if (gen.getParent() == parent)
				return gen;
		}
		return null;
	}
	public Vector<OOGeneralization> getGeneralizations()
	{
		return this.generalizations;
	}
	/**
	 * cerca se il padre c'e' nell'array delle generalizzazioni
	 */
	public OOClass getParent(OOClass o)
	{
		// Returns the parent of the first generalization whose children contain o, or null for a
		// root class. Membership uses contains, so equals decides.
		for(OOGeneralization gen : generalizations)
		{
			if (gen.getOOChilds().contains(o))
				return gen.getParent(); //return an OOClass (!)
		}
		return null;
	}
	public void addOOGeneralization(OOGeneralization gen)
	{
		generalizations.add(gen);
	}
	public boolean addObjectGeneralization(ObjectGeneralization objGen)
	{
		return objectGeneralization.add(objGen);
	}
	public Vector<ObjectGeneralization> getObjectGeneralization()
	{
		return objectGeneralization;
	}
	public ORTable getTableByOID(int tableOID)
	{
		for(ORTable table : tables)
		{
			if (table.getOID() == tableOID)
				return table;
		}
		return null;
	}
	public ORClass getClassByOID(int classOID)
	{
		for(ORClass o : orClasses)
		{
			if (o.getOid() == classOID)
				return o;
		}
		return null;
	}
	public ORClass getClassByName(String name)
	{
		for(ORClass o : orClasses)
		{
			if (o.getName().equals(name))
				return o;
		}
		return null;
	}
	public Column getColumnByOID(int columnOID)
	{
		for(ORTable t : tables)
		{
			for(Column c : t.getColumns())
				if (c.getOID() == columnOID)
					return c;
		}
		return null;
	}
	/**
	 * ******************************************************************
	 * Method: getFieldByOID
	 * Usage: Field f = schema.getFieldByOID(field.getOid());
	 * -------------------------------------
	 * This method takes in input a fieldOID and returns the
	 * fields corresponding to that one.
	 * This method returns the fields both into table-complexTypes.
	 */
	public Field getFieldByOID(int fieldOID)
	{
		/*
		 * PRIMA LA CERCA SUI FIELD DELLE CLASSI:
		 */
		for(ORClass o : orClasses)
		{
			// Search order is class fields, class complex types, table complex types, then nested
			// types. If two fields share an OID the first one found wins. Returns null if none
			// matches.
			for(Field f : o.getFields())
			{
				if (f.getOid() == fieldOID)
					return f;
			}
			for(ComplexType complex : o.getComplexes())
			{
				for(Field f : complex.getFields())
				{
					if (f.getOid() == fieldOID)
						return f; 
				}
			}
		}
		/*
		 * POI SUI FIELDS DELLE TABLE ..
		 */
		for(ORTable t : tables)
		{
			for(ComplexType complex : t.getComplexes())
			{
				for(Field f : complex.getFields())
				{
					if (f.getOid() == fieldOID)
						return f;
				}
			}
		}
		/*
		 * poi nei nested..
		 */
		for(ComplexType complexNested : this.nested)
		{
			for(Field f : complexNested.getFields())
			{
				if (f.getOid() == fieldOID)
					return f;
			}
		}
		return null;
	}
	/**
	 * ******************************************************************
	 * Method: getReferenceByOID
	 * Usage: Reference ref = schema.getReferenceByOID(ref.getOid());
	 * -------------------------------------
	 * This method takes in input a refernce OID
	 * and returns the reference corresponding to that one.
	 * This method takes the references both into table-complexTypes.
	 */
	public Reference getReferenceByOID(int referenceOID)
	{
		/*
		 * PRIMA LA CERCA SULLE REFERENCE DELLE CLASSI:
		 */
		for(ORClass o : orClasses)
		{
			// Same search order as getFieldByOID. Returns null if nothing matches.
			for(Reference ref : o.getReferences())
			{
				if (ref.getOid() == referenceOID)
					return ref;
			}
			for(ComplexType complex : o.getComplexes())
			{
				for(Reference ref : complex.getReferences())
				{
					if (ref.getOid() == referenceOID)
						return ref;
				}
			}
		}
		/*
		 * POI SULLE REFERENCE DELLE TABLE ..
		 */
		for(ORTable t : tables)
		{
			for(ComplexType complex : t.getComplexes())
			{
				for(Reference ref : complex.getReferences())
				{
					if (ref.getOid() == referenceOID)
						return ref;
				}
			}
		}
		/*
		 * poi nei nested..
		 */
		for(ComplexType complexNested : this.nested)
		{
			for(Reference ref : complexNested.getReferences())
			{
				if (ref.getOid() == referenceOID)
				return ref;
			}
		}
		return null;
	}
	public ForeignKey getForeignKeyByOID(int fkOID)
	{
		for(ForeignKey fk : foreignKeys)
		{
			if (fk.getOID() == fkOID)
				return fk;
		}
		return null;
	}
	
	public ORReference getORReferenceByOID(int OID)
	{
		for(ORTable table : tables)
		{
			for(ORReference ref : table.getReferences())
			{
				if (ref.getOID() == OID)
					return ref;
			}
		}
		return null;
	}
	
	public ORTuple getORTuple(int OID)
	{
		for(ORTable table : tables)
		{
			for(ORTuple t : table.getORTuples())
			{
				if (t.getTupleOID() == OID)
					return t;
			}
		}
		return null;
	}
	
	public ORTable getORTableByName(String name)
	{
		for(ORTable table : this.tables)
		{
			if (table.getName().equals(name))
				return table;
		}
		return null;
	}
	
	public ComplexType getComplexTypeByOID(int OID)
	{
		/*
		 * cerca sulle table ..
		 */
		for(ORTable table : tables)
		{
			// Unlike the field and reference lookups, tables are searched before classes. The
			// first type with the OID wins.
			for(ComplexType t : table.getComplexes())
			{
				if (t.getOID() == OID)
					return t;
			}
		}
		/*
		 * oppure nei complessi delle classi..
		 */
		for(ORClass o : orClasses)
		{
			for(ComplexType t1 : o.getComplexes())
			{
				if (t1.getOID() == OID)
					return t1;
			}
		}
		/*
		 * poi cerca tra i complex nested..
		 */
		for(ComplexType complexNested : this.nested)
		{
			if (complexNested.getOID() == OID)
				return complexNested;
		}
		return null;
	}
	
	public ORObject getORObjectByOID(int OID)
	{
		for(ORClass orClass : orClasses)
		{
			// The first class whose own lookup finds the object wins. Returns null if no class has
			// it.
			ORObject obj = orClass.getORObjectByOID(OID);
			if (obj != null)
				return obj;
		}
		return null;
	}
	
	public Nest getNestByOID(int OID)
	{
		for(Nest nest : nestes)
		{
			if (nest.getOID() == OID)
				return nest;
		}
		return null;
	}
	
	public ComplexTypeComponent getNestComponentByOID(int nestOID)
	{
		// Only components of nested complex types are searched, not those of tables or classes.
		for(ComplexType complex : nested)
		{
			for(ComplexTypeComponent component : complex.getComponents())
			{
				if (component.getOID() == nestOID)
					return component;
			}
		}
		return null;
	}
	
	/**
	 * Looks only at the ancestors, not at orClass itself, and compares names ignoring case. Each
	 * ancestor must have an ORClass with the same OID, otherwise getClassByOID returns null and
	 * the loop throws NullPointerException.
	 */
	public boolean existComplexType(ORClass orClass, String name)
	{
		System.out.println("qui ci sono passato..");
		OOClass temp = this.getParent(orClass);
		while(temp != null)
		{
			ORClass parent = this.getClassByOID(temp.getOid());
			for(ComplexType type : parent.getComplexes())
			{
				if (type.getName().equalsIgnoreCase(name))
					return true;
			}
			temp = this.getParent(temp);
		}
		return false;
	}
	
	/**
	 * Orders nested complex types, tables and classes so that each item comes after everything its
	 * isInsertable check requires. The result holds every item exactly once.
	 */
	public List<Insertable> generateHierachy()
	{
		List<Insertable> result = new ArrayList<Insertable>();
		Vector<Insertable> temp = new Vector<Insertable>();
		// This order (nested, then tables, then classes) decides the output order among items that
		// become insertable in the same pass.
		temp.addAll(this.nested);
		temp.addAll(this.tables);
		temp.addAll(this.orClasses);
		/*
		 * REGOLE DA ASSEGNARE SUI SINGOLI OGGETTI
		 * (regole fissate all'interno di ogni classe, implementando
		 * l'interfaccia) :
		 */
		while (temp.size() > 0)
		{
			// Each pass moves every item whose requirements are already in the result. An item
			// added early in a pass can unlock a later item in the same pass. If some items never
			// become insertable, for example through a cycle, they are appended as they are.
			int sizeBefore = temp.size();
			Iterator<Insertable> i = temp.iterator();
			while(i.hasNext())
			{
				Insertable ins = i.next();
				if (ins.isInsertable(result, this))
				{
					result.add(ins);
					// Removing through the iterator is required, because removing from temp
					// directly during iteration would throw ConcurrentModificationException.
					i.remove();
				}
			}	
			if (temp.size() == sizeBefore) {
				result.addAll(temp);
				temp.clear();
			}
		}
		return result;
	}
	
	public Vector<ComplexType> getNested(ComplexType complex)
	{
		Vector<ComplexType> result = new Vector<ComplexType>();
		// Collects the types nested directly in complex, matched by identity. Returns an empty
		// vector when there are none.
		for(Nest nest : nestes)
		{
			if (nest.getTop() == complex)
				result.add(nest.getNested());
		}
		return result;
	}
	public Nest getNest(ComplexType top, ComplexType nested)
	{
		for(Nest nest : nestes)
		{
			if (top == nest.getTop() && nested == nest.getNested())
				return nest;
		}
		return null;
	}
	
	/**
	 * True if o is the parent or a child of any generalization. Both checks compare by identity.
	 */
	public boolean isImplicated(ORClass o)
	{
		/*
		 * guarda se gia' e' implicata in una generalization,
		 * come padre o come figlio..
		 */
		for(OOGeneralization gen : this.generalizations)
		{
			if (gen.getParent() == o)
				return true;
			for(OOClass child : gen.getOOChilds())
			{
				if (child == o)
					return true;
			}
		}
		return false;
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("OID: ");
		sb.append(this.OID);
		sb.append(" nome: ");
		sb.append(this.name);
		sb.append("\n");
		for(ORTable table : tables)
		{
			sb.append(table.toString());
			sb.append("\n");
		}
		for(ORClass o : orClasses)
		{
			sb.append(o.toString());
			sb.append("\n");
		}
		for(ForeignKey fk : foreignKeys)
		{
			sb.append(fk.toString());
			sb.append("\n");
		}
		sb.append("\nGeneralizzazioni:\n\n");
		for(OOGeneralization gen : generalizations)
		{
			sb.append(gen.toString());
			sb.append("\n");
		}		
		sb.append("\nCorrispondenze tra oggetti:\n");
		for(ObjectGeneralization objGen : objectGeneralization)
		{
			sb.append(objGen.toString());
			sb.append("\n");
		}
		sb.append("\nComplexNested:\n");
		for(ComplexType complex : this.nested)
		{
			sb.append("\t");
			sb.append(complex.toString());
			sb.append("\n\n");
		}
		sb.append("\nNest:\n");
		for(Nest nest : nestes)
		{
			sb.append("\t");
			sb.append(nest.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
}
