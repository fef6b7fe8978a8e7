/*
 * Declares what every model object in the input must offer: colors, evacuation settings, a
 * fragment generator and display geometry. It also holds two shared property accessors that let
 * Composite read and write colors and evacuation settings generically.
 */
package eltabex.legacy_2012_1.domain.geom;

import java.awt.Color;
import java.util.Arrays;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.rasterization.IFDSObjProps;
import eltabex.legacy_2012_1.domain.signals.ISignalSink;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;

import thunderheadeng.scene3d.geom.IDisplayProps;

/** Base interface for any object that is part of FDS input */
public interface FDSObject extends IModelObj, ISignalSink {
	
	long serialVersionUID = -1779787595010394633L;

	/** For directly controlling the colors. */
	Composite.IObjectProp colorProp = new Composite.AObjectProp<FDSObject, Color[]>(FDSObject.class) {
		public void set(final FDSObject obj, final Color[] value) {
			obj.setColors(value);
		}
		public Object get(final FDSObject obj) {
			return obj.getColors();
		}
		// Compares the arrays element by element, because equals on arrays is only identity.
		public boolean equal(Color[] a, Color[] b) {
			return Arrays.equals(a, b);
		}
	};
	
	/** For the evacuation settings */
	Composite.IObjectProp evacProp = new Composite.AObjectProp<FDSObject, EvacProps>(FDSObject.class) {
		public void set(final FDSObject obj, final EvacProps value) {
			obj.setEvac(value);
		}
		public Object get(final FDSObject obj) {
			return obj.getEvac();
		}
	};

	Color[] getColors();
	
	void setColors(Color... color);

	IFDSObjProps getFragGenerator();
	
	void setEvac(EvacProps evac);
	
	EvacProps getEvac();
	
	DisplayGeom getDisplayGeom(IDisplayProps props);

}
