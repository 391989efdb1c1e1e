/*
 * Links each bean to a meta info bean and derives an oid path from that chain: the bean's own oid,
 * then the oid of each non-root ancestor. Equals, hashCode and compareTo all rest on that path
 * plus the name, so the path is rebuilt on every oid or meta info change.
 */
package org.synonix.commons.beans;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractBean<T extends AbstractBean<?>> implements
		Comparable<AbstractBean<T>> {

	public static final String MDM_UNSPECIFIED = "(MDM_UNSPECIFIED)";

	protected int oid;
	protected String name;
	private T metaInfo;
	private List<Integer> oidPath;

	public AbstractBean(int oid, String name) {
		this(oid, name, null);
	}
	
	public AbstractBean(int oid, String name, T metaInfo) {
		 /*
		  * Setting oid and metainfo also rebuilds the oidPath attribute.
		  */
		setOID(oid);
		setName(name);
		// setMetaInfo is overridable and runs here, so an override executes before the subclass's
		// field initializers; setOID above built the path with no meta info yet, and this call
		// rebuilds it.
		setMetaInfo(metaInfo);
	}
	
	public void setMetaInfo(T metaInfo) {
		this.metaInfo = metaInfo;
		buildOidPath();
	}
	
	private void buildOidPath() {
		// build the oid path
		oidPath = new LinkedList<Integer>();
		oidPath.add(getOID());
		AbstractBean tmp = metaInfo;
		
		if (tmp == null) // the oid path is [oid]
			return;
		
		// The root (whose meta info is null) is left out: a bean of oid 2 whose meta has oid 1 and
		// whose root grandmeta has oid 0 gets [2, 1].
		while(!tmp.isRoot()) {
			oidPath.add(tmp.getOID());	
			tmp = tmp.getMetaInfo();
		}
	}
	
	public final String getName() {
		return name;
	}
	
	/**
	 * Null becomes the placeholder, so name is never null, which equals, hashCode and compareTo
	 * rely on.
	 */
	public final void setName(String name) {
		if(name != null)
			this.name = name;
		else
			this.name = MDM_UNSPECIFIED;
	}
	
	public final int getOID() {
		return oid;
	}
	
	public final void setOID(int oid) {
		this.oid = oid;
		buildOidPath();
	}
	
	public boolean isRoot() {
		if( getMetaInfo() == null )
			return true;
		else return false;
	}
	
	public final T getMetaInfo() {
		return metaInfo;
	}
	
	public String toString() {
		return name;
	}
	
	@Override
	public final int compareTo(AbstractBean<T> other) {
		/*
		 * Orders by the oid path element by element, then by path length, then by name.
		 */
		Iterator<Integer> a = oidPath.iterator();
		Iterator<Integer> b = other.oidPath.iterator();
		while (a.hasNext() && b.hasNext()) {
			int c = a.next().compareTo(b.next());
			if (c != 0) return c;
		}
		// A path that is a prefix of the other sorts first, e.g. [2] before [2, 1].
		if (a.hasNext() != b.hasNext()) return a.hasNext() ? 1 : -1;
		return name.compareTo(other.name);
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj instanceof AbstractBean) {
			AbstractBean bean = (AbstractBean) obj;
			if(oidPath.equals(bean.oidPath) && name.equals(bean.name))
				return true;
			else
				return false;
		} else
			return false;
		
	}
	
	@Override
	public final int hashCode() {
		return oidPath.hashCode() + name.hashCode();
	}

}
