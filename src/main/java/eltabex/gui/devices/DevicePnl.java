/*
 * Lays out and drives the generic form for one device, combining a device-specific IDevcEditor
 * with optional shared sub-panels. The constructor's options flags decide whether the name and
 * geometry panels exist. The device type's interfaces decide whether the alarm, trip-flag and
 * control-input panels exist. load and save visit the same panels in the same order, skipping
 * every panel that is null. validateData checks the parent first, then the tracked sub-panels, the
 * editor and the geometry editor.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSeparator;

import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.detectors.IDetector;
import eltabex.domain.devices.measurers.IMeasurer;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.gui.IGridBagAdder;
import eltabex.gui.controls.ControlSelPnl;
import eltabex.gui.geom.IGeomEditor;
import eltabex.gui.guiListBuilder;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.Validateable;
import thunderheadeng.gui.guiPanel;

public class DevicePnl<T extends IDevice> extends guiPanel
{
	/**
	 * These are bit flags. test requires every bit of opt to be set, so with options 0x3
	 * (OPT_ALL), both test(0x3, OPT_NAME) and test(0x3, OPT_GEOM) are true.
	 */
	public static final int OPT_NAME = 0x1, OPT_GEOM = 0x2;
	public static final int OPT_ALL = OPT_NAME | OPT_GEOM;
	
	private final PyroMod d_pyMod;
	private final Class<T> d_type;
	private final IDevcEditor<T> d_editor;
	private final NamePnl d_namePnl;
	private final IGeomEditor<? extends IGeom> d_geomEditor;
	private final AlarmInfoPanel d_alarmPanel;
	private final TripFlagsPanel d_tripFlagsPanel;
	private final ControlSelPnl d_eventPanel;
	
	/**
	 * Holds the last object given to load, which validateData hands to the editor. It stays null
	 * until load runs.
	 */
	private T d_loadedObj;
	private List<Validateable> d_toValidate = new ArrayList<Validateable>();
	
	public DevicePnl(PyroMod mod, Class<T> type, IDevcEditor<T> editor, int options)
	{
		d_pyMod = mod;
		d_editor = editor;
		d_type = type;
		d_geomEditor = test(options, OPT_GEOM) ? d_editor.createGeomEditor() : null;
		d_namePnl = test(options, OPT_NAME) ? new NamePnl(mod, editor.getDefName()) : null;
		
		// Each optional panel exists only when the device class implements the matching interface.
		// load and save then cast the object to that interface without any further check.
		d_alarmPanel = IMeasurer.class.isAssignableFrom(type) ? editor.createAlarmPanel() : null;
		d_tripFlagsPanel = IDetector.class.isAssignableFrom(type) ? editor.createTripPanel() : null;
		d_eventPanel = ISignalSink.class.isAssignableFrom(type) ? editor.createCtrlInputPanel(mod, d_namePnl) : null;
		
		guiListBuilder b = new guiListBuilder();
		b.add(d_namePnl);
		b.add(d_eventPanel);
		b.add(editor.getDataPanel());
		b.addSeparator();
		b.add(d_alarmPanel);
		b.addSeparator();
		b.add(d_tripFlagsPanel);
		b.addSeparator();
		b.add(d_geomEditor);
		
		GridBagHelper h = new GridBagHelper(this);		
		// Sub-panels that can add themselves to the grid do so, and only those that are also
		// Validateable are tracked for validateData. Plain components fill a row, and a null entry
		// becomes a separator row.
		for (Object obj : b.finalizeList())
		{
			if (obj instanceof IGridBagAdder)
			{
				((IGridBagAdder)obj).add(h);
				if (obj instanceof Validateable)
					d_toValidate.add((Validateable)obj);
			}
			else if (obj instanceof Component)
				h.addFilledRow((Component)obj);
			else if (obj == null)
				h.addFilledRow(new JSeparator());
		}
		h.finalizeRows();
		
		// A minimum width of 400 is set only when the control-input panel is shown.
		if (null != d_eventPanel)
			setMinimumSize(new Dimension(400, 0));
	}
	
	public IDevcEditor<T> getDevcEditor() {return d_editor;}
	public Class<T> getDevcType() {return d_type;}

	private final static boolean test(int options, int opt) {return (options & opt) == opt;}
	public void load(T obj)
	{
		// Stored before anything else so that validateData sees the object now being edited.
		d_loadedObj = obj;
		
		if (null != d_namePnl)
			d_namePnl.load(obj.getName());

		d_editor.load(obj);

		if (null != d_eventPanel)
		{
			// The control-input panel is given the name field as its name source only when a name
			// panel exists.
			if (null != d_namePnl)
				d_eventPanel.setNameSrc(d_namePnl.getNameField(), Arrays.asList(new IDevice[] {obj}));
			d_eventPanel.load(Arrays.asList(new OneLogicInPin[] {(OneLogicInPin)((ISignalSink)obj).getInputPin()}));
		}
		
		if (null != d_alarmPanel)
		{
			// Only measurement 0 is used, and the assert states the expectation that a measurer
			// here has exactly one measurement.
			IMeasurer msr = (IMeasurer)obj; assert msr.getNumMeasurements() == 1;
			d_alarmPanel.load(msr.getQuantity(0), msr.getMsrInfo(0).getAlarmInfo());
		}
		if (null != d_tripFlagsPanel)
		{
			IDetector detector = (IDetector)obj;
			d_tripFlagsPanel.load(detector.getTripFlags());
		}
		if (null != d_geomEditor)
			d_geomEditor.load(Arrays.asList(new IDevice[] {obj}));
	}
	
	/** Saves the UI to object pObj.
	 * Creates object if pObj is null.
	 * @param pObj Object to save to.
	 * @return Saved object. */
	public T save(T pObj)
	{
		// A null argument makes the editor create a fresh object, so save covers both new and
		// existing devices.
		if (null == pObj) pObj = d_editor.create();

		if (null != d_namePnl)
			pObj.setName(d_namePnl.save());

		d_editor.save(pObj);
		
		if (null != d_eventPanel)
		{
			OneLogicInPin out = (OneLogicInPin)((ISignalSink)pObj).getInputPin();
			d_eventPanel.save(Arrays.asList(new OneLogicInPin[] {out}));
			// Called after the input pin has been rewritten by the control-input panel.
			pObj.changedEvt();
		}

		if (null != d_alarmPanel)
		{
			IMeasurer msr = (IMeasurer)pObj; assert msr.getNumMeasurements() == 1;
			msr.getMsrInfo(0).setAlarmInfo(d_alarmPanel.save());
		}

		if (null != d_tripFlagsPanel)
		{
			IDetector det = (IDetector)pObj;
			det.setTripFlags(d_tripFlagsPanel.save());
		}
		
		if (null != d_geomEditor)
			d_geomEditor.save(Arrays.asList(new IDevice[] {pObj}));
		return pObj;
	}

	@Override
	public boolean validateData(boolean isSrcDialog, boolean isSinkDialog)
	{
		// The checks stop at the first failure, in this order: parent panel, tracked sub-panels,
		// device editor, then geometry.
		if (!super.validateData(isSrcDialog, isSinkDialog)) return false;
		
		for (Validateable v : d_toValidate)
			if (!v.validateData(isSrcDialog, isSinkDialog)) return false;
		
		if (!d_editor.validateData(this, d_loadedObj, isSrcDialog, isSinkDialog)) return false;
		
		// Geometry is validated only when an object has been loaded. A form that has never been
		// loaded skips this check.
		if (null != d_geomEditor && d_loadedObj != null && !d_geomEditor.validateData(Arrays.asList(new IDevice[] {d_loadedObj}), isSrcDialog, isSinkDialog))
			return false;

		return true;
	}	
}
