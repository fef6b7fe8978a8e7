/*
 * Shows a device editor in a dialog titled with the editor's description, laying out a DevicePnl
 * with both name and geometry options in the dialog pane. load and save pass straight through to
 * that panel.
 */
package eltabex.gui.devices;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/** Dialog for displaying a device. */
public class DeviceDlg<T extends IDevice> extends guiDialog
{
	private final DevicePnl<T> d_pnl;
	
	public DeviceDlg(JFrame owner, PyroMod mod, Class<T> type, IDevcEditor<T> editor)
	{
		super(owner, editor.getDesc(), 9);
		
		d_pnl = new DevicePnl<T>(mod, type, editor, DevicePnl.OPT_ALL);
		
		guiPanel pn = getDialogPane();
		pn.setLayout(new BorderLayout());
		pn.add(d_pnl, BorderLayout.CENTER);
	}
	
	public void load(T obj)
	{
		d_pnl.load(obj);
	}

	public T save(T obj)
	{
		return d_pnl.save(obj);
	}
}
