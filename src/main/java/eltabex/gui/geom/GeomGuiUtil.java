package eltabex.gui.geom;

import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Collection;

import org.jscience.physics.units.Unit;

import eltabex.domain.IPyroGeomSrc;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitDouble;

/** Reads and writes numbers of the geometry of several objects at once. */
public class GeomGuiUtil {
	private GeomGuiUtil() {
	}

	/** The numbers of a kind of geometry, and how a geometry is rebuilt with other numbers. */
	public abstract static class AGeomProp<G extends IGeom> {
		private final Class<?> d_type;

		protected AGeomProp() {
			Object t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			d_type = (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
		}

		/** @return a geometry like old with the numbers v. */
		protected abstract G constructGeom(G old, double[] v);

		protected abstract double[] saveData(G geom);

		@SuppressWarnings("unchecked")
		G geomOf(IPyroGeomSrc src) {
			IGeom g = src.getGeom();
			return d_type.isInstance(g) ? (G) g : null;
		}
	}

	/**
	 * @return the first n numbers of the objects' geometries of the property's type, in unit: each the value all of
	 *         them share, or null where they differ (all null if none has such a geometry).
	 */
	public static <G extends IGeom> UnitDouble[] getDataVals(Collection<? extends IPyroGeomSrc> geoms,
			AGeomProp<G> prop, int n, Unit unit) {
		UnitDouble[] res = new UnitDouble[n];
		boolean[] differ = new boolean[n];
		boolean first = true;
		for (IPyroGeomSrc src : geoms) {
			G g = prop.geomOf(src);
			if (g == null)
				continue;
			double[] v = prop.saveData(g);
			for (int i = 0; i < n; i++)
				if (first)
					res[i] = new UnitDouble(v[i], unit);
				else if (res[i] != null && res[i].getValueNoUnit() != v[i])
					differ[i] = true;
			first = false;
		}
		for (int i = 0; i < n; i++)
			if (differ[i])
				res[i] = null;
		return res;
	}

	/**
	 * Gives the objects' geometries of the property's type the values (null: keep each object's own); values are
	 * taken in unit.
	 */
	public static <G extends IGeom> void setDataVals(Collection<? extends IPyroGeomSrc> geoms, AGeomProp<G> prop,
			Unit unit, UnitDouble... values) {
		for (IPyroGeomSrc src : geoms) {
			G g = prop.geomOf(src);
			if (g == null)
				continue;
			double[] old = prop.saveData(g), v = old.clone();
			for (int i = 0; i < values.length; i++)
				if (values[i] != null)
					v[i] = values[i].getValue(unit);
			if (!Arrays.equals(old, v))
				src.setGeom(prop.constructGeom(g, v), true);
		}
	}
}
