package org.synonix.jpf.signatureApplication.applicationView.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.signatureApplication.applicationView.PanelInfo;
import org.synonix.signature.ModelSignature;

//ActionListener per la combo dell'applicazione di regole
public class ActionListenerCmb implements ActionListener {
	/**
	 * Panel whose two combos this listener serves; it is the target of every update below.
	 */
	private PanelInfo panel;
	
	public ActionListenerCmb(PanelInfo panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Events are matched by component identity, so an event from any other source is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		//Se è stata selezionata una voce della combo dello schema
		if(e.getSource() == panel.getCmbSchemes()){
			String model = panel.getSelectedSchema();
			
			//esamina il caso in cui sia stata selezionata la stringa nella combo
			if(model.charAt(0) != '.'){
				String modelName = getModelName(model);
					
				//recupera il modello
				try {
					Model modello = GeneralManagementFacade.getInstance().getModelForName(modelName);
						
					//recupera la sua signature
					ModelSignature msModel = modello.getModelSignature();
				
					// With no signature, the text area and the stored source keep their previous
					// values.
					if(msModel != null) {
						//mostra la signature
						panel.getScheme().setText("SOURCE:\n"+msModel.toString());
						//imposta come source del pannellp il modello
						panel.setSource(msModel);
					}
				} catch (PersistenceException e1) {
					// On a persistence failure the panel is left as it was.
					e1.printStackTrace();
				}
			}else{
				panel.getScheme().setText("no source scheme selected");
				panel.setSource(null);
			}
		//se è stata selezionata la combo di selezione del modello
		}else if(e.getSource() == panel.getCmbModels()){
			// Same flow as the schema combo, but it fills the model area and the target, and
			// clears the target on a persistence failure.
			String model = panel.getSelectetModel();
			
			//esamina il caso in cui sia stata selezionata la stringa nella combo
			if(model.charAt(0) != '.'){	
				String modelName = getModelName(model);
					
				//recupera il modello
				try {
					Model modello = GeneralManagementFacade.getInstance().getModelForName(modelName);
						
					//recupera la sua signature
					ModelSignature msModel = modello.getModelSignature();
				
					if(msModel != null) {
						//mostra la signature
						panel.getModel().setText("TARGET:\n"+msModel.toString());
						//imposta come target del pannellp il modello
						panel.setTarget(msModel);
					}
				} catch (PersistenceException e1) {
					e1.printStackTrace();
					panel.getModel().setText("error loading target model");
					panel.setTarget(null);
				}
			}else{
				panel.getModel().setText("no target model selected");
				panel.setTarget(null);
			}
		}
	}
	
	//metodo che a partire da una stringa formata da
	//<in> (<n>) dove <n> è un numero e <in> l'identificativo estrae
	//la stringa <in>
	private String getModelName(String model) {
		// Cuts before the character preceding '(' so the separating space is dropped. For example,
		// "ER (3)" has '(' at 3 and gives substring(0,2) = "ER". Without '(' the string is
		// returned unchanged.
		int posParentesi = model.indexOf("(");
		if(posParentesi != -1)
			model = model.substring(0,posParentesi-1);
		return model;
	}
}
