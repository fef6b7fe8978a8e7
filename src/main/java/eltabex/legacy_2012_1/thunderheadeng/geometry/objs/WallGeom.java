package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.List;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/**
 * A wall standing on a segment: it rises by the height and extends sideways (in the xy plane, seen along the
 * segment) by the thickness on the side the alignment says. Its faces are those of the current library's wall.
 */
public class WallGeom extends AGeom {
	static final long serialVersionUID = 1L;

	/** Side of the segment the wall lies on. */
	public enum Alignment {
		LEFT, RIGHT
	}

	public final LineSeg seg;
	public final Alignment alignment;
	public final double thickness, height;

	public WallGeom(LineSeg seg, Alignment alignment, double thickness, double height) {
		this.seg = seg;
		this.alignment = alignment;
		this.thickness = thickness;
		this.height = height;
	}

	@Override
	public List<IPrimitive> prims() {
		return fromCurrent(fromLegacy(null));
	}

	@Override
	public boolean isShell() {
		return false;
	}

	@Override
	public thunderheadeng.geometry.objs.WallGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.WallGeom(seg.fromLegacy(dict),
				alignment == Alignment.LEFT ? thunderheadeng.geometry.objs.WallGeom.Alignment.LEFT
						: thunderheadeng.geometry.objs.WallGeom.Alignment.RIGHT,
				thickness, height);
	}
}
