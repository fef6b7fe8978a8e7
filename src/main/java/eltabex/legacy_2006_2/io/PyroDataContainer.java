package eltabex.legacy_2006_2.io;

import java.io.Serializable;

import eltabex.legacy_2006_2.domain.dependencies.DependencyTreeNode;

/**
 * A serializable container for data used by the project.
 */

public class PyroDataContainer implements Serializable {

    /** Prevents warnings about implementing serializable. */
    static final long serialVersionUID = 1L;

    /** The root node of this data container's object graph. */
    private final DependencyTreeNode d_objectGraph;


    /**
     * Constructs a <code>PyroDataContainer</code>.
     *
     * @param   objectGraph the root of this container's object graph
     */
    public PyroDataContainer(DependencyTreeNode objectGraph) {

        // The graph is stored as given. isEmpty needs it to be non-null.
        d_objectGraph = objectGraph;
    }


    /**
     * Reports the object graph held by this container
     *
     * @return  a reference for the entirety of this container's object graph
     */
    public DependencyTreeNode getObjectGraph() {
        return d_objectGraph;
    }


    /**
     * Tests whether this instance holds no data
     *
     * @return  <code>true</code> if this data container is empty;
     *  <code>false</code> if this container holds any data
     */
    public boolean isEmpty() {
        // Empty means the root has no children. The root node itself does not count as data.
        return d_objectGraph.getChildren().isEmpty();
    }
}
