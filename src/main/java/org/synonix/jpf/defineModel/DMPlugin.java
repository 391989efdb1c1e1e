package org.synonix.jpf.defineModel;

import org.java.plugin.Plugin;
import org.synonix.facade.GeneralManagementFacade;

/**
 * Il tool di definizione modello, il suo controller
 */
public final class DMPlugin extends Plugin {

    /**
     * ID del plugin
     */
    public static final String PLUGIN_ID = "org.synonix.jpf.defineModel";

    /**
     * @see org.java.plugin.Plugin#doStart()
     */
    @Override
    protected void doStart() throws Exception {
    }

    /**
     * @see org.java.plugin.Plugin#doStop()
     */
    @Override
    protected void doStop() throws Exception {
        // scarico il modello caricato
        GeneralManagementFacade.getInstance().unLoadModel();
    }

}
