/*
 * Builds a Swing tree with the supermodel as root and, as its only children, those direct children
 * of the supermodel that are schemes, so the user can pick one. Each tree node holds a
 * ModelComponent wrapping its structure together with a prebuilt tooltip, and both the renderer
 * and the tooltip lookup read that wrapper back. Each selection change records the chosen
 * structure and reports to the wizard mediator whether it is a scheme. reload rebuilds the model
 * from the current supermodel and tries to restore the previous selection through a memento.
 */
package org.synonix.jpf.visualizer.pac.actions.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.modelgenview.modelgen.AbstractModelGenBuilderFacade;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.tooltip.ToolTipManager;

/**
 * This jtree visualize schemes contained into the supermodel to select one scheme.
 *
 */
public class SchemesJTree {	
	// static method
	private static ModelComponent wrap(MultiDirectionAbstractStructure structure) {
		// The wrapper carries the structure as its info plus the tooltip text, so tree nodes never
		// hold a raw structure; the renderer, valueChanged and getToolTipText all rely on this
		// cast.
		ModelComponent result = new ModelComponent(structure);
		result.setTooltip(ToolTipManager.instance.createToolTip(structure));
		return result;
	}

	private DataTree dataTree;
	private JScrollPane view;
	/**
	 * Set on every non-null selection, including the root supermodel, so it can hold a non-scheme;
	 * when the selection is cleared it keeps its last value.
	 */
	private MultiDirectionAbstractStructure structureSelected;
	private NewApplyRuleDebuggerWizard mediator;

	/**
	 * The model must exist before the tree is built, so exceptions from the supermodel lookup
	 * propagate out of the constructor and no view is created.
	 */
	public SchemesJTree(NewApplyRuleDebuggerWizard mediator) throws ClassNotFoundException, Exception {
		this.mediator = mediator;
		view = new JScrollPane();
		TreeModel model = createTreeModel();
		dataTree = new DataTree(model);
		view.setViewportView(dataTree);
		dataTree.repaint();
		dataTree.revalidate();
	}

	/**
	 * Only one level is built: if the supermodel has three children of which two are schemes, the
	 * tree is the root plus two leaves, and grandchildren never appear.
	 */
	private TreeModel createTreeModel() throws ClassNotFoundException, Exception {
		MultiDirectionAbstractStructure rootTree = AbstractModelGenBuilderFacade.getInstance().getSuperModel();
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(wrap(rootTree));
		for(MultiDirectionAbstractStructure smScheme : rootTree.getChildrens()){
			if(MultiDirectionAbstractStructure.isScheme(smScheme)){
				DefaultMutableTreeNode modelNode = new DefaultMutableTreeNode(wrap(smScheme));
				rootNode.add(modelNode);
			}
		}
		TreeModel myTreeModel = new DefaultTreeModel(rootNode);
		return myTreeModel;
	}
	
	public class DataTree extends JTree implements TreeSelectionListener {

		private static final long serialVersionUID = 1L;

		public DataTree(TreeModel model) {
			super();
			DefaultTreeCellRenderer renderer = new TreeCellLoadedDisplayRenderer();
			setCellRenderer(renderer);
			// The tree listens to its own selection, so every selection change reaches
			// valueChanged.
			addTreeSelectionListener(this);
			setModel(model);
			// Setting any tooltip text registers the tree with Swing's tooltip manager, which is
			// what makes it call the overriding getToolTipText(MouseEvent) below.
			setToolTipText("");
		}
		
		/**
		 * The event argument is ignored and the selection is re-read from the tree, which is why
		 * undoState can call this with null.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
			boolean valid;
			if (node == null) {
				valid = false;
			} else {
				ModelComponent structureWrapped = (ModelComponent)node.getUserObject();
				SchemesJTree.this.structureSelected = (MultiDirectionAbstractStructure)structureWrapped.getInfo();
				valid = MultiDirectionAbstractStructure.isScheme(SchemesJTree.this.structureSelected);
			}
			// The mediator is told on every change, with false when nothing or the root is
			// selected.
			SchemesJTree.this.mediator.isValid(SchemesJTree.this, valid);			
		}

		@Override
		public String getToolTipText(MouseEvent evt) {
			// A row of -1 means the pointer is not over any node; returning null suppresses the
			// tooltip there.
			if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
				return null;
			}
			TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)curPath.getLastPathComponent();
			ModelComponent toolTipableNode = (ModelComponent) node.getUserObject();
			return toolTipableNode.getTooltipText();		
		}
		
		public class TreeCellLoadedDisplayRenderer extends DefaultTreeCellRenderer {

			private static final long serialVersionUID = 1L;

			
			
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object valueObj, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				JLabel cellRenderer = (JLabel) super
						.getTreeCellRendererComponent(tree, valueObj, sel,
								expanded, leaf, row, hasFocus);

				DefaultMutableTreeNode valueNode = (DefaultMutableTreeNode)(valueObj);
				// Nodes whose user object is not a ModelComponent keep the default label and icon.
				if(valueNode.getUserObject() instanceof ModelComponent){
					ModelComponent valueWrapped = (ModelComponent)valueNode.getUserObject();
					MultiDirectionAbstractStructure value = (MultiDirectionAbstractStructure)valueWrapped.getInfo();

					// loadIcon belongs to the outer class: the supermodel and models get one icon
					// and every other structure gets the other.
					ImageIcon icon = loadIcon(value);
					if (icon != null) {
						setIcon(icon);
					}
				}
				return cellRenderer;
			}
			
			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				// Widens the preferred width by 15 percent and truncates, e.g. 100 pixels becomes
				// 115 and 101 becomes 116.
				size.width = (int)(size.width * 1.15);
				return size;
			}

		}
	}
	
	public JScrollPane getView() {
		return view;
	}

	private ImageIcon loadIcon(MultiDirectionAbstractStructure structure) {
		ImageIcon icon = null;
		if (MultiDirectionAbstractStructure.isSuperModel(structure) || MultiDirectionAbstractStructure.isModel(structure)) {
			icon = ToolConfigurationManager.sharedInstance.getIcon("toolFrame1.png");
		} else {
			icon = ToolConfigurationManager.sharedInstance.getIcon("toolFrame2.png");
		}
		return icon;
	}
	
	public MultiDirectionAbstractStructure getSchemeToTranslate() {
		return structureSelected;
	}
	
	/**
	 * The captured path may be null when nothing is selected.
	 */
	public SchemesJTreeMemento saveState() {
		return new SchemesJTreeMemento(dataTree.getSelectionPath());
	}

	public void undoState(SchemesJTreeMemento state) {
		dataTree.setSelectionPath(state.selectedNode);
		// Called explicitly so the mediator is notified even when setting the path fires no
		// selection event, for example when the path equals the current one.
		dataTree.valueChanged(null); // this update the enable state of the ok button in the wizard
	}
	
	/**
	 * Opaque holder for a selection path; the private constructor means only SchemesJTree creates
	 * it.
	 */
	public class SchemesJTreeMemento {
		
		private TreePath selectedNode;
		
		private SchemesJTreeMemento(TreePath selectedNode) {
			this.selectedNode = selectedNode;
		}
		
	}

	// load the model in the tree
	public void reload() throws Exception {
		// The selection must be saved before the model is replaced, because installing a new model
		// discards the tree's current selection.
		SchemesJTreeMemento selectionState = saveState();
		TreeModel treeModel = createTreeModel();
		dataTree.setModel(treeModel);
		undoState(selectionState);
	}

}
