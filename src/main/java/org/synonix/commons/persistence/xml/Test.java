/*
 * Builds a small two-construct model by hand in the flat model layout and marshals it to
 * "test-ern-model.xml" in the working directory, without touching persistence.
 */
package org.synonix.commons.persistence.xml;

import java.io.FileWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.synonix.commons.persistence.xml.jaxb.model.Model;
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

class Test {	
	
	/**
	 * Each construct, property and reference is created, filled and then added to the container
	 * set on the model first.
	 */
	public static void main(String args[]) {

		Model m = new ModelImpl();
		ModelConstructType c;
		ModelPropertyType p;
		ModelReferenceType r;

		m.setName("Entita Relazione Nario");
		m.setShortName("ERN");
		m.setConstructs(new ModelTypeImpl.ConstructsTypeImpl());
		m.setProperties(new ModelTypeImpl.PropertiesTypeImpl());
		m.setReferences(new ModelTypeImpl.ReferencesTypeImpl());

		c = new ModelConstructTypeImpl();
		c.setName("Entita");
		// The mapping object is attached before it is filled, since its name is set through
		// getMappingToConstruct().
		c.setMappingToConstruct(new BasicConstructTypeImpl());
		c.getMappingToConstruct().setName("Abstract");
		m.getConstructs().getConstruct().add(c);

		c = new ModelConstructTypeImpl();
		c.setName("AttributoDiEntita");
		c.setMappingToConstruct(new BasicConstructTypeImpl());
		c.getMappingToConstruct().setName("AttributeOfAbstract");
		m.getConstructs().getConstruct().add(c);

		// The property is linked to its construct only through the name in belongingTo, as
		// model2XML does.
		p = new ModelPropertyTypeImpl();
		p.setName("ammetteNullo");
		p.setBelongingTo("AttributoDiEntita");
		p.setType("booleano");
		p.setMappingToProperty(new BasicPropertyTypeImpl());
		p.getMappingToProperty().setName("isNullable");
		p.getMappingToProperty().setBelongingTo("AttributeOfAbstract");
		p.getMappingToProperty().setType("bit");
		m.getProperties().getProperty().add(p);

		// The reference points from AttributoDiEntita to Entita, mirrored on the meta side from
		// AttributeOfAbstract to Abstract.
		r = new ModelReferenceTypeImpl();
		r.setName("entitaOID");
		r.setBelongingTo("AttributoDiEntita");
		r.setTargeting("Entita");
		r.setType("D");
		r.setMappingToReference(new BasicReferenceTypeImpl());
		r.getMappingToReference().setName("abstractOID");
		r.getMappingToReference().setBelongingTo("AttributeOfAbstract");
		r.getMappingToReference().setTargeting("Abstract");
		r.getMappingToReference().setType("D");
		m.getReferences().getReference().add(r);


		// If the file cannot be opened the stack trace is printed and nothing is marshalled.
		FileWriter fw = null;
		try {
			fw = new FileWriter("test-ern-model.xml");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			// The context is built from the package name alone, so JAXB resolves it through the
			// current thread's context class loader.
			JAXBContext context = JAXBContext
					.newInstance("org.synonix.commons.persistence.xml.jaxb");
			Marshaller marshaller = context.createMarshaller();
			marshaller.marshal(m, fw);
		} catch (JAXBException je) {
			je.printStackTrace();
		}

		// Closing runs even after a marshalling failure, so the file may be left partly written or
		// empty.
		try {
			if (fw != null)
				fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
