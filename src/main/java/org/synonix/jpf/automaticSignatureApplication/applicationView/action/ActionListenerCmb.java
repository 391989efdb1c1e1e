/*
 * Fills the source and target text areas of a PanelInfo from its two combo boxes. A scheme entry
 * carries a numeric oid before ':' that is used to load the scheme, and a model entry carries a
 * name that is used to load the model, both through GeneralManagementFacade. A found item's
 * signature is shown under a SOURCE or TARGET heading and stored in the panel with setSource or
 * setTarget. A placeholder entry clears the text and the stored item.
 */
package org.synonix.jpf.automaticSignatureApplication.applicationView.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.automaticSignatureApplication.applicationView.PanelInfo;
import org.synonix.signature.ModelSignature;

public class ActionListenerCmb implements ActionListener {

	private PanelInfo panel;

	public ActionListenerCmb(PanelInfo pannello) {
		panel = pannello;
	}

	/**
	 * The combo that fired is found by comparing references, so events from any other component do
	 * nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == panel.getCmbSchemes()) {
			
			int oid;
			Scheme schemeSource = null;
			String Schema = panel.getSelectedSchema();
			
			// A leading '.' means no scheme is chosen. Otherwise the oid is the prefix before
			// ':': "7:..." gives 7, "123:..." gives 123.
			if(Schema.charAt(0) != '.'){
				oid = Integer.parseInt(Schema.substring(0, Schema.indexOf(':')));
				
				try {
					schemeSource = GeneralManagementFacade.getInstance().getSuperModelSchema(oid);
				} catch (PersistenceException e1) {
					e1.printStackTrace();
				}
				// A null scheme, whether not found or not read because of a PersistenceException,
				// leaves the text and the previous source as they were.
				if (schemeSource != null) {
					panel.getScheme().setText("SOURCE:\n" + schemeSource.getModelSignature().toString());
					panel.setSource(schemeSource);
				}
			}else{
				panel.getScheme().setText("no source scheme selected");
				panel.setSource(null);
			}

		} else if (e.getSource() == panel.getCmbModels()) {

			Model modello = null;
			String modName = null;

			ModelSignature msModel = null;
			String model = panel.getSelectetModel();
			
			if(model.charAt(0) != '.'){
			
			modName = getModelName(model);
			
			try {
				modello = GeneralManagementFacade.getInstance().getModelForName(modName);
				msModel = modello.getModelSignature();
			} catch (PersistenceException e1) {
				e1.printStackTrace();
			}
			if (msModel != null) {
				panel.getModel().setText("TARGET:\n" + msModel.toString());
				panel.setTarget(modello);
			}

		}else{
			panel.getModel().setText("no target model selected");
			panel.setTarget(null);
		}
	}
	}

	/**
	 * Cuts the name at '(' and also drops the character before it, so "Relational (R)" with '(' at
	 * index 11 gives substring(0, 10), "Relational". A name without '(' comes back unchanged.
	 */
	private String getModelName(String modName) {

		int posParentesi = modName.indexOf("(");
		if (posParentesi != -1)
			modName = modName.substring(0, posParentesi - 1);
		return modName;
	}

}
