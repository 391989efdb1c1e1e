package org.synonix.jpf.opgen.common;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the MSM_PROPERTY database table.
 * The DEFAULT column is not mapped: opgen does not read it.
 */
@Entity
@Table(name = "MSM_PROPERTY")
public class MsmProperty implements Serializable {
	// Fields.
	@Id
	private int oid;
	private String name;
	private String type;
	/**
	 * The construct owning the property. MsmConstruct.msmPropertyCollection maps back through
	 * this field.
	 */
	@ManyToOne
	@JoinColumn(name = "CONSTRUCTOID")
	private MsmConstruct constructoid;

	private static final long serialVersionUID = 1L;

	/** Default Constructor */
	public MsmProperty() {
	}// end constructor

	// Getters
	public String getName() {
		return this.name;
	}
}
