/*
 * Describes a named link from the owning OOClass to a target class, classTo, and whether the link
 * may be left empty. OOSchema.generateHierachy places a class only after every reference target is
 * placed, and ReferenceComponent refers to a Reference for each link at the instance level.
 */
package org.synonix.importexport.oo.model;

public class Reference {

    private int oid;
    private String name;
    private boolean isNullable;
    private OOClass classTo;

    public Reference(int oid, String name, boolean isNullable, OOClass classTo) {
        this.oid = oid;
        this.name = name;
        this.isNullable = isNullable;
        this.classTo = classTo;
    }

    public OOClass getClassTo() {
        return classTo;
    }

    public String getName() {
        return name;
    }

    public int getOid() {
        return oid;
    }

    public boolean isNullable() {
        return isNullable;
    }

	public String toString(){
		StringBuilder sb = new StringBuilder("oid: ");
		// Calls classTo.getName(), so a Reference with a null target cannot be printed.
		sb.append(oid).append(" name: ").append(name).append(" isNullable: ").append(isNullable).append(" references Class: ").append(classTo.getName());
		return sb.toString();
	}
}
