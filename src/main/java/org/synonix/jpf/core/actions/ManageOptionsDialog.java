/*
 * Modal dialog, owned by the tool box frame, that edits one stored option: whether the database
 * server is managed manually. The constructor sizes and centres the window, then builds two tabs
 * and a row with the OK and EXIT buttons. The database tab reads the "manual_server" property from
 * the "options" section into a radio button. OK writes the button state back as "true" or "false"
 * and saves the configuration before the dialog is disposed; EXIT and closing the window dispose
 * it without writing.
 */
package org.synonix.jpf.core.actions;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;

class ManageOptionsDialog extends JDialog implements ActionListener
{

  private static final long serialVersionUID = 1290621096967554004L;
  JTabbedPane tabs;
  /**
   * Holds the current choice; defineDataBaseTabStructure creates it, so commit relies on the
   * constructor having built that tab.
   */
  JRadioButton mode;

  public ManageOptionsDialog()
  {
	// Passing true makes the dialog modal, so the caller's setVisible(true) blocks until the
	// dialog is disposed.
	super(ToolBoxFrame.getIstance(), "Options Manager", true);

    Dimension dim = getToolkit().getScreenSize();
    double screenWidth = dim.getWidth(),
		   screenHeight = dim.getHeight();
    double width = screenWidth / 3,
	   	   height = screenHeight / 4;
    // Centres a window a third of the screen wide and a quarter high; on a 1920x1080 screen that
    // is 640x270 placed at (640, 405).
    double thisX = (screenWidth - width) / 2, 
		   thisY = (screenHeight - height) / 2;

    setBounds((int) thisX, (int) thisY, (int) width, (int)  height);
    
    // Closing the window disposes the dialog. OK and EXIT dispose it as well.
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        super.windowClosing(e);
        ((JDialog) e.getSource()).dispose();
      }
    });
    
    defineStructure(getContentPane());
  }


  private void defineStructure(Container contentPane)
  {
		tabs = new JTabbedPane();
		tabs.setBorder(new EmptyBorder(5, 5, 5, 3));
		addDataBaseTab();
		addToolTab();         

    contentPane.add(tabs, BorderLayout.CENTER);
    addControls(contentPane);
  }
  
  private void addDataBaseTab()
  {
    // Left-aligned, so a narrow dialog clips the text and not the radio button.
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    defineDataBaseTabStructure(panel);
    ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(), "data.png");
    tabs.addTab("DataBase", icon, panel);
  }
  
  private void addToolTab()
  {
    ImageIcon tools = ResourceFunctions.openImageIcon(this.getClass(), "toolsOption.png");
    // The Tools tab is an empty panel that carries only its title and icon.
    tabs.addTab("Tools", tools, new JPanel());
  }
  
  
  private void addControls(Container contentPane)
  {
    JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
    JButton okButton = new JButton("OK");
    okButton.setActionCommand("ok");
    okButton.addActionListener(this);
    JButton exitButton = new JButton("EXIT");
    exitButton.setActionCommand("exit");
    exitButton.addActionListener(this);
    controlPanel.add(okButton);
    controlPanel.add(exitButton);
    contentPane.add(controlPanel, BorderLayout.PAGE_END);
  }
  
  private void defineDataBaseTabStructure(JPanel panel)
  {
    JPanel dbInitializationPanel   = new JPanel();
    dbInitializationPanel.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(5, 5, 5, 5),
                                                               "Server Configuration"));
    mode = new JRadioButton();

    // A missing property gives the empty default, so the button starts unselected; only the exact
    // text "true" selects it.
    String manual = ModelgenConfigurationManager.getIstance().getProperty("manual_server", "", "options");

    if (manual.equals("true"))
      mode.setSelected(true);
    
    JLabel label = new JLabel("<html><p>This option enables automatic start/shutdown server actions." +
    		" If you want to </p><p>manually manage the database, you should not select this option. </p><p></p></html>");
    
    dbInitializationPanel.add(mode);
    dbInitializationPanel.add(label);
    
    panel.add(dbInitializationPanel);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The cast holds because only the two buttons from addControls register this listener.
    JButton actionButton = (JButton) e.getSource();
    String actionCommand = actionButton.getActionCommand();

    // EXIT, like any command other than "ok", disposes the dialog without saving.
    if (actionCommand.equals("ok"))
    {
      commit();
    }
    dispose();
  }
  
  private void commit()
  {

    // An explicit value is always written, so after OK the property holds "true" or "false" even
    // if it was absent before.
    if (mode.isSelected())
    {
        ModelgenConfigurationManager.getIstance().setProperty("manual_server", "true", "options");
    }
    else
    {
        ModelgenConfigurationManager.getIstance().setProperty("manual_server", "false", "options");
    }
    ModelgenConfigurationManager.getIstance().saveConfiguration();
  }

}
