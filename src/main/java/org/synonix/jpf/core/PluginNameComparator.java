/*
 * Orders plugin extensions by their "name" parameter along a fixed ranking of twelve names, from
 * "Define Model" first to "Visualizer and Rule Debugger Tool" last, and ToolBoxFrame sorts the
 * connected Tool extensions with it before building its buttons and menu items. A chain of if
 * branches, one per ranked name in rank order, decides each pair from o1's name, and each branch
 * returns 1 exactly when o2 carries a name ranked above it. Names outside the ranking sort after
 * every ranked name, and among themselves by String.compareTo.
 */
package org.synonix.jpf.core;

import java.util.Arrays;
import java.util.Comparator;

import org.java.plugin.registry.Extension;

/**
 * Holds no state, so a fresh instance per sort works just as well as a shared one. Every check
 * reads the name parameter of o1 or o2 again rather than caching it, and being package-private the
 * class is usable only inside org.synonix.jpf.core.
 */
class PluginNameComparator implements Comparator<Extension> {
	
	/**
	 * Each branch matches o1 against one name with an exact, case-sensitive String.equals. It
	 * returns 1 only when o2 holds a name from an earlier branch, and -1 otherwise. Equal names
	 * compare as 0.
	 */
	@Override
	public int compare(Extension o1, Extension o2) {
		// I plugin vengono ordinati secondo un elenco fisso di nomi,
		// con il Define Model al primo posto e il Define Schema al secondo posto
		
			if(o1.getParameter("name").valueAsString().equals(o2.getParameter("name").valueAsString()))
					return 0;
			// Rank 1: equal names were handled just above, so any other o2, ranked or not, sorts
			// after Define Model.
			if(o1.getParameter("name").valueAsString().equals("Define Model"))
					return -1;
			// Second place: only Define Model sorts before Define Schema. An o2 with any later
			// or unknown name sorts after it.
			if(o1.getParameter("name").valueAsString().equals("Define Schema")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model"))
					return 1;
				else
					return -1;
			}
			// Rank 3. Example: o1 "Define Skolem" with o2 "Apply Schema Rules" gives -1 here. The
			// swapped pair reaches the Apply Schema Rules branch, finds Define Skolem in its list
			// and gives 1, so the two results stay opposite as a Comparator needs.
			if(o1.getParameter("name").valueAsString().equals("Define Skolem")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema"))
					return 1;
				else
					return -1;
			}	
			// Rank 4. Each later branch's o2 list grows by exactly one name, the one ranked just
			// before it, so every branch lists precisely the names that must come first.
			if(o1.getParameter("name").valueAsString().equals("Apply Schema Rules")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem"))
					return 1;
				else
					return -1;
				
			}
			// Rank 5, after the four names listed and before every other name.
			if(o1.getParameter("name").valueAsString().equals("Apply Instance Rules")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules"))
					return 1;
				else
					return -1;
				
			}
			// Rank 6, after the five names listed.
			if(o1.getParameter("name").valueAsString().equals("Define Macrorule Tool")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules") ||
						o2.getParameter("name").valueAsString().equals("Apply Instance Rules"))
					return 1;
				else
					return -1;
				
			}
			// Rank 7. The lowercase "open" matters because equals is case-sensitive, so "Open
			// Editor Datalog" would match no branch and fall through to the unranked path.
			if(o1.getParameter("name").valueAsString().equals("open Editor Datalog")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules") ||
						o2.getParameter("name").valueAsString().equals("Apply Instance Rules") ||
						o2.getParameter("name").valueAsString().equals("Define Macrorule Tool"))
					return 1;
				else
					return -1;
				
			}
			// Rank 8, matched with the lowercase "editor" exactly as written.
			if(o1.getParameter("name").valueAsString().equals("Macro Rules editor")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules") ||
						o2.getParameter("name").valueAsString().equals("Apply Instance Rules") ||
						o2.getParameter("name").valueAsString().equals("Define Macrorule Tool") ||
						o2.getParameter("name").valueAsString().equals("open Editor Datalog"))
					return 1;
				else
					return -1;
				
			}
			// Rank 9. Automatic Signature Application Tool is absent from this o2 list, so with
			// that name as o2 the result is -1 and the plain Signature tool sorts first.
			if(o1.getParameter("name").valueAsString().equals("Signature Application Tool")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules") ||
						o2.getParameter("name").valueAsString().equals("Apply Instance Rules") ||
						o2.getParameter("name").valueAsString().equals("Define Macrorule Tool") ||
						o2.getParameter("name").valueAsString().equals("open Editor Datalog") ||
						o2.getParameter("name").valueAsString().equals("Macro Rules editor"))
					return 1;
				else
					return -1;
				
			}
			// Rank 10. The full name is matched, not a prefix, so it stays distinct from Signature
			// Application Tool.
			if(o1.getParameter("name").valueAsString().equals("Automatic Signature Application Tool")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules") ||
						o2.getParameter("name").valueAsString().equals("Apply Instance Rules") ||
						o2.getParameter("name").valueAsString().equals("Define Macrorule Tool") ||
						o2.getParameter("name").valueAsString().equals("open Editor Datalog") ||
						o2.getParameter("name").valueAsString().equals("Macro Rules editor") ||
						o2.getParameter("name").valueAsString().equals("Signature Application Tool"))
					return 1;
				else
					return -1;
				
			}
			
			// Rank 11, before only the Visualizer tool among ranked names.
			if(o1.getParameter("name").valueAsString().equals("Import Export Tool")) {
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules") ||
						o2.getParameter("name").valueAsString().equals("Apply Instance Rules") ||
						o2.getParameter("name").valueAsString().equals("Define Macrorule Tool") ||
						o2.getParameter("name").valueAsString().equals("open Editor Datalog") ||
						o2.getParameter("name").valueAsString().equals("Macro Rules editor") ||
						o2.getParameter("name").valueAsString().equals("Signature Application Tool") ||
						o2.getParameter("name").valueAsString().equals("Automatic Signature Application Tool"))
					return 1;
				else
					return -1;
				
			}
			
			// To add a name at the end, add a branch before the final check, list every earlier
			// name in its o2 check, and add the name to the final check's list. Earlier branches
			// need no change, because they already return -1 for any name they do not list.
			if(o1.getParameter("name").valueAsString().equals("Visualizer and Rule Debugger Tool")) {
				// Rank 12, the last ranked name, so this check returns 1 for every other ranked o2
				// and -1 only for unranked ones.
				if(o2.getParameter("name").valueAsString().equals("Define Model") ||
						o2.getParameter("name").valueAsString().equals("Define Schema") ||
						o2.getParameter("name").valueAsString().equals("Define Skolem") ||
						o2.getParameter("name").valueAsString().equals("Apply Schema Rules") ||
						o2.getParameter("name").valueAsString().equals("Apply Instance Rules") ||
						o2.getParameter("name").valueAsString().equals("Define Macrorule Tool") ||
						o2.getParameter("name").valueAsString().equals("open Editor Datalog") ||
						o2.getParameter("name").valueAsString().equals("Macro Rules editor") ||
						o2.getParameter("name").valueAsString().equals("Signature Application Tool") ||
						o2.getParameter("name").valueAsString().equals("Automatic Signature Application Tool") ||
						o2.getParameter("name").valueAsString().equals("Import Export Tool"))
					return 1;
				else
					return -1;
				
			}
			
			// An o1 whose name matches no branch compares as greater than any listed o2; two
			// unlisted names compare by their text.
			if(Arrays.asList("Define Model", "Define Schema", "Define Skolem", "Apply Schema Rules",
					"Apply Instance Rules", "Define Macrorule Tool", "open Editor Datalog",
					"Macro Rules editor", "Signature Application Tool",
					"Automatic Signature Application Tool", "Import Export Tool",
					"Visualizer and Rule Debugger Tool").contains(o2.getParameter("name").valueAsString()))
				return 1;
			// Both names are unranked here, so compareTo orders them by UTF-16 code units,
			// case-sensitively: "Zoom" sorts before "align" because 'Z' (90) is below 'a' (97).
			return o1.getParameter("name").valueAsString().compareTo(o2.getParameter("name").valueAsString());
	}	
}
