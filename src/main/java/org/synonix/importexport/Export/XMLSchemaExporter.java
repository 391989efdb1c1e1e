/*
 * Writes a schema model to two UTF-8 files: an XSD schema through exportSchema and an XML instance
 * document through exportInstance, both using a StAX XMLStreamWriter with hand-written tab and
 * newline whitespace. exportSchema wraps the top elements in a synthetic root and passes it to
 * exportComplexElement, which recurses through exportSimpleElement and itself. At the outermost
 * level it then calls generateKeys and generateFK to add xsd:key and xsd:keyref constraints.
 * generateFK relies on findElement writing its result into the shared FKelementTo field, so those
 * two calls must stay paired and sequential. exportInstance walks the schema elements in order and
 * writes the matching instance values through the recursive exportIstance.
 */
package org.synonix.importexport.Export;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.XmlSchemaSourceDestination;
import org.synonix.importexport.xml.model.ComplexElement;
import org.synonix.importexport.xml.model.ComplexInstance;
import org.synonix.importexport.xml.model.ComplexType;
import org.synonix.importexport.xml.model.ComponentOfForeignKey;
import org.synonix.importexport.xml.model.Element;
import org.synonix.importexport.xml.model.ForeignKey;
import org.synonix.importexport.xml.model.InstanceElement;
import org.synonix.importexport.xml.model.SimpleElement;
import org.synonix.importexport.xml.model.SimpleInstance;
import org.synonix.importexport.xml.model.XmlSchema;

/**
 * Exports an XmlSchema as an XSD file and its instances as an XML document.
 */
public class XMLSchemaExporter implements Exporter<XmlSchema, Destination<XmlSchemaSourceDestination>> {

    /** The Constant NAMESPACE. */
    private static final String NAMESPACE = "xsd";

    /** The Constant URI. */
    private static final String URI = "http://www.w3.org/2001/XMLSchema";

    /** The Constant KEY_BASE. */
    private static final String KEY_BASE = "key_";

    /** The selector xpath found for the element a foreign key starts from. */
    private String FKelementTo = "";

    /** The Constant INSTANCE_NAMESPACE. */
    private static final String INSTANCE_NAMESPACE = "xsi";

    /** The Constant INSTANCEURI. */
    private static final String INSTANCEURI = "http://www.w3.org/2001/XMLSchema-instance";

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.synonix.importexport.Export.Exporter#checkModel(int)
     */
    @Override
    public boolean checkModel(int modelOID)
                    throws ImportExportException {
        // No validation is done here; every model id is accepted.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.synonix.importexport.Export.Exporter#exportSchema(org.synonix.importexport.xml
     * .model.XmlSchema,
     * org.synonix.importexport.Export.Destination)
     */
    @Override
    public void exportSchema(XmlSchema model, Destination<XmlSchemaSourceDestination> dest)
                    throws ImportExportException {
        OutputStreamWriter fileWriter = null;
        try {
            // The schema target comes from the destination; FileOutputStream creates or truncates
            // that file before anything is written.
            fileWriter = new OutputStreamWriter(new FileOutputStream(dest.getDestination().getSchema()), "UTF-8");
            XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

            // The stream writer works on characters, so the OutputStreamWriter above decides the
            // encoding, UTF-8 here.
            XMLStreamWriter writer = outputFactory.createXMLStreamWriter(fileWriter);
            // Binding the prefix first is required, because later calls such as
            // writeStartElement(URI, "element") only give a URI and StAX must resolve it to the
            // "xsd" prefix; writeNamespace then emits the matching xmlns:xsd declaration on the
            // schema element.
            writer.setPrefix(NAMESPACE, URI);
            writer.writeStartElement(NAMESPACE, "schema", URI);
            writer.writeNamespace(NAMESPACE, URI);
            writer.writeCharacters("\n");

            // elementiRadice
            // Creo un falso padre per rendere uniniziale tutti gli elementi
            ComplexType t = new ComplexType("");
            // The wrapper element is named after the model and gets three false flags, so it is
            // written without nillable, minOccurs or maxOccurs, and every top element becomes a
            // child in its sequence.
            ComplexElement e = new ComplexElement(model.getName(), false, false, false, t);
            for (Element el : model.getTopElements()) {
                t.addElement(el);
            }
            // Starting at indentation 1 is what makes exportComplexElement treat this wrapper as
            // the root and emit the keys and keyrefs inside it.
            exportComplexElement(writer, e, 1, model);

            // Closes the xsd:schema element opened above.
            writer.writeEndElement();

            writer.flush();
            // Under the StAX contract, closing the stream writer does not close the underlying
            // stream, so the file writer is closed separately afterwards.
            writer.close();
            fileWriter.close();

        } catch (XMLStreamException e) {
            // The stack trace is printed before it is replaced by an ImportExportException, which
            // carries only a fixed message and not the cause.
            e.printStackTrace();
            throw new ImportExportException("Errore nella scrittura degli elementi nel file XSD");
        } catch (IOException e) {
            throw new ImportExportException("Errore di I/O nella scrittura del file XSD");
        } finally {
            // The finally block also covers the paths where an exception left the file open; a
            // close error here is ignored so it cannot hide the exception already being thrown.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * Export simple element.
     *
     * @param writer
     *            the writer
     * @param e
     *            the simple element to write
     * @param indentation
     *            the indentation
     * @throws XMLStreamException
     *             the XML stream exception
     */
    private void exportSimpleElement(XMLStreamWriter writer, SimpleElement e, int indentation) throws XMLStreamException {


        // A simple element is written as one xsd:element with attributes only and no nested type.
        indentation(writer, indentation);
        writer.writeStartElement(URI, "element");
        writer.writeAttribute("name", e.getName());

        if (e.isNullable()) {
            writer.writeAttribute("nillable", "true");
        }
        if (e.isOptional()) {
            writer.writeAttribute("minOccurs", "0");
        }
        if (e.isUnbounded()) {
            writer.writeAttribute("maxOccurs", "unbounded");
        }
        // The model type is prefixed with "xsd:", so getType() must hold a built-in XSD type's
        // local name; for example "string" becomes "xsd:string".
        writer.writeAttribute("type", new StringBuilder().append(NAMESPACE).append(":").append(e.getType()).toString());
        writer.writeCharacters("\n");
        // Writing a newline and tabs before the end tag puts the closing tag on its own line at
        // the same depth as the opening tag.
        indentation(writer, indentation);
        writer.writeEndElement();
        writer.writeCharacters("\n");


    }

    /**
     * Export complex element.
     *
     * @param writer
     *            the writer
     * @param e
     *            the complex element to write
     * @param indentation
     *            the indentation
     * @param xmlSchema
     *            the xml schema
     * @throws XMLStreamException
     *             the XML stream exception
     */
    private void exportComplexElement(XMLStreamWriter writer, ComplexElement e, int indentation, XmlSchema xmlSchema) throws XMLStreamException {

        // Layout follows the nesting: an element at level n has its complexType at n+1, its
        // sequence at n+2 and its children at n+3, so the root at level 1 places top elements at
        // level 4.
        indentation(writer, indentation);
        writer.writeStartElement(URI, "element");
        writer.writeAttribute("name", e.getName());

        if (e.isNullable()) {
            writer.writeAttribute("nillable", "true");
        }
        if (e.isOptional()) {
            writer.writeAttribute("minOccurs", "0");
        }
        if (e.isUnbounded()) {
            writer.writeAttribute("maxOccurs", "unbounded");
        }

        writer.writeCharacters("\n");
        indentation(writer, indentation + 1);
        writer.writeStartElement(URI, "complexType");
        writer.writeCharacters("\n");
        indentation(writer, indentation + 2);
        writer.writeStartElement(URI, "sequence");
        writer.writeCharacters("\n");
        // Children keep the order of the model list, and that order becomes the required order in
        // the xsd:sequence. Elements that are neither simple nor complex are skipped.
        for (Element el : e.getComplexType().getElements()) {
            if (el instanceof SimpleElement) {
                SimpleElement s = (SimpleElement) el;
                exportSimpleElement(writer, s, indentation + 3);
            } else {
                if (el instanceof ComplexElement) {
                    ComplexElement c = (ComplexElement) el;
                    // Nested complex elements recurse with a deeper level, so they never pass the
                    // indentation == 1 test below and carry no constraints of their own.
                    exportComplexElement(writer, c, indentation + 3, xmlSchema);
                }
            }
        }
        indentation(writer, indentation + 2);
        writer.writeEndElement();
        writer.writeCharacters("\n");
        indentation(writer, indentation + 1);
        writer.writeEndElement();
        writer.writeCharacters("\n");
        // keys and keyrefs are declared only on the root element
        if (indentation == 1) {
            for (Element c : e.getChilds()) {
                if (c instanceof ComplexElement) {
                    ComplexElement complex = (ComplexElement) c;
                    // Key selectors begin at "./", relative to the root element that holds these
                    // declarations.
                    generateKeys(writer, complex, "./");
                }
            }
            // The foreign key pass starts at the root and walks down through every nested complex
            // element.
            generateFK(writer, e, "", xmlSchema);
        }
        indentation(writer, indentation);
        writer.writeEndElement();
        writer.writeCharacters("\n");
    }

    /**
     * Indentation.
     *
     * @param writer
     *            the writer
     * @param indentation
     *            the indentation
     * @throws XMLStreamException
     *             the XML stream exception
     */
    private void indentation(XMLStreamWriter writer, int indentation) throws XMLStreamException {
        // Each level adds one tab; a level of zero or less writes nothing.
        for (int i = 0; i < indentation; i++) {
            writer.writeCharacters("\t");
        }
    }

    /**
     * Generate keys.
     *
     * @param writer
     *            the writer
     * @param e
     *            the complex element whose identifiers form the key
     * @param indentationLevel
     *            the xpath prefix of the key selector
     * @throws XMLStreamException
     *             the XML stream exception
     */
    private void generateKeys(XMLStreamWriter writer, ComplexElement e, String indentationLevel) throws XMLStreamException {
        // This first pass only decides whether a key is needed at all; elements without any
        // identifier child get no xsd:key, but their complex children are still visited below.
        boolean foundKey = false;
        for (Element c : e.getComplexType().getElements()) {
            if (c instanceof SimpleElement) {
                SimpleElement s = (SimpleElement) c;
                if (s.isIdentifier()) {
                    foundKey = true;
                    break;
                }
            }
        }
        if (foundKey) {
            // Keys are declared on the root element, so they always use indentation levels 1 and
            // 2, however deep the keyed element lies.
            indentation(writer, 1);
            writer.writeStartElement(URI, "key");
            // This is the same "key_" + name pattern that generateFK uses in refer, so a keyref
            // matches the key of its target element by that element's name alone.
            writer.writeAttribute("name", new StringBuilder().append("key_").append(e.getName()).toString());
            writer.writeCharacters("\n");
            indentation(writer, 2);
            writer.writeStartElement(URI, "selector");
            // The selector is the path prefix plus the element name; for example, a top child
            // "customer" gives "./customer".
            writer.writeAttribute("xpath", new StringBuilder().append(indentationLevel).append(e.getName()).toString());
            writer.writeEndElement();
            writer.writeCharacters("\n");


            // Each identifier child becomes one xsd:field, in model order, so a key made of "id"
            // and "code" has two fields in that order.
            for (Element c : e.getComplexType().getElements()) {
                if (c instanceof SimpleElement) {
                    SimpleElement s = (SimpleElement) c;
                    if (s.isIdentifier()) {
                        indentation(writer, 2);
                        writer.writeStartElement(URI, "field");
                        writer.writeAttribute("xpath", c.getName());
                        writer.writeEndElement();
                        writer.writeCharacters("\n");

                    }
                }
            }
            indentation(writer, 1);
            writer.writeEndElement();
            writer.writeCharacters("\n");

        }

        for (Element c : e.getComplexType().getElements()) {
            if (c instanceof ComplexElement) {
                ComplexElement eC = (ComplexElement) c;
                // The path grows by one step for each level of nesting: an "order" element inside
                // "customer" gets the selector "./customer/order".
                generateKeys(writer, eC, new StringBuilder().append(indentationLevel).append(e.getName()).append("/").toString());
            }
        }
    }

    /**
     * Generate fk.
     *
     * @param writer
     *            the writer
     * @param e
     *            the complex element whose outgoing foreign keys are written
     * @param string
     *            the base path, passed on unchanged
     * @param xmlSchema
     *            the xml schema
     * @throws XMLStreamException
     *             the XML stream exception
     */
    private void generateFK(XMLStreamWriter writer, ComplexElement e, String string, XmlSchema xmlSchema) throws XMLStreamException {

        // cerco le chiavi esterne uscenti da quell'elemento
        Vector<ForeignKey> fks = xmlSchema.getFk(e);
        // Elements without outgoing foreign keys write nothing here, but their complex children
        // are still visited below.
        if (fks.size() > 0) {


            for (ForeignKey fK : fks) {
                indentation(writer, 1);
                writer.writeStartElement(URI, "keyref");
                writer.writeAttribute("name", fK.getName());
                // The keyref points to the key that generateKeys named after the target element.
                writer.writeAttribute("refer", new StringBuilder().append(KEY_BASE).append(fK.getTo().getName()).toString());
                writer.writeCharacters("\n");

                // The search starts with "." at every top element, so a foreign key starting from
                // "order" nested in top element "customer" sets FKelementTo to "./customer/order".
                for (Element c : xmlSchema.getTopElements()) {
                    findElement(c, fK.getFrom(), ".");
                }

                indentation(writer, 2);
                writer.writeStartElement(URI, "selector");
                // The selector is taken from whatever findElement stored during the search just
                // above.
                writer.writeAttribute("xpath", FKelementTo);
                writer.writeEndElement();
                writer.writeCharacters("\n");

                // Each component adds one field, named after the child of the starting element
                // that holds the referencing value.
                for (ComponentOfForeignKey c : fK.getComponents()) {
                    indentation(writer, 2);
                    writer.writeStartElement(URI, "field");
                    writer.writeAttribute("xpath", c.getFrom().getName());
                    writer.writeEndElement();
                    writer.writeCharacters("\n");
                }
                // The shared field is cleared after each keyref so the next foreign key starts
                // with an empty selector.
                FKelementTo = "";
                indentation(writer, 1);
                writer.writeEndElement();
                writer.writeCharacters("\n");
            }
        }
        for (Element c : e.getComplexType().getElements()) {
            if (c instanceof ComplexElement) {
                ComplexElement eC = (ComplexElement) c;
                // The string argument is passed down unchanged; only the element changes with each
                // step of the recursion.
                generateFK(writer, eC, string, xmlSchema);
            }
        }
    }

    /**
     * Searches the element tree for the given element and stores its xpath in FKelementTo.
     *
     * @param e
     *            the element being visited
     * @param from
     *            the element to find
     * @param xpath
     *            the xpath of the parent of the visited element
     */
    private void findElement(Element e, ComplexElement from, String xpath) {

        // Elements are matched by reference identity, not by name, so two different elements with
        // the same name are never confused.
        if (e != from) {
            for (Element c : e.getChilds()) {
                // Each step adds the visited element's name to the path before descending, so the
                // path ends with the names of all ancestors of the match.
                findElement(c, from, xpath + "/" + e.getName());
            }
        } else {
            // The result is stored in a field, not returned; if several paths reached the same
            // element, the last one visited would be kept.
            FKelementTo = xpath + "/" + e.getName();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.synonix.importexport.Export.Exporter#exportInstance(org.synonix.importexport.
     * xml.model.XmlSchema, org.synonix.importexport.Export.Destination)
     */
    @Override
    public void exportInstance(XmlSchema xmlSchema, Destination<XmlSchemaSourceDestination> dest)
                    throws ImportExportException {
        OutputStreamWriter fileWriter = null;
        try {
            // Only the first instance target in the destination list is written.
            fileWriter = new OutputStreamWriter(new FileOutputStream(dest.getDestination().getInstance().get(0)), "UTF-8");
            XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
            XMLStreamWriter writer = outputFactory.createXMLStreamWriter(fileWriter);
            writer.writeStartDocument();
            writer.writeCharacters("\n");

            // ELEMENTO RADICE
            writer.writeStartElement(xmlSchema.getName());
            writer.writeNamespace(INSTANCE_NAMESPACE, INSTANCEURI);
            // The schema is referenced by its name alone, without a directory, so it is resolved
            // relative to the instance file.
            writer.writeAttribute(INSTANCEURI, "noNamespaceSchemaLocation", dest.getDestination().getSchema().getName());
            writer.writeCharacters("\n");

            // Output follows the order of the schema's top elements; for each one, all instances
            // bound to it are written in list order.
            for (Element el : xmlSchema.getTopElements()) {
                for (InstanceElement i : xmlSchema.getInstances()) {
                    if (i.getSchemaElement() == el) {
                        // Only complex instances are written at this level; a simple instance
                        // bound to a top element is skipped.
                        if (i instanceof ComplexInstance) {
                            ComplexInstance c = (ComplexInstance) i;
                            indentation(writer, 1);
                            writer.writeStartElement(el.getName());
                            writer.writeCharacters("\n");
                            // Children start at level 2 because the root element is at 0 and each
                            // top element at 1.
                            exportIstance(writer, c, 2);
                            indentation(writer, 1);
                            writer.writeEndElement();
                            writer.writeCharacters("\n");
                        }
                    }
                }
            }

            writer.writeEndElement();
            // writeEndDocument closes any element that is still open and ends the document.
            writer.writeEndDocument();
            writer.flush();
            writer.close();
            // As in exportSchema, the file writer is closed separately because closing the stream
            // writer does not close it.
            fileWriter.close();
        } catch (XMLStreamException e) {
            e.printStackTrace();
            throw new ImportExportException("Errore nella scrittura degli elementi nel file XSD");
        } catch (IOException e) {
            throw new ImportExportException("Errore di I/O nella scrittura del file XSD");
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Export istance.
     *
     * @param writer
     *            the writer
     * @param instance
     *            the instance
     * @param indentation
     *            the indentation
     * @throws XMLStreamException
     *             the XML stream exception
     */
    private void exportIstance(XMLStreamWriter writer, ComplexInstance instance, int indentation) throws XMLStreamException {
        // An instance with no schema element, or with a simple one, writes nothing.
        Element el = instance.getSchemaElement();
        if (el != null) {
            if (el instanceof ComplexElement) {
                ComplexElement c = (ComplexElement) el;
                // The outer loop runs over schema children, so values come out in schema order,
                // not instance order; for each child, every matching instance is written, which is
                // how repeated (unbounded) elements appear.
                for (Element e : c.getChilds()) {
                    for (InstanceElement i : instance.getInstances()) {
                        if (i.getSchemaElement() == e) {
                            if (i instanceof SimpleInstance) {
                                indentation(writer, indentation);
                                writer.writeStartElement(e.getName());
                                String value = ((SimpleInstance) i).getValue();
                                if (value != null) {
                                    writer.writeCharacters(value);
                                } else {
                                    // A null value is written as xsi:nil="true", using the xsi
                                    // prefix declared on the root element in exportInstance.
                                    writer.writeAttribute("xsi:nil", "true");
                                    writer.writeCharacters("");
                                }
                                writer.writeEndElement();
                                writer.writeCharacters("\n");
                            } else {
                                if (i instanceof ComplexInstance) {
                                    indentation(writer, indentation);
                                    writer.writeStartElement(e.getName());
                                    writer.writeCharacters("\n");
                                    // A nested complex instance is written on its own lines, and
                                    // its children go one level deeper.
                                    exportIstance(writer, (ComplexInstance) i, indentation + 1);
                                    indentation(writer, indentation);
                                    writer.writeEndElement();
                                    writer.writeCharacters("\n");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
