package org.synonix.regole;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.BTranslationException;
import org.synonix.regole.Exception.TooManyFunctorArgumentsException;
import org.synonix.regole.utilities.CollectionFormatter;

/**
 * Low-level SQL form of a rule. Its statements are the skolem insert rules followed by the main
 * rule.
 */
public class RegolaB extends Regola{

	/* la seguente lista contiene tutte le regole che inseriscono
	 * le colonne di un eventuale oggetto skolem.
	 * Le regole sono precedute da una eventuale regola che 
	 * inserisce un oggetto in una tabella skolem da cui
	 * le regole per le collonne dipendono
	 */
	private List<Regola> insertSkolem;
	
	
	/*======COSTRUTTORI======*/
	
	public RegolaB(boolean isApplyDistinct, InsertPart insertPart,
			Map<String,Tabella> tabelle){
		
		super(isApplyDistinct);
		super.setInsertPart(new InsertPart(insertPart)); //deep copy del parametro
		super.setTabelle(new HashMap<String,Tabella>(tabelle)); //copia incompleta
		insertSkolem = new LinkedList<Regola>();
	}
	
	/*======METODI======*/
	
	public List<String> getStatements(){
		String statement = null;
		
		List<String> statements = new LinkedList<String>();
		
		// Skolem inserts come first, since the main rule depends on them.
		for(Regola regola : insertSkolem){
			statement = regola.toString();
			statements.add(statement);
		}
		
		statements.add(super.toString());
		
		return statements;
	}
	
	/**
	 * One high-level condition may expand into several low-level ones, all collected before being
	 * added.
	 */
	public void traduciWhere(Set<Condizione> condizioniWhere){	
		ConditionSet s = new ConditionSet();
		for(Condizione c : condizioniWhere ){
			s.addAll(c.generaCondizioniB(
					super.getTabelle(), getVarGenerator()));
		}
		super.getCondizioniWhere().addAll(s);
	}
	

	public void traduciSelectPart(
			List<CondizioneSelect> selectPart) throws BTranslationException{
		// i walks the insert columns in step with the select list, so select item i is translated
		// for column i.
		int i = 0;
		// New tables and conditions are collected apart and merged only after the loop, so every
		// select translation sees the tables and conditions that existed before the select part.
		Map<String, Tabella> tabelleNuove = new HashMap<String, Tabella>();
		Set<Condizione> condizioniNuove = new ConditionSet();
		
		// mi preparo un condizione che mi servirà nel caso
		//di riga gia inserita
		CondizioneNotExist cne = new CondizioneNotExist(
				getInsertPart().getNomeTabella());
		
		for(CondizioneSelect cs : selectPart){
			try {
				addCondizioneSelect(cs.getTradotto(getTabelle(), tabelleNuove, 
						getCondizioniWhere(), condizioniNuove, 
						getVarGenerator(), insertSkolem, cne,
						this.getInsertPart().getColonna(i)));
			} catch (TooManyFunctorArgumentsException ex) {
				throw new BTranslationException(ex);
			}
			i++;
			
		}
		
		//ora posso concludere aggiungendo a quelle vecchie
		//le tabelle della select
		getTabelle().putAll(tabelleNuove);
		getCondizioniWhere().addAll(condizioniNuove);
		
		// aggiungo la condizione not exists se c'è bisogno
		if(!cne.isVuota()){
			getCondizioniWhere().add(cne);
		}
	}
	
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		
		if(insertSkolem.size() != 0){
			buf.append(CollectionFormatter.getInstance().
					getSequenzaComponenti(insertSkolem,
							"\n \n"));
			buf.append("\n\n");			
		}
		
		buf.append(super.toString());
		
		return buf.toString();
	}
	
}
