/*
 * Internal frame that shows signature information above its rules. The constructor first opens
 * persistence, so a PersistenceException leaves no frame. It then sets the icon and size, builds
 * the layout, takes the shared PanelInfo and PanelRules, adds the menu and both panels, and packs.
 * Only after that does it publish itself for getIstance. init and getInfo store and return the
 * tool parameters, which stay null until init is called.
 */
package org.synonix.jpf.signatureApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.commons.Tool;
import org.synonix.jpf.signatureApplication.applicationView.MenuSignatureApplication;
import org.synonix.jpf.signatureApplication.applicationView.PanelInfo;
import org.synonix.jpf.signatureApplication.applicationView.PanelRules;

public class SignatureApplicationTool extends JInternalFrame implements Tool {
  private static final long serialVersionUID = 4933945007817074751L;

  /** Istanza del tool. */
  private static SignatureApplicationTool istance;

  /** Parametri per l' istanziazione del tool. */
  private Map<String, Object> applicationObjs;
  
  /** Costrizioni del layout. */
  private GridBagConstraints generalLayout;
  
  /** Panel contenente le varie sezioni. */
  private JPanel pnlGeneral;
  
  /** Sezione per le informazioni generali sulla signature. */
  private PanelInfo pnlInfo;
  
  /** Sezione per la ridefinizioni e i derivati. */
  private PanelRules pnlRules;
  
  private MenuSignatureApplication menu;
  
  /**
   * COstruttore.
   * 
   * @throws PersistenceException 
   */
  public SignatureApplicationTool() throws PersistenceException {
    super("SignatureApplicationTool", true, true, true, true);
    
    checkConnection();
    initProperties();
    pnlGeneral = new JPanel();
    setLayout();
    pnlInfo  = PanelInfo.getInstance();
    // The rules panel is built from the info panel and then registered with it, so the info panel
    // must exist first.
    pnlRules = PanelRules.getInstance(pnlInfo);
    pnlInfo.addPanelRule(pnlRules);
    
    createShow();
    pack();
    // Set last, so getIstance returns null until a constructor has finished, and afterwards
    // returns the most recently built tool.
    istance = this;
  }
  
  private void checkConnection() throws PersistenceException {
    GeneralManagementFacade.getInstance().initPesistenceHandler();
  }
  
  /**
   * Imposta le proprietà del tool.
   */
  private void initProperties() {
    ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(),"toolFrame.png");
    setFrameIcon(imageIcon);
     
    // Clicking close neither hides nor disposes the frame.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    Toolkit kit	= Toolkit.getDefaultToolkit();
    int y = (int)kit.getScreenSize().getHeight();
    int x	= (int)kit.getScreenSize().getWidth();
    // For a 1920 by 1080 screen this gives 1910 by 930; the pack at the end of the constructor
    // then sets the frame to its preferred size.
    setSize( x-10, y-150);
    setVisible(true);
  }
  
  /** Ritorna l' istanza del tool.
   * 
   * @return Istanza del tool.
   */
  public static SignatureApplicationTool getIstance() {
  	return istance;
  }
  
  /* 
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString(){
    return "ApplyInstanceRulesTool";
  }


  /* (non-Javadoc)
   * @see org.synonix.jpf.core.commons.Tool#init(java.util.Map)
   */
  public void init(Map<String, Object> applicationObjects) {
       this.applicationObjs = applicationObjects;
  }
  
  /* (non-Javadoc)
   * @see org.synonix.jpf.core.commons.Tool#getInfo()
   */
  public Map<String, Object> getInfo(){
    return  this.applicationObjs;
  }
  
  /**
   * Impostazioni iniziali del layout.
   */
  private void setLayout() {
    pnlGeneral.setLayout( new GridBagLayout() );
    generalLayout = new GridBagConstraints();
    // These values (5-pixel gaps, horizontal fill, north anchor) stay in effect for any field that
    // createShow does not reset.
    generalLayout.insets = new Insets(5,5,5,5);
    generalLayout.fill = GridBagConstraints.HORIZONTAL;
    generalLayout.anchor = GridBagConstraints.NORTH;
    
    
    
  }
  
  /**
   * Crea il menu e le sezioni e mostra il tool.
   */
  private void createShow() {
    menu = MenuSignatureApplication.getInstance(this, pnlRules);
    setJMenuBar( menu );

    pnlInfo.setLayout();
    pnlInfo.createShowPanel();

    pnlRules.setLayout();
    pnlRules.createShowPanel();

    // The info panel sits in column 1 of row 0, anchored to the right, so column 0 of that row
    // stays empty.
    generalLayout.gridx = 1;
    generalLayout.gridy = 0;
    
    generalLayout.anchor = GridBagConstraints.EAST;
    generalLayout.fill = GridBagConstraints.HORIZONTAL;
    generalLayout.weightx = 1.0;
    pnlGeneral.add(pnlInfo, generalLayout);

    // The rules panel spans both columns of row 1, and its weighty of 20, against 0 for the info
    // panel, gives it the extra height; the constraints object is reused, so unreset values carry
    // over.
    generalLayout.gridx = 0;
    generalLayout.gridy = 1;
    generalLayout.gridwidth = 2;
    generalLayout.weighty = 20.0;
    generalLayout.weightx = 1.0;
    generalLayout.fill = GridBagConstraints.HORIZONTAL;
    pnlGeneral.add(pnlRules, generalLayout);
    this.getContentPane().add( new JScrollPane(pnlGeneral));
    setVisible( true );
  }
  

}
