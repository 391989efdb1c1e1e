/*
 * Maps one MSM_CARSET row: a named set of references belonging to a construct, reached through
 * MSM_CAR rows. Each carset becomes one KVariant of its construct.
 */
package org.synonix.jpf.opgen.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The persistent class for the MSM_CARSET database table.
 * 
 */
@Entity
@Table(name = "MSM_CARSET")
public class MsmCarset implements Serializable {
	// Fields.
	@Id
	private int oid;
	private String name;
	@ManyToOne
	@JoinColumn(name = "CONSTRUCTOID")
	private MsmConstruct constructoid;
	/**
	 * Inverse side of MsmCar.carsetoid; getMsmReferenceCollection flattens it.
	 */
	@OneToMany(mappedBy = "carsetoid")
	private Set<MsmCar> msmCarCollection;

	private static final long serialVersionUID = 1L;

	/** Default Constructor */
	public MsmCarset() {
	}// end constructor

	// Getters & Setters
	public int getOid() {
		return this.oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MsmConstruct getConstructoid() {
		return this.constructoid;
	}

	public void setConstructoid(MsmConstruct constructoid) {
		this.constructoid = constructoid;
	}

	public Set<MsmCar> getMsmCarCollection() {
		return this.msmCarCollection;
	}

	/**
	 * Builds a new HashSet on each call from the car rows, so rows pointing to the same
	 * MsmReference object collapse into one entry.
	 */
	public Set<MsmReference> getMsmReferenceCollection() {
		Set<MsmReference> msmReferenceCollection = new HashSet<MsmReference>();
		for (MsmCar c : this.getMsmCarCollection()) {
			msmReferenceCollection.add(c.getReferenceoid());
		}
		return msmReferenceCollection;
	}

	public void setMsmCarCollection(Set<MsmCar> msmCarCollection) {
		this.msmCarCollection = msmCarCollection;
	}

	/**
	 * Returns a new KVariant on each call without caching; MsmConstruct.generateKVariants calls it
	 * once per carset and keeps the results.
	 */
	public KVariant getKVariant() {
		KVariant kv = new KVariant(this, this.name, this.constructoid);
		return kv;
	}

}
