package org.synonix.jpf.signatureApplication.applicationView.action;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.synonix.jpf.signatureApplication.applicationView.PanelRules;

public class MouseListenerRules implements MouseListener {
	 private PanelRules pnlRules;
	 
	 
	public MouseListenerRules(PanelRules pnlRules) {
		super();
		this.pnlRules = pnlRules;
	}

	/**
	 * Only a left-button double click acts. getClickCount must be exactly 2, so a third click in
	 * the same burst does not repeat the action.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		//se il click avviene nella lista delle macro regole
		if(e.getSource() == pnlRules.getLstRules()){
			//se si è cliccato col tasto sinistro
			if(e.getButton() == MouseEvent.BUTTON1){
				//se si è cliccato due volte di fila
				if(e.getClickCount() == 2)
					pnlRules.viewMacroRuleEffect();
			}
		//se il click avviene nella lista delle macro regole scelte
		}else if(e.getSource() == pnlRules.getLstUserRules()){
			//se si è cliccato col tasto sinistro
			if(e.getButton() == MouseEvent.BUTTON1){
				//se si è cliccato due volte di fila
				if(e.getClickCount() == 2)
					pnlRules.deselectMacroRules();
			}
		}
	}

	/**
	 * The remaining handlers are empty but required by MouseListener.
	 */
	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

}
