package org.synonix.jpf.core;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.java.plugin.boot.Boot;

/**
 * Boots the program as its users do (JPF boot of org.synonix, in the working directory of the
 * runnable folder), prints the tool box's menus and toolbar buttons, then closes the window.
 * Run by ToolBoxStartIT in a JVM of its own: only this class stands on its class path beside lib/.
 */
public class ToolBoxProbe {

	public static void main(String[] args) throws Exception {
		Boot.main(new String[0]);
		JFrame frame = null;
		for (int i = 0; i < 600 && frame == null; i++) {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && "ModelGen".equals(f.getTitle()))
					frame = (JFrame) f;
			Thread.sleep(100);
		}
		if (frame == null) {
			System.out.println("no tool box window");
			System.exit(2);
		}
		final JFrame toolBox = frame;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JMenuBar bar = toolBox.getJMenuBar();
				for (int i = 0; i < bar.getMenuCount(); i++)
					System.out.println("menu: " + bar.getMenu(i).getText());
				for (Component c : toolBox.getContentPane().getComponents())
					if (c instanceof JToolBar)
						for (Component b : ((JToolBar) c).getComponents())
							if (b instanceof AbstractButton)
								System.out.println("button: " + (((AbstractButton) b).getAction() != null
										? ((AbstractButton) b).getAction().getValue(Action.NAME)
										: ((AbstractButton) b).getToolTipText()));
			}
		});
		System.out.flush();
		toolBox.dispatchEvent(new WindowEvent(toolBox, WindowEvent.WINDOW_CLOSING));
		Thread.sleep(30000);
		System.out.println("still running after close");
		System.exit(3);
	}
}
