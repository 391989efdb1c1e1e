package org.synonix.jpf.opgen.common;

/**
 * OpGen asks VariantConstruct for one merge copy rule for each of these four values.
 */
public enum CopyRuleCase {
	NotPresentNotPresent, // la copia e' triviale perche' non ci sono stub
	StubNotPresent, NotPresentStub, StubStub
}
