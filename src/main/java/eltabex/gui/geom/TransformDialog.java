package eltabex.gui.geom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Hierarchy;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.tasks.TransformTask;
import eltabex.util.GeomUtil;

import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiButtonGroup;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.IntVR;

/**
 * Base of the dialogs that transform the selected objects: it offers moving them or making transformed copies,
 * and on OK runs the subclass's transform task.
 */
public abstract class TransformDialog extends guiDialog {
	private final PyroMod d_mediator;
	private final List<IPyroObject> d_objs;
	private final guiPanel d_modePanel = new guiPanel();
	private final guiRadioButton d_copyRB = new guiRadioButton(Intl.intl("Copy"));
	private final guiIntField d_numCopies = new guiIntField(1);
	private final boolean d_multipleCopies;
	private JButton d_centerButton;

	/**
	 * @param copies
	 *            true to offer making copies instead of moving the objects.
	 * @param multipleCopies
	 *            true to offer several copies, each transformed once more than the one before.
	 */
	protected TransformDialog(String title, PyroMod mod, Collection<? extends IPyroObject> objs, boolean copies,
			boolean multipleCopies) {
		super(EltaBex.getApp().getActiveFrame(), title, OK | CANCEL);
		d_mediator = mod;
		d_objs = new ArrayList<>(objs);
		d_multipleCopies = multipleCopies;

		guiRadioButton moveRB = new guiRadioButton(Intl.intl("Move"), true);
		new guiButtonGroup(new AbstractButton[] { moveRB, d_copyRB });
		d_numCopies.setValueRange(IntVR.above(1, true));
		d_numCopies.setColumns(4);
		LinkStatus.link(d_copyRB, d_numCopies);

		GridBagHelper h = new GridBagHelper(d_modePanel);
		h.addFilledRow(new TitleSeparator(Intl.intl("Mode")));
		if (multipleCopies)
			h.addIdentRow(moveRB, d_copyRB, Intl.intl("Number of Copies:"), d_numCopies);
		else
			h.addIdentRow(moveRB, d_copyRB);
		h.finalizeRows();
		d_modePanel.setVisible(copies);
	}

	/** @return the description of the task (for the undo menu). */
	protected abstract String getTaskDesc();

	/** Shows b as the base point of the transform. */
	protected abstract void setBase(UnitPoint3D b);

	/** @return the task that transforms (or copies) the objects as entered. */
	protected abstract TransformTask taskTransform(Collection<? extends IPyroObject> objs);

	/** @return the panel to choose between moving the objects and making copies. */
	protected guiPanel getModePanel() {
		return d_modePanel;
	}

	/** @return the button that sets the base point to the center of the objects' bounds. */
	protected JButton getCenterForBaseButton() {
		if (d_centerButton == null) {
			d_centerButton = new JButton(Intl.intl("Use Center"));
			d_centerButton.addActionListener(e -> setBase(getCenter()));
		}
		return d_centerButton;
	}

	private UnitPoint3D getCenter() {
		return GeomUtil.getCenter(Hierarchy.flatten(d_objs, IPyroGeomSrc.class));
	}

	/** @return the number of copies to make; 0 to move the objects. */
	protected int getNumCopies() {
		if (!d_copyRB.isSelected())
			return 0;
		Integer n = d_multipleCopies ? d_numCopies.getValue() : Integer.valueOf(1);
		return n == null ? 0 : n;
	}

	protected PyroMod getMediator() {
		return d_mediator;
	}

	/** @return the transforms the objects' geometries accept together. */
	protected IDOF getDOF() {
		Set<IDOF> dofs = new HashSet<>();
		for (IPyroGeomSrc g : Hierarchy.flatten(d_objs, IPyroGeomSrc.class))
			dofs.add(g.getGeom().getDOF());
		return thunderheadeng.geometry.objs.GeomUtil.groupDOFs(dofs);
	}

	/** Called at the end of the subclass's constructor: the base point starts at the center of the objects. */
	protected void init() {
		setBase(getCenter());
	}

	/** Shows the dialog; on OK transforms the objects in an undoable task. The dialog is disposed of. */
	@Override
	public int doModal() {
		int r = super.doModal();
		if (r == OK)
			d_mediator.getTaskManager().exec(taskTransform(d_objs), getTaskDesc());
		dispose();
		return r;
	}
}
