package org.synonix.regole;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/** rappresenta una condizione costituita da una semplice semicondizione
 */
public class CondizioneSemplice implements Condizione {
	//primo argomento
	private String operando1;
	
	//secondo argomento
	private String operando2;
	
	//operatore
	private String operatore;
	
	//costante usata per la priorita'
	private final int PRIORITY=1;

	/** costruttore
	 * @param operando1 primo operando
	 * @param operando2 secondo operando
	 * @param operatore operatore
	 */
	public CondizioneSemplice(String operando1,String operando2,String operatore){
		this.operando1=operando1;
		this.operando2=operando2;
		this.operatore=operatore;
	}
	
	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#getOperando1()
	 */
	public String getOperando1(){
		return operando1;
	}
	
	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#getOperando2()
	 */
	public String getOperando2(){
		return operando2;
	}
	
	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#getOperatore()
	 */
	public String getOperatore(){
		return operatore;
	}
	
	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#generaCondizioniB(java.util.Map, org.synonix.regole.utilities.VarGenerator)
	 */
	public Set<CondizioneSemplice> generaCondizioniB(Map<String, Tabella> tabelle, VarGenerator vg){
		HashSet<CondizioneSemplice> s=new HashSet<CondizioneSemplice>();
		s.add(this);
		return s;
	}
	
	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#getPriority()
	 */
	public int getPriority() {
		// Lower values sort first in compareTo: an operand starting with "?" gives 0, equalities
		// 1, any other operator 3; CondizioneSkolem uses 2.
		if(operando2.startsWith("?"))
			return 0;
		if(!operatore.equals("="))
			return 3;
		return PRIORITY;	
	}

	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#equals(java.lang.Object)
	 */
	public boolean equals(Object o){
		if(!(o instanceof CondizioneSemplice))
			return false;
		CondizioneSemplice c=(CondizioneSemplice) o;
		String operando1=c.getOperando1();
		String operando2=c.getOperando2();
		String operatore=c.getOperatore();
		
		boolean uguali=false;
		// For "=" the operands may also appear swapped, so a = b equals b = a.
		if(operatore.equals(this.operatore)){
			if(operando1.equals(this.operando1))
				if(operando2.equals(this.operando2))
					uguali=true;
			if(operatore.equals("=")){
				if(operando1.equals(this.operando2))
					if(operando2.equals(this.operando1))
						uguali=true;				
			}
		}		
		return uguali;
	}

	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#compareTo(org.synonix.regole.Condizione)
	 */
	public int compareTo(Condizione c) {
		// Difference of priorities: negative when this condition sorts earlier.
		return getPriority()-c.getPriority();
	}
	
	/* (non-Javadoc)
	 * @see org.synonix.regole.Condizione#hashCode()
	 */
	public int hashCode(){
		// Summing characters ignores their order, so a = b and b = a hash alike, as equals
		// requires. Example: "ab" and "ba" both sum to 195.
		String testo=toString();
		int i=0;
		int somma=0;
		for (i = 0; i < testo.length(); i++)
			somma+=testo.charAt(i);
		return somma;
	}
	
	/**
	 * restituisce la stampa della condizione in Datalog
	 */
	public String toString() {
		return CollectionFormatter.getInstance().mettiSeparatoreDopoPunto(operando1)+" "+operatore+" "+CollectionFormatter.getInstance().mettiSeparatoreDopoPunto(operando2);
	}
}
