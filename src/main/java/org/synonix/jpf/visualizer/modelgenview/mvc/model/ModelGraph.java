/*
 * Stores a directed graph in which each connection is itself a ModelComponent: addConnection links
 * the source to an edge component, and the edge to the target when one is given. Adjacency lives
 * in components, keyed by ModelComponent equality, which compares info, so components with equal
 * info share one vertex. Only addVertex puts nodes into vertices, the set that getVertices and
 * iteration expose.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelGraph implements Iterable<ModelComponent>, MvcModel {

	private class ModelVertex {
		List<ModelComponent> outVertices = new LinkedList<ModelComponent>();
		ModelComponent model;

		public ModelVertex(ModelComponent model) {
			this.model = model;
		}
	
		@Override
		public String toString() {
			return model.toString() + "V->" + outVertices;
		}
	}

	private Map<ModelComponent, ModelVertex> components = new LinkedHashMap<ModelComponent, ModelVertex>();

	private Set<ModelComponent> vertices = new LinkedHashSet<ModelComponent>();

	private String id;
	private String name;

	
	public ModelGraph(String name, String id) {
		this.name = name;
		this.id = id;
	}

	/**
	 * saveVertex is read only when the vertex is first created; later lookups return the existing
	 * vertex unchanged.
	 */
	private ModelVertex getComponent(ModelComponent model, boolean saveVertex) {
		ModelVertex vertex;
		if (!components.containsKey(model)) {
			vertex = new ModelVertex(model);
			components.put(model, vertex);
			if (saveVertex) {
				vertices.add(model);
			}
		} else {
			vertex = components.get(model);
		}
		return vertex;
	}

	private void addEdge(ModelComponent source, ModelComponent target, boolean saveSource, boolean saveTarget) {
		ModelVertex sourceVertex = getComponent(source, saveSource);
		// Inserting at index 0 keeps each out-list newest first.
		sourceVertex.outVertices.add(0, target);
	}

	public void addConnection(ModelComponent source, ModelComponent target, ModelComponent edge) {
		assert source != null;
		addEdge(source, edge, false, false);
		if(target != null){
			addEdge(edge,target, false, false);
		}
	}

	public void addConnection(ModelComponent source, ModelComponent target, Serializable edgeInfo) {
		// The edge info is wrapped in a new ModelComponent, so it must not already be one.
		assert !(edgeInfo instanceof ModelComponent);
		ModelComponent edge = new ModelComponent(edgeInfo);
		addConnection(source, target, edge);
	}

	public void addVertex(ModelComponent model) {
		getComponent(model, true);
	}

	public Set<ModelComponent> getVertices() {
		return vertices;
	}

	public List<ModelComponent> getOutModelComponent(ModelComponent source) {
		// An unknown source gets an empty vertex registered, and the returned list is the live
		// out-list.
		ModelVertex sourceV = getComponent(source, false);
		return sourceV.outVertices;
	}

	@Override
	public Iterator<ModelComponent> iterator() {
		return getVertices().iterator();
	}

	/**
	 * c leaves every out-list and vertices, but its own components entry and out-edges remain.
	 */
	public void remove(ModelComponent c) {
		for (ModelVertex v : components.values()) {
			v.outVertices.remove(c);
		}
		vertices.remove(c);
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
