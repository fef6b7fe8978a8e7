/*
 * Edits the HVAC components of a model in a Swing panel. HvacEditor stacks one editor per
 * component kind (aircoil, duct, fan, filter, node) in a CardLayout and sends init, preview and
 * commit to the card that matches the object last passed to init, or to the duct card before any
 * init. Every card extends AHvacEditor, whose preview validates and then calls the card's save
 * with preview set to true. Each commit instead wraps save(dataObj, false) in a one-time task that
 * a task manager runs under a localized label. Node edits also rewrite that node's duct-to-duct
 * losses in the model's bridge list through NodeLossDialog, and duct edits hand flow-device
 * settings to one of five IFlowDevcEditor panels picked in a combo box.
 */
package eltabex.gui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.ExSpec;
import eltabex.domain.ExSpecList;
import eltabex.domain.TimeBasedValue;
import eltabex.domain.TimeFunction;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Vent;
import eltabex.domain.hvac.HvacAircoil;
import eltabex.domain.hvac.HvacComponent;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacDuctLoss;
import eltabex.domain.hvac.HvacFan;
import eltabex.domain.hvac.HvacFilter;
import eltabex.domain.hvac.HvacList;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.hvac.HvacUtil;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.gui.comboboxes.PyroComboBox;
import eltabex.gui.controls.ControlSelPnl;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.ComponentGroup;
import thunderheadeng.gui.ComponentGroup2;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.MultiLineLabel;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiButtonGroup;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.gui.table.guiDefaultTableModel;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.gui.table.guiTableUtil;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.AOneTimeTask;
import thunderheadeng.util.Events;
import thunderheadeng.util.Pair;

/**
 * Acts as the single IEditor for every HvacComponent by holding five specialised editors and
 * switching between them, so callers never need to know which kind of component they pass in.
 */
public class HvacEditor extends guiPanel implements IEditor<HvacComponent>{
    private IEditor<HvacComponent> d_aircoilEditor;
    private IEditor<HvacComponent> d_ductEditor;
    private IEditor<HvacComponent> d_fanEditor;
    private IEditor<HvacComponent> d_filterEditor;
    private IEditor<HvacComponent> d_nodeEditor;
    /**
     * Target of preview and commit; it is reassigned by each non-null init and otherwise stays at
     * the duct editor set in the constructor.
     */
    private IEditor<HvacComponent> d_currentEditor;

    /**
     * Builds all five sub-editors at once against the same domain and unit system, so switching
     * components later only flips cards and reloads data.
     */
    public HvacEditor(PyroMod domain, UnitSystem u) {
        d_aircoilEditor = new AircoilEditor(domain,u);
        d_ductEditor = new DuctEditor(domain,u);
        d_fanEditor = new FanEditor(domain,u);
        d_filterEditor = new FilterEditor(domain,u);
        d_nodeEditor = new NodeEditor(domain);

        // Matches the card shown after the next(this) call below: CardLayout first shows the first
        // card added (AIRCOIL), and one next step moves it to DUCT.
        d_currentEditor = d_ductEditor; //arbitrary initialization.


        // Card names used here must match the strings passed to show in init, or the wrong panel
        // stays visible.
        setLayout(new CardLayout());
        add(d_aircoilEditor.getEditorPanel(), "AIRCOIL");
        add(d_ductEditor.getEditorPanel(),   "DUCT");
        add(d_fanEditor.getEditorPanel(),    "FAN");
        add(d_filterEditor.getEditorPanel(), "FILTER");
        add(d_nodeEditor.getEditorPanel(),   "NODE");

        ((CardLayout) getLayout()).next(this); //arbitrary initialization.
        // The empty editor starts unmodified and disabled until init receives a component.
        setModified(false);
        setEnabled(false);
    }

    /**
     * Only the five child panels are toggled; the card container's own enabled flag is left as it
     * is.
     */
    @Override
    public void setEnabled(boolean enabled) {
        d_aircoilEditor.getEditorPanel().setEnabled(enabled);
        d_ductEditor.getEditorPanel().setEnabled(enabled);
        d_fanEditor.getEditorPanel().setEnabled(enabled);
        d_filterEditor.getEditorPanel().setEnabled(enabled);
        d_nodeEditor.getEditorPanel().setEnabled(enabled);
    }

    /**
     * Picks the card by runtime type, shows it, then loads the data into that card's editor; null
     * only disables the panels and keeps the previous card and editor.
     */
    @Override
    public void init(HvacComponent data) {
        // Runs before the null check so that passing null disables every card, leaving nothing
        // editable while no component is selected.
        setEnabled(data != null);
        if (data==null) return;

        // Cleared so that only one of the instanceof branches below decides which editor receives
        // the data.
        d_currentEditor = null;

        // The checks run in a fixed order, so an object matching several of these types goes to
        // the first matching branch.
        if (data instanceof HvacAircoil) {
            d_currentEditor = d_aircoilEditor;
            ((CardLayout) getLayout()).show(HvacEditor.this, "AIRCOIL");
        }
        else if (data instanceof HvacDuct) {
            d_currentEditor = d_ductEditor;
            ((CardLayout) getLayout()).show(HvacEditor.this, "DUCT");
        }
        else if (data instanceof HvacFan) {
            d_currentEditor = d_fanEditor;
            ((CardLayout) getLayout()).show(HvacEditor.this,"FAN");
        }
        else if (data instanceof HvacNode) {
            d_currentEditor = d_nodeEditor;
            ((CardLayout) getLayout()).show(HvacEditor.this,"NODE");
        }
        else if (data instanceof HvacFilter) {
            d_currentEditor = d_filterEditor;
            ((CardLayout) getLayout()).show(HvacEditor.this,"FILTER");
        }

        // The chosen sub-editor fills its fields; modified is reset afterwards so that loading
        // counts as the unchanged baseline rather than a user edit.
        d_currentEditor.init(data);
        setModified(false);
    }

    /**
     * Forwards to the card chosen by the last init; the AHvacEditor version returns null when
     * validation fails, while the duct card always saves.
     */
    @Override
    public HvacComponent preview(HvacComponent dataObj) {
        return (HvacComponent) d_currentEditor.preview(dataObj);
    }

    /**
     * The sub-editor commits through its own task; resetting the container's modified flag
     * afterwards keeps both levels in step.
     */
    @Override
    public HvacComponent commit(HvacComponent dataObj) {
        HvacComponent out = (HvacComponent)d_currentEditor.commit(dataObj);
        setModified(false);
        return out;
    }

    @Override
    public guiPanel getEditorPanel() {
        return this;
    }

    /**
     * Linear scan over every duct nested in the HVAC list, returning the first whose name equals
     * ductName exactly, or null when none does; NodeLossDialog uses it to map table headers back
     * to duct objects.
     */
    private static HvacDuct findDuctByName(HvacList hvacList, String ductName) {
        for (HvacDuct duct : hvacList.flatten(HvacDuct.class))
            if (duct.getName().equals(ductName))
                return duct;
        return null;
    }

    /**
     * Edits a filter: its description, one of two flow-loss models (a single linear loss plus a
     * clean loss, or a custom ramp) and a table of per-species filtration values.
     */
    private static class FilterEditor extends AHvacEditor {
        private final guiTextField d_idTF;
        private final guiTextField d_fyi;

        private final guiRadioButton d_lossRB;
        private final guiRadioButton d_rampRB;

        private final guiUnitDoubleField d_cleanLoss;
        private final guiUnitDoubleField d_loss;

        private guiTableEditor d_tableEditor;
        private guiTable d_table;

        /**
         * Ramp editor for the custom loss model; it is only validated and saved when the Custom
         * button is selected.
         */
        private final VariantEditor d_ramp;

        /**
         This is needed only to support GUI level constraint (for constructing filter table).
         */
        private PyroMod d_domain;

        /**
         * Lays out an id/description header above a Properties tab; the Linear and Custom radio
         * buttons enable their own sub-panel through LinkStatus.
         */
        public FilterEditor(PyroMod domain, UnitSystem u) {
            d_domain = domain;
            JTabbedPane tabs = new JTabbedPane();

            guiPanel propertiesPanel = new guiPanel();
            GridBagHelper propsLayout = new GridBagHelper(propertiesPanel, true);
            tabs.addTab(Intl.intl("Properties"), propertiesPanel);

            guiLabel idLbl = new guiLabel(Intl.intl("Filter Id: "));
            guiLabel descLbl = new guiLabel(Intl.intl("Description: "));
            d_idTF = new guiTextField();
            d_idTF.setEditable(false);
            d_fyi = new guiTextField();
            d_fyi.setToolTipText(Intl.intl("FYI"));

            d_lossRB = new guiRadioButton(Intl.intl("Linear"));
            d_rampRB = new guiRadioButton(Intl.intl("Custom"));
            // Grouping makes the two loss-model buttons mutually exclusive; the group object
            // itself needs no reference.
            new guiButtonGroup(new AbstractButton[]{d_lossRB, d_rampRB});

            guiPanel lossPanel = new guiPanel();
            GridBagHelper layout = new GridBagHelper(lossPanel,false);
            guiLabel cleanLossLbl = new guiLabel(Intl.intl("Clean Loss: "));
            guiLabel lossLbl = new guiLabel(Intl.intl("Loss: "));
            d_cleanLoss = new guiUnitDoubleField(u.getUnitlessUnit());
            d_loss = new guiUnitDoubleField(u.getUnitlessUnit());

            {
                // Columns: species name, efficiency, initial loading and loading multiplier; init
                // and save index them as 0 to 3.
                String[] columnHeadings = {Intl.intl("Species"),Intl.intl("Efficiency"),Intl.intl("Initial Loading"),Intl.intl("Loading Multiplier")};
                d_tableEditor = new guiTableEditor(guiTableUtil.fixedColumnTable(columnHeadings,new Class[]{String.class,UnitDouble.class,UnitDouble.class,UnitDouble.class}),ListSelectionModel.SINGLE_SELECTION);
                d_table = d_tableEditor.getTable();

                // The initial-loading column edits in the app's mass unit, while efficiency and
                // the multiplier share one unitless editor instance.
                guiTable.UnitDoubleEditor UItdEditor = new guiTable.UnitDoubleEditor(EltaBex.getApp().getUnitSystem().getMass());
                guiTable.UnitDoubleEditor eddEditor = new guiTable.UnitDoubleEditor(EltaBex.getApp().getUnitSystem().getUnitlessUnit());
                d_table.getColumnModel().getColumn(1).setCellEditor(eddEditor);
                d_table.getColumnModel().getColumn(2).setCellEditor(UItdEditor);
                d_table.getColumnModel().getColumn(3).setCellEditor(eddEditor);
                // Null cells are disallowed in the table.
                d_table.setNullValuesAllowed(false);
                d_table.autoSizeColumns(120);

                TableColumn speciesCol = d_table.getColumnModel().getColumn(0);
                // The species choices are copied from the domain's species list once, when the
                // editor is built, so species added later do not appear in this drop-down.
                final guiComboBox speciesBox = new guiComboBox();
                ExSpecList exSpecList = d_domain.getExSpecList();

                for (ExSpec spec : exSpecList.getMembers(ExSpec.class)) {
                    speciesBox.addItem(spec.getName());
                }

                speciesCol.setCellEditor(new DefaultCellEditor(speciesBox));
            }

            layout.addIdentRow(new Object[]{cleanLossLbl,d_cleanLoss});
            layout.addIdentRow(new Object[]{lossLbl,d_loss});

            // Linking enables the linear loss fields only while Linear is selected; the same is
            // done for the ramp panel below.
            LinkStatus.link(d_lossRB,new Component[]{lossPanel});

            guiPanel rampPanel = new guiPanel();
            layout = new GridBagHelper(rampPanel, false);
            d_ramp = new VariantEditor(Intl.intl("Loss"), Intl.intl("Pressure Drop"), HvacFilter.FUNC_PROF, false);
            layout.addIdentRow(new Object[]{d_ramp.getLabel(),d_ramp.getEditor()});
            LinkStatus.link(d_rampRB,new Component[]{rampPanel});

            propsLayout.addRow(new Object[]{Intl.intl("Flow Loss Model:"),0});
            propsLayout.indent();
            propsLayout.addRow(new Object[]{d_lossRB});
            propsLayout.addRow(new Object[]{lossPanel,0});
            propsLayout.addRow(new Object[]{d_rampRB});
            propsLayout.addRow(new Object[]{rampPanel,0});
            propsLayout.unindent();
            propsLayout.addRow(new Object[]{Intl.intl("Species Filtration:"),0});
            propsLayout.addIdentRow(new Object[]{d_tableEditor,new double[]{1,1},new int[]{0,0}});
            propsLayout.finalizeRows();


            // The outer layout places the id and description rows above the tab pane, which takes
            // the remaining space.
            layout = new GridBagHelper(FilterEditor.this, false);
            layout.addBorder(0, 0, 12, 0);
            layout.addRow(new Object[]{idLbl, d_idTF, 1.0, GridBagHelper.REMAINING});
            layout.addRow(new Object[]{descLbl, d_fyi, 1.0, GridBagHelper.REMAINING});
            layout.addRow(new Object[]{tabs,new double[]{1,1},new int[]{0, 0}});
            layout.finalizeRows();
        }

        /**
         * Loads the filter into the fields; the four per-species lists are read by the same index,
         * so LOSS-side lists must have at least as many entries as SPEC_ID.
         */
        @Override
        public void init(HvacComponent data) {
            if (data != null) {
                d_idTF.setText(data.getName());
                d_fyi.setText(data.getDesc());
                d_ramp.init(((HvacFilter) data).getCustomLoss(),true);
                d_cleanLoss.setValue((UnitDouble) data.getProp("CLEAN_LOSS"));
                // LOSS is stored as a list; only its first entry feeds the single linear loss
                // field, and an empty list leaves the field unchanged.
                List<UnitDouble> loss = ((List<UnitDouble>) data.getProp("LOSS"));

                if(!loss.isEmpty()) {
                    d_loss.setValue(loss.get(0));
                }

                List<ExSpec> exSpec = (List<ExSpec>) data.getProp("SPEC_ID");
                List<UnitDouble> efficiency = ((List<UnitDouble>) data.getProp("EFFICIENCY"));
                List<UnitDouble> loading = (List<UnitDouble>) data.getProp("LOADING");
                List<UnitDouble> loading_multiplier = (List<UnitDouble>) data.getProp("LOADING_MULTIPLIER");
                guiDefaultTableModel tm = (guiDefaultTableModel) d_table.getModel();
                // Resizing the model to the species count drops rows left from a previously shown
                // filter before the loop rewrites each row.
                tm.setNumRows(exSpec.size());

                if(!exSpec.isEmpty()) {
                    for (int i = 0; i < exSpec.size(); i++) {
                        tm.setValueAt(exSpec.get(i).getName(),i,0);
                        tm.setValueAt(efficiency.get(i),i,1);
                        tm.setValueAt(loading.get(i),i,2);
                        tm.setValueAt(loading_multiplier.get(i),i,3);
                    }
                }

                // The stored model enum picks which radio button is selected, which in turn
                // enables the matching panel through LinkStatus.
                HvacFilter.LossModel flowLossCurve =  ((HvacFilter.LossModel) data.getProp("opt_loss_ramp"));

                switch(flowLossCurve) {
                    case LINEAR:
                        d_lossRB.setSelected(true);
                        break;
                    case CUSTOM:
                        d_rampRB.setSelected(true);
                        break;
                }
            }
        }

        @Override
        public boolean isModified() {
            boolean b = super.isModified();
            return b;
        }

        /**
         * Base validation runs first; the ramp is only checked when Custom is chosen, so a
         * half-filled ramp does not block a linear filter.
         */
        @Override
        public boolean validateData(boolean show_error, boolean testAll) {
            if (!super.validateData(show_error,testAll)){
                return false;
            }
            else if (d_rampRB.isSelected() && !d_ramp.validateData(show_error, testAll)) {
                return false;
            }

            return true;
        }

        /**
         * Rebuilds all four per-species lists from the table and writes only the properties of the
         * selected loss model, leaving the other model's stored values as they were.
         */
        @Override
        protected void save(HvacComponent dataObj, boolean preview) {
            dataObj.setDesc(d_fyi.getText());
            ExSpecList exSpecList = d_domain.getExSpecList();

            List<ExSpec> CtgyDataObjs = new ArrayList<ExSpec>();
            List<UnitDouble> efficiencyDoubleList = new ArrayList();
            List<UnitDouble> loadingDoubleList = new ArrayList<UnitDouble>();
            List<UnitDouble> loading_multiplierDoubleList = new ArrayList<UnitDouble>();

            // Rows whose species cell is null are skipped entirely, so blank rows add nothing to
            // any of the four lists.
            for (int r = 0; r < d_table.getRowCount(); r++) {
                if (d_table.getValueAt(r,0)!=null) {
                    efficiencyDoubleList.add((UnitDouble) d_table.getValueAt(r,1));
                    loadingDoubleList.add((UnitDouble) d_table.getValueAt(r,2));
                    loading_multiplierDoubleList.add((UnitDouble) d_table.getValueAt(r,3));
                    String CtgyDataObjTmp = d_table.getValueAt(r,0).toString();

                    // The species name chosen in the table is turned back into an ExSpec by name;
                    // if several species share that name, each one is added.
                    for (ExSpec spec : exSpecList.getMembers(ExSpec.class)) {
                        if (CtgyDataObjTmp.equals(spec.getName())) {
                            CtgyDataObjs.add(spec);
                        }
                    }
                }
            }

            dataObj.setProp("SPEC_ID",CtgyDataObjs);
            dataObj.setProp("EFFICIENCY",efficiencyDoubleList);
            dataObj.setProp("LOADING",loadingDoubleList);
            dataObj.setProp("LOADING_MULTIPLIER",loading_multiplierDoubleList);

            if (d_lossRB.isSelected()) {
                dataObj.setProp("opt_loss_ramp", HvacFilter.LossModel.LINEAR);
                // The single loss value is wrapped as a one-element list, matching the list form
                // that init reads back with get(0).
                dataObj.setProp("LOSS",Arrays.asList(new UnitDouble[]{(UnitDouble) d_loss.getValue()}));
                dataObj.setProp("CLEAN_LOSS",d_cleanLoss.getValue());
            }
            if (d_rampRB.isSelected()) {
                dataObj.setProp("opt_loss_ramp", HvacFilter.LossModel.CUSTOM);
                ((HvacFilter)dataObj).setCustomLoss(d_ramp.getValue());
            }
        }

        /**
         * Runs save as a one-time task through the mediator's task manager with the label "Edit
         * HVAC Filter", then clears the modified flag; dataObj is returned itself.
         */
        @Override
        public HvacComponent commit(final HvacComponent dataObj) {
            AOneTimeTask task = new AOneTimeTask() {
                @Override
                public void run() {
                    save(dataObj, false);
                }
            };

            EltaBex.getApp().getMediator().getTaskManager().exec(task,Intl.intl("Edit HVAC Filter"));
            setModified(false);
            return dataObj;
        }

        @Override
        public guiPanel getEditorPanel() {
            return this;
        }
    }

    /**
     * Edits a fan: description, flow loss, initial ramp-up time, the control input, and one of
     * three fan models (quadratic, constant flow or a pressure/flow ramp).
     */
    private static class FanEditor extends AHvacEditor {
        private final guiTextField d_idTF;
        private final guiTextField d_fyi;

        private final guiUnitDoubleField d_maxFlowFld;
        private final guiUnitDoubleField d_maxPressureFld;
        private final guiUnitDoubleField d_volFlowFld;
        private final guiUnitDoubleField d_lossFld;

        private final guiRadioButton d_quadBtn;
        private final guiRadioButton d_flowBtn;
        private final guiRadioButton d_rampBtn;

        private final ControlSelPnl d_controlPnl;

        private TimeFunctionEditor d_tauFan;
        private VariantEditor d_pressureFlowRamp;

        /**
         * Builds the header rows and a Properties tab; each model button enables only its own
         * fields via LinkStatus.
         */
        public FanEditor(PyroMod domain, UnitSystem u) {
            GridBagHelper layout = new GridBagHelper(FanEditor.this, false);
            layout.addBorder(0, 0, 12, 0);
            JTabbedPane tabs = new JTabbedPane();

            guiPanel propertiesPanel = new guiPanel();
            GridBagHelper propsLayout = new GridBagHelper(propertiesPanel, true);
            tabs.addTab(Intl.intl("Properties"), propertiesPanel);

            guiLabel idLbl = new guiLabel(Intl.intl("Fan Id: "));
            d_idTF = new guiTextField();
            d_idTF.setEditable(false);
            guiLabel descLbl = new guiLabel(Intl.intl("Description: "));
            d_fyi = new guiTextField();
            d_fyi.setToolTipText(Intl.intl("FYI"));

            layout.addRow(new Object[]{idLbl, d_idTF, 1.0, GridBagHelper.REMAINING});
            layout.addRow(new Object[]{descLbl, d_fyi, 1.0, GridBagHelper.REMAINING});
            layout.addFilledRow(tabs);

            d_quadBtn = new guiRadioButton(Intl.intl("Quadratic"));
            d_flowBtn = new guiRadioButton(Intl.intl("Constant Flow"));
            d_rampBtn = new guiRadioButton(Intl.intl("Defined Ramp"));
            guiButtonGroup rbg = new guiButtonGroup(new AbstractButton[]{d_quadBtn, d_flowBtn, d_rampBtn});
            TitleSeparator fanmodel = new TitleSeparator("Fan Model");
            guiLabel maxFlowLbl = new guiLabel(Intl.intl("Maximum Flow Rate: "));
            guiLabel maxPressureLbl = new guiLabel(Intl.intl("Maximum Pressure: "));
            d_maxFlowFld = new guiUnitDoubleField(u.getVolumeFluxUnit());
            d_maxPressureFld = new guiUnitDoubleField(u.getAmbientPressureUnit());

            // With Quadratic selected, only the maximum flow and pressure fields are enabled; the
            // volume-flow field and the ramp are disabled.
            LinkStatus.link(d_quadBtn,new Component[]{maxFlowLbl,d_maxFlowFld,maxPressureLbl,d_maxPressureFld});

            guiLabel volFlowLbl = new guiLabel(Intl.intl("Volume Flow Rate: "));
            d_volFlowFld = new guiUnitDoubleField(u.getVolumeFluxUnit());

            LinkStatus.link(d_flowBtn,new Component[]{volFlowLbl,d_volFlowFld});

            d_pressureFlowRamp = new VariantEditor(Intl.intl("Fan Curve"), Intl.intl("Volume Flow"), HvacFan.PRESSUREFLOW_PROFILE, false);

            LinkStatus.link(d_rampBtn,new Component[]{d_pressureFlowRamp.getLabel(),d_pressureFlowRamp.getCombo(),d_pressureFlowRamp.getEditor()});

            guiLabel lossLbl = new guiLabel(Intl.intl("Flow Loss: "));
            d_lossFld = new guiUnitDoubleField(u.getUnitlessUnit());
            d_tauFan = new TimeFunctionEditor(Intl.intl("Initial Ramp up time"), 13);

            // The control selector adds its own rows to the properties layout ahead of the loss
            // and model rows.
            d_controlPnl = new ControlSelPnl(domain.getControls());
            d_controlPnl.add(propsLayout);

            propsLayout.addRow(new Object[]{lossLbl, d_lossFld,2});
            propsLayout.addFilledRow(fanmodel);
            propsLayout.indent();
            propsLayout.addRow(new Object[]{d_tauFan.getLabel(), d_tauFan.getCombo(), d_tauFan.getEditor()});
            propsLayout.addRow(new Object[]{d_quadBtn,3});
            propsLayout.addIdentRow(new Object[]{maxFlowLbl, d_maxFlowFld});
            propsLayout.addIdentRow(new Object[]{maxPressureLbl, d_maxPressureFld});
            propsLayout.addRow(new Object[]{d_flowBtn,3});
            propsLayout.addIdentRow(new Object[]{volFlowLbl, d_volFlowFld});
            propsLayout.addRow(new Object[]{d_rampBtn,3});
            propsLayout.addIdentRow(new Object[]{d_pressureFlowRamp.getLabel(),d_pressureFlowRamp.getEditor()});

            layout.finalizeRows();
            propsLayout.finalizeRows();
        }


        /**
         * Fills every model's fields regardless of which model is active, so switching buttons
         * shows previously saved values; the model button is chosen by comparing opt_fan_model to
         * the three model constants.
         */
        @Override
        public void init(HvacComponent data) {
            if (data != null) {
                d_idTF.setText(data.getName());
                d_fyi.setText(data.getDesc());
                // Gives the control panel the id field and this fan so it can name controls after
                // the component; the fan's input pin is loaded as the control input.
                d_controlPnl.setNameSrc(d_idTF,Arrays.asList(new HvacComponent[]{data}));
                d_controlPnl.load(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) ((ISignalSink)data).getInputPin()}));

                d_tauFan.loadFunction(((HvacFan) data).getTauFunc());

                d_pressureFlowRamp.init(((HvacFan) data).getPressureFlow(),true);

                d_maxFlowFld.setValue((UnitDouble) data.getProp("MAX_FLOW"));
                d_maxPressureFld.setValue((UnitDouble) data.getProp("MAX_PRESSURE"));
                d_volFlowFld.setValue((UnitDouble) data.getProp("VOLUME_FLOW"));

                if (data.getProp("opt_fan_model").equals(HvacFan.FAN_MODEL_QUADRATIC)) {
                    d_quadBtn.setSelected(true);
                }
                else if(data.getProp("opt_fan_model").equals(HvacFan.FAN_MODEL_PRESDROP)) {
                    d_rampBtn.setSelected(true);
                }
                else if(data.getProp("opt_fan_model").equals(HvacFan.FAN_MODEL_VOLFLOW)) {
                    d_flowBtn.setSelected(true);
                }

                // Only the first entry of the LOSS list is shown; an empty list leaves the field
                // untouched.
                List<UnitDouble> loss = ((List<UnitDouble>) data.getProp("LOSS"));
                if(!loss.isEmpty()) {
                    d_lossFld.setValue(loss.get(0));
                }

            }
        }

        /**
         * The ramp editor is checked only when Defined Ramp is selected, after base validation
         * passes.
         */
        @Override
        public boolean validateData(boolean show_error, boolean testAll) {
            if (!super.validateData(show_error,testAll)){
                return false;
            }
            else if (d_rampBtn.isSelected() && !d_pressureFlowRamp.validateData(show_error, testAll)) {
                return false;
            }

            return true;
        }

        /**
         * Always writes control, loss, description and ramp-up time; model-specific properties are
         * written only for the selected model, and opt_fan_model records which one.
         */
        @Override
        protected void save(HvacComponent dataObj, boolean preview) {
            HvacFan f = (HvacFan) dataObj;
            // The control panel writes its selection to the fan's input pin.
            d_controlPnl.save(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) f.getInputPin()}));

            f.setProp("LOSS",Arrays.asList(new UnitDouble[]{(UnitDouble)d_lossFld.getValue()}));

            f.setDesc(d_fyi.getText());

            f.setTauFunc(d_tauFan.saveFunction());

            if (d_quadBtn.isSelected()) {
                f.setProp("opt_fan_model", HvacFan.FAN_MODEL_QUADRATIC);
                f.setProp("MAX_FLOW", d_maxFlowFld.getValue());
                f.setProp("MAX_PRESSURE", d_maxPressureFld.getValue());
            }

            if (d_flowBtn.isSelected()) {
                f.setProp("opt_fan_model", HvacFan.FAN_MODEL_VOLFLOW);
                f.setProp("VOLUME_FLOW", d_volFlowFld.getValue());
            }

            if (d_rampBtn.isSelected()) {
                f.setProp("opt_fan_model", HvacFan.FAN_MODEL_PRESDROP);
                f.setPressureFlow(d_pressureFlowRamp.getValue());
            }

        }

        /**
         * Unlike the filter and node editors, runs the save task through the fan's own domain task
         * manager, labelled "Edit HVAC Fan".
         */
        @Override
        public HvacComponent commit(final HvacComponent dataObj) {
            AOneTimeTask task = new AOneTimeTask() {
                @Override
                public void run() {
                    save(dataObj, false);
                }
            };

            ((PyroMod) dataObj.getDomain()).getTaskManager().exec(task,Intl.intl("Edit HVAC Fan"));
            setModified(false);
            return dataObj;
        }

        @Override
        public guiPanel getEditorPanel() {
            return this;
        }
    }

    /**
     * Modal table of flow losses between every pair of ducts connected to one node. Column 0 holds
     * row labels, each further column is a duct, and row r stands for the duct in column r+1, so
     * the cells with column equal to row+1 are the self-pairs that are locked and greyed.
     */
    private static class NodeLossDialog extends guiDialog {
        private final guiTable d_lossTable;
        protected final guiTableEditor d_editor;
		private String[] d_colHeader;

		/**
		 * colHeader[0] is the label column's heading and colHeader[1..] are duct names; the table
		 * gets one row fewer than there are headers, one row per duct.
		 */
		public NodeLossDialog(Window parent, String[] colHeader, Class[] colClasses){
            super(parent, Intl.intl("Node Loss Editor"), 9);
    		d_colHeader = colHeader;

            // create the table and configure it
            d_lossTable = createTable(d_colHeader,colClasses,d_colHeader.length-1);
            // The label column is read-only so the duct names used as row keys cannot be changed.
            d_lossTable.setColumnEditable(0,false);

            guiTable.UnitDoubleEditor UItdEditor = new guiTable.UnitDoubleEditor(EltaBex.getApp().getUnitSystem().getUnitlessUnit());
            d_lossTable.setDefaultEditor(UnitDouble.class, UItdEditor);

			// Copies duct names into column 0 so row i is labelled with the duct of column i+1;
			// with only the label header there are no rows and nothing is copied.
			if(d_colHeader.length>1) {
				for(int i=0;i<(d_colHeader.length-1);i++) {
					d_lossTable.setValueAt(colHeader[i+1],i,0);
				}
			}

			// Puts a unitless zero on the self-pair diagonal, the cells isCellEditable forbids and
			// the renderer blanks.
			for(int i=0;i<d_colHeader.length;i++) {
	            d_lossTable.setValueAt(new UnitDouble(0.0, Unit.ONE),i,i+1);
	        }

            d_editor = new guiTableEditor(d_lossTable, ListSelectionModel.SINGLE_SELECTION);

            GridBagHelper layout = new GridBagHelper(getDialogPane(),true);
    		layout.addRow(new Object[]{d_editor});
    		layout.addRow(new Object[]{new guiLabel(Intl.intl("Losses are read from column to row."))});
		}

        /**
         * Makes a table model whose diagonal is locked and a table that always renders through one
         * shared NoDiagEditsRenderer; the header and class arrays must be the same length.
         */
        private static guiTable createTable(String[] headings, Class[] classes, int rows) {
            if(headings.length!=classes.length)
                throw new IllegalArgumentException("Must have same number of column headers as column classes.");

            guiDefaultTableModel tm = new guiDefaultTableModel(
                rows,headings.length,false,rows,false,headings.length) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    // Row r stands for the duct in column r+1, so this blocks only the loss of a
                    // duct to itself; for example row 0, column 1 is locked while row 0, column 2
                    // is editable.
                    return row + 1 != column;
                }
            };

            final TableCellRenderer gr = new NoDiagEditsRenderer();
            guiTable table = new guiTable(tm,0) {
                @Override
                public TableCellRenderer getCellRenderer(int row, int column) {
                    // The default renderer for this cell is handed to the shared wrapper on every
                    // call, so the wrapper always delegates to the renderer matching the cell's
                    // column class.
                    TableCellRenderer R = super.getCellRenderer(row,column);
                    ((NoDiagEditsRenderer) gr).setDefaultRenderer(R);
                    return gr;
                }
            };

            TableColumnModel cm = table.getColumnModel();

            for(int i=0; i<headings.length; i++) {
                cm.getColumn(i).setHeaderValue(headings[i]);
                tm.setColumnClass(i,classes[i]);
            }
            return table;
        }

        /**
         * Fills the grid from stored HvacDuctLoss entries: each entry yields two directed losses,
         * and the cell at a duct's row and another duct's column gets the loss from the column
         * duct to the row duct, or zero when no entry covers that pair.
         */
        public void loadLosses(HvacList hvacList, List<HvacDuctLoss> losses) {
            guiDefaultTableModel tm = (guiDefaultTableModel) d_lossTable.getModel();

            // With no stored losses the grid keeps its constructor values, namely the zeroed
            // diagonal and otherwise empty cells.
            if (losses.isEmpty())
                return;

            Map<Pair<HvacDuct, HvacDuct>, UnitDouble> lossMap = new HashMap<Pair<HvacDuct, HvacDuct>, UnitDouble>();

            for (HvacDuctLoss hvacDuctLoss: losses) {
                // fwdLoss is keyed duct1 then duct2 and revLoss the opposite way, so one map
                // lookup by ordered pair gives the loss for either direction.
                lossMap.put(new Pair(hvacDuctLoss.duct1, hvacDuctLoss.duct2), hvacDuctLoss.fwdLoss);
                lossMap.put(new Pair(hvacDuctLoss.duct2, hvacDuctLoss.duct1), hvacDuctLoss.revLoss);
            }

            for (int row = 1; row < d_colHeader.length; row++) {
                HvacDuct ductRow = findDuctByName(hvacList, d_colHeader[row]);
                for (int col = 1; col < d_colHeader.length; col++) {
                    HvacDuct ductCol = findDuctByName(hvacList, d_colHeader[col]);

                    // Looked up as (column duct, row duct), matching the dialog's note that losses
                    // are read from column to row; for headers {*, A, B}, cell (0, 2) holds the
                    // loss from B to A.
                    UnitDouble ud = lossMap.get(new Pair(ductCol, ductRow));
                    if (ud == null) ud = new UnitDouble(0, Unit.ONE);

                    tm.setValueAt(ud, row - 1, col);
                }
            }
        }

        /**
         * Turns the grid back into HvacDuctLoss entries, one per unordered duct pair that has a
         * non-zero loss in either direction; pairs with both directions zero or null are left out.
         */
        public List<HvacDuctLoss> getLosses(HvacList hvacList, HvacNode node) {
            List<HvacDuctLoss> losses = new ArrayList();
            guiDefaultTableModel tm = (guiDefaultTableModel) d_lossTable.getModel();

            for (int row = 1; row < d_colHeader.length; row++) {
                HvacDuct ductRow = findDuctByName(hvacList, d_colHeader[row]);
                // Starting at row+1 visits each pair once from above the diagonal; the mirror cell
                // supplies the other direction.
                for (int col = row + 1; col < d_colHeader.length; col++) {
                    HvacDuct ductCol = findDuctByName(hvacList, d_colHeader[col]);

                    // For headers {*, A, B} with row = 1 and col = 2: fwdLoss is cell (0, 2), the
                    // loss from B to A, and revLoss is cell (1, 1), the loss from A to B; the
                    // entry is stored with duct1 = B and duct2 = A, the same orientation
                    // loadLosses reads.
                    UnitDouble fwdLoss = (UnitDouble) tm.getValueAt(row - 1, col);
                    UnitDouble revLoss = (UnitDouble) tm.getValueAt(col - 1, row);

                    if (isLoss(fwdLoss) || isLoss(revLoss))
                        losses.add(new HvacDuctLoss(node, ductCol, ductRow, finalizeLoss(fwdLoss), finalizeLoss(revLoss)));
                }
            }

            return losses;
        }

        /**
         * A null cell or a value of exactly zero counts as no loss.
         */
        private static boolean isLoss(UnitDouble ud) {
            return ud != null && ud.getValueNoUnit() != 0;
        }

        /**
         * Replaces a null cell with a unitless zero so a stored entry never carries a null loss
         * when only one direction was filled in.
         */
        private static UnitDouble finalizeLoss(UnitDouble ud) {
            return ud == null ? new UnitDouble(0, Unit.ONE) : ud;
        }

        /**
         * Wraps whatever renderer the table would use and repaints diagonal self-pair cells as
         * empty and in disabled colours, while other cells get normal text-field colours.
         */
        private static class NoDiagEditsRenderer implements TableCellRenderer {
            private TableCellRenderer d_defaultRenderer;
            /**
             * Index order: 0 normal foreground, 1 normal background, 2 non-editable foreground, 3
             * non-editable background.
             */
            Color[] d_colors; // text fgcolor, text bgcolor, disabled fgcolor, disabled bgcolor

            public void setDefaultRenderer(TableCellRenderer R) {
                d_defaultRenderer = R;
            }

            public NoDiagEditsRenderer() {
                // A throwaway text field supplies the look-and-feel colours for an editable and a
                // non-editable field.
                guiTextField TF = new guiTextField(); // easy way to get system default colors
                d_colors = new Color[4];
                d_colors[0] = TF.getForeground();
                d_colors[1] = TF.getBackground();
                TF.setEditable(false); // arrange for disabled colors to be stored
                d_colors[2] = TF.getForeground();
                d_colors[3] = TF.getBackground();
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component comp;

                // Same diagonal test as isCellEditable: off-diagonal cells render their value
                // normally.
                if (row + 1 != column) {
                    comp = d_defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    comp.setForeground(d_colors[0]);
                    comp.setBackground(d_colors[1]);
                } else {
                    // Diagonal cells are rendered with a null value and no focus, so the
                    // placeholder zero is never shown.
                    comp = d_defaultRenderer.getTableCellRendererComponent(table, null, isSelected, false, row, column);
                    comp.setForeground(d_colors[2]);
                    comp.setBackground(d_colors[3]);
                }

                return comp;
            }
        }
    }

    /**
     * Edits an HVAC node: description, optional filter, node type (auto, internal, ambient
     * endpoint or vent endpoint), location, terminal in/out losses and, through NodeLossDialog,
     * the losses between its connected ducts. It also shows which ducts are attached and flags
     * duct counts that do not fit the chosen type.
     */
    private static class NodeEditor extends AHvacEditor {
        private final PyroMod d_domain;

        private final guiTextField d_id;
        private final guiTextField d_fyi;

        private final PyroComboBox<HvacFilter> d_filterCB;
        private final PyroComboBox<Vent> d_ventCB;

        private final guiLabel d_invalid;
        private final guiLabel d_minDucts2;
        private final guiLabel d_maxDucts10;
        private final guiLabel d_ductCount1;
        private final guiLabel d_minDucts1;
        private final guiLabel d_filterErr;

        private final MultiLineLabel d_connectedDuctLbl;
        private final guiRadioButton d_autoBtn;
        private final guiRadioButton d_ventBtn;
        private final guiRadioButton d_ambientBtn;
        private final guiRadioButton d_internalBtn;

        private final guiPanel d_coordsPnl;

        private final guiUnitDoubleField d_xLoc;
        private final guiUnitDoubleField d_yLoc;
        private final guiUnitDoubleField d_zLoc;

        private final JButton d_lossBtn;
        private final guiUnitDoubleField d_lossIn;
        private final guiUnitDoubleField d_lossOut;

        /**
         * The node loaded by the last init; the loss dialog and the validity check both need it,
         * and checkValidNode does nothing while it is null.
         */
        private HvacNode d_node;
        /**
         * Working copy of the node's duct losses; save writes it into the domain's bridge list
         * only on a real commit.
         */
        private List<HvacDuctLoss> d_losses;
        /**
         * Rebuilt by every init with the ducts connected at that moment; the one made in the
         * constructor is only a placeholder.
         */
        private NodeLossDialog d_nodeLossDlg;

        /**
         * Builds the type buttons, vent chooser, coordinate row, loss controls and hidden error
         * labels, then wires listeners so changing the type refreshes the coordinate and loss
         * controls.
         */
        public NodeEditor(PyroMod domain) {
            d_domain = domain;

            JTabbedPane tabs = new JTabbedPane();

            guiPanel propertiesPanel = new guiPanel();
            tabs.addTab(Intl.intl("Properties"), propertiesPanel);

            guiLabel idLbl = new guiLabel(Intl.intl("Node Id: "));
            guiLabel descLbl = new guiLabel(Intl.intl("Description: "));
            d_id = new guiTextField();
            d_id.setEditable(false);
            d_fyi = new guiTextField();
            d_fyi.setToolTipText(Intl.intl("FYI"));;

            d_connectedDuctLbl = new MultiLineLabel("");
            d_connectedDuctLbl.setFont(d_connectedDuctLbl.getFont().deriveFont(Font.ITALIC));

            d_autoBtn = new guiRadioButton(Intl.intl("Auto"));
            d_autoBtn.setToolTipText("<html>" +
                Intl.intl("This option selects <b>Ambient Endpoint</b> if exactly one duct is<br>connected or <b>Internal</b> if more are connected.") +
                "</html>");

            d_ambientBtn = new guiRadioButton(Intl.intl("Ambient Endpoint"));
            d_ambientBtn.setToolTipText("<html>" +
                Intl.intl("This option connects the node to the outside of the domain.<br>Only one duct may be connected to this node.") +
                "</html>");

            d_ventBtn = new guiRadioButton(Intl.intl("Vent Endpoint"));
            d_ventBtn.setToolTipText("<html>" +
                Intl.intl("This option connects the node to a vent on the interior of the domain.<br>Only one duct may be connected to this node.") +
                "</html>");

            d_internalBtn = new guiRadioButton(Intl.intl("Internal"));
            d_internalBtn.setToolTipText("<html>" +
                Intl.intl("This option makes the node a junction. At least two ducts must be<br>connected to the node.") +
                "</html>");

            guiButtonGroup gbg = new guiButtonGroup(new AbstractButton[]{d_autoBtn, d_ambientBtn, d_ventBtn, d_internalBtn});

            {
                // Only vents using the HVAC surface can serve as node endpoints.
                final Surface hvacSurf = domain.getSurfaceMgr().get(PredefSurf.HVAC);
                assert hvacSurf != null;

                // The vent button is re-enabled or disabled whenever the combo refreshes, so a
                // vent endpoint can only be chosen while at least one eligible vent exists.
                d_ventCB = new PyroComboBox<Vent>(domain.getObstructions(), Vent.class) {
                    @Override
                    public void update(Events evt) {
                        super.update(evt);
                        d_ventBtn.setEnabled(this.getItemCount() > 0);
                    }
                };

                d_ventCB.setFilter(new Predicate<Vent>() {
                    @Override
                    public boolean test(Vent v) {
                        // Compares by reference to the predefined HVAC surface, so only vents that
                        // use that exact surface object are listed.
                        return v.getSurface() == hvacSurf;
                    }
                });

                LinkStatus.link(d_ventBtn, new Component[]{d_ventCB});
            }

            UnitSystem u = EltaBex.getApp().getUnitSystem();

            d_coordsPnl = new guiPanel();

            d_xLoc = new guiUnitDoubleField(u.getLengthUnit());
            d_yLoc = new guiUnitDoubleField(u.getLengthUnit());
            d_zLoc = new guiUnitDoubleField(u.getLengthUnit());

            GridBagHelper layout = new GridBagHelper(d_coordsPnl);

            layout.addRow(new Object[]{Intl.intl("Location:"),Intl.intl("x:"),d_xLoc,Intl.intl("y:"),d_yLoc,Intl.intl("z:"),d_zLoc});

            d_filterCB = new PyroComboBox<HvacFilter>(domain.getHvacList(),Intl.intl("<none>"),HvacFilter.class);

            d_lossBtn = new JButton(Intl.intl("Edit Losses"));
            d_lossBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (d_nodeLossDlg.doModal() == guiDialog.OK) {
                        d_losses = d_nodeLossDlg.getLosses(d_domain.getHvacList(), d_node);
                        setModified(true);
                    }
                }
            });

            d_lossIn = new guiUnitDoubleField(u.getUnit(85));
            d_lossOut = new guiUnitDoubleField(u.getUnit(85));

            guiLabel lossInLbl = new guiLabel(Intl.intl("In Loss"));
            lossInLbl.setToolTipText(Intl.intl("The loss for flow entering the HVAC system through a terminal node."));
            guiLabel lossOutLbl = new guiLabel(Intl.intl("Out Loss"));
            lossOutLbl.setToolTipText(Intl.intl("The loss for flow exiting the HVAC system through a terminal node."));

            // Terminal-loss fields and their labels are grouped so updateLossVis can show or hide
            // them together.
            final ComponentGroup2 lossGroup = new ComponentGroup2(new Component[]{d_lossIn, lossInLbl, d_lossOut, lossOutLbl});

            ItemListener L = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Radio groups fire a DESELECTED event for the old button as well; handling
                    // only SELECTED refreshes once per change.
                    if (e.getStateChange() != ItemEvent.SELECTED) return;
                    updateCoords();
                    updateLossVis(lossGroup);
                }
            };

            d_internalBtn.addItemListener(L);
            d_ambientBtn.addItemListener(L);
            d_autoBtn.addItemListener(L);
            d_ventBtn.addItemListener(L);

            // Placeholder headers for a dialog with no ducts; init replaces the dialog before it
            // can be opened for a real node.
            final String[] nodeLossColHeaders = {Intl.intl("***")};
            final Class[] nodeLossColClasses = {String.class};
            d_nodeLossDlg = new NodeLossDialog(null, nodeLossColHeaders, nodeLossColClasses);

            String sInv = Intl.intl("Warning: Node is invalid.");
            String sMin2 = Intl.intl("A minimum of two ducts must be connected to an interior node.");
            String sMax10 = Intl.intl("A maximum of ten ducts may be connected to an interior node.");
            String sMin1 = Intl.intl("An endpoint node must be connected to exactly one duct.");
            String sFlt = Intl.intl("A maximum of two ducts may be connected to a node with a filter.");
            String sMinA = Intl.intl("A minimum of one duct must be connected to an auto node.");

            d_invalid = newErrorLbl(sInv);
            d_minDucts2 = newErrorLbl(sMin2);
            d_maxDucts10 = newErrorLbl(sMax10);
            d_ductCount1 = newErrorLbl(sMin1);
            d_filterErr = newErrorLbl(sFlt);
            d_minDucts1 = newErrorLbl(sMinA);

            // The properties panel notifies this observer, which re-runs the duct listing and
            // validity check each time.
            propertiesPanel.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    checkValidNode();
                }
            });

            guiPanel nodeTypePanel = new guiPanel();
            layout = new GridBagHelper(nodeTypePanel);

            layout.addRow(new Object[]{d_autoBtn});
            layout.addRow(new Object[]{d_internalBtn});
            layout.addRow(new Object[]{d_ambientBtn});
            layout.addRow(new Object[]{d_ventBtn,d_ventCB,0});
            layout.addRow(new Object[]{d_coordsPnl,0});

            layout.finalizeRows();

            guiPanel ductsPanel = new guiPanel();
            layout = new GridBagHelper(ductsPanel);

            layout.addRow(new Object[]{d_connectedDuctLbl,new double[]{1,1},new int[]{0,1}});
            layout.addRow(new Object[]{d_lossBtn, 0});
            layout.addRow(new Object[]{lossInLbl, d_lossIn, 0});
            layout.addRow(new Object[]{lossOutLbl, d_lossOut, 0});

            layout.finalizeRows();

            layout = new GridBagHelper(propertiesPanel, true);
            layout.addRow(new Object[]{Intl.intl("Filter:"),d_filterCB,0});
            layout.addRow(new Object[]{Intl.intl("Node Type:"),0});
            layout.addIdentRow(new Object[]{nodeTypePanel,1.0,0});
            layout.addRow(new Object[]{Intl.intl("Ducts:"),0});
            layout.addIdentRow(new Object[]{ductsPanel,new double[]{1,1},new int[]{0,1}});
            layout.addFilledRow(d_invalid);
            layout.addFilledRow(d_minDucts2);
            layout.addFilledRow(d_maxDucts10);
            layout.addFilledRow(d_ductCount1);
            layout.addFilledRow(d_filterErr);
            layout.addFilledRow(d_minDucts1);

            layout.finalizeRows();

            layout = new GridBagHelper(NodeEditor.this, false);
            layout.addRow(new Object[]{idLbl, d_id, 1.0, GridBagHelper.REMAINING});
            layout.addRow(new Object[]{descLbl, d_fyi, 1.0, GridBagHelper.REMAINING});
            layout.addFilledRow(tabs);
            layout.finalizeRows();

            // Sets the coordinate panel's starting state and the vent button's availability before
            // any node is loaded.
            updateCoords();
            d_ventBtn.setEnabled(d_ventCB.getItemCount()>0);
        }

        /**
         * Terminal losses are shown for node types that can be an endpoint (auto, ambient, vent);
         * the pair-loss button is shown for auto and internal, since only a junction has duct
         * pairs.
         */
        private void updateLossVis(ComponentGroup g) {
            g.setVisible(d_autoBtn.isSelected() || d_ventBtn.isSelected() || d_ambientBtn.isSelected());
            d_lossBtn.setVisible(d_autoBtn.isSelected() || d_internalBtn.isSelected());
        }

        private static guiLabel newErrorLbl(String text) {
            guiLabel l = new guiLabel(text);
            l.setForeground(Color.RED);
            l.setVisible(false);
            return l;
        }

        /**
         * Lays cells left to right in a FlowLayout that uses the helper's column spacing; strings
         * become labels and anything that is not a component is ignored.
         */
        private static void addUngriddedRow(GridBagHelper layout, Object... cells) {
            FlowLayout fl = new FlowLayout(FlowLayout.LEFT,layout.d_colSpace,0);
            guiPanel p = new guiPanel(fl);
            for (Object c : cells) {
                if (c instanceof String) c = new guiLabel((String) c);
                if (c instanceof Component) p.add((Component) c);
            }
            layout.addFilledRow(p);
        }

        /**
         * Coordinates are editable for every type except vent endpoint, where save does not write
         * XYZ.
         */
        private void updateCoords() {
            boolean b = d_internalBtn.isSelected() || d_ambientBtn.isSelected()|| d_autoBtn.isSelected();
            d_coordsPnl.setEnabled(b);
        }

        /**
         * Loads the node, selects its type button, fills location, filter and terminal losses,
         * then rebuilds the loss dialog from the ducts currently attached to it.
         */
        @Override
        public void init(HvacComponent data) {
            if (data == null) return;

            d_node = (HvacNode) data;
            d_id.setText(data.getName());
            d_fyi.setText(data.getDesc());

            HvacNode.NodeType nodeType = (HvacNode.NodeType) d_node.getNodeType();

            switch (nodeType) {
                case INTERNAL:
                    d_internalBtn.setSelected(true);
                    break;
                case AMBIENT:
                    d_ambientBtn.setSelected(true);
                    break;
                case AUTO:
                    d_autoBtn.setSelected(true);
                    break;
                // Any type not matched above is treated as a vent endpoint, and the node's vent is
                // selected in the combo.
                default: // it is a vent
                    Vent v = d_node.getVent();
                    d_ventBtn.setSelected(true);
                    d_ventCB.setSelectedItem(v);
            }

            UnitPoint3D pt = (UnitPoint3D) data.getProp("XYZ");

            // A node without an XYZ property keeps whatever coordinates the fields already held.
            if (pt != null) {
                d_xLoc.setValue(pt.xu());
                d_yLoc.setValue(pt.yu());
                d_zLoc.setValue(pt.zu());
            }

            HvacComponent filter = (HvacComponent) data.getProp("FILTER_ID");
            d_filterCB.setSelectedItem(filter);

            // Copied into a new list so dialog edits do not change the model's bridge list until
            // save runs.
            d_losses = new ArrayList(HvacUtil.getDuctLosses(d_domain.getBridges(), d_node));

            List<HvacDuct> connectedDucts = new ArrayList(HvacUtil.getConnectedDucts(d_domain.getHvacList(), d_node));

            createNodeLossDlg(((PyroMod) data.getDomain()).getHvacList(), connectedDucts, d_losses);

            // The terminal-loss list is read as index 0 for the in loss and index 1 for the out
            // loss, so it must hold at least two entries.
            List<UnitDouble> terminalLoss = d_node.getTerminalLoss();
            d_lossIn.setValue(terminalLoss.get(0));
            d_lossOut.setValue(terminalLoss.get(1));

            updateCoords();
        }

        /**
         * Builds the dialog's headers as "*" followed by the connected duct names, with UnitDouble
         * loss columns, and loads the existing losses; with no connected ducts the dialog has only
         * the label column and no rows.
         */
        private void createNodeLossDlg(HvacList hvacList, List<HvacDuct> connectedDucts, List<HvacDuctLoss> losses) {
            if (connectedDucts.isEmpty()) {
                d_nodeLossDlg = new NodeLossDialog(EltaBex.getApp().getActiveFrame(), new String[]{Intl.intl("*")}, new Class[]{String.class});
                return;
            }

            String[] nodeLossColHeaders = new String[connectedDucts.size() + 1];
            nodeLossColHeaders[0] = Intl.intl("*");
            Class[] nodeLossColClasses = new Class[connectedDucts.size() + 1];
            nodeLossColClasses[0] = String.class;

            for (int i = 0; i < connectedDucts.size(); i++) {
                // A null duct leaves its header and column class null.
                if(connectedDucts.get(i)!=null) {
                    nodeLossColHeaders[i + 1] = connectedDucts.get(i).getName();
                    nodeLossColClasses[i + 1] = UnitDouble.class;
                }
            }

            d_nodeLossDlg = new NodeLossDialog(EltaBex.getApp().getActiveFrame(), nodeLossColHeaders, nodeLossColClasses);
            d_nodeLossDlg.loadLosses(hvacList, losses);
        }

        /**
         * Hides every error label, then lists the attached ducts and shows the one message that
         * applies to the selected type, together with the general invalid-node warning.
         */
        private void checkValidNode() {
            d_invalid.setVisible(false);
            d_ductCount1.setVisible(false);
            d_minDucts2.setVisible(false);
            d_maxDucts10.setVisible(false);
            d_filterErr.setVisible(false);
            d_minDucts1.setVisible(false);

            if (d_node == null) return;

            Collection<HvacDuct> ducts = d_domain.getHvacList().flatten(HvacDuct.class);

            int count = 0;
            StringBuilder sb = new StringBuilder(Intl.intl("Connected Ducts: "));
            for (HvacDuct d : ducts) {
                // Ducts are counted by asking each one whether this node is attached, so the count
                // reflects the current model, not the list captured by init.
                if (d.isNodeAttached(d_node)) {
                    if (count > 0) sb.append(", ");
                    sb.append(d.getName());
                    ++count;
                }
            }

            if (count == 0) sb.append("<none>");

            d_connectedDuctLbl.setText(sb.toString());

            boolean is = d_internalBtn.isSelected();
            boolean as = d_ambientBtn.isSelected();
            boolean vs = d_ventBtn.isSelected();
            boolean aus = d_autoBtn.isSelected();

            guiLabel lbl = null;
            // Auto resolves from the count: zero ducts is its own error, one duct is checked like
            // an endpoint and two or more like an internal node; for example 3 ducts makes is true
            // and as false.
            if (aus) {
                if (count == 0) {
                    lbl = d_minDucts1;
                } else {
                    is = count >= 2;
                    as = count == 1;
                }
            }

            // Checked in order, so the filter limit wins: an internal node with 3 ducts and a
            // filter selected shows the filter error even if other limits would also apply; 1 duct
            // gives the two-duct minimum and 11 ducts the ten-duct maximum.
            if (is) {
                if (count > 2 && d_filterCB.getSelectedItem() != null) {
                    lbl = d_filterErr;
                } else if (count < 2) {
                    lbl = d_minDucts2;
                } else if (count > 10) {
                    lbl = d_maxDucts10;
                }
            } else if (as || vs) {
                if (count != 1) {
                    lbl = d_ductCount1;
                }
            }

            if (lbl != null) {
                d_invalid.setVisible(true);
                lbl.setVisible(true);
            }
        }

        /**
         * Writes description, filter, type, location and terminal losses; only a non-preview save
         * touches the domain's bridge list.
         */
        @Override
        protected void save(HvacComponent dataObj, boolean preview) {
            HvacNode n = (HvacNode) dataObj;
            dataObj.setDesc(d_fyi.getText());
            dataObj.setProp("FILTER_ID", d_filterCB.getSelectedItem());

            if (d_ambientBtn.isSelected()) {
                n.setNodeType(HvacNode.NodeType.AMBIENT);
            }
            else if (d_internalBtn.isSelected()) {
                n.setNodeType(HvacNode.NodeType.INTERNAL);
            }
            else if (d_autoBtn.isSelected()) {
                n.setNodeType(HvacNode.NodeType.AUTO);
            }
            else if (d_ventBtn.isSelected()) {
                n.setVent((Vent) d_ventCB.getSelectedItem());
            }

            // Vent endpoints take their position from the vent, so XYZ is written only for the
            // other types.
            if (!d_ventBtn.isSelected()) {
                UnitPoint3D pt = new UnitPoint3D(
                    (UnitDouble) d_xLoc.getValue(),
                    (UnitDouble) d_yLoc.getValue(),
                    (UnitDouble) d_zLoc.getValue());
                dataObj.setProp("XYZ", pt);
            }

            n.setTerminalLoss((UnitDouble) d_lossIn.getValue(), (UnitDouble) d_lossOut.getValue());

            // Removing all existing losses for this node before adding d_losses prevents the
            // node's old and new pair losses from both staying in the bridge list.
            if (!preview) {
            /*
             * Remove duct losses involving this node.
             */
                List<HvacDuctLoss> lossesToRemove = new ArrayList(HvacUtil.getDuctLosses(d_domain.getBridges(), d_node));
                d_domain.getBridges().removeAll(lossesToRemove);

            /*
             * Add back new losses.
             */
                d_domain.getBridges().addAll(d_losses);
            }
        }

        /**
         * Runs save through the mediator's task manager labelled "Edit HVAC Node", then clears the
         * modified flag.
         */
        @Override
        public HvacComponent commit(final HvacComponent dataObj) {
            AOneTimeTask task = new AOneTimeTask() {
                @Override
                public void run() {
                    save(dataObj, false);
                }
            };

            EltaBex.getApp().getMediator().getTaskManager().exec(task,Intl.intl("Edit HVAC Node"));
            setModified(false);
            return dataObj;
        }

        @Override
        public guiPanel getEditorPanel() {
            return this;
        }
    }

    /**
     * Edits a duct: its two end nodes, automatic or fixed length, circular or non-circular shape,
     * forward and reverse loss, roughness and a flow device chosen from five panels that each save
     * their own settings.
     */
    private static class DuctEditor extends AHvacEditor {
        private final PyroMod d_domain;

        private final guiTextField d_id;
        private final guiTextField d_fyi;

        private final guiUnitDoubleField d_areaFld;
        private final guiUnitDoubleField d_perimeterFld;
        private final guiUnitDoubleField d_diaFld;

        private final guiRadioButton d_autoLenRB;
        private final guiRadioButton d_fixedLenRB;
        private final guiUnitDoubleField d_lengthFld;

        private final guiUnitDoubleField d_forwardLossFld;
        private final guiUnitDoubleField d_reverseLossFld;

        private final guiUnitDoubleField d_roughFld;

        private final guiRadioButton d_circularBtn;
        private final guiRadioButton d_nonCircularBtn;

        private final guiComboBox<HvacNode> d_fromNodeCB;
        private final guiComboBox<HvacNode> d_toNodeCB;

        /**
         * Each item is a device panel; the item's toString is both the combo text and its card
         * name in the device CardLayout.
         */
        private final guiComboBox<IFlowDevcEditor> d_flowDevcEditorCB;

        /**
         * Warning icons beside the node combos, shown when a node is unset or both combos hold the
         * same node.
         */
        private final guiLabel d_flare1;
        private final guiLabel d_flare2;

        /**
         * Contract for a flow-device panel: getDevcType is stored in opt_none_damper_fan and used
         * by init to find the panel again, and updateEnabled lets a panel disable itself when the
         * model lacks what it needs.
         */
        private interface IFlowDevcEditor {
            HvacDuct.AirflowObj getDevcType();
            void init(HvacDuct duct, JTextField nameSrc);
            void save(HvacDuct duct, boolean preview);

            String toString();
            guiPanel getPanel();
            void updateEnabled(PyroMod domain);
        }

        /**
         * Builds a Properties tab (nodes, length, shape) and a Flow Model tab (losses, roughness,
         * device chooser and device card area).
         */
        public DuctEditor(PyroMod domain, UnitSystem u) {
            d_domain = domain;

            GridBagHelper layout = new GridBagHelper(DuctEditor.this, false);
            JTabbedPane tabs = new JTabbedPane();
            {
                guiPanel propertiesPanel = new guiPanel();
                GridBagHelper propsLayout = new GridBagHelper(propertiesPanel,true);
                tabs.addTab(Intl.intl("Properties"), propertiesPanel);
                // Re-evaluates the node warning icons whenever the properties panel notifies its
                // observers.
                propertiesPanel.addObserver(new Observer(){
                    @Override
                    public void update(Observable o, Object arg) {
                        updateValidationFlares();
                    }
                });

                guiPanel flowModelPanel = new guiPanel();
                GridBagHelper fluxFlow = new GridBagHelper(flowModelPanel,true);
                tabs.addTab(Intl.intl("Flow Model"), flowModelPanel);

                guiLabel idLbl = new guiLabel(Intl.intl("Duct Id: "));
                guiLabel descLbl = new guiLabel(Intl.intl("Description: "));
                d_id = new guiTextField();
                d_id.setEditable(false);
                d_fyi = new guiTextField();
                d_fyi.setToolTipText(Intl.intl("FYI"));


                d_roughFld = new guiUnitDoubleField(u.getLengthUnit());
                d_circularBtn = new guiRadioButton(Intl.intl("Circular"));
                d_nonCircularBtn = new guiRadioButton(Intl.intl("Non-circular"));

                guiButtonGroup shapeGrp = new guiButtonGroup(new AbstractButton[]{d_circularBtn,d_nonCircularBtn});

                guiLabel areaLbl = new guiLabel(Intl.intl("Area:"));
                d_areaFld = new guiUnitDoubleField(u.getArea());
                guiLabel diaLbl = new guiLabel(Intl.intl("Diameter:"));
                d_diaFld = new guiUnitDoubleField(u.getLengthUnit());
                guiLabel perimeterLbl = new guiLabel(Intl.intl("Perimeter:"));
                d_perimeterFld = new guiUnitDoubleField(u.getLengthUnit());

                LinkStatus.link(d_nonCircularBtn,new Component[]{areaLbl,d_areaFld,perimeterLbl,d_perimeterFld});
                LinkStatus.link(d_circularBtn,new Component[]{diaLbl, d_diaFld});

                d_autoLenRB = new guiRadioButton(Intl.intl("Automatic"));
                d_autoLenRB.setToolTipText(Intl.intl("Length is calculated as the distance between the connected nodes."));
                d_fixedLenRB = new guiRadioButton(Intl.intl("Fixed:"));
                d_lengthFld = new guiUnitDoubleField(u.getLengthUnit());

                LinkStatus.link(d_fixedLenRB, new Component[]{d_lengthFld});
                new guiButtonGroup(new AbstractButton[]{d_autoLenRB, d_fixedLenRB});

                d_fromNodeCB = new PyroComboBox<HvacNode>(d_domain.getHvacList(), HvacNode.class);
                d_flare1 = new guiLabel(guiUtil.loadEltaBexIcon("bad.png"));
                d_flare1.setToolTipText(Intl.intl("Node must be unique."));
                d_toNodeCB = new PyroComboBox<HvacNode>(d_domain.getHvacList(), HvacNode.class);
                d_flare2 = new guiLabel(guiUtil.loadEltaBexIcon("bad.png"));
                d_flare2.setToolTipText(Intl.intl("Node must be unique."));

                {//from to node selectors automatically update the automatic length label.
                    ItemListener L = new ItemListener() {
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            // Only SELECTED events are handled, so each node change updates the
                            // label once.
                            if (e.getStateChange() != ItemEvent.SELECTED)
                                return;

                            // The automatic-length text is refreshed only when the editor's data
                            // currently validates.
                            if (!validateData(false, false))
                                return;

                            updateAutoLbl();
                        }
                    };

                    d_fromNodeCB.addItemListener(L);
                    d_toNodeCB.addItemListener(L);
                }

                d_forwardLossFld = new guiUnitDoubleField(u.getUnitlessUnit());
                d_reverseLossFld = new guiUnitDoubleField(u.getUnitlessUnit());

                final CardLayout devcl = new CardLayout();

                // Combo order matters: index 0, the no-device panel, is the fallback init selects
                // when the current device becomes unavailable.
                List<IFlowDevcEditor> devcEditors = Arrays.asList(
                        new NoDevcPnl(),
                        new DamperPnl(d_domain),
                        new BasicFanPnl(d_domain),
                        new AircoilPnl(d_domain),
                        new FanPnl(d_domain)
                );

                final guiPanel flowDevcPnl = new guiPanel(devcl);

                for (IFlowDevcEditor flowDevcEditor: devcEditors)
                    flowDevcPnl.add(flowDevcEditor.getPanel(), flowDevcEditor.toString());

                d_flowDevcEditorCB = new guiComboBox<IFlowDevcEditor>();
                // Refusing to select a panel that is disabled keeps the user from choosing, for
                // example, Fan when the model has no fans.
                d_flowDevcEditorCB.setModel(new DefaultComboBoxModel(new Vector(devcEditors)) {
                   @Override
                    public void setSelectedItem(Object item) {
                        if (item instanceof IFlowDevcEditor && !((IFlowDevcEditor) item).getPanel().isEnabled())
                            return;

                       super.setSelectedItem(item);
                    }
                });

                d_flowDevcEditorCB.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() != ItemEvent.SELECTED)
                            return;

                        IFlowDevcEditor e2 = (IFlowDevcEditor) e.getItem();
                        // Shows the card registered under the same toString name as the selected
                        // device.
                        devcl.show(flowDevcPnl, e2.toString());
                    }
                });

                d_flowDevcEditorCB.setRenderer(new DefaultListCellRenderer() {
                    @Override
                    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                        // Greys out list entries whose panel is disabled, so the rule enforced in
                        // setSelectedItem is also visible.
                        setEnabled(((IFlowDevcEditor) value).getPanel().isEnabled());
                        return this;
                    }
                });

                layout.addRow(new Object[]{idLbl, d_id, 1.0, 0});
                layout.addRow(new Object[]{descLbl, d_fyi, 1.0, 0});
                layout.addFilledRow(tabs);

                propsLayout.addRow(new Object[]{Intl.intl("Node 1:"), d_fromNodeCB, d_flare1});
                propsLayout.addRow(new Object[]{Intl.intl("Node 2:"), d_toNodeCB, d_flare2});

                propsLayout.addFilledRow(new TitleSeparator(Intl.intl("Length")));
                propsLayout.addIdentRow(new Object[]{d_autoLenRB,0});
                propsLayout.addIdentRow(new Object[]{d_fixedLenRB, d_lengthFld,0});

                propsLayout.addFilledRow(new TitleSeparator((Intl.intl("Shape"))));
                propsLayout.indent();

                propsLayout.addRow(new Object[]{d_circularBtn,0});
                propsLayout.addIdentRow(new Object[]{diaLbl, d_diaFld,0});
                propsLayout.addRow(new Object[]{d_nonCircularBtn,0});
                propsLayout.addIdentRow(new Object[]{areaLbl, d_areaFld,0});
                propsLayout.addIdentRow(new Object[]{perimeterLbl, d_perimeterFld,0});

                guiLabel lossFwdLbl = guiUtil.label(Intl.intl("Foward Loss:"), Intl.intl("The flow loss from Node 1 to Node 2."));
                guiLabel lossRevLbl = guiUtil.label(Intl.intl("Reverse Loss:"), Intl.intl("The flow loss from Node 2 to Node 1."));

                fluxFlow.addRow(new Object[]{lossFwdLbl, d_forwardLossFld, 0});
                fluxFlow.addRow(new Object[]{lossRevLbl, d_reverseLossFld, 0});
                fluxFlow.addRow(new Object[]{Intl.intl("Roughness:"), d_roughFld, 0});
                fluxFlow.addRow(new Object[]{Intl.intl("Flow Device:"), d_flowDevcEditorCB,0});
                // The device card area sits in the Flow Model tab and stretches in both
                // directions.
                fluxFlow.addIdentRow(new Object[]{flowDevcPnl,new int[]{0,0},new double[]{1,1}});

                layout.finalizeRows();
                propsLayout.finalizeRows();
                fluxFlow.finalizeRows();
            }
        }

        /**
         * Shows the distance between the two chosen nodes in the Automatic label, for example
         * "Automatic (12 m)", or plain "Automatic" when either node is unset.
         */
        private void updateAutoLbl() {
            HvacNode from = (HvacNode) d_fromNodeCB.getSelectedItem();
            HvacNode to = (HvacNode) d_toNodeCB.getSelectedItem();

            if (from != null && to != null) {
                UnitDouble ud = HvacDuct.getDistance(from, to);
                String s = String.format(Intl.intl("Automatic (%s)"), guiUtil.format(ud, 0));
                d_autoLenRB.setText(s);
            } else {
                d_autoLenRB.setText(Intl.intl("Automatic"));
            }
        }

        /**
         * Both icons show when the nodes are equal, and each also shows when its own combo is
         * empty; with both combos empty, sel is true and both are visible.
         */
        private void updateValidationFlares() {
            boolean sel = d_fromNodeCB.getSelectedItem() == d_toNodeCB.getSelectedItem();
            d_flare1.setVisible(d_fromNodeCB.getSelectedItem() == null || sel);
            d_flare2.setVisible(d_toNodeCB.getSelectedItem() == null || sel);
        }

        /**
         * Direction chooser shared by the basic fan and fan panels: false means Node 1 to Node 2,
         * true means Node 2 to Node 1, and the value is stored as REVERSE.
         */
        private static guiComboBox<Boolean> newDirCB() {
            guiComboBox<Boolean> cb = new guiComboBox<Boolean>(new Boolean[]{false, true});

            cb.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    setText(((Boolean) value) ? Intl.intl("Node 2 to Node 1") : Intl.intl("Node 1 to Node 2"));
                    return this;
                }
            });

            return cb;
        }

        /**
         * First refreshes which device panels are usable, even for null data, then loads the
         * duct's fields, selects its device panel and lets that panel load its own settings.
         */
        @Override
        public void init(HvacComponent data) {
            for (int i = 0; i < d_flowDevcEditorCB.getItemCount(); i++) {
                final IFlowDevcEditor devcEditor = d_flowDevcEditorCB.getItemAt(i);
                devcEditor.updateEnabled(d_domain);
            }

            IFlowDevcEditor currDevcEditor = (IFlowDevcEditor) d_flowDevcEditorCB.getSelectedItem();

            // If the selected device has become unavailable since the last load, selection falls
            // back to index 0, the no-device panel.
            if (currDevcEditor != null && !currDevcEditor.getPanel().isEnabled())
                d_flowDevcEditorCB.setSelectedIndex(0);

            if (data==null) return;

            HvacDuct d = (HvacDuct) data;
            d_id.setText(data.getName());
            d_fyi.setText(data.getDesc());

            // LOSS holds the forward loss at index 0 and the reverse loss at index 1.
            List<UnitDouble> losses = (List<UnitDouble>) data.getProp("LOSS");
            d_forwardLossFld.setValue(losses.get(0));
            d_reverseLossFld.setValue(losses.get(1));

            UnitDouble ud = (UnitDouble) data.getProp("LENGTH");

            // A null LENGTH means automatic length; the fixed field is pre-filled with 1 m so
            // switching to Fixed starts with a usable value.
            if (ud == null) {
                d_autoLenRB.setSelected(true);
                d_lengthFld.setValue(new UnitDouble(1.0, SI.METER));
            }
            else {
                d_fixedLenRB.setSelected(true);
                d_lengthFld.setValue(ud);
            }

            HvacDuct.Shape shape = (HvacDuct.Shape) data.getProp("opt_shape");

            switch (shape) {
                case CIRCULAR:
                    d_circularBtn.setSelected(true);
                    break;
                case NON_CIRCULAR:
                    d_nonCircularBtn.setSelected(true);
                    break;
            }

            d_areaFld.setValue((UnitDouble) data.getProp("AREA"));
            d_diaFld.setValue((UnitDouble )data.getProp("DIAMETER"));
            d_perimeterFld.setValue((UnitDouble)data.getProp("PERIMETER"));

            ud = (UnitDouble) data.getProp("ROUGHNESS");
            if (ud != null) d_roughFld.setValue(ud);

            // NODE_ID is a two-element list: index 0 is Node 1 and index 1 is Node 2.
            List nodes = (List) data.getProp("NODE_ID");
            d_fromNodeCB.setSelectedItem(nodes.get(0));
            d_toNodeCB.setSelectedItem(nodes.get(1));

        /*
         * Find the editor for d.
         */
            HvacDuct.AirflowObj devcType = (HvacDuct.AirflowObj) data.getProp("opt_none_damper_fan");
            // Devices are matched by identity with the stored enum; if none matches, the current
            // selection is kept.
            for (int i = 0; i<d_flowDevcEditorCB.getItemCount(); i++) {
                final IFlowDevcEditor e = d_flowDevcEditorCB.getItemAt(i);
                if (e.getDevcType() == devcType) {
                    d_flowDevcEditorCB.setSelectedIndex(i);
                    break;
                }
            }

            // The selected device panel loads its settings and gets the id field as the source for
            // control names.
            final IFlowDevcEditor e = (IFlowDevcEditor) d_flowDevcEditorCB.getSelectedItem();
            if (e != null)
                e.init(d,d_id);

            // Runs last so the automatic-length text uses the nodes just selected.
            updateAutoLbl();
        }

        /**
         * Writes the common duct properties, then resets every device-specific property and the
         * control input before the selected device panel writes its own, so settings of a
         * previously chosen device never survive a change of device.
         */
        @Override
        protected void save(HvacComponent dataObj, boolean preview) {
            HvacDuct d = (HvacDuct)dataObj;
            dataObj.setDesc(d_fyi.getText());

            if (d_nonCircularBtn.isSelected()) {
                dataObj.setProp("opt_shape", HvacDuct.Shape.NON_CIRCULAR);
                dataObj.setProp("AREA", d_areaFld.getValue());
                dataObj.setProp("PERIMETER", d_perimeterFld.getValue());
            }
            else if (d_circularBtn.isSelected()) {
                dataObj.setProp("opt_shape", HvacDuct.Shape.CIRCULAR);
                dataObj.setProp("DIAMETER", d_diaFld.getValue());
            }

            // Storing null for LENGTH is how automatic length is recorded; init reads null back as
            // Automatic.
            dataObj.setProp("LENGTH", d_autoLenRB.isSelected() ? null : (UnitDouble) d_lengthFld.getValue());
            dataObj.setProp("LOSS", Arrays.asList(new UnitDouble[]{
                    (UnitDouble) d_forwardLossFld.getValue(),
                    (UnitDouble) d_reverseLossFld.getValue()
            }));

            dataObj.setProp("ROUGHNESS", d_roughFld.getValue());
            dataObj.setProp("REVERSE", false);
            dataObj.setProp("AIRCOIL_ID", null);
            dataObj.setProp("FAN_ID", null);
            dataObj.setProp("DAMPER", false);
            // Clears the basic-fan flow to a zero value with the default time function; only the
            // basic fan panel writes a real one.
            d.setVolflow(new TimeBasedValue<UnitDouble>(SIUS.newud(0.0, 24), TimeFunction.newDefault()));

            OneLogicInPin inputPin = (OneLogicInPin) d.getInputPin();
            boolean wasConnected = !inputPin.getConnections().isEmpty();
            // The duct's control input is cleared here so only a device with a control panel
            // reconnects it in its own save.
            inputPin.disconnectAll();

            // A change event is fired only when disconnecting actually removed a connection.
            if (wasConnected) {
                d.changedEvt();
            }

        /*
         * Let the selected flow device store its own settings.
        */
            IFlowDevcEditor devcEditor = (IFlowDevcEditor) d_flowDevcEditorCB.getSelectedItem();
            if (devcEditor != null) {
                dataObj.setProp("opt_none_damper_fan", devcEditor.getDevcType());
                devcEditor.save(d, preview);
            }

            // Nodes are updated only when both combos are set; otherwise NODE_ID keeps the old
            // nodes.
            if (d_fromNodeCB.getSelectedItem() != null && d_toNodeCB.getSelectedItem() != null) {
                List oldNodes = (List) dataObj.getProp("NODE_ID");

                HvacNode n0 = (HvacNode)oldNodes.get(0);
                HvacNode n1 = (HvacNode)oldNodes.get(1);

                // Ensure our connections are well formed
                HvacList hvacList =  d_domain.getHvacList();

                HvacNode node1  = (HvacNode) d_fromNodeCB.getSelectedItem();
                HvacNode node2  = (HvacNode) d_toNodeCB.getSelectedItem();

                assert hvacList.containsDeep(node1);
                assert hvacList.containsDeep(node2);

                // drop losses at nodes this duct no longer connects to
                List<HvacDuctLoss> bridges = Collections.emptyList();

                // On a real save, losses at an old node that is neither new node are collected for
                // removal; a preview keeps the empty list, so the removeAll below changes nothing.
                if (!preview) {
                    bridges = new ArrayList<HvacDuctLoss> ();

                    // For example, changing Node 1 from n0 to another node while Node 2 stays n1
                    // removes this duct's losses at n0 only.
                    if (n0 !=null && (node1 != n0) && (node2 != n0)) {
                        bridges.addAll(HvacUtil.getDuctLosses(d_domain.getBridges(), n0, d));
                    }
                    if (n1 !=null && (node1 != n1) && (node2 != n1)) {
                        bridges.addAll(HvacUtil.getDuctLosses(d_domain.getBridges(), n1, d));
                    }
                }
                d_domain.getBridges().removeAll(bridges);

                dataObj.setProp("NODE_ID", Arrays.asList(new HvacNode[]{node1,node2}));
            }
        }

        /**
         * Validates only to update any error display; the result is ignored and the duct is always
         * saved in preview mode.
         */
        @Override
        public HvacComponent preview(HvacComponent dataObj) {
            validateData(false, false);
            save(dataObj, true);
            return dataObj;
        }

    /**
     * Runs save through the duct's domain task manager labelled "Edit HVAC Duct", then clears the
     * modified flag.
     */
    @Override
    public HvacComponent commit(final HvacComponent dataObj) {
        AOneTimeTask task = new AOneTimeTask() {
            @Override
            public void run() {
                save(dataObj, false);
            }
        };

        ((PyroMod) dataObj.getDomain()).getTaskManager().exec(task,Intl.intl("Edit HVAC Duct"));
        setModified(false);
        return dataObj;
    }

    @Override
    public guiPanel getEditorPanel() {
        return this;
    }

    @Override
    public boolean validateData(boolean show_error, boolean testAll) {
        if(!super.validateData(show_error,testAll)) {
            return false;
        }

        return true;
    }

    /**
     * Panel for a duct with no flow device; all its methods do nothing because DuctEditor.save has
     * already cleared the device properties.
     */
    private static class NoDevcPnl extends guiPanel implements IFlowDevcEditor {
        @Override
        public HvacDuct.AirflowObj getDevcType() {
            return HvacDuct.AirflowObj.NONE;
        }

        @Override
        public String toString() {
            return Intl.intl("<none>");
        }

        @Override
        public guiPanel getPanel() {
            return this;
        }

        @Override
        public void updateEnabled(PyroMod domain) {
        }

        @Override
        public void init(HvacDuct duct, JTextField nameSrc) {
        }

        @Override
        public void save(HvacDuct duct, boolean preview) {
        }
    }

    /**
     * Damper device: its only setting is the control driving the duct's input pin.
     */
    private static class DamperPnl extends guiPanel implements IFlowDevcEditor {
        private final ControlSelPnl d_controlPnl;

        public DamperPnl(PyroMod domain) {
            d_controlPnl = new ControlSelPnl(domain.getControls());
            GridBagHelper L = new GridBagHelper(this);
            d_controlPnl.add(L);
            L.finalizeRows();
        }

        @Override
        public HvacDuct.AirflowObj getDevcType() {
            return HvacDuct.AirflowObj.DAMPER;
        }

        @Override
        public String toString() {
            return Intl.intl("Damper");
        }

        @Override
        public guiPanel getPanel() {
            return this;
        }

        @Override
        public void updateEnabled(PyroMod domain) {
        }

        @Override
        public void init(HvacDuct duct, JTextField nameSrc) {
            d_controlPnl.setNameSrc(nameSrc, Arrays.asList(new HvacDuct[]{duct}));
            d_controlPnl.load(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) duct.getInputPin()}));
        }

        @Override
        public void save(HvacDuct duct, boolean preview) {
            // A change event is fired only when the control panel reports that the duct's input
            // changed.
            if (d_controlPnl.save(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) duct.getInputPin()}))) {
                duct.changedEvt();
            }
        }
    }

    /**
     * Aircoil device: picks one of the model's aircoils and a control for the duct's input pin.
     */
    private static class AircoilPnl extends guiPanel implements IFlowDevcEditor {
        private final ControlSelPnl d_controlPnl;
        private final guiComboBox<HvacAircoil> d_aircoilCB;

        public AircoilPnl(PyroMod domain) {
            d_aircoilCB = new PyroComboBox<HvacAircoil>(domain.getHvacList(), HvacAircoil.class);

            d_controlPnl = new ControlSelPnl(domain.getControls());

            GridBagHelper L = new GridBagHelper(this);
            L.addRow(new Object[]{Intl.intl("Aircoil:"), d_aircoilCB, 0});
            d_controlPnl.add(L);
            L.finalizeRows();
        }

        @Override
        public HvacDuct.AirflowObj getDevcType() {
            return HvacDuct.AirflowObj.AIRCOIL;
        }

        @Override
        public String toString() {
            return Intl.intl("Aircoil");
        }

        @Override
        public guiPanel getPanel() {
            return this;
        }

        /**
         * Usable only while at least one aircoil exists; an empty selection then defaults to the
         * first aircoil so save never stores none by accident.
         */
        @Override
        public void updateEnabled(PyroMod domain) {
            setEnabled(d_aircoilCB.getItemCount() > 0);
            if(d_aircoilCB.getSelectedIndex()<0 && d_aircoilCB.getItemCount()>0) {
                d_aircoilCB.setSelectedIndex(0);
            }
        }

        @Override
        public void init(HvacDuct duct, JTextField nameSrc) {
            ((guiComboBox) d_aircoilCB).setSelectedItem(duct.getProp("AIRCOIL_ID"));
            d_controlPnl.setNameSrc(nameSrc, Arrays.asList(new HvacDuct[]{duct}));
            d_controlPnl.load(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) duct.getInputPin()}));
        }

        @Override
        public void save(HvacDuct duct, boolean preview) {
            // Stores the chosen aircoil in AIRCOIL_ID, overwriting the null that DuctEditor.save
            // set just before.
            duct.setProp("AIRCOIL_ID", d_aircoilCB.getSelectedItem());

            if(d_controlPnl.save(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) duct.getInputPin()}))) {
                duct.changedEvt();
            }
        }
    }

    /**
     * Basic fan device: a fixed volume flow with a ramp-up time function and a flow direction,
     * without a control or a fan object.
     */
    private static class BasicFanPnl extends guiPanel implements IFlowDevcEditor {
        private final guiUnitDoubleField d_volFlowFld;
        private final TimeFunctionEditor d_ramp;
        private final guiComboBox<Boolean> d_dirCB;

        public BasicFanPnl(PyroMod domain) {
            UnitSystem u = EltaBex.getApp().getUnitSystem();

            d_volFlowFld = new guiUnitDoubleField(u.getVolumeFluxUnit());
            d_ramp = new TimeFunctionEditor(Intl.intl("Ramp up time"), 29);
            d_dirCB = newDirCB();

            GridBagHelper L = new GridBagHelper(this);
            L.addRow(new Object[]{Intl.intl("Volume Flow:"), d_volFlowFld, 2});
            L.addRow(new Object[]{
                d_ramp.getLabel(),
                d_ramp.getCombo(),
                1.0,
                d_ramp.getEditor()
            });
            L.addRow(new Object[]{Intl.intl("Flow Direction:"), d_dirCB, 0});
            L.finalizeRows();
        }

        @Override
        public HvacDuct.AirflowObj getDevcType() {
            return HvacDuct.AirflowObj.VOLFLOW;
        }

        @Override
        public String toString() {
            return Intl.intl("Basic Fan");
        }

        @Override
        public guiPanel getPanel() {
            return this;
        }

        @Override
        public void updateEnabled(PyroMod domain) {

        }

        @Override
        public void init(HvacDuct duct, JTextField nameSrc) {
            // The duct's time-based volume flow is split into the rate for the field and the
            // function for the ramp editor.
            d_volFlowFld.setValue(duct.getVolflow().val);
            d_ramp.loadFunction(duct.getVolflow().func);
            d_dirCB.setSelectedItem((Boolean) duct.getProp("REVERSE"));
        }

        /**
         * Adds the ramp editor's own check to the panel's base validation.
         */
        @Override
        public boolean validateData(boolean show_error, boolean testAll) {
            return super.validateData(show_error, testAll) && d_ramp.validateData(show_error, testAll);
        }

        @Override
        public void save(HvacDuct duct, boolean preview) {
            duct.setProp("REVERSE", d_dirCB.getSelectedItem());
            UnitDouble volFlow = (UnitDouble) d_volFlowFld.getValue();
            TimeFunction f = d_ramp.saveFunction();
            // The rate and ramp are saved together as one time-based value, replacing the zero
            // default DuctEditor.save wrote.
            duct.setVolflow(new TimeBasedValue<UnitDouble>(volFlow, f));
        }
    }

    /**
     * Fan device: links the duct to one of the model's fans, with a flow direction and a control.
     */
    private static class FanPnl extends guiPanel implements IFlowDevcEditor {
        private final guiComboBox<HvacFan> d_fanCB;
        private final guiComboBox<Boolean> d_dirCB;
        private final ControlSelPnl d_controlPnl;

        public FanPnl(PyroMod domain) {
            d_fanCB = new PyroComboBox<HvacFan>(domain.getHvacList(), HvacFan.class);
            d_dirCB = newDirCB();
            d_controlPnl = new ControlSelPnl(domain.getControls());

            GridBagHelper L = new GridBagHelper(this);
            L.addRow(new Object[]{Intl.intl("Fan:"), d_fanCB, 0});
            L.addRow(new Object[]{Intl.intl("Flow Direction:"), d_dirCB, 0});
            d_controlPnl.add(L);
            L.finalizeRows();
        }

        @Override
        public HvacDuct.AirflowObj getDevcType() {
            return HvacDuct.AirflowObj.FAN;
        }

        @Override
        public String toString() {
            return Intl.intl("Fan");
        }

        @Override
        public guiPanel getPanel() {
            return this;
        }

        /**
         * Usable only while the model has at least one fan, with the first fan chosen when nothing
         * is selected.
         */
        @Override
        public void updateEnabled(PyroMod domain) {
            setEnabled(d_fanCB.getItemCount() > 0);
            if(d_fanCB.getSelectedIndex()<0 && d_fanCB.getItemCount()>0) {
                d_fanCB.setSelectedIndex(0);
            }
        }

        @Override
        public void init(HvacDuct duct, JTextField nameSrc) {
            ((guiComboBox) d_fanCB).setSelectedItem(duct.getProp("FAN_ID"));
            d_controlPnl.setNameSrc(nameSrc, Arrays.asList(new HvacDuct[]{duct}));
            d_controlPnl.load(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) duct.getInputPin()}));
            d_dirCB.setSelectedItem((Boolean) duct.getProp("REVERSE"));
        }

        /**
         * Writes fan and direction, overwriting the reset values from DuctEditor.save, then fires
         * a change event only if the control changed.
         */
        @Override
        public void save(HvacDuct duct, boolean preview) {
            duct.setProp("FAN_ID", d_fanCB.getSelectedItem());
            duct.setProp("REVERSE", d_dirCB.getSelectedItem());

            if (d_controlPnl.save(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) duct.getInputPin()}))) {
                duct.changedEvt();
            }
        }
    }


}

    /**
     * Edits an aircoil: description, control input and one of two heat transfer models, a direct
     * heat exchange rate with a ramp-up time, or coolant properties with a heat-exchanger
     * efficiency.
     */
    private static class AircoilEditor extends AHvacEditor {
        private final guiTextField d_id;
        private final guiTextField d_fyi;
        private TimeFunctionEditor d_heatRate;
        private final guiUnitDoubleField d_heatRateFld;
        private final guiUnitDoubleField d_coolCpFld;
        private final guiUnitDoubleField d_coolMassFlowRateFld;
        private final guiUnitDoubleField d_coolTempFld;
        private final guiUnitDoubleField d_efficiencyFld;

        private ControlSelPnl d_controlPnl;

        private final guiRadioButton d_directBtn;
        private final guiRadioButton d_coolantBtn;

        /**
         * Builds the header rows and a Properties tab whose two model buttons each enable their
         * own sub-panel through LinkStatus.
         */
        public AircoilEditor(PyroMod domain, UnitSystem u) {
            GridBagHelper layout = new GridBagHelper(AircoilEditor.this,false);
            JTabbedPane tabs = new JTabbedPane();

            guiPanel propertiesPanel = new guiPanel();
            GridBagHelper Layout = new GridBagHelper(propertiesPanel,true);
            tabs.addTab(Intl.intl("Properties"), propertiesPanel);

            guiLabel idLbl = new guiLabel(Intl.intl("Aircoil Id: "));
            guiLabel descLbl = new guiLabel(Intl.intl("Description: "));
            d_id = new guiTextField();
            d_id.setEditable(false);
            d_fyi = new guiTextField();
            d_fyi.setToolTipText(Intl.intl("FYI"));

            layout.addRow(new Object[]{idLbl, d_id, 1.0, GridBagHelper.REMAINING});
            layout.addRow(new Object[]{descLbl, d_fyi, 1.0, GridBagHelper.REMAINING});
            layout.addFilledRow(tabs);

            d_directBtn = new guiRadioButton(Intl.intl("Direct"));
            d_coolantBtn = new guiRadioButton(Intl.intl("Coolant Properties"));

            guiButtonGroup gop = new guiButtonGroup(new AbstractButton[]{d_directBtn, d_coolantBtn});

            TitleSeparator model = new TitleSeparator(Intl.intl("Heat Transfer Model"));

            guiPanel directPanel = new guiPanel();
            GridBagHelper directLayout = new GridBagHelper(directPanel,false);

            guiLabel heatRateLbl = new guiLabel(Intl.intl("Heat Exchange Rate: "));
            {
                d_heatRate = new TimeFunctionEditor(Intl.intl("Ramp-Up Time"), 29);
                d_heatRateFld = new guiUnitDoubleField(u.getHeatExchangeRate());
            }
            directLayout.addRow(new Object[]{heatRateLbl, d_heatRateFld});
            directLayout.addRow(new Object[]{d_heatRate.getLabel(), d_heatRate.getCombo(), d_heatRate.getEditor()});
            directLayout.finalizeRows();

            LinkStatus.link(d_directBtn,new Component[]{directPanel});

            guiPanel coolantPanel = new guiPanel();
            GridBagHelper coolantLayout = new GridBagHelper(coolantPanel,false);
            guiLabel coolCpLbl = new guiLabel(Intl.intl("Coolant Specific Heat: "));
            guiLabel coolMassFlowRateLbl = new guiLabel(Intl.intl("Coolant Mass Flow Rate: "));
            guiLabel coolTempLbl = new guiLabel(Intl.intl("Coolant Temperature: "));
            guiLabel efficiencyLbl = new guiLabel(Intl.intl("Heat Exchanger Efficiency: "));

            d_coolCpFld = new guiUnitDoubleField(u.getSpecHeatUnit());
            d_coolMassFlowRateFld = new guiUnitDoubleField(u.getMassFlowrateUnit());
            d_coolTempFld = new guiUnitDoubleField(u.getTempUnit());
            d_efficiencyFld = new guiUnitDoubleField(u.getUnitlessUnit());

            coolantLayout.addIdentRow(new Object[]{coolCpLbl, d_coolCpFld});
            coolantLayout.addIdentRow(new Object[]{coolMassFlowRateLbl, d_coolMassFlowRateFld});
            coolantLayout.addIdentRow(new Object[]{coolTempLbl, d_coolTempFld});
            coolantLayout.addIdentRow(new Object[]{efficiencyLbl, d_efficiencyFld});

            LinkStatus.link(d_coolantBtn, new Component[]{coolantPanel});

            // The control selector adds its rows to the properties layout ahead of the model
            // section.
            d_controlPnl = new ControlSelPnl(domain.getControls());
            d_controlPnl.add(Layout);

            Layout.addFilledRow(model);
            Layout.addRow(new Object[]{d_directBtn,2});
            Layout.addIdentRow(new Object[]{directPanel,3});
            Layout.addRow(new Object[]{d_coolantBtn,2});
            Layout.addRow(new Object[]{coolantPanel,3});

            layout.finalizeRows();
            Layout.finalizeRows();
        }

        /**
         * Fills both models' fields from the aircoil so switching buttons shows stored values;
         * opt_aircoil_model picks the selected button.
         */
        @Override
        public void init(HvacComponent data) {
            if (data != null) {
                HvacAircoil aircoil = (HvacAircoil) data;
                d_id.setText(data.getName());
                d_fyi.setText(data.getDesc());

                d_controlPnl.setNameSrc(d_id,Arrays.asList(new HvacComponent[]{data}));
                d_controlPnl.load(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) ((HvacAircoil) data).getInputPin()}));

                // The fixed heat rate is a time-based value: its rate goes to the field and its
                // function to the ramp editor.
                d_heatRateFld.setValue(aircoil.getFixedQ().val);

                d_heatRate.loadFunction(aircoil.getFixedQ().func);

                d_coolCpFld.setValue((UnitDouble) data.getProp("COOLANT_SPECIFIC_HEAT"));

                d_coolMassFlowRateFld.setValue((UnitDouble) data.getProp("COOLANT_MASS_FLOW"));

                d_coolTempFld.setValue((UnitDouble) data.getProp("COOLANT_TEMPERATURE"));

                d_efficiencyFld.setValue((UnitDouble) data.getProp("EFFICIENCY"));

                HvacAircoil.Model model = (HvacAircoil.Model) data.getProp("opt_aircoil_model");

                switch (model) {
                case FIXEDQ:
                    d_directBtn.setSelected(true);
                    break;
                case COOLANT:
                    d_coolantBtn.setSelected(true);
                    break;
                }
            }
        }

        /**
         * The heat-rate ramp is validated whichever model is selected.
         */
        @Override
        public boolean validateData(boolean show_error, boolean testAll) {
            return super.validateData(show_error,testAll) && d_heatRate.validateData(show_error,testAll);
        }

        /**
         * Saves the control and fires a change event unconditionally, then writes only the
         * selected model's properties and model enum, leaving the other model's values as they
         * were.
         */
        @Override
        protected void save(HvacComponent dataObj, boolean preview) {
            HvacAircoil aircoil = (HvacAircoil)dataObj;
            d_controlPnl.save(Arrays.asList(new OneLogicInPin[]{(OneLogicInPin) aircoil.getInputPin()}));
            aircoil.changedEvt();
            aircoil.setDesc(d_fyi.getText());

            if (d_directBtn.isSelected()) {
                UnitDouble heatRateValue = (UnitDouble) d_heatRateFld.getValue();
                TimeFunction heatRateFunc = d_heatRate.saveFunction();
                aircoil.setFixedQ(new TimeBasedValue<UnitDouble>(heatRateValue,heatRateFunc));
                aircoil.setProp("opt_aircoil_model", HvacAircoil.Model.FIXEDQ);
            }
            else if (d_coolantBtn.isSelected()) {
                aircoil.setProp("COOLANT_SPECIFIC_HEAT", d_coolCpFld.getValue());
                aircoil.setProp("COOLANT_MASS_FLOW", d_coolMassFlowRateFld.getValue());
                aircoil.setProp("COOLANT_TEMPERATURE", d_coolTempFld.getValue());
                aircoil.setProp("EFFICIENCY", d_efficiencyFld.getValue());
                aircoil.setProp("opt_aircoil_model", HvacAircoil.Model.COOLANT);
            }
        }

        /**
         * Runs save through the mediator's task manager labelled "Edit HVAC Aircoil", then clears
         * the modified flag.
         */
        @Override
        public HvacComponent commit(final HvacComponent dataObj) {
            AOneTimeTask task = new AOneTimeTask() {
                @Override
                public void run() {
                    save(dataObj, false);
                }
            };

            EltaBex.getApp().getMediator().getTaskManager().exec(task,Intl.intl("Edit HVAC Aircoil"));
            setModified(false);
            return dataObj;
        }

        @Override
        public guiPanel getEditorPanel() {
            return this;
        }
    }

	/**
	 * Base for the component cards: subclasses supply save, which writes the form into the
	 * component, and preview applies it only after validateData passes.
	 */
	public abstract static class AHvacEditor extends guiPanel implements IEditor<HvacComponent> {
		/**
		 * preview is true when changes are applied for display only; the node and duct editors
		 * then leave the domain's bridge list untouched.
		 */
		protected abstract void save(HvacComponent dataObj, boolean preview);

        @Override
        public HvacComponent preview(HvacComponent dataObj) {
			// Failed validation returns null without saving, so the component is left unchanged.
			if (!validateData(false,false))
				return null;

            save(dataObj,true);
			return dataObj;
        }
    }
}
