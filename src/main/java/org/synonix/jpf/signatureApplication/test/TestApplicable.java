/*
 * Checks whether one Datalog rule's signature is applicable to two model signatures in turn,
 * printing the rule, the model and the result of ServicesApplication.applicable each time. init
 * fills the static sig and model from a hand-built rule and an "er" model with a RELAZIONE
 * construct. init2 then replaces only model, putting an ENTITA construct in its place, so it must
 * run after init and the second check reuses the same rule. A fresh ServicesApplication is created
 * for each check.
 */
package org.synonix.jpf.signatureApplication.test;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.regole.CostanteDatalog;
import org.synonix.regole.Letterale;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.VariabileDatalog;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.RuleSignature;
import org.synonix.signature.application.ruleapplication.ServicesApplication;

public class TestApplicable {

    /**
     * Shared by main, init and init2 but set only by init, so the second check sees the same rule
     * as the first.
     */
    private static RuleSignature sig;

    private static ModelSignature model;

    public static void main(String[] args) {
        
        init();
        
        ServicesApplication applicate = new ServicesApplication();
        System.out.println(sig);
        
        System.out.println(model);
        
        System.out.println(applicate.applicable(sig, model));
        
        init2();
        
        applicate = new ServicesApplication();
        System.out.println(sig);
        
        System.out.println(model);
        
        System.out.println(applicate.applicable(sig, model));
    }

    /*
     * La regola su cui di vuole testare la corrispondenza è:
     * 
     * DEST(isfunct1: true, isfunct2: false, isnullable: true, isopt2: name,
     *  isopt1: :isopt) ->
     *  SRC(isfunct1: name, isfunct2: false, isnullable: :isopt, isopt2: true,
     *  isopt1: true).
     * 
     * Il modello su cui si vuole testare la regola è:
     * RELAZIONE (isfunct1)
     * 
     */
    private static void init() {
        // creo la regola
        RegolaDatalog regola = new RegolaDatalog();
        // Head literal for SM_RELAZIONE, tagged DEST, which receives five labelled arguments
        // below.
        Letterale l = new Letterale("SM_RELAZIONE", "DEST");
        CostanteDatalog c1 = new CostanteDatalog("true");
        // The single variable of the rule; inserting this same object as the head's isopt1 and the
        // body's isnullable ties those two positions together.
        VariabileDatalog v1 = new VariabileDatalog("isopt");
        CostanteDatalog c2 = new CostanteDatalog("false");
        CostanteDatalog c3 = new CostanteDatalog("true");
        CostanteDatalog c4 = new CostanteDatalog("name");
        l.inserisciArgomentoEtichettato("isfunct1", c1);
        l.inserisciArgomentoEtichettato("isfunct2", c2);
        l.inserisciArgomentoEtichettato("isnullable", c3);
        l.inserisciArgomentoEtichettato("isopt2", c4);
        l.inserisciArgomentoEtichettato("isopt1", v1);
        regola.setTesta(l);
        // creo il corpo della regola
        Letterale l1 = new Letterale("SM_RELAZIONE", "SRC");
        // The body reuses the head's terms under other labels, e.g. c4 ("name") moves from isopt2
        // to isfunct1 and c1 ("true") from isfunct1 to isopt2.
        l1.inserisciArgomentoEtichettato("isfunct1", c4);
        l1.inserisciArgomentoEtichettato("isfunct2", c2);
        l1.inserisciArgomentoEtichettato("isnullable", v1);
        l1.inserisciArgomentoEtichettato("isopt2", c1);
        l1.inserisciArgomentoEtichettato("isopt1", c3);       
        regola.addElementoCorpo(l1);
        
        // Built once the head and the single body literal are both in place.
        sig = new RuleSignature(regola);
        
        // creo il modello
        Model modello = new Model(0, "er");
        Construct con1 = new Construct(0, "RELAZIONE");
        Property p1 = new Property(0, "isfunct1");
        con1.addProperty(p1);
        modello.addConstruct(con1);
        
        // The model has one construct, RELAZIONE, with the one property isfunct1; its signature is
        // what applicable checks the rule against.
        model = modello.getModelSignature();
        
    }

    public static void init2() {
        // Same "er" model as in init except the construct is ENTITA, while the rule's literals
        // still name SM_RELAZIONE, so the two printed results set one rule against a model with
        // and without RELAZIONE.
        Model modello = new Model(0, "er");
        Construct con1 = new Construct(0, "ENTITA");
        Property p1 = new Property(0, "isfunct1");
        con1.addProperty(p1);
        modello.addConstruct(con1);
        
        model = modello.getModelSignature();
    }
    
}
