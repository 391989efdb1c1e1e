package org.synonix.jpf.visualizer.modelgenview;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfo;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.util.ModelGenValueConverter;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.modelgenview.tooltip.ToolTipManager;
import org.synonix.jpf.visualizer.util.HtmlString;
import org.synonix.jpf.visualizer.util.UnsharedString;

/**
 * @brief Strategia di visualizzazione per i metamodelli di primo livello e di 
 * secondo livello.
 * 
 * I dati specifici di istanze di metamodelli di primo livello o di secondo
 * livello vengono visualizzate con questa strategia.
 * 
 *
 */
public class MetaModelViewStrategy implements ViewStrategy {

    /**
     * Shared instance handed out by ModelGenBuilder; doParse keeps all its working state in
     * locals, so one instance serves every call.
     */
    static public ViewStrategy instance = new MetaModelViewStrategy();

    /**
     * Funzione interna per convertire una struttura di ModelGen in qualche cosa di gestibile (un ModelGenGraph).
     * @param structure Rappresentazione della struttura da convertire
     * @param ownersAllowed
     * @return La struttura collegata
     * @throws ClassNotFoundException
     * @throws Exception
     */
    public ModelGraph doParse(MultiDirectionAbstractStructure structure,
                              Collection<MultiDirectionAbstractStructure> ownersAllowed) throws ClassNotFoundException, Exception {
        // Mappa costrutti modelgen -> costrutti del grafo
        Map<BaseInfo<?>, ModelComponent> modelGenNodes = new LinkedHashMap<BaseInfo<?>, ModelComponent>();

        // The graph is named and identified after the structure, through getName and getSid.
        ModelGraph modelGraph = new ModelGraph(structure.getName(), structure.getSid());

        // Every pass below walks this same collection and looks constructs up in modelGenNodes, so
        // the first pass must cover all of them before any other pass runs.
        Collection<AbstractConstruct> constructs = structure.getAbstractConstructs();

        // ///////////////////////////////////////////////////////
        // Analisi:
        // 1 analisi: Creazione nodi principali con le proprietà
        // inserendo anche OID e NAME
        // Analisi: collega le reference con le costanti
        // 2 analisi: creare le righe (ModelComponent) per oid e
        // name
        // 3 analisi: creo le cellette con le proprietà per le
        // righe
        // 4 analisi: metto un non presente ai non presenti
        // 5 analisi: creo le cellette con i riferimenti delle
        // righe
        // 6 analisi: metto un non presente ai non presenti
        // ///////////////////////////////////////////////////////

        // ///////////////////////////////////////////////////////
        // 
        // 1 analisi: Creazione nodi principali con le proprietà
        // 
        // ///////////////////////////////////////////////////////

        for (AbstractConstruct c : constructs) {
            // creo il nodo grafico di cui ho bisogno
            // (1) Creo un modelcomponent (un record che rappresentera' l'entita' e che contiene anche l'oggetto stesso) -> (model)
            ModelComponent parent = new ModelComponent(c, c.getName());
            HtmlString extendedDescription = ToolTipManager.instance.createToolTip(c);
            parent.setTooltip(extendedDescription);

            // aggiungo il nodo al grafo
            modelGraph.addVertex(parent);

            // in modelGenNodes inserisco costruttore modelgen e modelcomponent
            // associato (per ora senza references ne' proprieta')
            modelGenNodes.put(c, parent);

            // //////////////////////////////////////////////
            // inserisco oid e name come paradigma DBMS
            // //////////////////////////////////////////////

            // creo foglia oid
            // assegno alla foglia il constructo che sta rappresentando (oid)
            ModelComponent oid = new ModelComponent(new UnsharedString("oid"), false);

            // Asked for separately because setText below rewrites the text; reusing
            // extendedDescription would also prefix the parent's own tooltip.
            HtmlString oidTip = ToolTipManager.instance.createToolTip(c);
            // For example, a tooltip text "Author" becomes "OID of Author".
            oidTip.setText("OID of " + oidTip.getText());

            oid.setTooltip(oidTip);

            // aggiungo la foglia (oid) ai figli del model (parent)
            parent.addChildren(oid);

            // ripeto per name
            ModelComponent name = new ModelComponent(new UnsharedString("name"), false);
            HtmlString nameTip = ToolTipManager.instance.createToolTip(c);
            nameTip.setText("Name of " + nameTip.getText());
            name.setTooltip(nameTip);

            // oid and name are attached before any property leaf, so they come before the
            // properties among the children.
            parent.addChildren(name);

            // ///////////////////////////////////////////////////
            // creao le foglie (attributi) delle property
            // (popolate in ModelComponent parent - model)
            // ///////////////////////////////////////////////////
            for (AbstractProperty p : c.getAbstractProperties()) {
                // The leaf wraps the construct-level property p; passes 2 and 3 find this column
                // again with findOwner, on p or on a row property's getParent().
                ModelComponent child = new ModelComponent(p, p.getName());

                HtmlString propExtendedDescription = ToolTipManager.instance.createToolTip(p);
                child.setTooltip(propExtendedDescription);
                parent.addChildren(child);

                // Property leaves become vertices of their own, and ModelGenBuilder can later drop
                // those that receive no instances.
                modelGraph.addVertex(child);
            }

            // /////////////////////////////////////////////////////
            // inserisco oid e name come paradigma DBMS
            // /////////////////////////////////////////////////////
            // aggiungo oid e name
            modelGraph.addVertex(oid);
            modelGraph.addVertex(name);

        }

        // ///////////////////////////////////////////////////////
        // 
        // Analisi: collega le reference con le constanti
        // 
        // ///////////////////////////////////////////////////////

        for (AbstractConstruct owner : constructs) {
            // prendo il componente grafico (disegno)
            ModelComponent ownerView = modelGenNodes.get(owner);

            // This runs only after the first loop has filled modelGenNodes, so a reference may
            // point to a construct that comes later in the collection.
            for (AbstractReference r : owner.getAbstractReferences()) {
                // dalla reference recupero il modelgen target (azione logica)
                AbstractConstruct target = r.getTarget();

                if (target != null) { // la reference puo' puntare ad un elemento
                                      // che non fa parte del main model

                    // azione grafica -> vado a prendere il modelcomponent
                    // associato al costrutto modelgen referenziato
                    ModelComponent targetView = modelGenNodes.get(target);

                    // The edge wraps the reference itself; the reference passes below find this
                    // column with findOwner, on r or on a row reference's parent.
                    ModelComponent edge = new ModelComponent(r, false);

                    HtmlString extendedDescription = ToolTipManager.instance.createToolTip(r);
                    edge.setTooltip(extendedDescription);

                    // ///////////
                    // operazione grafica
                    // ///////////
                    modelGraph.addConnection(ownerView, targetView, edge);

                    // aggiungo il record referenza (authorPublicationsReference)
                    ownerView.addChildren(edge);

                }

            }

        }

        // //////////////////////////////////////////////////////////////
        // 
        // 2 analisi: creare le righe (ModelComponent)
        // 
        // //////////////////////////////////////////////////////////////
        /*
         * costrutti modelgen -> costrutti del grafo
         */
        for (AbstractConstruct c : constructs) {
            // prendo i componenti grafici associati ai costrutti modelgen
            // (ModelComponent -> list)
            // componenti grafici (ModelComponent)
            ModelComponent columns = modelGenNodes.get(c);

            // prendo i figli del costrutto modelgen (folgie DB COMPONENTS)
            for (AbstractConstruct currentRow : c.getChildrensBelongingTo(ownersAllowed)) {

                // prendo il mio modelgen component (foglie sotto al
                // costrutto modelgen)
                ModelComponent currentRowComponent = new ModelComponent(currentRow);

                // COLONNA OID (recupero della colonna)
                ModelComponent oid = columns.findOwner(new ModelComponent(
                        new UnsharedString("oid"))); // trovo componente grafico
                                                     // associato a oid per il
                                                     // ModelGenComponent
                                                     // attuale
                ModelComponent oidValue = new ModelComponent(currentRow.getOID());

                // This is a row-level tooltip: it describes currentRow, not the construct c.
                HtmlString oidTip = ToolTipManager.instance.createToolTip(currentRow);
                oidTip.setText("OID of " + oidTip.getText());
                oidValue.setTooltip(oidTip);

                // Each later pass wraps the same currentRow in a new ModelComponent, so this
                // wrapper object is not reused between passes.
                oid.addInstance(currentRowComponent, oidValue, null); // aggiungi la foglia a oid

                // COLONNA NAME

                ModelComponent name = columns.findOwner(new ModelComponent(
                        new UnsharedString("name")));
                ModelComponent nameValue = new ModelComponent(currentRow.getName());

                HtmlString nameTip = ToolTipManager.instance.createToolTip(currentRow);
                nameTip.setText("Name of " + nameTip.getText());
                nameValue.setTooltip(nameTip);
                name.addInstance(currentRowComponent, nameValue, null);

                // ////////////////////////
                // COLONNE PROPERTY
                // ////////////////////////
                // popolo le colonne
                //
                // nell'esempio avrò columns => name, surname
                for (AbstractProperty p : currentRow.getAbstractProperties()) {
                    // The row property's parent is the construct-level property that keyed the
                    // column in the first pass. For example, a row's "surname" value lands in the
                    // "surname" column of c.
                    ModelComponent column = columns.findOwner(new ModelComponent(p.getParent()));

                    // The raw property value is converted to a Serializable before it becomes the
                    // cell content.
                    Serializable cellValue = ModelGenValueConverter.convertValue(p);

                    ModelComponent value = new ModelComponent(cellValue);

                    HtmlString tooltip = ToolTipManager.instance.createToolTip(p);
                    value.setTooltip(tooltip);

                    column.addInstance(currentRowComponent, value, null);
                }

            }

        }

        // /////////////////////////////////////////////////////////////////
        // 
        // 3 analisi: metto un non presente alle proprietà non presenti
        // 
        // /////////////////////////////////////////////////////////////////
        // per ogni costrutto
        for (AbstractConstruct c : constructs) {

            // prendo i componenti grafici associati ai costrutti modelgen
            ModelComponent columns = modelGenNodes.get(c);

            // prendo i figli del costrutto modelgen
            for (AbstractConstruct currentRow : c.getChildrensBelongingTo(ownersAllowed)) {

                // prendo il mio modelgen component
                ModelComponent currentRowComponent = new ModelComponent(currentRow);

                // prendo genitori proprieta' alla foglia

                Collection<AbstractProperty> rowParentProperties = new LinkedList<AbstractProperty>();

                // raccolgo i genitori di tutte le proprieta' della foglia
                for (AbstractProperty p : currentRow.getAbstractProperties()) {
                    // Only parents are kept, so the check below compares construct-level
                    // properties with construct-level properties through equals.
                    rowParentProperties.add(p.getParent());

                }

                // controllo che sia presente anche il padre
                for (AbstractProperty p : c.getAbstractProperties()) {
                    // controllo se la property e' stata gia' inserita in precedenza
                    if (!rowParentProperties.contains(p)) {
                        // la proprieta' del padre non e' stata trovata nella lista delle proprieta' del
                        // figlio

                        ModelComponent column = columns.findOwner(new ModelComponent(p));

                        // A construct property with no matching row property still gets a cell,
                        // with empty text, so each row has one cell per property column.
                        ModelComponent value = new ModelComponent(""); // stringa vuota

                        // non e' presente nulla quindi commento
                        HtmlString tooltip = ToolTipManager.instance.createToolTip(p);
                        // For example, tooltip "surname" becomes "surname<P><SMALL><U>not
                        // present</U></SMALL></P>", shown as a small underlined note.
                        tooltip.setText(tooltip.getText() + "<P><SMALL><U>not present</U></SMALL></P>");
                        value.setTooltip(tooltip);

                        column.addInstance(currentRowComponent, value, null);

                    }
                }

            }

        }

        // ///////////////////////////////////////////////////////////////
        /*
         * : creo le cellette con i riferimenti delle righe
         */
        // //////////////////////////////////////////////////////////////
        for (AbstractConstruct c : constructs) {
            // This pass runs after the property passes, so reference cells are added after all
            // property cells of every row.
            ModelComponent columns = modelGenNodes.get(c);

            // prendo tutti i figli del costrutto modelgen
            for (AbstractConstruct currentRow : c.getChildrensBelongingTo(ownersAllowed)) {

                // prendo il mio modelgen component (foglia)
                ModelComponent currentRowComponent = new ModelComponent(currentRow);

                // /////////////////////
                // colonne per le reference
                // /////////////////////

                // popolo le colonne analizzando tutte le reference presenti nella foglia
                for (AbstractReference r : currentRow.getAbstractReferences()) {
                    // reference -> leaf -> column
                    ModelComponent column = columns.findOwner(new ModelComponent(r.getParent()));
                    if (column == null || r.getTarget() == null) {
                        continue; // la reference puo' puntare fuori dal main model
                    }
                    // nella colonna mettto la descrizione del target
                    ModelComponent cellValue = new ModelComponent(r.getTarget()
                            .getDescription());

                    // The tooltip describes the row-level reference, while the cell text is the
                    // target's description.
                    HtmlString tooltip = ToolTipManager.instance.createToolTip(r);
                    cellValue.setTooltip(tooltip);

                    column.addInstance(currentRowComponent, cellValue, null);
                }

            }
        }

        // ////////////////////////////////////////////////////////////////
        /*
         * : metto un non presente ai non presenti
         */
        // ///////////////////////////////////////////////////////////////
        for (AbstractConstruct c : constructs) {

            // prendo i componenti grafici associati ai costrutti modelgen
            ModelComponent columns = modelGenNodes.get(c);

            // prendo i figli del costrutto modelgen
            for (AbstractConstruct currentRow : c.getChildrensBelongingTo(ownersAllowed)) {
                // prendo il mio modelgen component
                ModelComponent currentRowComponent = new ModelComponent(currentRow);

                // prendo genitori delle reference della foglia

                Collection<AbstractReference> rowParentProperties = new LinkedList<AbstractReference>();
                for (AbstractReference r : currentRow.getAbstractReferences()) {
                    // These are the parents of the row's references, matched below against the
                    // construct-level references that keyed the edges.
                    rowParentProperties.add(r.getParent());
                }

                // controllo che sia presente anche il padre
                for (AbstractReference r : c.getAbstractReferences()) {

                    // A construct reference that the row does not carry gets an empty cell marked
                    // not present, mirroring the property pass.
                    if (!rowParentProperties.contains(r) && r.getTarget() != null) {
                        // non trovato

                        ModelComponent column = columns.findOwner(new ModelComponent(r));

                        ModelComponent value = new ModelComponent("");

                        // commento la stringa con "non presente"
                        HtmlString tooltip = ToolTipManager.instance.createToolTip(r);
                        tooltip.setText(tooltip.getText() + "<P><SMALL><U>not present</U></SMALL></P>");
                        value.setTooltip(tooltip);

                        column.addInstance(currentRowComponent, value, null);
                    }
                }

            }

        }

        // The oid and name columns exist for every construct, even when it has no rows in
        // ownersAllowed.
        return modelGraph;

    }

}
