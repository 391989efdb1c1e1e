package org.synonix.jpf.visualizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.core.commons.Tool;
import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;

public class VisualizerTool extends JInternalFrame implements Tool {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> applicationObjects;

	public VisualizerTool() {
		// Resizable, closable, maximizable and iconifiable.
		super("VisualizerTool", true, true, true, true);
		initProperties();
		// The placeholder fills CENTER until the PAC view, if there is one, replaces it;
		// BorderLayout keeps one component per region.
		add(new JPanel(), BorderLayout.CENTER);

		// set the top level PAC parent of the tool
		TopLevelPAC.setParent(this);
		// gets the top level PAC from the tool
		TopLevelPAC top = TopLevelPAC.getInstance();

		// retrieves the view of the top level PAC
		JComponent view = top.getView();
		// adds the view to the content pane of the tool
		if (view != null) {
			add(view, BorderLayout.CENTER);
		}

		// sends the tool behind the other frames
		super.toBack();
		// retrieves the icon of the tools
		ImageIcon i = ToolConfigurationManager.sharedInstance
				.getIcon("tool_.png");
		// sets the icon of the tool
		if (i != null)
			setFrameIcon(i);

		// When the tool box window is activated, focus is pulled back into this frame.
		Frame frame = ToolBoxFrame.getIstance();
		frame.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				requestFocus();
			}
		});

		// Focus gained by the frame is passed on to each content-pane child.
		super.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				for (Component child : getContentPane().getComponents()) {
					child.requestFocus();
				}
			}
		});

	}

	public Map<String, Object> getInfo() {
		return applicationObjects;
	}

	public void init(Map<String, Object> applicationObjects) {
		this.applicationObjects = applicationObjects;
	}

	// sets the properties of the tool
	private void initProperties() {
		// The close button has no effect; the frame can only be hidden or disposed from code.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		Dimension dim = getToolkit().getScreenSize();
		// Example for a 1920x1080 screen: width 1536, height 810, left 192, top (270/4 = 67) -
		// 810/22 (36) = 31.
		int larghezza = (int) (dim.getWidth() * 4.0 / 5.0); 
		int altezza = (int) (dim.getHeight() * 3.0 / 4.0);
		int bordoSinistro = (int) ((dim.getWidth() - larghezza) / 2.0);
		int bordoSuperiore = (int) ((dim.getHeight() - altezza) / 4.0) -
								altezza/22;
		setBounds(bordoSinistro, bordoSuperiore, larghezza, altezza);
	}

	public String toString() {
		return new String("VisualizerTool");
	}

}
