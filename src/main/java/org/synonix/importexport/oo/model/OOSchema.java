/*
 * Gathers the classes, the class generalizations and the object-level generalization links of one
 * schema. Lookups scan the Vectors in order and return the first match or null, comparing classes
 * by identity. generateHierachy computes, once, an order in which each class comes after its
 * parent and after every class it references, and then caches it. toString uses that order to
 * print the classes, followed by the generalizations and the object links.
 */
package org.synonix.importexport.oo.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.synonix.importexport.utilities.Schema;

public class OOSchema extends Schema {

	private Vector<OOClass> ooClasses;
	private Vector<OOGeneralization> generalizations;
	private Vector<ObjectGeneralization> objectGeneralization;
	/**
	 * Cache for generateHierachy; while it is empty the order is recomputed on every call.
	 */
	private List<OOClass> ordered;

	public OOSchema(int OID, String name) {
		super(OID, name);
		ooClasses = new Vector();
		generalizations = new Vector();
		ordered = new ArrayList();
		objectGeneralization = new Vector();
	}

	public int getOID() {
		return OID;
	}

	public Vector<OOClass> getOOClasses() {
		return ooClasses;
	}

	public void addOOClass(OOClass ooClass) {
		ooClasses.add(ooClass);
	}

	/**
	 * Same test as getGeneralization(o) != null: true when o is the parent of any generalization.
	 */
	public boolean checkGeneralization(OOClass o) {
		for (Iterator iterator = generalizations.iterator(); iterator.hasNext();) {
			OOGeneralization gen = (OOGeneralization) iterator.next();
			if (gen.getParent() == o) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Relies on OOClass using identity for equality, and returns the parent of the first
	 * generalization that lists o as a child.
	 */
	public OOClass getParent(OOClass o) {
		for (Iterator iterator = generalizations.iterator(); iterator.hasNext();) {
			OOGeneralization gen = (OOGeneralization) iterator.next();
			if (gen.getOOChilds().contains(o)) {
				return gen.getParent();
			}
		}
		return null;
	}

	public OOGeneralization getGeneralization(OOClass parent) {
		for (Iterator iterator = generalizations.iterator(); iterator.hasNext();) {
			OOGeneralization gen = (OOGeneralization) iterator.next();
			if (gen.getParent() == parent) {
				return gen;
			}
		}
		return null;
	}

	public Vector<OOGeneralization> getGeneralizations() {
		return generalizations;
	}

	public void setGeneralizations(Vector<OOGeneralization> generalizations) {
		this.generalizations = generalizations;
	}

	public void setObjectGeneralization(Vector<ObjectGeneralization> objectGeneralization) {
		this.objectGeneralization = objectGeneralization;
	}

	public OOGeneralization getOOGeneralizationByOID(int OID) {
		for (Iterator iterator = generalizations.iterator(); iterator.hasNext();) {
			OOGeneralization gen = (OOGeneralization) iterator.next();
			if (gen.getOID() == OID) {
				return gen;
			}
		}
		return null;
	}

	public void addOOGeneralization(OOGeneralization o) {
		generalizations.add(o);
	}
        
	/**
	 * True when o takes part in any generalization, as parent or as child.
	 */
	public boolean isImplicated(OOClass o) {
		for (Iterator iterator = generalizations.iterator(); iterator.hasNext();) {
			OOGeneralization gen = (OOGeneralization) iterator.next();
			if (gen.getParent() == o) {
				return true;
			}
			for (OOClass child : gen.getOOChilds()) {
				if (child == o) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Returns a fresh Vector of the children of the first generalization whose parent is o, or
	 * null when o is no parent.
	 */
	public Vector<OOClass> getChilds(OOClass o) {
		for (Iterator iterator = generalizations.iterator(); iterator.hasNext();) {
			OOGeneralization gen = (OOGeneralization) iterator.next();
			if (o == gen.getParent()) {
				return gen.getOOChilds();
			}
		}
		return null;
	}

	public boolean addObjectGeneralization(ObjectGeneralization objGen) {
		return objectGeneralization.add(objGen);
	}

	public Vector<ObjectGeneralization> getObjectGeneralization() {
		return objectGeneralization;
	}

	/**
	 * Repeats passes over the classes not yet placed. A class is placed once its parent is placed
	 * (or it has none) and every reference target is placed. Classes placed earlier in a pass
	 * count for later ones in that pass. Example, with input [C, B, A] where C is a child of B and
	 * B references A: pass 1 places A, pass 2 places B, pass 3 places C. Once the result is
	 * non-empty it is cached, so classes added later are not included.
	 */
	public List<OOClass> generateHierachy() {
		if (ordered.size() == 0) {
			//fisrt-iteration
			List<OOClass> ordered = new ArrayList();

			Vector<OOClass> temp = new Vector<OOClass>();
			temp.addAll(ooClasses);
			// When a pass places no class (a class that references itself, or a cycle of
			// references or parents), the classes left are appended as they are.
			while (temp.size() > 0) {
				int before = temp.size();
				Iterator<OOClass> i = temp.iterator();
				while (i.hasNext()) {
					OOClass current = i.next();

					OOClass parent = getParent(current);
					if (parent == null || ordered.contains(parent)) {

						boolean toInsert = true;
						for (Reference ref : current.getReferences()) {
							if (!ordered.contains(ref.getClassTo())) {
								toInsert = false;
							}
						}

						if (toInsert) {
							ordered.add(current);
							i.remove();
						}
					}
				}
				if (temp.size() == before) {
					ordered.addAll(temp);
					temp.clear();
				}
			}
			this.ordered = ordered;
			return ordered;
		} else {
			return this.ordered;
		}
	}

	/**
	 * Matches on OID with ==; the first class added with that OID wins.
	 */
	public OOClass getClassByOID(int ooClassOID) {
		OOClass ooClass;

		for (Iterator iterator = ooClasses.iterator(); iterator.hasNext();) {
			ooClass = (OOClass) iterator.next();
			if (ooClass.getOid() == ooClassOID) {
				return ooClass;
			}
		}
		return null;
	}

	/**
	 * The comparison ignores case, so "Person" and "PERSON" find the same class.
	 */
	public OOClass getClassByName(String name) {
		OOClass ooClass;

		for (Iterator iterator = ooClasses.iterator(); iterator.hasNext();) {
			ooClass = (OOClass) iterator.next();
			if (ooClass.getName().equalsIgnoreCase(name)) {
				return ooClass;
			}
		}
		return null;
	}

	/**
	 * Scans the classes in insertion order, and each class's instances within it, returning the
	 * first object whose OID matches across the schema.
	 */
	public OOObject getClassInstanceByOID(int ooClassInstanceToOID) {
		OOObject ooObject;

		for (Iterator iterator = ooClasses.iterator(); iterator.hasNext();) {
			OOClass ooClass = (OOClass) iterator.next();
			for (Iterator iterator1 = ooClass.getOOObjects().iterator(); iterator1
					.hasNext();) {
				ooObject = (OOObject) iterator1.next();
				if (ooObject.getObjectOID() == ooClassInstanceToOID) {
					return ooObject;
				}
			}
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("schemaName: ").append(name);
		sb.append("\n");
		// Calling this fills the cache, so the printed order stays fixed even when classes are
		// added afterwards.
		List<OOClass> hierachy = generateHierachy();
		for (OOClass ooClass : hierachy) {
			sb.append(ooClass);
			sb.append("\n");
		}
		sb.append("\nGeneralizzazioni:\n\n");
		for (OOGeneralization gen : generalizations) {
			sb.append(gen.toString());
			sb.append("\n");
		}
		// After generateHierachy runs, this list is empty only when the schema has no classes, so
		// the section is skipped only then.
		if (ordered.size() > 0) {
			sb.append("\nGerarchia:\n");
			for (OOClass o : ordered) {
				sb.append(o.getName() + " ");
			}
		}
		if (objectGeneralization.size() > 0) {
			sb.append("\n\nCorrispondenze tra oggetti:\n");
			for (ObjectGeneralization objGen : objectGeneralization) {
				sb.append(objGen.toString());
				sb.append("\n");
			}
		}
		return sb.toString();
	}
}
