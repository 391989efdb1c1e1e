/*
 * Keeps a scheme OID and scheme name, starting at 0 and the empty string, beside the inherited
 * bean identity, which they never affect.
 */
package org.synonix.commons.beans.instance;

import java.util.LinkedList;

import org.synonix.commons.beans.AbstractStructure;
import org.synonix.commons.beans.NullBean;
import org.synonix.commons.beans.scheme.Scheme;

public class Instance extends AbstractStructure<Scheme,NullBean> {

	private String sname;
	private int soid = 0;
	
	/**
	 * Every Instance starts with oid path [0] and name "", so unchanged ones are equal regardless
	 * of SOID and SName.
	 */
	public Instance() {
		super(0, "");
		sname = "";
	}
	
	
	public int getSOID() {
		return soid;
	}

	public void setSOID(int oid) {
		soid = oid;
	}

	public String getSName() {
		return sname;
	}

	public void setSName(String sname) {
		this.sname = sname;
	}
	
	@Override
	protected LinkedList<NullBean> doGetAbstractConstructs() {
		throw new RuntimeException("Not implemented yet");
	}
	
	@Override
	protected void doLoadAbstractConstructs()
			throws ClassNotFoundException, Exception {
		throw new RuntimeException("Not implemented yet");
	}


}
