package eltabex.legacy_2006_2.domain.dependencies;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A node of the object graph stored in a 2006 model file: an object, and the nodes of the objects under it. */
public class DependencyTreeNode implements Serializable {
	static final long serialVersionUID = 1L;

	private final Object d_object;
	private final List<DependencyTreeNode> d_children = new ArrayList<DependencyTreeNode>();

	public DependencyTreeNode(Object object) {
		d_object = object;
	}

	/** @return the node's object (null for the root). */
	public Object getObject() {
		return d_object;
	}

	public List<DependencyTreeNode> getChildren() {
		return d_children;
	}

	public DependencyTreeNode add(Object child) {
		DependencyTreeNode n = new DependencyTreeNode(child);
		d_children.add(n);
		return n;
	}
}
