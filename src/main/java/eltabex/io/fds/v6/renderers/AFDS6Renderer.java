package eltabex.io.fds.v6.renderers;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import eltabex.domain.ICustomFDSPropsContainer;
import eltabex.domain.CustomFDSProps;
import eltabex.domain.IPyroObject;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.TimeBasedValue;
import eltabex.domain.TimeFunction;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.geom.EvacProps;
import eltabex.domain.geom.TexOrigin;
import eltabex.domain.quantity.VelocitySign;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.variant.Variant;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDSGrammar;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Colors;

import thunderheadeng.geometry.AABox;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * A renderer of some model objects as FDS 6 records. {@link FDS6Renderer} hands it the objects of the classes it
 * claims: first each to {@link #markDependency} and {@link #fillSingletonRecords}, then all of them to
 * {@link #render(IFDSRecordRenderer, Collection)}.
 */
public abstract class AFDS6Renderer {

	/** Adds the classes of the objects the renderer writes (subclasses included). */
	public abstract void getPyroTypes(Set<Class<? extends IPyroObject>> types);

	/**
	 * Takes note of an object before anything is written.
	 * @param reverse true if the object is written because others depend on it.
	 * @return false if the renderer only takes note of the object and does not write it.
	 */
	public boolean markDependency(DepSnapshot deps, IPyroObject obj, boolean reverse) {
		return true;
	}

	/** Puts what the object contributes to the records written once per file (DUMP, ...). */
	public void fillSingletonRecords(SingletonRecords recs, IPyroObject obj) {
	}

	/**
	 * Writes the objects, then calls {@link #doneRendering}.
	 * @return true if something was written.
	 */
	public boolean render(IFDSRecordRenderer rr, Collection<? extends IPyroObject> objs) {
		boolean any = false;
		for (IPyroObject o : objs)
			any |= render(rr, o);
		doneRendering(rr);
		return any;
	}

	/** @return true if the object was written. */
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		return false;
	}

	/** Writes what is written once all the objects are. */
	public void doneRendering(IFDSRecordRenderer rr) {
	}

	protected static void renderXB(FDSRecord rec, String key, Point3d min, Point3d max) {
		rec.setValue(key, new Double[] { min.x, max.x, min.y, max.y, min.z, max.z });
	}

	protected static void renderXB(FDSRecord rec, String key, UnitPoint3D min, UnitPoint3D max) {
		renderXB(rec, key, min.getValue(Geometry.LU), max.getValue(Geometry.LU));
	}

	protected static void renderAABox(FDSRecord rec, String key, AABox box) {
		renderXB(rec, key, box.getMin(), box.getMax());
	}

	protected static void renderLoc(FDSRecord rec, String key, UnitPoint3D loc) {
		renderLoc(rec, key, loc, true);
	}

	/**
	 * @param writeDefault false to leave the point out when it is FDS's default.
	 */
	protected static void renderLoc(FDSRecord rec, String key, UnitPoint3D loc, boolean writeDefault) {
		if (loc != null)
			rec.setValue(key, new UnitDouble[] { loc.xu(), loc.yu(), loc.zu() }, writeDefault);
	}

	/**
	 * Writes a colour as an FDS colour name when it has one, else as RGB, and its transparency; an invisible
	 * object gets COLOR='INVISIBLE'.
	 * @param transpKey the key of the transparency, or null if the record has none.
	 */
	protected static void renderColor(FDSRecord rec, boolean visible, Color color, String rgbKey, String colorKey,
			String transpKey) {
		if (!visible && colorKey != null) {
			rec.setValue(colorKey, FDS6Colors.INVISIBLE);
			return;
		}
		if (color == null)
			return;
		Color opaque = new Color(color.getRed(), color.getGreen(), color.getBlue());
		String name = colorKey == null ? null : FDS6Colors.getName(opaque);
		if (name != null)
			rec.setValue(colorKey, name);
		else
			rec.setValue(rgbKey, new Integer[] { color.getRed(), color.getGreen(), color.getBlue() });
		if (transpKey != null && color.getAlpha() < 255) {
			double t = Math.round(color.getAlpha() / 2.55) / 100.0;
			rec.setValue(transpKey, Math.round(t * 255) == color.getAlpha() ? t : color.getAlpha() / 255.0);
		}
	}

	/** @return the colour to write for an object: its own, or null if it has none or it is its surface's. */
	protected static Color resolveSurfaceColor(Color color, Surface surf) {
		return surf != null && color != null && color.equals(surf.getColor()) ? null : color;
	}

	/** Writes the texture origin of the object, unless it is the model origin. */
	protected static void renderTextureOrigin(FDSRecord rec, String key, IPyroGeomSrc obj, TexOrigin origin) {
		if (origin != null && !origin.equals(TexOrigin.DEF_WORLD))
			renderLoc(rec, key, origin.getWorld(obj.getGeom()));
	}

	/** Writes whether an object is for fire meshes, evacuation meshes or both, and the evacuation mesh. */
	protected static void renderEvac(FDSRecord rec, String evacKey, String meshKey, EvacProps evac) {
		if (evac == null)
			return;
		if (evac.evacuation != EvacProps.EVACUATION_FIREANDEVAC)
			rec.setValue(evacKey, evac.evacuation == EvacProps.EVACUATION_EVACONLY);
		if (evac.mesh != null)
			rec.setValue(meshKey, evac.mesh.getName());
	}

	/**
	 * Writes how a value rises over time: a ramp (written later, named after the owner), or a time constant
	 * (negative for a t squared rise).
	 * @param ramps where the ramps to write are put, by ID.
	 * @param rampKey the key of the ramp ID, or null if the record has none.
	 * @param tauKey the key of the time constant, or null if the record has none.
	 */
	protected static void renderTimeFunc(FDSRecord rec, FDSNameMap names, Map<String, Ramp> ramps, String owner,
			TimeFunction func, String rampKey, String tauKey) {
		if (func == null)
			return;
		switch (func.type) {
		case RAMP:
			if (rampKey != null) {
				String id = RampRenderer.createID(names, owner, rampKey);
				ramps.put(id, func.ramp);
				rec.setValue(rampKey, id);
			}
			break;
		case TANH:
			if (tauKey != null)
				rec.setValue(tauKey, func.tau);
			break;
		case T_SQUARED:
			if (tauKey != null)
				rec.setValue(tauKey, func.tau.scale(-1));
			break;
		default:
			break;
		}
	}

	/**
	 * Writes a value and how it rises over time.
	 * @param writeDefault false to leave the value out when it is FDS's default.
	 */
	protected static void renderTVal(FDSRecord rec, FDSNameMap names, Map<String, Ramp> ramps, String owner,
			TimeBasedValue<?> tval, String valKey, String rampKey, String tauKey, boolean writeDefault) {
		if (tval == null)
			return;
		rec.setValue(valKey, tval.val, writeDefault);
		renderTimeFunc(rec, names, ramps, owner, tval.func, rampKey, tauKey);
	}

	/**
	 * Writes a variant: a constant as the value, a ramp as a ramp ID (the ramp is written later); nothing for
	 * the default.
	 * @param valKey the key of a constant, or null if the record has none.
	 */
	protected static void renderVariant(IFDSRecordRenderer rr, FDSRecord rec, FDSNameMap names,
			Map<String, Ramp> ramps, String owner, Variant v, String valKey, String rampKey) {
		if (v == null)
			return;
		if (v.isConstant() && valKey != null)
			rec.setValue(valKey, v.val);
		else if (v.isRamp() && rampKey != null) {
			String id = RampRenderer.createID(names, owner, rampKey);
			ramps.put(id, (Ramp) v.val);
			rec.setValue(rampKey, id);
		}
	}

	/** @return FDS's VELO_INDEX for the sign. */
	protected static Integer renderVelocitySign(VelocitySign sign) {
		return sign == null ? null : sign.ordinal();
	}

	/** Writes the parameters the user added to the object's record, after the others. */
	protected static void renderCustomFDSProps(FDSRecord rec, ICustomFDSPropsContainer obj) {
		CustomFDSProps props = obj.getCustomFDSProps(rec.getType());
		if (props == null)
			return;
		for (Map.Entry<String, String> e : props.getProps().entrySet()) {
			List<FDSParseRecord> parsed = FDSGrammar.parse("&" + rec.getType() + " " + e.getKey() + "=" + e.getValue()
				+ " /", null, null, null, null);
			Object v = parsed.size() == 1 ? parsed.get(0).get(e.getKey().toUpperCase()) : null;
			try {
				rec.setValue(e.getKey().toUpperCase(), v);
			} catch (IllegalArgumentException ex) {
				System.err.println(ex.getMessage());
			}
		}
	}
}
