package org.synonix.jpf.opgen.common;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the MSM_SKOLEMFUNCTIONARGUMENT database table.
 * 
 */
@Entity
@Table(name = "MSM_SKOLEMFUNCTIONARGUMENT")
public class MsmSkolemfunctionargument implements Serializable {
	// Fields.
	@Id
	private int oid;
	private String name;
	private String type;
	/**
	 * The Skolem function taking this argument. MsmSkolemfunction.msmSkolemfunctionargumentCollection
	 * maps back through this field.
	 */
	@ManyToOne
	@JoinColumn(name = "FUNCTIONOID")
	private MsmSkolemfunction functionoid;
	/**
	 * The construct the argument's value comes from. MsmConstruct.msmSkolemfunctionargumentCollection
	 * maps back through this field.
	 */
	@ManyToOne
	@JoinColumn(name = "SOURCECONSTRUCTOID")
	private MsmConstruct sourceconstructoid;

	private static final long serialVersionUID = 1L;

	/** Default Constructor */
	public MsmSkolemfunctionargument() {
	}// end constructor
}
