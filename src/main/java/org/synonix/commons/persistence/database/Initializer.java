/*
 * Sets up a model repository from the command line. It first runs the rule applicator on two rule
 * files, then creates the super model's database structures through a DBHandler. It can then build
 * and store up to three example models, each enabled by a flag. Each example model is assembled
 * from constructs mapped by name to super model constructs, with properties mapped to super model
 * properties, and is assigned a family before it is stored. Within a model, construct order
 * matters: a construct's references resolve only to constructs already added to the model, and a
 * property's owner is looked up by name in the model.
 */
package org.synonix.commons.persistence.database;

import java.io.PrintStream;
import java.util.LinkedList;

import org.synonix.applyrule.RuleApplicator;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.facade.GeneralManagementFacade;

public class Initializer {

	/**
	 * Creates a model repository in a database, fills it with basic metadata and predefined models. <br>
	 * The content of these predefined objects is drawn from a default configuration which is hard-coded here.
	 * 
	 * @param args
	 *           command line options (see {@link #printUsage()})
	 */
	public static void main(String[] args) {

		// pre-loop options
		boolean bCreateRelational = false;
		boolean bCreateBinaryER = false;
		boolean bCreateNaryER = false;

		// scan parameters
		for (int i = 0; i < args.length; i++) {
			String param = args[i];
			// Flags match case-insensitively, and unrecognised arguments are skipped silently.
			// Because --help returns as soon as the loop reaches it, nothing else runs, even if
			// other flags came before it.
			if (param.equalsIgnoreCase("--relational")) {
				bCreateRelational = true;
			} else if (param.equalsIgnoreCase("--erb")) {
				bCreateBinaryER = true;
			} else if (param.equalsIgnoreCase("--ern")) {
				bCreateNaryER = true;
			} else if (param.equalsIgnoreCase("--help")) {
				printUsage();
				return;
			}
		}

		// apply the rule files
		String[] applyruleParameters = new String[1];
		// The same one-element array is reused for both runs. Both runs finish before
		// createSMStructures, which matters because a new _SK table only gets argument columns for
		// skolem functions already recorded in MSM_SkolemFunctionArgument.
		applyruleParameters[0] = "GoodRules/ModelGen.txt";
		RuleApplicator.main(applyruleParameters);
		applyruleParameters[0] = "GoodRules/ModelGen_skolem.txt";
		RuleApplicator.main(applyruleParameters);

		// build metadata structures
		try {
			// The cast assumes the factory hands back a DBHandler for this name. A
			// ClassCastException, like any other failure here, ends up in the catch below.
			DBHandler dbh = (DBHandler) PersistenceHandlerFactory.getPersistenceHandler("DBHandler");
			StructureCreator sc = new StructureCreator();
			// The call can reach the protected method because StructureCreator is in this package.
			// Tables that already exist are detected by a probing SELECT and left alone, so this
			// step can be repeated.
			sc.createSMStructures(dbh.getSuperModel(), dbh.getConnection());

			// create example models
			if (bCreateRelational)
				createRelationalModel();
			if (bCreateBinaryER)
				createBinaryERModel();
			if (bCreateNaryER)
				createNaryERModel();
		} catch (Exception e) {
			// The failure is only printed, and main still returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * The n-ary relationship is a separate construct, and each participant gets its own
	 * PartecipanteInRelazione construct. Optionality, functionality and identification are
	 * therefore stored per participant, not on the relationship itself.
	 */
	private static void createNaryERModel() throws Exception {
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();
		Model superModel = ph.getSuperModel();

		// model
		Model model = new Model(0, "ERNarioFULL");
		model.setShortName("ERNFULL");

		// entity
		Construct entity = buildConstruct("Entita", model, "Abstract", superModel);
		model.addConstruct(entity);

		// attribute of entity
		Construct attributeOfEntity = buildConstruct("AttributoDiEntita", model, "AttributeOfAbstract", superModel);
		model.addConstruct(attributeOfEntity);
		attributeOfEntity.addProperty(buildProperty("ammetteNullo", "boolean", "AttributoDiEntita", model, "isNullable",
				"AttributeOfAbstract", superModel));
		attributeOfEntity.addProperty(buildProperty("eChiave", "boolean", "AttributoDiEntita", model, "isKey", "AttributeOfAbstract",
				superModel));
		attributeOfEntity.getReference("abstractOID").setName("entita");

		// relationship
		Construct relationship = buildConstruct("Relazione", model, "AggregationOfAbstracts", superModel);
		model.addConstruct(relationship);

		// participant of relationship
		Construct componentOfRelationship = buildConstruct("PartecipanteInRelazione", model,
				"ComponentOfAggregationOfAbstracts", superModel);
		// The participant references both the entity and the relationship, so both must already be
		// in the model when it is built.
		model.addConstruct(componentOfRelationship);
		componentOfRelationship.addProperty(buildProperty("eOpzionale", "boolean", "PartecipanteInRelazione", model, "isOptional",
				"ComponentOfAggregationOfAbstracts", superModel));
		componentOfRelationship.addProperty(buildProperty("eFunzione", "boolean", "PartecipanteInRelazione", model, "isFunctional",
				"ComponentOfAggregationOfAbstracts", superModel));
		componentOfRelationship.addProperty(buildProperty("eIdentificato", "boolean", "PartecipanteInRelazione", model, "isIdentified",
				"ComponentOfAggregationOfAbstracts", superModel));
		componentOfRelationship.getReference("abstractOID").setName("entita");
		componentOfRelationship.getReference("aggregationOID").setName("relazione");

		// attribute of relationship
		Construct attributeOfRelationship = buildConstruct("AttributoDiRelazione", model, "AttributeOfAggregationOfAbstracts", superModel);
		model.addConstruct(attributeOfRelationship);
		attributeOfRelationship.addProperty(buildProperty("ammetteNullo", "boolean", "AttributoDiRelazione", model, "isNullable",
				"AttributeOfAggregationOfAbstracts", superModel));
		attributeOfRelationship.getReference("aggregationOID").setName("relazione");

		// now store the new model, in the family its signature matches
		setFamily(model);
		// setFamily needs the model's final set of constructs, because the family is chosen from
		// the model's signature.
		ph.storeModel(model);
	}

	private static void printUsage() {
		PrintStream out = System.out;
		out.println("Usage: java org.synonix.commons.persistence.database.Initializer [option(s)]");
		out.println("Available options:\n" + "\t--help (prints this help screen)\n"
				+ "\t--relational (adds a Relational model without foreign keys to the database)\n"
				+ "\t--erb (adds a Binary ER model without Generalisation to the database)\n"
				+ "\t--ern (adds a N-ary ER model without Generalisation to the database)"
				+ " --skolem (adds a set of predefied skolem functions to the database)");
		out.println("Without arguments, only the Metadata tables and the Super Model data/tables are created.");
	}

	/**
	 * Unlike the n-ary model, there is no participant construct here. Roles, optionality and
	 * functionality for each side are held as numbered properties on Relazione itself.
	 */
	private static void createBinaryERModel() throws Exception {
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();
		Model superModel = ph.getSuperModel();

		// model
		Model model = new Model(0, "ERBinarioFULL");
		model.setShortName("ERBFULL");

		// entity
		Construct entity = buildConstruct("Entita", model, "Abstract", superModel);
		model.addConstruct(entity);

		// attribute of entity
		Construct attributeOfEntity = buildConstruct("AttributoDiEntita", model, "AttributeOfAbstract", superModel);
		model.addConstruct(attributeOfEntity);
		attributeOfEntity.addProperty(buildProperty("ammetteNullo", "boolean", "AttributoDiEntita", model, "isNullable",
				"AttributeOfAbstract", superModel));
		attributeOfEntity.addProperty(buildProperty("eChiave", "boolean", "AttributoDiEntita", model, "isKey", "AttributeOfAbstract",
				superModel));
		attributeOfEntity.getReference("abstractOID").setName("entita");

		// relationship
		Construct relationship = buildConstruct("Relazione", model, "BinaryAggregationOfAbstracts", superModel);
		model.addConstruct(relationship);
		relationship.addProperty(buildProperty("ruolo1", "varchar", "Relazione", model, "role1", "BinaryAggregationOfAbstracts", superModel));
		relationship.addProperty(buildProperty("ruolo2", "varchar", "Relazione", model, "role2", "BinaryAggregationOfAbstracts", superModel));
		relationship.addProperty(buildProperty("eOpzionale1", "boolean", "Relazione", model, "isOptional1", "BinaryAggregationOfAbstracts",
				superModel));
		relationship.addProperty(buildProperty("eOpzionale2", "boolean", "Relazione", model, "isOptional2", "BinaryAggregationOfAbstracts",
				superModel));
		relationship.addProperty(buildProperty("eFunzione1", "boolean", "Relazione", model, "isFunctional1", "BinaryAggregationOfAbstracts",
				superModel));
		relationship.addProperty(buildProperty("eFunzione2", "boolean", "Relazione", model, "isFunctional2", "BinaryAggregationOfAbstracts",
				superModel));
		relationship.addProperty(buildProperty("eIdentificato", "boolean", "Relazione", model, "isIdentified",
				"BinaryAggregationOfAbstracts", superModel));
		// The super model construct contributes two references, abstract1OID and abstract2OID.
		// Both point at the one Entita construct, and they are renamed per side.
		relationship.getReference("abstract1OID").setName("entita1");
		relationship.getReference("abstract2OID").setName("entita2");

		// attribute of relationship
		Construct attributeOfRelationship = buildConstruct("AttributoDiRelazione", model, "AttributeOfBinaryAggregationOfAbstracts",
				superModel);
		model.addConstruct(attributeOfRelationship);
		attributeOfRelationship.addProperty(buildProperty("ammetteNullo", "boolean", "AttributoDiRelazione", model, "isNullable",
				"AttributeOfBinaryAggregationOfAbstracts", superModel));
		attributeOfRelationship.getReference("aggregationOID").setName("relazione");

		// now store the new model, in the family its signature matches
		setFamily(model);
		ph.storeModel(model);
	}

	/**
	 * Tables are built only with columns; foreign-key constructs are not included.
	 */
	private static void createRelationalModel() throws Exception {
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();
		Model superModel = ph.getSuperModel();

		// model
		Model model = new Model(0, "RelazionaleFULL");
		model.setShortName("RelaFULL");

		// table
		Construct table = buildConstruct("Tabella", model, "AggregationOfLexicals", superModel);
		model.addConstruct(table);

		// column
		Construct column = buildConstruct("Colonna", model, "AttributeOfAggregationOfLexicals", superModel);
		model.addConstruct(column);
		column.addProperty(buildProperty("ammetteNullo", "boolean", "Colonna", model, "isNullable", "AttributeOfAggregationOfLexicals",
				superModel));
		column.addProperty(buildProperty("eChiave", "boolean", "Colonna", model, "isKey", "AttributeOfAggregationOfLexicals", superModel));
		// The column's reference to its table resolves to Tabella, because Tabella was added just
		// before.
		column.getReference("aggregationOID").setName("tabella");

		// now store the new model, in the family its signature matches
		setFamily(model);
		ph.storeModel(model);
	}

	/**
	 * Sets the family voted by the model signature, as Importer does.
	 */
	private static void setFamily(Model model) throws Exception {
		GeneralManagementFacade facade = GeneralManagementFacade.getInstance();
		// the facade looks the family up through its own handler
		facade.initPesistenceHandler();
		// The model is marked as a non-ancestor. A family OID of 0 means findFamily matched no
		// family; in that case the family object is left unset and getFamilyAncestor is not
		// called.
		model.setAncestor(false);
		model.setFamilyOid(facade.findFamily(model.getModelSignature()));
		if (model.getFamilyOid() != 0)
			model.setFamily(facade.getFamilyAncestor(model.getFamilyOid()));
	}

	/**
	 * Each new construct is mapped to exactly one super model construct. It gets one copied
	 * reference per reference of that super model construct. Its OID is 0 here, as with the model,
	 * properties and references built in this file.
	 */
	private static Construct buildConstruct(String constructName, Model model, String smConstructName, Model superModel) {
		Construct newConstruct = new Construct(0, constructName);
		LinkedList<Construct> mappings = new LinkedList<Construct>();
		Construct smConstruct = superModel.getConstruct(smConstructName);
		mappings.add(smConstruct);
		newConstruct.setSuperModelConstructs(mappings);
		// copy each super model reference, pointing it at the model's construct mapped to the same target
		for (Reference smReference : smConstruct.getReferences()) {
			// The copy keeps the super model reference's name, passes the original reference to
			// the constructor, and takes its type. The name can be changed afterwards, as the
			// callers do.
			Reference r = new Reference(0, smReference.getName(), smReference);
			r.setOwnerConstruct(newConstruct);
			// Example: AttributoDiEntita maps to AttributeOfAbstract, whose abstractOID reference
			// targets Abstract. Entita is the model construct mapped to Abstract, so it becomes
			// the target. This is why a target construct has to be added to the model first.
			r.setTargetConstruct(model.getConstructMappedTo(smReference.getTargetConstruct()));
			r.setType(smReference.getType());
			newConstruct.addReference(r);
		}
		return newConstruct;
	}

	private static Property buildProperty(String propertyName, String propertyType, String constructName, Model model,
			String smPropertyName, String smConstructName, Model superModel) {
		// The super model property is found by construct name and property name, for example
		// isNullable on AttributeOfAbstract. Its type is then overridden by the caller's string,
		// such as boolean or varchar.
		Property p = new Property(0, propertyName, superModel.getConstruct(smConstructName).getProperty(smPropertyName));
		p.setType(propertyType);
		// The owner is found by name in the model, so constructName must match a construct the
		// caller has already added. Every caller adds the construct before adding its properties.
		p.setOwnerConstruct(model.getConstruct(constructName));
		return p;
	}
}
