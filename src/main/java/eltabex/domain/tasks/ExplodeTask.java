package eltabex.domain.tasks;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Matrix4d;

import lombok.SneakyThrows;

import eltabex.PyroMod;
import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.GenericGeomSrc;
import eltabex.domain.geom.IHole;
import eltabex.domain.geom.IModelObj;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.ModelComposite;

import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.TransformedGeom;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.geom.IUVPrim;
import thunderheadeng.scene3d.geom.IUVPrimIterator;
import thunderheadeng.scene3d.geom.PropsBuilder;
import thunderheadeng.scene3d.geom.UVBuilder;
import thunderheadeng.util.CompositeTask;

/**
 * A task which explodes one or more model objects into
 * their constituent primitives.
 * 
 */
public class ExplodeTask extends CompositeTask<PyroMod> {
	
	/**
	 * Used for holes: for them only geometry and colours are split across the pieces.
	 */
	private static class EmptyDecorator<T extends FDSObject> implements Decorator<T> {
		@Override
		public void begin(T source) {
			// Nothing needs to be prepared here.
		}

		@Override
		public void decorateNext(T newObj) {
			// Nothing is changing here.
		}
	}
	
	/**
	 * Stateful. begin resets the cursors, and each decorateNext consumes the next numPrims
	 * surfaces and UV entries. Pieces must therefore be decorated in the order the geometry was
	 * exploded.
	 */
	private static class ObstDecorator implements Decorator<IObstruction> {
		private Surface[] d_surfs;
		private int d_surfIx;
		private IUVPrimIterator d_uvit;
		
		@Override
		public void begin(IObstruction source) {
			d_surfs = source.getSurfaces();
			d_surfIx = 0;
			d_uvit = source.getTexMapper().iterator(0);
		}

		@Override
		public void decorateNext(IObstruction newObj) {
			// Find our corresponding surfaces and use them.
			int numPrims = newObj.getGeom().getNumPrims(1);
			// A one-element surface array is applied whole to every piece, via subArray.
			Surface[] surfs = GeomUtil.optimize(subArray(d_surfs,d_surfIx,numPrims));
			d_surfIx += numPrims;
							
			// Update the object.
			newObj.setSurfaces(surfs);
			
			// Fill in the texture mapping.
			UVBuilder uvb = new UVBuilder();
			for( int i = 0; i < numPrims; ++i ) {
				uvb.add((IUVPrim)d_uvit.next());
			}
			newObj.setTexMapper(uvb.finish());
		}		
	}
		
	private static interface Decorator<T extends FDSObject> {
		/**
		 * Prepare for adding to a new object.
		 *
		 */
		public void begin(T source);
		
		/**
		 * Take the next portion of the source's properties
		 * and apply it to the new object.
		 */
		public void decorateNext(T newObj);
	}
	
	/**
	 * Create a new ExplodeTask for exploding the given objs.
	 */
	@SuppressWarnings("unchecked") // for cast to <IObstruction>
	public ExplodeTask(PyroMod domain, Collection<? extends IModelObj> objs) {
		super(domain);
		
		// We store our objects to destroy and our new groups and their
		// contents separately.
		List<IModelObj> dobjs = new ArrayList<IModelObj>();
		List<IPyroObject> aobjs = new ArrayList<IPyroObject>();
		
		// The decorators are constructed once and shared.
		ObstDecorator obstDeco = new ObstDecorator();
		EmptyDecorator<IHole> holeDeco = new EmptyDecorator<IHole>();
		
		for( IModelObj src : objs ) {
			// Now explode our obj into our various pieces.
			List<IGeom> apolys = explodeGeom(src);
			// Objects whose geometry cannot be exploded are skipped entirely: they are neither
			// removed nor replaced.
			if( apolys == null ) continue;
					
			// Some type-specific extra processing may be necessary.
			List<? extends IPyroObject> contentsGroup;
			if( src instanceof IObstruction ) {
				contentsGroup = explodeFDSObject((IObstruction)src,apolys,obstDeco);
			}
			else if( src instanceof IHole ) {
				contentsGroup = explodeFDSObject((IHole)src,apolys,holeDeco);
			}
			else if( src instanceof GenericGeomSrc ) {
				contentsGroup = explode((GenericGeomSrc)src,apolys);
			}
			else {
				// Other types give an empty list, so they are replaced by an empty group named
				// after the source.
				contentsGroup = Collections.emptyList();
			}
			
			// Make a new group and put these items inside it.
			IPyroObject groupobj;		
			// A single piece replaces the source directly instead of being wrapped in a one-member
			// group.
			if( contentsGroup.size() == 1 ) {
				groupobj = (IPyroObject)contentsGroup.get(0);
			}
			else {
				ModelComposite group = new ModelComposite(src.getName());
				group.addAll(contentsGroup);
				groupobj = group;
			}
			
			dobjs.add((IModelObj)src);
			aobjs.add(groupobj);
		}
		
		// If nothing was exploded, no subtask is added and running this task does nothing.
		if( !aobjs.isEmpty() ) {
			// Select the new objects, then replace the originals with them.
			SelectTask selectTask = new SelectTask(domain, aobjs);	
			selectTask.addTask(Tasks.replace(dobjs, aobjs, true));
			
			addTask(selectTask);
		}
	}
	
	/**
	 * Explode a GenericGeomSrc-type object into its primitives
	 * and return them as a list.
	 */
	private static List<GenericGeomSrc> explode(GenericGeomSrc src, List<IGeom> apolys) {
		IPropsSrc displayProps = src.getDisplayProps();
		List<GenericGeomSrc> contentsGroup = new ArrayList<>(apolys.size());
		// Pieces take consecutive slices of the display props. For example, pieces of 2 and 3
		// prims take [0,2) and [2,5).
		int ipolyix = 0;
		for( IGeom geom : apolys ) {
			// Slice up the relevant portion of the original display properties.
			int numPrims = geom.getNumPrims(7);
			PropsBuilder propBuilder = new PropsBuilder();
			propBuilder.add(displayProps.subset(ipolyix, numPrims), numPrims);
			IPropsSrc geomDispProps = propBuilder.finalizeProps();
			
			// Each piece is a clone of the source, so it keeps the source's other settings.
			GenericGeomSrc ne = (GenericGeomSrc)src.clone();
			ne.setGeom(geom, true);
			ne.setDisplayProps(geomDispProps);
			contentsGroup.add(ne);
			
			ipolyix += numPrims;
		}
		return contentsGroup;
	}
		
	@SneakyThrows
	@SuppressWarnings("unchecked")
	private static <T extends FDSObject> List<T> explodeFDSObject(T src, List<IGeom> apolys, Decorator<T> deco) {
		Color[] cols = src.getColors();
		// Colours are sliced in the same consecutive way as prims.
		int icolIx = 0;
		deco.begin(src);
		
		List<T> contentsGroup = new ArrayList<T>(apolys.size());
		for( IGeom geom : apolys ) {
			// Slice up the relevant portion of the original colour array.
			int numPrims = geom.getNumPrims(7);
			Color[] ncols = GeomUtil.optimize(subArray(cols, icolIx, numPrims));
			icolIx += numPrims;
			
			T ne = (T)src.clone();
			ne.setGeom(geom, true);
			ne.setColors(ncols);
			deco.decorateNext(ne);
			contentsGroup.add(ne);
		}
		return contentsGroup;
	}
	
	/**
	 * Explodes the geometry of the object and returns a list of the
	 * individual Geoms it is made of. Will return null if it's
	 * inappropriate to explode the geometry.
	 */
	private static List<IGeom> explodeGeom(IPyroGeomSrc ngsrc) {
		IGeom ageom = ngsrc.getGeom();

		// Collapse any nested transforms into one.
		Matrix4d tx = null;
		// Nested transforms collapse into one matrix. It is reapplied to each piece after
		// exploding, so the pieces stay where the source was.
		if( ageom instanceof TransformedGeom ) {
			TransformedGeom txgeom = TransformedGeom.collapse((TransformedGeom)ageom);
			tx = txgeom.xform;
			ageom = txgeom.geom;
		}

		// Only a GeomGroup reporting canExplode is split; anything else gives null.
		if( (ageom instanceof GeomGroup) && ageom.canExplode() ) {
			List<IGeom> apolys = new ArrayList<IGeom>();
			ageom.explode(apolys);
			// Fix the transform again.
			if( tx != null ) {
				for( int i = 0; i < apolys.size(); ++i ) {
					apolys.set(i, apolys.get(i).transform(tx, IGeom.XformOp.RETAINED));
				}
			}
			return apolys;
		}
		else {
			return null;
		}
	}
	
	private static <T> T[] subArray(T[] array, int start, int count) {
		// A one-element array stands for a value shared by all prims and is returned as is.
		// Otherwise [start, start+count) is copied; for example, start 2 and count 3 give indices
		// 2 to 4.
		return array.length == 1 ? array : Arrays.copyOfRange(array, start, start + count);
	}
}
