package org.synonix.applyrule;

public interface Rule {
	// common type of the items of a MacroRule or a BlockOfRules (SimpleRule or BlockOfRules)
}
