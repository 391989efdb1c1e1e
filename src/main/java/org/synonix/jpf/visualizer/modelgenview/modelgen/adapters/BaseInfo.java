/*
 * Root of every node in the structure tree: each node has a parent, an ordered set of children, an
 * optional wrapped real subject, an OID and a name. On construction a node computes a sid from its
 * parent's sid, its OID and its type ordinal, adds itself to its parent's children, and, unless
 * saving is disabled, registers itself in one static BaseInfoDatabase shared by all nodes.
 * Equality, hashing and lookups in that database rely on the sid. Ordering is by type, then OID,
 * then sid.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.AbstractConstructFlyweightFactory;

public abstract class BaseInfo<T extends BaseInfo<T>> implements Serializable, Comparable<BaseInfo<T>> {

	public static final String EMPTY_NAME = "(blankValue)";
	private static final long serialVersionUID = 1L;

	protected transient T parent = null;
	/**
	 * A TreeSet, so children are ordered and de-duplicated through compareTo rather than equals.
	 */
	protected transient SortedSet<T> childrens = new TreeSet<T>();
	protected transient Object realSubject = null;

	private transient int oid;
	/**
	 * The only non-transient field, and the key under which the node is registered.
	 */
	private String sid;
	protected transient String name;

	private static BaseInfoDatabase database = new BaseInfoDatabase();
	/**
	 * Static and global: while it is false, no new node of any kind is registered.
	 */
	private static boolean saveDatabaseEnabled = true;

	public abstract TypeID getTypeId();
	public abstract String getTypeString();

	/**
	 * Drops the old registry, builds an empty one, re-enables saving and resets the flyweight
	 * factory's working instance.
	 */
	public static void setNewDatabase()
	{
		BaseInfo.database = null;
		System.gc();
		BaseInfo.database = new BaseInfoDatabase();
		BaseInfo.saveDatabaseEnabled = true;
		
		AbstractConstructFlyweightFactory.createNewWorkingInstance();
	}

	public static BaseInfoDatabase getDatabase() {
		return database;
	}

	/**
	 * Puts back a database taken with getDatabase (the rule debugger builds on its clone meanwhile).
	 */
	public static void setDatabase(BaseInfoDatabase database) {
		BaseInfo.database = database;
	}

	public static void setSaveDatabaseEnabled(boolean saveDatabaseEnabled) {
		BaseInfo.saveDatabaseEnabled = saveDatabaseEnabled;
	}

	/**
	 * The copy is a new map holding the same node objects; null is returned only if cloning fails.
	 */
	public static BaseInfoDatabase getDatabaseImage() {
		BaseInfoDatabase result = null;
		
		try {
			result = (BaseInfoDatabase) database.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public BaseInfo(T parent, Object real, int oid, String name) {

		// Real subjects must be plain beans, never other nodes; this is checked only with
		// assertions enabled.
		assert !(real instanceof BaseInfo);
		
		this.oid = oid;
		this.name = name;

		// An empty name becomes "(blankValue)", while a null name stays null.
		if ((this.name != null) && (this.name.isEmpty())) {
			this.name = EMPTY_NAME;
		}

		this.parent = parent;
		this.realSubject = real;
		// Needs the parent's sid, so a parent must be fully constructed before its children;
		// getTypeId is called here before subclass fields are set.
		this.sid = createSid(this);

		if (parent != null) {
			this.parent.childrens.add((T) this);
		}

		if (saveDatabaseEnabled) {
			// Uses map put, so a node with an existing sid replaces the earlier entry.
			database.add(this);
		}
	}

	public BaseInfo(T parent, int oid, String name) {
		this(parent, null, oid, name);
	}

	/**
	 * Example: under a parent with sid "3[0]", a construct with OID 7 and type ordinal 3 gets
	 * "3[0]_7[3]"; a root with OID 3 gets just "3[0]".
	 */
	private static String createSid(BaseInfo<?> info) {
		String result = "";
		BaseInfo<?> actualInfo = info;
		if (actualInfo.parent != null) {
			result += ((BaseInfo<?>) actualInfo.parent).sid + "_";
		}
		result += actualInfo.oid + "[" + actualInfo.getTypeId().ordinal()
				+ "]";
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		
		if (obj != null && obj instanceof BaseInfo<?>)
		{
			BaseInfo<?> otherInfo = (BaseInfo<?>) obj;
			// Two distinct objects with the same OID, type and parent sid count as equal.
			result = this.sid.equals(otherInfo.sid);
		}
		else
		{
			result = false;
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		return sid.hashCode();
	}

	public T getParent() {
		return parent;
	}

	public final int getOID() {
		return oid;
	}

	public final String getName() {
		return name;
	}
	
	public final String getDebugName() {
		String name = this.name;
		
		if (getTypeString() == "Scheme")
			name = "Schema " + getOID();
		else if (getTypeString() == "Instance")
			name = "Istanza " + getOID();
		
		return name;
	}
	
	public synchronized SortedSet<T> getChildrens() throws Exception {
		return childrens;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Ritorna stringa del tipo "NOME (OID)"
 	 * @return
	 */
	public String getDescription() {
		return getName() + " (" + getOID() + ")";
	}
	
	/**
	 * Ritorna la radice della catena dei parent
	 * @return
	 */
	public BaseInfo<T> getRootBaseInfo() {
		return getRootBaseInfo(this);
	}

	/**
	 * Walks parent links recursively until it reaches a node with no parent.
	 */
	private BaseInfo<T> getRootBaseInfo(BaseInfo<T> c) {
		BaseInfo<T> parent = c.getParent();
		if (parent == null) {
			return c;
		} else {
			return getRootBaseInfo(parent);
		}
	}

	/**
	 * Il SID identifica univocamente un oggetto.
	 * @return il sid dell'oggetto
	 */
	public String getSid() {
		return sid;
	}

	public Object getRealSubject() {
		return realSubject;
	}
	
	@Override
	public int compareTo(BaseInfo<T> b)
	{
		int resultCompare;
		boolean areDifferentTypes;
		boolean maybeAreDifferentTypes;
		
		if (this == b)
		{
			resultCompare = 0;
		}
		else
		{
			areDifferentTypes = this.getTypeId() != b.getTypeId();
			maybeAreDifferentTypes = this.sid.equals(b.sid);
			
			if (areDifferentTypes || maybeAreDifferentTypes)
			{
				// tipi diversi o stesso sid: l'oggetto corrente risulta sempre maggiore
				resultCompare = 1;
			}
			else
			{
				resultCompare = this.getOID() - b.getOID();
				
				if (resultCompare == 0)
				{
					resultCompare = this.sid.compareTo(b.sid);
				}
			}
		}
		
		return resultCompare;
	}

	/**
	 * Each subclass states which structure it belongs to; ProxyBaseInfo uses this to decide which
	 * children to load.
	 */
	public abstract MultiDirectionAbstractStructure getStructure();

}
