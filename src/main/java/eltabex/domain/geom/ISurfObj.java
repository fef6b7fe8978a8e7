/*
 * Declares surfaced objects with their surfaces, texture mapper and texture origin. It adds
 * Composite property adapters that route texture mapper and origin edits through the setters.
 */
package eltabex.domain.geom;

import java.util.function.Predicate;

import eltabex.domain.Composite;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.scene3d.geom.IUVObj;

public interface ISurfObj extends FDSObject {
    Predicate<Surface> getSurfFilter();

    Surface[] getSurfaces();

    void setSurfaces(final Surface[] surfaces);

    IUVObj getTexMapper();
    void setTexMapper(final IUVObj texMapper);

    int getNumFaces();

    TexOrigin getTextureOrigin();
    void setTextureOrigin(final TexOrigin texOrigin);

    /**
     * Both adapters go only through the getter and setter pair, so any change handling lives in
     * the implementing class.
     */
    public static final Composite.IObjectProp texMapperProp
            = new Composite.AObjectProp<ISurfObj, IUVObj>(ISurfObj.class) {
        @Override
        public void set(final ISurfObj obj, final IUVObj mapper) {
            obj.setTexMapper(mapper);
        }

        @Override
        public Object get(final ISurfObj obj) {
            return obj.getTexMapper();
        }
    };

    public static final Composite.IObjectProp texOriginProp
            = new Composite.AObjectProp<ISurfObj, TexOrigin>(ISurfObj.class) {
        @Override
        public void set(final ISurfObj obj, final TexOrigin origin) {
            obj.setTextureOrigin(origin);
        }

        @Override
        public Object get(final ISurfObj obj) {
            return obj.getTextureOrigin();
        }
    };
}
