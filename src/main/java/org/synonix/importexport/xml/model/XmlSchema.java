/*
 * Aggregates a schema: its top-level elements, the foreign keys between complex elements, and the
 * data instances, each kept in insertion order in its own vector. The getters hand out the live
 * vectors. Foreign keys are found by a linear scan, either by OID or by source element identity,
 * and toString prints the elements, then the keys, then the instances.
 */
package org.synonix.importexport.xml.model;

import java.util.Iterator;
import java.util.Vector;

import org.synonix.importexport.utilities.Schema;

/**
 * The main wrapper of the xml schema
 * 
 */
public class XmlSchema extends Schema {

	private Vector<Element> topElements;
	
	private Vector<ForeignKey> foreignKeys;
	
	private Vector<InstanceElement> instances;
	
	public XmlSchema(int OID, String name) {
		super(OID, name);
		this.topElements = new Vector<Element>();
		this.foreignKeys = new Vector<ForeignKey>();
		this.instances = new Vector<InstanceElement>();
	}
	
	public void addForeignKey(ForeignKey fk) {
		foreignKeys.add(fk);
	}
	
	public void addElement(Element e) {
		topElements.add(e);
	}
	
	public Vector<Element> getTopElements() {
		return topElements;
	}
	
	public void addInstance(InstanceElement e) {
		instances.add(e);
	}
	
	public Vector<InstanceElement> getInstances() {
		return instances;
	}
	
	public ForeignKey getForeignKeyByOID(int OID){
		Iterator<ForeignKey> iterator = foreignKeys.iterator();
		while( iterator.hasNext() ){
			ForeignKey fk = iterator.next();
			// Returns the first key with this OID, or null; since every unnumbered key carries -1,
			// asking for -1 returns the earliest unnumbered one.
			if( fk.getOID()==OID ){
				return fk;
			}
				
		}
		return null;
	}
	
	public Vector<ForeignKey> getFk(ComplexElement e){
		Vector<ForeignKey> fks = new Vector<ForeignKey>();
		for(ForeignKey fk : foreignKeys ){
			// Compares by reference rather than by name, so only the same ComplexElement object
			// matches; an empty vector means no keys start from that element.
			if( fk.getFrom()==e )
				fks.add(fk);
		}
		return fks;
	}
	
	public Vector<ForeignKey> getForeignKeys(){
		return foreignKeys;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append("\n");
		for(Element e : topElements) {
			sb.append(e.toString());
			sb.append("\n");
		}
		for(ForeignKey fk : foreignKeys) {
			sb.append(fk.toString());
			sb.append("\n");
		}
		for(InstanceElement instance : instances) {
			sb.append(instance.toString());
			sb.append("\n");
		}
		return sb.toString();
	}

}
