/*
 * Top-level container for the result of reading a macrorule file: an ordered list of rules that
 * RuleApplicator runs once each, in order, plus a file name.
 */
package org.synonix.applyrule;

import java.util.LinkedList;

public class MacroRule {

	private LinkedList<Rule> items = null;
	private String filename = null;
	
	public MacroRule(){
		items = new LinkedList<Rule>();
	}

	public LinkedList<Rule> getItems() {
		return items;
	}
	
	public void addRule(Rule rule){
		items.add(rule);
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
}
