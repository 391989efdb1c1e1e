/*
 * Reads an XML file with JAXB, turns it into the application's own model, scheme or skolem
 * function beans, and stores the result through the "DBHandler" persistence handler. Each public
 * import method unmarshals the file, hands the JAXB tree to its matching translation method, then
 * runs database checks and stores the result. The translation methods validate names and
 * super-model mappings and throw on the first bad item, so nothing is stored unless the whole file
 * translates. Constructs and scheme objects that depend on others are placed by repeated passes
 * over a shrinking list until all are placed or a pass places none.
 */
package org.synonix.commons.persistence.xml;

import java.io.File;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectKey;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType;
import org.synonix.commons.persistence.xml.jaxb.model.ObjectFactory;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectPropertyType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectReferenceType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.ArgumentType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.Functions;
import org.synonix.facade.GeneralManagementFacade;

public class Importer
{
	private static Logger log=Logger.getLogger( Importer.class );

	/**
	 * Printed for --help, for fewer than two arguments and for an unknown option.
	 */
	private static void printUsage()
	{
		System.out.println("To import a (flat xml) model, use: --model filename.xml.");
		System.out.println("To import a (nested xml) model, use: --nestedmodel filename.xml.");
		System.out.println("To import a scheme, use: --scheme filename.xml.");
		System.out.println("To import a set of skolem functions, use: --skolem filename.xml.");
	}

	/**
	 * Expects an option in args[0] and a file path in args[1]; any further arguments are ignored.
	 * The objects returned by the import methods are discarded here, so the command-line run only
	 * stores them.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length<2 || args[0].equals("--help"))
		{
			printUsage();
		}
		else
		{
			// With exactly "--help" and a file, the first branch still wins, because args[0] is
			// tested before this point.
			String inputfile=args[1];
			// The model imports look up the family through the facade, which needs its handler.
			GeneralManagementFacade.getInstance().initPesistenceHandler();

			// Options are compared case-sensitively and exactly, so "--Model" falls through to the
			// wrong-usage branch.
			if (args[0].equals("--model"))
				importModel(inputfile);
			else if (args[0].equals("--nestedmodel"))
				importNestedModel(inputfile);
			else if (args[0].equals("--scheme"))
				importScheme(inputfile);
			else if (args[0].equals("--skolem"))
				importSkolemFunctions(inputfile);
			else
			{
				System.out.println("Wrong usage.");
				printUsage();
			}
		}
	}

	/**
	 * Imports a flat-format model: unmarshal, translate with XML2Model, refuse duplicates, attach
	 * a family, store. The returned Model is the same object that was passed to storeModel.
	 */
	public static Model importModel( String fileName ) throws Exception
	{
		org.synonix.commons.persistence.xml.jaxb.model.Model jaxbModel=null;
				// The context is built from the package name plus the class loader of the
				// generated ObjectFactory, so JAXB finds the generated classes of that package.
				JAXBContext context=JAXBContext.newInstance( "org.synonix.commons.persistence.xml.jaxb.model", ObjectFactory.class.getClassLoader() );
		Unmarshaller unmarshaller=context.createUnmarshaller();
		jaxbModel=(org.synonix.commons.persistence.xml.jaxb.model.Model)unmarshaller.unmarshal( new File(fileName) );

		log.debug( "successfully unmarshalled the model from the xml input file." );

		Model ourModel=XML2Model( jaxbModel );
		log.debug( "successfully translated the JAXB object model into our own object model." );

		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );

		// A model is refused if either its full name or its short name is already taken, checked
		// before any family lookup or store.
		if ( ph.doesModelExist( ourModel.getName() ) || ph.doesModelExistWithShortname( ourModel.getShortName() ) )
			throw new PersistenceException( "A model with the same keys (name or shortname) already exists, please ensure you are not importing an already imported model." );

		// Find the model signature and find the voted family.
		ourModel.setAncestor(false);
		// findFamily gets the model signature, which is built from the constructs XML2Model
		// inserted, so translation must finish first.
		ourModel.setFamilyOid(GeneralManagementFacade.getInstance().findFamily(ourModel.getModelSignature()));
		// A family OID of 0 skips the ancestor lookup and the model is stored without a family
		// object.
		if(ourModel.getFamilyOid()!=0 && ourModel.isAncestor()==false)
			ourModel.setFamily(GeneralManagementFacade.getInstance().getFamilyAncestor(ourModel.getFamilyOid()));

		ph.storeModel( ourModel );
		log.debug( "successfully stored the imported model into the database." );

		return ourModel;
	}

	/**
	 * Same steps as importModel, but for the nested XML format, translated by NestedXML2Model.
	 */
	public static Model importNestedModel( String fileName ) throws Exception
	{
		org.synonix.commons.persistence.xml.jaxb.nestedmodel.Model jaxbModel=null;
		JAXBContext context=JAXBContext.newInstance( "org.synonix.commons.persistence.xml.jaxb.nestedmodel",
				org.synonix.commons.persistence.xml.jaxb.nestedmodel.ObjectFactory.class.getClassLoader() );
		Unmarshaller unmarshaller=context.createUnmarshaller();
		jaxbModel=(org.synonix.commons.persistence.xml.jaxb.nestedmodel.Model)unmarshaller.unmarshal( new File(fileName) );

		log.debug( "successfully unmarshalled the model from the xml input file." );

		Model ourModel = NestedXML2Model( jaxbModel );

		log.debug( "successfully translated the JAXB object model into our own object model." );

		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );

		if ( ph.doesModelExist( ourModel.getName() ) || ph.doesModelExistWithShortname( ourModel.getShortName() ) )
			throw new PersistenceException( "A model with the same keys (name or shortname) already exists, please ensure you are not importing an already imported model." );

		// Find the model signature and find the voted family.
		ourModel.setAncestor(false);
		ourModel.setFamilyOid(GeneralManagementFacade.getInstance().findFamily(ourModel.getModelSignature()));
		if(ourModel.getFamilyOid()!=0 && ourModel.isAncestor()==false)
			ourModel.setFamily(GeneralManagementFacade.getInstance().getFamilyAncestor(ourModel.getFamilyOid()));

		ph.storeModel( ourModel );
		log.debug( "successfully stored the imported model into the database." );

		return ourModel;
	}

	/**
	 * Unlike the model imports, nothing is checked against the database before storing; all
	 * validation happens in XML2Scheme.
	 */
	public static Scheme importScheme( String fileName ) throws Exception
	{
		org.synonix.commons.persistence.xml.jaxb.scheme.Scheme jaxbScheme=null;
		JAXBContext context=JAXBContext.newInstance( "org.synonix.commons.persistence.xml.jaxb.scheme",
				org.synonix.commons.persistence.xml.jaxb.scheme.ObjectFactory.class.getClassLoader() );
		Unmarshaller unmarshaller=context.createUnmarshaller();
		jaxbScheme=(org.synonix.commons.persistence.xml.jaxb.scheme.Scheme)unmarshaller.unmarshal( new File(fileName) );

		log.debug( "successfully unmarshalled the scheme from the xml input file." );

		Scheme ourScheme=XML2Scheme( jaxbScheme );

		log.debug( "successfully translated the JAXB object scheme into our own object scheme." );

		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );

		ph.storeScheme( ourScheme );
		log.debug( "successfully stored the imported scheme into the database." );

		return ourScheme;
	}
	
	/**
	 * Imports skolem functions for the super model and returns them in file order. Translation
	 * runs first, so every name, construct and argument in the file is validated before any
	 * database lookup.
	 */
	public static Collection<SkolemFunction> importSkolemFunctions( String fileName ) throws Exception
	{
		Functions jaxbList=null;
		JAXBContext context=JAXBContext.newInstance( "org.synonix.commons.persistence.xml.jaxb.skolemnew",
				org.synonix.commons.persistence.xml.jaxb.skolemnew.ObjectFactory.class.getClassLoader() );
		Unmarshaller unmarshaller=context.createUnmarshaller();
		jaxbList=(Functions)unmarshaller.unmarshal( new File(fileName) );
log.debug( "successfully unmarshalled the skolem function set from the xml input file." );
		Collection<SkolemFunction> ourList=XML2SkolemFunctions( jaxbList );

		log.debug( "successfully translated the JAXB object list into our own object list." );

		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );

		LinkedList<SkolemFunction> storedList=new LinkedList<SkolemFunction>();
		
		// The same super-model instance is used for both duplicate lookups and for storing, so
		// each function is keyed by owner construct and name within it.
		Model superModel=ph.getSuperModel();
		
		// Every function is checked against the database before any is stored, so a file with a
		// duplicate leaves nothing behind.
		for (SkolemFunction skf : ourList)
			if (ph.getSkolemFunction(superModel, skf.getOwnerConstruct(), skf.getName())!=null)
				throw new Exception("The provided skolem function ("+skf.getName()+") already exists in the database.");

		Iterator<SkolemFunction> itFunctions=ourList.iterator();
		while (itFunctions.hasNext())
		{
			SkolemFunction skf=itFunctions.next();

			// Checked again here for a function given twice in the same file.
			if (ph.getSkolemFunction(superModel, skf.getOwnerConstruct(), skf.getName())!=null)
				throw new Exception("The provided skolem function ("+skf.getName()+") already exists in the database.");
			
			log.debug("storing skolem function "+skf.getName()+" for construct "+skf.getOwnerConstruct().getName()+" in the db.");
			ph.storeSkolemFunction( superModel, skf );
			storedList.add(skf);
		}
		log.debug( "successfully stored the imported skolem functions into the database." );

		// The returned list holds the functions in the order they were stored, which is the file
		// order.
		return storedList;
	}

	/**
	 * Builds SkolemFunction beans from the JAXB list without touching the database beyond reading
	 * the super model. Any invalid name, unknown construct, bad argument type or repeated argument
	 * throws at once, and no partial list is returned.
	 */
	public static Collection<SkolemFunction> XML2SkolemFunctions( Functions srcFunctions ) throws Exception
	{
		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );
		Model superModel=ph.getSuperModel();
		
		LinkedList<SkolemFunction> functions=new LinkedList<SkolemFunction>();
		
		Iterator itFunctions=srcFunctions.getFunction().iterator();
		while (itFunctions.hasNext())
		{
			FunctionType xmlFunction=(FunctionType)itFunctions.next();
			
			SkolemFunction function=new SkolemFunction();
			
			// Names are checked before anything else, so an invalid name is reported even when its
			// construct is also unknown.
			if (!SkolemFunction.isValidName(xmlFunction.getName()))
				throw new Exception("The provided name ("+xmlFunction.getName()+") is not valid for a skolem function.");
			else
				function.setName(xmlFunction.getName());
			
			// Construct names resolve against the super model only, never against user models.
			Construct smConstruct=superModel.getConstruct(xmlFunction.getTargetConstruct());
			if (smConstruct==null)
				throw new Exception("The construct "+xmlFunction.getTargetConstruct()+" does not exist in the supermodel.");
			else
				function.setOwnerConstruct(smConstruct);
	
			Iterator itArguments=xmlFunction.getArguments().getArgument().iterator();
			while (itArguments.hasNext())
			{
				ArgumentType xmlArgument=(ArgumentType)itArguments.next();
				
				Construct sourceConstruct=superModel.getConstruct(xmlArgument.getSourceConstruct());
				if (sourceConstruct==null)
					throw new Exception("The provided source construct ("+xmlArgument.getSourceConstruct()+") is not valid for a skolem function argument.");
				
				// The argument is built with OID -1 before it is validated; it is thrown away when
				// any check below fails.
				SkolemFunctionArgument skfa=new SkolemFunctionArgument(-1, xmlArgument.getName(), xmlArgument.getType(), sourceConstruct);
			
				if (!SkolemFunctionArgument.isValidName(xmlArgument.getName()))
					throw new Exception("The provided name ("+xmlArgument.getName()+") is not valid for a skolem function argument.");
				if (!SkolemFunctionArgument.isValidType(xmlArgument.getType()))
					throw new Exception("The provided type ("+xmlArgument.getType()+") is not valid for a skolem function argument.");
				// Whether a repeat is detected depends on how contains compares arguments; the
				// message reports it by argument name.
				if (function.contains(skfa))
					throw new Exception("The skolem function "+function.getName()+" already contains an argument "+xmlArgument.getName()+".");
				
				function.addArgument(skfa);
			}
			
			functions.add(function);
		}
		
		return functions;
	}

	/**
	 * Builds a Scheme bean for an existing model from the JAXB scheme. Objects can reference each
	 * other in any file order: an object whose references point to objects not yet placed waits
	 * for a later pass. Names, constructs, properties and references that do not exist in the
	 * model throw at once, on whichever pass first meets them.
	 */
	public static Scheme XML2Scheme( org.synonix.commons.persistence.xml.jaxb.scheme.Scheme srcScheme ) throws Exception
	{
		Model model=null;
		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );

		// find model
		log.debug( "initiating scheme validation." );

		if (!Scheme.isValidName(srcScheme.getName()))
			 throw new Exception( "The provided name (" + srcScheme.getName() + ") is not valid for a scheme." );

		// The scheme names its model by short name. The matching list entry is used only for its
		// OID, and the model is fetched again by that OID. Its constructs are loaded here, since
		// getConstruct does not load them.
		Collection<Model> models=ph.getModels();
		for ( Model aux : models )
			if ( aux.getShortName().equals( srcScheme.getModel() ) )
				{
					model=ph.getModel( aux.getOID() );
					model.getAbstractConstructs();
					break;
				}
		if ( model==null )
			throw new Exception( "The provided scheme (" + srcScheme.getName() + ") claims to be instance of a model (" + srcScheme.getModel() + ") which does not exist in the database." );

		String name=srcScheme.getName();

		// OID 0 marks a scheme not yet stored.
		Scheme scheme=new Scheme( 0, name, model, false );

		// A copy is taken so later passes can replace checkable with the deferred objects without
		// touching the JAXB list.
		LinkedList<SchemeObjectType> checkable=new LinkedList<SchemeObjectType>( srcScheme.getObjects().getSchemeobject() );
		LinkedList<SchemeObjectType> failedDeps=new LinkedList<SchemeObjectType>();
		// Maps the key each placed SchemeObject reports to the key string given for it in the XML,
		// since reference values in the file name their target by that XML key.
		Hashtable<SchemeObjectKey, String> keyTable=new Hashtable<SchemeObjectKey, String>();

		// Example with A referencing B and the file order A, B: pass 1 defers A because B has no
		// entry yet, then places B; pass 2 checks only A, finds B through keyTable, places A and
		// returns.
		while ( true )
		{
			log.debug( "iterating on the scheme objects list." );
			Iterator<SchemeObjectType> itObjects=checkable.iterator();
			while ( itObjects.hasNext() )
			{
				SchemeObjectType xmlso=itObjects.next();

				log.debug( "analyzing XML scheme object: " + xmlso.getName() + " (" + xmlso.getKey() + ")." );
				boolean dependenciesAreOk=true;

				// The checks below run again on every pass for a deferred object, so an error in
				// it can surface on a later pass.
				if ( !SchemeObject.isValidName( xmlso.getName() ) )
					throw new Exception( "The provided name (" + xmlso.getName() + ") is not valid for a scheme object." );

				// check if the referenced construct exists
				Construct ourConstruct=model.getConstruct( xmlso.getConstruct() );
				if ( ourConstruct==null )
					throw new Exception( "The provided scheme object (" + xmlso.getName() + ") claims to be instance of a model construct (" + xmlso.getConstruct() + ") which does not exist in the given model (" + model.getShortName() + ")." );

				// A fresh object is built on each pass; the one from a failed pass is dropped
				// along with the properties it collected.
				SchemeObject validSchemeObject=new SchemeObject( 0, xmlso.getName(), ourConstruct );
				log.debug( "the object seems good, moving to its properties." );

				// headed for the property list
				Iterator itObjectProperties=xmlso.getProperties().getProperty().iterator();
				while ( itObjectProperties.hasNext() )
				{
					SchemeObjectPropertyType xmlsop=(SchemeObjectPropertyType)itObjectProperties.next();
					log.debug( "examining property " + xmlsop.getName() + "." );

					// check if the referenced property exists
					Property ourProperty=ourConstruct.getProperty( xmlsop.getName() );
					if ( ourProperty==null )
						throw new Exception( "The declared property (" + xmlsop.getName() + ") does not exist in the referenced construct (" + xmlso.getName() + ")." );

					// An empty property value is refused; there is no default value.
					if ( xmlsop.getValue().length()==0 )
						throw new Exception( "The value for the property " + xmlsop.getName() + " of the object " + xmlso.getName() + " is not valid." );
					else
						validSchemeObject.setProperty( xmlsop.getName(), xmlsop.getValue() );
				}
				log.debug( "now moving to the references." );

				// headed for the references list
				Iterator itObjectReferences=xmlso.getReferences().getReference().iterator();
				while ( itObjectReferences.hasNext() )
				{
					SchemeObjectReferenceType xmlsor=(SchemeObjectReferenceType)itObjectReferences.next();
					log.debug( "examining reference " + xmlsor.getName() + "." );

					// check if the declared reference exists in the construct
					Reference ourReference=ourConstruct.getReference( xmlsor.getName() );
					if ( ourReference==null )
						throw new Exception( "The declared reference (" + xmlsor.getName() + ") does not exist in the referenced construct (" + xmlso.getName() + ")." );

					SchemeObject temp=null;
					SchemeObject targetObject=null;
					SchemeObjectKey newkey=null;
					String oldkey=null;
					// The target is found by walking the objects already placed in the scheme and
					// matching their XML key against the reference value.
					Iterator<SchemeObject> itTargetObjects=scheme.getAbstractConstructs().iterator();
					while ( itTargetObjects.hasNext() )
					{
						temp=itTargetObjects.next();
						newkey=temp.getKey();
						oldkey=keyTable.get( newkey );
						log.debug( "newkey: " + newkey.toString() + ", oldkey: " + oldkey + ", xmlsor value: " + xmlsor.getValue() );
						if ( oldkey.equals( xmlsor.getValue() ) )
						{
							targetObject=temp;
							break;
						}
					}

					// The value "(MDM_UNSPECIFIED)" is accepted without a target, so the reference
					// is set with a null object and does not defer its owner.
					if ( targetObject==null && !xmlsor.getValue().equals( "(MDM_UNSPECIFIED)" ) )
					{
						dependenciesAreOk=false;
						log.debug( "this reference points to nowhere, this is a (temporarily?) unfulfilled dependency." );
					}
					else
						validSchemeObject.setReference( xmlsor.getName(), targetObject );
				}

				if ( dependenciesAreOk )
				{
					log.debug( "the object is fine, adding it to the tree." );
					scheme.addObject( validSchemeObject );
					// The key is recorded only after addObject, which supplies it through getKey.
					keyTable.put( validSchemeObject.getKey(), xmlso.getKey() );
				}
				else
				{
					log.debug( "the object wasn't fine, adding it to the failed dependency list" );
					failedDeps.add( xmlso );
				}
			} // end iteration on the list of objects

			// all the objects have been checked
			if ( failedDeps.size()==0 )
				return scheme;
			else
			{
				log.debug( "there are unfulfilled dependencies. failedDeps:" + failedDeps.size() + ", checkable: " + checkable.size() );

				// Each object in a pass is either placed or deferred, so equal sizes mean this
				// pass placed nothing and another pass would repeat the same result.
				if ( failedDeps.size()==checkable.size() ) // no progress in last iteration, same wrong data set twice
				{
					String exceptionMessage="The following scheme objects have unfulfilled dependencies:\n";
					Iterator<SchemeObjectType> itFailed=failedDeps.iterator();
					while ( itFailed.hasNext() )
					{
						SchemeObjectType failure=itFailed.next();
						exceptionMessage+=failure.getName() + " (" + failure.getKey() + ")\n";
					}
					throw new Exception( exceptionMessage );
				}

				// Only the deferred objects are retried, each against the objects placed so far.
				checkable=failedDeps;
				failedDeps=new LinkedList<SchemeObjectType>();

				log.debug( "we're going to iterate again." );
			}
		} // end while(true)
	}

	/**
	 * Builds a Model bean from the flat JAXB format, where constructs, properties and references
	 * are separate lists linked by construct names. All constructs are placed first, by repeated
	 * passes; then each property and each reference is attached to its owner, so these lists may
	 * name any construct of the file regardless of order. The result is not stored here.
	 */
	public static Model XML2Model( org.synonix.commons.persistence.xml.jaxb.model.Model srcModel ) throws Exception
	{
		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );
		Model superModel=ph.getSuperModel();

		log.debug( "The name is: " + srcModel.getName() );
		
		// A model is valid if all the constructs in the list can be mapped to ones in the super-model,
		// it follows that correspondent properties too are mapped to super-model properties.

		if (!Model.isValidName(srcModel.getName()))
			 throw new Exception( "The provided name (" + srcModel.getName() + ") is not valid for a model." );
		String name=srcModel.getName();
		// OID 0 marks a model not yet stored; the short name is set only after it passes
		// validation.
		Model model=new Model( 0, name );

		if (!Model.isValidShortName(srcModel.getShortName()))
			throw new Exception("The provided short name (" + srcModel.getShortName() + ") is not valid for a model.");
		model.setShortName(srcModel.getShortName());
		
		// A copy of the JAXB list, so passes can swap in the deferred constructs.
		LinkedList<ModelConstructType> checkable=new LinkedList<ModelConstructType>( srcModel.getConstructs().getConstruct() );
		LinkedList<ModelConstructType> failedDeps=new LinkedList<ModelConstructType>();

		// checking validity of the source constructs and inserting them in the model if valid
		while ( true )
		{
			// A construct's validity checks repeat on every pass it is still pending, so a bad
			// name or unknown mapping throws whenever it is reached.
			for ( int i=0; i<checkable.size(); i++ )
			{
				ModelConstructType srcConstruct=checkable.get( i );
				log.debug( "checking validity of XML construct: " + srcConstruct.getName() + ", mapping to: " + srcConstruct.getMappingToConstruct().getName() );

				// A source construct is valid if, in the super-model, there is a construct with the given name.
				if ( !Construct.isValidName( srcConstruct.getName() ) )
					throw new Exception( "The provided name (" + srcConstruct.getName() + ") is not valid for a construct." );

				Construct smConstruct=superModel.getConstruct( srcConstruct.getMappingToConstruct().getName() );
				if ( smConstruct==null )
					throw new Exception( "Invalid mapping, the provided construct (" + srcConstruct.getMappingToConstruct().getName() + ") does not exist in the super model." );

				// Whether a super-model construct may be used depends on what the model already
				// holds, as reported by getAvailableConstructs; a construct that is not yet
				// allowed waits for the next pass.
				if ( !model.getAvailableConstructs( superModel ).contains( smConstruct ) ) // not insertable yet, retried in the next pass
				{
					failedDeps.add( srcConstruct );
					log.debug( "XML construct " + srcConstruct.getName() + " has unfulfilled dependencies, putting in standby list." );
				}
				else // inserts every construct
				{
					// Each construct gets a one-element mapping list; the reference loop below
					// relies on reading its first element.
					Construct validConstruct=new Construct( 0, srcConstruct.getName() );
					validConstruct.setSignature(srcConstruct.getSignature());
					validConstruct.setUserBonds(srcConstruct.getBonds());
					LinkedList<Construct> mappings=new LinkedList<Construct>();
					mappings.add( smConstruct );
					validConstruct.setSuperModelConstructs( mappings );
					model.addConstruct( validConstruct );
					log.debug( "XML construct " + srcConstruct.getName() + " is valid and has been inserted in the model." );
				}
			}
			if ( failedDeps.size()==0 ) // all the dependencies are fine, iteration ends
			{
				log.debug( "All the XML constructs have been inserted in the model." );
				break;
			}
			else
			{
				log.debug( "failedDeps size: " + failedDeps.size() + ", checkable size: " + checkable.size() );

				// No construct was placed this pass, so the remaining ones can never be placed and
				// the error lists all of them.
				if ( failedDeps.size()==checkable.size() ) // no progress in last iteration, same wrong data set twice
				{
					String exceptionMsg="The dependencies cannot be fulfilled, the input model is wrong.\nThe following constructs have unfulfilled dependencies:\n";
					for ( int i=0; i<failedDeps.size(); i++ )
						exceptionMsg+=failedDeps.get( i ).getName() + "\n";

					throw new Exception( exceptionMsg );
				}

				checkable=failedDeps;
				failedDeps=new LinkedList<ModelConstructType>();
				continue;
			}
		} // end while(true)

		// all the constructs have been successfully inserted in the new model
		log.debug( "starting import of property objects." );

		// Properties are validated against constructs already in the model, which is why this runs
		// only after the construct loop ends.
		for ( int i=0; i<srcModel.getProperties().getProperty().size(); i++ )
		{
			ModelPropertyType srcProperty=(ModelPropertyType)srcModel.getProperties().getProperty().get( i );

			String propertyName=srcProperty.getName();
			log.debug( "Analizing property with name: " + propertyName + ", belonging to: " + srcProperty.getBelongingTo() );

			// check name and type
			if ( !Property.isValidName( propertyName ) )
				throw new Exception( "The provided name (" + propertyName + ") is not valid for a property." );

			if ( !Property.isValidType( srcProperty.getType() ) )
				throw new Exception( "The provided type (" + srcProperty.getType() + ") is not valid for a property." );

			// check owner construct
			Construct ownerConstruct=model.getConstruct( srcProperty.getBelongingTo() );
			if ( ownerConstruct==null )
				throw new Exception( "The property '" + propertyName + "' claims to belong to a construct which does not exist in the model (" + srcProperty.getBelongingTo() + ")." );

			// check metaproperty
			Construct smConstruct=superModel.getConstruct( srcProperty.getMappingToProperty().getBelongingTo() );
			if ( smConstruct==null )
				throw new Exception( "The provided property (" + propertyName + ") claims to belong to a super model property belonging to a not existing construct (" + srcProperty.getMappingToProperty().getBelongingTo() + ")." );
			if ( !ownerConstruct.getSuperModelConstructs().contains( smConstruct ) )
				throw new Exception( "The provided property (" + propertyName + ") claims to be mapped to a property belonging to a super model construct (" + smConstruct.getName() + ") which is not mapped to the construct this property claims to belong to (" + ownerConstruct.getName() + ")." );
			Property smProperty=smConstruct.getProperty( srcProperty.getMappingToProperty().getName() );
			if ( smProperty==null )
				throw new Exception( "The provided property (" + propertyName + ") claims to map to a super model property (" + srcProperty.getMappingToProperty().getName() + ") belonging to a construct (" + srcProperty.getMappingToProperty().getBelongingTo() + ") which doesn't contain such a property." );

			// check if there is a meta-ancestor: if there isn't the property has illegal presence in the model
			if ( !model.getAvailableProperties( ownerConstruct ).contains( smProperty ) )
				throw new Exception( "The provided property (" + propertyName + ") cannot be added to the construct it claims to belong to." );

			Property validProperty=new Property( 0, propertyName, smProperty );
			validProperty.setOwnerConstruct( ownerConstruct );
			// In this format the property type comes from the XML, not from the mapped super-model
			// property.
			validProperty.setType( srcProperty.getType() );
			ownerConstruct.addProperty( validProperty );
		}
		// This loop only writes each construct's name to the debug log.
		Iterator<Construct> itMod=model.getAbstractConstructs().iterator();
		Construct cTemp=null;
		while ( itMod.hasNext() )
		{
			cTemp=itMod.next();
			log.debug( "un costrutto: " + cTemp.getName() );
		}
		log.debug( "finished importing properties, moving to references." );

		// References run after properties, and their owner and target are both looked up in the
		// model, so a construct may point to itself or to any construct placed earlier.
		for ( int i=0; i<srcModel.getReferences().getReference().size(); i++ )
		{
			ModelReferenceType srcReference=(ModelReferenceType)srcModel.getReferences().getReference().get( i );

			String referenceName=srcReference.getName();
			log.debug( "checking reference with name " + referenceName );

			// check name
			if ( !Reference.isValidName( referenceName ) )
				throw new Exception( "The provided name (" + referenceName + " is not valid for a reference." );

			// check owner construct
			Construct ownerConstruct=model.getConstruct( srcReference.getBelongingTo() );
			if ( ownerConstruct==null )
				throw new Exception( "The provided reference (" + referenceName + ") claims to belong to a construct (" + srcReference.getBelongingTo() + ") which does not exist in the model." );
			log.debug( "reference claim to belong to contruct " + srcReference.getBelongingTo() + " is verified on construct " + ownerConstruct.getName() + " (OID: " + ownerConstruct.getOID() + ")" );

			// check target construct
			Construct targetConstruct=model.getConstruct( srcReference.getTargeting() );
			if ( targetConstruct==null )
				throw new Exception( "The provided reference (" + referenceName + ") claims to point to a construct (" + srcReference.getTargeting() + ") which does not exist in the model." );
			log.debug( "reference claim to target contruct " + srcReference.getTargeting() + " is verified on construct " + targetConstruct.getName() + " (OID: " + targetConstruct.getOID() + ")" );

			// check metareference, meta-owner and meta-target
			Construct smOwnerConstruct=ownerConstruct.getSuperModelConstructs().iterator().next();
			Construct smTargetConstruct=targetConstruct.getSuperModelConstructs().iterator().next();
			Reference smReference=smOwnerConstruct.getReference( srcReference.getMappingToReference().getName() );
			if ( smReference==null )
				throw new Exception( "The provided reference (" + referenceName + ") claims to map to a super model reference (" + srcReference.getMappingToReference().getName() + ") which does not exist in the super-construct (" + smOwnerConstruct.getName() + ")." );

			// check references validity
			if ( !srcReference.getMappingToReference().getTargeting().equals( smTargetConstruct.getName() ) )
				throw new Exception( "The provided reference (" + referenceName + ") claims to target a construct (" + srcReference.getTargeting() + ") which is not mapped to a valid super model construct." );

			Reference validReference=new Reference( 0, referenceName, smReference );
			validReference.setOwnerConstruct( ownerConstruct );
			validReference.setType( srcReference.getType() );
			validReference.setTargetConstruct( targetConstruct );
			ownerConstruct.addReference( validReference );
		}
		log.debug( "finished checking references." );

		return model;
	}

	/**
	 * Builds a Model bean from the nested JAXB format, where each construct carries its own
	 * properties and references. A construct is placed only when its super-model construct is
	 * available and every construct of the file it references is already present; its properties
	 * and references are imported in the same step. Pending constructs are retried until all are
	 * placed or a pass places none.
	 */
	public static Model NestedXML2Model( org.synonix.commons.persistence.xml.jaxb.nestedmodel.Model srcModel ) throws Exception
	{
		PersistenceHandler ph=PersistenceHandlerFactory.getPersistenceHandler( "DBHandler" );
		Model superModel=ph.getSuperModel();

		log.debug( "The name is: " + srcModel.getName() );
		
		// A model is valid if all the constructs in the list can be mapped to ones in the super-model,
		// it follows that correspondent properties too are mapped to super-model properties.

		if (!Model.isValidName(srcModel.getName()))
			 throw new Exception( "The provided name (" + srcModel.getName() + ") is not valid for a model." );
		String name=srcModel.getName();
		Model model=new Model( 0, name );

		if (!Model.isValidShortName(srcModel.getShortName()))
			throw new Exception("The provided short name (" + srcModel.getShortName() + ") is not valid for a model.");
		model.setShortName(srcModel.getShortName());
		
		LinkedList<org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType> checkable=new LinkedList<org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType>( srcModel.getConstructs().getConstruct() );
		LinkedList<org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType> failedDeps=new LinkedList<org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType>();
		// A reference to a construct of the file that is not in yet makes its construct wait; one to
		// a name the file lacks is refused below.
		LinkedList<String> srcNames=new LinkedList<String>();
		for ( org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType c : checkable )
			srcNames.add( c.getName() );

		// checking validity of the source constructs and inserting them in the model if valid
		while ( true )
		{
			for ( int i=0; i<checkable.size(); i++ )
			{
				org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType srcConstruct=checkable.get( i );

				log.debug( "checking validity of XML construct: " + srcConstruct.getName() + ", mapping to: " + srcConstruct.getMetaConstruct().getName() );

				// A source construct is valid if, in the super-model, there is a construct with the given name.
				if ( !Construct.isValidName( srcConstruct.getName() ) )
					throw new Exception( "The provided name (" + srcConstruct.getName() + ") is not valid for a construct." );

				Construct smConstruct=superModel.getConstruct( srcConstruct.getMetaConstruct().getName() );
				if ( smConstruct==null )
					throw new Exception( "Invalid mapping, the provided construct (" + srcConstruct.getMetaConstruct().getName() + ") does not exist in the super model." );

				// In the nested format, properties and references are imported as soon as their
				// construct is inserted. A deferred construct gets them only in the pass that
				// inserts it.
				// A construct also waits until the constructs its references point to are in, as
				// their tables must exist before its own.
				boolean targetsIn=true;
				for ( Object srcReference : srcConstruct.getReferences().getReference() )
				{
					String to=( (org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType)srcReference ).getTo();
					// With Edge referencing Node and the order Edge, Node: pass 1 defers Edge
					// since Node is in srcNames but not yet in the model, then places Node; pass 2
					// places Edge. A self-reference or a name outside the file never defers.
					if ( !to.equals( srcConstruct.getName() ) && model.getConstruct( to )==null && srcNames.contains( to ) )
						targetsIn=false;
				}
				if ( targetsIn && model.getAvailableConstructs( superModel ).contains( smConstruct ) ) // inserts every construct
				{
					Construct validConstruct=new Construct( 0, srcConstruct.getName() );
					validConstruct.setSignature(srcConstruct.getSignature());
					validConstruct.setUserBonds(srcConstruct.getBonds());
					LinkedList<Construct> mappings=new LinkedList<Construct>();
					mappings.add( smConstruct );
					validConstruct.setSuperModelConstructs( mappings );
					model.addConstruct( validConstruct );
					log.debug( "XML construct " + srcConstruct.getName() + " is valid and has been inserted in the model." );

					log.debug( "starting import of property objects." );

					// srcConstruct's properties are imported right after validConstruct is added,
					// so availability checks see the construct already in the model.
					for ( int j=0; j<srcConstruct.getProperties().getProperty().size(); j++ )
					{
						org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertyType srcProperty=(org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertyType)srcConstruct.getProperties().getProperty().get( j );

						String propertyName=srcProperty.getName();
						log.debug( "Analizing property with name: " + propertyName + ", belonging to: " + srcConstruct.getName() );

						// check name
						if ( !Property.isValidName( propertyName ) )
							throw new Exception( "The provided name (" + propertyName + ") is not valid for a property." );
		
						// check metaproperty
						Property smProperty=smConstruct.getProperty( srcProperty.getMetaProperty().getName() );
						if ( smProperty==null )
							throw new Exception( "The provided property (" + propertyName + ") claims to map to a super model property (" + srcProperty.getMetaProperty().getName() + ") belonging to a construct (" + smConstruct.getName() + ") which doesn't contain such a property." );

						// check if there is a meta-ancestor: if there isn't the property has illegal presence in the model
						if ( !model.getAvailableProperties( validConstruct ).contains( smProperty ) )
							throw new Exception( "The provided property (" + propertyName + ") cannot be added to the construct it claims to belong to." );	
						
						Property validProperty=new Property( 0, propertyName, smProperty );
						validProperty.setOwnerConstruct( validConstruct );
						// Here the property type is taken from the super-model property, not from
						// the XML.
						validProperty.setType(smProperty.getType());
						validConstruct.addProperty( validProperty );
					}
					log.debug( "finished importing properties, moving to references." );

					for ( int k=0; k<srcConstruct.getReferences().getReference().size(); k++ )
					{
						org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType srcReference=(org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType)srcConstruct.getReferences().getReference().get( k );

						String referenceName=srcReference.getName();
						log.debug( "checking reference with name " + referenceName );

						// check name
						if ( !Reference.isValidName( referenceName ) )
							throw new Exception( "The provided name (" + referenceName + " is not valid for a reference." );

						// check target construct
						Construct targetConstruct=model.getConstruct( srcReference.getTo() );
						if ( targetConstruct==null )
							throw new Exception( "The provided reference (" + referenceName + ") claims to point to a construct (" + srcReference.getTo() + ") which does not exist in the model." );
		
						// check metareference
						Reference smReference=smConstruct.getReference(srcReference.getMetaReference().getName());
						if ( smReference==null )
							throw new Exception( "The provided reference (" + referenceName + ") claims to map to a super model reference (" + srcReference.getMetaReference().getName() + ") which does not exist in the super-construct (" + smConstruct.getName() + ")." );
		
						Reference validReference=new Reference( 0, referenceName, smReference );
						validReference.setOwnerConstruct( validConstruct );
						// As with properties, the reference type is copied from the super-model
						// reference.
						validReference.setType( smReference.getType() );
						validReference.setTargetConstruct( targetConstruct );
						validConstruct.addReference( validReference );
					}
					log.debug( "finished checking references." );
				}
				else
				{
					failedDeps.add( srcConstruct );
					log.debug( "XML construct " + srcConstruct.getName() + " has unfulfilled dependencies, putting in standby list." );
				}
			}
			if ( failedDeps.size()==0 ) // all the dependencies are fine, iteration ends
			{
				log.debug( "All the XML constructs have been inserted in the model." );
				break;
			}
			else
			{
				log.debug( "failedDeps size: " + failedDeps.size() + ", checkable size: " + checkable.size() );

				// No construct was placed in this pass, so further passes cannot change the
				// result.
				if ( failedDeps.size()==checkable.size() ) // no progress in last iteration, same wrong data set twice
				{
					String exceptionMsg="The dependencies cannot be fulfilled, the input model is wrong.\nThe following constructs have unfulfilled dependencies:\n";
					for ( int i=0; i<failedDeps.size(); i++ )
						exceptionMsg+=failedDeps.get( i ).getName() + "\n";

					throw new Exception( exceptionMsg );
				}

				checkable=failedDeps;
				failedDeps=new LinkedList<org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType>();
				continue;
			}
		} // end while(true)
		
		// Properties and references are already attached, since each was imported when its
		// construct was placed.
		return model;
	}
}
