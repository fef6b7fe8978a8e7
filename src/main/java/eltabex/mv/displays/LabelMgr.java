/*
 * Keeps one label per device in the model's device list, with the device's name at the maximum
 * corner of its bounds. A label is visible only while the geometry manager has a visible display
 * for the same device, the device itself is visible and no filter hides it. Labels therefore
 * follow the visibility of the geometry.
 */
package eltabex.mv.displays;

import javax.vecmath.Point3d;

import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;

import thunderheadeng.io.nativexfer.INativeStream;
import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.nativebuffered.Object3D;

/** Displays the name of each device beside it, while the device's geometry shows. */
public class LabelMgr extends APyroDisplayMgr<IDevice, LabelMgr.Label> {
	private final GeomDisplayMgr d_geomMgr;

	public LabelMgr(PyroMod mod, ModelScene scene, GeomDisplayMgr geomMgr, DisplayFilter filter) {
		super(mod, geomMgr.getMV(), scene, IDevice.class, filter);
		d_geomMgr = geomMgr;
	}

	@Override
	public void addAll() {
		addDisplays(getMediator().getDevices().flatten(IDevice.class));
	}

	@Override
	protected Label createDisplay(IDevice dev, boolean visible, boolean selected) {
		Label l = new Label(dev);
		l.setVisible(visible);
		l.setSelected(selected);
		return l;
	}

	@Override
	protected boolean isVisible(IDevice dev) {
		// Null when the geometry manager has no display for this device, which hides the label.
		// Geometry displays must therefore exist before label visibility is computed.
		GeomDisplayMgr.Display d = d_geomMgr.getDisplay(dev);
		return d != null && d.isVisible() && dev.isVisible() && !isFiltered(dev);
	}

	/** A device's name at the top corner of its bounds. */
	public static class Label extends Object3D implements IPyroDisplay {
		private final IDevice d_dev;
		private String d_text;
		private Point3d d_pos;
		private boolean d_selected;

		public Label(IDevice dev) {
			d_dev = dev;
			// update runs before nativeConstructed, so the text and position are set before the
			// native side is told about the object.
			update();
			nativeConstructed(Label.class);
		}

		@Override
		public void update() {
			d_text = d_dev.getName();
			// The name and position are copied at this point; renaming or moving the device shows
			// only after the next update.
			d_pos = d_dev.getBounds().getMax();
			markNativeDirty();
		}

		@Override
		public void setSelected(boolean sel) {
			d_selected = sel;
			markNativeDirty();
		}

		@Override
		public IDisplayable[] getDisplayObjs() {
			return new IDisplayable[] { this };
		}

		@Override
		public void writeNativeData(INativeStream s) {
			// Written in order: visible, selected, text, then x, y and z as three doubles; the
			// reader must use the same order.
			s.writeBoolean(isVisible());
			s.writeBoolean(d_selected);
			s.write(d_text);
			s.writeDoubles(new double[] { d_pos.x, d_pos.y, d_pos.z });
		}
	}
}
