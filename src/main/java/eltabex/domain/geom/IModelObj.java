/*
 * Declares model objects as named geometry sources and provides visProp, a Composite property
 * adapter that reads and writes visibility through isVisible and setVisible.
 */
package eltabex.domain.geom;

import eltabex.domain.Composite;
import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;

public interface IModelObj extends INamed, IPyroGeomSrc {
    public static final Composite.IObjectProp visProp
            = new Composite.AObjectProp<IModelObj, Boolean>(IModelObj.class) {
        @Override
        public void set(final IModelObj obj, final Boolean vis) {
            obj.setVisible(vis);
        }

        @Override
        public Object get(final IModelObj obj) {
            return obj.isVisible();
        }
    };
}
