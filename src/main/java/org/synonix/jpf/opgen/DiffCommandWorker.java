/*
 * Builds the diff macro rule through the OpGen facade of the current OpGenTool.
 */
package org.synonix.jpf.opgen;

import org.synonix.regole.MacroRegola;

public class DiffCommandWorker extends CommandWorker {

	@Override
	public MacroRegola executeCommand() {
		return OpGenTool.getIstance().getOpGenFacade().generaDiff();
	}

	
}
