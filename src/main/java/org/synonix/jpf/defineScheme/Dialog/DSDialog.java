package org.synonix.jpf.defineScheme.Dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Classe che avvia un frame di dialogo con l'utente per l'inserimento dei dati 
 * da riempire.
 * 
 */
public abstract class DSDialog extends JDialog 
{
	protected DSOptionPane optionPane = null;

	/**
	 * @param h altezza 
	 * @param w larghezza
	 */
	public DSDialog(Frame owner, String title, boolean modal, double h, double w) 
	{ 
		super(owner, title, modal);

		Dimension dim = this.getToolkit().getScreenSize();
		double screenWidth = dim.getWidth();
		double screenHeight = dim.getHeight();

		// -1 selects a default: w becomes a quarter of the screen width and h the screen height
		// over 5.5. On 1920x1080 that gives 480 by 196 at 720,441 after truncation.
		if (w == -1) { // Defaults
			w = screenWidth / 4;
		}

		if (h == -1) {
			h = screenHeight / 5.5;
		}

		final double thisX = (screenWidth - w) / 2;
		final double thisY = (screenHeight - h) / 2;

		this.setBounds((int)thisX, (int)thisY, (int)w, (int)h);
	}

	
	public DSDialog(Frame owner, String title, boolean modal)
	{
		this(owner,title, modal,-1,-1);
	}
	
	
	/**
	 * Setta l'optionPane a cui vengono passati i valori.
	 */
	public void setOptionPane(DSOptionPane optionPane){
		this.optionPane = optionPane;
	}

	/**
	 * optionPane starts null, so setOptionPane must be called before this.
	 */
	protected void setValues(Map<String,Object> values){
		this.optionPane.setValues(values);
	}
	
}
