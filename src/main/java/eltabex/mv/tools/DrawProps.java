package eltabex.mv.tools;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitDouble;

/**
 * The settings of a drawing tool (wall thickness and height, surface and colour of new objects, what the
 * eyedropper picks), and the making of the objects the tool draws.
 */
public class DrawProps {
	/** A setting with its default value. */
	public static final class Key<T> {
		private final T d_default;

		private Key(T def) {
			d_default = def;
		}
	}

	public static final Key<UnitDouble> THICKNESS = new Key<>(new UnitDouble(0.2, SI.METER));
	public static final Key<UnitDouble> HEIGHT = new Key<>(new UnitDouble(3.0, SI.METER));
	/** The surface of new objects; null for the default surface. */
	public static final Key<Surface> SURFACE = new Key<>(null);
	/** The colour of new objects; null for the surface's colour. */
	public static final Key<Color> COLOR = new Key<>(null);
	/** Whether the eyedropper picks the surface. */
	public static final Key<Boolean> SPECIFY_SURFACE = new Key<>(Boolean.TRUE);
	/** Whether the eyedropper picks the colour. */
	public static final Key<Boolean> SPECIFY_COLOR = new Key<>(Boolean.FALSE);

	/** What a drawing tool makes. */
	public enum ObjType {
		/** A wall obstruction. */
		WALL,
		/** No object: the drawn plane splits the selected meshes. */
		MESH_SPLIT
	}

	private final Map<Key<?>, Object> d_values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T get(Key<T> key) {
		return d_values.containsKey(key) ? (T) d_values.get(key) : key.d_default;
	}

	public <T> void set(Key<T> key, T value) {
		d_values.put(key, value);
	}

	/** @return a new object of the type with the geometry and these settings, or null if the type makes none */
	public IPyroGeomSrc newObject(ObjType type, IGeom geom) {
		if (type != ObjType.WALL)
			return null;
		Obstruction o = new Obstruction(Intl.intl("Wall"), geom, get(SURFACE));
		if (get(COLOR) != null)
			o.setColors(get(COLOR));
		return o;
	}

	/** @return the object made again with these settings (a new object), or the object if the type makes none */
	public IPyroGeomSrc updateObject(IPyroGeomSrc src, ObjType type) {
		IPyroGeomSrc o = newObject(type, src.getGeom());
		return o == null ? src : o;
	}

	/** @return the geometry the object of the type gets for the drawn geometry, or null if the type makes none */
	public IGeom finalizeGeom(IPyroGeomSrc src, ObjType type, IGeom geom) {
		return type == ObjType.WALL ? Geometry.finalize(geom, true) : null;
	}
}
