package eltabex.gui.output;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.output.AMeasurementSet;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.Plot3d;
import eltabex.domain.output.Slice;
import eltabex.domain.tasks.AddTask;
import eltabex.domain.tasks.Tasks;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.TeciProps;

/** Helpers of the output dialogs, and the calls that open them for a model. */
public class guiOutputUtil {
	private static final TeciProps.Prop<Integer> s_bndfSizeX = new TeciProps.Prop<>("LastBndfDlgSizeX"),
			s_bndfSizeY = new TeciProps.Prop<>("LastBndfDlgSizeY"),
			s_pl3dSizeX = new TeciProps.Prop<>("LastPl3dDlgSizeX"),
			s_pl3dSizeY = new TeciProps.Prop<>("LastPl3dDlgSizeY");

	private guiOutputUtil() {
	}

	/** Opens the slices spreadsheet, with the selected slices selected; OK saves the slices (undoable). */
	public static void editSlices(PyroMod mod, JFrame owner) {
		SlcfDialog d = new SlcfDialog(owner);
		d.setInitialSel(mod.getSelectionModel().flatten(Slice.class));
		d.doModal();
		d.dispose();
	}

	/** Opens the statistics manager, showing the first selected statistic. */
	public static void editStatistics(PyroMod mod, JFrame owner) {
		StatisticsDlg d = new StatisticsDlg(owner);
		Collection<IMeasurementStat> sel = mod.getSelectionModel().flatten(IMeasurementStat.class);
		d.init(mod.getStatistics(), sel.isEmpty() ? null : sel.iterator().next());
		d.doModal();
	}

	/** Opens the choice of the boundary file (BNDF) quantities; OK saves them (undoable). */
	public static void editBoundaryQuantities(PyroMod mod, JFrame owner) {
		editQuantities(owner, Intl.intl("Boundary Quantities"), mod.getBoundaries(), Integer.MAX_VALUE, s_bndfSizeX,
				s_bndfSizeY);
	}

	/** Opens the choice of the Plot3D quantities (at most {@link Plot3d#MAX_QUANTITIES}); OK saves them (undoable). */
	public static void editPlot3dQuantities(PyroMod mod, JFrame owner) {
		editQuantities(owner, Intl.intl("Plot3D Quantities"), mod.getPlot3d(), Plot3d.MAX_QUANTITIES, s_pl3dSizeX,
				s_pl3dSizeY);
	}

	private static void editQuantities(JFrame owner, String title, AMeasurementSet set, int max,
			TeciProps.Prop<Integer> sizeX, TeciProps.Prop<Integer> sizeY) {
		QuantitySetDlg d = new QuantitySetDlg(owner, title, set, max, sizeX, sizeY);
		if (d.doModal() == guiDialog.OK)
			d.saveValues();
		d.dispose();
	}

	/**
	 * @return the task that makes objs the members of list of their class (the class of the first; with none, the
	 *         list's type): members equal to one of objs stay as they are, the other members of that class are
	 *         removed and the remaining objs added at the end.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends IPyroObject> Task taskReplaceObjs(Composite<? super T> list, List<T> objs) {
		Class<?> type = objs.isEmpty() ? list.getType() : objs.get(0).getClass();
		List<IPyroObject> remove = new ArrayList<>();
		List<T> add = new ArrayList<>(objs);
		for (Object o : list.flatten((Class) type)) {
			int i = add.indexOf(o);
			if (i >= 0)
				add.remove(i);
			else
				remove.add((IPyroObject) o);
		}
		CompositeTask<PyroMod> task = new CompositeTask<>((PyroMod) list.getDomain());
		if (!remove.isEmpty())
			task.addTask(Tasks.delete(remove));
		if (!add.isEmpty())
			task.addTask(new AddTask<T>((Composite<T>) list, add));
		return task;
	}
}
