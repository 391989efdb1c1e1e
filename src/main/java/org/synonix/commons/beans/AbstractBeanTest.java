/*
 * Builds a small graph of constructs, properties, references and scheme objects before each test,
 * then checks that constructor arguments come back through getOID and getName and that meta info
 * can be read and replaced. Bean assertions go through AbstractBean's final equals, which compares
 * oid path and name.
 */
package org.synonix.commons.beans;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;

public class AbstractBeanTest {

	Model superModel;
	Scheme romaTre;
	Construct aggregation;
	Construct lexical;
	Construct struct;
	SchemeObject university;
	SchemeObject student;
	Property optional;
	SchemeObjectProperty optionalValue;
	Reference lexical2aggregation;
	SchemeObjectReference student2university;

	@Before
	public void setUp() {
		/*
		 * Build a small graph of constructs, scheme objects, properties
		 * and references linked through their meta info.
		 */
		
		optional = new Property(1, "isOptional");
		optionalValue = new SchemeObjectProperty(2, "isOptionalValue", optional);
		
		lexical2aggregation = new Reference(1, "lexical2aggregation");
		student2university = new SchemeObjectReference(2, "student2university",lexical2aggregation);
		
		aggregation = new Construct(0, "Aggregation");
		lexical = new Construct(1, "Lexical");
		lexical.addProperty(optional);
		// addProperty only adds to the construct's collection, so the property's owner
		// back-pointer is set by hand; the same holds for the reference's owner and target below.
		optional.setOwnerConstruct(lexical);
		lexical.addReference(lexical2aggregation);
		lexical2aggregation.setOwnerConstruct(lexical);
		lexical2aggregation.setTargetConstruct(aggregation);
		struct = new Construct(2, "Struct");
		
		university = new SchemeObject(1, "University", lexical);
		student = new SchemeObject(2, "Student", aggregation);
		university.setReference("lexical2aggregation", student);
		
		superModel = new Model(3, "SuperModel");
		romaTre = new Scheme(4, "RomaTre", superModel, true);
	}
	
	@Test
	public void testBeansInfo() {
		// Every name passed in is non-null, so getName returns it as given rather than the
		// MDM_UNSPECIFIED placeholder.
		testOidAndName(aggregation, 0, "Aggregation");
		testOidAndName(lexical, 1, "Lexical");
		testOidAndName(struct, 2, "Struct");
		testOidAndName(university, 1, "University");
		testOidAndName(superModel, 3, "SuperModel");
		testOidAndName(romaTre, 4, "RomaTre");
		testOidAndName(optional, 1, "isOptional");
		testOidAndName(optionalValue, 2, "isOptionalValue");
		testOidAndName(lexical2aggregation, 1, "lexical2aggregation");
		testOidAndName(student2university, 2, "student2university");
	}
	
	private void testOidAndName(AbstractBean bean, int oidExpected, String nameExpected) {
		Assert.assertEquals(oidExpected, bean.getOID());
		Assert.assertEquals(nameExpected, bean.getName() );
	}
	
	@Test
	public void testMultinavigability() {
		/*
		 * Test parent-child navigation and replacing the meta info.
		 */
		Assert.assertEquals(superModel, romaTre.getMetaInfo());
		// lexical and struct are both root constructs, so university's oid path is [1] before and
		// after the replacement below; only getMetaInfo tells them apart.
		Assert.assertEquals(lexical, university.getMetaInfo());
		university.setMetaInfo(struct);
		Assert.assertEquals(struct, university.getMetaInfo());
		
	}
	
}
