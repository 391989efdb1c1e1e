/*
 * Pairs a reference with one variant construct and reads both names from those two objects on each
 * call.
 */
package org.synonix.jpf.opgen.common;

public class InstanciatedReference {

	private MsmReference reference;

	private VariantConstruct variantConstruct;

	public InstanciatedReference(MsmReference ref,
			VariantConstruct variantConstruct) {
		this.reference = ref;
		this.variantConstruct = variantConstruct;
	}

	public MsmReference getMsmReference() {
		return this.reference;
	}

	public VariantConstruct getVariantConstruct() {
		return this.variantConstruct;
	}

	public String getConstructName() {
		return this.variantConstruct.getName();
	}

	public String getReferenceName() {
		return this.reference.getName();
	}

}
