package org.synonix.jpf.opgen.common;

import java.util.LinkedList;
import java.util.List;

import org.synonix.regole.CostanteDatalog;
import org.synonix.regole.Letterale;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.SkolemFunction;
import org.synonix.regole.SkolemFunctor;
import org.synonix.regole.VariabileDatalog;

/**
 * <code>VariantConstruct</code> e' una classe che fa corrispondere ad un oggetto di tipo <code>KVariant</code>
 * le regole necessarie alla copia e al test di uguaglianza
 */
public class VariantConstruct {

    /**
     * Appended to a construct name to find its copy Skolem function, so "Attribute" looks up
     * "AttributeOID_0".
     */
    private static final String COPY_FUNCTOR_POSTFIX = "OID_0";
    private static final String IS_STUB_ATTRIBUTE = "isStub";
    private static final String OID = "OID";
    private static final String SM = "SM_";
    private static final String SOURCE_1 = "[SOURCE_1]";
    private static final String SOURCE_2 = "[SOURCE_2]";
    private static final String SOURCE_3 = "[SOURCE_3]";
    private static final String DEST_1 = "[DEST_1]";
    private static final String DEST_2 = "[DEST_2]";
    /**
     * Prefix of the temporary equality relations; the full name is this prefix plus a variant name
     * plus a suffix such as "_1" or "_2".
     */
    private static final String TMP_EQUAL = "TMP_EQUAL_";
    private String name;
    private KVariant kvariant;
    /**
     * One entry per outgoing reference, each pairing the reference with the variant it points to;
     * this order fixes the numbering of reference variables in every rule built here.
     */
    private List<InstanciatedReference> instanciatedReferences;

    /**
     * Constructor for VariantConstruct
     * @param kvariant la variante Koala da convertire in regola
     * @param name un nome per assegnare un riferimento a tale variante
     */
    public VariantConstruct(KVariant kvariant, String name) {
        instanciatedReferences = new LinkedList<InstanciatedReference>();
        this.kvariant = kvariant;
        this.name = name;
    }

    /**
     * Constructor for VariantConstruct
     * @param kvariant la variante Koala da convertire in regola
     * @param name un nome per assegnare un riferimento a tale variante
     * @param refs una lista di riferimenti successivi
     * @param vcList la lista delle variant construct successive (le varianti associate ai riferimenti)
     */
    public VariantConstruct(KVariant kvariant, String name, List<MsmReference> refs, List<VariantConstruct> vcList) {
        this.kvariant = kvariant;
        this.name = name;
        this.instanciatedReferences = new LinkedList<InstanciatedReference>();
        // refs and vcList are paired by position, so vcList must hold at least refs.size()
        // entries; any extra ones are ignored.
        for (int i = 0; i < refs.size(); i++) {
            instanciatedReferences.add(new InstanciatedReference(refs.get(i), vcList.get(i)));
        }
    }

    /**
     * Il nome con cui ci si riferisce a tale variante
     * @return il nome con cui ci si riferisce a tale variante
     */
    public String getName() {
        return name;
    }

    /**
     * La variante Koala da convertire in regola
     * @return la variante Koala da convertire in regola
     */
    public KVariant getKVariant() {
        return kvariant;
    }

    /**
     * Crea una regola s1.CostrX(OID1) AND s2.CostrX(OID2) -> TMP_EQUAL(OID1,OID2).
     * @param scheme1 prima variabile scheme_mapping
     * @param scheme2 seconda variabile scheme_mapping
     * @param destScheme variabile scheme_mapping usato per la creazione della regola TMP_EQUAL(OID1,OID2)
     * @param stubEquivalence se ci trova nella tipizzazione stub-stub oppure una delle due deve essere uno stub
     * @param tmpSuffix va aggiunto al nome del tmp
     * @return la regola come un oggetto di tipo <code>RegolaDatalog</code>
     */
    public RegolaDatalog getRegolaTMP(String scheme1, String scheme2, String destScheme, boolean stubEquivalence, String tmpSuffix) {
        RegolaDatalog regola = new RegolaDatalog();
        String nomeCostrutto = kvariant.getConstructName();
        Letterale let1 = new Letterale(SM + nomeCostrutto, scheme1);
        Letterale let2 = new Letterale(SM + nomeCostrutto, scheme2);
        // The head name is TMP_EQUAL_ plus the variant name plus tmpSuffix, e.g.
        // "TMP_EQUAL_Attribute_1"; the reference literals added later use the same suffix, so a
        // TMP relation joins only with TMP relations of that suffix.
        Letterale testa = new Letterale(TMP_EQUAL + getName() + tmpSuffix, destScheme);
        testa.setIsInTesta(true);
        regola.addElementoCorpo(let1);
        regola.addElementoCorpo(let2);
        regola.setTesta(testa);
        VariabileDatalog varOid1 = regola.getVariabile("oid1", let1, false);
        VariabileDatalog varOid2 = regola.getVariabile("oid2", let2, false);
        let1.inserisciArgomentoEtichettato(OID, varOid1);
        let2.inserisciArgomentoEtichettato(OID, varOid2);
        // oid1 and oid2 are requested again for the head under the same names, so the head pairs
        // exactly the two body OIDs.
        VariabileDatalog varOid1testa = regola.getVariabile("oid1", testa, false);
        VariabileDatalog varOid2testa = regola.getVariabile("oid2", testa, false);
        //Aggiungo i riferimenti OID alla relazione TMP
        testa.inserisciArgomentoEtichettato("OID1", varOid1testa);
        testa.inserisciArgomentoEtichettato("OID2", varOid2testa);

        //propA: 777 si era pensato di ridenominare variabili qualora stessero su relazioni diverse per cui non si genera
        //il problema che vi può essere un warning di "associazione multipla". Ad esempio Attribute[SOURCE_1] ha una relazione
        // Attribute_1[SOURCE_1] e costui ha un nome. Esiste uno stesso elemento in Attribute[SOURCE_2] con il medesimo nome
        // Attribute_1[SOURCE_2]. Quest'ultimo ha lo stesso problema del precedente. E' plausibile porre uno stesso nome
        // alle variabili corrispondenti ai nomi? Si fosse in un caso generale forse è rischioso ma noi sappiamo che stiamo facendo
        // una copia!
        //Ora aggiungo tutti i nomi per ogni letterale
        namesInTwoLiterals(regola, let1, let2);
        if (stubEquivalence) {
            VariabileDatalog isStubVar = regola.getVariabile(IS_STUB_ATTRIBUTE, let1, false);
            VariabileDatalog isStubTestaVar = regola.getVariabile(IS_STUB_ATTRIBUTE, testa, false);
            // Only in the stub case do let2 and the head get an isStub argument;
            // propertiesInTwoLiterals skips isStub, so this is the only place it enters the rule.
            let2.inserisciArgomentoEtichettato(IS_STUB_ATTRIBUTE, isStubVar);
            testa.inserisciArgomentoEtichettato(IS_STUB_ATTRIBUTE, isStubTestaVar);
        }
        //Ora aggiungo tutte le altre proprietà per ogni letterale
        propertiesInTwoLiterals(regola, let1, let2);
        //Ora aggiungo tutti i riferimenti
        compareReferencesforTMP(regola, let1, let2, tmpSuffix, destScheme);
        return regola;
    }

    public List<InstanciatedReference> getInstanciatedReferences() {
        return this.instanciatedReferences;
    }

    /**
     * Requests the variable "name" for both literals, so in the TMP rule both sources must carry
     * the same name, and in the copy rules the name goes to the head unchanged.
     */
    private void namesInTwoLiterals(RegolaDatalog regola, Letterale let1, Letterale let2) {
        VariabileDatalog name = regola.getVariabile("name", let1, false);
        VariabileDatalog name2 = regola.getVariabile("name", let2, false);
        //propA: si usa il nome "Name"! per ciascuna "property"
        let1.inserisciArgomentoEtichettato("Name", name);
        let2.inserisciArgomentoEtichettato("Name", name2);

    }

    /**
     * For the n-th reference (n from 1) adds a TMP_EQUAL literal of the referenced construct
     * binding oidXn and oidYn, so two objects match only when each pair of referenced objects is
     * already in that TMP relation with the same suffix.
     */
    private void compareReferencesforTMP(RegolaDatalog regola, Letterale let1, Letterale let2, String tmpSuffix, String destScheme) {
        String referenceName = null;
        String referenceConstructName = null;
        Letterale letteraleTMP = null;
        int counter = 1;
        for (InstanciatedReference ir : instanciatedReferences) {
            referenceName = ir.getReferenceName();
            referenceConstructName = ir.getConstructName();
            letteraleTMP = new Letterale(TMP_EQUAL + referenceConstructName + tmpSuffix, destScheme);
            regola.addElementoCorpo(letteraleTMP);
            VariabileDatalog varReference1 = regola.getVariabile("oidX" + counter, let1, false);
            VariabileDatalog varReference2 = regola.getVariabile("oidY" + counter, let2, false);
            VariabileDatalog varReference1TMP = regola.getVariabile("oidX" + counter, letteraleTMP, false);
            VariabileDatalog varReference2TMP = regola.getVariabile("oidY" + counter, letteraleTMP, false);
            //Ad ogni relazione TMP_EQUAL aggiungo gli OID delle relazioni
            let1.inserisciArgomentoEtichettato(referenceName, varReference1);
            let2.inserisciArgomentoEtichettato(referenceName, varReference2);
            //Aggiungo la relazione TMP_EQUAL(OID1, OID2)
            letteraleTMP.inserisciArgomentoEtichettato("OID1", varReference1TMP);
            letteraleTMP.inserisciArgomentoEtichettato("OID2", varReference2TMP);
            counter++;
        }
    }

    /**
     * isStub is excluded because each caller handles it on its own, as a variable, a constant or
     * not at all; including it here would add a second isStub argument.
     */
    private void propertiesInTwoLiterals(RegolaDatalog regola, Letterale let1, Letterale let2) {
        List<String> properties = kvariant.getPropertiesNames();
        VariabileDatalog varProperty1 = null;
        VariabileDatalog varProperty2 = null;
        for (String pname : properties) {
            //Si usa IS_STUB_ATTRIBUTE in particolare su ogni letterale
            if (!pname.equals(IS_STUB_ATTRIBUTE)) {
                varProperty1 = regola.getVariabile(pname, let1, false);
                varProperty2 = regola.getVariabile(pname, let2, false);
                let1.inserisciArgomentoEtichettato(pname, varProperty1);
                let2.inserisciArgomentoEtichettato(pname, varProperty2);
            }
        }
    }

    /**
     * Genera una regola di copia per la variante corrente; se isStub e' false la relazione TMP
     * viene negata, altrimenti la regola copia un'istanziazione dello stub selezionata tramite la relazione TMP
     * @param isStub se è vero genera la regola per la stub copy
     * @param isNegative se è true va usato come prima occorrenza [SOURCE_1] invertendo i ruoli
     * @return la regola di copia
     */
    public RegolaDatalog generateCopyRule(boolean isStub, boolean isNegative) {
        // isNegative selects SOURCE_1/DEST_1 instead of SOURCE_2/DEST_2, but the TMP literal is
        // always read from DEST_1.
        RegolaDatalog regola = new RegolaDatalog();
        String constructName = kvariant.getConstructName();
        //Variante creata negli esempi, altrimenti usare SOURCE_1
        Letterale let1 = new Letterale("SM_" + constructName, isNegative ? SOURCE_1 : SOURCE_2);
        regola.addElementoCorpo(let1);
        Letterale testa = new Letterale("SM_" + constructName, isNegative ? DEST_1 : DEST_2);
        testa.setIsInTesta(true);
        testa.setHasSkolem(true);
        regola.setTesta(testa);
        //Uso il TMP_EQUAL(OID, OID1) da DEST_1 a DEST_1
        Letterale letTMP = new Letterale(TMP_EQUAL + this.name, DEST_1);
        //Determino la negatività della relazione TMP
        letTMP.setIsNegato(!isStub);
        regola.addElementoCorpo(letTMP);

        VariabileDatalog varOid1 = regola.getVariabile("oid", let1, false);
        VariabileDatalog varOidTesta = regola.getVariabile("oid", testa, true);
        VariabileDatalog varOidTMP = regola.getVariabile("oid", letTMP, false);
        let1.inserisciArgomentoEtichettato(OID, varOid1);
        //Per la relazione TMP distingue il caso che sia negato o meno!
        letTMP.inserisciArgomentoEtichettato(isNegative ? "OID1" : "OID2", varOidTMP);
        SkolemFunctor sk = getCopySkolemFunctor(constructName);
        sk.addArgomento(varOidTesta);
        testa.inserisciArgomentoEtichettato("OID", sk);
        namesInTwoLiterals(regola, let1, testa);
        //propA: come detto nel metodo getRegolaTMP
        propertiesInTwoLiterals(regola, let1, testa);
        // The head records isStub as the constant "true" or "false" taken from the method
        // argument.
        CostanteDatalog costanteStub = new CostanteDatalog(String.valueOf(isStub));
        testa.inserisciArgomentoEtichettato(IS_STUB_ATTRIBUTE, costanteStub);
        //Necessario copiare i nomi dei riferimenti
        copyReferencesForCopyRule(regola, let1, testa);
        // Appended after all head arguments, so the instantiation literals bind the reference
        // variables oid1, oid2, ... already placed on let1.
        List<Letterale> sequence = getInstantiationSequence(regola, isNegative ? SOURCE_1 : SOURCE_2, "", false);
        for (Letterale let : sequence) {
            regola.addElementoCorpo(let);
        }
        return regola;
    }

    /**
     * Walks the reference graph depth first and returns one literal per reached variant. Variables
     * named "oid"+prefix+k link the k-th reference of a parent literal to the OID of the child
     * literal. No visited set is kept, so recursion ends only if the reachable reference graph is
     * acyclic.
     */
    private List<Letterale> getInstantiationSequence(RegolaDatalog regola, String scheme, String prefix, boolean secondRecursion) {
        List<Letterale> letterali = new LinkedList<Letterale>();
        VariabileDatalog vd = null;
        List<InstanciatedReference> refs = instanciatedReferences;
        int counter = 1;
        // On a nested call, first emits a literal for this variant whose OID is "oid"+prefix, the
        // name the caller put on its reference; prefix "NewVar2" gives "oidNewVar2".
        if (secondRecursion) {
            //assegno da vd i riferimenti allo stesso oggetto uno strato indietro
            Letterale letter = new Letterale(SM + this.getKVariant().getConstructName(), scheme);
            //La variabile dovrà essere il contatore uno strato avanti
            vd = regola.getVariabile("oid" + prefix, letter, false);
            letter.inserisciArgomentoEtichettato(OID, vd);
            letterali.add(letter);
            //ref è uno strato avanti di quest'oggetto
            for (InstanciatedReference ref : refs) {
                // counter runs from 1 and is reset before the next loop, so the k-th reference
                // here and the k-th child literal below share "oid"+prefix+k.
                vd = regola.getVariabile("oid" + prefix + counter, letter, false);
                letter.inserisciArgomentoEtichettato(ref.getReferenceName(), vd);
                counter++;
            }
        }
        Letterale let1 = null;
        List<InstanciatedReference> refs1 = null;
        counter = 1;
        // counter1 is not reset per reference, so within one call the child prefixes keep
        // increasing across siblings: "NewVar1", "NewVar2", ...
        int counter1 = 1;
        for (InstanciatedReference ref : refs) {
            let1 = new Letterale(SM + ref.getVariantConstruct().getKVariant().getConstructName(), scheme);
            letterali.add(let1);
            // At top level, where prefix is empty, these are "oid1", "oid2", ..., the same names
            // copyReferencesForCopyRule puts on the source literal.
            vd = regola.getVariabile("oid" + prefix + counter, let1, false);
            let1.inserisciArgomentoEtichettato(OID, vd);
            //dati gli oggetti successivi si cerca di collegare i riferimenti tramite le variabili
            refs1 = ref.getVariantConstruct().getInstanciatedReferences();
            for (InstanciatedReference ref1 : refs1) {
                vd = regola.getVariabile("oidNewVar" + counter1, let1, false);
                let1.inserisciArgomentoEtichettato(ref1.getReferenceName(), vd);
                //Per ogni riferimento si procede nel ramo successivamente cercando di instanziare tali relazioni
                letterali.addAll(ref1.getVariantConstruct().getInstantiationSequence(regola, scheme, "NewVar" + String.valueOf(counter1), true));
                counter1++;
            }
            counter++;
        }
        return letterali;
    }

    /**
     * Looks up constructName + "OID_0" in this variant's MsmConstruct and builds a new functor on
     * each call, so callers can add their own arguments.
     */
    private SkolemFunctor getCopySkolemFunctor(String constructName) {
        SkolemFunction skfn = getKVariant().getMsmConstruct().getSkolemFunctionByName(constructName + COPY_FUNCTOR_POSTFIX).getSkolemFunction();
        SkolemFunctor sk = new SkolemFunctor(skfn, true);
        return sk;
    }

    /**
     * Numbers references from 1 and uses the same index for source and head, so reference k reads
     * "oidk" from the source and passes it to the copy functor of the referenced variant.
     */
    private void copyReferencesForCopyRule(RegolaDatalog regola, Letterale let1, Letterale testa) {
        int counter = 1;
        for (InstanciatedReference ir : instanciatedReferences) {
            copySingleReference(regola, let1, testa, counter, counter, ir);
            counter++;
        }
    }

    /**
     * counter1 names the source reference variable and counter2 the variable passed to the Skolem
     * functor; callers make them differ only when a TMP literal maps one OID to another in
     * between.
     */
    private void copySingleReference(RegolaDatalog regola, Letterale let1, Letterale testa, int counter1, int counter2, InstanciatedReference ir) {
        String referenceName = ir.getReferenceName();
        VariabileDatalog referenceVar1 = regola.getVariabile("oid" + counter1, let1, false);
        VariabileDatalog referenceVar2 = regola.getVariabile("oid" + counter2, testa, true);
        //Creo un SkolemFunctor che abbia le corrette variabile in input
        String constructName = ir.getVariantConstruct().getKVariant().getMsmConstruct().getName();
        SkolemFunctor sk = ir.getVariantConstruct().getCopySkolemFunctor(constructName);
        sk.addArgomento(referenceVar2);
        //Il resetto il valore del flag in quanto l'OID viene generato ex-novo
        sk.setIsTargetSkolem(false);
        //In entrambe i letterali si aggiunge rispettivamente la variabile e lo SkolemFunctor
        let1.inserisciArgomentoEtichettato(referenceName, referenceVar1);
        testa.inserisciArgomentoEtichettato(referenceName, sk);
    }

    public RegolaDatalog getMergeCopyRule(CopyRuleCase crc) {
        // The first word of the case describes source 1 (tmp1) and the second describes source 2
        // (tmp2): NotPresent negates that TMP literal, and Stub requires it with isStub true. Both
        // TMP literals bind OID1 to the source OID. crc must be non-null.
        RegolaDatalog regola = new RegolaDatalog();

        String constructName = kvariant.getConstructName();
        Letterale let1 = new Letterale(SM + constructName, SOURCE_1);
        Letterale testa = new Letterale(SM + constructName, DEST_1);
        testa.setIsInTesta(true);
        testa.setHasSkolem(true);
        //Ora introduco i letterali tmp1 e tmp2
        Letterale tmp1 = new Letterale(TMP_EQUAL + name + "_1", DEST_1);
        tmp1.setIsNegato(crc.equals(CopyRuleCase.NotPresentNotPresent) || crc.equals(CopyRuleCase.NotPresentStub));
        Letterale tmp2 = new Letterale(TMP_EQUAL + name + "_2", DEST_1);
        tmp2.setIsNegato(crc.equals(CopyRuleCase.NotPresentNotPresent) || crc.equals(CopyRuleCase.StubNotPresent));
        //Aggiijngo i letterali al corpo
        regola.addElementoCorpo(let1);
        regola.addElementoCorpo(tmp1);
        regola.addElementoCorpo(tmp2);
        //Definisco la testa della regola
        regola.setTesta(testa);
        //Aggiungo le variabili OID ai letterali
        VariabileDatalog oidVar1 = regola.getVariabile("oid", let1, false);
        VariabileDatalog oidVarTmp1 = regola.getVariabile("oid", tmp1, false);
        VariabileDatalog oidVarTmp2 = regola.getVariabile("oid", tmp2, false);
        let1.inserisciArgomentoEtichettato(OID, oidVar1);
        //Ora aggiungo l'OID per ciascuna relazione TMP_1 e TMP_2
        tmp1.inserisciArgomentoEtichettato("OID1", oidVarTmp1);
        tmp2.inserisciArgomentoEtichettato("OID1", oidVarTmp2);
        //Aggiungo oid alla testa ma lo assegna tramite Copy Skolem Fixed index
        VariabileDatalog oidVarTesta = regola.getVariabile("oid", testa, true);
        //Aggiungo l'OID tramite SkolemFunctor
        SkolemFunctor skfn = getCopySkolemFunctor(constructName);
        skfn.addArgomento(oidVarTesta);
        testa.inserisciArgomentoEtichettato(OID, skfn);
        //Aggiungo i nomi riferimenti di ogni objetto
        namesInTwoLiterals(regola, let1, testa);
        //Aggiungo le proprietà dell'attributo Attribute(SOURCE_1), Attribute(DEST_1), altre proprietà e la isStub però dipende!
        propertiesInTwoLiterals(regola, let1, testa);
        //Aggiungo i riferimenti per ogni oggetto
        copyReferencesForCopyRule(regola, let1, testa);
        //isStub vale true tranne nel caso NotPresentNotPresent
        if (!crc.equals(CopyRuleCase.NotPresentNotPresent)) {
            // The constant goes on the TMP literals, not on the head, which gets no isStub
            // argument in this rule.
            CostanteDatalog cd = new CostanteDatalog("true");
            if (crc.equals(CopyRuleCase.StubNotPresent) || crc.equals(CopyRuleCase.StubStub)) {
                tmp1.inserisciArgomentoEtichettato(IS_STUB_ATTRIBUTE, cd);
            }
            if (crc.equals(CopyRuleCase.NotPresentStub) || crc.equals(CopyRuleCase.StubStub)) {
                tmp2.inserisciArgomentoEtichettato(IS_STUB_ATTRIBUTE, cd);
            }
        }
        //Ora tutto il quadro di letterali riguardo alle var skolem...
        List<Letterale> sequence = getInstantiationSequence(regola, SOURCE_1, "", false);
        for (Letterale let : sequence) {
            regola.addElementoCorpo(let);
        }
        return regola;
    }

    /**
     * Genera le regole copy necessarie alla variante corrente.
     * @return una lista di regole che rappresentano le regole necessarie alla copy per tale variante
     */
    public List<RegolaDatalog> getCopyRules2List() {
        List<RegolaDatalog> regole = new LinkedList<RegolaDatalog>();
        //array contenente l'insieme delle matrici di instaniated reference boolean STUB
        List<List<Boolean>> ris = getReferencesStubnessInstantiations();
        String constructName = kvariant.getConstructName();
        RegolaDatalog rd = null;
        Letterale let1 = null;
        Letterale let2 = null;
        Letterale testa = null;
        Letterale tmp = null;
        InstanciatedReference ref = null;
        boolean isStub = false;
        VariabileDatalog oidVar1 = null;
        VariabileDatalog oidVarT = null;
        VariabileDatalog oidRefVar = null;
        VariabileDatalog oidVarTmp1 = null;
        VariabileDatalog oidVarTmp2 = null;
        SkolemFunctor copyFunctor = null;
        int counter = 0;
        List<Boolean> inst = null;
        // One rule per stubness combination, so n references yield 2^n rules; with no references
        // ris is empty and one rule is built.
        for (int countTMP = 0; countTMP < ris.size() || countTMP == 0; countTMP++) {
            if (countTMP < ris.size()) {
                inst = ris.get(countTMP);
            }
            rd = new RegolaDatalog();
            regole.add(rd);
            //Introduce il primo letterale identificativo dell'elemento corrente
            let1 = new Letterale(SM + constructName, SOURCE_3);
            rd.addElementoCorpo(let1);
            //La testa che verrà aggiunta allo schema di destinazione
            testa = new Letterale(SM + constructName, DEST_1);
            testa.setIsInTesta(true);
            testa.setHasSkolem(true);
            rd.setTesta(testa);
            oidVar1 = rd.getVariabile("oid", let1, false);
            oidVarT = rd.getVariabile("oid", testa, true);
            //Nome che si ottiene runtime a partire dal costruttore dal quale si parte a generare i dati
            copyFunctor = getCopySkolemFunctor(constructName);
            copyFunctor.addArgomento(oidVarT);
            testa.inserisciArgomentoEtichettato(OID, copyFunctor);
            let1.inserisciArgomentoEtichettato(OID, oidVar1);
            namesInTwoLiterals(rd, let1, testa);
            propertiesInTwoLiterals(rd, let1, testa);
            CostanteDatalog costanteStub = new CostanteDatalog("false");
            // These rules copy only source objects that are not stubs.
            let1.inserisciArgomentoEtichettato(IS_STUB_ATTRIBUTE, costanteStub);

            int references = instanciatedReferences.size(); //in un caso da parametrizzare
            counter = 0;
            for (int i = 0; i < references; i++) {
                //se inst è null si mantiene il valore precedente di isStub
                if (inst != null) {
                    isStub = inst.get(i).booleanValue();
                }
                ref = instanciatedReferences.get(i);
                let2 = new Letterale(SM + ref.getVariantConstruct().getKVariant().getConstructName(), SOURCE_3);
                rd.addElementoCorpo(let2);
                // A non-stub reference uses one index. A stub uses two: counter for the source
                // OID, also TMP OID2, and counter+1 for the OID that TMP maps it to, which the
                // head receives. References [stub, non-stub] use oid0 and oid1, then oid2.
                oidRefVar = rd.getVariabile("oid" + counter, let2, false);
                let2.inserisciArgomentoEtichettato(OID, oidRefVar);
                let2.inserisciArgomentoEtichettato(IS_STUB_ATTRIBUTE, new CostanteDatalog(String.valueOf(isStub)));
                if (isStub == false) {
                    copySingleReference(rd, let1, testa, counter, counter, ref);
                } else {
                    //Usa selezione TMP_EQUAL(OID, OID)
                    tmp = new Letterale(TMP_EQUAL + ref.getVariantConstruct().getName() + "_2", DEST_1);
                    rd.addElementoCorpo(tmp);
                    oidVarTmp1 = rd.getVariabile("oid" + (counter + 1), tmp, false);
                    oidVarTmp2 = rd.getVariabile("oid" + counter, tmp, false);
                    tmp.inserisciArgomentoEtichettato("OID1", oidVarTmp1);
                    tmp.inserisciArgomentoEtichettato("OID2", oidVarTmp2);
                    copySingleReference(rd, let1, testa, counter, counter + 1, ref);
                    //contatore successivo: si assume per ipotesi che la seconda variabile provenga da Skolem...
                    counter++;
                }
                counter++;
            }
        }
        return regole;
    }

    /**
     * Each reference contributes the pair [true, false]; prod then gives all 2^n combinations.
     */
    private List<List<Boolean>> getReferencesStubnessInstantiations() {
        int references = instanciatedReferences.size();
        List<List<Boolean>> argomenti = new LinkedList<List<Boolean>>();
        List<Boolean> bList = null;
        for (int i = 0; i < references; i++) {
            bList = new LinkedList<Boolean>();
            bList.add(Boolean.valueOf(true));
            bList.add(Boolean.valueOf(false));
            argomenti.add(bList);
        }
        // With no references the empty list is returned without calling prod.
        if (argomenti.size() == 0) {
            return argomenti;
        } else {
            return (new SetOperator()).prod(argomenti);
        }
    }

    @Override
    public String toString() {
        return "VariantConstruct :" + name;
    }
}
