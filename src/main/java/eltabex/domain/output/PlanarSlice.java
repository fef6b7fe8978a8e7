/*
 * Represents an output slice fixed to an axis-aligned plane, stored as an axis index and a
 * location along that axis. A slice can be built from, or updated with, either a SliceGeom or a
 * general PlanarSurface; for a surface, convert snaps the normal to the nearest axis and recovers
 * the offset. getGeom produces a SliceGeom whose child rectangles are cut from the bounding box of
 * each grid the plane crosses. Editing works on immutable SliceGeom values: the drag handle and
 * transform each return a new SliceGeom, and setGeom reads its plane and location back and fires a
 * change event.
 */
package eltabex.domain.output;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.quantity.IQuantity;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.manip.APlaneHandle;
import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPointOptimizer;
import thunderheadeng.geometry.objs.PlanarSurface;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Slices that lie completely along a constant-X, constant-Y or constant-Z plane.
 */
public class PlanarSlice extends Slice {
    static final long serialVersionUID = 1;
    
    /**
     * Axis indices stored in d_plane; the same values serve as the byte axis code for AARectangle
     * and are compared with Util3D.getClosestAxis results in transform.
     */
    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;
    
    /** 0 = x = const, 1 = y = const, 2 = z = const */
    private int d_plane;
    /**
     * Distance along the axis named by d_plane; it keeps its unit and is converted to Geometry.LU
     * whenever geometry is built.
     */
    private UnitDouble d_location;
    
    public PlanarSlice(int a_plane, UnitDouble a_loc, IQuantity a_q, boolean a_flowVec) {
        super(a_q, a_flowVec);
        
        d_plane = a_plane;
        d_location = a_loc;
    }
    
    public PlanarSlice(SliceGeom a_geom, IQuantity a_q, boolean a_flowVec) {
    	// SliceGeom holds a bare double in Geometry.LU, so the unit is reattached here.
    	this(a_geom.plane, new UnitDouble(a_geom.loc, Geometry.LU), a_q, a_flowVec);
    }
    
    public PlanarSlice(PlanarSurface a_surf, IQuantity a_q, boolean a_flowVec) {
        super(a_q, a_flowVec);
        
        // A general surface is snapped to its nearest axis; convert explains how the offset is
        // obtained.
        Pair<Integer, UnitDouble> pair = convert(a_surf.plane);
        d_plane = pair.v1;
        d_location = pair.v2;
    }
    
    public int getPlane() {
        return d_plane;
    }
    
    public UnitDouble getLocation() {
        return d_location;
    }
    
    public boolean equals(Object a_o) {
        if (a_o == this) {
            return true;
        } else if (a_o instanceof PlanarSlice) {
            PlanarSlice rhs = (PlanarSlice)a_o;
            // Requires the quantity and flow-vector state compared by Slice.equals, plus the same
            // axis and an equal location.
            return super.equals(rhs) &&
                    d_plane == rhs.d_plane &&
                    d_location.equals(rhs.d_location);
        } else {
            return false;
        }
    }

    public AABox getBounds() {
        // Reports unbounded extents on every axis instead of the box of the grid-clipped geometry
        // that Slice.getBounds would give.
        return new AABox(
                Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    //----------------------------------------------------------------------------------//
    // Utility functions for dealing with Plane3d objects
    
    /** Convert a test plane to planar slice-compatible form */
    private static Pair<Integer, UnitDouble> convert(Plane3d a_plane) {
        // Treats the plane as n·p + w = 0, picks the axis nearest the normal, and uses -w as the
        // location when the normal points along that axis's positive direction and w when it
        // points against it. For example, normal (0, 0, -1) with w = 2 gives axis Z and location
        // 2, and normal (0, 0, 1) with w = -2 gives the same result. The offset is exact only for
        // a unit-length normal, and any tilt in the normal is discarded.
        Vector3d n = a_plane.getNormal();
        int axisIndex;
        Vector3d axis;
        switch (Util3D.getClosestAxis(n)) {
        case 0: // closest to x
            axis = GeomConstants.VEC3D_XPOS;
            axisIndex = 0;
            break;
        case 1: // closest to y
            axis = GeomConstants.VEC3D_YPOS;
            axisIndex = 1;
            break;
        default: // closest to z
            axis = GeomConstants.VEC3D_ZPOS;
            axisIndex = 2;
            break;
        }
        
        double d = axis.dot(n) < 0 ? a_plane.w : -a_plane.w;
        return new Pair<Integer, UnitDouble>(axisIndex, new UnitDouble(d, Geometry.LU));
    }

    /** Convert a planar slice object to a Plane3d */
    private static Plane3d convert(int a_plane, double a_d) {
        // Builds the plane with the axis's unit normal and w = -a_d, so the axis coordinate equals
        // a_d; any value other than X or Y becomes Z.
        switch (a_plane) {
        case X:
            return new Plane3d(1, 0, 0, -a_d);
        case Y:
            return new Plane3d(0, 1, 0, -a_d);
        default:
            return new Plane3d(0, 0, 1, -a_d);
        }
    }
    
    public IGeom getGeom() {
    	// A slice not yet attached to a domain falls back to the application's mediator; if both
    	// are null, the geometry has no grids and so no rectangles.
    	PyroMod mediator = (PyroMod)getDomain(); 
        if (mediator == null) {
        	mediator = EltaBex.getApp().getMediator();
        }
    	Collection<? extends Grid> grids;

    	if (mediator != null) {
    		grids =	mediator.getGridManager().flatten();
    	} else {
    		grids = Collections.emptyList();
    	}
    	// The geometry is rebuilt from the current grids on every call, so it reflects grid
    	// changes made since the last call.
    	return new SliceGeom(d_plane, d_location.getValue(Geometry.LU), grids);
    }
    
    public void setGeom(IGeom a_geom, boolean a_autoJoin) {
        // The type checks apply to the result of Geometry.finalize; any other geometry type is
        // ignored and fires no change event.
        IGeom g = Geometry.finalize(a_geom, a_autoJoin);
        if (g instanceof SliceGeom) {
        	SliceGeom slice = (SliceGeom)g;
            d_plane = slice.plane;
            d_location = new UnitDouble(slice.loc, Geometry.LU);
            changedEvt();
        } else if (g instanceof PlanarSurface) {
            Pair<Integer, UnitDouble> pair = 
                    convert(((PlanarSurface)g).plane);
            d_plane = pair.v1;
            d_location = pair.v2;
            changedEvt();
        }
    }

    /** Geometry entity employed for geometry manipulation */
    public static class SliceGeom extends GeomGroup {
    	/**
    	 * Axis index, compared against X, Y and Z.
    	 */
    	public final int plane;
    	/**
    	 * Location along that axis, in Geometry.LU.
    	 */
    	public final double loc;
    	
    	/** Grids the slice quads are built from */
        public final Collection<? extends Grid> grids;
        
    	public SliceGeom(int a_plane, double a_loc, 
    					 Collection<? extends Grid> a_grids) 
    	{
    		// The public constructor always computes the child rectangles from the grids; the
    		// private one accepts children that already exist, as optimize needs.
    		this(getQuads(a_plane, a_loc, a_grids), a_plane, a_loc, a_grids);
    	}
    	
    	private SliceGeom(List<? extends IGeom> a_quads, int a_plane, double a_loc,
    					  Collection<? extends Grid> a_grids) 
    	{
    		super(a_quads);
    		plane = a_plane;
    		loc = a_loc;
    		grids = a_grids;
    	}
    	
    	/**
    	 * Makes one rectangle for each grid whose bounding box reaches the plane, spanning that
    	 * box's extent on the other two axes. Both faces count as inside: with plane Z at 3.0, a
    	 * box from z 0 to 3 is included because 3.0 <= 3.0, while a box from 3.5 to 5 is skipped.
    	 * An empty grid collection, or an axis other than X, Y or Z, yields an empty list.
    	 */
    	private static List<AARectangle> getQuads(int a_plane, 
    								   double a_loc,
    								   Collection<? extends Grid> a_grids)
    	{
    		List<AARectangle> quads = new ArrayList<AARectangle>();
    		for (Grid grid : a_grids) {
    			AABox bb = grid.getGeom().getBoundingBox(new AABox());
    			
    			switch (a_plane) {
    			case X:	// X const
    				if (bb.getMinX() <= a_loc && a_loc <= bb.getMaxX()) {
    					AARectangle g = 
    						new AARectangle((byte) X, a_loc, 
    										bb.getMinY(), bb.getMinZ(),
    										bb.getMaxY(), bb.getMaxZ());
    					quads.add(g);
    				}
    				break;
    			case Y: // Y const
    				if (bb.getMinY() <= a_loc && a_loc <= bb.getMaxY()) {
    					AARectangle g = 
    						new AARectangle((byte) Y, a_loc, 
    										bb.getMinX(), bb.getMinZ(),
    										bb.getMaxX(), bb.getMaxZ());
    					quads.add(g);
    				}
    				break;
    			case Z: // Z const
    				if (bb.getMinZ() <= a_loc && a_loc <= bb.getMaxZ()) {
    					AARectangle g = 
    						new AARectangle((byte) Z, a_loc, 
    								        bb.getMinX(), bb.getMinY(),
    								        bb.getMaxX(), bb.getMaxY());
                   	    quads.add(g);
    				}
    				break;
    			}
    		}
    		
    		return quads;
    	}
    	
        public GeomGroup optimize(IPointOptimizer a_po)
        {
            // If the parent returns the group itself, nothing changed. Otherwise the optimized
            // children are wrapped again, so the result keeps plane, location and grids instead of
            // becoming a plain GeomGroup.
            GeomGroup g2 = super.optimize(a_po);
            return g2 == this ? this : 
                             new SliceGeom(g2.children, plane, loc, grids);
        }
        
        public IDOF getDOF() {
        	return IDOF.ALIGNED;
        }
        
        public IGeom transform(Matrix4d a_m, XformOp a_op) {
        	// Turns the slice into a plane, transforms it, and snaps it back to the nearest axis.
        	// The new location is that axis's component of -n*w, which is the plane's point
        	// nearest the origin when n has unit length. For example, a transformed plane (0, 1,
        	// 0, -4) becomes axis Y at location 4. The same grids are kept, and the rectangles are
        	// recomputed against them.
        	Plane3d plane1;
        	switch (plane) {
        	case X:
        		plane1 = new Plane3d(1, 0, 0, -loc);
        		break;
        	case Y:
        		plane1 = new Plane3d(0, 1, 0, -loc);
        		break;
        	case Z:
        		plane1 = new Plane3d(0, 0, 1, -loc);
        		break;
        	default:
        		plane1 = null;
        		break;
        	}
        	
        	Plane3d plane2 = plane1.transformBy(a_m);
        	
        	Point3d p = new Point3d(-plane2.x * plane2.w, 
        							-plane2.y * plane2.w,
        							-plane2.z * plane2.w);
        	
        	switch (Util3D.getClosestAxis(plane2.getNormal())) {
        	case X:	return new SliceGeom(X, p.x, grids);
        	case Y: return new SliceGeom(Y, p.y, grids);
        	case Z: return new SliceGeom(Z, p.z, grids);
        	default: return this;	// Shouldn't happen
        	}
        }

        public Collection<? extends IHandle> generateManipHandles() {
        	// Each slice geometry gets a single plane-drag handle.
        	return Arrays.asList(new Handle(this));
        }

        /**
         * Drag handle that moves a slice along its own axis: getPlaneNormal supplies that axis's
         * positive unit vector, and modify offsets the location by the given distance.
         */
        private static class Handle extends APlaneHandle<SliceGeom> {
            public Handle(SliceGeom geom) {
                super(geom);
            }
            
            public boolean equals(Object a_o) {
            	// Equal only to another Handle that the base class also considers equal.
            	return super.equals(a_o) &&	a_o instanceof Handle;
            }
            
            public IGeom getGeom() {
                return (IGeom)getManipGeom();
            }
            
            protected Vector3d getPlaneNormal(SliceGeom a_objData) {
                Vector3d useNormal = null;
                // A plane value outside X, Y and Z leaves the normal null.
                switch (a_objData.plane) {
                case X: useNormal = GeomConstants.VEC3D_XPOS; break;
                case Y: useNormal = GeomConstants.VEC3D_YPOS; break;
                case Z: useNormal = GeomConstants.VEC3D_ZPOS; break;
                }
                return useNormal;
            }
            
            protected SliceGeom modify(SliceGeom a_objData, double a_d)
            {
            	// Returns a new geometry because SliceGeom's fields are final; for example, loc
            	// 2.0 moved by 0.5 gives 2.5, and the rectangles are rebuilt for that location.
            	return new SliceGeom(a_objData.plane, 
            						 a_objData.loc + a_d, 
            						 a_objData.grids);
            }
        }   
    }
}
