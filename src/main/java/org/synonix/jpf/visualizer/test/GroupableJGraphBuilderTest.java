/*
 * Shows a single vertex in a window. main adds one ModelComponent to a JGraphFacade and then asks
 * the facade for its graph component. It places that component in a scroll pane inside a frame,
 * and closing the frame ends the program.
 */
package org.synonix.jpf.visualizer.test;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.JGraphFacade;

public class GroupableJGraphBuilderTest {
	
	
	public static void main(String[] args) {
		
		JGraphFacade<ModelComponent> graphBuilder = new JGraphFacade<ModelComponent>();
		
		ModelComponent isolato1 = new ModelComponent("isolato1");
		
		
		graphBuilder.addVertex(isolato1,false);
	
	
		
		
		
		JComponent view = (JComponent)graphBuilder.getJGraph(null);
		
		
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new JScrollPane(view));
		frame.pack();
		frame.setVisible(true);

	}

}
