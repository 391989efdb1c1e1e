/*
 * Translates a list of rules in parallel by submitting one SimpleTranslator per rule to a
 * 50-thread pool. It then gathers the results in submission order.
 */
package org.synonix.regole.utilities;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.synonix.regole.Regola;
import org.synonix.regole.RegolaDatalog;

public class TranslatorWorker {
	
	public List<Regola> traduci(List<RegolaDatalog> regola, boolean traduciA){
		List<Future<Regola>> listfrb = new LinkedList<Future<Regola>>();
		
		/*
		 * Le regole vengono tradotte in parallelo; l'ordine dei risultati
		 * segue quello delle regole in ingresso.
		 */
		ExecutorService es = Executors.newFixedThreadPool(50);
		List<Regola> a = new LinkedList<Regola>();
		
		for(RegolaDatalog rd: regola){
			listfrb.add(es.submit(new SimpleTranslator(rd, traduciA)));
		}
		// Refuses new submissions, but tasks already queued still run to completion.
		es.shutdown();
		for(Future<Regola> flb: listfrb){
			try {
				// get() blocks on each future in input order; a failing future is skipped, so the
				// result list can be shorter than the input.
				a.add(flb.get());
			} catch (Exception e) {
				System.out.println("Execution error");			}
		}
		
		return a;
	}

}
