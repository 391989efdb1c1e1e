package org.synonix.jpf.visualizer.modelgenview;

import java.util.Arrays;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfo;
import org.synonix.jpf.visualizer.util.HtmlString;

/**
 * 
 * @brief Factory per la gestione delle descrizioni dei costrutti di ModelGen -> dell'HTML. 
 *
 */
public class ModelGenDescriptionFactory {

    // Solo metamodelli di primissimo e sencondo livello . Metamodelli di terzo
    // livello: NO
    // (gli array devono restare ordinati: vengono usati con binarySearch)
    public static String[] optionalNames = new String[] { "isOptional" };
    public static String[] setNamesTrue = new String[] { "isSet" };
    public static String[] setNamesFalse = new String[] { "isFunctional" };
    /**
     * These must stay in ascending order for binarySearch: "isIdentified" sorts before
     * "isIdentifier" because 'd' precedes 'r'.
     */
    public static String[] underlineProperties = new String[] { "isIdentified", "isIdentifier", "isKey" };
    public static String[] italicProperties = new String[] { "isNullable", "isTotal" };

    /**
     * Cerca in un costrutto e determina la specifica del costruttore (es. + per set).
     * Label nel parte del grafo.
     * 
     * @param c Costruttore di modelgen
     * @return Stringa di prefisso (specifica) o null
     */
    public static String getPrefix(AbstractConstruct c) {
        boolean optional = false;
        boolean set = false;

        // Only the first property whose root name is in optionalNames counts; break runs whether
        // its value is "true" or not.
        for (AbstractProperty p : c.getAbstractProperties()) {

            // Matching uses the name of the topmost ancestor, not p's own name.
            BaseInfo<AbstractProperty> smProperty = getSuperModelConstruct(p);

            if (Arrays.binarySearch(optionalNames, smProperty.getName()) < 0) {
                continue;
            }

            // This is an exact, case-sensitive match on "true"; a null value throws
            // NullPointerException.
            if (p.getValue().equals("true")) {
                optional = true;
                break;
            } else {
                break;
            }
        }

        // isSet "true" or isFunctional "false" means a set, and the first property matching either
        // name decides.
        for (AbstractProperty p : c.getAbstractProperties()) {

            BaseInfo<AbstractProperty> smProperty = getSuperModelConstruct(p);

            if (Arrays.binarySearch(setNamesTrue, smProperty.getName()) >= 0) {
                if (p.getValue().equals("true")) {
                    set = true;
                    break;
                } else {
                    break;
                }
            } else if (Arrays.binarySearch(setNamesFalse, smProperty
                    .getName()) >= 0) {
                if (p.getValue().equals("false")) {
                    set = true;
                    break;
                } else {
                    break;
                }
            }
        }

        String result;

        // Cardinality mark: optional and set gives "*", only optional "?", only set "+", and
        // neither gives null.
        if (optional && set)
            result = "*";
        else if (optional)
            result = "?";
        else if (set)
            result = "+";
        else
            result = null;

        return result;
    }

    /**
     * Imposta la stringa HTML (abbreviazione di costruttore) e sottolinea il nome
     * se di un attributo identificativo (o chiave primaria).
     * 
     * @param result
     *            stringa in formato HTML
     * @param c
     *            costruttore di modelgen
     */
    public static void setHtmlText(HtmlString result, AbstractConstruct c) {

        boolean overline = false;
        boolean italic = false;

        // (Un costruttore per il quale sono vere piu' proprieta' rientra
        // potenzialmente nella regola per piu' proprieta'... C'e' da rivedere)
        for (AbstractProperty p : c.getAbstractProperties()) {

            BaseInfo<AbstractProperty> smProperty = getSuperModelConstruct(p);

            if (Arrays.binarySearch(underlineProperties, smProperty
                    .getName()) < 0) {
                continue;
            }

            // The first identifier-like property decides. For example, isIdentified "false" before
            // isKey "true" leaves the name plain.
            if (p.getValue().equals("true")) {
                overline = true;
                break;
            } else {
                break;
            }
        }

        for (AbstractProperty p : c.getAbstractProperties()) {

            BaseInfo<AbstractProperty> smProperty = getSuperModelConstruct(p);

            if (Arrays.binarySearch(italicProperties, smProperty
                    .getName()) < 0) {
                continue;
            }

            if (p.getValue().equals("true")) {
                italic = true;
                break;
            } else {
                break;
            }
        }

        if (overline)
            result.addInnerHtmlTag("u");

        // Nullable or total properties are shown in grey italics.
        if (italic) {
            result.addInnerHtmlTag("EM");
            result.addInnerHtmlTag("FONT COLOR=#666666"); // grigio
        }

        // :TODO
        // Con l'identificazione e' complicato. Da cambiare.
        // Nel caso di piu' identificazioni si intende una primary key
        // composita ed in tal caso tutti gli attributi vengono sottolineati.
        // Quindi oltre a sottolineare l'identificazione, il codice deve
        // ripetere
        // una selezione degli identificatori.
        // MA: se usiamo un ereditario di isIdentified, basta una
        // selezione per avere l'informazione corretta su tutte le
        // identificazioni

        String cardinality = getPrefix(c);

        // For example, text "title" with prefix "+" becomes "(+) title".
        if (cardinality != null)
            result.setText("(" + cardinality + ") " + result.getText());
    }

    /**
     * Risale tutta la gerarchia a partire da un costrutto fino a trovare il
     * costrutto del metamodello di primo livello. FIXME potrebbero esserci piu'
     * costrutti di primo livello. Non coprirebbe
     *
     * @param <T>
     *            The type of BaseInfo
     * @param c
     *            Costrutto di partenza
     * @return Costrutto del metamodello di primo livello
     */
    public static <T extends BaseInfo<T>> BaseInfo<T> getSuperModelConstruct(
            BaseInfo<T> c) {
        // Recurses up getParent() until a construct has none; a cycle among the parents would end
        // in StackOverflowError.
        BaseInfo<T> parent = c.getParent();

        if (parent == null)
            return c;
        return getSuperModelConstruct(parent);
    }

}
