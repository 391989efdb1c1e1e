/*
 * Describes an XML Schema identity constraint by name, selector path and field paths, with a refer
 * name that stays null when the two-argument constructor is used. Field paths are kept as strings
 * in fields, while the resolved SimpleElements go into a separate list. The two lists are filled
 * by separate calls, and the ComplexElement context node is set afterwards through setContextNode.
 */
package org.synonix.importexport.xml.model;

import java.util.Iterator;
import java.util.Vector;

public class Key {
	
	private String name;
	
	private String refer;
	
	private String selector;
	
	private Vector<String> fields;
	
	private Vector<SimpleElement> fieldNode;

	private ComplexElement contextNode;
	
	public Key(String name, String selector){
		this.name=name;
		this.selector=selector;
		this.fields = new Vector<String>();
		this.fieldNode = new Vector<SimpleElement>();
	}
	
	public Key(String name, String selector, String refer ){
		this.name=name;
		this.selector=selector;
		this.refer=refer;
		this.fields = new Vector<String>();
		this.fieldNode = new Vector<SimpleElement>();
	}
	
	public void addField(String field){
		fields.add(field);
	}
	
	public void addFieldNode(SimpleElement field) {
		fieldNode.add(field);
	}
	
	public ComplexElement getContextNode() {
		return contextNode;
	}

	public void setContextNode(ComplexElement contextNode) {
		this.contextNode = contextNode;
	}

	public Vector<String> getFields(){
		return fields;
	}


	public String getName(){
		return name;
	}

	public String getRefer(){
		return refer;
	}
	
	public String getSelector(){
		return selector;
	}
	
	public Vector<SimpleElement> getFieldNodes(){
		return fieldNode;	
	}
	
	/**
	 * restituisce un nodo riferito a uno dei campi della chiave
	 * @param name
	 * @return
	 */
	public SimpleElement getFieldNodeByName(String name){
		// Scans the list in order and returns the first field node whose name equals the argument,
		// or null if none matches; when names repeat, later nodes are never returned.
		Iterator<SimpleElement> iterator = fieldNode.iterator();
		while( iterator.hasNext() ){
			SimpleElement simple = iterator.next();
			if( simple.getName().equals(name) ){
				return simple;
			}
		}
		return null;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder("chiave: ");
		sb.append(name);
		if( refer!=null ){
			sb.append(" refer: ");
			sb.append(refer);
		}
		sb.append(" selector: ");
		sb.append(selector);
		sb.append("\n");
		// Prints all fields on one line, each preceded by a tab; for example, fields a and b
		// produce a tab, then a, then a tab, then b.
		for(String s : fields){
			sb.append("\t");
			sb.append(s);
		}
		sb.append("\n");
		return sb.toString();
	}
	
}
