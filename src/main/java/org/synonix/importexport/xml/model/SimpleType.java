package org.synonix.importexport.xml.model;

/**
 * Simple Type wrapper: nome del simpleType (vuoto se anonimo) e tipo di ModelGen
 * (string, integer, double, boolean) della sua restrizione.
 */
public class SimpleType {

	private String name;
	
	private String type;
	
	public SimpleType(String name, String type){
		this.name=name;
		this.type=type;
	}
	
	public String getName(){
		return name;
	}
	
	public String getType(){
		return type;
	}
}
