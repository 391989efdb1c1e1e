package org.synonix.polyhandler;

import java.util.List;

import org.synonix.regole.Argomento;
import org.synonix.regole.Letterale;
import org.synonix.regole.Manipolabile;
import org.synonix.regole.SkolemFunction;
import org.synonix.regole.reader.FunctorFactory;

/**
 * Builds name-only {@link PolySkolemFunctor}s: polymorphic rules use placeholder functors such as
 * {@code #skolemForConstruct1(...)}, which no repository defines, so nothing is looked up (and
 * the database is not needed). The function gets the name as written and the target column OID;
 * its table is unknown, since the rule is only expanded by text, never translated as such.
 */
class PolySkolemFunctors implements FunctorFactory {

	@Override
	public Argomento create(String name, boolean isTarget, List<Manipolabile> args) {
		SkolemFunction fn = new SkolemFunction(name, Letterale.OID, name);
		PolySkolemFunctor functor = new PolySkolemFunctor(fn, isTarget);
		for (Manipolabile m : args)
			functor.addArgomento(m);
		return functor;
	}
}
