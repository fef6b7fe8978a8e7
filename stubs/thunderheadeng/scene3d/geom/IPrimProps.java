// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IPrimProps (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.awt.Color;
import java.io.Serializable;
import java.util.Objects;

/**
 * Display properties of one primitive. Values are immutable; {@link #setColor} and {@link #setMaterial}
 * return changed copies. Cull mode: 0 none, 1 front faces, 2 back faces.
 */
public interface IPrimProps extends Serializable {
	/** Solid line stipple pattern. */
	int DEF_STIPPLE = 0xFFFF;

	Color getColor();

	IMaterial getMaterial();

	double getEdgeWidth();

	int getEdgeStipple();

	double getPointSize();

	IPrimProps setColor(Color color);

	IPrimProps setMaterial(IMaterial material);

	/** Properties for all kinds of primitive. */
	class GenericProps extends AProps {
		static final long serialVersionUID = 1L;

		public GenericProps(Color color, IMaterial material, double edgeWidth, int edgeStipple, double pointSize,
				int cullMode) {
			super(color, material, edgeWidth, edgeStipple, pointSize, cullMode);
		}

		@Override
		public IPrimProps setColor(Color c) {
			return new GenericProps(c, material, edgeWidth, edgeStipple, pointSize, cullMode);
		}
	}

	/** Properties of faces. */
	class Face extends AProps {
		static final long serialVersionUID = 1L;

		public Face(Color color, IMaterial material, int cullMode) {
			super(color, material, 1, DEF_STIPPLE, 1, cullMode);
		}

		@Override
		public IPrimProps setColor(Color c) {
			return new Face(c, material, cullMode);
		}

		@Override
		public IPrimProps setMaterial(IMaterial m) {
			return new Face(color, m, cullMode);
		}
	}

	/** Properties of curves. */
	class Edge extends AProps {
		static final long serialVersionUID = 1L;

		public Edge(Color color, double edgeWidth, int edgeStipple, int cullMode) {
			super(color, null, edgeWidth, edgeStipple, 1, cullMode);
		}

		@Override
		public IPrimProps setColor(Color c) {
			return new Edge(c, edgeWidth, edgeStipple, cullMode);
		}
	}

	/** Properties of points. */
	class Vertex extends AProps {
		static final long serialVersionUID = 1L;

		public Vertex(Color color, double pointSize) {
			super(color, null, 1, DEF_STIPPLE, pointSize, 0);
		}

		@Override
		public IPrimProps setColor(Color c) {
			return new Vertex(c, pointSize);
		}
	}

	/** Value holder; equal when of the same class with equal values. */
	abstract class AProps implements IPrimProps {
		static final long serialVersionUID = 1L;

		public final Color color;
		public final IMaterial material;
		public final double edgeWidth, pointSize;
		public final int edgeStipple, cullMode;

		AProps(Color color, IMaterial material, double edgeWidth, int edgeStipple, double pointSize, int cullMode) {
			this.color = color;
			this.material = material;
			this.edgeWidth = edgeWidth;
			this.edgeStipple = edgeStipple;
			this.pointSize = pointSize;
			this.cullMode = cullMode;
		}

		@Override public Color getColor() { return color; }
		@Override public IMaterial getMaterial() { return material; }
		@Override public double getEdgeWidth() { return edgeWidth; }
		@Override public int getEdgeStipple() { return edgeStipple; }
		@Override public double getPointSize() { return pointSize; }

		/** A material on other than faces gives generic properties. */
		@Override
		public IPrimProps setMaterial(IMaterial m) {
			return new GenericProps(color, m, edgeWidth, edgeStipple, pointSize, cullMode);
		}

		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			if (o == null || o.getClass() != getClass())
				return false;
			AProps p = (AProps) o;
			return Objects.equals(color, p.color) && Objects.equals(material, p.material) && edgeWidth == p.edgeWidth
					&& edgeStipple == p.edgeStipple && pointSize == p.pointSize && cullMode == p.cullMode;
		}

		@Override
		public int hashCode() {
			return Objects.hash(getClass(), color, material, edgeWidth, edgeStipple, pointSize, cullMode);
		}
	}
}
