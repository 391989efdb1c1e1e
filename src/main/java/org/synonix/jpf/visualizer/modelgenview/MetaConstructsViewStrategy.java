/*
 * Builds a `ModelGraph` view of a structure in ordered passes over its abstract constructs, keyed
 * by each construct's root meta-construct name. Non-Nest constructs get nodes in `structureNodes`.
 * Nest constructs and DESCRIPTION references then nest those nodes. Root nodes get an "oid" child.
 * Other references become graph connections, and binary aggregation edges get role names. A second
 * map, `instanceNodes`, does the same for each construct's children limited to `ownersAllowed`.
 * Those instances are then placed as table rows, first OIDs and then cell values in reverse
 * construct order. Each pass reads the maps filled by earlier ones, so the loop order must be
 * kept.
 */
package org.synonix.jpf.visualizer.modelgenview;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.Vector;

import org.synonix.commons.beans.model.Reference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfo;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.modelgenview.tooltip.ToolTipManager;
import org.synonix.jpf.visualizer.util.CollectionFunctions;
import org.synonix.jpf.visualizer.util.HtmlString;
import org.synonix.jpf.visualizer.util.UnsharedString;

public class MetaConstructsViewStrategy implements ViewStrategy {
	
	
	public MetaConstructsViewStrategy() {
		
	}
	
	/**
	 * The parent and child ids are matched with `contains` on the meta-reference name, so any
	 * reference whose meta name includes "Top" counts as a nest parent.
	 */
	public final static String NEST_NAME = "Nest";
	public final static String NEST_PARENT_ID = "Top";
	public final static String NEST_CHILD_ID = "Nested";

	/**
	 * The prefixes get the role number appended, for example "role1" or "isFunctional2". The
	 * reference names are compared with `equals` to find that number.
	 */
	public final static String BINARYAGGR_NAME = "BinaryAggregationOfAbstracts";
	public final static String BINARYAGGR_REF1 = "abstract1OID";
	public final static String BINARYAGGR_REF2 = "abstract2OID";
	public final static String BINARYAGGR_ROLEPREFIX = "role";
	public final static String BINARYAGGR_FUNCTIONALPREFIX = "isFunctional";
	public final static String BINARYAGGR_OPTIONALPREFIX = "isOptional";

	public final static String ABSTRACTATTRIBUTE_NAME = "AbstractAttribute";
	public final static String ABSTRACTATTRIBUTE_TO = "abstractToOID";
	
	/**
	 * All working maps are local to `doParse`, so this shared instance holds no per-call state.
	 */
	public static ViewStrategy instance = new MetaConstructsViewStrategy();

	@Override
	public ModelGraph doParse(MultiDirectionAbstractStructure structure, Collection<MultiDirectionAbstractStructure> ownersAllowed) throws ClassNotFoundException, Exception{

		ModelGraph modelGraph  = new ModelGraph(structure.getName(), structure.getSid());
		
    	// Keys are constructs and, from the edge pass on, references mapped to their edge
    	// components. Insertion order decides the order in which vertices are added later.
    	Map<BaseInfo<?>, ModelComponent> structureNodes = new LinkedHashMap<BaseInfo<?>, ModelComponent>();
    	

    	SortedSet<AbstractConstruct> constructs = structure.getAbstractConstructs();
    	for(AbstractConstruct c:constructs){
    		// The kind of construct is decided by the name of its root base info, not by the
    		// construct's own name.
    		AbstractConstruct smConstruct = (AbstractConstruct)c.getRootBaseInfo();
    		// Nest constructs get no node; they only express containment, which the next loop
    		// resolves.
    		if(!smConstruct.getName().equals(NEST_NAME)){
    			ModelComponent node = new ModelComponent(c);
    			HtmlString extendedDescription = ToolTipManager.instance.createToolTip(c);
    			node.setTooltip(extendedDescription);
    			ModelGenDescriptionFactory.setHtmlText(node.getHtmlName(), c);
    			ShapeInfoFlyweightFactory.setShape(node, c);

    			structureNodes.put(c, node);
    		}

    	}
    	// Containment pass: a child node is attached under the node of each parent reference's
    	// target.
    	for(AbstractConstruct owner:constructs){
    		Collection<AbstractReference> parents = new LinkedList<AbstractReference>();
    		AbstractConstruct smOwner = (AbstractConstruct)owner.getRootBaseInfo();
    		
    		boolean isNest = false;
    		if(smOwner.getName().equals(NEST_NAME)){
    			isNest = true;
				AbstractConstruct nest = owner;

    			// For a Nest, references named with "Top" collect the parents. The "Nested"
    			// reference swaps `owner` for its target, so the nested construct becomes the
    			// child, and its tooltip gets the Nest's tooltip appended.
    			for(AbstractReference ref:owner.getAbstractReferences()){
    				AbstractReference smRef = (AbstractReference)ref.getRootBaseInfo();
    				if(smRef.getName().contains(NEST_PARENT_ID) && ref.getTarget()!=null)parents.add(ref);
    				else if(smRef.getName().contains(NEST_CHILD_ID) && ref.getTarget()!=null){
    					owner = ref.getTarget();
    					ModelComponent ownerInfo = structureNodes.get(owner);
    					HtmlString tip = ownerInfo.getTooltip();
    			    	HtmlString nestToolTip = ToolTipManager.instance.createToolTip(nest);
    			    	nestToolTip.addOuterHtmlTag("BLOCKQUOTE");
    			    	nestToolTip.addOuterHtmlTag("SMALL");
		    	    	String nestToolTipHtmlText = nestToolTip.getHtmlText(false);
    			    	tip.setText(tip.getText()+"<small>Nested by:</small>"+nestToolTipHtmlText);
    				}
    			}
    		}
    		else parents = owner.getAbstractReferences();
    		ModelComponent child = structureNodes.get(owner);
    		smOwner = (AbstractConstruct)owner.getRootBaseInfo();

    		for(AbstractReference r:parents){
    			AbstractConstruct target = r.getTarget();

    			if(child!=null)
    				if(isNest || r.getType() == Reference.ReferenceType.DESCRIPTION){
        				ModelComponent parent = structureNodes.get(target);
		
    					if(parent!=null){
		
    						// A leaf child is added with false. The first non-leaf child under a
    						// parent is added with true and sets the parent's flag, and later
    						// non-leaf children are concatenated last. Example: a parent receiving
    						// leaf A, then groups G1 and G2, gets A(false), G1(true), then G2
    						// concatenated last.
    						boolean insertLast = !child.isLeaf();
    						if(!insertLast)parent.addChildren(child, false);
		    				else if(!parent.isFirstGroupInserted()){
		    					parent.addChildren(child, true);
		    					parent.setFirstGroupInserted(true);
	    					}
	    					else parent.addChildrenConcatenateLast(child);
    					}



	    			}
    		
    		}
    	}
    	// Each node still a root after nesting gets an "oid" child. The row pass later reads a
    	// root's first child as its OID column, so this must run before instances are placed.
    	for(AbstractConstruct owner:constructs){

    		ModelComponent root = structureNodes.get(owner);
    		if(root!=null && root.isRoot()){
    			ModelComponent oid = new ModelComponent(new UnsharedString("oid"),false);
    			HtmlString oidTip = ToolTipManager.instance.createToolTip(owner);
    			oidTip.setText("OID of "+oidTip.getText());
    			oid.setTooltip(oidTip);
    			root.addChildren(oid, false);
    			// The oid component becomes a vertex here because it is not stored in
    			// `structureNodes`.
    			modelGraph.addVertex(oid);
    		}

    	}
    	
    	// Structure nodes become vertices only after nesting, in construct insertion order.
    	for(ModelComponent view:structureNodes.values()){
    		modelGraph.addVertex(view);
    	}

    	for(AbstractConstruct owner:constructs){
    		ModelComponent ownerView = structureNodes.get(owner);
    		
    		if(ownerView!=null){
    			// Counts non-description references that have a target, stopping at 2, because
    			// only "exactly one" versus "more" matters.
    			int referenceRelationCount = 0;
    			for(AbstractReference r:owner.getAbstractReferences()){
        			AbstractConstruct target = r.getTarget();	
    				if(target!=null && r.getType() != Reference.ReferenceType.DESCRIPTION){
    					referenceRelationCount ++ ;
    					if(referenceRelationCount>=2)break;
    				}

    			}
    			
    			// Example: an owner with one relation reference gets its edge as a child only if
    			// the owner is a root, while an owner with two gets both edges as children.
    			boolean hasOnlyOneRelationEdge = referenceRelationCount==1;
    			for(AbstractReference r:owner.getAbstractReferences()){
        			AbstractConstruct target = r.getTarget();
	    			if(target!=null && r.getType() != Reference.ReferenceType.DESCRIPTION){

	    				ModelComponent targetView = structureNodes.get(target);
	    				
	    				ModelComponent edge = new ModelComponent(r,false);
		    			HtmlString extendedDescription = ToolTipManager.instance.createToolTip(r);
		    			edge.setTooltip(extendedDescription);
		    			if(ownerView!=null && targetView!=null){

			    			// A connection and edge entry are made only when both ends have nodes.
			    			// Storing the edge under its reference lets the role-name and
			    			// reference-expansion passes find it.
			    			modelGraph.addConnection(ownerView, targetView, edge);
			    			structureNodes.put(r, edge);

			    			if(ownerView.isRoot() || !hasOnlyOneRelationEdge){
			    				ownerView.addChildren(edge);
			    			}
		    			}
	    			}
	    		}
    		}

    	}

    	//sugli archi delle binary aggregation metto il nome del ruolo
    	for(AbstractConstruct owner:constructs){
    		AbstractConstruct smOwner = (AbstractConstruct)owner.getRootBaseInfo();
    		// Role-name pass: the meta-reference name gives role 1 or 2, and any other meta name
    		// ends the scan of that construct's references.
    		if(smOwner.getName().equals(BINARYAGGR_NAME)){
    			for(AbstractReference r:owner.getAbstractReferences()){
    				AbstractReference metaRef = (AbstractReference)r.getRootBaseInfo();
    				int roleNumber;
    				if(metaRef.getName().equals(BINARYAGGR_REF1))roleNumber = 1;
    				else if(metaRef.getName().equals(BINARYAGGR_REF2))roleNumber = 2;
    				else break;

    				ModelComponent edge = structureNodes.get(r);
    				// References without an edge, such as those with a null target or an unmapped
    				// target, are skipped.
    				if(edge==null)continue;
    				HtmlString edgeDescription = edge.getHtmlName();
    				HtmlString edgeTip = edge.getTooltip();
    				// The edge's current text is the default role name. The property whose meta
    				// name is "role" plus the role number replaces it, and the last match wins.
    				String roleName = edgeDescription.getText();
    				for(AbstractProperty p:owner.getAbstractProperties()){
    					AbstractProperty metaProp = (AbstractProperty)p.getRootBaseInfo();
    					if(metaProp.getName().equals(BINARYAGGR_ROLEPREFIX+roleNumber))roleName = p.getValue();
    				}
    				edgeDescription.setText(roleName);

    				//salvo le impostazioni statiche per ripristinarle dopo
    				String[] setNamesFalse = ModelGenDescriptionFactory.setNamesFalse;
    				String[] optionalNames = ModelGenDescriptionFactory.optionalNames;
    				String[] underlineProperties = ModelGenDescriptionFactory.underlineProperties;
    				// The factory's static arrays are replaced with single entries for this role
    				// number just for the next `setHtmlText` call, then restored from the saved
    				// copies.
    				ModelGenDescriptionFactory.setNamesFalse = new String[]{BINARYAGGR_FUNCTIONALPREFIX+roleNumber};
    				ModelGenDescriptionFactory.optionalNames = new String[]{BINARYAGGR_OPTIONALPREFIX+roleNumber};
    				ModelGenDescriptionFactory.underlineProperties = new String[0];
    				ModelGenDescriptionFactory.setHtmlText(edgeDescription, owner);
    				ModelGenDescriptionFactory.setNamesFalse = setNamesFalse;
    				ModelGenDescriptionFactory.optionalNames = optionalNames;
    				ModelGenDescriptionFactory.underlineProperties = underlineProperties;

    				String text = edgeTip.getText();
    				// The tooltip is prefixed with the rendered role name before its existing
    				// text.
    				edgeTip.setText("<p><u><i>Role name</i></u>: <b>"+edgeDescription.getHtmlText(false)+"</b></p>"+text);
    			}
    		}
    	}

    	//key = instanceOf(ownerAbstract)
    	
    	Map<BaseInfo<?>, ModelComponent> instanceNodes = new LinkedHashMap<BaseInfo<?>, ModelComponent>();
    	// Instance pass: each child of a construct that belongs to `ownersAllowed` gets a node.
    	// Each of its references gets a child node, and both are keyed in `instanceNodes`.
    	for(AbstractConstruct column:constructs){
	    	for(AbstractConstruct row:column.getChildrensBelongingTo(ownersAllowed)){
	    		AbstractConstruct smConstruct = (AbstractConstruct)row.getRootBaseInfo();
	    		if(!smConstruct.getName().equals(NEST_NAME)){
		    		ModelComponent node = new ModelComponent(row);
		    		HtmlString extendedDescription = ToolTipManager.instance.createToolTip(row);
		    		node.setTooltip(extendedDescription);
	    			ModelGenDescriptionFactory.setHtmlText(node.getHtmlName(), row);
		    		instanceNodes.put(row, node);
		    		for(AbstractReference ref:row.getAbstractReferences())
		    		{
		    			ModelComponent refStruct = new ModelComponent(ref,ref.toString());
		    			node.addChildren(refStruct);
		    			instanceNodes.put(ref, refStruct);
		    		}
	    		}

	    	}
    	}
    	
    	// Instance nesting mirrors the structure containment pass, but every child is added with
    	// false and there is no group handling.
    	for(AbstractConstruct c:constructs){
    		for(AbstractConstruct owner:c.getChildrensBelongingTo(ownersAllowed)){
    			Collection<AbstractReference> parents = new LinkedList<AbstractReference>();
        		AbstractConstruct smOwner = (AbstractConstruct)owner.getRootBaseInfo();
        		
        		boolean isNest = false;
        		if(smOwner.getName().equals(NEST_NAME)){
        			isNest = true;
    				AbstractConstruct nest = owner;

        			for(AbstractReference ref:owner.getAbstractReferences()){
        				AbstractReference smRef = (AbstractReference)ref.getRootBaseInfo();
        				if(smRef.getName().contains(NEST_PARENT_ID) && ref.getTarget()!=null)parents.add(ref);
        				else if(smRef.getName().contains(NEST_CHILD_ID) && ref.getTarget()!=null){
        					owner = ref.getTarget();
        					ModelComponent ownerInfo = instanceNodes.get(owner);
        					HtmlString tip = ownerInfo.getTooltip();
        			    	HtmlString nestToolTip = ToolTipManager.instance.createToolTip(nest);
        			    	nestToolTip.addOuterHtmlTag("BLOCKQUOTE");
        			    	nestToolTip.addOuterHtmlTag("SMALL");
		    	    		String nestToolTipHtmlText = nestToolTip.getHtmlText(false);
        			    	tip.setText(tip.getText()+"<small>Nested by:</small>"+nestToolTipHtmlText);
        				}
        			}
        		}
        		else parents = owner.getAbstractReferences();
        		ModelComponent child = instanceNodes.get(owner);
        		smOwner = (AbstractConstruct)owner.getRootBaseInfo();

        		for(AbstractReference r:parents){
        			AbstractConstruct target = r.getTarget();

        			if(child!=null)
        				if(isNest || r.getType() == Reference.ReferenceType.DESCRIPTION){
            				ModelComponent parent = instanceNodes.get(target);
            				if(parent!=null)parent.addChildren(child, false);

        				}
        		
        		}
    			
    			
        		
    		}
    	}
    	
    	// For each root structure node, every instance of that construct gets its OID added as an
    	// instance of the root's first child.
    	for(AbstractConstruct columns:constructs){
    		ModelComponent columnsStruct = structureNodes.get(columns);
    		if(columnsStruct!=null && columnsStruct.isRoot()){

    			List<ModelComponent> rows = columnsStruct.getChildrens();
    			
    			for(AbstractConstruct columnsValue:columns.getChildrensBelongingTo(ownersAllowed)){
    				ModelComponent columnsValueStruct = instanceNodes.get(columnsValue);
    				ModelComponent oid = rows.get(0);
			    				ModelComponent value = new ModelComponent(columnsValue.getOID());
			    				HtmlString oidTip = ToolTipManager.instance.createToolTip(columnsValue);
			    				oidTip.setText("OID of "+oidTip.getText());
			    				value.setTooltip(oidTip);
				    			oid.addInstance(columnsValueStruct, value, null);
    				}
    			}
    		}
    		
    		// Leaf columns and reference columns are filled walking the constructs from last to
    		// first.
    		SortedSet<AbstractConstruct> constructsReversed = CollectionFunctions.reverse(constructs);
    	for(AbstractConstruct columnSubSet:constructsReversed){
    		ModelComponent columnsSubSetStruct = structureNodes.get(columnSubSet);
    		
    		// Only leaf structure nodes hold cell values.
    		if(columnsSubSetStruct!=null) if(columnsSubSetStruct.isLeaf()){
    			for(AbstractConstruct cell:columnSubSet.getChildrensBelongingTo(ownersAllowed)){

    				ModelComponent cellStruct = instanceNodes.get(cell);
    				// The row a cell belongs to is the root of its instance-node tree.
    				ModelComponent currentRow = cellStruct.calculateRoot();
    				ModelComponent cellValue = new ModelComponent(cell);

    				ModelGenDescriptionFactory.setHtmlText(cellStruct.getHtmlName(), cell);
					AbstractConstruct constructReferenced = null;
    				AbstractReference relationEdge = null;
					
					// Counts RELATION references, stopping after two; `relationEdge` ends up as
					// the last one seen.
					int relationCount = 0;

    				for(AbstractReference r:cell.getAbstractReferences()){
    					if(r.getType()!=Reference.ReferenceType.RELATION)continue;
	    				relationEdge=r;
    					relationCount++;
    					if(relationCount>1)break;
    				}
    				boolean onlyOneReferenceFound = relationCount==1;
    				// With exactly one relation whose target has an instance node, the cell shows
    				// the referenced row. Its tooltip previews that row's childless constructs.
    				if(onlyOneReferenceFound){
    					ModelComponent rowReferenced = relationEdge==null ? null : instanceNodes.get(relationEdge.getTarget());
    					if(rowReferenced!=null){
    						Vector<AbstractConstruct>preview = new Vector<AbstractConstruct>();
    						
        					constructReferenced = relationEdge.getTarget();
    						for(ModelComponent child:rowReferenced.getChildrens()){
    							Object info = child.getInfo();
    							if(info instanceof AbstractConstruct){
				    	    		AbstractConstruct c = (AbstractConstruct)child.getInfo();
				    	    		if(c.getChildrens().isEmpty())preview.add(c);
    							}
    						}

        					// The cell instance's parent is passed as the third `addInstance`
        					// argument; it may be null.
        					ModelComponent rowReferencedInfo = cellStruct.getParent();
    						columnsSubSetStruct.addInstance(currentRow, rowReferenced, rowReferencedInfo);
    						rowReferenced.setTooltip(ToolTipManager.instance.createToolTip(constructReferenced,preview));
    					}

    					// With a single relation whose target is null or has no instance node, the cell is left empty.
    					if(relationEdge==null||constructReferenced==null){
        				columnsSubSetStruct.addInstance(currentRow, new ModelComponent(""), null);
        				cellValue.setTooltip(ToolTipManager.instance.createToolTip(cell,null));
        				HtmlString tip = cellValue.getTooltip();
    					//a questo punto si sdoppia il tooltip se sotto c'e una ref
    					if(constructReferenced!=null){
    						HtmlString pointingTip = ToolTipManager.instance.createToolTip(constructReferenced);
    						pointingTip.addOuterHtmlTag("BLOCKQUOTE");
    						pointingTip.addOuterHtmlTag("SMALL");
    						String pointingTipHtmlText = pointingTip.getHtmlText(false);
    						tip.setText(tip.getText()+"<small>Pointing to:</small>"+pointingTipHtmlText  );
    					}
    					}
    				}
    				//metto il commento di riferimento se nn trovo una reference semplice
    				else {
    					// With zero or several relations, the cell shows the cell construct
    					// itself.
    					cellValue.setTooltip(ToolTipManager.instance.createToolTip(cell));
    					//prendo come snice un instanced return quindi il padre (potrebbe anche essere null)
    					ModelComponent cellValueInfo = cellStruct.getParent();
						columnsSubSetStruct.addInstance(currentRow, cellValue, cellValueInfo);
    				}
    			}
    		}
		//faccio l'espansione delle reference
    		for(AbstractReference refColumnSubSet:columnSubSet.getAbstractReferences()){


    			if(refColumnSubSet.getType()!=Reference.ReferenceType.DESCRIPTION){


    			ModelComponent refColumnsSubSetStruct = structureNodes.get(refColumnSubSet);

    			
    			if(refColumnsSubSetStruct!=null && refColumnsSubSetStruct.isLeaf()){
    				for(AbstractReference ref:refColumnSubSet.getChildrensBelongingTo(ownersAllowed)){
    					
    					ModelComponent refStruct = instanceNodes.get(ref);
    					// The row for a reference cell is the root of the reference instance node,
    					// which was nested under its owning instance.
    					ModelComponent refCurrentRow = refStruct.calculateRoot();
    					ModelComponent refCellValue;
    					
    					// With a target, the cell text is the target's `toString` and its tooltip
    					// previews the target row's childless constructs. With no target, the text
    					// is empty and the tooltip says "null target".
    					if(ref.getTarget()!=null){
    						refCellValue = new ModelComponent(ref.getTarget().toString());
    						ModelComponent rowReferenced = instanceNodes.get(ref.getTarget());
    						Vector<AbstractConstruct>preview = new Vector<AbstractConstruct>();
    						for(ModelComponent child:rowReferenced.getChildrens()){
    							Object info = child.getInfo();
        						if(info instanceof AbstractConstruct){
				    	    		AbstractConstruct c = (AbstractConstruct)child.getInfo();
				    	    		if(c.getChildrens().isEmpty())preview.add(c);
        						}
    						}
    						
    						refCellValue.setTooltip(ToolTipManager.instance.createToolTip(ref.getTarget(),preview));

    					}
    					else {
    						refCellValue = new ModelComponent("");
    						refCellValue.setTooltip(new HtmlString("null target"));

    					}
    					//prendo come snice un instanced return quindi il padre (potrebbe anche essere null)
    					ModelComponent refCellValueInfo = refStruct.getParent();
    					
						refColumnsSubSetStruct.addInstance(refCurrentRow, refCellValue, refCellValueInfo);
    				}
    				

    			}
    		}
    		}
    	}
   	
    	return modelGraph;
	}

}
