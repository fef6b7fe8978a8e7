package eltabex.gui.devices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.DeviceManager;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.hvac.HvacDevice;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.simctrl.ASimCtrlDevice;
import eltabex.domain.devices.sprayers.DryPipe;
import eltabex.domain.devices.sprayers.Nozzle;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;

import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.util.AOneTimeTask;

/**
 * The model's devices: a list of them beside the editor of the selected one (its name, activation, data, alarm, trip
 * flags and location), with a menu of the kinds of device to add.
 */
public class DeviceManagerDlg extends ManagerDlg<IDevice, DeviceManager> {
	/** The kinds of device that can be made: name, class and, for HVAC devices, the HvacDevcEditor kind. */
	private static final Object[][] TYPES = { { Intl.intl("Gas-phase Device"), GasPointMeasurer.class, -1 },
			{ Intl.intl("Thermocouple"), Thermocouple.class, -1 },
			{ Intl.intl("Solid-phase Device"), SolidPointMeasurer.class, -1 },
			{ Intl.intl("Flow Measuring Device"), FlowMeasurer.class, -1 },
			{ Intl.intl("Integrated Quantity Device"), AABoxMeasurer.class, -1 },
			{ Intl.intl("Layer Zoning Device"), LayerMeasurer.class, -1 },
			{ Intl.intl("Beam Detector"), PathObscurationMeasurer.class, -1 },
			{ Intl.intl("Heat Detector"), HeatDetector.class, -1 },
			{ Intl.intl("Smoke Detector"), SmokeDetector.class, -1 },
			{ Intl.intl("Cable Measurer"), CableFailDetector.class, -1 },
			{ Intl.intl("Aspiration Detector"), Aspirator.class, -1 },
			{ Intl.intl("Aspirator Sampler"), AspiratorSampler.class, -1 },
			{ Intl.intl("Sprinkler"), Sprinkler.class, -1 },
			{ Intl.intl("Sprinkler Link"), SprinklerLink.class, -1 },
			{ Intl.intl("Nozzle"), Nozzle.class, -1 },
			{ Intl.intl("Dry Pipe"), DryPipe.class, -1 },
			{ Intl.intl("HVAC Duct Device"), HvacDevice.DuctDevice.class, HvacDevcEditor.DUCT },
			{ Intl.intl("HVAC Node Device"), HvacDevice.NodeDevice.class, HvacDevcEditor.NODE },
			{ Intl.intl("Simulation Control"), ASimCtrlDevice.class, -1 } };

	private final Action[] d_actions = { new NewAction(), new DeleteAction() };
	private DeviceManager d_mgr;

	public DeviceManagerDlg(JFrame owner) {
		super(owner, Intl.intl("Edit Devices"));
	}

	/** Opens the dialog on the model's devices, showing sel (may be null). */
	public static void edit(PyroMod mod, JFrame owner, IDevice sel) {
		DeviceManagerDlg dlg = new DeviceManagerDlg(owner);
		dlg.init(mod.getDevices(), sel);
		dlg.doModal();
	}

	/**
	 * Asks the values of a new device of the given class and adds it to the model's devices.
	 * 
	 * @param hvacKind
	 *            for an HVAC device, {@link HvacDevcEditor#DUCT} or {@link HvacDevcEditor#NODE}.
	 * @return the device added, or null if the user cancelled or, for an HVAC device, the model has no duct or node
	 *         to measure (the user is told).
	 */
	public static <T extends IDevice> T create(PyroMod mod, JFrame owner, Class<T> type, int hvacKind) {
		Class<?> measured = hvacKind == HvacDevcEditor.NODE ? HvacNode.class : HvacDuct.class;
		if (HvacDevice.class.isAssignableFrom(type) && mod.getHvacList().flatten(measured).isEmpty()) {
			guiDialog.showInvalidEntryMessage(owner, hvacKind == HvacDevcEditor.NODE
					? Intl.intl("The model has no HVAC node to measure.")
					: Intl.intl("The model has no HVAC duct to measure."));
			return null;
		}
		IDevcEditor<T> editor = DevcEditorFactory.create(mod, type, IDevcEditor.Mode.CREATE, hvacKind);
		DeviceDlg<T> dlg = new DeviceDlg<>(owner, mod, type, editor);
		if (dlg.doModal() != guiDialog.OK)
			return null;
		T dev = dlg.save(null);
		mod.getTaskManager().exec(new AddTask<IDevice>(mod.getDevices(), dev),
				String.format(Intl.intl("New %s"), editor.getDesc()));
		return dev;
	}

	public void init(DeviceManager mgr, IDevice sel) {
		d_mgr = mgr;
		super.init(mgr, new DeviceEditor((PyroMod) mgr.getDomain()), d_actions, sel);
		updateActions();
	}

	private void updateActions() {
		d_actions[0].setEnabled(d_mgr != null);
		d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		updateActions();
	}

	/** Shows the menu of the kinds of device; the one chosen is made and selected. */
	private class NewAction extends guiAction {
		NewAction() {
			super(Intl.intl("New..."));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (!preSave())
				return;
			JPopupMenu menu = new JPopupMenu();
			for (Object[] t : TYPES) {
				JMenuItem item = new JMenuItem((String) t[0]);
				item.addActionListener(ev -> {
					@SuppressWarnings("unchecked")
					IDevice dev = create((PyroMod) d_mgr.getDomain(), EltaBex.getApp().getActiveFrame(),
							(Class<IDevice>) t[1], (Integer) t[2]);
					if (dev == null)
						return;
					getList().updateModelView(d_mgr);
					getList().select(dev);
					updateActions();
				});
				menu.add(item);
			}
			Component src = (Component) e.getSource();
			menu.show(src, 0, src.getHeight());
		}
	}

	/** Shows the editor panel of the selected device's kind. */
	private static class DeviceEditor extends guiPanel implements IEditor<IDevice> {
		private final PyroMod d_mod;
		private DevicePnl<IDevice> d_pnl;

		DeviceEditor(PyroMod mod) {
			super(new BorderLayout());
			d_mod = mod;
		}

		/** At least a size that fits most kinds of device, so the dialog does not jump at each selection. */
		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			return new Dimension(Math.max(d.width, 480), Math.max(d.height, 360));
		}

		@Override
		@SuppressWarnings("unchecked")
		public void init(IDevice dev) {
			removeAll();
			d_pnl = null;
			if (dev != null) {
				Class<IDevice> type = (Class<IDevice>) dev.getClass();
				int hvacKind = dev instanceof HvacDevice.NodeDevice ? HvacDevcEditor.NODE : HvacDevcEditor.DUCT;
				IDevcEditor<IDevice> editor = DevcEditorFactory.create(d_mod, type, IDevcEditor.Mode.EDIT, hvacKind);
				if (editor == null)
					add(new guiLabel(Intl.intl("This kind of device cannot be edited here.")), BorderLayout.NORTH);
				else {
					d_pnl = new DevicePnl<>(d_mod, type, editor, DevicePnl.OPT_ALL);
					d_pnl.load(dev);
					add(d_pnl, BorderLayout.NORTH);
				}
			}
			revalidate();
			repaint();
			Window w = SwingUtilities.getWindowAncestor(this);
			if (w != null && w.isVisible()) {
				Dimension pref = w.getPreferredSize();
				w.setSize(Math.max(w.getWidth(), pref.width), Math.max(w.getHeight(), pref.height));
			}
			setModified(false);
		}

		@Override
		public IDevice preview(IDevice dev) {
			return d_pnl == null ? dev : d_pnl.save(dev);
		}

		@Override
		public IDevice commit(IDevice dev) {
			if (d_pnl != null)
				d_mod.getTaskManager().exec(new AOneTimeTask() {
					@Override
					public void run() {
						d_pnl.save(dev);
					}
				}, Intl.intl("Edit Device"));
			setModified(false);
			return dev;
		}

		@Override
		public guiPanel getEditorPanel() {
			return this;
		}
	}
}
