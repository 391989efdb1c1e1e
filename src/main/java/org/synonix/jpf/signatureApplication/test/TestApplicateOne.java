/*
 * Builds a rule signature with a two-literal body and an "er" model signature by hand, then prints
 * the ConstructSignature that ServicesApplication.applicateOne returns for them. init fills the
 * static sig and model, so main must call it before applicateOne. init2 builds a different pair,
 * an SM_ENTITA-to-SM_ENTITA rule and a model signature derived from a three-object scheme, and
 * writes into the same sig and model, replacing whatever init stored.
 */
package org.synonix.jpf.signatureApplication.test;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.regole.CostanteDatalog;
import org.synonix.regole.Letterale;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.VariabileDatalog;
import org.synonix.signature.ConstructSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.RuleSignature;
import org.synonix.signature.application.ruleapplication.ServicesApplication;

public class TestApplicateOne {

    private static RuleSignature sig;

    private static ModelSignature model;

    /**
     * Holds the result of the last applicateOne call.
     */
    private static ConstructSignature costr;

    public static void main(String[] args) {
        init();
        
        System.out.println(sig);
        System.out.println(model);
        
        ServicesApplication appl = new ServicesApplication();
        
        costr = appl.applicateOne(sig, model);
        System.out.println(costr);
        
        System.out.println();
    }
    
    /*
     * La regola su cui di vuole testare la corrispondenza è:
     * 
     * DEST(isfunct1: true, isfunct2: false, isopt2: :isopt, isident: true,
     *  isopt1: false) ->
     *  SRC(isfunct1: false, isfunct2: false, isopt1: :isopt), SRC (ENTITA).
     * 
     * Il modello su cui si vuole testare la regola è:
     * RELAZIONE ((isfunct1 OR NOT isfunct2) AND NOT isopt1), ENTITA
     * 
     */
    private static void init() {
        // creo la regola
        RegolaDatalog regola = new RegolaDatalog();
        Letterale l = new Letterale("SM_RELAZIONE", "DEST");
        CostanteDatalog c1 = new CostanteDatalog("true");
        // Appears as the head's isopt2 and the body's isopt1, tying those two labels to one value.
        VariabileDatalog v1 = new VariabileDatalog("isopt");
        // c2 ("false") is reused for isfunct2 and isopt1 in the head and for isfunct1 and isfunct2
        // in the body.
        CostanteDatalog c2 = new CostanteDatalog("false");
        CostanteDatalog c3 = new CostanteDatalog("true");
        l.inserisciArgomentoEtichettato("isfunct1", c1);
        l.inserisciArgomentoEtichettato("isfunct2", c2);
        
        l.inserisciArgomentoEtichettato("isopt2", v1);
        l.inserisciArgomentoEtichettato("isident", c3);        
        l.inserisciArgomentoEtichettato("isopt1", c2);
        regola.setTesta(l);
        // creo il corpo della regola
        Letterale l1 = new Letterale("SM_RELAZIONE", "SRC");
        l1.inserisciArgomentoEtichettato("isfunct1", c2);
        l1.inserisciArgomentoEtichettato("isfunct2", c2);
        l1.inserisciArgomentoEtichettato("isopt1", v1);
        regola.addElementoCorpo(l1);
        
        // regola con lexical
        Letterale l2 = new Letterale("SM_ENTITA", "SRC");
        regola.addElementoCorpo(l2);
        
        sig = new RuleSignature(regola);
        
        // The model signature is assembled directly rather than derived from a Model, which lets
        // RELAZIONE carry a formula over its properties.
        model = new ModelSignature("er");
        ConstructSignature costrutto = new ConstructSignature("RELAZIONE");
        // Properties are written qualified by construct name; the formula holds when isfunct1 is
        // true or isfunct2 is false, and isopt1 is false. The body asks for isfunct1 false and
        // isfunct2 false, which meets the OR through NOT isfunct2.
        costrutto.setFormula("((RELAZIONE.isfunct1 OR (NOT RELAZIONE.isfunct2)) AND (NOT RELAZIONE.isopt1))");
        model.insert(costrutto);
        
        // creo lo schema
        costrutto = new ConstructSignature("ENTITA");
        model.insert(costrutto);
    }
    
    private static void init2() {
        // creo la regola
        RegolaDatalog regola = new RegolaDatalog();
        // Head and body are both argument-free SM_ENTITA literals.
        Letterale l = new Letterale("SM_ENTITA", "DEST");
        regola.setTesta(l);
        
        // regola con lexical
        Letterale l2 = new Letterale("SM_ENTITA", "SRC");
        regola.addElementoCorpo(l2);
        
        sig = new RuleSignature(regola);
        
        // creo lo schema
        Model m = new Model(0, "er");
        
        Scheme schema = 
                new Scheme(0, "test", null, false);
        
        // Two RELAZIONE constructs with different ids (1 and 4) and different property sets, each
        // wrapped in its own scheme object that gets a value for every property it declares.
        Construct c = new Construct(1, "RELAZIONE");
        Property p = new Property(0, "isfunct1");
        c.addProperty(p);
        SchemeObject s1 = new SchemeObject(0, "professore", c);
        s1.setProperty("isfunct1", "true");
        
        c = new Construct(4, "RELAZIONE");
        p = new Property(0, "isfunct2");
        c.addProperty(p);
        p = new Property(0, "isopt1");
        c.addProperty(p);   
        SchemeObject s2 = new SchemeObject(0, "studente", c);
        s2.setProperty("isfunct2", "false");
        s2.setProperty("isopt1", "false");
        
        // ENTITA construct with no properties, used by the object scuola.
        Construct c5 = new Construct(2, "ENTITA");
        SchemeObject s3 = new SchemeObject(0, "scuola", c5);
        
        schema.addObject(s1);
        schema.addObject(s2);
        schema.addObject(s3);
        // Meta info is set after all three objects are added and before getModelSignature is
        // called.
        schema.setMetaInfo(m);
        
        model = schema.getModelSignature();
    }
    
}
