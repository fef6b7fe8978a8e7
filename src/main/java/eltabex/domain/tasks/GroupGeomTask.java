/*
 * Replaces a set of model objects with one merged object. Generic geometry sources become one
 * generic source; otherwise the FDS objects become a single obstruction or hole. The constructor
 * builds the merged object at once. It then queues a select task that deletes the originals and
 * inserts the merged object under their common parent composite, at the position of the earliest
 * member that holds any of them. The per-primitive colors, surfaces and texture coordinates are
 * appended in the same order as the geometries are grouped, so each attribute stays with its
 * primitive.
 */
package eltabex.domain.tasks;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Hierarchy;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.GenericGeomSrc;
import eltabex.domain.geom.Hole;
import eltabex.domain.geom.IHole;
import eltabex.domain.geom.IModelObj;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.geom.TexCoordGenerator;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.IUVPrim;
import thunderheadeng.scene3d.geom.IUVPrimIterator;
import thunderheadeng.scene3d.geom.PropsBuilder;
import thunderheadeng.scene3d.geom.UVBuilder;
import thunderheadeng.scene3d.geom.UVUniform;
import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Pair;
import thunderheadeng.util.theUtil;

public class GroupGeomTask extends CompositeTask<PyroMod> {
	/**
	 * GENERIC merges only the GenericGeomSrc inputs and the other two merge only the FDSObject
	 * inputs. Objects of other classes are left out of the merge but are still passed to the
	 * queued delete.
	 */
	public enum ConvertType {
		HOLE, OBSTRUCTION, GENERIC
	}

	public GroupGeomTask(final PyroMod mediator,
			final Collection<? extends IModelObj> objs,
			final ConvertType convertType) {
		super(mediator);
		// Convert all of the objects into one resultant object
		IPyroObject splatGeom;
		if (convertType == ConvertType.GENERIC)
			splatGeom = merge(theUtil.filter(objs, GenericGeomSrc.class));
		else
			splatGeom = merge(theUtil.filter(objs, FDSObject.class), convertType);
		final Pair<ModelComposite, Integer> info = getInsertInfo(objs);
		final SelectTask select = new SelectTask(mediator, splatGeom);
		// The delete is queued before the insert under the same select task.
		select.addTask(Tasks.delete(objs));
		select.addTask(new InsertTask<>((Composite) info.v1, info.v2, splatGeom));
		addTask(select);
	}

	/**
	 * Each object is walked up through its parents to the member of the common parent that holds
	 * it, and the smallest such member index is used. For example, with members [A, B, C] and
	 * objects inside C and B, the indices 2 and 1 give 1. Every deleted direct member sits at or
	 * after that index, so the index still points to the same place after the delete.
	 */
	private static Pair<ModelComposite, Integer> getInsertInfo(
			final Collection<? extends IModelObj> objs) {
		final IPyroObject commonParent = Hierarchy.getCommonParent(objs);
		assert commonParent instanceof ModelComposite;
		final ModelComposite commonMC = (ModelComposite) commonParent;

		// Build an index of all of the items onto a hash
		final Map<IPyroObject, Integer> itemIndices = new IdentityHashMap<IPyroObject, Integer>();
		int ix = 0;
		for (IPyroObject obj : commonMC.getMembers())
			itemIndices.put(obj, ix++);

		// Now calculate the index that objects in the final geom group will
		// be inserted into
		int finalInsertion = commonMC.getMembers().size();
		for (IPyroObject obj : objs) {
			IPyroObject cursor = obj.getParent();
			while (cursor != null && cursor != commonMC) {
				obj = cursor;
				cursor = obj.getParent();
			}
			assert cursor == commonMC;
			assert itemIndices.containsKey(obj);

			final int index = itemIndices.get(obj);
			if (index < finalInsertion)
				finalInsertion = index;
		}
		return new Pair<ModelComposite, Integer>(commonMC, finalInsertion);
	}

	private PyroMod getDomain() {
		// The domain is the first one passed to the super constructor.
		return getDomains().iterator().next();
	}

	private GenericGeomSrc merge(final Collection<? extends GenericGeomSrc> objs) {
		final PropsBuilder pb = new PropsBuilder();
		final UVBuilder ub = new UVBuilder();
		final List<IGeom> geoms = new ArrayList<IGeom>();

		for (GenericGeomSrc gg : objs) {
			final IGeom geom = gg.getGeom();

			final int numTris = geom.getNumPrims(7);
			// The display props and texture mapper are added with this geometry's primitive count,
			// so in the grouped result they cover exactly its primitives.
			pb.add(gg.getDisplayProps(), numTris);
			ub.add(gg.getTextureMapper(), numTris);
			geoms.add(geom);
		}

		// The merged source takes the first input's name, so an empty input fails here.
		return new GenericGeomSrc(objs.iterator().next().getName(), GeomUtil.group(geoms), ub.finish(), pb.finalizeProps());
	}

	private FDSObject merge(final Collection<? extends FDSObject> toMerge, final ConvertType convType) {
		// Inputs that are not obstructions get this inert surface on every triangle.
		final Surface defSurf = getDomain().getSurfaceMgr().get(PredefSurf.INERT);

		final List<Surface> surfaces = new ArrayList<Surface>(toMerge.size());
		final List<Color> colors = new ArrayList<Color>(toMerge.size());
		final List<IGeom> geoms = new ArrayList<IGeom>(toMerge.size());
		final UVBuilder ub = new UVBuilder();
		// One shared generator, anchored at the origin, supplies the texture coordinates for every
		// triangle of the non-obstruction inputs.
		final TexCoordGenerator tcg = new TexCoordGenerator(GeomConstants.PNT3D_ORIGIN);

		for (FDSObject obj : toMerge) {
			final IGeom g = obj.getGeom();
			final Surface[] setSurfs;
			final int triCount = g.getNumPrims(1);
			// The object's colors are expanded to one per primitive, so a single color is repeated
			// across all of them.
			final Color[] setColors = flatten(Color.class, obj.getColors(), obj.getGeom().getNumPrims(7));

			if (obj instanceof IObstruction) {
				final IObstruction baseObst = (IObstruction) obj;

				setSurfs = flatten(Surface.class, baseObst.getSurfaces(), triCount);
				IUVObj texMapper = baseObst.getTexMapper();
				if (texMapper == null) {
					// If there isn't a tex mapper then just use the object tcg
					final TexCoordGenerator objectTCG = new TexCoordGenerator(g, baseObst.getTextureOrigin());
					texMapper = new UVUniform(objectTCG);
				}
				// One UV primitive is taken for each triangle, keeping the UV builder in step with
				// the surface list.
				final IUVPrimIterator iter = texMapper.iterator(0);
				for (int i = 0; i < triCount; ++i)
					ub.add((IUVPrim) iter.next());
			}
			else {
				setSurfs = new Surface[triCount];
				for (int i = 0; i < setSurfs.length; ++i) {
					setSurfs[i] = defSurf;
					ub.add(tcg);
				}
			}

			surfaces.addAll(Arrays.asList(setSurfs));
			colors.addAll(Arrays.asList(setColors));
			geoms.add(obj.getGeom());
		}

		final Color[] cArr = eltabex.domain.GeomUtil.optimize(colors.toArray(new Color[colors.size()]));
		final Surface[] sArr = eltabex.domain.GeomUtil.optimize(surfaces.toArray(new Surface[surfaces.size()]));

		final IUVObj uvObj = ub.finish();
		final IGeom resultantGeom = new GeomGroup(geoms);

		if (convType == ConvertType.OBSTRUCTION)
			return convertToObst(toMerge, resultantGeom, cArr, sArr, uvObj);
		return convertToHole(toMerge, resultantGeom, cArr);
	}

	/**
	 * Cloning the first obstruction among the inputs keeps its other properties and replaces its
	 * geometry, surfaces and texture mapper. With no obstruction in the inputs, a new Obstruction
	 * with a localized name is made. Colors are set in both cases.
	 */
	private static IObstruction convertToObst(final Collection<? extends FDSObject> toMerge,
			final IGeom geom, final Color[] colors, final Surface[] surfaces, final IUVObj uvObj) {
		IObstruction retval;
		final Collection<IObstruction> obsts = theUtil.filter(toMerge, IObstruction.class);
		if (!obsts.isEmpty()) {
			try {
				retval = (IObstruction) obsts.iterator().next().clone();
				retval.setGeom(geom, true);
				retval.setSurfaces(surfaces);
				retval.setTexMapper(uvObj);
			}
			catch (CloneNotSupportedException e) {
				// The rethrow helper lets the checked clone exception pass without a throws
				// clause, and writing throw satisfies the compiler that the branch ends.
				throw rethrow(e);
			}
		}
		else
			retval = new Obstruction(Intl.intl("Obstruction"), geom, surfaces, uvObj);
		retval.setColors(colors);

		return retval;
	}

	/**
	 * Surfaces and texture coordinates are not used for a hole, only geometry and colors; an
	 * existing hole among the inputs is cloned to keep its other properties.
	 */
	private static IHole convertToHole(final Collection<? extends FDSObject> toMerge,
			final IGeom geom, final Color[] colors) {
		IHole retval;
		final Collection<IHole> sources = theUtil.filter(toMerge, IHole.class);
		if (sources.isEmpty()) {
			retval = new Hole(Intl.intl("Hole"), geom);
			retval.setColors(colors);
			return retval;
		}

		try {
			retval = (IHole) sources.iterator().next().clone();
			retval.setGeom(geom, true);
			retval.setColors(colors);
			return retval;
		}
		catch (CloneNotSupportedException e) {
			throw rethrow(e);
		}
	}

	/**
	 * For example, a one-element array with mult 4 becomes four references to the same element.
	 * Otherwise the data must already hold mult entries (asserted) and the same array is returned,
	 * not copied.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T[] flatten(final Class<T> clazz, final T[] data, final int mult) {
		if (data.length == 1 && mult != 1) {
			final T[] retval = (T[]) Array.newInstance(clazz, mult);
			for (int i = 0; i < retval.length; ++i)
				retval[i] = data[0];
			return retval;
		}
		assert data.length == mult;
		return data;
	}

	/**
	 * At each call site T is inferred as RuntimeException, so the unchecked cast lets any
	 * Throwable, checked ones included, be thrown without being declared. The RuntimeException
	 * return type exists only so callers can write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		throw (T) t;
	}
}
