package eltabex.io.fds.v6.renderers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.rasterization.FDSObjectRasterization;
import eltabex.domain.rasterization.FaceProps;
import eltabex.domain.rasterization.IFDSObjProps;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPolygon;
import thunderheadeng.geometry.objs.IPrimitive;
import thunderheadeng.util.Pair;

/**
 * Writes obstructions as OBST records, one per block: an axis-aligned box (or a group of them) as it is, other
 * geometry as the blocks of mesh cells the model's rasterization makes of it. Each block gets the surfaces of its
 * faces (SURF_ID, SURF_IDS or SURF_ID6), the colour when its faces share one, and the obstruction's options, bulk
 * density, texture origin and activation.
 */
public class ObstRenderer extends AFDS6Renderer {
	/** The FDS logicals of the obstruction options. */
	private static final String[] OPTION_KEYS = { "THICKEN", "PERMIT_HOLE", "ALLOW_VENT", "BNDF_OBST", "OUTLINE",
		"REMOVABLE" };
	private static final int[] OPTIONS = { IObstruction.OPTION_THICKEN, IObstruction.OPTION_PERMIT_HOLE,
		IObstruction.OPTION_ALLOW_VENT, IObstruction.OPTION_BNDF_OBST, IObstruction.OPTION_OUTLINE,
		IObstruction.OPTION_REMOVABLE };

	private final PyroMod d_mod;
	private final PinConnectionRenderer d_pins;

	public ObstRenderer(PyroMod mod, PinConnectionRenderer pins) {
		d_mod = mod;
		d_pins = pins;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(Obstruction.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		Obstruction o = (Obstruction) obj;
		List<Pair<AABox, FaceProps[]>> blocks = blocks(o);
		for (Pair<AABox, FaceProps[]> b : blocks) {
			FDSRenderRecord rec = FDS6Const.newRenderRecord("OBST");
			rec.setValue("ID", o.getName());
			renderAABox(rec, "XB", b.v1);
			Surface[] surfs = new Surface[6];
			Color[] colors = new Color[6];
			for (int f = 0; f < 6; f++) {
				surfs[f] = b.v2[f] == null ? null : b.v2[f].surface;
				colors[f] = b.v2[f] == null ? null : b.v2[f].color;
			}
			renderSurfaces(rec, surfs);
			Color c = allEqual(colors, 0, 1, 2, 3, 4, 5) ? colors[0] : null;
			renderColor(rec, o.isVisible(), allEqual(surfs, 0, 1, 2, 3, 4, 5) ? resolveSurfaceColor(c, surfs[0]) : c,
				"RGB", "COLOR", "TRANSPARENCY");
			for (int i = 0; i < OPTIONS.length; i++)
				if (o.getOptions(OPTIONS[i]) != ((IObstruction.DEF_OPTIONS & OPTIONS[i]) != 0))
					rec.setValue(OPTION_KEYS[i], o.getOptions(OPTIONS[i]));
			rec.setValue("BULK_DENSITY", o.getBulkDensity());
			renderTextureOrigin(rec, "TEXTURE_ORIGIN", o, o.getTextureOrigin());
			renderEvac(rec, "EVACUATION", "MESH_ID", o.getEvac());
			d_pins.markForInputRetrieval(o.getInputPin(), rec, "CTRL_ID", "DEVC_ID");
			d_pins.renderConnections(rr, o);
		}
		return !blocks.isEmpty();
	}

	/**
	 * @return the blocks FDS is to see of the obstruction, each with the properties of its faces (XMIN, XMAX, YMIN,
	 * YMAX, ZMIN, ZMAX): the obstruction's boxes, or its rasterization on the meshes; its bounds if there are no
	 * meshes to rasterize on.
	 */
	private List<Pair<AABox, FaceProps[]>> blocks(Obstruction o) {
		IFDSObjProps props = o.getFragGenerator();
		IGeom geom = o.getGeom();
		List<Pair<AABox, FaceProps[]>> blocks = new ArrayList<Pair<AABox, FaceProps[]>>();
		int prim = 0;
		for (IGeom part : geom instanceof GeomGroup ? ((GeomGroup) geom).children : Collections.singletonList(geom)) {
			if (!part.isAxisAlignedBlock(null)) {
				blocks.clear();
				break;
			}
			FaceProps[] faces = new FaceProps[6];
			List<IPrimitive> prims = GeomUtil.explodeToTypes(part, 1);
			for (int k = 0; k < prims.size(); k++)
				faces[face(((IPolygon) prims.get(k)).getNormal(), k)] = props.getFace(prim++);
			blocks.add(new Pair<AABox, FaceProps[]>(part.getBoundingBox(new AABox()), faces));
		}
		if (!blocks.isEmpty())
			return blocks;
		FDSObjectRasterization rast = d_mod.getRasterizations().rasterize(o);
		if (rast == null) {
			FaceProps[] faces = new FaceProps[6];
			Arrays.fill(faces, props.getFace(0));
			blocks.add(new Pair<AABox, FaceProps[]>(geom.getBoundingBox(new AABox()), faces));
			return blocks;
		}
		for (Pair<IGeom, FaceProps[]> p : rast.geoms) {
			FaceProps[] faces = p.v2.length == 6 ? p.v2 : new FaceProps[6];
			if (p.v2.length != 6)
				Arrays.fill(faces, p.v2[0]);
			blocks.add(new Pair<AABox, FaceProps[]>(p.v1.getBoundingBox(new AABox()), faces));
		}
		return blocks;
	}

	/**
	 * @param k the number of the face in the box, taken as its face when it has no normal (a box without volume).
	 * @return the face of a box (XMIN, XMAX, YMIN, YMAX, ZMIN, ZMAX) with the normal.
	 */
	private static int face(Vector3d n, int k) {
		if (n.lengthSquared() == 0)
			return k % 6;
		double[] v = { n.x, n.y, n.z };
		int axis = 0;
		for (int a = 1; a < 3; a++)
			if (Math.abs(v[a]) > Math.abs(v[axis]))
				axis = a;
		return 2 * axis + (v[axis] > 0 ? 1 : 0);
	}

	/**
	 * Writes the surfaces of the faces: one for all (SURF_ID), one for the top, the sides and the bottom (SURF_IDS),
	 * or one per face (SURF_ID6); a face without one gets the default surface.
	 */
	private static void renderSurfaces(FDSRenderRecord rec, Surface[] s) {
		if (allEqual(s, 0, 1, 2, 3, 4, 5))
			rec.setValue("SURF_ID", name(s[0]));
		else if (allEqual(s, 0, 1, 2, 3))
			rec.setValue("SURF_IDS", new Object[] { name(s[5]), name(s[0]), name(s[4]) });
		else {
			Object[] names = new Object[6];
			for (int f = 0; f < 6; f++)
				names[f] = name(s[f]);
			rec.setValue("SURF_ID6", names);
		}
	}

	private static String name(Surface s) {
		return s == null ? null : s.getName();
	}

	private static boolean allEqual(Object[] a, int... ix) {
		for (int i : ix)
			if (a[i] == null ? a[ix[0]] != null : !a[i].equals(a[ix[0]]))
				return false;
		return true;
	}
}
