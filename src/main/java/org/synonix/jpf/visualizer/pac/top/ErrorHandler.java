/*
 * Shows exceptions, warnings and plain messages as modal dialogs over the main frame through one
 * shared instance. For errors, the user may choose to open a separate window containing the full
 * stack trace. After each dialog closes, the main frame is repainted.
 */
package org.synonix.jpf.visualizer.pac.top;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.synonix.jpf.visualizer.pac.TopLevelPAC;

public class ErrorHandler {
	// the singleton instance
	public static final ErrorHandler instance = new ErrorHandler();

	public void showError(Exception e) {
		// The trace goes to standard error whatever the user answers.
		e.printStackTrace();
		String title = e.getClass().getSimpleName();
		// String concatenation turns a null exception message into the text "null".
		String message = e.getMessage() + "\n" + "Show stack trace?";
		JOptionPane.setRootFrame(TopLevelPAC.getFrame());
		int value = JOptionPane.showConfirmDialog(TopLevelPAC.getFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
		if (value == JOptionPane.YES_OPTION) {
			JFrame areaFrame = new JFrame(title + " Stack Trace");
			StringWriter textOut = new StringWriter();
			// The trace is written into an in-memory string, then copied line by line into the
			// text area.
			PrintWriter out = new PrintWriter( textOut ); // wraps StringWriter
			e.printStackTrace(out);
			BufferedReader in = new BufferedReader( new StringReader(textOut.getBuffer().toString()));
			String line;
			JTextArea textArea = new JTextArea();
			try {
				while ((line = in.readLine()) != null) {
					textArea.append(line + "\n");
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			JScrollPane areaScrollPane = new JScrollPane(textArea);
			areaFrame.add(areaScrollPane);
			// The trace window is at least 800 by 600 pixels, and closing it disposes only that
			// window.
			areaFrame.setMinimumSize(new Dimension(800, 600));
			areaFrame.setVisible(true);
			areaFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			areaFrame.toFront();
			// Keeping the window always on top stops the main frame from hiding the trace.
			areaFrame.setAlwaysOnTop(true);
		}
		TopLevelPAC.getFrame().repaint();
	}

	public void showWarning(Exception e) {
		String title = e.getClass().getSimpleName();
		String message = e.getMessage();
		JOptionPane.setRootFrame(TopLevelPAC.getFrame());
		// A single OK button is offered and the result is ignored, so this only informs.
		JOptionPane.showConfirmDialog(TopLevelPAC.getFrame(), message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
		TopLevelPAC.getFrame().repaint();
	}

	public void showMessage(String message) {
		String title = "Message";
		JOptionPane.setRootFrame(TopLevelPAC.getFrame());
		// Shown with an information icon and a single OK button; the returned choice is not used.
		JOptionPane.showConfirmDialog(TopLevelPAC.getFrame(), message, "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
		TopLevelPAC.getFrame().repaint();
	}

}
