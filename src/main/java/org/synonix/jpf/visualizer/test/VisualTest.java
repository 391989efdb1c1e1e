/*
 * Starts the TopLevelPAC interface inside an internal frame. main builds a closable frame holding
 * a closable internal frame and hands both to TopLevelPAC's static setters before asking for its
 * instance. It shows the maximized window only if a top-level view exists, and otherwise closes
 * the frame.
 */
package org.synonix.jpf.visualizer.test;

import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

import org.synonix.jpf.visualizer.pac.TopLevelPAC;

public class VisualTest {
	
	public static void main(String[] args)
	{
		// A failure to set the system look and feel is ignored, and Swing's default look stays in
		// use.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} 
		catch (Exception e) { }
		
		CloseableFrame frame = new CloseableFrame("test");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JInternalFrame internalFrame = new JInternalFrame("test internal");
		internalFrame.setClosable(true);
		frame.getContentPane().add(internalFrame);
		
		
		TopLevelPAC.setFrame(frame);
		TopLevelPAC.setParent(internalFrame);
		TopLevelPAC top = TopLevelPAC.getInstance();
		JComponent view = top.getView(); 
		if (view != null)
		{
			internalFrame.getContentPane().add(view);
			internalFrame.pack();
			internalFrame.setMinimumSize(new Dimension(200,200));
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			frame.setVisible(true);
			internalFrame.setVisible(true);
		}
		else
		{
			frame.close();
		}
	}
	
	public static class CloseableFrame extends JFrame
	{
		private static final long serialVersionUID = 1L;

		public CloseableFrame(String title)
		{
			super(title);
		}
		
		/**
		 * Sends a WINDOW_CLOSING event straight into the frame's own window handling, so the
		 * DISPOSE_ON_CLOSE set in main disposes it as a user closing it would.
		 */
		public void close()
		{
			WindowEvent event = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
			processWindowEvent(event);
		}
	}
}
