/*
 * Exports the model chosen in the workspace tree to an XML file. actionPerformed logs the task and
 * asks ActionUtility for the selected model. It then collects a target file and a mode through an
 * ExportModelDialog and turns the model into flat or nested XML with Exporter. The file and the
 * XML text go to the facade, and RefreshAction is run again so the tree is rebuilt. A single
 * shared instance is created lazily by getIstance.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.xml.Exporter;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.ExportModelDialog;

public class ExportModelAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Export Model";
	/**
	 * Compared exactly and case-sensitively with the dialog's exportMode value, so any other
	 * value, such as "Flat" or "nested", selects the nested XML form.
	 */
	private static final String FLATMODE = "flat";
	private static ExportModelAction istance;
	
	/**
	 * Creates the shared action on the first call and returns the same object on every later call,
	 * so the description and icon are set only once.
	 */
	public static ExportModelAction getIstance() {
		if (istance == null) {
			istance = new ExportModelAction();
		}
		return istance;
	}
	
	private ExportModelAction() {		
		this.putValue(Action.SHORT_DESCRIPTION, "Export Model");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "export.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		ConsoleScroll.getInstance().logTask("Exporting model","Name","model");
		Model exportingModel = ActionUtility.getModel();
		// A null model is treated as no usable selection, so the action stops with a warning
		// before any dialog opens.
		if(exportingModel == null){
			ProblemsScroll.getInstance().logWarning("Select a model","Name","workspace");
			return;
		}
		
		DMDialog exportModelDialog = new ExportModelDialog();
		Map<String, String> values =   new DMOptionPane().showInputDialog(exportModelDialog);
		// Null means the dialog was dismissed without values, so nothing is exported and nothing
		// is logged beyond the task line.
		if(values == null)
			return;

		File file = new File(values.get("xmlFile"));
		String exportMode = values.get("exportMode");

		try {
			String xmlModel;
			// This line sits inside the try, so a missing exportMode value throws here and is
			// reported through the error log instead of escaping.
			if (exportMode.equals(FLATMODE))
				xmlModel = Exporter.model2XML(exportingModel);
			else
				xmlModel = Exporter.model2NestedXML(exportingModel);
			GeneralManagementFacade.getInstance().exportModel(file, xmlModel);
			// The refresh runs only after the write returns normally; on an exception the catch
			// logs it and the tree is left as it was.
			RefreshAction.getIstance().actionPerformed(e);
			ConsoleScroll.getInstance().logInformation("Model exported: [Method: "+exportMode+", Name: "+exportingModel.getName()+", ShortName:"+exportingModel.getShortName()+"]","Name","model");
		} catch (Exception e1) {
			ProblemsScroll.getInstance().logError("Errors exporting model: [Method: "+exportMode+", Error:"+e1.getMessage()+"]","Name","model");
		}
	}
}
