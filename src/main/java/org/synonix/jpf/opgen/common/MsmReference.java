/*
 * Maps one MSM_REFERENCE row: a named, typed link from an owner construct to a target construct,
 * listed in carsets through MSM_CAR rows. Each reference supplies its owner's variants with the
 * variant constructs of its target, through getVariantConstructs.
 */
package org.synonix.jpf.opgen.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The persistent class for the MSM_REFERENCE database table.
 * 
 */
@Entity
@Table(name = "MSM_REFERENCE")
public class MsmReference implements Serializable {

	// Fields.
	@Id
	private int oid;
	private String name;
	private String type;
	/**
	 * Construct holding the reference; MsmConstruct.msmReferenceCollection is mapped by this
	 * field.
	 */
	@ManyToOne
	@JoinColumn(name = "OWNERCONSTRUCTOID")
	private MsmConstruct ownerconstructoid;
	/**
	 * Construct pointed to; MsmConstruct.msmReferenceCollection2 is mapped by this field.
	 */
	@ManyToOne
	@JoinColumn(name = "TARGETCONSTRUCTOID")
	private MsmConstruct targetconstructoid;
	@OneToMany(mappedBy = "referenceoid")
	private Set<MsmCar> msmCarCollection;

	private static final long serialVersionUID = 1L;

	/** Default Constructor */
	public MsmReference() {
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

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public MsmConstruct getOwnerconstructoid() {
		return this.ownerconstructoid;
	}

	public void setOwnerconstructoid(MsmConstruct ownerconstructoid) {
		this.ownerconstructoid = ownerconstructoid;
	}

	public MsmConstruct getTargetconstructoid() {
		return this.targetconstructoid;
	}

	/**
	 * Builds a new HashSet of the carsets whose car rows include this reference, collapsing
	 * repeats of the same carset object.
	 */
	public Set<MsmCarset> getMsmCarsetCollection() {
		Set<MsmCarset> msmCarsetCollection = new HashSet<MsmCarset>();
		for (MsmCar c : this.getMsmCarCollection()) {
			msmCarsetCollection.add(c.getCarsetoid());
		}
		return msmCarsetCollection;
	}

	public void setTargetconstructoid(MsmConstruct targetconstructoid) {
		this.targetconstructoid = targetconstructoid;
	}

	public Set<MsmCar> getMsmCarCollection() {
		return this.msmCarCollection;
	}

	public void setMsmCarCollection(Set<MsmCar> msmCarCollection) {
		this.msmCarCollection = msmCarCollection;
	}

	/**
	 * Delegates to the target, whose generateKVariants must already have run.
	 * KVariant.getVariantConstruct uses one such list per reference as a factor of its cartesian
	 * product.
	 */
	public List<VariantConstruct> getVariantConstructs() {
		return this.targetconstructoid.getVariantConstructs();
	}

}
