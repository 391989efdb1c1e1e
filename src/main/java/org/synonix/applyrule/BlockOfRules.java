/*
 * Holds an ordered list of rules, simple rules or nested blocks, that RuleApplicator reruns until
 * a pass changes nothing.
 */
package org.synonix.applyrule;

import java.util.LinkedList;

public class BlockOfRules implements Rule {

	private LinkedList<Rule> items = new LinkedList<Rule>();

	public BlockOfRules() {
		super();
	}

	public LinkedList<Rule> getItems() {
		return items;
	}
	
	public void addRule(Rule rule){
		items.add(rule);
	}

}
