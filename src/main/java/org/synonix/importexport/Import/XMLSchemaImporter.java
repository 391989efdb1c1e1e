package org.synonix.importexport.Import;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.XmlInstanceFilter;
import org.synonix.importexport.utilities.XmlSchemaFilter;
import org.synonix.importexport.utilities.XmlSchemaSourceDestination;
import org.synonix.importexport.utilities.XmlSchemaXpathParser;
import org.synonix.importexport.utilities.datatype.XmlSchemaDataType;
import org.synonix.importexport.xml.model.ComplexElement;
import org.synonix.importexport.xml.model.ComplexInstance;
import org.synonix.importexport.xml.model.ComplexType;
import org.synonix.importexport.xml.model.Element;
import org.synonix.importexport.xml.model.ForeignKey;
import org.synonix.importexport.xml.model.Key;
import org.synonix.importexport.xml.model.SimpleElement;
import org.synonix.importexport.xml.model.SimpleInstance;
import org.synonix.importexport.xml.model.SimpleType;
import org.synonix.importexport.xml.model.XmlSchema;

/**
 * L'importer da XSD a XmlSchema opera nel seguente modo:
 * - estrae tutti i simpleType globali con il relativo tipo, ottenuto
 *   richiamando XmlSchemaDataType.getXmlDataType(String)
 * - estrae tutti i complexType globali senza la definizione di sequence di elementi,
 *   ma solo il nome del complex
 * - parsifica il contenuto dei complexType globali
 * - estrae gli element globali, tipizzati come simple o complex
 * - verifica che lo schema abbia un solo elemento radice i cui figli siano
 *   elementi complessi, unbounded e non opzionali
 * - associa le chiavi primarie e le chiavi esterne agli elementi dello schema
 *   attraverso XmlSchemaXpathParser
 *
 * per quanto riguarda le istanze non ci sono requisiti, esse vengono lette
 * a partire dall'elemento radice dello schema
 *
 * @see XmlSchemaXpathParser 
 *
 */
public class XMLSchemaImporter implements Importer <XmlSchema,XmlSchemaSourceDestination>{
   
   /**
    * One OID is taken from persistence when the importer is created, which is why the constructor
    * declares PersistenceException. The lists below are filled by importSchema and never cleared,
    * so one importer serves one schema.
    */
   private int schemeOID=ImportExportPersistence.getInstance().getNewOID("Schema");

   private List <SimpleType> simples=new ArrayList<SimpleType>();
   private List <ComplexType> complexes=new ArrayList<ComplexType>();
   private List <Key> primaryKeys=new ArrayList<Key>();
   private List <Key> fks=new ArrayList<Key>();

   public XMLSchemaImporter() throws PersistenceException{
   }

   @Override
   public boolean checkSource(Source<XmlSchemaSourceDestination> source) throws PersistenceException, ImportExportException {
      // nessun controllo preliminare sulla sorgente
      return true;
   }

   @Override
   public XmlSchema importSchema(Source<XmlSchemaSourceDestination> source) throws PersistenceException, ImportExportException {
      FileInputStream in=null;
      try{
         // Takes the file name up to the first dot, so "orders.v2.xsd" gives the schema name
         // "orders". StringTokenizer skips empty tokens, so ".xsd" gives "xsd", and a name made
         // only of dots throws NoSuchElementException.
         String nameFile=new StringTokenizer(source.getSource().getSchema().getName(),".").nextToken();
         if(nameFile!=null && nameFile.length()!=0){
            
            XmlSchema schema= new XmlSchema(schemeOID,nameFile);
            XMLInputFactory inputFactory=XMLInputFactory.newInstance();
            // External entities are not resolved, so entity references in the XSD cannot pull in
            // content from other files.
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            in=new FileInputStream(source.getSource().getSchema());
            XMLStreamReader reader=inputFactory.createFilteredReader(inputFactory.createXMLStreamReader(in),new XmlSchemaFilter());
            // carico i simpleType globali e i nomi dei complexType globali
            while(reader.hasNext()){
               reader.next();
               if(reader.getLocalName().equals("simpleType")){
                                   
                  String name=getAttributeValue(reader, "name");
                  if(name!= null)
                     simples.add(getSimpleType(reader,name));
                  else
                     throw new PersistenceException("Il nome di un simpleType globale deve essere specificato");
               }
               else if(reader.getLocalName().equals("complexType")){
                  // carico il nome dei complex globali senza parsificarne il contenuto
                  String name=getAttributeValue(reader, "name");
                  if(name!= null){
                     // Only an empty complex type is stored here. Pass two fills this same object,
                     // so every element typed with this name shares it whatever the declaration
                     // order.
                     complexes.add(new ComplexType(name));
                     // vado all'end element del tipo complesso
                     this.toEndElement(reader,1);
                  }
                  else
                     throw new PersistenceException("Il nome di un complexType globale deve essere specificato");
               }
               else
                  this.toEndElement(reader,1);
            }
            reader.close();
            closeStream(in);
            // A new reader is opened because a stream reader only moves forward.
            in=new FileInputStream(source.getSource().getSchema());
            reader=inputFactory.createFilteredReader(inputFactory.createXMLStreamReader(in),new XmlSchemaFilter());
            // carico tutti i complex globali (con il loro parsing)
            while(reader.hasNext()){
               reader.next();
               if(reader.getLocalName().equals("complexType")){
                  String name=getAttributeValue(reader, "name");
                  if(name!=null)
                     this.getComplexType(reader,name,true);
                  else
                     throw new PersistenceException("Errore nel parsing del complex type");
               }
               else
                  this.toEndElement(reader, 1);
            }
            reader.close();
            closeStream(in);
            in=new FileInputStream(source.getSource().getSchema());
            reader=inputFactory.createFilteredReader(inputFactory.createXMLStreamReader(in),new XmlSchemaFilter());
            // carico gli element globali
            while(reader.hasNext()){
               reader.next();
               if(reader.getLocalName().equals("element")){
                  String name=getAttributeValue(reader, "name");
                  if(name!=null)
                     schema.addElement(this.getElement(reader, false));
                  else
                     throw new PersistenceException("Errore nel parsing del complex type");
               }
               else
                  this.toEndElement(reader, 1);
            }
            reader.close();
            
            // controllo sulla struttura dello schema per la validazione secondo il modello XSD
            if(schema.getTopElements().size()>1)
               throw new ImportExportException("Anche se l'XSD definito \ufffd corretto, \ufffd richiesto dal modelloXsd di ModelGen\n che vi sia un solo elemento radice che contiene tutti element unbounded al primo livello");
            else
               for(Element e : schema.getTopElements()){
                  for(Element a : e.getChilds()){
                     if(!(a instanceof ComplexElement))
                        throw new ImportExportException("Anche se l'XSD definito \ufffd corretto, \ufffd richiesto dal modello Xsd di Modelgen\nche il primo livello della radice sia formato da soli elementi complessi");
                     else if(!a.isUnbounded())
                        throw new ImportExportException("Anche se l'XSD definito \ufffd corretto, \ufffd richiesto dal modello Xsd di Modelgen\nche l'elemento al primo livello "+a.getName()+" sia definito unbounded");
                     else if(a.isOptional())
                         throw new ImportExportException("Anche se l'XSD definito \ufffd corretto, \ufffd richiesto dal modello Xsd di Modelgen\nche l'elemento al primo livello "+a.getName()+" sia definito isOptional=false, ovvero bisogna togliere minOccurs");
                  }
               }
            // associo le chiavi primarie agli elementi dello schema
            for(Key chiave : primaryKeys){
               // uno schema ModelGen necessita di un elemento root
               if(schema.getTopElements().size()>=1){
                  // questo tipo di controlli rigidi sono già stati esposti per l'elemento radice
                  XmlSchemaXpathParser.setPrimaryKey(chiave, schema.getTopElements().get(0));
               }
            }
            // Every key must have a context node, and every field xpath must have resolved to a
            // node; one unmatched field makes the two counts differ.
            for(Key chiave : primaryKeys)
               if(chiave.getContextNode()==null)
                  throw new ImportExportException("La chiave "+chiave.getName()+" definisce un context node che non \ufffd stato trovato");
               else if(chiave.getFields().size()!=chiave.getFieldNodes().size())
                  throw new ImportExportException("La chiave "+chiave.getName()+" definisce dei field che non sono stati trovati\nAccertarsi che i field definiti siano figli diretti del context node e che siano di tipo semplice");
            // sviluppo l'associazione delle fk nel modello ModelGen
            for(Key fk:this.fks){
               // An fk whose refer matches no collected key raises the exception below.
               Key primaryKey=this.getKeyByName(primaryKeys,fk.getRefer());
               if(primaryKey==null)
                  throw new ImportExportException("La Fk "+fk.getName()+" referenzia la chiave "+fk.getRefer()+" che non \ufffd stata trovata");
               else if(schema.getTopElements().size()>=1){
                  // questo tipo di controlli rigidi sono già stati esposti per l'elemento radice
                  XmlSchemaXpathParser.getforeignKey(fk,primaryKey,schema.getTopElements().get(0),schema);
               }
            }
            // The root is not copied into the model, so an fk that starts or ends on it is
            // rejected.
            for(ForeignKey t:schema.getForeignKeys())
               if(schema.getTopElements().size()>=1 && (t.getFrom()==schema.getTopElements().get(0) || t.getTo()==schema.getTopElements().get(0)))
                  throw new ImportExportException("Le Fk definite sono corrette ma definite sull'elemento radice che non viene copiato in ModelGen\nSi prega di eliminare/commentare tali Fk");
               else if(t.getFrom()==null || t.getTo()==null)
                  throw new ImportExportException("Non sono stati identificati i complex cui si riferisce la Fk di nome "+t.getName()+"\nVerificare i context node definiti");
               else if(t.getComponents().size()<=0)
                  throw new ImportExportException("La Fk "+t.getName()+" non ha componenti\nVerificare che "+"i field definiti siano simple element e che siano figli diretti del context node");
            return schema;
         }
         else
            throw new ImportExportException("Errore nella creazione dello schema");
      }
      catch(FileNotFoundException exc){
         throw new PersistenceException("Il file specificato non esiste");
      }
      catch(XMLStreamException exc){
         // The stack trace is printed and the error is rethrown as a PersistenceException.
         exc.printStackTrace();
         throw new PersistenceException("Errore nella lettura del file XML Schema");
      }
      finally{
         closeStream(in);
      }
   }
   private void closeStream(FileInputStream in){
      if(in!=null){
         try{
            in.close();
         }
         catch(IOException e){
         }
      }
   }
   private Key getKeyByName(List <Key> keys, String name){
      for(Key k:keys)
         if(k.getName().equals(name))
            return k;
      return null;
   }
   /**
    * Una volta parsificato il simpleType ne restituisce il tipo, se invece
    * il simpleType si scontra con una union/list preconfezionate allora lancio
    * un'eccezione di ImportExportException
    */
   private SimpleType getSimpleType(XMLStreamReader reader,String name) throws ImportExportException,PersistenceException{
         try{
            // The loop stops at the simpleType end tag, and a restriction returns earlier. Without
            // a restriction the method returns null.
            while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals("simpleType"))){
               reader.next();
               if(reader.getLocalName().equals("annotation"))
                  this.toEndElement(reader, 1);
               else if(reader.getLocalName().equals("restriction")){
                  String type=getAttributeValue(reader,"base");
                  type=XmlSchemaDataType.getXmlDataType(type);
                  if(type!=null){
                     // vado all'end element di simpleType
                     toEndElement(reader,2);
                     return new SimpleType(name,type);
                  }
                  else
                     throw new ImportExportException("Errore nel parsing del simpleType "+name);
               }
               else if(reader.getLocalName().equals("union"))
                  throw new ImportExportException("La union non \ufffd ammissibile");
               else if(reader.getLocalName().equals("list"))
                  throw new ImportExportException("La list non \ufffd ammissibile");
            }
         }
         catch(XMLStreamException exc){
            throw new PersistenceException("Errore nel parsing del file XSD");
         }
         // qualora il while fallisse allora non verrebbe trovato
         // il restriction che è elemento obbligatorio...
         return null;
   }
   /**
    * Metodo che restituisce il complex type o da un complexType con il nome
    * definito nei globals che si trovano all'interno della lista complexes
    * (in questo caso richiama il metodo getComplex(name)) oppure richiama
    * questo comportamento ricorsivamente durante la lettura degli element
    */
    private ComplexType getComplexType(XMLStreamReader reader,String name,boolean global) throws ImportExportException,PersistenceException{

      ComplexType complex=null;
      // A global complex type reuses the object created in pass one, so references resolved before
      // or after this point see the same content. An anonymous complex type gets a new object
      // named after its element.
      if(global)
         complex=this.getComplex(name);
      else
         complex=new ComplexType(name);
      if(complex!=null){
         String attr=getAttributeValue(reader,"mixed");
         // An absent mixed attribute or "false" in any casing is accepted; every other value is
         // rejected.
         if(attr!=null && !attr.equalsIgnoreCase("false"))
            throw new ImportExportException("Il complex "+complex.getName()+" definisce il suo conenuto mixed=true, che non \ufffd consentito");

         try{
            // Nested complex types are consumed by their own recursive call up to their end tag,
            // so the first complexType end seen here closes this one.
            while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals("complexType"))){
               reader.next();
               // i complex definiti in questa accezione non sono compatibili con il modello Xsd di ModelGen
               if(reader.getLocalName().equals("simpleContent") || reader.getLocalName().equals("complexContent"))
                  throw new ImportExportException("Il complexType "+complex.getName()+" definisce un simple/complexContent, che non \ufffd ammissibile");
               else if(reader.getLocalName().equals("choice"))
                  throw new ImportExportException("Il complexType "+complex.getName()+" definisce una choice, che non \ufffd ammissibile");
               else if(reader.getLocalName().equals("all"))
                  throw new ImportExportException("Il complexType "+complex.getName()+" definisce un gruppo all, che non \ufffd ammissibile");
               else if(reader.getLocalName().equals("sequence")){
                  analizeSequence(reader,complex,global);

               }
            }
         }
         catch(XMLStreamException exc){
            throw new PersistenceException("Errore nel parsing");
         }
         return complex;
      }
      else
         throw new ImportExportException("Il complex non \ufffd stato caricato durante la prima scansione del file");
   }
   
   private ComplexType getComplex(String name){
      for(ComplexType complex:this.complexes)
         if(complex.getName().equals(name))
            return complex;
      return null;
   }
   /**
    * Restituisce il valore dell'attributo dell'elemento corrente, oppure null
    * se l'attributo non esiste o se il reader non è posizionato su uno start element
    */
   private String getAttributeValue(XMLStreamReader reader,String attribute){

      // Only start elements carry attributes, so any other event yields null and makes the caller
      // take its missing-attribute path.
      if(reader.getEventType()!=XMLStreamConstants.START_ELEMENT){
         System.out.println("Attenzione errore: "+reader.getLocalName());
         return null;
      }
      else
         for(int i=0;i<reader.getAttributeCount();i++)
            if(reader.getAttributeLocalName(i).equals(attribute))
               return reader.getAttributeValue(i);
      return null;

   }
   private Element getElement(XMLStreamReader reader,boolean global) throws PersistenceException, ImportExportException {
      String name;

      // ref is checked before name, so an element carrying both is rejected.
      if(getAttributeValue(reader,"ref")!=null)
         throw new ImportExportException("Gli elementi ref non sono ammessi in questa versione di ModelGen");
      else if((name=getAttributeValue(reader,"name"))!=null){
         Element e=this.getElement(reader,name,global);
         // leggo le eventuali key e keyref definite nell'element
         this.analizeKeys(reader);
         return e;
      }
      else
         throw new PersistenceException("La sequence definisce un elemento che non \ufffd n\ufffd un riferimento ne un elemento");
   }
   private void analizeKeys(XMLStreamReader reader) throws PersistenceException{
      while(reader.hasName() && !(reader.isEndElement() && reader.getLocalName().equals("element"))){
         try{
            reader.next();
            if(reader.getLocalName().equals("key")){
               String name=getAttributeValue(reader, "name");
               String selector=null;
               // The selector must be the very next event after key. If anything else comes first,
               // selector stays null and the key is not recorded. A key without a name is dropped
               // the same way.
               reader.next();
               if(reader.getLocalName().equals("selector")){
                  selector=getAttributeValue(reader,"xpath");
                  this.toEndElement(reader, 1);
               }
               if(name!=null && selector!=null){
                  Key chiave=new Key(name,selector);
                  while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals("key"))){
                     reader.next();
                     if(reader.getLocalName().equals("field")){
                        String field=getAttributeValue(reader, "xpath");
                        if(field!=null)
                           chiave.addField(field);
                        this.toEndElement(reader, 1);
                     }
                  }
                  primaryKeys.add(chiave);
               }
            }
            else if(reader.getLocalName().equals("keyref")){
               String name=getAttributeValue(reader, "name");
               String refers=getAttributeValue(reader, "refer");
               String selector=null;
               // The same rule applies as for key: the selector comes first, and name, refer and
               // selector must all be present or the keyref is dropped.
               reader.next();
               if(reader.getLocalName().equals("selector")){
                  selector=getAttributeValue(reader,"xpath");
                  this.toEndElement(reader, 1);
               }
               if(name!=null && refers!=null && selector!=null){
                  Key fk=new Key(name,selector,refers);
                  while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals("keyref"))){
                     reader.next();
                     if(reader.getLocalName().equals("field")){
                        String field=getAttributeValue(reader, "xpath");
                        if(field!=null)
                           fk.addField(field);
                        this.toEndElement(reader, 1);
                     }
                  }
                  fks.add(fk);
               }
            }
         }
         catch(XMLStreamException exc){
            throw new PersistenceException("Errore nel parsing del file Xsd, chiavi");
         }
      }
   }
   private void analizeSequence(XMLStreamReader reader,ComplexType complex,boolean global) throws ImportExportException,PersistenceException{
      // se non ci sono il default dice 1 e 1
      String min=getAttributeValue(reader,"minOccurs");
      // For the sequence itself only an absent value or "1" in any casing is accepted, so "0" or
      // "unbounded" is rejected.
      if(min!=null && !min.equalsIgnoreCase("1"))
         throw new ImportExportException("La sequence dichiarata all'interno del complex type "+complex.getName()+" dichiara minOccurs!=1");
      String max=getAttributeValue(reader,"maxOccurs");
      if(max!=null && !max.equalsIgnoreCase("1"))
         throw new ImportExportException("La sequence dichiarata all'interno del complex type "+complex.getName()+" dichiara maxOccurs!=1");
      try{
         while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals("sequence"))){
            reader.next();
            if(reader.getLocalName().equals("annotation"))
               this.toEndElement(reader, 1);
            else if(reader.getLocalName().equals("attribute"))
               this.toEndElement(reader, 1);
            else if(reader.getLocalName().equals("group"))
               throw new ImportExportException("Non \ufffd possibile usare group all'interno di una sequence");
            else if(reader.getLocalName().equals("choice"))
               throw new ImportExportException("Non \ufffd possibile usare choice all'interno di una sequence");
            else if(reader.getLocalName().equals("any"))
               throw new ImportExportException("Non \ufffd possibile usare any all'interno di una sequence");
            else if(reader.getLocalName().equals("element")){
               complex.addElement(this.getElement(reader,global));
            }
         }
      }
      catch(XMLStreamException exc){
         throw new PersistenceException("Errore nel parsing del file XSD");
      }
   }
   /**
    * Tipizza l'element come simpleType o complexType e in questo caso tiene
    * conto dei casi possibili, ovvero:
    * - l'elemento dichiara type=... e punta al suo tipo
    * - l'elemento dichiato un complexType nello stesso tag (quindi a questo punto
    *   esso è contenuto nella reader)
    * - l'elemento dichiara un simpleType nello stesso tag
    * Il metodo restituisce un
    * oggetto Element rispettivamente con il dato riguardante la sua tipizzazione
    *
    * @param reader l'elemento reader sposta il curson navigazionale lungo il documento xml
    * @param name è il nome dell'elemento corrente
    * @param global indica se l'elemento è definito a livello globale
    */
   private Element getElement(XMLStreamReader reader,String name,boolean global) throws PersistenceException,ImportExportException{
      boolean optional=false;
      // Only minOccurs="0" makes the element optional. An absent value or any other value, such as
      // "2", leaves it required.
      String optionalString=this.getAttributeValue(reader,"minOccurs");
      if(optionalString!=null && optionalString.equals("0"))
         optional=true;
      boolean nullable=false;
      String nullableValue=this.getAttributeValue(reader,"nillable");
      if(nullableValue!=null && nullableValue.equals("true"))
         nullable=true;
      boolean unbounded=false;
      // Only the literal "unbounded" sets the flag; a numeric maxOccurs such as "5" does not.
      String unboundedValue=this.getAttributeValue(reader, "maxOccurs");
      if(unboundedValue!=null && unboundedValue.equals("unbounded"))
         unbounded=true;
      
      String type=this.getAttributeValue(reader,"type");
      if(type!=null){
         SimpleType simple=null;
         // Type names are compared verbatim, prefix included, so "tns:Addr" does not match a type
         // named "Addr". If several types share a name, the last one in the list wins.
         for(SimpleType s:simples)
            if(s.getName().equals(type))
               simple=s;
         ComplexType complex=null;
         for(ComplexType c:complexes)
            if(c.getName().equals(type))
               complex=c;
         // A name found both among simple and complex types falls through to the final branch and
         // yields null.
         if(simple!=null && complex==null){
            Element e=new SimpleElement(name,nullable,optional,false,unbounded,simple.getType());
            return e;
         }
         else if(simple==null && complex!=null){
            ComplexElement complexElement=new ComplexElement(name,optional,nullable,unbounded,complex);
            return complexElement;
         }
         else if(simple==null && complex==null){
            // caso in cui il tipo del simpleElement è un tipo predefinito XSD
            type=XmlSchemaDataType.getXmlDataType(type);
            Element e=new SimpleElement(name,nullable,optional,false,unbounded,type);
            return e;
         }
         else
            return null;
      }
      else{
         // è importante notare qualora esista il complex/simple post dichiarativo dell'element
         // sono possibili due sole possibilità, ovvero o un simpleType o un complexType
         try{
            boolean foundType=false;
            String tipo;

            // The first inline simpleType or complexType decides the type. Reaching the element
            // end tag without one raises the exception below.
            while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals("element"))){
               reader.next();
               if(reader.getLocalName().equals("simpleType")){
                  foundType=true;
                  // An anonymous simpleType is parsed with an empty name.
                  tipo=this.getSimpleType(reader,"").getType();
                  Element e=new SimpleElement(name,nullable,optional,false,unbounded,tipo);
                  return e;
               }
               else if(reader.getLocalName().equals("complexType")){
                  foundType=true;
                  // dovrà entrare in ricorsione
                  ComplexType complexType=this.getComplexType(reader,name,false);
                  ComplexElement complexElement=new ComplexElement(name,optional,nullable,unbounded,complexType);
                  return complexElement;
               }
            }
            if(!foundType)
               throw new ImportExportException("L'elemento non specifica nessun tipo ne semplice ne complesso");
            else
               return null;
            
         }
         catch(XMLStreamException exc){
            throw new PersistenceException("Errore nel parsing del file XSD");
         }
      }
         
   }

   /**
    * Skips forward until `elementi` open elements have been closed. Each start element adds one
    * and each end element subtracts one. With the reader on a start element, 1 lands on its
    * matching end tag. On a restriction inside a simpleType, 2 lands on the simpleType end tag. It
    * stops early if the stream runs out.
    */
   private void toEndElement(XMLStreamReader reader, int elementi) throws PersistenceException{
      try{
         while(reader.hasNext() && elementi>0){
            int type=reader.next();
            if(type==XMLStreamConstants.START_ELEMENT)
               elementi++;
            else if(type==XMLStreamConstants.END_ELEMENT)
               elementi--;
         }
      }
      catch(XMLStreamException e){
         throw new PersistenceException("Errore nel parsing del file XSD");
      }
   }
   @Override
   public XmlSchema importInstance(XmlSchema schema, Source<XmlSchemaSourceDestination> source) throws PersistenceException, ImportExportException {
      FileInputStream in=null;
      try{
         if(source.getSource().getInstance().size()<1)
            throw new ImportExportException("Le istanze devono essere composte da almeno un file");
         // The first file creates the single root instance. Later files add their content to that
         // same instance without adding another root.
         File instance=source.getSource().getInstance().get(0);
         XMLInputFactory inputFactory=XMLInputFactory.newInstance();
         inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
         in=new FileInputStream(instance);
         XMLStreamReader reader=inputFactory.createFilteredReader(inputFactory.createXMLStreamReader(in),
                 new XmlInstanceFilter());
         // carico il primo file di istanza a partire dalla radice dello schema
         if(schema.getTopElements().size()>1 || schema.getTopElements().size()==0)
            throw new ImportExportException("Lo schema deve essere composto da un unico elemento radice");
         else{
             Element root=schema.getTopElements().get(0);
             if(root!=null){
                 ComplexInstance instanceRoot=new ComplexInstance(root);
                 while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals(root.getName()))){
                     if(reader.isStartElement() && reader.getLocalName().equals(root.getName())){
                        schema.addInstance(instanceRoot);
                        reader.next();
                        this.parseInstances(reader, root.getChilds(), instanceRoot);
                     }
                     else
                        reader.next();
                 }
                 reader.close();
                 // Removes the first file from the caller's list, so after this call the list
                 // holds only the files that followed.
                 source.getSource().getInstance().remove(0);
                 // carico il resto dei file
                 for(File f : source.getSource().getInstance()){
                     closeStream(in);
                     in=new FileInputStream(f);
                     reader=inputFactory.createFilteredReader(inputFactory.createXMLStreamReader(in),
                         new XmlInstanceFilter());
                     while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals(root.getName()))){
                         if(reader.isStartElement() && reader.getLocalName().equals(root.getName())){
                             reader.next();
                             this.parseInstances(reader, root.getChilds(), instanceRoot);
                         }
                         else
                             reader.next();
                     }
                     reader.close();
                 }
                 return schema;
             }
             else
                 throw new ImportExportException("L'elemento radice \ufffd null");
         }
      }
      catch(FileNotFoundException e){
         // A missing file or a stream error is printed and rethrown as a PersistenceException.
         e.printStackTrace();
         throw new PersistenceException("Il file di istanza specificato non esiste");
      }
      catch(FactoryConfigurationError e){
         e.printStackTrace();
      }
      catch(XMLStreamException e){
         e.printStackTrace();
         throw new PersistenceException("Errore nella lettura del file di istanza");
      }
      finally{
         closeStream(in);
      }
      return schema;
   }
   /**
    * Parsifica le istanze del documento a partire da un' instance root solo
    * nel caso in cui essa tipizzi un complexElement, in quanto anche un documento
    * semplice può essere letto ma non memorizzato in ModelGen, in quanto il documento
    * instance è costruito su una base ad un complex
    * @param childs sono gli elementi che le istanze possono assumere
    */
   private void parseInstances(XMLStreamReader reader, List <Element> childs,ComplexInstance instance) throws ImportExportException{
      try{
         while(reader.hasNext() && !(reader.isEndElement() && reader.getLocalName().equals(instance.getSchemaElement().getName()))){
            if(reader.isStartElement()){
                // memorizzo il nome dell'istanza
                String name=reader.getLocalName();
                // Elements not declared among the current children give null and are not stored.
                Element schemaElement=this.getElement(childs,name);
                // qualora fossi di fronte ad un simple element carico semplicemente
                // il dato come stringa
                if(schemaElement instanceof SimpleElement){
                    // The event after the start tag is taken as the value. If it is already the
                    // end tag, the element is empty and the value is null.
                    reader.next();
                    String value;
                    if(reader.isEndElement())
                        value=null;
                    else
                        value=reader.getText();
                    SimpleInstance simpleInstance=new SimpleInstance(schemaElement,value);
                    instance.addInstance(simpleInstance);
                }
                else if(schemaElement instanceof ComplexElement){
                    ComplexInstance complexInstance=new ComplexInstance(schemaElement);
                    instance.addInstance(complexInstance);
                    reader.next();
                    // Recurses with the child's own declared elements. The call returns on the
                    // child's end tag, which the next() below then passes.
                    this.parseInstances(reader, schemaElement.getChilds(), complexInstance);
                }
                
            }
            // Advances on every iteration, including after a child has been handled.
            reader.next();
         }
      }
      catch(XMLStreamException e){
         e.printStackTrace();
         throw new ImportExportException("Errore nel parsing delle istanze");
      }
     
   }
   private Element getElement(List <Element> childs, String name){
      for(Element e:childs)
         if(e.getName().equals(name))
            return e;
      return null;
   }
}
