/*
 * Holds a single process-wide copy of the macro-rule signatures, both as a list and as a map keyed
 * by name. Callers fill it through the setters. Both fields start as null, and null is the signal
 * callers test to decide whether a load is still needed.
 */
package org.synonix.signature.application.macroruleapplication;

import java.util.List;
import java.util.Map;

import org.synonix.signature.MacroRuleSignature;

public class NaiveCacheMacroRuleSignature {

	
	private List<MacroRuleSignature> regole = null;
	private Map<String, MacroRuleSignature> mapRegole = null;
	private static NaiveCacheMacroRuleSignature instance = null;
	
	public static NaiveCacheMacroRuleSignature getInstance(){
		if(instance == null)
			instance = new NaiveCacheMacroRuleSignature();
		return instance;
	}

	public List<MacroRuleSignature> getRegole() {
		return regole;
	}

	public void setRegole(List<MacroRuleSignature> regole) {
		this.regole = regole;
	}

	public Map<String, MacroRuleSignature> getMapRegole() {
		return mapRegole;
	}

	public void setMapRegole(Map<String, MacroRuleSignature> mapRegole) {
		this.mapRegole = mapRegole;
	}
	
	/**
	 * Needs setMapRegole to have run first; while mapRegole is still null this lookup throws
	 * NullPointerException.
	 */
	public MacroRuleSignature getRegola(String name){
		return mapRegole.get(name);
	}
	
}
