package eltabex.domain;

import java.util.Arrays;

import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * Helpers on the model's geometry objects.
 */
public class GeomUtil {
	/**
	 * @return a one-element array if all elements of arr are equal (per-face values that are uniform), else arr.
	 */
	public static <T> T[] optimize(T[] arr) {
		for (int i = 1; i < arr.length; i++)
			if (!theUtil.equal(arr[0], arr[i]))
				return arr;
		return arr.length <= 1 ? arr : Arrays.copyOf(arr, 1);
	}

	/** @return true if the geometry encloses a volume, so its back faces are never seen and can be culled. */
	public static boolean isCullGeom(IGeom geom) {
		return !geom.isShell();
	}

	/**
	 * @return a task that reports obj as changed when run and when undone (so that what is drawn from objects obj
	 *         depends on is redone).
	 */
	public static Task taskChanged(IPyroObject obj) {
		return new AUndoableTask() {
			@Override
			public void run() {
				obj.changedEvt();
			}

			@Override
			public void undo() {
				obj.changedEvt();
			}
		};
	}

	/** @return the bounds of the object's geometry in the model's length unit. */
	public static UnitAABox getUnitBounds(IPyroGeomSrc obj) {
		return new UnitAABox(obj.getBounds(), Geometry.LU);
	}
}
