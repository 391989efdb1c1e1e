/*
 * Builds and splits constraint strings: analizeBonds breaks a formula into its " OR "
 * alternatives, while createBond and createSignature append a property to a constraint with AND,
 * optionally negated.
 */
package org.synonix.jpf.defineModel.utility;

import java.util.LinkedList;
import java.util.List;

import org.synonix.signature.util.ToolFormuleAsStringhe;

public class BondHandler {

private static BondHandler instance = null;
	
	public BondHandler(){
		
	}
	
	public static BondHandler getInstance(){
		if(instance==null){
			instance = new BondHandler();
		}
		return(instance);
	}
	
	public List<String> analizeBonds(String bond){
		
		String vincolo = ToolFormuleAsStringhe.removeAllParenthesis(bond);
		List<String> vincoli = new LinkedList<String>();
		// Splits only on the exact, case-sensitive " OR " with spaces, and +4 skips it: "A OR B OR
		// C" yields [A, B, C], and text with no OR yields a one-element list.
		int subStringIndex = vincolo.indexOf(" OR ");
		while(subStringIndex != -1){
			String attuale = vincolo.substring(0, subStringIndex);
			vincoli.add(attuale);
			vincolo = vincolo.substring(subStringIndex+4);			
			subStringIndex = vincolo.indexOf(" OR ");			
		}
		vincoli.add(vincolo);
		return(vincoli);
		
	}
	
	public String createBond(String baseBond,String property,String childBond){
		
		String bond;
		// A childBond containing "free" returns baseBond unchanged. For base "A", property "P" and
		// child "false" the result is "(A AND (NOT P))"; a null, empty or "true" base gives just
		// the property.
		if(!(childBond.contains("free"))){
			if(childBond.contains("false")){
				property = "(NOT "+property+")";
			}
			if(baseBond==null || baseBond.length()==0 || baseBond.equalsIgnoreCase("true")){
				bond=property;
			}else{
				bond = "("+baseBond+" AND "+ property+")";
			}
		}else{
			return(baseBond);
		}
		return(bond);
	}
	
	public String createSignature(String baseSign,String propertySign,String childBond,String reference){
		String bond;
		if(!(childBond.contains("free"))){
			if(childBond.contains("false")){
				propertySign = "(NOT "+reference+"."+propertySign+")";
			}else{
				// Same rules as createBond, but prefixed by reference: reference "r" and sign "p"
				// give "r.p".
				propertySign = reference+"."+propertySign;
			}
			if(baseSign==null || baseSign.length()==0 || baseSign.equalsIgnoreCase("true")){
				bond=propertySign;
			}else{
				bond = "("+baseSign+" AND "+ propertySign+")";
			}
		}else{
			return(baseSign);
		}
		return(bond);
	}
}
