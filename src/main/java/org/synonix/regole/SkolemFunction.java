/*
 * Describes a Skolem function: the table and OID column it fills, its name and its argument names
 * in order. getFunzionePerIstanza derives the instance counterpart with the "i_" prefix and the
 * renamed OID argument. toString prints the function as a call.
 */
package org.synonix.regole;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.synonix.regole.utilities.CollectionFormatter;

public class SkolemFunction {
	
	public final static String INSTANCE_PREFIX = "i_";

	//contiene il nome della tabella che dovrà essere inserita
	private String targetTable;
	//contiene la colonna della tabella destinazione dove inserira l'id
	//della skolem function
	private String targetOID; //sarà l'oid della table destinazione
	//è il nome della skolem function
	private String skolemFunctionName;
	private List<String> argomenti;
	/**
	 * getTagetTable always appends this suffix, so a target table T is reported as T_SK, and the
	 * instance variant as i_T_SK.
	 */
	private final String SKOLEM_SUFFIX = "_SK";
	private boolean isInstance;
	
	public SkolemFunction(String targetTable, String targetOID,
			String functionName){
		this.targetTable = targetTable;
		this.targetOID = targetOID;
		this.skolemFunctionName = functionName;
		this.argomenti = new LinkedList<String>();
		this.isInstance = false;
	}
	
	public String getTagetTable(){
		return targetTable+SKOLEM_SUFFIX;
	}
	
	public void setTargetTable(String targetTable){
		this.targetTable = targetTable;
	}
	
	public String getTargetOID(){
		return this.targetOID;
	}
	
	public void setTargetOID(String targetOID){
		this.targetOID = targetOID;
	}
	/**
	 * restituisce il nome della skolem function
	 */
	public String getSkolemFunctionName(){
		return this.skolemFunctionName;
	}
	
	public void setSkolemFunctionName(String functionName){
		this.skolemFunctionName = functionName;
	}
	
	public void addArgumentName(String argumentName){
		this.argomenti.add(argumentName);
	}
	
	public List<String> getArgomenti(){
		return this.argomenti;
	}
	
	public boolean isInstance(){
		return this.isInstance;
	}
	
	public void setIsInstance(boolean isInstance){
		this.isInstance = isInstance;
	}
	
	/**
	 * Example: target T, name f and arguments [SCHEMEOID, a] give target i_T, name i_f and
	 * arguments [INSTANCEOID, a], with the same OID column. The renaming matches only the exact,
	 * case-sensitive text SCHEMEOID.
	 */
	public SkolemFunction getFunzionePerIstanza(){
		SkolemFunction skfn = new SkolemFunction(INSTANCE_PREFIX+targetTable,
				getTargetOID(), INSTANCE_PREFIX+getSkolemFunctionName());
		skfn.setIsInstance(true);
		
		String argomento = null;
		Iterator<String> it = this.argomenti.iterator();
		
		while(it.hasNext()){
			argomento = it.next();
			
			if(argomento.equals("SCHEMEOID")){
				argomento = "INSTANCEOID";
			}
			
			skfn.addArgumentName(argomento);
		}
		
		return skfn;
	}
	
	/**
	 * Prints the function name followed by the argument names, in order, inside parentheses,
	 * joined by CollectionFormatter's default separator.
	 */
	@Override
	public String toString(){
		StringBuffer funzione = new StringBuffer();
		funzione.append(getSkolemFunctionName()+"("+
				CollectionFormatter.getInstance().getSequenzaComponenti(
						getArgomenti())+")");
		
		return funzione.toString();
	}
	
}
