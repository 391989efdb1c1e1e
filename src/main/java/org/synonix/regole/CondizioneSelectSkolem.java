/*
 * Translates a Skolem functor used in a select clause into a table alias plus equality conditions.
 * getTradotto takes a fresh variable from vg, registers the functor's target table under it in
 * tabelleTradotte, and adds to whereTradotte an OID constraint (schemeOID or instanceOID, chosen
 * by isInstance) and one equality per actual argument. When the functor targets a Skolem table it
 * also appends a rule to regole that fills that table, guarded by a not-exists condition, and may
 * add a link condition to the caller's cne. The argomenti list is read by getTradotto,
 * generaNotExist and generaClausoleSelect, and it is empty unless setArgomenti replaced it.
 */
package org.synonix.regole;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.synonix.regole.Exception.TooManyFunctorArgumentsException;
import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/** rappresenta un funtore di Skolem in una clausola di una select
 */
public class CondizioneSelectSkolem implements CondizioneSelect {
	//argomenti passati al funtore
	private List<String> argomenti;
	
	//funtore
	private SkolemFunctor funtore;
	
	/** crea una CondizioneSelectSkolem con funtore <code>funtore</code>
	 */
	public CondizioneSelectSkolem(SkolemFunctor funtore){
		this.funtore=funtore;
		argomenti=new LinkedList<String>();
	}
	
	/** imposta il funtore con <code>funtore</code>
	 */
	public void setFuntore(SkolemFunctor f){
		funtore=f;
	}
	
	/** restituisce il funtore
	 */
	public SkolemFunctor getFuntore(){
		return funtore;
	}
	
	/** imposta la lista di argomenti passati al funtore
	 */
	public void setArgomenti(List<String> argomenti){
		this.argomenti=argomenti;
	}	
	
	/** scrive la condizione in una sinternale equivalente in datalog
	 */
	public CondizioneSelect getTradotto(Map<String, Tabella> tabelle,Map<String, Tabella> tabelleTradotte,
			Set<Condizione> where,Set<Condizione> whereTradotte,VarGenerator vg,List<Regola> regole,CondizioneNotExist cne,
			String colonnaRiferimento)throws TooManyFunctorArgumentsException {
		// The variable from vg is the alias for the target table row; the returned select clause
		// and every condition added below are written against it.
		String var=vg.getNewVar();
		
		//genero sia la condizione di join in where, sia la nuova tabella
		String targetTable=funtore.getTargetTableSK();
		Tabella t=new Tabella(targetTable,var);
		tabelleTradotte.put(var, t);
		// The formal parameters are copied because generaRegolaSkolem passes this list to
		// InsertPart.setColonne and then appends an OID column to it, which would otherwise grow
		// the functor's own list.
		List<String> parametriFormali=new LinkedList<String>(funtore.getArgomentiFunzione());
		
		//genero il vincolo relativo all'OID
		if(!funtore.isInstance()){
			whereTradotte.add(new CondizioneSemplice(var+".schemeOID",funtore.getLetterale().traduciRuolo(),"="));
		}
		else{
				whereTradotte.add(new CondizioneSemplice(var+".instanceOID",funtore.getLetterale().traduciRuoloIstanza(),"="));
		}
		
		// Formals and actuals are paired by position. With formals [a,b] and actuals [x,y,z], the
		// third pass finds no formal and raises TooManyFunctorArgumentsException. Fewer actuals
		// than formals leave the remaining formals unconstrained.
		Iterator<String> it=parametriFormali.iterator();
		Iterator<String> itArgomenti=argomenti.iterator();
		String parametroAttuale=null;
		String parametroFormale=null;
		Condizione c=null;
		while(itArgomenti.hasNext()){
			try{
				parametroFormale=it.next();
				parametroAttuale=itArgomenti.next();
			}
			catch(NoSuchElementException ex){
				throw new TooManyFunctorArgumentsException(funtore.getNome());
			}
			c=new CondizioneSemplice(var+"."+parametroFormale,parametroAttuale,"=");
			whereTradotte.add(c);
		}		
		// The rule that populates the target table is only generated for functors flagged as
		// target Skolem; otherwise only the lookup conditions are produced.
		if(funtore.getIsTargetSkolem()){
			regole.add(generaRegolaSkolem( tabelle, where,whereTradotte, var, cne,colonnaRiferimento,parametriFormali));
		}
		// The caller receives var.<target OID column> in place of the functor call.
		CondizioneSelect cs=new CondizioneSelectSemplice(var+"."+funtore.getTargetOID());
		return cs;
	}
	
	/** generation target-to-target */
	private Regola generaRegolaSkolem(Map<String, Tabella> tabelle,Set<Condizione> where, Set<Condizione> whereTradotte, String var, CondizioneNotExist cne, String colonnaRiferimento, List<String> parametriFormali) {
		// The insert columns are the formals followed by the OID column, the same order in which
		// generaClausoleSelect emits the arguments and then the OID expression.
		InsertPart ipSkolem=new InsertPart(funtore.getTargetTableSK());
		ipSkolem.setColonne(parametriFormali);
		if(!funtore.isInstance()){
			ipSkolem.addColonna("schemeOID");
		}
		else{
			ipSkolem.addColonna("instanceOID");
		}

		// The rule is built on the untranslated where conditions and tables, so the Skolem rows
		// are derived from the source data.
		Regola regolaSK=new Regola(where,tabelle,ipSkolem);
		if(onlyConstPars())
			regolaSK.setOnlyConstPars(true);
		regolaSK.setSelectPart(generaClausoleSelect());
		CondizioneNotExist cneNuova=generaNotExist(whereTradotte,var,cne,colonnaRiferimento,parametriFormali);
		regolaSK.addCondizioneWhere(cneNuova);

		return regolaSK;
	}
	
	/**
	 * restituisce vero se nessuno degli argomenti del funtore e' una variabile
	 */
	public boolean onlyConstPars(){
		return (!funtore.haAlmenoUnaVariabile());
	}
	
	/**
	 * genera la condizione not exists sulla tabella target del funtore
	 */
	private CondizioneNotExist generaNotExist(Set<Condizione> whereTradotte, String var, CondizioneNotExist cne, String colonnaRiferimento, List<String> parametriFormali) {
		// Conditions inside this not-exists refer to the alias varNotExist.
		CondizioneNotExist cneNuova=new CondizioneNotExist(funtore.getTargetTable());
		
		Iterator<String> it=parametriFormali.iterator();
		Iterator<String> itArgomenti=argomenti.iterator();
		CondizioneSemplice cs=null;
		while (itArgomenti.hasNext()) {
			String parametroAttuale=itArgomenti.next();
			String parametroFormale=it.next();
			cs=new CondizioneSemplice("varNotExist."+parametroFormale,parametroAttuale,"=");
			cneNuova.addCondizione(cs);
			cs=new CondizioneSemplice(var+"."+parametroFormale,parametroAttuale,"=");
			whereTradotte.add(cs);
		}
		if(!funtore.isInstance()){
			cneNuova.addCondizione(new CondizioneSemplice("varNotExist.schemeOID",funtore.getLetterale().traduciRuolo(),"="));
		}
		else{
				cneNuova.addCondizione(new CondizioneSemplice("varNotExist.instanceOID",funtore.getLetterale().traduciRuoloIstanza(),"="));
		}
		// A null colonnaRiferimento or, when it equals "OID", a null cne makes this step throw
		// NullPointerException.
		if(colonnaRiferimento.equals("OID")){
			// When the reference column is OID, the caller's cne is tied to this alias through
			// varNotExist.OID = var.<target OID>.
			cne.addCondizione(new CondizioneSemplice("varNotExist."+colonnaRiferimento,var+"."+funtore.getTargetOID(),"="));
		}
		return cneNuova;
	}

	/** genera le condizioni della select costruite a partire da questo skolem
	 */
	private List<CondizioneSelect> generaClausoleSelect(){
		List<CondizioneSelect> clausole=new LinkedList<CondizioneSelect>();
		Iterator<String> itArgomenti=argomenti.iterator();
		while(itArgomenti.hasNext()){
			clausole.add(new CondizioneSelectSemplice(itArgomenti.next()));
		}
		// If the functor has at least one variable, the OID expression gets an "as" alias; with
		// constants only, it is emitted bare.
		if(!funtore.isInstance()){
			if(!onlyConstPars())
				clausole.add(new CondizioneSelectSemplice(funtore.getLetterale().traduciRuolo()+" as schemeOID"));
			else
				clausole.add(new CondizioneSelectSemplice(funtore.getLetterale().traduciRuolo()));
		}
		else{
			if(!onlyConstPars())
				clausole.add(new CondizioneSelectSemplice(funtore.getLetterale().traduciRuoloIstanza()+" as instanceOID"));
			else
				clausole.add(new CondizioneSelectSemplice(funtore.getLetterale().traduciRuoloIstanza()));
		}
		return clausole;
	}
	
	/**
	 * restituisce la stampa di this in Datalog
	 */
	public String toString(){
		// Prints the functor name, then the arguments in parentheses, using the same list joining
		// as the other select clauses.
		StringBuffer buf=new StringBuffer();
		buf.append(CollectionFormatter.getInstance().mettiTraSeparatore(funtore.getNome())+"(");
		List newArgomenti = CollectionFormatter.getInstance().mettiElementiListaSeparatoreDopoPunto(argomenti);
		buf.append(CollectionFormatter.getInstance().getSequenzaComponenti(newArgomenti));
		buf.append(")");
		
		return buf.toString();
	}
}
