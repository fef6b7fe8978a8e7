/*
 * Replaces a set of model objects with one merged object. With GENERIC, the merged object is a
 * generic geometry source built from the generic sources among them; otherwise it is an
 * obstruction or hole built from the FDS objects among them. The constructor builds the merged
 * object first and finds where it should go. It then queues one select task whose subtasks delete
 * the originals and insert the merged object at that spot. Surfaces and colors are expanded to one
 * entry per primitive and concatenated in input order, then collapsed back to one entry when all
 * are equal.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import eltabex.Intl;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.Hierarchy;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.PredefSurf;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.domain.geom.GenericGeomSrc;
import eltabex.legacy_2012_1.domain.geom.Hole;
import eltabex.legacy_2012_1.domain.geom.IHole;
import eltabex.legacy_2012_1.domain.geom.IModelObj;
import eltabex.legacy_2012_1.domain.geom.IObstruction;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.geom.Obstruction;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomGroup;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.PropsBuilder;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2012_1.thunderheadeng.util.FilteredCollection;
import eltabex.legacy_2012_1.thunderheadeng.util.Pair;
import eltabex.legacy_2012_1.util.Util;

/**
 * Groups geom into a single GenericGeom or an Obst or Hole.
 */
public class GroupGeomTask extends CompositeTask<PyroMod>
{
	public static enum ConvertType
	{
		HOLE, OBSTRUCTION, GENERIC
	};

	/**
	 * All merging happens here, before any task runs, so a cloning failure surfaces as
	 * CloneNotSupportedException from the constructor and the queued tasks only delete and insert
	 * ready-made objects.
	 */
	public GroupGeomTask(PyroMod med, Collection<? extends IModelObj> objs, ConvertType type) throws CloneNotSupportedException
	{
		super(med);
		
		final IPyroObject newObj;
		
		// The filter drops objects of the wrong kind for the chosen type; HOLE and OBSTRUCTION
		// both take the FDS object path.
		if(type == ConvertType.GENERIC)
			newObj= merge(Util.filter(objs, GenericGeomSrc.class));
		else
			newObj= merge(Util.filter(objs, FDSObject.class), type);
		
		// Computed from the original objects while they are still in the hierarchy, since the
		// delete subtask only runs later.
		final Pair<ModelComposite,Integer> insertionInfo= getInsertInfo(objs);

		// The select task is given the new object and holds the delete and insert as subtasks, in
		// that order.
		final SelectTask selTask= new SelectTask(med, newObj);
		selTask.addTask(Tasks.delete(objs));
		selTask.addTask(new InsertTask<IPyroObject>((Composite)insertionInfo.v1, insertionInfo.v2, newObj));
		addTask(selTask);
	}

	private static Pair<ModelComposite,Integer> getInsertInfo(Collection<? extends IModelObj> objs)
	{
		// Find the common parent, then for each object step up its ancestors
		// until the one that is a direct member of the common parent.
		final IPyroObject commonParent= Hierarchy.getCommonParent(objs);
		assert commonParent instanceof ModelComposite;
		final ModelComposite parent= (ModelComposite)commonParent;
		
		// mark parent's member indices which old objs were in
		final Map<IPyroObject, Integer> indexMap= new IdentityHashMap<IPyroObject, Integer>();
		int ix= 0;
		for(final IPyroObject o : parent.getMembers())
			indexMap.put(o, ix++);
		// Starting at the member count lets the smallest index found win; e.g. members [A, B, C,
		// D] with objects inside C and B give index 1.
		int minParentIndex= parent.getMembers().size();

		for(IPyroObject o : objs)
		{
			IPyroObject p= o.getParent();
			// climb up until parent equals the common parent
			for(; p != null && p != parent; p= o.getParent())
				o= p;
			assert p == parent;
			assert indexMap.containsKey(o);
			// o is now the direct member of the common parent that holds the original object, or
			// the object itself when it is already a direct member.
			int parentIndex= indexMap.get(o);
			if(parentIndex < minParentIndex)
				minParentIndex= parentIndex;
		}

		return new Pair<ModelComposite, Integer>(parent, minParentIndex);
	}

	private PyroMod getDomain()
	{
		return getDomains().iterator().next();
	}

	/**
	 * Merge GenericGeom down to one GenericGeom. Takes the texCoordGen and name
	 * from the first item in the list.
	 */
	private GenericGeomSrc merge(Collection<? extends GenericGeomSrc> gas)
	{
		PropsBuilder pb= new PropsBuilder();
		List<IGeom> geoms= new ArrayList<IGeom>();
		for(GenericGeomSrc src : gas)
		{
			// TODO will have to handle line strips when they occur
			final IGeom geom= src.getGeom();
			// Each source's display props are registered with its primitive count, so the
			// finalized props line up with the grouped geometries in the same order.
			pb.add(src.getDisplayProps(), geom.getNumPrims(7), true);
			geoms.add(geom);
		}
		
		// An empty collection makes next() throw NoSuchElementException.
		return new GenericGeomSrc(gas.iterator().next().getName(), GeomUtil.group(geoms), gas.iterator().next().getTexCoordGen(), pb.finalizeProps());
	}

	/**
	 * Merge FDSObject down to one FDSObject.
	 */
	private FDSObject merge(Collection<? extends FDSObject> objs, ConvertType type) throws CloneNotSupportedException
	{
		// Objects that are not obstructions have no surfaces of their own, so each of their
		// primitives is given the predefined inert surface.
		final Surface inertSurf= getDomain().getSurfaceMgr().get(PredefSurf.INERT.name());

		List<Surface> surfs= new ArrayList<Surface>(objs.size());
		List<Color> colors= new ArrayList<Color>(objs.size());
		List<IGeom> geoms= new ArrayList<IGeom>(objs.size());

		for(FDSObject o : objs)
		{
			// A single color is repeated up to the primitive count; otherwise the color array must
			// already have that length.
			Color[] objColors= flatten(Color.class, o.getColors(), o.getGeom().getNumPrims(7));
			
			Surface[] objSurfs;
			if(o instanceof IObstruction)
				objSurfs= flatten(Surface.class, ((IObstruction)o).getSurfaces(), o.getGeom().getNumPrims(1));
			else
			{
				objSurfs= new Surface[o.getGeom().getNumPrims(1)];
				for(int i=0; i<objSurfs.length; i++)
					objSurfs[i]= inertSurf;
			}
			
			surfs.addAll(Arrays.asList(objSurfs));
			colors.addAll(Arrays.asList(objColors));
			geoms.add(o.getGeom());
		}
		
		Color[] cc= colors.toArray(new Color[colors.size()]);
		Surface[] ss= surfs.toArray(new Surface[surfs.size()]);
		
		// When every entry is equal, the array is shrunk to one element; e.g. six identical colors
		// become a one-color array.
		if(eltabex.legacy_2012_1.domain.GeomUtil.isUniform(cc))
			cc= new Color[] { cc[0] };
		
		if(eltabex.legacy_2012_1.domain.GeomUtil.isUniform(ss))
			ss= new Surface[] { ss[0] };
		
		final IGeom geom= new GeomGroup(geoms);

		// Any type other than OBSTRUCTION yields a hole, and holes take no surfaces.
		return type == ConvertType.OBSTRUCTION ? convertToObst(objs, geom, cc, ss) : convertToHole(objs, geom, cc);
	}

	private static IObstruction convertToObst(Collection<? extends FDSObject> source, IGeom geom, Color[] colors, Surface[] surfs) throws CloneNotSupportedException
	{
		Collection<IObstruction> obsts= new FilteredCollection<IObstruction>(source, IObstruction.class);
		IObstruction res;
		// If any source is an obstruction, the first one is cloned so its other properties carry
		// over, and only its geometry and surfaces are replaced; otherwise a new obstruction with
		// a localized default name is made.
		if(obsts.isEmpty())
			res= new Obstruction(Intl.intl("Obstruction"), geom, surfs);
		else
		{
			res= (IObstruction)obsts.iterator().next().clone();
			res.setGeom(geom, true);
			res.setSurfaces(surfs);
		}
		res.setColors(colors);
		return res;
	}

	private static IHole convertToHole(Collection<? extends FDSObject> source, IGeom geom, Color[] colors) throws CloneNotSupportedException
	{
		Collection<IHole> holes= new FilteredCollection<IHole>(source, IHole.class);
		IHole res;
		// Same pattern as obstructions: clone the first hole among the sources, or build a new one
		// with a localized default name.
		if(holes.isEmpty())
			res= new Hole(Intl.intl("Hole"), geom);
		else
		{
			res= (IHole)holes.iterator().next().clone();
			res.setGeom(geom, true);
		}
		res.setColors(colors);
		return res;
	}

	/**
	 * This fills the destination array with an item from the source array if
	 * destination.length is larger than 1 and source.length is 1.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T[] flatten(Class<T> type, T[] source, int dstSize)
	{
		// A one-element source is copied into a new array of the given type; e.g. one surface and
		// four primitives give four references to that surface. A one-element source with dstSize
		// 1 is returned as is.
		if(source.length == 1 && dstSize != 1)
		{
			final T[] dst= (T[])Array.newInstance(type, dstSize);
			for(int i=0; i<dstSize; i++)
				dst[i]= source[0];
			return dst;
		}
		// Any other source must already match dstSize, and only an assertion checks this.
		assert source.length == dstSize;
		return source;
	}
}
