/*
 * Describes one generalization: a parent OOClass, its child classes wrapped in OOChild entries,
 * and a flag saying whether the generalization is total. OOSchema scans its list of these to
 * answer parent and child questions. ObjectGeneralization points back to one of them when it links
 * a parent object to a child object.
 */
package org.synonix.importexport.oo.model;

import java.util.Iterator;
import java.util.Vector;

public class OOGeneralization {
    
    private int OID;
    private String name;
    private boolean isTotal;
    private OOClass parent;
    private Vector<OOChild> childs;

    public OOGeneralization(int oid, String name, boolean isTotal, OOClass parent) {
        this.OID = oid;
        this.name = name;
        this.isTotal = isTotal;
        this.parent = parent;
        this.childs = new Vector();
    }

    public int getOID() {
        return OID;
    }

   
    public String getName() {
        return name;
    }

  

    public boolean isTotal() {
        return isTotal;
    }


    public OOClass getParent() {
        return parent;
    }


    public void addChild(OOChild child) {
        this.childs.add(child);
    }

    /**
     * Builds a new Vector on every call, so adding to or removing from the result leaves the
     * generalization unchanged.
     */
    public Vector<OOClass> getOOChilds() {
        Vector<OOClass> result = new Vector();
        for (OOChild child : childs) {
            result.add(child.getChild());
        }
        return result;
    }

    public Vector<OOChild> getChilds() {
        return childs;
    }

    /**
     * Matches with == on the class, so only the exact OOClass instance that was added is found; if
     * nothing matches, null is returned.
     */
    public OOChild getChild(OOClass ooChild) {
        for (Iterator iterator = childs.iterator(); iterator.hasNext();) {
            OOChild child = (OOChild) iterator.next();
            if (child.getChild() == ooChild)
                return child;
        }
        return null;
    }
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder("OID: ");
		// Calls parent.getName(), so the parent must be non-null before this is printed.
		sb.append(OID).append(" name:").append(name).append(" isTotal:").append(isTotal).append(" parent:").append(parent.getName());
		sb.append("\n\t");
		for (OOChild o : childs) {
			sb.append(" child:(").append(o.getOID()).append(",").append(o.getChild().getName()).append(")");
		}
		sb.append("\n");
		return sb.toString();
	}
}
