/*
 * Generates the diff and merge macro rules for the whole super model. A lazily created singleton
 * loads the construct map once. generaDiff and generaMerge first call generateVariants, which
 * builds, sorts and caches the KVariants and their variant constructs. They then ask each variant
 * construct for its rules in that cached order, passing the SOURCE and DEST placeholders.
 */
package org.synonix.jpf.opgen.common;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.jpf.opgen.ormHandling.ORMHandler;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;

public class OpGen {

	private static final String SOURCE_3 = "[SOURCE_3]";

	private static final String DEST_1 = "[DEST_1]";

	private static final String SOURCE_2 = "[SOURCE_2]";

	private static final String SOURCE_1 = "[SOURCE_1]";

	/**
	 * Created by the first getInstance call, without synchronization, and kept afterwards.
	 */
	private static OpGen instance;

	private Map<String, MsmConstruct> constructs;

	private List<KVariant> variants;

	private List<VariantConstruct> variantConstructs;

	public static OpGen getInstance() {
		if (OpGen.instance == null) {
			OpGen.instance = new OpGen();
		}
		return OpGen.instance;
	}

	public MacroRegola generaDiff() {
		this.generateVariants();
		MacroRegola macro = this.generateDiffMacroRule();
		return macro;
	}
	
	public MacroRegola generaMerge() {
		this.generateVariants();
		MacroRegola macro = this.generateMergeMacroRule();
		return macro;
	}

	/**
	 * Emits all temporary rules first, then every construct's copy rules with the second flag
	 * true, then those with it false, so rules are grouped by kind rather than by construct.
	 */
	private MacroRegola generateDiffMacroRule() {
		MacroRegola mc = new MacroRegola();
		for (VariantConstruct vc : this.variantConstructs)
			mc.addRegola(vc.getRegolaTMP(SOURCE_1, SOURCE_2, DEST_1, false, ""));
		for (VariantConstruct vc : this.variantConstructs) {
			mc.addRegola(vc.generateCopyRule(false, true));
			mc.addRegola(vc.generateCopyRule(true, true));
		}
		for (VariantConstruct vc : this.variantConstructs) {
			mc.addRegola(vc.generateCopyRule(false, false));
			mc.addRegola(vc.generateCopyRule(true, false));
		}
		return mc;
	}

	/**
	 * Adds two temporary rules per construct, SOURCE_1 with SOURCE_2 under suffix _1 and SOURCE_1
	 * with SOURCE_3 under suffix _2. It then adds the four merge copy cases per construct, then
	 * each construct's second copy-rule list.
	 */
	private MacroRegola generateMergeMacroRule() {
		MacroRegola mc = new MacroRegola();
		for (VariantConstruct vc : this.variantConstructs)
			mc.addRegola(vc.getRegolaTMP(SOURCE_1, SOURCE_2, DEST_1, true, "_1"));
		for (VariantConstruct vc : this.variantConstructs)
			mc.addRegola(vc.getRegolaTMP(SOURCE_1, SOURCE_3, DEST_1, true, "_2"));
		for (VariantConstruct vc : this.variantConstructs) {
			mc.addRegola(vc.getMergeCopyRule(CopyRuleCase.NotPresentNotPresent));
			mc.addRegola(vc.getMergeCopyRule(CopyRuleCase.NotPresentStub));
			mc.addRegola(vc.getMergeCopyRule(CopyRuleCase.StubNotPresent));
			mc.addRegola(vc.getMergeCopyRule(CopyRuleCase.StubStub));
		}
		List<RegolaDatalog> regoleList = new LinkedList<RegolaDatalog>();
		for (VariantConstruct vc : this.variantConstructs) {
			regoleList.addAll(vc.getCopyRules2List());
		}
		for (RegolaDatalog rd : regoleList) {
			mc.addRegola(rd);
		}
		
		return mc;
	}

	/**
	 * Builds both lists once, and later calls reuse them. generateKVariants must run on every
	 * construct before the sort and before any getVariantConstruct, because target constructs read
	 * their cached variants.
	 */
	private void generateVariants() {
		if (this.variants == null) {
			this.variants = new LinkedList<KVariant>();
			Set<String> keys = this.constructs.keySet();
			for (String k : keys) {
				this.variants.addAll(this.constructs.get(k).generateKVariants());
			}
			KVariantCollections kvc = new KVariantCollections();
			this.variants = kvc.topologicalSorting(this.variants);
		}
		if (this.variantConstructs == null) {
			this.variantConstructs = new LinkedList<VariantConstruct>();
			// Because the sorted order puts referenced constructs first, their variant constructs
			// appear before those that combine them.
			for (KVariant kv : this.variants) {
				this.variantConstructs.addAll(kv.getVariantConstruct());
			}
		}

	}

	/**
	 * Fails when the super model cannot be read (no instance is kept, so the next getInstance
	 * tries again) instead of generating empty rule sets.
	 */
	private OpGen() {
		this.constructs = ORMHandler.getInstance().getConstructMap();
	}

	/**
	 * Expects generaDiff or generaMerge to have run, since both lists stay null until then.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("KVariants \n");
		for (KVariant kv : this.variants) {
			sb.append(kv.toString() + "\n");
		}
		sb.append("Variant Constructs: \n");
		for (VariantConstruct vc : this.variantConstructs) {
			sb.append(vc.toString() + "\n");
		}

		return sb.toString();
	}
}
