package org.synonix.polyhandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.synonix.regole.Condizione;
import org.synonix.regole.CondizioneNotExist;
import org.synonix.regole.CondizioneSelect;
import org.synonix.regole.CondizioneSelectSemplice;
import org.synonix.regole.CondizioneSemplice;
import org.synonix.regole.Exception.TooManyFunctorArgumentsException;
import org.synonix.regole.InsertPart;
import org.synonix.regole.Regola;
import org.synonix.regole.Tabella;
import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/**
 * Implementa la traduzione delle condizioni di selezione in condizioni sui dati sfruttando i functor skolem occorrenti
 * nella regola. A differenza delle condizioni semplici (vedi ::<code>PolyCondizioneSemplice</code>) essa ingloba le eventuali
 * regole skolem di contorno all'interno dell'operazione di traduzione, in quanto l'atomo skolem puo' essere gia' risolto
 * tramite un'atomo sintattico precedente nella clausola where.
 */
public class PolyCondizioneSelectSkolem implements CondizioneSelect {

    // TODO da modificare, essendo l'ultimo argomento sempre di tipo un Oid
    // e' opportuno lasciare separato in un attributo ad hoc l'OID, anche
    // per non far acrobazie in fase di joinTables
    private List<String> argomenti;

    /**
     * Supplies target table, formal parameters, role literal and OID column; must be set before
     * getTradotto runs.
     */
    private PolySkolemFunctor funtore;

    /**
     * Arguments start empty; with none, only the role condition reaches the WHERE clause.
     */
    public PolyCondizioneSelectSkolem(PolySkolemFunctor funtore) {
        this.funtore = funtore;
        argomenti = new LinkedList<String>();
    }

    public void setFuntore(PolySkolemFunctor f) {
        funtore = f;
    }

    public PolySkolemFunctor getFuntore() {
        return funtore;
    }

    /**
     * The list is kept as passed, not copied, so later changes made through the caller's list show
     * up here.
     */
    public void setArgomenti(List<String> argomenti) {
        this.argomenti = argomenti;
    }

    /**
     * Traduce in toto la condizione skolem nel FROM, WHERE, e nelle varie clausole negative di 'NOT EXISTS' (variabili
     * di appoggio).
     */
    @Override
    public CondizioneSelect getTradotto(Map<String, Tabella> tabelleFrom2, Map<String, Tabella> tabelleFrom1,
            Set<Condizione> where2, Set<Condizione> where1, VarGenerator vg, List<Regola> ausRules,
            CondizioneNotExist notExistIntera, String colonnaRiferimento) throws TooManyFunctorArgumentsException {
        // 1- Aggiunge variabile di appoggio al from, generata da vg
        String newVar = vg.getNewVar();
        String targetTable = funtore.getTargetTableSK();
        // e' dovere di chi si occupa dei metadati assicurarsi che essi non
        // contengano
        // caratteri invalidi.
        Tabella t = new Tabella(targetTable, newVar);
        // The new alias is the map key, so a name already in tabelleFrom1 would replace that
        // table.
        tabelleFrom1.put(newVar, t);

        // 2- genera la condizione di corrispondenza ruolo (ovvero come si
        // risolve la tabella)
        // 2.1- otteniamo argomenti della Skolem
        List<String> parametriFormali = new LinkedList<String>(funtore.getArgomentiFunzione());
        // 2.2- genera instanceOID o schemeOID
        if (!funtore.isInstance()) {
            // Scheme-level functors bind the alias through schemeOID, instance-level ones through
            // instanceOID; the INSERT columns, select list and NOT EXISTS make the same choice and
            // must agree with it.
            where1.add(new CondizioneSemplice(newVar + ".schemeOID", funtore.getLetterale().traduciRuolo(), "="));
        } else {
            where1.add(new CondizioneSemplice(newVar + ".instanceOID", funtore.getLetterale().traduciRuoloIstanza(),
                    "="));
        }
        // 2.3- generazione condizioni sugli argomenti di appoggio
        // (nella where)
        Iterator<String> it = parametriFormali.iterator();
        // Arguments pair with formal parameters by position, and the loop follows the actual
        // arguments, so surplus formal parameters get no condition.
        Iterator<String> it2 = argomenti.iterator();
        // TODO: aggiungi controllo per fare in modo che il numero di argomenti
        // lasciato dall'utente non sia minore del numero di argomenti della Skolem.

        String parametroAttuale = null;
        String parametroFormale = null;
        Condizione c = null;
        // 2.3.1- generazione per argomenti
        while (it2.hasNext()) {
            // With more actual than formal arguments, it.next() fails; the conditions already
            // added to where1 stay there when the exception is thrown. Example: formals (a, b)
            // with actuals (x, y, z) fail on the third step.
            try {
                parametroFormale = it.next();
                parametroAttuale = it2.next();
            } catch (NoSuchElementException ex) {
                throw new TooManyFunctorArgumentsException(funtore.getNome());
            }
            // Example: alias V1, formal name, actual N.name gives V1.name = N.name.
            c = new CondizioneSemplice(newVar + "." + parametroFormale, parametroAttuale, "=");
            where1.add(c);
            // TODO controlla generazione delle condizioni di corrispondenza
            // ruolo
        }

        // 3- genera regola nelle ausRules (se e' una chiave di
        // generalization, sicuramente l'atomo skolem non risulta
        // completamente risolto!)
        if (funtore.getIsTargetSkolem()) {
            // where1 is passed on, and generaNotExist adds the argument conditions to it a second
            // time.
            Regola regolaSK = generaRegolaSkolem(tabelleFrom2, where2, where1, newVar, notExistIntera,
                    colonnaRiferimento, parametriFormali);
            ausRules.add(regolaSK);
        }

        // 4- torna al chiamante un'istanza CS che seleziona l'OID
        // della variabile appena inserita nel from
        // (variabile dell'OID nella tabella generalizzata)
        CondizioneSelect cs = new CondizioneSelectSemplice(newVar + "." + funtore.getTargetOID());
        // The caller selects this OID column in place of the skolem atom.
        return cs;

    }

    /**
     * Genera l'apposita regola skolem che verra' poi mandata in esecuzione in SQL
     * 
     * @param tabelleFrom
     *            le tabelle della clausola from
     * @param where2
     *            le condizioni attuali del clausola where (riguardanti la regola piu' esterna)
     * @param where1
     *            tutte le nuove condizioni generate da questo atomo nella clausola where (compreso quella di
     *            corrispondenza K!)
     * @param newVar
     *            variabile generata per essere aggiunta alle tabelle dei from
     * @param notExistIntera
     *            la struttura dati che contiene l'interezza delle clausole notexist della regola primordiale
     * @param colonnaRiferimento
     *            la colonna che fa riferimento alla variabile che entra nella clausola not exist. Solo quando vale
     *            "OID" viene aggiunta a @notExistIntera la condizione che lega tale colonna all'OID della
     *            tabella generalizzata.
     * @param parametriFormali
     *            la lista dei parametri formali del funtore su cui si sta lavorando
     */
    private Regola generaRegolaSkolem(Map<String, Tabella> tabelleFrom, Set<Condizione> where2, Set<Condizione> where1,
            String newVar, CondizioneNotExist notExistIntera, String colonnaRiferimento, List<String> parametriFormali) {
        // 1- generazione INSERT
        InsertPart ip1 = new InsertPart(funtore.getTargetTableSK());
        // Column order is formal parameters, then the role column; generaClausoleSelect yields
        // arguments, then the role, so column and value counts match only when both lists are the
        // same length.
        ip1.setColonne(parametriFormali);
        if (!funtore.isInstance()) {
            ip1.addColonna("schemeOID");
        } else {
            ip1.addColonna("instanceOID");
        }
        // 2- generazione CONDIZIONI
        Regola regolaSK = new Regola(where2, tabelleFrom, ip1);
        // 2.1- clausole select
        regolaSK.setSelectPart(generaClausoleSelect());
        // 2.2- clausola where: condizione not exists sui parametri e su schemeOID/instanceOID
        CondizioneNotExist cne1 = generaNotExist(where1, newVar, notExistIntera, colonnaRiferimento, parametriFormali);
        // The guard keeps the rule from inserting a row that already holds the same arguments and
        // role.
        regolaSK.addCondizioneWhere(cne1);
        return regolaSK;
    }

    /**
     * Genera la clausola NOT EXISTS. Da notare due cose: 1. Gira le nuove condizioni nella parte where di questa
     * funzione per facilitare il suo ruolo ai fini della generazione dei parametri in fase di traduzione. 2. Si avvale
     * di un parametro di output (pseudo-variabile ::<code>CondizioneNotExist notExistIntera</code> presa da chi ha
     * instanziato questa condizione), dove accumula le condizioni di ogni not exists generati, in modo che si abbia
     * tutto sotto controllo alla fine dell'esecuzione del metodo ::<code>getTradotto</code>.
     */
    private CondizioneNotExist generaNotExist(Set<Condizione> where1, String newVar, CondizioneNotExist notExistIntera,
            String colonnaRiferimento, List<String> parametriFormali) {
        // 1.2- per ogni condizione, ciclando i parametri con la tabella,
        // genera una condizione 'varNotExist.parametroFormale=parametroAttuale'
        // 1.2.1- per prima cosa popola la condizione del not exist
        CondizioneNotExist cne1 = new CondizioneNotExist(funtore.getTargetTable());
        Iterator<String> it = parametriFormali.iterator();
        Iterator<String> it2 = argomenti.iterator();
        CondizioneSemplice cs = null;
        // per ogni iterazione, sapendo gia' come saremmo andati
        // ad annidare nel not exists i parametri, instanziamo direttamente
        // la condizione di quest'ultimi.
        String parametroAttuale = null;
        String parametroFormale = null;
        // No catch is needed: getTradotto runs the same pairing first and throws before this is
        // reached if there are too many arguments.
        while (it2.hasNext()) {
            parametroAttuale = it2.next();
            // identificativo tabella funtore
            parametroFormale = it.next();
            // varNotExist is the fixed alias the NOT EXISTS uses for its table.
            cs = new CondizioneSemplice("varNotExist." + parametroFormale, parametroAttuale, "=");
            cne1.addCondizione(cs);
            // in conclusione, abbiamo generato sicuramente 'condizioni di
            // corrispondenza argomento'
            cs = new CondizioneSemplice(newVar + "." + parametroFormale, parametroAttuale, "=");
            where1.add(cs);
        } // 1.2.2- ora il parametro del ruolo
          // 1.2.2.1- accompagna l'esecuzione con la traduzione in parametri attuali del parametro formale
        String ruolo = null;
        if (!funtore.isInstance()) {
            ruolo = funtore.getLetterale().traduciRuolo();
            cne1.addCondizione(new CondizioneSemplice("varNotExist.schemeOID", ruolo, "="));
        } else {
            ruolo = funtore.getLetterale().traduciRuoloIstanza();
            cne1.addCondizione(new CondizioneSemplice("varNotExist.instanceOID", ruolo, "="));
        }
        // colonnaRiferimento must not be null. Only "OID" links the outer NOT EXISTS to the
        // generated OID; any other value adds nothing to notExistIntera.
        if (colonnaRiferimento.equals("OID")) {
            // 1.3- popola la condizione del not exists piu' esterno
            // 1.3.1- questa condizione mette in relazione la colonna di
            // riferimento con l'OID della generazione Skolem.
            notExistIntera.addCondizione(new CondizioneSemplice("varNotExist." + colonnaRiferimento, newVar + "."
                    + funtore.getTargetOID(), "="));
        }
        return cne1;
    }

    /**
     * Genera le clausole della select della regola generata a partire dagli argomenti.
     */
    private List<CondizioneSelect> generaClausoleSelect() {
        // One item per actual argument plus the role, so two arguments give three items, matching
        // two formal columns plus schemeOID or instanceOID.
        List<CondizioneSelect> clausole = new LinkedList<CondizioneSelect>();
        CondizioneSelectSemplice cs = null;
        // 1.2- ciclare sugli argomenti e generare
        // parametroAttualeContenuto nella clausola select (in realta' i loro e' equivalente a quello attuale, in quanto
        // la regola supermodello che genera i parametri Skolem, costruisce comunque i parametri Skolem a partire dai
        // precedenti (vedi algoritmo).
        Iterator<String> it2 = argomenti.iterator();

        while (it2.hasNext()) {
            cs = new CondizioneSelectSemplice(it2.next());
            clausole.add(cs);
        }

        // 1.3- generare schemeOID o instanceOID come clausola select
        if (!funtore.isInstance()) {
            cs = new CondizioneSelectSemplice(funtore.getLetterale().traduciRuolo() + " as schemeOID");
        } else {
            cs = new CondizioneSelectSemplice(funtore.getLetterale().traduciRuoloIstanza() + " as instanceOID");
        }
        clausole.add(cs);
        return clausole;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Output is the functor name followed by the arguments in parentheses.
        buf.append(CollectionFormatter.getInstance().mettiTraSeparatore(funtore.getNome()) + "(");
        List newArgomenti = CollectionFormatter.getInstance().mettiElementiListaSeparatoreDopoPunto(argomenti);
        buf.append(CollectionFormatter.getInstance().getSequenzaComponenti(newArgomenti));
        buf.append(")");
        return buf.toString();
    }
}
