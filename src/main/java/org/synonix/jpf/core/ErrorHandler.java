/*
 * Shows exceptions and messages as JOptionPane dialogs over the frame that ToolBoxFrame.getIstance
 * returns, and repaints that frame after each dialog is closed. showError also prints the stack
 * trace to stderr. It then asks whether to show the trace, and on yes it opens a separate window
 * holding the trace text. showWarning and showMessage show one-button dialogs and ignore the
 * answer.
 */
package org.synonix.jpf.core;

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

/**
 * Error handler.
 */
public class ErrorHandler {
  /**
   * The only instance of error handler.
   */
  public static final ErrorHandler instance = new ErrorHandler();

  /**
   * Shows error dialog window.
   * @param e exception.
   */
  public void showError(Exception e) {
    e.printStackTrace();

    String title = e.getClass().getSimpleName();
    // String concatenation turns a missing exception message into the text "null".
    String message = e.getMessage() + "\n" + "Show stack trace?";
    // Making the tool box frame the root frame means option panes opened without a parent also use
    // it.
    JOptionPane.setRootFrame(ToolBoxFrame.getIstance());
    int value = JOptionPane.showConfirmDialog(ToolBoxFrame.getIstance(),
            message, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

    if (value == JOptionPane.YES_OPTION){
      JFrame areaFrame = new JFrame(title + " Stack Trace");
      // The trace is printed into a StringWriter and then copied into the text area one line at a
      // time. An IOException from the string reader is only printed.
      StringWriter textOut = new StringWriter();
      PrintWriter out = new PrintWriter(textOut);
      e.printStackTrace(out);
      BufferedReader in = new BufferedReader(new StringReader(textOut.getBuffer().toString()));
      JTextArea textArea=new JTextArea();

      try {
        String line;
        while ((line = in.readLine()) != null)
          textArea.append(line + "\n");
      } catch (IOException exc) {
        exc.printStackTrace();
      }

      JScrollPane areaScrollPane = new JScrollPane(textArea);
      areaFrame.add(areaScrollPane);
      // The trace window is at least 800x600, stays on top and is disposed when closed, so closing
      // it does not end the application.
      areaFrame.setMinimumSize(new Dimension(800, 600));
      areaFrame.setVisible(true);
      areaFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      areaFrame.toFront();
      areaFrame.setAlwaysOnTop(true);
    }
    ToolBoxFrame.getIstance().repaint();
  }

  /**
   * Shows warning dialog window.
   * @param e exception.
   */
  public void showWarning(Exception e) {
    String title = e.getClass().getSimpleName();
    String message = e.getMessage();
    JOptionPane.setRootFrame(ToolBoxFrame.getIstance());
    // DEFAULT_OPTION gives a single OK button, and the returned choice is ignored.
    JOptionPane.showConfirmDialog(ToolBoxFrame.getIstance(), message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    ToolBoxFrame.getIstance().repaint();
  }

  /**
   * Shows message dialog window.
   * @param message message to show.
   */
  public void showMessage(String message) {
    // Same dialog as showWarning, but with the fixed title "Message" and the information icon.
    String title = "Message";
    JOptionPane.setRootFrame(ToolBoxFrame.getIstance());
    JOptionPane.showConfirmDialog(ToolBoxFrame.getIstance(), message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
    ToolBoxFrame.getIstance().repaint();
  }
}
