/*
 * Edits a layer measurer's three outputs: layer height, lower temperature and upper temperature.
 * Each output has a row with an enable check box and alarm thresholds. load copies each output's
 * enabled flag and, for enabled outputs, its alarm info into its row. save writes all three flags
 * in one setMeasures call and then stores each row's alarm settings. The constructor loads a fresh
 * measurer named LAYER so that the rows start from its defaults. Checking a box shows that row's
 * alarm panel and repacks. Location is edited as a line segment, and validation always passes.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import eltabex.Intl;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.MeasureOutInfo;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.gui.geom.IGeomEditor;
import eltabex.gui.geom.LineSegEditor;
import eltabex.gui.guiUtil;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiPanel;

public class LayerMsrEditor extends ADevcEditor<LayerMeasurer>
{
    private final LayerInfoDataPanel d_dataPanel;

    public LayerMsrEditor()
    {
        d_dataPanel = new LayerInfoDataPanel();
        // Must follow the panel's creation, because load reads the panel's three rows.
        load(new LayerMeasurer(Intl.intl("LAYER")));
    }

    public String getDesc()
    {
        return Intl.intl("Layer Zoning Device");
    }

    public String getDefName()
    {
        return Intl.intl("LAYER");
    }

    public IGeomEditor<? extends IGeom> createGeomEditor()
    {
        return new LineSegEditor();
    }

    @Override
    public AlarmInfoPanel createAlarmPanel()
    {
        // Alarm thresholds are edited per output inside the data panel, so there is no
        // device-level alarm panel.
        return null;
    }

    public guiPanel getDataPanel()
    {
        return d_dataPanel;
    }

    public boolean validateData(Component par, LayerMeasurer meas, boolean showMsg, boolean focus)
    {
        // Always valid: the check boxes and alarm panels get no checks here.
        return true;
    }

    public LayerMeasurer create()
    {
        return new LayerMeasurer("");
    }

    public void load(LayerMeasurer meas)
    {
        d_dataPanel.d_heightInfo.load(meas.getHeightInfo());
        d_dataPanel.d_lowerTempInfo.load(meas.getLowerTempInfo());
        d_dataPanel.d_upperTempInfo.load(meas.getUpperTempInfo());
    }

    public void save(LayerMeasurer meas)
    {
        // Flags go in height, lower, upper order. The alarm info is written afterwards to whatever
        // info objects the measurer returns at that point.
        meas.setMeasures(d_dataPanel.d_heightInfo.d_enabled.isSelected(),
                d_dataPanel.d_lowerTempInfo.d_enabled.isSelected(),
                d_dataPanel.d_upperTempInfo.d_enabled.isSelected());

        // Each row's alarm panel is saved whether or not its box is checked.
        meas.getHeightInfo().setAlarmInfo(d_dataPanel.d_heightInfo.d_alarmPanel.save());
        meas.getLowerTempInfo().setAlarmInfo(d_dataPanel.d_lowerTempInfo.d_alarmPanel.save());
        meas.getUpperTempInfo().setAlarmInfo(d_dataPanel.d_upperTempInfo.d_alarmPanel.save());
    }

    public class LayerInfoDataPanel extends guiPanel
    {
        private final OutputInfo d_heightInfo;
        private final OutputInfo d_lowerTempInfo;
        private final OutputInfo d_upperTempInfo;

        public LayerInfoDataPanel()
        {
            setLayout(new GridBagLayout());

            d_heightInfo = new OutputInfo(Intl.intl("Measure Layer Height"), Quantity.LAYER_HEIGHT.create());
            d_upperTempInfo = new OutputInfo(Intl.intl("Measure Upper Temperature"), Quantity.UPPER_TEMPERATURE.create());
            // Rows are created in height, upper, lower order and placed in rows 1 to 3 in that
            // order, so upper temperature is shown above lower.
            d_lowerTempInfo = new OutputInfo(Intl.intl("Measure Lower Temperature"), Quantity.LOWER_TEMPERATURE.create());

            int row = 1;
            GridBagUtil.add(this, d_heightInfo, 0, row++, 2, 1, 0, 0, 6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
            GridBagUtil.add(this, d_upperTempInfo, 0, row++, 2, 1, 0, 0, 6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
            GridBagUtil.add(this, d_lowerTempInfo, 0, row++, 2, 1, 0, 0, 0, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);

            // Glue takes the extra space so the rows stay packed at the top left.
            GridBagUtil.addGlue(this);
        }

        private class OutputInfo extends guiPanel
        {
            private final guiCheckBox d_enabled;
            private final AlarmInfoPanel d_alarmPanel;
            /**
             * Kept so that load can give the alarm panel the quantity its thresholds refer to.
             */
            private final IQuantity d_msr;

            public OutputInfo(String desc, IQuantity msr)
            {
                super(new GridBagLayout());

                d_msr = msr;

                d_enabled = new guiCheckBox(desc);

                d_alarmPanel = new AlarmInfoPanel(msr, AlarmInfoPanel.LAYOUT_HORIZONTAL);
                // Hidden until the box is checked; the listener below keeps visibility equal to
                // the check state.
                d_alarmPanel.setVisible(false);
                d_enabled.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e)
                    {
                        d_alarmPanel.setVisible(d_enabled.isSelected());
                        // Repacks the window holding this row so that it resizes when the alarm
                        // panel appears or disappears.
                        guiUtil.pack(OutputInfo.this);
                    }
                });

                LinkStatus.link(d_enabled, new Component[]{d_alarmPanel});

                GridBagUtil.add(this, d_enabled, 0, 1, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, GridBagConstraints.WEST);
                GridBagUtil.add(this, d_alarmPanel, 0, 2, 1, 1, 0, 18, 0, 0, 0, 0.0, 0.0, GridBagConstraints.WEST);
                GridBagUtil.addGlue(this);
            }

            private void load(MeasureOutInfo info)
            {
                d_enabled.setSelected(info.isEnabled());
                // Alarm values are loaded only for enabled outputs. A disabled output's alarm
                // panel keeps whatever values it held before.
                if (info.isEnabled())
                    d_alarmPanel.load(d_msr, info.getAlarmInfo());
            }
        }
    }
}
