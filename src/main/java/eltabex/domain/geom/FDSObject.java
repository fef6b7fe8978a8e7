/*
 * Contract for model objects that carry face colours, evacuation props and a fragment generator,
 * and that can receive signals. The two static props give generic get and set access to colours
 * and evacuation props by calling this interface's own setters and getters.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.util.Arrays;

import eltabex.domain.Composite;
import eltabex.domain.rasterization.IFDSObjProps;
import eltabex.domain.signals.ISignalSink;

import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;

/**
 * Objects in FDS (obstructions/vents/hvacs...). Vents and obstructions have {@link Surface}s for color/heat/etc.
 * Other objects have explicit colors.
 * 
 * 
 */
public interface FDSObject extends IModelObj, ISignalSink {
	/** Serialization version. */
	public static final long serialVersionUID = -1779787595010394633L;
	/** Colors. */
	public static final Composite.IObjectProp colorProp = new Composite.AObjectProp<FDSObject, Color[]>(FDSObject.class) {

		@Override
		public void set(FDSObject a, Color[] v) {
			a.setColors(v);
		}

		@Override
		public Object get(FDSObject a) {
			// Returns whatever getColors gives, which in AFDSObject is never an empty array.
			return a.getColors();
		}

		@Override
		public boolean equal(Color[] a1, Color[] a2) {
			// Arrays are compared element by element, so two distinct arrays holding the same
			// colours count as equal.
			return Arrays.equals(a1, a2);
		}
	};
	/** Evacuation-props. */
	public static final Composite.IObjectProp evacProp = new Composite.AObjectProp<FDSObject, EvacProps>(FDSObject.class) {
		@Override
		public void set(FDSObject a, EvacProps v) {
			a.setEvac(v);
		}

		@Override
		public Object get(FDSObject a) {
			return a.getEvac();
		}
	};

	public Color[] getColors();

	/**
	 * @param colors
	 *            of the object's faces.
	 */
	public void setColors(Color... colors);

	public IFDSObjProps getFragGenerator();

	public void setEvac(EvacProps calcOn);

	public EvacProps getEvac();

	boolean isControllable();

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps itsRend);
}
