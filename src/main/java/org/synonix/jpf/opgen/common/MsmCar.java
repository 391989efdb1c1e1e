/*
 * Maps one MSM_CAR row, linking a single reference to a carset; MsmCarset and MsmReference read
 * these rows to list a carset's references and a reference's carsets.
 */
package org.synonix.jpf.opgen.common;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the MSM_CAR database table.
 * 
 */
@Entity
@Table(name = "MSM_CAR")
public class MsmCar implements Serializable {
	// Fields.
	@Id
	private int oid;
	/**
	 * Reference this row adds to the carset, joined on REFERENCEOID.
	 */
	@ManyToOne
	@JoinColumn(name = "REFERENCEOID")
	private MsmReference referenceoid;
	/**
	 * Owning carset; MsmCarset.msmCarCollection is mapped by this field.
	 */
	@ManyToOne
	@JoinColumn(name = "CARSETOID")
	private MsmCarset carsetoid;

	private static final long serialVersionUID = 1L;

	/** Default Constructor */
	public MsmCar() {
	}// end constructor

	// Getters & Setters
	public int getOid() {
		return this.oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public MsmReference getReferenceoid() {
		return this.referenceoid;
	}

	public void setReferenceoid(MsmReference referenceoid) {
		this.referenceoid = referenceoid;
	}

	public MsmCarset getCarsetoid() {
		return this.carsetoid;
	}

	public void setCarsetoid(MsmCarset carsetoid) {
		this.carsetoid = carsetoid;
	}
}
