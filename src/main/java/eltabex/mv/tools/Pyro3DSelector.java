/*
 * Selection logic for the 3D view. It picks intersections at a point or inside a rectangle,
 * filtered to domain objects, plus grid snapper objects while the G key is held. Hits are turned
 * into objects, and each grid snapper is replaced by its grid. The result goes to
 * MouseSelectionLogic along with the mouse event and the pressed keys.
 */
package eltabex.mv.tools;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.function.Function;

import javax.vecmath.Point2d;

import eltabex.domain.IPyroObject;
import eltabex.gui.MouseSelectionLogic;
import eltabex.mv.snappers.ModelGridSnapper;

import thunderheadeng.scene3d.navtools.CursorTool;
import thunderheadeng.scene3d.navtools.ISelectionLogic;
import thunderheadeng.scene3d.picking.DefaultFilter;
import thunderheadeng.scene3d.picking.GeomPicker;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.IsectInfo;
import thunderheadeng.util.theUtil;

public class Pyro3DSelector implements ISelectionLogic {

	//
	//	private vars

	private final MouseSelectionLogic d_selLogic;

	//
	//	constructor

	public Pyro3DSelector(MouseSelectionLogic logic) {
		d_selLogic = logic;
	}

	//
	//	public methods

	public IIsectFilter getSelectionFilter(CursorTool ct) {
		// Holding G widens the filter to grid snappers so grids become selectable.
		if (gridSelEnabled(ct))
			return new DefaultFilter(IPyroObject.class, ModelGridSnapper.class);
		return new DefaultFilter(IPyroObject.class);
	}
	public void selectSingle(CursorTool ct, MouseEvent me, Point2d sp, GeomPicker picker) {
		Collection<IsectInfo> isects = ISelectionLogic.find(ct, picker, sp, getSelectionFilter(ct));
		// Single picks map each IsectInfo to its obj before grid snappers are swapped for grids.
		d_selLogic.handleSelectionSingle(me, ct.getPressedKeys(), transformGrids(transformIsects(isects)));
	}
	public void selectMultiple(CursorTool ct, MouseEvent me, Point2d sp1, Point2d sp2, GeomPicker picker) {
		// The rectangle result goes straight to transformGrids; only single selection extracts obj
		// from IsectInfo first.
		Collection isects = ISelectionLogic.find(ct, picker, sp1, sp2, getSelectionFilter(ct));
		d_selLogic.handleSelectionMultiple(me, ct.getPressedKeys(), transformGrids(isects));
	}

	//	helper methods

	private boolean gridSelEnabled(CursorTool ct) {
		return ct.isKeyPressed(KeyEvent.VK_G);
	}
	private static Collection<Object> transformIsects(Collection<IsectInfo> isects) {
		return theUtil.map(isects, new Function<IsectInfo, Object>() {
			@Override public Object apply(IsectInfo from) { return from.obj; };
		});
	}
	private static Collection<Object> transformGrids(Collection<Object> objs) {
		return theUtil.map(objs, new Function<Object, Object>() {
			@Override
			public Object apply(Object obj) {
				// A grid snapper is swapped for its grid so selection acts on the grid itself;
				// every other object passes through unchanged.
				if (obj instanceof ModelGridSnapper)
					return ((ModelGridSnapper) obj).getGrid();
				return obj;
			};
		});
	}
}
