/*
 * Represents one variant of a construct: one per carset, or a single first-level variant with no
 * carset. getVariantConstruct expands it into variant constructs by combining, through
 * SetOperator.prod, the variant constructs of every construct its carset references, and caches
 * the list. Those targets must already have run MsmConstruct.generateKVariants, since their
 * getVariantConstructs reads that cache. compareTo puts first-level variants first and places
 * referencers after what they reference.
 */
package org.synonix.jpf.opgen.common;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class KVariant implements Comparable<KVariant> {

	private String name;

	private MsmCarset carset;

	private MsmConstruct construct;

	private boolean isFirstLevel;

	// calcolati alla prima chiamata di getVariantConstruct
	private List<VariantConstruct> variantConstructs;

	public KVariant(MsmCarset carset, String name, MsmConstruct construct) {
		super();
		this.name = name;
		this.carset = carset;
		this.construct = construct;
	}

	// la carset null rappresenta il VariantConstruct di primo livello
	public void setIsFirstLevel(boolean isFirstLevel) {
		this.isFirstLevel = isFirstLevel;
	}

	public boolean isFirstLevel() {
		return isFirstLevel;
	}

	public MsmCarset getMsmCarset() {
		return this.carset;
	}

	public void setMsmConstruct(MsmConstruct construct) {
		this.construct = construct;
	}

	public MsmConstruct getMsmConstruct() {
		return this.construct;
	}

	/**
	 * Builds and caches the list on the first call. Tuple positions match the order of the refs
	 * set, because the same set is iterated both to fill constructionSet and to copy into each
	 * construct's reference list. Example: references to constructs with 2 and 3 variant
	 * constructs give 6 results named name1 to name6; if any target has none, the product is empty
	 * and so is this list.
	 */
	public List<VariantConstruct> getVariantConstruct() {
		if (this.variantConstructs == null) {
			List<List<VariantConstruct>> constructionSet = new LinkedList<List<VariantConstruct>>();
			this.variantConstructs = new LinkedList<VariantConstruct>();
			if (!this.isFirstLevel) {
				Set<MsmReference> refs = this.carset
						.getMsmReferenceCollection();
				for (MsmReference ref : refs)
					constructionSet.add(ref.getVariantConstructs());
				// prodotto cartesiano delle varianti dei costrutti riferiti
				SetOperator so = new SetOperator();
				constructionSet = so.prod(constructionSet);
				int counter = 1;
				for (List<VariantConstruct> cvList : constructionSet) {
					this.variantConstructs.add(new VariantConstruct(this,
							this.name + counter, new LinkedList<MsmReference>(
									refs), cvList));
					counter++;
				}
			} else
				this.variantConstructs.add(new VariantConstruct(this, this.name));
		}
		return this.variantConstructs;
	}

	public String getConstructName() {
		return this.construct.getName();
	}

	public List<String> getPropertiesNames() {
		return this.construct.getPropertiesNames();
	}

	/**
	 * First-level variants sort before all others. Between two other variants, one that references
	 * kv2's construct gets 1 and one referenced by kv2 gets -1. If both hold, or neither, the
	 * result is 0.
	 */
	@Override
	public int compareTo(KVariant kv2) {
		int result = 1;

		if (this.isFirstLevel && !kv2.isFirstLevel())
			result = -1;
		else if (!this.isFirstLevel && kv2.isFirstLevel())
			result = 1;
		else if (this.isFirstLevel && kv2.isFirstLevel())
			result = 0;
		else {
			result = 0;
			int referenced = 0;
			Set<MsmReference> refs = this.getMsmCarset()
					.getMsmReferenceCollection();
			for (MsmReference ref : refs) {
				// The argument's static type selects the MsmConstruct.equals(MsmConstruct)
				// overload, so constructs match here by name, not by identity.
				if (ref.getTargetconstructoid().equals(kv2.getMsmConstruct())) {
					result = 1;
				}
			}
			refs = kv2.getMsmCarset().getMsmReferenceCollection();
			for (MsmReference ref : refs) {
				if (ref.getTargetconstructoid().equals(this.getMsmConstruct())) {
					referenced = 1;
				}
			}
			result -= referenced;
		}

		return result;
	}

	@Override
	public String toString() {
		return "KVariant : " + this.name;
	}
}
