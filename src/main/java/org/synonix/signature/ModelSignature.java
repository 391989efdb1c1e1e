/*
 * Holds a model's constructs in a map keyed by name. Names starting with '_' are also recorded in
 * TMP, so removeTmpConstruct can drop them later. insert adds or replaces an entry, and update
 * changes the formula on the stored object in place.
 */
package org.synonix.signature;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** BEAN per la signature del modello */
public class ModelSignature {
	private String name;
	private Map<String,ConstructSignature> costrutti;
	/* Contiene i nomi dei costrutti temporanei "_" */
	private List<String> TMP;
	
	public ModelSignature(String name){
		costrutti = new HashMap<String, ConstructSignature>();
		TMP = new LinkedList<String>();
		this.name = name;
    }
	
	public String getName() {
    		return name;
    }
	
	public Map<String, ConstructSignature> getCostrutti() {
    		return costrutti;
    }
	
	/**
	 * Replaces the map but leaves TMP as it is, so removeTmpConstruct still targets the earlier
	 * temporary names.
	 */
	public void setCostrutti(Map<String, ConstructSignature> costrutti) {
    		this.costrutti = costrutti;
    }
	
	/**
	 * A second insert with the same name replaces the stored construct, and a temporary name is
	 * appended to TMP again.
	 */
	public void insert(ConstructSignature costrutto){
		if(costrutto.getName().startsWith("_"))
			insertTMP(costrutto);
		else
			costrutti.put(costrutto.getName(), costrutto);
    }
	
	private void insertTMP(ConstructSignature costrutto){
		costrutti.put(costrutto.getName(), costrutto);
		TMP.add(costrutto.getName());
    }
		
	/**
	 * Returns false and changes nothing when no construct has that name.
	 */
	public boolean update(String costrutto, String newFormula){	
		ConstructSignature construct = costrutti.get(costrutto);
		if(construct!=null){	
			construct.setFormula(newFormula);
			return true;
		}
		else return false;
	}
	
	@Override
	public String toString() {
    	// Lines follow the HashMap's iteration order, not insertion order.
    	String result = "";
		Collection<ConstructSignature> collection = 
			this.getCostrutti().values();	
		for(ConstructSignature cs:collection){
			result+= 
			new StringBuilder("-> ").append(cs).append("\n").toString(); 
		}
		return result;
    }
	
	public List<String> getCostruttiAsStringhe(){
		List<String> result = new LinkedList<String>();	
    	String costrutto;
		Collection<ConstructSignature> collection = 
			this.getCostrutti().values();	
		for(ConstructSignature cs:collection){
			costrutto = new StringBuilder("-> ").append(cs).toString();
			result.add(costrutto);
		}
		return result;
    }
	
	/* Rimuove i costrutti temporanei */
	public void removeTmpConstruct(){
		// Removes entries from the map only; TMP itself is not cleared.
		for(String construct:TMP)
			this.costrutti.remove(construct);
	}
}
