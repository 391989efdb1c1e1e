/*
 * Maps one MSM_SKOLEMFUNCTION row: a named function attached to a construct, with argument rows
 * mapped by functionoid. getSkolemFunction converts it into the rule-layer SkolemFunction type.
 */
package org.synonix.jpf.opgen.common;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.synonix.regole.SkolemFunction;

/**
 * The persistent class for the MSM_SKOLEMFUNCTION database table.
 * 
 */
@Entity
@Table(name = "MSM_SKOLEMFUNCTION")
public class MsmSkolemfunction implements Serializable {
	// Fields.
	@Id
	private int oid;
	private String name;
	/**
	 * Construct owning the function; MsmConstruct.getSkolemFunctionByName searches the inverse
	 * side.
	 */
	@ManyToOne
	@JoinColumn(name = "CONSTRUCTOID")
	private MsmConstruct constructoid;
	@OneToMany(mappedBy = "functionoid")
	private Set<MsmSkolemfunctionargument> msmSkolemfunctionargumentCollection;

	private static final long serialVersionUID = 1L;

	/** Default Constructor */
	public MsmSkolemfunction() {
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

	public Set<MsmSkolemfunctionargument> getMsmSkolemfunctionargumentCollection() {
		return this.msmSkolemfunctionargumentCollection;
	}

	public void setMsmSkolemfunctionargumentCollection(
			Set<MsmSkolemfunctionargument> msmSkolemfunctionargumentCollection) {
		this.msmSkolemfunctionargumentCollection = msmSkolemfunctionargumentCollection;
	}

	/**
	 * Builds a new object on each call from the construct's name prefixed with SM_, the fixed
	 * string OID and this function's name. For example, a function f on construct Node gives
	 * SkolemFunction("SM_Node", "OID", "f"). A null constructoid throws here.
	 */
	public SkolemFunction getSkolemFunction() {
		return new SkolemFunction("SM_" + this.constructoid.getName(), "OID",
				this.name);
	}
}
