/*
 * GridGeom wraps a Grid as an IGeom so a statistic can use a grid's extent as its region. Most
 * queries build an axis-aligned box from the grid's bounding box and delegate to that box. equals
 * and hashCode follow the wrapped grid. Transform and optimize return the wrapper unchanged, and
 * the geometry reports no degrees of freedom, so its shape always follows the grid alone.
 */
package eltabex.domain.output;

import java.io.Serializable;
import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.domain.Grid;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPointOptimizer;
import thunderheadeng.geometry.objs.IPrimitive;
import thunderheadeng.geometry.search.IResult;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

public class StatGeom
{
  public static class GridGeom implements IGeom, Serializable
  {
    static final long serialVersionUID = 1L;
    /**
     * The only state; equality, hashing and every bounding-box query depend on it.
     */
    public final Grid grid;
    public GridGeom( Grid grid )
      { this.grid = grid; }

    @Override
    public int hashCode()
      { return grid.hashCode(); }

    @Override
    public boolean equals( Object o )
      { return o == this || (o instanceof GridGeom &&
                             ((GridGeom)o).grid.equals(grid)); }

    /**
     * A new box is built on each call, so later changes to the grid's geometry show up at the next
     * query.
     */
    protected AABoxGeom toBox()
      { return new AABoxGeom(grid.getGeom().getBoundingBox(new AABox())); }

    @Override
    public boolean canExplode()
      { return true; }

    @Override
    public Collection<IGeom> explode(Collection<IGeom> results)
    {
      // Explodes into exactly one box covering the grid's bounds.
      results.add(toBox());
      return results;
    }

    @Override
    public AABox getBoundingBox(AABox result)
      { return grid.getGeom().getBoundingBox(result); }

    @Override
    public int getNumPrims(int what)
      { return (what & 1) != 0 ? 6 : 0; }

    @Override
    public boolean isShell()
      { return Boolean.FALSE; }

    @Override
    public IGeom optimize(IPointOptimizer optimizer)
      { return this; }

    @Override
    public IDOF getDOF()
      { return IDOF.NONE; }

    @Override
    public boolean isAxisAlignedBlock(Matrix4d trfm)
      { return true; }

    /**
     * The transform is ignored and the same instance is returned, so the wrapper cannot be moved
     * apart from its grid.
     */
    @Override
    public IGeom transform( Matrix4d trfm, XformOp op)
      { return this; }

    /**
     * Picking runs against a fresh box from toBox, the same one each of the search methods below
     * uses.
     */
    @Override
    public void pickPoints(IIsectCollector hitProcessor, IIsectFilter filter,
                      Object tag, Point3d l1, Point3d l2, Vector3d dir,
                      ITest<AABox> traceTest)
      { toBox().pickPoints(hitProcessor,filter,tag,l1,l2,dir,traceTest); }

    public boolean intersectsBox( Object tag, IIsectFilter filter, ConvexHull hull )
      { return toBox().intersectsBox(tag,filter,hull); }

    public void find(ITest<AABox> traceTest,
                     IResult<? super IPrimitive> results)
      { toBox().find(traceTest,results); }

    public void getAll(IResult<? super IPrimitive> gc)
      { toBox().getAll(gc); }
  }
}
