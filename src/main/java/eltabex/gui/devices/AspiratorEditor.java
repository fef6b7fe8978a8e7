/*
 * Edits an aspirator: one bypass flow rate field plus a table that lists every sampler in the
 * model, where each row can be enabled and given a transfer delay and a flow rate. load copies the
 * device into both panels, save writes the flow rate back and replaces the device's sampler lines,
 * and create builds a fresh device from the current flow rate alone. The sampler table keeps its
 * edits in parallel arrays indexed by each sampler's sorted position, held as plain numbers in
 * fixed units, and turns them into sampler lines only on save.
 */
package eltabex.gui.devices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.geom.FreePointLoc;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.NamedSorter;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.SortCache;

public class AspiratorEditor extends ADevcEditor<Aspirator> {
    /**
     * Built once and reused by load, save, create and every getDataPanel call, so it always holds
     * the flow rate being edited.
     */
    private final AspiratorDataPanel d_dataPanel = new AspiratorDataPanel();
    private final SamplerPanel d_samplerPanel;

    /**
     * The sampler list is read from the model here, once, so the table's rows are fixed for the
     * life of this editor.
     */
    public AspiratorEditor(PyroMod mod) {
        d_samplerPanel = new SamplerPanel(mod);
    }

    public String getDesc() {
        return Intl.intl("Aspirator");
    }

    public String getDefName() {
        return Intl.intl("ASP");
    }

    public guiPanel getDataPanel() {
        guiPanel dataPnl = new guiPanel();
        GridBagHelper gbc
                = new GridBagHelper(dataPnl);

        gbc.addFilledRow(d_dataPanel);
        gbc.addFilledRow(new TitleSeparator(Intl.intl("Input Samplers")));
        gbc.addFilledRow(d_samplerPanel);
        gbc.finalizeRows();

        return dataPnl;
    }

    public boolean validateData(Component parent, Aspirator edit,
                                boolean warnOnly, boolean printWarnings) {
        //no errors yet
        return true;
    }

    public void load(Aspirator aspirator) {
        d_dataPanel.setFlowRate(aspirator.getBypassFlowrate());
        d_samplerPanel.load(aspirator);
    }

    /**
     * Only the flow rate comes from the panel; the name is empty, the location is a new free point
     * and no sampler lines are set. The superclass calls this from createAlarmPanel and
     * createCtrlInputPanel to probe the device type.
     */
    public Aspirator create() {
        return new Aspirator("", d_dataPanel.getFlowRate(), new FreePointLoc());
    }

    public void save(Aspirator aspirator) {
        aspirator.setBypassFlowrate(d_dataPanel.getFlowRate());
        d_samplerPanel.save(aspirator);
    }

    public IGeomEditor<? extends IGeom> createGeomEditor() {
        return new FreePointGeomEditor();
    }

    public static class AspiratorDataPanel extends guiPanel {
        private final guiUnitDoubleField d_flowRate;

        public AspiratorDataPanel() {
            setLayout(new GridBagLayout());

            // A throwaway aspirator with a null location supplies the default flow rate, so the
            // field starts at that value and its unit.
            d_flowRate = new guiUnitDoubleField(
                new Aspirator("", null).getBypassFlowrate());

            GridBagHelper gbc = new GridBagHelper(this);
            gbc.addRow(new Object[] {Intl.intl("Bypass Flow Rate:"), d_flowRate});
            gbc.finalizeRows();
        }

        public UnitDouble getFlowRate() {
            return (UnitDouble) d_flowRate.getValue();
        }

        public void setFlowRate(UnitDouble flowRate) {
            d_flowRate.setValue(flowRate);
        }
    }

    private class SamplerPanel extends guiPanel {
        private final SamplerTableModel d_tableModel;
        private guiTable d_table;

        public SamplerPanel(PyroMod mod) {
            super(new BorderLayout());

            d_tableModel = new SamplerTableModel(mod);
            // With no samplers in the model a label is shown instead, and d_table stays null.
            if (d_tableModel.getRowCount() > 0) {
                d_table = new guiTable(d_tableModel, 0);
                guiTableEditor editor = new guiTableEditor(d_table, 0);

                // The table's auto-sized column width sets the editor's preferred width; the
                // height is fixed at 100.
                int dtblWidth = d_table.autoSizeColumns(true, 100);
                editor.setPreferredSize(new Dimension(dtblWidth, 100));

                add(editor, BorderLayout.CENTER);
            } else {
                add(new guiLabel(Intl.intl("There are currently no samplers in the model.")),
                    BorderLayout.CENTER);
            }
        }

        public void load(Aspirator aspirator) {
            d_tableModel.load(aspirator);
        }

        public void save(Aspirator aspirator) {
            d_tableModel.save(aspirator);
        }

        private class SamplerTableModel extends AbstractTableModel {
            private final Unit    d_frUnit;
            private final Unit    d_delayUnit;
            private final boolean[]      d_enabled;
            //! hold data while in edit cells.  these are null only if set to
            //! null by the edit cell
            private final Double[] d_delays, d_flowrates;
            private final SortCache<AspiratorSampler> d_samplers;

            public SamplerTableModel(PyroMod mod) {
                // Samplers are sorted by name, and a row index is the index into this cache for
                // the table, load and save alike.
                d_samplers =
                    new SortCache(mod.getDevices()
                                              .flatten(AspiratorSampler.class),
                                      new NamedSorter());

                d_enabled = new boolean[d_samplers.size()];

                UnitSystem us = EltaBex.getApp().getUnitSystem();
                // Unit type codes 38 and 2 fix the flow-rate and delay units; every number in
                // d_flowrates and d_delays is in these units.
                d_frUnit    = us.getUnit(38);
                d_delayUnit = us.getUnit(2);

                //get the defaults
                Aspirator.SamplerLine dVal =
                    new Aspirator.SamplerLine(null);

                // Every row starts disabled with the default values, so ticking a row in the table
                // gives it defaults before any other edit.
                Arrays.fill(d_enabled, false);
                d_delays = new Double[d_samplers.size()];
                Arrays.fill(d_delays, dVal.d_delay.getValue(d_delayUnit));
                d_flowrates = new Double[d_samplers.size()];
                Arrays.fill(d_flowrates,
                                dVal.d_flowrate.getValue(d_frUnit));
            }

            /**
             * Builds the list from scratch: a row counts only if it is enabled and both its
             * numbers are non-null. For example, with three samplers, rows 0 and 2 enabled and row
             * 2's delay cleared to null, only one line is saved.
             */
            public void save(Aspirator aspirator) {
                List<Aspirator.SamplerLine> lines = 
                        new ArrayList<Aspirator.SamplerLine>();

                for (int i = 0; i < d_enabled.length; i++) {
                    if (d_enabled[i] && d_flowrates[i] != null
                            && d_delays[i] != null) {
                        // The plain numbers are wrapped back into unit values using the same units
                        // they were converted to on load.
                        UnitDouble flowrate = new UnitDouble(d_flowrates[i], d_frUnit),
                                   delay    = new UnitDouble(d_delays[i], d_delayUnit);
                        lines.add(new Aspirator.SamplerLine((AspiratorSampler) d_samplers.get(i),
                                                            flowrate, delay));
                    }
                }

                // Replaces the aspirator's sampler lines as a whole rather than merging with the
                // old ones.
                aspirator.setSamplerLines(lines);
            }

            /**
             * Marks each line's sampler row as enabled and copies its values, converted to the
             * column units; rows without a line keep whatever state they already hold.
             */
            public void load(Aspirator aspirator) {
                for (Aspirator.SamplerLine sline : aspirator.getSamplerLines()) {
                    // A line's sampler is mapped to its row through its position in the sorted
                    // cache.
                    int pos = d_samplers.indexOf(sline.d_sampler);
                    d_enabled[pos] = true;
                    d_delays[pos] = sline.d_delay.getValue(d_delayUnit);
                    d_flowrates[pos] = sline.d_flowrate.getValue(d_frUnit);
                }
            }

            // <editor-fold defaultstate="collapsed" desc="TableModel Implementation">

            public int getRowCount() {
                return d_samplers.size();
            }

            public int getColumnCount() {
                //enabled, name, delay, flowrate
                return 4;
            }

            public String getColumnName(int column) {
                switch (column) {
                    case 0:  return Intl.intl("Enabled");
                    case 1:  return Intl.intl("Sampler");
                    // Delay and flow-rate headers carry their unit names, since the cells hold
                    // bare numbers.
                    case 2:  return String.format(Intl.intl("Transfer Delay (%s)"),
                                      d_delayUnit.toString());
                    case 3:  return String.format(Intl.intl("Flowrate (%s)"), d_frUnit.toString());
                    default: return null;
                }
            }

            public Class<?> getColumnClass(int columnIndex) {
                switch (columnIndex) {
                    case 0:  return Boolean.class;
                    case 1:  return String.class;
                    case 2:  return Double.class;
                    case 3:  return Double.class;
                    default: return null;
                }
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // The sampler name column is read-only.
                return columnIndex == 0 || columnIndex == 2 || columnIndex == 3;
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                switch (columnIndex) {
                    case 0:  return d_enabled[rowIndex];
                    case 1:  return d_samplers.get(rowIndex).getName();
                    case 2:  return d_delays[rowIndex];
                    case 3:  return d_flowrates[rowIndex];
                    default: return null;
                }
            }

            public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
                switch (columnIndex) {
                    // A null check value is ignored and the row keeps its state; delay and flow
                    // rate take null as given, and save then skips such a row.
                    case 0:  if (aValue != null) {
                            d_enabled[rowIndex] = ((Boolean) aValue).booleanValue();
                        } break;
                    case 2:  d_delays[rowIndex] = (Double) aValue; break;
                    case 3:  d_flowrates[rowIndex] = (Double) aValue; break;
                    default: break;
                }
                // Reports a change to just the edited row so the table redraws it.
                fireTableChanged(new TableModelEvent(this, rowIndex));
            }

            // </editor-fold>
        }
    }
}
