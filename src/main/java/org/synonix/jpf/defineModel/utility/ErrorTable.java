package org.synonix.jpf.defineModel.utility;

import java.util.LinkedList;
import java.util.List;

public class ErrorTable {
	
	/**
	 * The table that contains errors
	 */
	private List<String> errors = null;
	
	/**
	 * Base constructor of the table
	 */
	public ErrorTable(){
		errors = new LinkedList<String>();
	}
	
	/**
	 * @return true if the error is empty; false otherwise
	 */
	public boolean isEmpty(){
		return(errors.isEmpty());
	}
	
	/**
	 * Method to insert an error in the table
	 * 
	 * @param err
	 * @return
	 */
	public boolean addError(String err){
		// Duplicates are kept, and every entry keeps its insertion order.
		return(errors.add(err));
	}

	/**
	 * Method to get a string the describes the table
	 */
	@Override
	public String toString(){
		// Each error becomes one line "- err\n". An empty table gives "".
		String ris="";
		for(String err:errors){
			ris=ris.concat("- "+err+"\n");
		}
		return(ris);
	}
}
