package org.synonix.importexport.or.model;

import java.util.List;
import java.util.Vector;

import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.oo.model.OOObject;
import org.synonix.importexport.oo.model.Reference;

/**
 * An OOClass that also holds complex types and its own ORObject list. The inherited object
 * accessors are overridden to read that list.
 */
public class ORClass extends OOClass implements Insertable {

	private Vector<ComplexType> complexes;

	private Vector<ORObject> objects;

	public ORClass(int aOid, String aName) {
		super(aOid, aName);
		complexes = new Vector<ComplexType>();
		objects = new Vector<ORObject>();
	}

	public void addComplex(ComplexType t) {
		complexes.add(t);
	}

	public Vector<ComplexType> getComplexes() {
		return complexes;
	}

	public Vector<ORObject> getORObjects() {
		return objects;
	}
	@Override
	public Vector<OOObject> getOOObjects(){
		// Builds a new vector on each call. Adding to or removing from the result leaves this
		// class's objects unchanged.
		Vector<OOObject> temp = new Vector<OOObject>();
		for(ORObject obj : objects){
			temp.add(obj);
		}
		return temp;
	}
	public boolean addORObject(ORObject o) {
		return objects.add(o);
	}

	@Override
	public OOObject getOOObjectByOID(int OID) {
		// Linear scan that returns the first object with a matching OID, or null if none matches.
		for(OOObject o : objects){
			if(o.getObjectOID() == OID){
				return o;
			}
		}
		return null;
	}	
	public ORObject getORObjectByOID(int OID) {
		for(ORObject o : objects){
			if(o.getObjectOID() == OID){
				return o;
			}
		}
		return null;
	}

	@Override
	public boolean isInsertable(List<Insertable> alreadyOrdered, ORSchema schema) {
		//Se questa classe ha un padre a sua volta, controlla se è già stato inserito
		OOClass parent = schema.getParent(this);
		if (parent != null && !alreadyOrdered.contains(parent))
		{
			return false;
		}
		else
			if (this.getReferences().size() == 0 && this.getComplexes().size() == 0) 
			{
				//Se questa classe non ha né reference né tupe, si può rendere persistente
					return true;			
			}
			else 
				{
					//Se tutte le classi a cui punta almeno una reference sono già state inserite, si può rendere persistente.
					for (Reference ref : this.getReferences()) 
						{
							// Every class reached by a direct reference must already be ordered.
							if (!alreadyOrdered.contains(ref.getClassTo()))
								{
									return false;
								}
						}
					for (ComplexType ctype : this.getComplexes()) 
						{
							//Le classi di arrivo delle reference del complex type e i suoi complex type annidati devono essere già inseriti
							for (Reference ref : ctype.getReferences()) 
								{
									// References inside complex types count too. Their target
									// classes must be ordered first.
									if (!alreadyOrdered.contains(ref.getClassTo()))
										{
											return false;
										}
								}
							// Types nested in each complex type must be ordered before this class
							// as well.
							Vector<ComplexType> nested = schema.getNested(ctype);
							if(nested.size()>0)
								{
									for(ComplexType c : nested){
										if(!alreadyOrdered.contains(c))
											return false;
									}
								}
						}
				return true;
				}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.schemaToString());
		// Uses the platform line separator, while the nested toString outputs use "\n".
		String newline = System.getProperty("line.separator");

		if (complexes.size() > 0) {
			sb.append(newline);
			sb.append("\tComplex Type:");
			sb.append(newline);
			for (ComplexType t : complexes) {
				sb.append(t.toString());
				sb.append(newline);
			}
			sb.append(newline);
		} else {
			sb.append(newline);
			sb.append("\tNO Complex Type");
			sb.append(newline);
		}
		
		if (objects.size() > 0) {
			sb.append(newline);
			sb.append(("\tInstances" + newline));
			for (ORObject obj : objects) {
				sb.append(obj.toString());
			}
		} else {
			sb.append(newline);
			sb.append(("\tNO Instance"));
			sb.append(newline);
		}

		return sb.toString();
	}

}
