package eltabex.geom;

import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.scene3d.picking.IPickable;

/**
 * Object that can source display geometry and provide bounds (also pickable)
 */
public interface IGeomSource extends IDisplayableGeomSrc, IPickable
{}
