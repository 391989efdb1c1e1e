/*
 * Maps one MSM_CONSTRUCT row and ties the super model together: the references it owns and those
 * that target it, its properties, skolem functions and carsets. generateKVariants turns the
 * carsets into KVariants and caches them in a transient field. getVariantConstructs then gathers
 * their variant constructs, so it may run only after generateKVariants. KVariantCollections walks
 * the target-side references to sort variants, and KVariant.compareTo relies on the name-based
 * equals overload.
 */
package org.synonix.jpf.opgen.common;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The persistent class for the MSM_CONSTRUCT database table.
 * 
 */
@Entity
@Table(name = "MSM_CONSTRUCT")
public class MsmConstruct implements Serializable {
	// Fields.
	@Id
	private int oid;
	private long islexical;
	private String name;
	/**
	 * Not persisted; null until generateKVariants fills it, then reused by later calls.
	 */
	@Transient
	private List<KVariant> variants;
	/**
	 * References whose owner is this construct.
	 */
	@OneToMany(mappedBy = "ownerconstructoid")
	private Set<MsmReference> msmReferenceCollection;
	/**
	 * References whose target is this construct. An empty set means nothing points here, so the
	 * topological sort picks these variants first, before it reverses the list.
	 */
	@OneToMany(mappedBy = "targetconstructoid")
	private Set<MsmReference> msmReferenceCollection2;
	@OneToMany(mappedBy = "constructoid")
	private Set<MsmSkolemfunction> msmSkolemfunctionCollection;
	@OneToMany(mappedBy = "sourceconstructoid")
	private Set<MsmSkolemfunctionargument> msmSkolemfunctionargumentCollection;
	@OneToMany(mappedBy = "constructoid")
	private Set<MsmProperty> msmPropertyCollection;
	@OneToMany(mappedBy = "constructoid")
	private Set<MsmCarset> msmCarsetCollection;

	private static final long serialVersionUID = 1L;

	/** Default Constructor */
	public MsmConstruct() {
	}// end constructor

	// Getters & Setters
	public int getOid() {
		return this.oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public long getIslexical() {
		return this.islexical;
	}

	public void setIslexical(long islexical) {
		this.islexical = islexical;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<MsmReference> getMsmReferenceCollection() {
		return this.msmReferenceCollection;
	}

	public void setMsmReferenceCollection(
			Set<MsmReference> msmReferenceCollection) {
		this.msmReferenceCollection = msmReferenceCollection;
	}

	public Set<MsmReference> getMsmReferenceCollection2() {
		return this.msmReferenceCollection2;
	}

	public void setMsmReferenceCollection2(
			Set<MsmReference> msmReferenceCollection2) {
		this.msmReferenceCollection2 = msmReferenceCollection2;
	}

	public Set<MsmSkolemfunction> getMsmSkolemfunctionCollection() {
		return this.msmSkolemfunctionCollection;
	}

	public void setMsmSkolemfunctionCollection(
			Set<MsmSkolemfunction> msmSkolemfunctionCollection) {
		this.msmSkolemfunctionCollection = msmSkolemfunctionCollection;
	}

	public Set<MsmSkolemfunctionargument> getMsmSkolemfunctionargumentCollection() {
		return this.msmSkolemfunctionargumentCollection;
	}

	public void setMsmSkolemfunctionargumentCollection(
			Set<MsmSkolemfunctionargument> msmSkolemfunctionargumentCollection) {
		this.msmSkolemfunctionargumentCollection = msmSkolemfunctionargumentCollection;
	}

	public Set<MsmProperty> getMsmPropertyCollection() {
		return this.msmPropertyCollection;
	}

	public void setMsmPropertyCollection(
			Set<MsmProperty> msmPropertyCollection) {
		this.msmPropertyCollection = msmPropertyCollection;
	}

	public Set<MsmCarset> getMsmCarsetCollection() {
		return this.msmCarsetCollection;
	}

	public void setMsmCarsetCollection(Set<MsmCarset> msmCarsetCollection) {
		this.msmCarsetCollection = msmCarsetCollection;
	}

	/**
	 * Concatenates the variant constructs of every cached KVariant in list order. It reads
	 * this.variants directly, so a call before generateKVariants throws a NullPointerException.
	 */
	public List<VariantConstruct> getVariantConstructs() {
		List<VariantConstruct> result = new LinkedList<VariantConstruct>();
		for (KVariant kv : this.variants) {
			result.addAll(kv.getVariantConstruct());
		}
		return result;
	}

	/**
	 * Creates one KVariant per carset, each pointed at this instance. A construct without carsets
	 * gets a single first-level KVariant with a null carset, named after the construct. Later
	 * calls return the same list, which KVariantCollections needs for its identity checks.
	 */
	public List<KVariant> generateKVariants() {
		if (this.variants == null) {
			this.variants = new LinkedList<KVariant>();
			KVariant kv = null;
			for (MsmCarset cs : this.msmCarsetCollection) {
				kv = cs.getKVariant();
				kv.setMsmConstruct(this);
				this.variants.add(kv);
			}
			if (this.msmCarsetCollection.isEmpty()) {
				KVariant kvfl = new KVariant(null, this.name, this);
				kvfl.setIsFirstLevel(true);
				this.variants.add(kvfl);
			}
		}
		return this.variants;
	}

	public List<String> getPropertiesNames() {
		List<String> lista = new LinkedList<String>();
		for (MsmProperty p : this.msmPropertyCollection) {
			lista.add(p.getName());
		}
		return lista;
	}

	/**
	 * Scans every skolem function and keeps the last one whose name matches; returns null when
	 * none matches.
	 */
	public MsmSkolemfunction getSkolemFunctionByName(String name) {
		MsmSkolemfunction sk1 = null;
		for (MsmSkolemfunction sk : this.msmSkolemfunctionCollection) {
			if (sk.getName().equals(name))
				sk1 = sk;
		}

		return sk1;
	}

	/**
	 * Overloads rather than overrides Object.equals. It matches on name, treats two null names as
	 * equal, and is chosen only where the argument is statically an MsmConstruct; collections
	 * still compare by identity.
	 */
	public boolean equals(MsmConstruct c) {
		if (this.name == c.name
				|| (this.name != null && this.name.equals(c.name)))
			return true;
		return false;
	}

}
