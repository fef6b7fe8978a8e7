package eltabex.gui.devices;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.NamedPyroObject;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.DoubleVR;

/**
 * The choice of the thermal link model of a detector among the models the model's detectors use, a button that
 * makes a new one, and the values of the chosen model (shared by every detector that uses it).
 */
class LinkModelPnl<M extends NamedPyroObject> extends guiPanel {
	/** A value of a link model. */
	static class Value<M> {
		final String label;
		final int unitType;
		final Function<M, UnitDouble> get;
		final BiConsumer<M, UnitDouble> set;

		Value(String label, int unitType, Function<M, UnitDouble> get, BiConsumer<M, UnitDouble> set) {
			this.label = label;
			this.unitType = unitType;
			this.get = get;
			this.set = set;
		}
	}

	private final guiComboBox<M> d_combo = new guiComboBox<>();
	private final List<Value<M>> d_values;
	private final guiUnitDoubleField[] d_fields;

	/**
	 * @param newModel
	 *            asks the name of a new model and makes it; null if the user cancels.
	 */
	LinkModelPnl(String label, List<M> models, Supplier<M> newModel, List<Value<M>> values) {
		d_values = values;
		d_fields = new guiUnitDoubleField[values.size()];
		for (M m : models)
			d_combo.addItem(m);
		d_combo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
					boolean focus) {
				String text = value == null ? "" : ((NamedPyroObject) value).getName();
				return super.getListCellRendererComponent(list, text, index, sel, focus);
			}
		});
		d_combo.addItemListener(e -> loadValues());
		JButton newBtn = new JButton(Intl.intl("New..."));
		newBtn.addActionListener(e -> {
			M m = newModel.get();
			if (m == null)
				return;
			for (int i = 0; i < d_combo.getItemCount(); i++)
				if (d_combo.getItemAt(i).getName().equals(m.getName())) {
					guiDialog.showInvalidEntryMessage(this,
							String.format(Intl.intl("There is already a model named %s."), m.getName()));
					return;
				}
			setModel(m);
		});

		GridBagHelper h = new GridBagHelper(this);
		h.addRow(label, d_combo, newBtn);
		for (int i = 0; i < values.size(); i++) {
			d_fields[i] = new guiUnitDoubleField(EltaBex.getApp().getUnitSystem().getUnit(values.get(i).unitType),
					DoubleVR.above(0, true));
			h.addIdentRow(values.get(i).label, d_fields[i], GridBagHelper.REMAINING);
		}
		h.finalizeRows();
		loadValues();
	}

	/** @return the models the detectors of the given kind use, each once. */
	static <M> List<M> usedModels(List<?> detectors, Function<Object, M> modelOf) {
		List<M> models = new ArrayList<>();
		for (Object d : detectors) {
			M m = modelOf.apply(d);
			if (m != null && models.stream().noneMatch(o -> o == m))
				models.add(m);
		}
		return models;
	}

	private void loadValues() {
		M m = getModel();
		for (int i = 0; i < d_fields.length; i++)
			d_fields[i].setValue(m == null ? null : d_values.get(i).get.apply(m));
	}

	@SuppressWarnings("unchecked")
	M getModel() {
		return (M) d_combo.getSelectedItem();
	}

	/** Chooses m, offering it if it is not offered yet. */
	void setModel(M m) {
		boolean offered = false;
		for (int i = 0; i < d_combo.getItemCount(); i++)
			offered |= d_combo.getItemAt(i) == m;
		if (!offered)
			d_combo.addItem(m);
		d_combo.setSelectedItem(m);
		loadValues();
	}

	/** Writes the values entered into the chosen model. */
	void saveValues() {
		M m = getModel();
		for (int i = 0; i < d_fields.length; i++)
			d_values.get(i).set.accept(m, d_fields[i].getValue());
	}
}
