/*
 * Pairs the label a tree node shows with the object the node stands for. Four getters sort that
 * object by type, each returning it only when it is an instance of Model, Construct, Property or
 * Reference.
 */
package org.synonix.jpf.defineModel.Tree.ObjectDescription;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;

/**
 * User object of the model tree nodes: holds the label shown in the tree
 * and the model object the node stands for.
 *
 */
public class NodeInfo {
    /**
     * Returned by toString, so it is the text the tree draws; for properties and references
     * TreeContent builds it as "name: type".
     */
    private String name;
    /**
     * May be null, as on the root node, and then all four typed getters return null.
     */
    private Object dataObject; 

    public NodeInfo(String name, Object dataObject) {
        this.name = name;
        this.dataObject = dataObject;
    }

    public String getName() { return name;  }
    public void setName( String name ){ this.name = name; }
    
    public Object getDataObject() { return dataObject;  }
    public void setDataObject(Object nodeInfo) { dataObject = nodeInfo; }

    public String toString() {
        return name;
    }

    public Model getModel() {
    	if(dataObject instanceof Model)
    		return (Model)dataObject;
    	else return null;
    }

    public Construct getConstruct(){
    	if(dataObject instanceof Construct)
    		return (Construct)dataObject;
    	else return null;
    }
    
    public Property getProperty(){
    	if(dataObject instanceof Property)
    		return (Property)dataObject;
    	else return null;
    }
    
    public Reference getReference(){
    	if(dataObject instanceof Reference)
    		return (Reference)dataObject;
    	else return null;
    }
}
