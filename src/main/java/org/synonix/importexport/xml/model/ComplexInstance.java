/*
 * Holds a data instance of a complex schema element together with the child instances added to it,
 * in insertion order, and prints them as an indented tree.
 */
package org.synonix.importexport.xml.model;

import java.util.Vector;

/**
 * Istanza ad un elemento complesso
 *
 */
public class ComplexInstance extends InstanceElement {

	private Vector<InstanceElement> instances;
	
	public ComplexInstance( int OID, Element e ){
		super(OID,e);
		instances = new Vector<InstanceElement>();
	}
	
	public ComplexInstance( Element e ){
		super(e);
		instances = new Vector<InstanceElement>();
	}
	
	public void addInstance( InstanceElement e ){
		instances.add(e);
	}
	
	public Vector<InstanceElement> getInstances(){
		return instances;
	}
	
	/**
	 * Prints each child with one more tab than this node, so nested instances indent by depth, and
	 * a blank line closes the block.
	 */
	public String getRepresentation(String base){
		StringBuilder sb = new StringBuilder(base);
		sb.append("ComplexInstance :");
		if( OID!=-1 )
			sb.append(OID);
		sb.append(" Elemento :");
		sb.append(schemaElement.getName());
		sb.append("\n");
		for(InstanceElement element : instances){
			sb.append(element.getRepresentation(base+"\t"));
			sb.append("\n");
		}
		sb.append("\n");
		return sb.toString();
	}
	
	public String toString(){
		return getRepresentation("");
	}

}
