package org.synonix.commons.beans.scheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.synonix.commons.beans.AbstractStructure;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.utils.Validator;
import org.synonix.signature.ConstructSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.util.ToolTableaux;

/**
 * Bean to represent a Scheme, aka a network of interconnected SchemeObject.
 */
public class Scheme extends AbstractStructure<Model, SchemeObject> {

	/**
	 * True iff this scheme is a SuperModel scheme.
	 */
	private boolean isSuperModelScheme = false; // false iff it is a Models
	// Scheme (TRUE if it is a SuperModels Scheme)

	/**
	 * The internal ordered objects of the scheme.
	 */
	private LinkedList<SchemeObject> objects = null;

	// ------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------

	/**
	 * Constructs a new instance of this bean.
	 */
	public Scheme(int oid, String name, Model parent, boolean isSuperModelScheme) {
		super(oid, name, parent);
		setSuperModelScheme(isSuperModelScheme);
	}

	// ------------------------------------------------------------
	// Model Signature
	// ------------------------------------------------------------

	public ModelSignature getModelSignature() {
		// Super-model schemes take construct and property names from the object's own meta-info.
		// Model schemes take them from the meta-info one level further up.
		if (this.isSuperModelScheme) {
			return this.getModelSignatureSM();
		} else {
			return this.getModelSignatureMM();
		}
	}

	/**
	 * Builds one formula per construct name. Within one object, its properties are ANDed together.
	 * Objects that share a construct name are ORed and then normalized. Example: an object of C
	 * with A=true and B=false gives "(C.A AND (NOT C.B))".
	 */
	private ModelSignature getModelSignatureSM() {
		String modelName = this.getMetaInfo().getName();
		ModelSignature sig = new ModelSignature(modelName);
		Map<String, ConstructSignature> segnatura = new HashMap<>();
		// per ogni costrutto del superModel
		for (Iterator it = this.getAbstractConstructs().iterator(); it.hasNext();) {
			SchemeObject obj = (SchemeObject) it.next();
			String nameConstruct = obj.getMetaInfo().getName();
			Collection<SchemeObjectProperty> properties = obj.getProperties();
			String formula = "";
			// per ogni proprieta di quel costrutto
			for (Iterator nameP = properties.iterator(); nameP.hasNext();) {
				SchemeObjectProperty prop = (SchemeObjectProperty) nameP.next();
				String propName = nameConstruct + "." + prop.getMetaInfo().getName();
				String segno = prop.getValue();
				// Only the values "true" and "false" (in any case) become literals. Any other
				// value, such as the unspecified placeholder, leaves the property out of the
				// formula.
				if (segno.equalsIgnoreCase("false")) {
					propName = "(NOT " + propName + ")";
				} else {
					if (!segno.equalsIgnoreCase("true")) {
						propName = null;
					}
				}
				if (propName != null) {
					// Conjunctions nest to the left: P, Q and R give "((P AND Q) AND R)".
					if (formula.length() == 0) {
						formula = formula + propName;
					} else {
						formula = "(" + formula + " AND " + propName + ")";
					}
				}
			}
			// The first object of a construct stores its formula as is; later objects of the same
			// construct are merged into it.
			ConstructSignature presente = segnatura.get(nameConstruct);
			if (presente == null) {
				ConstructSignature constrSig = new ConstructSignature(nameConstruct);
				constrSig.setFormula(formula);
				segnatura.put(nameConstruct, constrSig);
			} else { // costrutto già presente
				String formulaPresente = presente.getFormula();
				if (formula != "") {
					if (formulaPresente.length() == 0) {
						formulaPresente = formulaPresente + formula;
					} else {
						// Example: a stored "C.A" and a new "C.B" become "(C.A OR C.B)" before
						// normalization.
						formulaPresente = "(" + formulaPresente + " OR " + formula + ")";
					}
					// trasforma in FND con il ToolTableaux
					ToolTableaux tool = new ToolTableaux(formulaPresente);
					presente.setFormula(tool.formaNormDisgiuntiva());
				} else {
					// An object that contributes no literal resets the construct's formula to the
					// empty string.
					presente.setFormula(formula);
				}
			}

		}// end construct

		sig.setCostrutti(segnatura);

		return sig;
	}

	/**
	 * Same construction as getModelSignatureSM. The only difference is that construct and property
	 * names come from one meta-info level above the object's construct and property.
	 */
	private ModelSignature getModelSignatureMM() {
		String modelName = this.getMetaInfo().getName();
		ModelSignature sig = new ModelSignature(modelName);
		Map<String, ConstructSignature> segnatura = new HashMap<>();
		// per ogni oggetto dello schema
		for (Iterator it = this.getAbstractConstructs().iterator(); it.hasNext();) {
			SchemeObject obj = (SchemeObject) it.next();
			String nameConstruct = obj.getMetaInfo().getMetaInfo().getName();
			Collection<SchemeObjectProperty> properties = obj.getProperties();
			String formula = "";
			// per ogni proprieta di quel costrutto
			for (Iterator nameP = properties.iterator(); nameP.hasNext();) {
				SchemeObjectProperty prop = (SchemeObjectProperty) nameP.next();
				String propName = nameConstruct + "." + prop.getMetaInfo().getMetaInfo().getName();
				String segno = prop.getValue();
				if (segno.equalsIgnoreCase("false")) {
					propName = "(NOT " + propName + ")";
				} else {
					if (!segno.equalsIgnoreCase("true")) {
						propName = null;
					}
				}
				if (propName != null) {
					if (formula.length() == 0) {
						formula = formula + propName;
					} else {
						formula = "(" + formula + " AND " + propName + ")";
					}
				}
			}
			ConstructSignature presente = segnatura.get(nameConstruct);
			if (presente == null) {
				ConstructSignature constrSig = new ConstructSignature(nameConstruct);
				constrSig.setFormula(formula);
				segnatura.put(nameConstruct, constrSig);
			} else { // costrutto già presente
				String formulaPresente = presente.getFormula();
				if (formula != "") {
					if (formulaPresente.length() == 0) {
						formulaPresente = formulaPresente + formula;
					} else {
						formulaPresente = "(" + formulaPresente + " OR " + formula + ")";
					}
					// trasforma in FND con il ToolTableaux
					ToolTableaux tool = new ToolTableaux(formulaPresente);
					presente.setFormula(tool.formaNormDisgiuntiva());
				} else {
					presente.setFormula(formula);
				}
			}

		}// end construct

		sig.setCostrutti(segnatura);

		return sig;
	}

	// ------------------------------------------------------------
	// Custom methods
	// ------------------------------------------------------------

	/**
	 * Sorts this scheme's objects in the same order as his parent model's
	 * constructs are.
	 */
	public void sort() {
		// Objects are matched to constructs by name. Objects whose construct name is not in the
		// parent model are dropped from the list. Objects of the same construct keep their
		// relative order.
		LinkedList<SchemeObject> sortedObjects = new LinkedList<>();
		for (Iterator i = getMetaInfo().getAbstractConstructs().iterator(); i.hasNext();) {
			Construct construct = (Construct) i.next();
			for (Iterator h = this.getAbstractConstructs().iterator(); h.hasNext();) {
				SchemeObject object = (SchemeObject) h.next();
				if (object.getMetaInfo().getName().equals(construct.getName())) {
					sortedObjects.addLast(object);
				}
			}
		}
		this.objects = sortedObjects;
	}

	/**
	 * Adds a scheme object to this scheme.
	 */
	public void addObject(SchemeObject o) {
		// The list is created on first add, so a scheme may hold a null list until then.
		if (objects == null) {
			objects = new LinkedList<>();
		}
		objects.addLast(o);
	}

	/**
	 * Checks that the given string is a valid scheme name.
	 */
	public static boolean isValidName(String name) {
		if (!Validator.isValidString(name)) {
			return false;
		}
		return true;
	}

	/**
	 * Return an existing object of this scheme.
	 */
	public SchemeObject getObject(SchemeObjectKey key) {
		for (Iterator i = this.getAbstractConstructs().iterator(); i.hasNext();) {
			SchemeObject o = (SchemeObject) i.next();
			if (o.getKey().equals(key)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Removes an existing object of this scheme.
	 */
	public void removeObject(SchemeObjectKey objectKey) {
		// look for references pointing to the removed object and
		// delete those objects, recursively, too
		LinkedList<SchemeObjectKey> dependencies = new LinkedList<>();
		// Dependents are only collected here and removed afterwards, so the list being iterated is
		// not changed during the scan.
		for (Iterator i = this.getAbstractConstructs().iterator(); i.hasNext();) {
			SchemeObject o = (SchemeObject) i.next();
			for (Iterator h = o.getReferences().iterator(); h.hasNext();) {
				SchemeObjectReference sor = (SchemeObjectReference) h.next();
				if (sor.getValue() != null) {
					if (sor.getValue().getKey().equals(objectKey)) {
						dependencies.add(o.getKey());
					}
				}
			}
		}
		// now remove the object itself...
		for (int i = 0; i < objects.size(); i++) {
			// Only the first object with the given key is removed.
			SchemeObject o = objects.get(i);
			if (o.getKey().equals(objectKey)) {
				objects.remove(i);
				break;
			}
		}

		// Each dependent is removed through the same method, so whole chains of references
		// pointing at the object are cascaded.
		for (Iterator i = dependencies.iterator(); i.hasNext();) {
			removeObject((SchemeObjectKey) i.next());
		}
	}

	/**
	 * Return an existing object of this scheme.
	 */
	public SchemeObject getObject(int objectOID, String constructName) {
		// Returns the first object with this OID whose construct has this name, or null if none
		// matches.
		for (Iterator i = this.getAbstractConstructs().iterator(); i.hasNext();) {
			SchemeObject o = (SchemeObject) i.next();
			if (o.getOID() == objectOID && o.getMetaInfo().getName().equals(constructName)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Returns the constructs that can be created given the dependencies of
	 * already existing instances.
	 */
	public Collection<Construct> getAvailableConstructs() {
		// A construct is available only if every dependency of each of its super-model constructs
		// is implemented by at least one existing object. A construct with no dependencies is
		// always available.
		LinkedList<Construct> availableConstructs = new LinkedList<>();
		// By default all are available
		for (Iterator i = getMetaInfo().getAbstractConstructs().iterator(); i.hasNext();) {
			Construct c = (Construct) i.next();
			boolean allAreFulfilled = true; // there are no compulsory
			// dependencies for others to exist
			for (Iterator h = c.getSuperModelConstructs().iterator(); h.hasNext();) {
				Construct smc = (Construct) h.next();
				// does it need others?
				for (Iterator l = smc.getDependencies().iterator(); l.hasNext();) {
					Construct dependency = (Construct) l.next();
					boolean atLeastOneInstance = false;
					for (Iterator m = getAbstractConstructs().iterator(); m.hasNext();) {
						SchemeObject so = (SchemeObject) m.next();

						for (Iterator n = so.getMetaInfo().getSuperModelConstructs().iterator(); n
								.hasNext();) {

							Construct element = (Construct) n.next();
							if (element.getName().equals(dependency.getName())) {
								atLeastOneInstance = true;
								// This leaves only the innermost loop; the scan still continues
								// over the remaining objects.
								break; // one is enough!!!
							}
						}
					}
					if (!atLeastOneInstance) {
						allAreFulfilled = false;
						// A single unmet dependency is enough to exclude the construct. Later
						// super-model constructs cannot set the flag back to true.
						break;
					}
				}
			}
			if (allAreFulfilled) {
				availableConstructs.addLast(c);
			}
		}
		return availableConstructs;
	}

	/**
	 * Returns the percentage of used super-model constructs that are matched
	 * when using the given dest model. Pass destModelNeedsSuperModelConformance
	 * as true when the objects' constructs are themselves super-model
	 * constructs.
	 */
	public double getMatchingPercentage(Model destModel, boolean destModelNeedsSuperModelConformance) {
		// Holds distinct super-model constructs, compared with equals. Example: 4 used and 3
		// mapped by destModel gives 0.75.
		ArrayList<Construct> usedSuperModelConstructs = new ArrayList<>();
		// foreach object used
		for (Iterator h = this.getAbstractConstructs().iterator(); h.hasNext();) {
			SchemeObject so = (SchemeObject) h.next();
			Construct smConstruct = null;
			// When not conforming, only the first super-model construct an object implements is
			// counted.
			if (destModelNeedsSuperModelConformance) {
				smConstruct = so.getMetaInfo();
			} else {
				// take the first super-model construct it implements
				smConstruct = so.getMetaInfo()
						.getSuperModelConstructs().iterator().next();
			}
			if (!usedSuperModelConstructs.contains(smConstruct)) {
				usedSuperModelConstructs.add(smConstruct);
			}
		}

		// how many are used?
		int count = 0;
		for (Iterator i = usedSuperModelConstructs.iterator(); i.hasNext();) {
			Construct usedSuperModelConstruct = (Construct) i.next();
			if (destModel.getConstructMappedTo(usedSuperModelConstruct) != null) {
				count++;
			}
		}
		double matching = (double) count / (double) usedSuperModelConstructs.size();
		return matching;
	}

	// ------------------------------------------------------------
	// Implementation of AbstractStructure
	// ------------------------------------------------------------

	@Override
	protected LinkedList<SchemeObject> doGetAbstractConstructs() {
		// Returns the internal list itself. It is null until objects are added, loaded or
		// initialised.
		return objects;
	}

	/**
	 * Loads this scheme's objects through the persistence handler provided by
	 * the PersistenceHandlerFactory.
	 */
	@Override
	protected void doLoadAbstractConstructs() throws ClassNotFoundException, Exception {
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();
		Scheme schemeLoaded;

		if (this.isSuperModelScheme) {
			schemeLoaded = ph.loadSuperModelSchemeInternally(getOID());
		} else {
			schemeLoaded = ph.loadSchemeInternally(this.getOID());
		}

		// A missing stored scheme yields an empty list, never null.
		if (schemeLoaded != null) {
			this.objects = schemeLoaded.getAbstractConstructs();
		} else {
			this.objects = new LinkedList<>();
		}

	}

	/**
	 * Get isSuperModelScheme
	 */
	public boolean isSuperModelScheme() {
		return isSuperModelScheme;
	}

	/**
	 * Set isSuperModelScheme
	 */
	public void setSuperModelScheme(boolean isSuperModelScheme) {
		this.isSuperModelScheme = isSuperModelScheme;
	}

	/**
	 * Guarantees a non-null list without discarding objects already present.
	 */
	public void initSchemeObjects() {
		if (this.objects == null) {
			this.objects = new LinkedList<>();
		}
	}

}
