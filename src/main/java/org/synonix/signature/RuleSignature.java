package org.synonix.signature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.synonix.regole.Argomento;
import org.synonix.regole.ArgomentoEtichettato;
import org.synonix.regole.Letterale;
import org.synonix.regole.RegolaDatalog;
import org.synonix.signature.util.ToolTableaux;

/** BEAN per la Signature della Regola **/
public class RuleSignature {
	/* Calcolata in modo lazy */
	private ConstructSignature head; 
	/* Calcolato in modo lazy */
	private List<ConstructSignature> body;
	private RegolaDatalog regola;	
	/**
	 * dicopia holds idDiCopia's result; flagdicopia records that it has been computed.
	 */
	private boolean dicopia;
	private boolean flagdicopia = false;
	 /** Chiave: attributo del corpo (costrutto.attributo), valore: attributo
	  * della testa (costrutto.attributo) che assume lo stesso valore. */
	private Map<String,String> map;
	
	/**
	 * costruttore.
	 * @param regola RegolaDatalog.
	 **/
	public RuleSignature(RegolaDatalog regola) {
		body = new ArrayList<ConstructSignature>();
		this.map = new HashMap<String, String>();
		this.regola = regola;
	}
	
	
	
	/**
	 * Built on the first call and cached. The first three characters of the predicate name are
	 * dropped; a shorter name throws.
	 */
	public ConstructSignature getHead() {
		if (head == null) {
			Letterale l = regola.getTesta();
			String nomeLetterale = l.getPredicateName();
			nomeLetterale = nomeLetterale.substring(3);// Tolgo il prefisso
			ConstructSignature testa = new ConstructSignature(nomeLetterale);
			List<ArgomentoEtichettato> args = l.getListaArgomentiEtichettati();
			String attributo;
			Argomento argomento;
			String valoreArgomento;
			String formula = "";
			// A true value adds "L.attr" and a false value adds "(NOT L.attr)", joined with AND
			// and nested from the left; other values are skipped. E.g. a=true, b=false, c=true on
			// literal L give "((L.a AND (NOT L.b)) AND L.c)".
			for (ArgomentoEtichettato arg : args) {
				attributo = arg.getAttributo();
				attributo = new StringBuilder().append( nomeLetterale ).append( "." ).append( attributo ).toString();
				argomento = arg.getArgomento();
				valoreArgomento = argomento.getValore();
				if (valoreArgomento != null) {
					if (valoreArgomento.equalsIgnoreCase("true")) {
						if (formula.length() == 0) {
							formula = new StringBuilder().append( formula ).append( attributo ).toString();
						} else
							formula = new StringBuilder().append( "(" ).append( formula ).append( " AND " )
									.append( attributo ).append( ")" ).toString();
					} else if (valoreArgomento.equalsIgnoreCase("false")) {
						if (formula.length() == 0) {
							formula = new StringBuilder().append( formula ).append( "(NOT " ).append( attributo )
									.append( ")" ).toString();
						} else {
							formula = new StringBuilder().append( "(" ).append( formula ).append( " AND (NOT " )
									.append( attributo ).append( ")" ).append( ")" ).toString();
						}
					}
				}
			}
			// With no true or false argument there is no constraint, written as "true".
			if (formula.equals(""))
				formula = "true";
			testa.setFormula(formula);
			head = testa;
		}
		return head;
	}
	
	public List<ConstructSignature> getBody() {
		// Emptiness marks "not yet computed", so a rule with no body literals is rescanned on
		// every call and still gives an empty list.
		if (body.size() == 0){ /*Dico lazy perché questo controllo lo faccio qui*/
			List<Letterale> corpo = this.regola.getBody();
			ConstructSignature tmp = null;
			String attributo;
			Argomento argomento;
			String valoreArgomento;
			String formula;
			// Same formula building as getHead, with one ConstructSignature per body literal in
			// body order; repeated construct names give separate entries.
			for(Letterale l:corpo){
					String nomeLetterale = l.getPredicateName();
					nomeLetterale = nomeLetterale.substring(3);// Tolgo il prefisso
					
					tmp = new ConstructSignature(nomeLetterale);
					
					List<ArgomentoEtichettato> args = l.getListaArgomentiEtichettati();
					formula = "";
					for(ArgomentoEtichettato arg:args){
						attributo = arg.getAttributo();
						attributo = new StringBuilder().append( nomeLetterale ).append( "." ).append( attributo ).toString();
						argomento = arg.getArgomento();
						valoreArgomento = argomento.getValore();
						if(valoreArgomento!=null){
							if(valoreArgomento.equalsIgnoreCase("true")){
								if(formula.length()==0)
									formula = new StringBuilder().append( formula ).append( attributo ).toString();
								else
									formula = new StringBuilder().append( "(" ).append( formula ).append( " AND " )
											.append( attributo ).append( ")" ).toString();
											
							}
							else if(valoreArgomento.equalsIgnoreCase("false")){
								if(formula.length()==0) 
									formula = new StringBuilder().append( formula ).append( "(NOT " ).append( attributo )
											.append( ")" ).toString();
								else{
									formula = new StringBuilder().append( "(" ).append( formula ).append( " AND (NOT " )
											.append( attributo ).append( ")" ).append( ")" ).toString();
								}
							}
						}
					}
					if(formula.equals(""))
						formula = "true";
					
					// Se il letterale è negato, la formula viene negata
					// e portata in forma normale congiuntiva.
					if(l.getIsNegato()){
						ToolTableaux t = new ToolTableaux(formula);
						formula = t.negaFormulaToCNF();
						
					}
					tmp.setFormula(formula);
					body.add(tmp);
			}
		}
		return body;
	}

	
	public Map<String, String> getMap() {
	    // Recomputed while empty, so a rule with no mappable attribute is rescanned on every call.
	    if(this.map.size() == 0){
		Letterale testa = regola.getTesta();
		String nomeLetterale = testa.getPredicateName();
		nomeLetterale = nomeLetterale.substring(3);// Tolgo il prefisso
		
		List<Letterale> corpo = regola.getBody();
		
		List<ArgomentoEtichettato> argsTesta = testa.getListaArgomentiEtichettati();
		String attributo;
		Argomento argomento;
		String formula;
		String attributoCorpo;
		/* Piano di lavoro.
		 * 1) Ciclare sulla testa.
		 * 2) Selezionare tutti i lett di corpo di quel costrutto.
		 * 3) Ciclare su tutti i loro argomenti, cercando non un valore in particolare 
		 * (perché potrebbe non scoprire un case a,b o b,a), ma un'etichetta valore
		 * andata avanti precedentemente.
		 */
		for(ArgomentoEtichettato arg:argsTesta){
		    
		    attributo = arg.getAttributo();
		    
		    argomento = arg.getArgomento();
		    /* Tengo per riferimento il valore dell'argomento testa */
		    String valoreArgomento = argomento.getValore();
		    
		    
		    // name, role1, role2 and type are never mapped.
		    if(attributo.equalsIgnoreCase("name")||attributo.equalsIgnoreCase("role1")||attributo.equalsIgnoreCase("role2")||attributo.equalsIgnoreCase("type")){
		    	/* Questi attributi non vengono mappati */
		    	
		    }else{
			    
			/* controllo che il valore sia un valore non etichettato */
			if(valoreArgomento!=null){
				// Only variable values are followed; true, false and empty are labels, not values
				// shared between head and body.
				if(!valoreArgomento.equalsIgnoreCase("true")&&(!valoreArgomento.equalsIgnoreCase("false"))&&!valoreArgomento.equals("")){
					formula = new StringBuilder().append( nomeLetterale ).append( "." ).append( attributo ).toString();
				
				
					attributoCorpo = null;
					// The first body argument with the same value (ignoring case) wins, scanning
					// literals and then their arguments in order. E.g. a head value on
					// selected_column.nome_colonna found again on COLUMN.colonna_nome gives the
					// entry COLUMN.colonna_nome -> selected_column.nome_colonna.
					for(Letterale l:corpo){
					    /* Ciclo su tutti i loro argomenti */
					    List<ArgomentoEtichettato> argsCorpo = l.getListaArgomentiEtichettati();
					    for(ArgomentoEtichettato argc:argsCorpo){
						/* OCCHIO: 
						 * L'etichetta della testa è uguale a quella che c'è poi nel corpo.
					    	 * Gli attributi invece saranno presenti in una/o più occorrenze nel
					    	 * corpo. Vedi.
					    	 * 
					    	 *  selected_column(tabella_scelta,nome_colonna)  <--  
					    	 *  R1.selected_column(Tabella, Colonna),
					    	 *  COLUMN.column(Colonna,NumeroC, Colonna_nome,alias_col),
					    	 *   
					    	 *  R1 is the name of the origin relation
					    	 *  COLUMN.nome_colonna = selected_column.nome_colonna.
					    	 *   nome_colonna = COLUMN.colonna_nome = selected_column.nome_colonna.
					    	 */
						    	
						    	/* Preso il valore dell'argomento guarda in tutto il corpo se c'è anche lì. */
						    	String valore = argc.getArgomento().getValore();
						    	if(valore!=null){
							    	if(valore.equalsIgnoreCase(valoreArgomento)){
								    String letterale = l.getPredicateName();
								    letterale = letterale.substring(3);// Tolgo il prefisso
								    attributoCorpo = argc.getAttributo();
								    attributoCorpo = new StringBuilder().append( letterale ).append( "." ).append( attributoCorpo ).toString();
								    break;
								}
							}
					    }
					    if(attributoCorpo!=null)	break;
					}
					
					// With no matching body argument the key is null; HashMap keeps a single null
					// key, so each later miss overwrites it.
					this.map.put(attributoCorpo,formula);
				}
			}
		    }
		}
	    }
	    
	return map;
    }



    /**
     * Cached after the first call; true when some body construct has the same name and exact
     * formula text as the head.
     */
    public boolean idDiCopia() {
       
	if(!this.flagdicopia){
           
	    for( ConstructSignature bodycostr:this.getBody()){
		
		if(this.getHead().equals(bodycostr)){
		    
		    this.dicopia = true;
		    break;
		}
	    }
	    
	    this.flagdicopia = true;
	}
	
	
	
	return this.dicopia;
    }

	
	@Override
	public String toString() {
	    // Builds head, body and map as a side effect if they are not built yet.
	    String descr="Testa: " + this.getHead() + ", " + "Corpo: [" + this.getBody() + "], "
		    + "Mapping: " + this.getMap();
		return descr;
	}
}
