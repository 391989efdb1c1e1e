package org.synonix.jpf.visualizer.modelgenview.mvc.model;

/**
 * Mvc model interface to differentiate the model from the 
 * mvc values.
 *
 */
public interface MvcModel {
	
}
