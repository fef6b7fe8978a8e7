/*
 * A named building level with an elevation, a slab thickness, a wall height and an optional
 * background image. Each setter returns early on an equal value and otherwise fires changedEvt.
 * The ceiling and slab bottom are derived from these values, and intersects compares the spans of
 * two floors from slab bottom to ceiling. Setting an image re-anchors its transform at this
 * floor's elevation.
 */
package eltabex.legacy_2012_1.domain;

import java.util.Comparator;

import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;

import eltabex.legacy_2012_1.domain.texture.ModelImage;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.BGImageXform;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

public class Floor extends NamedPyroObject {
   static final long serialVersionUID = 1L;
   
   /**
    * Orders floors by elevation, lowest first, using UnitDouble.compareTo.
    */
   public static class CompareLevel implements Comparator<Floor> {
      public int compare(Floor a, Floor b) {
         return a.d_elevation.compareTo(b.d_elevation);
      }
   }

   private UnitDouble d_elevation;
   private UnitDouble d_slabThickness;
   private UnitDouble d_wallHeight;
   private ModelImage d_bgImage;
   
   public Floor(String name) {
      // Defaults: elevation 0 m, slab 0.25 m, wall height 2.75 m and no image, so the floor spans
      // -0.25 m to 2.75 m.
      this(name, new UnitDouble(0.0, SI.METER), new UnitDouble(0.25, SI.METER), new UnitDouble(2.75, SI.METER), null);
   }
   
   public Floor(String name, UnitDouble elevation, UnitDouble slabThickness, UnitDouble wallHeight, ModelImage bgImage) {
      super(name);
      // Elevation must be assigned before setBgImage runs, because that method reads it to set the
      // image's height.
      this.d_elevation = elevation;
      this.d_slabThickness = slabThickness;
      this.d_wallHeight = wallHeight;
      setBgImage(bgImage);
   }

   public void setElevation(UnitDouble elevation) {
      // An equal value returns early so that no change event fires.
      if (d_elevation.equals(elevation)) {
         return;
      }
      
      d_elevation = elevation;
      changedEvt();
   }

   public UnitDouble getElevation() {
      return d_elevation;
   }

   public void setSlabThickness(UnitDouble slabThickness) {
      if (d_slabThickness.equals(slabThickness)) {
         return;
      }
      
      d_slabThickness = slabThickness;
      changedEvt();
   }

   public UnitDouble getSlabThickness() {
      return d_slabThickness;
   }

   public void setWallHeight(UnitDouble wallHeight) {
      if (d_wallHeight.equals(wallHeight)) {
         return;
      }
      
      d_wallHeight = wallHeight;
      changedEvt();
   }

   public UnitDouble getWallHeight() {
      return d_wallHeight;
   }
   
   /**
    * Elevation plus wall height; with the defaults, 0 + 2.75 = 2.75 m.
    */
   public UnitDouble getCeilingLoc() {
      return d_elevation.add(d_wallHeight);
   }
   
   /**
    * Elevation minus slab thickness, because the slab sits below the elevation; with the defaults,
    * 0 - 0.25 = -0.25 m.
    */
   public UnitDouble getSlabBottom() {
      return d_elevation.sub(d_slabThickness);
   }

   /**
    * For a non-null image, builds a new transform from the old one, replacing only the model
    * anchor's z with this elevation in metres. changedEvt fires even when the image is null.
    */
   public void setBgImage(ModelImage bgImage) {
      d_bgImage = bgImage;
      
      if (d_bgImage != null) {
         BGImageXform oldXform = d_bgImage.getLWTransform();
         BGImageXform newXform = new BGImageXform(
            oldXform.anchorImage,
            new Point3d(oldXform.anchorModel.x, oldXform.anchorModel.y, d_elevation.getValue(SI.METER)),
            oldXform.aImage,
            oldXform.bImage,
            oldXform.distABModel,
            oldXform.abAngle);

         d_bgImage.setLWTransform(newXform);
      }
      
      changedEvt();
   }
   
   public ModelImage getBgImage() {
      return d_bgImage;
   }
   
   @Override
   public boolean equals(Object o) {
      return o == this || (o instanceof Floor && super.equals(o)
            && ((Floor)o).d_elevation.equals(d_elevation)
            && ((Floor)o).d_slabThickness.equals(d_slabThickness)
            && ((Floor)o).d_wallHeight.equals(d_wallHeight)
            && theUtil.equal(((Floor)o).d_bgImage, d_bgImage));
   }

   /**
    * Two floors intersect when their spans from slab bottom to ceiling overlap, measured in
    * Geometry.LU.
    */
   public boolean intersects(Floor other) {
      double aMin = this.getSlabBottom().getValue(Geometry.LU);
      double aMax = this.getCeilingLoc().getValue(Geometry.LU);
      double bMin = other.getSlabBottom().getValue(Geometry.LU);
      double bMax = other.getCeilingLoc().getValue(Geometry.LU);

      // use eps to ignore floors that just touch
      final double eps = 1.0e-9;
      // Example: the default floor spans -0.25 to 2.75, and a floor at elevation 3.0 spans 2.75 to
      // 5.75. Here bMin 2.75 is not below aMax 2.75, so the two floors do not intersect.
      return theUtil.lt(bMin, aMax, eps) && theUtil.gt(bMax, aMin, eps);
   }
}
