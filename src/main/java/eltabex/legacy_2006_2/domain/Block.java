/*
 * Models an axis-aligned box obstruction as a Prism holding its eight corners plus six BlockFace
 * objects, one per side, each carrying a material. Both building constructors build the prism and
 * then call initFaces with the same material for all six faces. Faces refer back to their block,
 * so a face's getGeometry draws the prism face at that face's index, and clone must re-point that
 * reference. getInputRecords turns the prism corners and face materials into one OBST record,
 * picking the most compact material key that fits.
 */
package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.domain.rasterization.IFDSFragGenerator;
import eltabex.legacy_2006_2.events.FDSObjectDomainEvent;
import eltabex.legacy_2006_2.geom.Geometry;
import eltabex.legacy_2006_2.geom.Prism;
import eltabex.legacy_2006_2.io.FDSInputRecord;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;
import eltabex.legacy_2006_2.thunderheadeng.util.VectorFromArray;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.Task;

public class Block extends AbstractFDSObject
{
	static final long serialVersionUID = 1L;

	/**
	 * Corners are stored in the geometry length unit; getInputRecords takes points 0 and 6 as the
	 * minimum and maximum corners.
	 */
	private Prism d_prism;
	public static final int NUM_FACES = 6;

	/**
	 *	Creates a new Block, which is an axis-aligned block.
	 *	@param	min		minimum corner
	 *	@param	max		maximum corner
	 *	@param	m		material to assign to all faces
	 */
	public Block(final UnitPoint3D min, final UnitPoint3D max, final Material m)
	{
		this(min, max, "Obstruction", m);
	}
	public Block(final UnitPoint3D min, final UnitPoint3D max,
		final String label, final Material m)
	{
		super(label);
		// Prism receives x-min, x-max, y-min, y-max, z-min, z-max, each converted to
		// Geometry.GEOM_LENGTH_UNIT.
		d_prism = new Prism(min.x(Geometry.GEOM_LENGTH_UNIT),
			max.x(Geometry.GEOM_LENGTH_UNIT),
			min.y(Geometry.GEOM_LENGTH_UNIT), max.y(Geometry.GEOM_LENGTH_UNIT),
			min.z(Geometry.GEOM_LENGTH_UNIT), max.z(Geometry.GEOM_LENGTH_UNIT));
		final Material[] materials = { m, m, m, m, m, m };
		initFaces(materials);
	}
	public Block(final UnitPoint3D[] points, final String label,
		final Material m)
	{
		super(label);

		// Needs at least eight points, and their order becomes the prism's point order, so
		// points[0] and points[6] are the ones exported as XB.
		d_prism = new Prism(new Point3d[]{
			points[0].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT),
			points[1].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT),
			points[2].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT),
			points[3].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT),
			points[4].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT),
			points[5].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT),
			points[6].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT),
			points[7].getPoint3dValue(Geometry.GEOM_LENGTH_UNIT) });

		final Material[] materials = { m, m, m, m, m, m };

		initFaces(materials);
	}

	/**
	 * Needs at least NUM_FACES materials; the face at position i gets materials[i] and index i,
	 * and that index later selects the prism face it draws.
	 */
	private void initFaces(final Material[] materials)
	{
		d_faces = new Vector<>(NUM_FACES);

		for (byte index = 0; index < NUM_FACES; index++)
			d_faces.add(
				new BlockFace(this, index, materials[index]));
	}

	public Task taskScaleObject(final UnitPoint3D origin,
		final Tuple3d scaleFactor)
	{
		return null;
	}

	public Task taskRotateObject(final UnitPoint3D o, final Vector3d axis,
		final UnitDouble angle)
	{
		return null;
	}

	public Task taskTranslateObject(final UnitPoint3D d)
	{
		return null; 
	}

	public Task taskMirrorObject(final int axis, final UnitDouble location)
	{
		return null;
	}

	/**
	 * Clone a Block. The cloned faces are attached to the new block and
	 * the Prism is cloned as well.
	 * 
	 * @return Object
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone()
	{
		final Block cloned = (Block)super.clone();

		// Every face's d_block is set to the clone, because BlockFace.getGeometry and
		// getAttachedObj read through that field.
		final Iterator faces = cloned.getFaceIterator();
		while (faces.hasNext())
			((BlockFace)faces.next()).d_block = cloned;

		// Gives the clone a prism from Prism.clone, so it does not keep the original's d_prism
		// reference.
		cloned.d_prism = (Prism)d_prism.clone();

		return cloned;
	}
	
	public boolean equals(final Object o)
	{
		// Equal only when the superclass test passes and the two prisms are equal.
		if (!super.equals(o)) return false;
		final Block other = (Block)o;
		
		if (d_prism.equals(other.d_prism)) return true;
		return false;
	}


	/**
	 * Writes the value, converted to the geometry length unit, into the prism point at ndx, then
	 * fires an FDSObjectDomainEvent with code 5 so listeners see the change.
	 */
	public void setPoint(final int ndx, final UnitPoint3D val)
	{
		final Point3d point = d_prism.getPoint(ndx);
		point.x = val.x(Geometry.GEOM_LENGTH_UNIT);
		point.y = val.y(Geometry.GEOM_LENGTH_UNIT);
		point.z = val.z(Geometry.GEOM_LENGTH_UNIT);

		ADomainObject.fireDomainEvent(this,
			new FDSObjectDomainEvent(this, 5));
	}


	public String getFDSType()
	{
		return "OBST";
	}
	
	public void getInputRecords(final Collection<FDSInputRecord> set)
	{
		final FDSInputRecord rec = new FDSInputRecord();

		rec.setType("OBST");
		
		final Vector<Double> xb = new Vector<Double>(6);

		// Points 0 and 6 act as opposite corners; XB is written as x-min, x-max, y-min, y-max,
		// z-min, z-max.
		final Point3d min = d_prism.getPoint(0);
		final Point3d max = d_prism.getPoint(6);
		xb.add(new Double(min.x));
		xb.add(new Double(max.x));
		xb.add(new Double(min.y));
		xb.add(new Double(max.y));
		xb.add(new Double(min.z));
		xb.add(new Double(max.z));
		rec.setValue("XB", xb);

		// Materials are compared by reference. If isUniformMaterial is true, one SURF_ID is
		// written; else if faces 0 to 3 match, SURF_IDS lists faces 5, 0 and 4; otherwise SURF_ID6
		// lists all six in index order. Example: faces 0 to 3 "A", face 4 "B", face 5 "C" gives
		// SURF_IDS [C, A, B].
		if (isUniformMaterial())
			rec.setValue("SURF_ID",
				d_faces.get(0).getMaterial().getName());
		else if (d_faces.get(0).getMaterial() == d_faces.get(1).getMaterial() &&
			d_faces.get(0).getMaterial() == d_faces.get(2).getMaterial() &&
			d_faces.get(0).getMaterial() == d_faces.get(3).getMaterial())
			rec.setValue("SURF_IDS",
				new VectorFromArray<String>(new String[]{
				d_faces.get(5).getMaterial().getName(),
				d_faces.get(0).getMaterial().getName(),
				d_faces.get(4).getMaterial().getName() }));
		else
		{
			Vector<String> mats = new Vector<String>(6);
			for (int i = 0; i < NUM_FACES; i++)
				mats.add(d_faces.get(i).getMaterial().getName());
			rec.setValue("SURF_ID6", mats);
		}

		// The block's name goes into the record comment.
		rec.setComment(getName());

		set.add(rec);
	}

	public int getNumFaces()
	{
		return NUM_FACES;
	}

	public void setMaterial(final int ndx, final Material mat)
	{
		d_faces.get(ndx).setMaterial(mat);
	}

	public Material getMaterial(final int ndx)
	{
		return d_faces.get(ndx).getMaterial();
	}

	public String getTypeDescription()
	{
		return "Block";
	}

	public boolean isRasterizable()
	{
		return false;
	}

	public boolean isSolid()
	{
		return true;
	}

	public IFDSFragGenerator getInteriorFragGenerator()
	{
		return null;
	}

	/**
	 * A face holding its block and its index 0 to 5; the index forms the face name and selects
	 * which prism quad getGeometry adds.
	 */
	static class BlockFace extends AbstractFace implements Serializable
	{
		static final long serialVersionUID = 1L;

		private Block d_block;
		private byte d_index;


		public BlockFace(final Block block, final byte index,
			final Material mat)
		{
			super(mat);

			d_block = block;
			d_index = index;
		}

		public Object clone()
		{
			return super.clone();
		}


		public String getName()
		{
			return "Face " + d_index;
		}


		public UnitPoint3D[] getVerts()
		{
			return null;
		}


		public FDSObject getAttachedObj()
		{
			return d_block;
		}


		public void getGeometry(final Geometry geom)
		{
			geom.addQuad(d_block.d_prism.getFace(d_index));
		}


		public IFDSFragGenerator getFDSFragGenerator()
		{
			return null;
		}


		public void setMaterial(final Material mat)
		{
			super.setMaterial(mat);
		}

		/**
		 * Needs the superclass test to pass, the other object to be a BlockFace, and the indices
		 * to match.
		 */
		public boolean equals(final Object o)
		{
			if (!super.equals(o)) return false;
			if (!(o instanceof BlockFace)) return false;
			
			final BlockFace other = (BlockFace)o;
			if (d_index != other.d_index) return false;
			return true;
		}
	}
}
