/*
 * Models a hole whose geometry is finalized with auto-welding and drawn semi-transparent.
 * getDisplayGeom first asks FDSUtil for a rasterized display. Otherwise it builds face properties
 * from the object's colors, forcing a fixed alpha and culling back faces when the geometry
 * qualifies for culling. The inner FragGen supplies one shared face property set and a
 * HoleFragGenerator bound to this hole.
 */
package eltabex.domain.geom;

import java.awt.Color;

import eltabex.domain.GeomUtil;
import eltabex.domain.rasterization.FaceProps;
import eltabex.domain.rasterization.HoleFragGenerator;
import eltabex.domain.rasterization.IFDSObjProps;
import eltabex.domain.rasterization.IFragGenerator;
import eltabex.domain.rasterization.RasterizationOptions;
import eltabex.geom.Geometry;
import eltabex.geom.IPyroDisplayProps;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.FlattenedProps;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.geom.UniformProps;

public class Hole extends AFDSObject implements IHole {
    static final long serialVersionUID = 1;

    public static final double     ALPHA     = 0.4;
    /**
     * Gray with alpha (int) (255 * 0.4) = 102; toProps uses it when a color is null.
     */
    public static final Color      DEF_COLOR = new Color(Color.GRAY.getRed(),
                                                         Color.GRAY.getGreen(),
                                                         Color.GRAY.getBlue(),
                                                         (int) (0xFF *
                                                                ALPHA));

    private IGeom d_geom;


    /**
     * Non-static so it can read this hole's colors and pass Hole.this to HoleFragGenerator.
     */
    private class FragGen implements IFDSObjProps {
        private FaceProps d_faceProps;

        public FragGen() {
            // Only the first color is used, captured once at construction, and getFace returns the
            // same props for every id.
            final Color c = getColors()[0];
            d_faceProps = new FaceProps(c);
        }

        @Override
        public FaceProps getFace(final int id) {
            return d_faceProps;
        }

        @Override
        public IFragGenerator getFragGenerator(RasterizationOptions options) {
            return new HoleFragGenerator(Hole.this, options);
        }

        @Override
        public boolean thickenEnabled() {
            return true;
        }
    }

    public Hole(final String name, final IGeom geom) {
        super(name);
        d_geom = Geometry.finalize(geom, true);
    }

    @Override
    public IFDSObjProps getFragGenerator() {
        return new FragGen();
    }

    @Override
    public boolean isControllable() {
        return true;
    }

    @Override
    public thunderheadeng.geometry.objs.IGeom getGeom() {
        return d_geom;
    }

    @Override
    public void setGeom(final IGeom geom, boolean autoWeld) {
        final IGeom finalGeom = Geometry.finalize(geom, autoWeld);
        // Compared by identity after finalizing, so no change event is raised when the same
        // instance comes back.
        if (finalGeom == d_geom)
            return;
        d_geom = finalGeom;
        changedEvt();
    }

    private static IPrimProps toProps(final Color color, final boolean cull) {
        final Color col;
        // Any supplied alpha is discarded, so every face gets alpha 102.
        if (color == null)
            col = DEF_COLOR;
        else // use const alpha
            col = new Color(color.getRed(), color.getGreen(), color.getBlue(),
                            (int) (0xFF * ALPHA));

        // 2 culls back faces, 0 culls nothing
        return new IPrimProps.Face(col, null, cull ? 2 : 0);
    }

    @Override
    public DisplayGeom getDisplayGeom(final IDisplayProps props) {
        // Display props that are not IPyroDisplayProps reach FDSUtil as null.
        final IPyroDisplayProps pyroProps =
                props instanceof IPyroDisplayProps ?
                (IPyroDisplayProps) props : null;
        final DisplayGeom rastDG = FDSUtil
                .getRastDisplay(pyroProps, this, TexOrigin.DEF_WORLD);
        if (rastDG != null)
            return rastDG;

        final Color[] colors = getColors();
        IPropsSrc propsSrc;
        // Culling is decided once for the whole geometry and applied to every props entry.
        final boolean isClosed = GeomUtil.isCullGeom(d_geom);
        // One color yields uniform props for all primitives; otherwise there is one props entry
        // per color, in array order.
        if (colors.length == 1) {
            propsSrc = new UniformProps(toProps(colors[0], isClosed));
        } else {
            final IPrimProps[] primProps = new IPrimProps[colors.length];
            for (int i = 0; i < colors.length; i++)
                primProps[i] = toProps(colors[i], isClosed);
            propsSrc = new FlattenedProps(primProps);
        }

        return new DisplayGeom(d_geom, propsSrc);
    }
}
