/*
 * Shows text in a new 400x400 frame at the screen's top-left; the Object overload shows its
 * toString().
 */
package org.synonix.jpf.defineModel.utility;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class MessageSender {
	
	public static void invokeMessageFrame(String s){
		JFrame j=new JFrame("Messaggio");
		j.setBounds(0,0,400,400);
		// Closing disposes only this frame.
		j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JTextArea l= new JTextArea(s);
		j.add(l);
		j.setVisible(true);		
	}
	
	public static void invokeMessageFrame(Object o){
		invokeMessageFrame(o.toString());
	}

}
