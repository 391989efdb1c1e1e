/*
 * Command-line tool that reads models, schemes or Skolem functions through the persistence handler
 * named "DBHandler" and writes them as XML. main reads the command word and an optional OID and
 * file name, then either prints a listing or calls one of the export methods. Each export method
 * fetches its object, converts it with the matching *2XML method, prints the XML to standard
 * output and writes the same text to a file. The conversion methods copy the domain beans into
 * generated JAXB bean classes, one package per format, and marshal them to a string, so they can
 * also be called apart from the command line.
 */
package org.synonix.commons.persistence.xml;

import java.io.FileWriter;
import java.io.StringWriter;
import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType;
import org.synonix.commons.persistence.xml.jaxb.model.impl.BasicConstructTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.model.impl.BasicPropertyTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.model.impl.BasicReferenceTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.model.impl.ModelConstructTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.model.impl.ModelImpl;
import org.synonix.commons.persistence.xml.jaxb.model.impl.ModelPropertyTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.model.impl.ModelReferenceTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.model.impl.ModelTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertyType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.ConstructTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.ConstructsTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.MetaConstructTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.MetaPropertyTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.MetaReferenceTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.PropertiesTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.PropertyTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.ReferenceTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.ReferencesTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectPropertyType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectReferenceType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;
import org.synonix.commons.persistence.xml.jaxb.scheme.impl.SchemeImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.impl.SchemeObjectPropertyTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.impl.SchemeObjectReferenceTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.impl.SchemeObjectTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.impl.SchemeTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.ArgumentType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.Functions;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.ObjectFactory;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.impl.ArgumentTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.impl.FunctionTypeImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.impl.FunctionsImpl;

/**
 * All members are static and no state is shared between them; each export or listing method asks
 * the factory for its own handler, so they can be called in any order.
 */
public class Exporter {

	private static void printUsage() {
		System.out.println("Usage:");	
		System.out.println("To query the framework:");
		System.out.println("\t--list-models, lists all the available models");
		System.out.println("\t--list-schemes, lists all the available schemes");
		System.out.println("To perform an export: (--model modelOID | --scheme schemeOID | --skolem) [outputFilename]");
		System.out.println("\t--model modelOID [outputFilename], exports the requested model to outputFilename");
		System.out.println("\t--nestedmodel modelOID [outputFilename], exports the requested model to outputFilename");
		System.out.println("\t--scheme schemeOID [outputFilename], exports the requested scheme to outputFilename");
		System.out.println("\t--skolem [outputFilename], exports all the Skolem functions");
		System.out.println("If no filename is specified, the key of the requested object will be used.");		
	}
	
	public static void main(String[] args) throws Exception
	{
		// With no arguments, or with --help, only the usage is printed and nothing is requested
		// from persistence.
		if ((args.length < 1) || (args[0].equals("--help"))) {
			printUsage();
			return;
		}
		
		PersistenceHandlerFactory.getPersistenceHandler("DBHandler");		
		// Export commands need args[1] as an integer OID; without one the usage is printed.
		int oid = 0;
		// The OID check applies only to these three commands; for --skolem and the listing
		// commands oid stays 0 and is never read. A non-numeric or out-of-range value such as
		// "12a" or "3000000000" also lands in the catch and prints the usage.
		if (args[0].equals("--model") || args[0].equals("--nestedmodel") || args[0].equals("--scheme")) {
			try {
				oid = Integer.parseInt(args.length > 1 ? args[1] : "");
			} catch (NumberFormatException e) {
				printUsage();
				return;
			}
		}
		// Listings are written with print rather than println because a non-empty listing already
		// ends each line with a newline.
		if (args[0].equals("--list-models"))
			System.out.print(listModels());
		else if (args[0].equals("--list-schemes"))
			System.out.print(listSchemes());
		else if (args[0].equals("--model")) {
			// A third argument, if present, is the output file; any further arguments are
			// ignored.
			if (args.length > 2)
				exportModel(oid, args[2]);
			else
				exportModel(oid, null);
		} else if (args[0].equals("--nestedmodel")) {
			if (args.length > 2)
				exportNestedModel(oid, args[2]);
			else
				exportNestedModel(oid, null);			
		} else if (args[0].equals("--scheme")) {
			if (args.length > 2)
				exportScheme(oid, args[2]);
			else				
				exportScheme(oid, null);
		} else if (args[0].equals("--skolem")) {
			// --skolem takes no OID, so its optional file name is the second argument rather than
			// the third.
			if (args.length > 1)
				exportSkolem(args[1]);
			else
				exportSkolem(null);
		} else {
			// Any command word not matched above, including a misspelt one, ends here after any
			// OID parsing has passed.
			System.out.println("Wrong usage.");
			printUsage();
		}

	}
	
	/**
	 * Loads the model by OID, renders it in the flat layout of model2XML, echoes the XML to
	 * standard output and then writes it to a file.
	 */
	public static void exportModel(int modelOID, String filename) throws Exception
	{
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");		
		Model model = ph.getModel(modelOID);
		String xmlOutput = model2XML(model);
		System.out.println(xmlOutput);
		// The default file name is the model's short name plus ".xml", e.g. "ERN.xml"; a null or
		// empty filename argument keeps this default.
		String fileName = model.getShortName()+".xml";
		if ((filename != null) && (!filename.equals("")))
			fileName = filename;
		// FileWriter without an append flag truncates an existing file of the same name and
		// encodes with the platform default charset.
		FileWriter fw = new FileWriter(fileName);
		fw.write(xmlOutput);
		fw.close();
	}
	
	/**
	 * Same steps as exportModel but renders with model2NestedXML; the default file name is
	 * identical, so a nested export of a model overwrites a flat export of it in the same
	 * directory.
	 */
	public static void exportNestedModel(int modelOID, String filename) throws Exception
	{
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");		
		Model model = ph.getModel(modelOID);
		String xmlOutput = model2NestedXML(model);
		System.out.println(xmlOutput);
		String fileName = model.getShortName()+".xml";
		if ((filename != null) && (!filename.equals("")))
			fileName = filename;
		FileWriter fw = new FileWriter(fileName);
		fw.write(xmlOutput);
		fw.close();
	}	
	
	public static void exportScheme(int schemeOID, String filename) throws Exception
	{
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");		
		Scheme scheme = ph.getScheme(schemeOID);
		String xmlOutput = scheme2XML(scheme);
		System.out.println(xmlOutput);
		// The scheme's default name joins its model's short name and its own OID, e.g. model "ERN"
		// and OID 7 give "ERN_7.xml", so schemes of one model do not collide.
		String fileName = scheme.getMetaInfo().getShortName()+"_"+scheme.getOID()+".xml";
		if ((filename != null) && (!filename.equals("")))
			fileName = filename;
		FileWriter fw = new FileWriter(fileName);
		fw.write(xmlOutput);
		fw.close();
	}
	
	/**
	 * Exports every Skolem function the handler returns into a single document, defaulting to
	 * "functions.xml".
	 */
	public static void exportSkolem(String filename) throws Exception
	{
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");
		System.out.println("going to export!");
		Collection<SkolemFunction> functions = ph.getSkolemFunctions();
		String xmlOutput = skolem2XML(functions);
		System.out.println(xmlOutput);
		String fileName = "functions.xml";
		if ((filename != null) && (!filename.equals("")))
			fileName = filename;
		FileWriter fw = new FileWriter(fileName);
		fw.write(xmlOutput);
		fw.close();
		
	}	
	
	/**
	 * Builds one function element per source function, holding its name, the name of its owner
	 * construct as target, and one argument element per argument with name, type and source
	 * construct name. An empty collection still yields a document with an empty functions list.
	 * The TEST lines go to standard output alongside the XML that exportSkolem prints.
	 */
	public static String skolem2XML(Collection<SkolemFunction> srcFunctions) throws JAXBException
	{
		StringWriter sw = new StringWriter();
		Functions functions = new FunctionsImpl();
		System.out.println("TEST1");
		for (SkolemFunction srcFunction: srcFunctions)
		{
			System.out.println("TEST2");
			FunctionType xmlFunction = new FunctionTypeImpl();
			xmlFunction.setName(srcFunction.getName());
			xmlFunction.setTargetConstruct(srcFunction.getOwnerConstruct().getName());
			// The arguments container must be set before the inner loop, because each argument is
			// added through getArguments().
			xmlFunction.setArguments(new FunctionTypeImpl.ArgumentsTypeImpl());
			for (SkolemFunctionArgument srcArgument: srcFunction.getArguments())
			{
				System.out.println("TEST3");
				System.out.println("srcArgument Name: "+ srcArgument.getName());
				System.out.println("srcArgument Type: "+ srcArgument.getType());
				System.out.println("srcArgument Construct: "+ srcArgument.getSourceConstruct().getName());
				ArgumentType xmlArgument = new ArgumentTypeImpl();
				xmlArgument.setName(srcArgument.getName());
				xmlArgument.setType(srcArgument.getType());
				xmlArgument.setSourceConstruct(srcArgument.getSourceConstruct().getName());
				xmlFunction.getArguments().getArgument().add(xmlArgument);
				System.out.println("TEST4");
			}
			functions.getFunction().add(xmlFunction);
		}
	
		// The context is created from the package name and loaded through the class loader that
		// holds the generated ObjectFactory, so the generated classes are found from the same
		// loader.
		JAXBContext context = JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.skolemnew", ObjectFactory.class.getClassLoader());
		// The property set below is provider-specific rather than one of the standard jaxb.*
		// names; Marshaller.setProperty throws PropertyException for a name its provider does not
		// recognise.
		Marshaller marshaller = context.createMarshaller();
		//set Marshaller's property here
		marshaller.setProperty("jaxme.xml.declaration", Boolean.TRUE);
		// Marshalling into a StringWriter keeps the whole document in memory; nothing is written
		// to disk here.
		marshaller.marshal(functions, sw);

		return sw.toString();		
	}
	
	/**
	 * Maps a scheme into the scheme JAXB format: the scheme name, its model's short name, and one
	 * scheme object per abstract construct carrying that object's properties and references.
	 */
	public static String scheme2XML(Scheme srcScheme) throws JAXBException
	{
		StringWriter sw = new StringWriter();
		org.synonix.commons.persistence.xml.jaxb.scheme.Scheme s = new SchemeImpl();
		s.setName(srcScheme.getName());
		s.setModel(srcScheme.getMetaInfo().getShortName());
		s.setObjects(new SchemeTypeImpl.ObjectsTypeImpl());
		
		for (SchemeObject so: srcScheme.getAbstractConstructs())
		{
			SchemeObjectType xmlso = new SchemeObjectTypeImpl();
			xmlso.setName(so.getName());
			// construct holds the name of the object's meta construct, not the object's own name.
			xmlso.setConstruct(so.getMetaInfo().getName());
			// Keys are written as their toString form; references below use the same form, so a
			// reference value can be matched to the key of the object it points to.
			xmlso.setKey(so.getKey().toString());
			xmlso.setProperties(new SchemeObjectTypeImpl.PropertiesTypeImpl());
			for (SchemeObjectProperty sop: so.getProperties())
			{
				SchemeObjectPropertyType xmlsop = new SchemeObjectPropertyTypeImpl();
				xmlsop.setName(sop.getMetaInfo().getName());
				xmlsop.setValue(sop.getValue());
				xmlso.getProperties().getProperty().add(xmlsop);
			}
			xmlso.setReferences(new SchemeObjectTypeImpl.ReferencesTypeImpl());
			for (SchemeObjectReference sor: so.getReferences())
			{
				SchemeObjectReferenceType xmlsor = new SchemeObjectReferenceTypeImpl();
				xmlsor.setName(sor.getMetaInfo().getName());
				// A reference with no target object is written with the literal value
				// "(MDM_UNSPECIFIED)" instead of a key.
				if (sor.getValue() != null)
					xmlsor.setValue(sor.getValue().getKey().toString());
				else
					xmlsor.setValue("(MDM_UNSPECIFIED)");
				// The reference type comes from the reference's meta info, not from the reference
				// value.
				xmlsor.setType(sor.getMetaInfo().getTypeAsString());
				xmlso.getReferences().getReference().add(xmlsor);
			}
			s.getObjects().getSchemeobject().add(xmlso);
		}
		
		JAXBContext context = JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.scheme", org.synonix.commons.persistence.xml.jaxb.scheme.ObjectFactory.class.getClassLoader());
		Marshaller marshaller = context.createMarshaller();
		//set Marshaller's property here
		marshaller.setProperty("jaxme.xml.declaration", Boolean.TRUE);
		marshaller.marshal(s, sw);

		return sw.toString();
	}
	
	/**
	 * Maps a model into the flat layout: constructs, properties and references go into three
	 * separate top-level lists, and each property and reference records the owning construct's
	 * name in belongingTo so it can be linked back.
	 */
	public static String model2XML(Model srcModel) throws JAXBException
	{
		StringWriter sw = new StringWriter();
		org.synonix.commons.persistence.xml.jaxb.model.Model m = new ModelImpl();
		ModelConstructType c = null;
		BasicConstructType b = null;
		ModelPropertyType p = null;
		ModelReferenceType r = null;
		
		m.setName(srcModel.getName());
		m.setShortName(srcModel.getShortName());
		// All three containers are set before the loop because every element below is added
		// through these getters.
		m.setConstructs(new ModelTypeImpl.ConstructsTypeImpl());
		m.setProperties(new ModelTypeImpl.PropertiesTypeImpl());
		m.setReferences(new ModelTypeImpl.ReferencesTypeImpl());
		
		for (Construct srcConstruct: srcModel.getAbstractConstructs())
		{
			c = new ModelConstructTypeImpl();
			c.setName(srcConstruct.getName());
			c.setBonds(srcConstruct.getUserBonds());
			c.setSignature(srcConstruct.getSignature());
			b = new BasicConstructTypeImpl();
			// Only the first element returned by the super-model construct iterator is used as the
			// mapping; next() throws NoSuchElementException if a construct has none.
			Construct smConstruct = srcConstruct.getSuperModelConstructs().iterator().next();
			b.setName(smConstruct.getName());
			c.setMappingToConstruct(b);
			m.getConstructs().getConstruct().add(c);
			
			for (Property srcProperty: srcConstruct.getProperties())
			{
				p = new ModelPropertyTypeImpl();
				p.setName(srcProperty.getName());
				// belongingTo is filled with the name of the construct currently being walked,
				// which is what ties this flat entry to its construct.
				p.setBelongingTo(srcConstruct.getName());
				p.setType(srcProperty.getType());
				p.setMappingToProperty(new BasicPropertyTypeImpl());
				// The mapping target is the property's meta property, recorded with its own name,
				// owner construct and type.
				p.getMappingToProperty().setName(srcProperty.getMetaInfo().getName());
				p.getMappingToProperty().setBelongingTo(srcProperty.getMetaInfo().getOwnerConstruct().getName());
				p.getMappingToProperty().setType(srcProperty.getMetaInfo().getType());
				m.getProperties().getProperty().add(p);
			}
			
			for (Reference srcReference: srcConstruct.getReferences())
			{
				r = new ModelReferenceTypeImpl();
				r.setName(srcReference.getName());
				r.setBelongingTo(srcConstruct.getName());
				// targeting and the mapping's targeting both hold construct names, on the model
				// side and the meta side respectively.
				r.setTargeting(srcReference.getTargetConstruct().getName());
				r.setType(srcReference.getTypeAsString());
				r.setMappingToReference(new BasicReferenceTypeImpl());
				r.getMappingToReference().setName(srcReference.getMetaInfo().getName());
				r.getMappingToReference().setBelongingTo(srcReference.getMetaInfo().getOwnerConstruct().getName());
				r.getMappingToReference().setTargeting(srcReference.getMetaInfo().getTargetConstruct().getName());
				r.getMappingToReference().setType(srcReference.getMetaInfo().getTypeAsString());
				m.getReferences().getReference().add(r);
			}
		}
		
		//now transform this java structure in an XML
		JAXBContext context = JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.model", org.synonix.commons.persistence.xml.jaxb.model.ObjectFactory.class.getClassLoader());
		// The model package has its own ObjectFactory, loaded through the same class loader as the
		// classes being marshalled.
		Marshaller marshaller = context.createMarshaller();
		//set Marshaller's property here
		marshaller.setProperty("jaxme.xml.declaration", Boolean.TRUE);
		marshaller.marshal(m, sw);

		return sw.toString();		
	}
	
	/**
	 * Maps a model into the nested layout, where each construct holds its own properties and
	 * references. Properties and references keep only their name, the target construct for
	 * references, and their meta element's name, without the types and belongingTo fields the flat
	 * layout writes.
	 */
	public static String model2NestedXML(Model srcModel) throws JAXBException
	{
		StringWriter sw = new StringWriter();
		org.synonix.commons.persistence.xml.jaxb.nestedmodel.Model m = new org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl.ModelImpl();
		ConstructType c = null;
		MetaConstructType mc = null;
		PropertyType p = null;
		ReferenceType r = null;
		
		m.setName(srcModel.getName());
		m.setShortName(srcModel.getShortName());
		m.setConstructs(new ConstructsTypeImpl());
		
		for (Construct srcConstruct: srcModel.getAbstractConstructs())
		{
			c = new ConstructTypeImpl();
			c.setName(srcConstruct.getName());
			c.setBonds(srcConstruct.getUserBonds());
			c.setSignature(srcConstruct.getSignature());		
			mc = new MetaConstructTypeImpl();
			// As in model2XML, only the first super-model construct is used and a construct
			// without one makes next() throw.
			Construct smConstruct = srcConstruct.getSuperModelConstructs().iterator().next();
			mc.setName(smConstruct.getName());
			c.setMetaConstruct(mc);
			c.setProperties(new PropertiesTypeImpl());
			for (Property srcProperty: srcConstruct.getProperties())
			{
				p = new PropertyTypeImpl();
				p.setName(srcProperty.getName());
				// Only the meta property's name is recorded in the nested layout.
				p.setMetaProperty(new MetaPropertyTypeImpl());
				p.getMetaProperty().setName(srcProperty.getMetaInfo().getName());
				c.getProperties().getProperty().add(p);
			}
			
			c.setReferences(new ReferencesTypeImpl());
			for (Reference srcReference: srcConstruct.getReferences())
			{
				r = new ReferenceTypeImpl();
				r.setName(srcReference.getName());
				// to holds the name of the referenced construct.
				r.setTo(srcReference.getTargetConstruct().getName());
				r.setMetaReference(new MetaReferenceTypeImpl());
				r.getMetaReference().setName(srcReference.getMetaInfo().getName());
				c.getReferences().getReference().add(r);
			}
			// The construct is added after its properties and references are filled, one entry per
			// abstract construct.
			m.getConstructs().getConstruct().add(c);
		}
		
		//now transform this java structure in an XML
		JAXBContext context = JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.nestedmodel", org.synonix.commons.persistence.xml.jaxb.nestedmodel.ObjectFactory.class.getClassLoader());
		// The nested model package supplies its own ObjectFactory and class loader.
		Marshaller marshaller = context.createMarshaller();
		//set Marshaller's property here
		marshaller.setProperty("jaxme.xml.declaration", Boolean.TRUE);
		marshaller.marshal(m, sw);

		return sw.toString();		
	}	
	
	/**
	 * Builds the listing as one string with one line per model giving name, short name and OID.
	 */
	private static String listModels() throws Exception {
		String output = null;
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");
		Collection<Model> models = ph.getModels();
		// An empty collection gives a single message with no trailing newline.
		if (!models.isEmpty()) {
			output = "These are the available models:\n";
			for (Model model: models)
				output += "model '"+model.getName()+"', shortname: "+model.getShortName()+", oid: "+model.getOID()+"\n";
		} else
			output = "There are no models.";
		
		return output;
	}
	
	/**
	 * Same shape as listModels, one line per scheme giving its name, its model's short name and
	 * its OID.
	 */
	private static String listSchemes() throws Exception {
		String output = null;
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");
		Collection<Scheme> schemes = ph.getSchemes();
		if (!schemes.isEmpty()) {
			output = "These are the available schemes:\n";
			for (Scheme scheme: schemes)
				output += "scheme '"+scheme.getName()+"', model: "+scheme.getMetaInfo().getShortName()+", oid: "+scheme.getOID()+"\n";
		} else
			output = "There are no schemes.";
		
		return output;
	}
}
