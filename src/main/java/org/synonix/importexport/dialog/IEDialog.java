package org.synonix.importexport.dialog;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

public abstract class IEDialog extends JDialog{
    
    /**
     * Creates a new instance of IEDialog
     */
    public IEDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);

        // Create a dimension of the screen and a dimension for the dialog
        Dimension dim = this.getToolkit().getScreenSize();
        double screenWidth = dim.getWidth();
        double screenHeight = dim.getHeight();
        // A quarter of the screen wide and 1/5.5 as tall, centred. On 1920x1080 that gives width
        // 480, height about 196.4, origin 720 by about 441.8.
        double width = screenWidth / 4;
        double height = screenHeight / 5.5;
        // Create the origins for centering the dialog
        double thisX = (screenWidth - width) / 2;
        double thisY = (screenHeight - height) / 2;
        // The int casts drop the fractions, so on 1920x1080 the bounds become 720, 441, 480, 196.
        this.setBounds((int) thisX, (int) thisY, (int) width, (int) height);
    }
    
}
