/*
 * Represents a named statistic on one output quantity over a point, an axis-aligned box, an
 * axis-aligned rectangle or a grid, with a set of integer statistic codes and a visibility flag.
 * getGeom converts the stored geometry into the form used for bounds and picking, and setGeom only
 * accepts shapes that pass isValidGeom. The quantity and any grid are strong dependencies, and
 * replacing either runs through a task that updates this object and fires a change event.
 */
package eltabex.legacy_2012_1.domain.output;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.NamedPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.domain.quantity.QuantityReplacer;
import eltabex.legacy_2012_1.domain.quantity.QuantityUtil;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.BlockGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IDOF;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Point;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IBoxCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

abstract public class AMsrStat extends NamedPyroObject implements IMeasurementStat, IDirectDependent {
	static final long serialVersionUID = 1L;

	private IQuantity d_msr;
	private Set<Integer> d_stats;
	private IGeom d_geom;
	private boolean d_visible;
	
	public abstract IObjectFilter<Quantity> getQuantityFilter();

	public AMsrStat(String name, IQuantity q, Collection<Integer> stats, IGeom d_geom) {
		super(name);
		
		d_msr = q;
		// The statistics are copied, so later changes to the caller's collection do not reach this
		// object.
		d_stats = new HashSet<Integer>(stats);
		// Checked only when assertions are enabled; the field is set either way.
		assert isValidGeom(d_geom);
		this.d_geom = d_geom;		
		
		d_visible = true;
	}
	
	public boolean equals(Object obj) {
		if (obj == this) return true;
		
		if (!(obj instanceof AMsrStat)) return false;
		
		AMsrStat other = (AMsrStat) obj;
		// Name and visibility take no part in equality.
		return d_msr.equals(other.d_msr) && d_stats.equals(other.d_stats) && d_geom.equals(other.d_geom);		
	}
	
	public Object clone() {
		AMsrStat clonable = (AMsrStat) super.clone();
		// Only the statistics set is copied; the quantity and geometry are shared with the clone.
		clonable.d_stats = new HashSet<Integer>(d_stats);
		return clonable;
	}
	
	public void setVisible(boolean d_visible) {
		// Setting the same value again fires no event.
		if (this.d_visible == d_visible) return;
		this.d_visible = d_visible;
		changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
	}
	
	public boolean isVisible() {
		return d_visible;
	}

    public IQuantity getQuantity() { return d_msr; }
        
    public void setStats(Collection<Integer> s) {
		d_stats.clear();
		d_stats.addAll(s);
		changedEvt();
	}
	
	public Set<Integer> getStats() {
		return Collections.unmodifiableSet(d_stats);
	}
	
    public static boolean isValidGeom(IGeom geom) {
        return (geom instanceof Point) ||
               (geom instanceof AABoxGeom) ||
               (geom instanceof AARectangle) ||
               (geom instanceof StatGeom.GridGeom);
    }
    
    public IGeom getGeom() {
    	// Boxes come back as new BlockGeom objects and rectangles as RestrictedRect objects; the
    	// RestrictedRect test stays before the AARectangle one because a RestrictedRect is also an
    	// AARectangle and would otherwise be wrapped again.
    	if (d_geom instanceof BlockGeom) {
    		return d_geom;
    	} else if (d_geom instanceof AABoxGeom) {
    		AABoxGeom box = (AABoxGeom) d_geom;
    		return new BlockGeom(box.min,  box.max, box.swizzle);        
    	} else if (d_geom instanceof RestrictedRect) {
    		return d_geom;
    	} else if (d_geom instanceof AARectangle) {
    		return new RestrictedRect((AARectangle) d_geom);
    	} else {
    		return d_geom;
    	}
    }
    
    public void setGeom(IGeom g, boolean finalPass) {
    	// A shape that fails isValidGeom after finalizing is dropped with no change event, and the
    	// old geometry stays.
    	IGeom geom = Geometry.finalize(g, finalPass);
        if (isValidGeom(geom)) {
            d_geom = geom;
            changedEvt();
        }
    }
    
    public DisplayGeom getDisplayGeom(IDisplayProps props) {
    	// Points are drawn as vertices in an opaque color; every other shape is drawn as faces in
    	// the same color with alpha 0.3.
    	Color line = (d_geom instanceof Point) ? s_pointColor : s_boxColor;
    	
        IPrimProps.AProps pp = (d_geom instanceof Point) ?
            (IPrimProps.AProps) new IPrimProps.Vertex(line, 10.0) :
            (IPrimProps.AProps) new IPrimProps.Face(line, null, true);
        return new DisplayGeom(d_geom, pp);
	}
    
    private static final Color s_boxColor = new Color(0.2f, 0.2f, 1.0f, 0.3f);
    private static final Color s_pointColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);

	public void takeDepSnapshot(DepList dl) {
		QuantityUtil.takeDepSnapshot(dl, DLink.STRONG, d_msr);
        // A grid-based geometry also makes this object depend strongly on that grid.
        if (d_geom instanceof StatGeom.GridGeom) {
            StatGeom.GridGeom gridG = (StatGeom.GridGeom) d_geom;
            dl.add(DLink.STRONG, gridG.grid);
        }
	}
	
	public <T extends IPyroObject> void removeInvalidReplacements(T oldref, Set<T> candidates) {		
		if (QuantityUtil.isQuantityRef(oldref, d_msr)) {
			Util.removeNonNull(candidates);
		}
	}
	
	public Task taskReplaceDep(IPyroObject oldref, IPyroObject ref) {
        if (QuantityUtil.isQuantityRef(oldref, d_msr)) {
            // A quantity may only be replaced by an equal one, as canReplaceQuant below also
            // requires.
            assert oldref.equals(ref);
            QuantityReplacer qr = new QuantReplacer();
            return qr.taskReplaceDep(oldref, ref, d_msr);            
        } else if (oldref instanceof Grid) {
            assert ref != null;
            return new AReplaceRefTask<Grid>(oldref, ref) {
                protected void set(Grid thing) {
                    // The new grid is wrapped in a fresh GridGeom and set as a final pass, so it
                    // goes through the same validity check as any other geometry.
                    setGeom(new StatGeom.GridGeom(thing), true);
                }
            };
        }
		// References of any other kind yield a task that does nothing.
		return EmptyTask.INSTANCE;
	}
	
	protected class QuantReplacer extends QuantityReplacer {
		public QuantReplacer() {
			super(getDomain());
		}
		
		protected boolean canReplaceQuant(IQuantity oldmsr, IQuantity newmsr) {
			return oldmsr.equals(newmsr);
		}

		protected Task taskReplaceQuant(IQuantity oldmsr, final IQuantity newmsr) {				
			assert newmsr != null;
			// The current quantity is passed as the old value, and set both assigns the field and
			// fires the change event.
			return new AReplaceRefTask<IQuantity>(d_msr, newmsr) {
                protected void set(IQuantity msr) {	
                	d_msr = msr;
                	changedEvt();
				}				
			};
		}
	}

	public boolean isMixFracOnly() {
		return d_msr.get().mixFracOnly;
	}

	public AABox getBounds() {
		// Bounds come from the converted geometry returned by getGeom, not from the stored field.
		return getGeom().getBoundingBox(new AABox());
	}

	public void getAll(IBoxCollector collector, IIsectFilter filter) {
		if (filter.acceptPickObject(this)) {
			collector.add(this);
		}
	}

	public void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull bl) {
		// The filter is checked before the geometry test, so rejected objects are never tested.
		if (!filter.acceptPickObject(this)) return;
		if (getGeom().intersectsBox(this, filter, bl)) {
			collector.add(this);
		}
	}

	public void pickPoints(IIsectCollector collector, IIsectFilter filter, 
	                       Point3d a, Point3d b, Vector3d dir, ITest<AABox> contains) 
	{
		if (!filter.acceptPickObject(this)) return;
		getGeom().pickPoints(collector, filter, this, a, b, dir, contains);
	}
	
	/**
	 * Rectangle that reports aligned degrees of freedom; getGeom returns it for a stored
	 * rectangle.
	 */
	private static class RestrictedRect extends AARectangle {
		static final long serialVersionUID = 1L;

		public RestrictedRect(AARectangle base) {
			// Copies the plane, plane value and both corners from the base rectangle.
			super(base.d_plane, base.d_planeVal, base.d_minx, base.d_miny, base.d_maxx, base.d_maxy);
		}
		
		@Override
		public eltabex.domain.output.AMsrStat.RestrictedRect fromLegacy(LegacyDictionary_2012_1 dict) {
			// Converts through the superclass and wraps the result in the eltabex.domain.output
			// counterpart so it stays a restricted rectangle.
			return new eltabex.domain.output.AMsrStat.RestrictedRect(super.fromLegacy(dict));
		}
		
    	public IDOF getDOF() {
    		return IDOF.ALIGNED;
    	}
	}
}
