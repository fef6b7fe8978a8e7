// Stand-in for the vendor library class thunderheadeng.scene3d.geom.DisplayGeom (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;

/** Geometry to display with its per-primitive properties and texture coordinate generators. */
public class DisplayGeom {
	public static final DisplayGeom EMPTY = new DisplayGeom(EmptyGeom.INSTANCE, new FlattenedProps());

	public final IGeom geom;
	public final IPropsSrc props;
	public final IUVObj texuv;

	public DisplayGeom(IGeom geom, IUVObj texuv, IPropsSrc props) {
		this.geom = geom;
		this.texuv = texuv;
		this.props = props;
	}

	public DisplayGeom(IGeom geom, IPropsSrc props) {
		this(geom, UVEmpty.OBJ, props);
	}

	public DisplayGeom(IGeom geom, IPrimProps props) {
		this(geom, new UniformProps(props));
	}
}
