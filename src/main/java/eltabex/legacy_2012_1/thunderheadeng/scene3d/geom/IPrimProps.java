/*
 * Describes how one primitive is drawn (colour, material, face culling, edge width and point size)
 * and converts to the new-format props through fromLegacy. AProps holds the colour, gives defaults
 * for the rest and defines equality. GenericProps carries every value, while Face, Edge and Vertex
 * keep only the values for their kind and inherit the defaults for the others.
 * GenericProps.optimize picks the narrower class from a primitive count.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import java.awt.Color;
import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

import thunderheadeng.util.theUtil;

public interface IPrimProps extends Serializable, ILegacy_2012_1
{
	Color getColor();
	IMaterial getMaterial();
	boolean getCullFace();
	double getEdgeWidth();
	double getPointSize();

	@Override
	thunderheadeng.scene3d.geom.IPrimProps fromLegacy(LegacyDictionary_2012_1 dictionary);

	@Override
	int hashCode();

	@Override
	boolean equals(Object props);

	public static class GenericProps extends AProps
	{
		static final long serialVersionUID = 1L;

		public final IMaterial material;
		public final boolean cullFace;
		public final double edgeWidth;
		public final double pointSize;

		public GenericProps(Color color, IMaterial material, boolean cullFace, double edgeWidth, double pointSize)
		{
			super(color);
			this.cullFace = cullFace;
			this.material = material;
			this.edgeWidth = edgeWidth;
			this.pointSize = pointSize;
		}

		@Override
		public thunderheadeng.scene3d.geom.IPrimProps fromLegacy(LegacyDictionary_2012_1 dictionary)
		{
			// Checked only when assertions are enabled; the material is never passed on, and null
			// is given in its place.
			assert material == null;
			// A true cullFace becomes mode 2 and false becomes 0, the same mapping Face uses.
			int cullMode = cullFace ? 2 : 0;

			return new thunderheadeng.scene3d.geom.IPrimProps.GenericProps(
				color, null, edgeWidth, thunderheadeng.scene3d.geom.IPrimProps.DEF_STIPPLE, pointSize, cullMode);
		}

		@Override
		public boolean getCullFace()
		{
			return cullFace;
		}

		@Override
		public IMaterial getMaterial()
		{
			return material;
		}

		@Override
		public double getEdgeWidth()
		{
			return edgeWidth;
		}

		@Override
		public double getPointSize()
		{
			return pointSize;
		}

		public IPrimProps optimize(int nprims)
		{
			return optimize(this, nprims);
		}

		/**
		 * Returns a narrower copy keeping only the values that kind uses, e.g. a GenericProps with
		 * nprims 2 becomes Edge(color, edgeWidth), dropping material, culling and point size.
		 * Props already of the target class, or any count other than 1, 2 or 4, come back
		 * unchanged.
		 */
		public static IPrimProps optimize(IPrimProps props, int nprims)
		{
			switch (nprims)
			{
				case(1):
				{
					if (props instanceof Face)
						return props;
					else
						return new Face(props.getColor(), props.getMaterial(), props.getCullFace());
				}
				case(2):
				{
					if (props instanceof Edge)
						return props;
					else
						return new Edge(props.getColor(), props.getEdgeWidth());
				}
				case(4):
				{
					if (props instanceof Vertex)
						return props;
					else
						return new Vertex(props.getColor(), props.getPointSize());
				}
				default:
				{
					return props;
				}
			}
		}
	}

	/**
	 * Keeps colour, material and culling, while edge width and point size fall back to the AProps
	 * default of 1.
	 */
	public static class Face extends AProps
	{
		static final long serialVersionUID = 1L;

		public final IMaterial material;
		public final boolean cullFace;

		public Face(Color color, IMaterial material, boolean cullFace)
		{
			super(color);
			this.material = material;
			this.cullFace = cullFace;
		}

		@Override
		public thunderheadeng.scene3d.geom.IPrimProps fromLegacy(LegacyDictionary_2012_1 dictionary)
		{
			assert material == null;
			int cullMode = cullFace ? 2 : 0;

			return new thunderheadeng.scene3d.geom.IPrimProps.Face(
				color, null, cullMode);
		}

		@Override
		public IMaterial getMaterial()
		{
			return material;
		}

		@Override
		public boolean getCullFace()
		{
			return cullFace;
		}
	}

	public static class Edge extends AProps
	{
		static final long serialVersionUID = 1L;

		public final double edgeWidth;

		public Edge(Color color, double edgeWidth)
		{
			super(color);
			this.edgeWidth = edgeWidth;
		}

		@Override
		public thunderheadeng.scene3d.geom.IPrimProps fromLegacy(LegacyDictionary_2012_1 dictionary)
		{
			return new thunderheadeng.scene3d.geom.IPrimProps.Edge(
				color, edgeWidth, thunderheadeng.scene3d.geom.IPrimProps.DEF_STIPPLE, 0);
		}

		@Override
		public double getEdgeWidth()
		{
			return edgeWidth;
		}
	}

	public static class Vertex extends AProps
	{
		static final long serialVersionUID = 1L;
		public final double pointSize;

		public Vertex(Color color, double pointSize)
		{
			super(color);
			this.pointSize = pointSize;
		}
		
		@Override
		public thunderheadeng.scene3d.geom.IPrimProps fromLegacy(LegacyDictionary_2012_1 dictionary)
		{
			return new thunderheadeng.scene3d.geom.IPrimProps.Vertex(
				color, pointSize);
		}

		@Override
		public double getPointSize()
		{
			return pointSize;
		}
	}

	/**
	 * Subclasses override only the getters for the values they hold, and the rest return null
	 * material, no culling, and width and size of 1.
	 */
	public static abstract class AProps implements IPrimProps
	{
		static final long serialVersionUID = 1L;

		public final Color color;

		public AProps(Color color)
		{
			this.color = color;
		}

		@Override
		public int hashCode()
		{
			// Sums the hashes of the same five getter values that equals compares.
			return 5387087 + theUtil.hashCode(getCullFace()) + theUtil.hashCode(getEdgeWidth()) + 
				theUtil.hashCode(getPointSize()) + theUtil.hashCode(getColor()) + theUtil.hashCode(getMaterial());
		}

		@Override
		public boolean equals(Object o)
		{
			if (o == this)
				return true;
			else if (!(o instanceof IPrimProps))
				return false;

			IPrimProps props = (IPrimProps)o;
			// Compares through getters, not classes, so any two IPrimProps with equal values
			// match. For example, Face(red, null, false) equals Edge(red, 1.0), since both report
			// no culling, width 1, size 1, red and a null material.
			return (getCullFace() == props.getCullFace()) && (getEdgeWidth() == props.getEdgeWidth()) &&
				(getPointSize() == props.getPointSize()) &&
				theUtil.equal(getColor(), props.getColor()) &&
				theUtil.equal(getMaterial(), props.getMaterial());
		}

		@Override
		public Color getColor()
		{
			return color;
		}

		@Override
		public IMaterial getMaterial()
		{
			return null;
		}

		@Override
		public boolean getCullFace()
		{
			return false;
		}

		public int getNumRepresentedPrims()
		{
			return 1;
		}

		@Override
		public double getEdgeWidth()
		{
			return 1;
		}

		@Override
		public double getPointSize()
		{
			return 1;
		}
	}
}
