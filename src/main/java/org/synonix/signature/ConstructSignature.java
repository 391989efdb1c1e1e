package org.synonix.signature;

/** 
 * BEAN per la Signature di un costrutto 
 */
public class ConstructSignature {
	private String name = null;
	private String formula = "true";  /* true per default */
	
	public ConstructSignature(){
    }
	
	public ConstructSignature(String name){
		this();
		this.name = name;
    }
	
	public String getName() {
		return name;
    }
    public void setName(String name) {
	    this.name = name;
    }
	public String getFormula() {
    		return formula;
    }
	public void setFormula(String formula) {
    		// Null or empty input is ignored, so the formula is never null or empty and stays
    		// "true" until a real one is set.
    		if(formula!=null && !formula.isEmpty())
    			this.formula = formula;
    }
	@Override
	public String toString() {
	    return getName()+": "+formulaSemplice(this.getFormula(),this.getName());
    }
	
	/**
	 * The name followed by a dot is removed as literal text:
	 * "A.x AND A.y" with name "A" becomes "x AND y".
	 */
	private String formulaSemplice(String formula, String nomeCostrutto){
		return formula.replace(nomeCostrutto+".", "");
	}
	
	@Override
	public boolean equals(Object o) {
	    // An argument of another type throws ClassCastException; equality needs the same name and
	    // the exact same formula text.
	    ConstructSignature cur = (ConstructSignature) o;
	    
	    if(	this.getName().equals(cur.getName()) &&
	    	this.getFormula().equals(cur.getFormula()))
	    		return true;
	    
	    return false;
	}
}
