package org.synonix.regole.reader;

import java.util.List;
import java.util.Map;

import org.synonix.regole.Argomento;
import org.synonix.regole.Manipolabile;
import org.synonix.regole.MappaSkolemFunctorDatalog;
import org.synonix.regole.SkolemFunction;
import org.synonix.regole.SkolemFunctor;
import org.synonix.regole.VariabileDatalog;

/**
 * Builds {@link SkolemFunctor}s on the skolem functions defined in the repository
 * (MSM_SkolemFunction, read through {@link MappaSkolemFunctorDatalog}). The map is loaded once,
 * on the first functor, so a rule without functors never touches the database.
 * <p>
 * A name {@code i_f} that the repository does not define is the instance function of {@code f}
 * ({@link SkolemFunction#getFunzionePerIstanza()}): instance rules written by
 * GenerateInstanceRuleRepository use such names, while the repository holds only {@code f}.
 */
public class RepositorySkolemFunctors implements FunctorFactory {

	private Map<String, SkolemFunction> functions;

	/** Functions read from the repository database when first needed. */
	public RepositorySkolemFunctors() {
	}

	/** Functions given by the caller (no database). */
	public RepositorySkolemFunctors(Map<String, SkolemFunction> functions) {
		this.functions = functions;
	}

	private Map<String, SkolemFunction> functions() {
		if (functions == null) {
			Map<String, SkolemFunction> m = new MappaSkolemFunctorDatalog().mappaFunzioni;
			if (m == null)
				throw new DatalogSyntaxException("the skolem functions cannot be read from the repository "
						+ "(is the database server running, and does MSM_SkolemFunction list any function?)");
			functions = m;
		}
		return functions;
	}

	/** The function called {@code name}, or the instance function of the one it names, or null. */
	public SkolemFunction lookup(String name) {
		Map<String, SkolemFunction> m = functions();
		SkolemFunction fn = m.get(name);
		if (fn == null && name.startsWith(SkolemFunction.INSTANCE_PREFIX)) {
			SkolemFunction schemaFn = m.get(name.substring(SkolemFunction.INSTANCE_PREFIX.length()));
			if (schemaFn != null)
				fn = schemaFn.getFunzionePerIstanza();
		}
		return fn;
	}

	@Override
	public Argomento create(String name, boolean isTarget, List<Manipolabile> args) {
		SkolemFunction fn = lookup(name);
		if (fn == null)
			throw new DatalogSyntaxException("unknown skolem function #" + name
					+ " (not defined in the repository, table MSM_SkolemFunction)");
		SkolemFunctor functor = new SkolemFunctor(fn, isTarget);
		boolean hasVariable = false;
		for (Manipolabile m : args) {
			functor.addArgomento(m);
			if (m instanceof VariabileDatalog)
				hasVariable = true;
		}
		// Without this flag CondizioneSelectSkolem writes the skolem insert as a VALUES row.
		functor.setHaAlmenoUnaVariabile(hasVariable);
		return functor;
	}
}
