package org.synonix.regole.reader;

import java.util.List;

import org.synonix.regole.Argomento;
import org.synonix.regole.Manipolabile;

/**
 * Turns a skolem functor written {@code #name(args)} (or {@code #name*(args)} for the target one)
 * into the argument object of a literal. The Datalog readers build
 * {@link org.synonix.regole.SkolemFunctor}s on the functions of the repository
 * ({@link RepositorySkolemFunctors}); the polymorphic readers build name-only functors.
 */
public interface FunctorFactory {

	/**
	 * @param name the functor name as written, without '#' and '*'
	 * @param isTarget true for the functor that creates the head object's OID
	 * @param args the functor arguments (variables and constants), in order
	 * @return the argument to put in the literal
	 * @throws DatalogSyntaxException (message without position) when the name is unknown
	 */
	Argomento create(String name, boolean isTarget, List<Manipolabile> args);
}
