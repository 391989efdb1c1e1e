/*
 * Builds the seven fixed target model signatures offered by the console menu. Each method creates
 * a new named ModelSignature and inserts ConstructSignature entries one by one. Some entries carry
 * a textual formula over construct properties that narrows what the model admits. Since every call
 * builds new objects, a caller can alter a returned signature without touching the others.
 */
package org.synonix.jpf.signatureApplication.test;

import org.synonix.signature.ConstructSignature;
import org.synonix.signature.ModelSignature;

public class ModelSignaturPredefinite {
public static ModelSignature getModelErBin(){
		
		ModelSignature schema = new ModelSignature("ERbin");
		ConstructSignature cons = new ConstructSignature("Abstract");
		// The cons variable is reused, but each insert gets a newly built ConstructSignature, so
		// no two entries share one object.
		schema.insert(cons);
		
		cons = new ConstructSignature("Lexical");
		schema.insert(cons);
		
		cons = new ConstructSignature("Generalization");
		schema.insert(cons);
		
		cons = new ConstructSignature("ChildOfGeneralization");
		schema.insert(cons);
		
		
		
		// ERbin's only restricted construct. Read as written, the formula admits any binary
		// aggregation except one where isFunctional1 is false and isFunctional2 is true.
		cons = new ConstructSignature("BinaryAggregationOfAbstracts"); 
		     String formula; formula = 
		     "(BinaryAggregationOfAbstracts.isFunctional1 OR (NOT BinaryAggregationOfAbstracts.isFunctional2))";
		     cons.setFormula(formula);
		     schema.insert(cons);
		
		
		return schema;
	}
	
	public static ModelSignature getModelErN(){
		
		// Differs from ERbin by listing AggregationOfAbstracts with
		// ComponentOfAggregationOfAbstracts in place of the binary aggregation, and it has no
		// formula.
		ModelSignature schema = new ModelSignature("ERennary");
		ConstructSignature cons = new ConstructSignature("Abstract");
		schema.insert(cons);
		
		cons = new ConstructSignature("Lexical");
		schema.insert(cons);
		
		cons = new ConstructSignature("Generalization");
		schema.insert(cons);
		
		cons = new ConstructSignature("ChildOfGeneralization");
		schema.insert(cons);
		
		cons = new ConstructSignature("ComponentOfAggregationOfAbstracts");
		schema.insert(cons);
		
		cons = new ConstructSignature("AggregationOfAbstracts");
		schema.insert(cons);
		
		
		return schema;
	}
	
	
	public static ModelSignature getModelErNoMtN(){
		
		ModelSignature schema = new ModelSignature("ERbinNoMtN");
		ConstructSignature cons = new ConstructSignature("Abstract");
		schema.insert(cons);
		
		cons = new ConstructSignature("Lexical");
		schema.insert(cons);
		
		cons = new ConstructSignature("Generalization");
		schema.insert(cons);
		
		cons = new ConstructSignature("ChildOfGeneralization");
		schema.insert(cons);
		
		
		
		// Narrower than ERbin's formula: the OR branch is gone, so isFunctional1 must hold
		// whatever isFunctional2 is.
		cons = new ConstructSignature("BinaryAggregationOfAbstracts"); 
		     String formula; formula = 
		     "BinaryAggregationOfAbstracts.isFunctional1";
		     cons.setFormula(formula);
		     schema.insert(cons);
		
		
		return schema;
	}
	
	//restituisco il modello relazionale
	public static ModelSignature getModelRel(){
		
		// Unlike the ER signatures, there is no Abstract; Aggregation joins with ForeignKey and
		// its component construct.
		ModelSignature schema = new ModelSignature("Rel");
		ConstructSignature cons = new ConstructSignature("Aggregation");
		schema.insert(cons);
		
		cons = new ConstructSignature("Lexical");
		schema.insert(cons);
		
		cons = new ConstructSignature("ForeignKey");
		schema.insert(cons);	
		
		cons = new ConstructSignature("ComponentOfForeignKey");
		schema.insert(cons);
		
		
		return schema;
	}
	//restituisce il modello relazionale senza valori nulli
	public static ModelSignature getModelRelNoN(){
		
		ModelSignature schema = new ModelSignature("RelNon");
		ConstructSignature cons = new ConstructSignature("Aggregation");
		schema.insert(cons);
		
		// This formula on Lexical is the only difference from getModelRel; both share the other
		// three constructs.
		cons = new ConstructSignature("Lexical"); 
		String formula; formula = "(NOT Lexical.isNullable)";
		cons.setFormula(formula);
		schema.insert(cons);
		
		cons = new ConstructSignature("ForeignKey");
		schema.insert(cons);	
		
		cons = new ConstructSignature("ComponentOfForeignKey");
		schema.insert(cons);
		
		
		return schema;
	}
	
public static ModelSignature getModelXsd(){
		
		// Shares Lexical, ForeignKey and ComponentOfForeignKey with the relational signatures,
		// uses Abstract in place of Aggregation, and adds Nest.
		ModelSignature schema = new ModelSignature("Xsd");
		ConstructSignature cons = new ConstructSignature("Abstract");
		schema.insert(cons);
		
		cons = new ConstructSignature("Lexical");
		schema.insert(cons);
			
		
		cons = new ConstructSignature("ForeignKey"); 
		schema.insert(cons);
		
		cons = new ConstructSignature("ComponentOfForeignKey");
		schema.insert(cons);
		
		cons = new ConstructSignature("Nest");
		schema.insert(cons);
		
		return schema;
	}
	
	public static ModelSignature getModelObjRel(){
		
		// Holds Xsd's five constructs plus Generalization, ChildOfGeneralization,
		// StructOfAttributes and AbstractAttribute, nine in all, none with a formula.
		ModelSignature schema = new ModelSignature("ObjRel");
		ConstructSignature cons = new ConstructSignature("Abstract");
		schema.insert(cons);
		
		cons = new ConstructSignature("Lexical");
		schema.insert(cons);
			
		cons = new ConstructSignature("ForeignKey"); 
		schema.insert(cons);
		
		cons = new ConstructSignature("ComponentOfForeignKey");
		schema.insert(cons);
		
		cons = new ConstructSignature("Nest");
		schema.insert(cons);
		
		cons = new ConstructSignature("ChildOfGeneralization");
		schema.insert(cons);
		
		cons = new ConstructSignature("Generalization");
		schema.insert(cons);
				
		cons = new ConstructSignature("StructOfAttributes");
		schema.insert(cons);
		
		cons = new ConstructSignature("AbstractAttribute");
		schema.insert(cons);
		
		return schema;
	}
	
	
	
}
