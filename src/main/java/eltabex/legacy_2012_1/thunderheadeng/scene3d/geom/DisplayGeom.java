/*
 * Bundles a geometry with the per-polygon property source and the UV generator used to draw it.
 * Every constructor ends in the three-argument one: a single props is wrapped in UniformProps, a
 * varargs list in FlattenedProps, and a missing generator becomes DEF_TEXCOORDGEN.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.List;

import javax.vecmath.Point2d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.EmptyGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IFace;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Mesh;

import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.UVEmpty;

public class DisplayGeom
{
	/**
	 * Must stay above EMPTY, because static fields initialise in order and EMPTY's constructor
	 * reads this field, so moving it below would leave EMPTY with a null generator.
	 */
	public final static ITexCoordGenerator DEF_TEXCOORDGEN = new DefTexCoordGen();
	/**
	 * The zero-length FlattenedProps means get on any polygon index throws.
	 */
	public final static DisplayGeom EMPTY = new DisplayGeom(
		EmptyGeom.INSTANCE, new FlattenedProps());

	public final IGeom geom;
	public final IPropsSrc props;
	public final ITexCoordGenerator texuv;

	public DisplayGeom(IGeom geom, ITexCoordGenerator texuv, IPropsSrc props)
	{
		this.geom = geom;
		this.props = props;
		this.texuv = texuv;
	}

	public DisplayGeom(IGeom geom, IPropsSrc props)
	{
		this(geom, DEF_TEXCOORDGEN, props);
	}

	/**
	 * With one props argument Java picks this overload over the varargs one, so a single props
	 * gives UniformProps, not a one-element FlattenedProps.
	 */
	public DisplayGeom(IGeom geom, IPrimProps props)
	{
		this(geom, new UniformProps(props));
	}

	public DisplayGeom(IGeom geom, ITexCoordGenerator texuv, IPrimProps props)
	{
		this(geom, texuv, new UniformProps(props));
	}

	public DisplayGeom(IGeom geom, IPrimProps... props)
	{
		this(geom, new FlattenedProps(props));
	}

	public DisplayGeom(IGeom geom, ITexCoordGenerator texuv, IPrimProps... props)
	{
		this(geom, texuv, new FlattenedProps(props));
	}

	private static class DefTexCoordGen implements ITexCoordGenerator, Serializable
	{
		static final long serialVersionUID = 1L;

		@Override
		public IUVObj fromLegacy(LegacyDictionary_2012_1 dictionary)
		{
			return UVEmpty.OBJ;
		}

		@Override
		public void generate(int polyIndex, IPolygon polygon, IPrimProps props, List<Point2d> uv)
		{
			// One shared (0,0) instance is appended for every point of every loop, so all entries
			// are the same object.
			Point2d val = new Point2d(0,0);
			int numLoops = polygon.getNumLoops();
			for (int l=0; l<numLoops; l++)
			{
				int numPoints = polygon.getNumPoints(l);
				for (int i=0; i<numPoints; i++)
					uv.add(val);
			}
		}

		@Override
		public void generate(int faceIndex, IFace face, IPrimProps props, Mesh geom, List<Point2d> uv)
		{
			Point2d val = new Point2d(0,0);
			// Adds one entry per vertex of the whole mesh, whatever the face.
			for (int i=0; i<geom.vertices.length; i++)
				uv.add(val);
		}

		/**
		 * Makes deserialisation return the shared DEF_TEXCOORDGEN instead of a new copy.
		 */
		private Object readResolve() throws ObjectStreamException
		{
			return DEF_TEXCOORDGEN;
		}
	}
}
