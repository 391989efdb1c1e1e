/*
 * Links an instance of a parent class to the instance of a child class that corresponds to it, and
 * records the generalization and the OOChild entry that join the two classes. OOSchema stores
 * these links and prints them after the class hierarchy.
 */
package org.synonix.importexport.oo.model;

public class ObjectGeneralization {
    
    private OOGeneralization generalization;
    private OOChild child;
    private OOObject parentObject;
    private OOObject childObject;

    public ObjectGeneralization(OOGeneralization generalization, OOChild child, OOObject parentObject, OOObject childObject) {
        this.generalization = generalization;
        this.child = child;
        this.parentObject = parentObject;
        this.childObject = childObject;
    }
   
    public OOChild getChild() {
        return child;
    }

    public OOObject getChildObject() {
        return childObject;
    }

    public OOGeneralization getGeneralization() {
        return generalization;
    }

    public OOObject getParentObject() {
        return parentObject;
    }
    
     
    	@Override
	public String toString(){
            // Reads names and OIDs through all four fields, so each of them must be non-null when
            // this is printed.
            return "\tGen: "+generalization.getName()+" child: "+child.getChild().getName()+" OID parent: "+parentObject.getObjectOID()+" OID child: "+childObject.getObjectOID();
        }
}
