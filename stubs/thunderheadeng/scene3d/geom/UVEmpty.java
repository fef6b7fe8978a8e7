// Stand-in for the vendor library class thunderheadeng.scene3d.geom.UVEmpty (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.util.List;

import javax.vecmath.Point2d;

import thunderheadeng.geometry.objs.IPolygon;

/** No texture mapping: {@link #PRIM} gives (0, 0) for every point, {@link #OBJ} gives PRIM for every primitive. */
public final class UVEmpty {
	public static final IUVPrim PRIM = new Prim();
	public static final IUVObj OBJ = new UVUniform(PRIM) {
		static final long serialVersionUID = 1L;

		private Object readResolve() {
			return OBJ;
		}
	};

	private UVEmpty() {
	}

	private static final class Prim implements IUVPrim {
		static final long serialVersionUID = 1L;

		@Override
		public void generate(IPolygon poly, IPrimProps props, List<Point2d> uvs) {
			for (int l = 0; l < poly.getNumLoops(); l++)
				for (int i = 0; i < poly.getNumPoints(l); i++)
					uvs.add(new Point2d(0, 0));
		}

		@Override
		public Src getSource() {
			return null;
		}

		private Object readResolve() {
			return PRIM;
		}
	}
}
