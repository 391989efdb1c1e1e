/*
 * Callable that translates one RegolaDatalog into a Regola, so that translations can run on an
 * executor.
 */
package org.synonix.regole.utilities;

import java.util.concurrent.Callable;

import org.synonix.regole.Regola;
import org.synonix.regole.RegolaDatalog;

public class SimpleTranslator implements Callable<Regola> {
	
	private RegolaDatalog regolaDatalog;
	/**
	 * False runs both steps (traduciInSQLAlto then traduciSqlBasso); true stops after the first
	 * step.
	 */
	private boolean traduciA;
	
	public SimpleTranslator(RegolaDatalog rd, boolean traduciA){
		this.regolaDatalog = rd;
		this.traduciA = traduciA;
	}

	@Override
	public Regola call() throws Exception {
		return this.traduci();
	}
	
	private Regola traduci(){
		Regola rb = null;
		try {
			if(!traduciA)
				rb = regolaDatalog.traduciInSQLAlto().traduciSqlBasso();
			else
				rb = regolaDatalog.traduciInSQLAlto();
			
		} catch (Exception e) {
			// Any failure is printed to stderr, and the method returns null instead of throwing.
			System.err.print("Translation Error: ");
			e.printStackTrace();			
		}
		return rb;
	}

}
