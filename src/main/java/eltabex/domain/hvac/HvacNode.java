/*
 * A node of the HVAC network. It stores its type, an optional vent and filter, two terminal loss
 * values and a location, all as properties. A VENT node takes its position from the center of its
 * vent's bounds, while other nodes use XYZ. The point geometry used for display and editing
 * follows that same rule. The vent and filter are recorded as dependencies, so replacing or
 * deleting either one updates the node, and a vent change triggers a geometry refresh.
 * getFinalNodeType resolves AUTO from the duct count, and getOpenDuctCount limits how many ducts
 * may still attach, based on the type and on whether a filter is set.
 */
package eltabex.domain.hvac;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.geom.Vent;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.geom.Geometry;
import eltabex.treeview.TVEntryPoint;
import eltabex.util.Util;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Task;

/**
 * HVAC node; may be attached to a vent and may carry a filter.
 */
public class HvacNode extends AHvacGeomComponent {
	private static final long serialVersionUID = 1414663300556603303L;

	public static final String OPT_NODETYPE = "OPT_NODETYPE";

	/**
	 * A single display style shared by every node's point, built once.
	 */
	private static final IPrimProps s_primProps =
			new IPrimProps.Vertex(new Color(0xFF7F00), 15);

	static {
		// Runs once at class load and registers Vent with TVEntryPoint, since nodes reference
		// vents through VENT_ID.
		TVEntryPoint.registerReferencedUpdateTypes(Vent.class);
	}
	
	public static enum NodeType {
		/**
		 * terminal is true only for AMBIENT and VENT.
		 */
		AUTO(false), INTERNAL(false), AMBIENT(true), VENT(true);

		public final boolean terminal;

		NodeType(boolean terminal) {
			this.terminal = terminal;
		}
	}

    public HvacNode(String name) {
        super(name);
    	
        setDefaults(this);
    }

    @Override
    public HvacNode clone() {
    	HvacNode node = (HvacNode) super.clone();
    	return node;
    }
    
    private void readObject(ObjectInputStream in) 
    		throws IOException, ClassNotFoundException {
    	// For serialized nodes stored without XYZ, the default fields are read first and then the
    	// origin is filled in. Without this, getLocation on a non-vent node would dereference a
    	// null point.
    	in.defaultReadObject();
    	
    	// backward-compat; case where location not stored yet ...
    	if (getProp("XYZ") == null)
    		setProp("XYZ", new UnitPoint3D(0.0, 0.0, 0.0, SI.METER));
    }
    
    public static void setDefaults(HvacComponent n) {
        n.setProp("TYPE_ID", "NODE"); //$NON-NLS-1$ //$NON-NLS-2$

    	// node type:
    	n.setProp(OPT_NODETYPE, NodeType.AUTO);

    	// FILTER_ID and VENT_ID start null, so getFilter and getVent return null until set.
    	n.setProp("FILTER_ID", null);
        // Index 0 holds the inbound loss and index 1 the outbound loss, the order setTerminalLoss
        // writes.
        n.setProp("LOSS", Arrays.asList(new UnitDouble(0.0, Unit.ONE), new UnitDouble(0.0, Unit.ONE))); //$NON-NLS-1$
        n.setProp("VENT_ID", null); //$NON-NLS-1$

    	n.setProp("XYZ", new UnitPoint3D(0.0, 0.0, 0.0, SI.METER));
    }

    @Override
    public void takeDepSnapshot(DepList list) {
        addDep(list, "VENT_ID"); //$NON-NLS-1$
        addDep(list, "FILTER_ID");
    }

    @Override
    public Object getProp(String id) {
    	// Nodes never hold DUCT_ID. Both accessors assert against it when assertions are enabled.
    	assert !id.equals("DUCT_ID");
    	return super.getProp(id);
    }
    
    @Override
    public void setProp(String id, Object val) {
    	assert !id.equals("DUCT_ID");
    	super.setProp(id, val);
    }

    //---------------------------------------------------------------------------

    public void setVent(Vent vent) {
    	assert vent != null;
    	// The vent and the VENT type are set inside one paused block. Observers are never notified
    	// between the two writes.
    	pauseUpdates();
    	setProp("VENT_ID", vent);
    	setProp(OPT_NODETYPE, NodeType.VENT);
    	resumeUpdates();
    }
    
    public Vent getVent() {
    	return (Vent) getProp("VENT_ID");
    }
    
    //---------------------------------------------------------------------------

    /**
     * Return the two terminal loss values.
     */
    public List<UnitDouble> getTerminalLoss() {
        // The list comes from Arrays.asList, so it is fixed-size. Change it with setTerminalLoss.
        return (List<UnitDouble>) getProp("LOSS");
    }

    /**
     * Set the two terminal loss values.
     */
    public void setTerminalLoss(UnitDouble inbound, UnitDouble outbound) {
        setProp("LOSS", Arrays.asList(inbound, outbound));
    }
    
    // node type:
    
    
    
    public void setNodeType(NodeType t) {
    	// VENT can only be entered through setVent, which supplies a vent. Clearing VENT_ID here
    	// keeps every non-VENT node free of a vent reference.
    	assert t != NodeType.VENT;
    	pauseUpdates();
    	setProp(OPT_NODETYPE, t);
    	setProp("VENT_ID", null);
    	resumeUpdates();
    }
    
    /**
     * Get node type. Note: automatically generated node type may be different!
     */
    public NodeType getNodeType() {
    	return (NodeType) getProp(OPT_NODETYPE);
    }
    
    /**
     * Example: an AUTO node with one duct resolves to AMBIENT. With zero, two or more ducts it
     * resolves to INTERNAL. Any explicit type is returned as is.
     */
    public NodeType getFinalNodeType(int numDucts) {
    	NodeType pt = getNodeType();
    	if (pt != NodeType.AUTO)
    		return pt;
    	
    	if (numDucts == 1)
    		return NodeType.AMBIENT;
    	else
    		return NodeType.INTERNAL;
    }

    public void setFilter(HvacFilter filter) {
    	setProp("FILTER_ID", filter);
    }
    
    public HvacFilter getFilter() {
    	return (HvacFilter) getProp("FILTER_ID");
    }
    
    //---------------------------------------------------------------------------
    // deps
    
    @Override
    public <T extends IPyroObject> void removeInvalidReplacements(T oldPart, Set<T> s) {
    	// Candidate replacements are narrowed to the old part's own class, checked in the order
    	// Vent, HvacFilter, HvacDuct.
    	if (oldPart instanceof Vent)
    		Util.removeAllNotOfType(s, Vent.class);
    	else if (oldPart instanceof HvacFilter)
    		Util.removeAllNotOfType(s, HvacFilter.class);
    	else if (oldPart instanceof HvacDuct)
    		Util.removeAllNotOfType(s, HvacDuct.class);
    }

    @Override
    public Task taskReplaceDep(final IPyroObject oldPart, final IPyroObject newPart) {
        if (oldPart instanceof Vent) {
        	return new AReplaceRefTask<Vent>(oldPart, newPart) {
				@Override
				protected void set(Vent v) {
					// Deleting the vent gives a null replacement. The node becomes AMBIENT instead
					// of staying VENT with no vent, which getLocation could not handle.
					if (v != null)
						setVent(v);
					else
						setNodeType(NodeType.AMBIENT);
				}
			};
        } else if (oldPart instanceof HvacFilter) {
        	return new AReplaceRefTask<HvacFilter>(oldPart, newPart) {
				@Override
				protected void set(HvacFilter f) {
					setFilter(f);
				}
        	};
        } else
        	return super.taskReplaceDep(oldPart, newPart);
    }
    
    /**
     * If the modified dep is a vent, then update our location accordingly.
     */
	@Override
	public Task taskUpdateDep(IPyroObject modDep, Collection<Object> keys) {
		// A VENT node's position comes from the vent's bounds, so any vent change triggers a
		// geometry-changed task.
		if (!(modDep instanceof Vent)) 
        	return super.taskUpdateDep(modDep, keys);
        else
        	return GeomUtil.taskChanged(this);
	}

    //---------------------------------------------------------------------------
    // loc
    
	public Point3d getLocation() {
		// This relies on getVent being non-null for VENT nodes, which setVent and setNodeType
		// maintain.
		if (getNodeType() == NodeType.VENT)
			return getVent().getBounds().getCenter();
		else
			return ((UnitPoint3D)getProp("XYZ")).getPoint3dValue(Geometry.LU);
	}
	
	public void setLocation(Point3d pt) {
		setLocation(new UnitPoint3D(pt, Geometry.LU));
	}
	
	public void setLocation(UnitPoint3D loc) {
			setProp("XYZ", loc);
	}

    //---------------------------------------------------------------------------
    // graphics
    
	@Override
    public DisplayGeom getDisplayGeom(IDisplayProps dprops) {
		IGeom geom = getGeom();
		return new DisplayGeom(geom, s_primProps);
    }

	@Override
	public IGeom getGeom() {
		return new Point(getLocation());
	}

	@Override
	public void setGeom(IGeom geom, boolean user) {
		// VENT nodes ignore geometry edits, since their position follows the vent. Other geometry
		// types are also ignored.
		if (geom instanceof Point && getNodeType() != NodeType.VENT) {
			Point n = (Point) Geometry.finalize(geom, user);
			setLocation(n.loc);
		}
	}

	//---------------------------------------------------------------------------

	/**
	 * Get how many more open ducts can be drawn from this node. Index specifies
	 * index that will be assigned to a drawn duct.
	 */
	public int getOpenDuctCount(int index) {
		// Example: a VENT or AMBIENT node allows 1 at index 0 and 0 at index 1. An AUTO or
		// INTERNAL node with a filter allows 2, 1 and then 0 for indexes 0, 1 and 2. Without a
		// filter it is unlimited.
		switch (getNodeType()) {
		case VENT:
		case AMBIENT:
			return 1-index;
		case AUTO:
		case INTERNAL:
			return getFilter() == null ? Integer.MAX_VALUE : 2-index;
			
		default: return 0;
		}
	}

	/**
	 * Holds a loss value for a pair of ducts.
	 */
	private static class DuctLoss {
		public final HvacDuct duct1, duct2;
		public final UnitDouble loss;

		public DuctLoss(HvacDuct duct1, HvacDuct duct2, UnitDouble loss) {
			this.duct1 = duct1;
			this.duct2 = duct2;
			this.loss = loss;
		}
	}

	
}
