package org.synonix.commons.beans;

/**
 * Null object for {@link AbstractBean}. 
 * <p>
 * <b>Description</b> 
 * A {@link NullBean} is a bean that does not actually have a name or a OID.
 * One can store this bean (e.g. within metamodel for definitional reason)
 * without breaking the system.
 */
public class NullBean extends AbstractBean<NullBean> {

	/**
	 * The shared null object instance.
	 */
	public static final NullBean INSTANCE = new NullBean();

	/**
	 * A null name becomes MDM_UNSPECIFIED and the oid path is [0].
	 */
	private NullBean() {
		super(0, null, null);
	}

}
