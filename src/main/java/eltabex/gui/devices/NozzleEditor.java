/*
 * Edits which spray model a nozzle uses. The data panel holds a combo box of the PyroMod's spray
 * models and an Edit button that opens the selected model for editing. create builds an unnamed
 * nozzle from the selection, load selects the nozzle's model, and save writes the selection back.
 * When the panel is built, the first liquid model is preselected, and the same fallback is used
 * after an edit leaves nothing selected. Location is edited as a free point. The editor-level
 * validation always passes, while the panel's own check requires a selection.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import eltabex.Actions;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.sprayers.Nozzle;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.particle.Particle;
import eltabex.gui.comboboxes.SprayModelComboBox;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

public class NozzleEditor extends ADevcEditor<Nozzle>
{
    private final NozzleDataPanel d_dataPanel;

    public NozzleEditor(PyroMod parent)
    {
        d_dataPanel = new NozzleDataPanel(parent);
    }

    public String getDesc()
    {
        return Intl.intl("Nozzle");
    }

    public String getDefName()
    {
        return Intl.intl("NOZZLE");
    }

    public IGeomEditor<? extends IGeom> createGeomEditor()
    {
        return new FreePointGeomEditor();
    }

    public guiPanel getDataPanel()
    {
        return d_dataPanel;
    }

    public boolean validateData(Component par, Nozzle dev, boolean showMsg, boolean focus)
    {
        // The required-selection check lives in the data panel's validateData, not here.
        return true;
    }

    public Nozzle create()
    {
        // A null selection gives a nozzle with a null spray model.
        return new Nozzle("", d_dataPanel.getSprayModel());
    }

    public void load(Nozzle nozzle)
    {
        d_dataPanel.setSprayModel(nozzle);
    }

    public void save(Nozzle nozzle)
    {
        nozzle.setSprayModel(d_dataPanel.getSprayModel());
    }

    public class NozzleDataPanel extends guiPanel
    {
        private final SprayModelComboBox d_sprayCombo;

        public NozzleDataPanel(PyroMod pyMod)
        {
            setLayout(new GridBagLayout());
            d_sprayCombo = new SprayModelComboBox(pyMod.getSprayModels());

            // Stops the grid bag layout from shrinking the combo below its preferred size when
            // space is short.
            d_sprayCombo.setMinimumSize(d_sprayCombo.getPreferredSize());

            String msg = Intl.intl("Edit") + "...";
            JButton modifyBtn = new JButton(msg);
            modifyBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    // Passes the current selection even if it is null.
                    Actions.editSprayModel((SprayModel)d_sprayCombo.getSelectedItem());
                    // If nothing is selected after the edit but models remain, the first liquid
                    // model is reselected. An empty list is left alone.
                    if ((d_sprayCombo.getSelectedItem() == null) && (d_sprayCombo.getItemCount() > 0))
                        d_sprayCombo.selectFirstOfType(Particle.Type.LIQUID);
                }
            });

            // Defaults a new editor to the first liquid spray model.
            d_sprayCombo.selectFirstOfType(Particle.Type.LIQUID);

            GridBagHelper gbh = new GridBagHelper(this);
            // Places the label, the combo box and the Edit button on one row.
            gbh.addRow(Intl.intl("Spray Type:"), d_sprayCombo, modifyBtn);
            gbh.finalizeRows();
        }

        public SprayModel getSprayModel()
        {
            return (SprayModel)d_sprayCombo.getSelectedItem();
        }

        public void setSprayModel(Nozzle nozzle)
        {
            d_sprayCombo.setSelectedItem(nozzle.getSprayModel());
        }

        @Override
        public boolean validateData(boolean showMsg, boolean focus)
        {
            if (!super.validateData(showMsg, focus))
                return false;

            if (d_sprayCombo.getSelectedItem() == null)
            {
                // The message and the focus request each depend on their own flag, so a silent
                // check just returns false.
                if (showMsg)
                    guiDialog.showInvalidEntryMessage(this, Intl.intl("Please choose a spray type."));

                if (focus)
                    d_sprayCombo.requestFocus();
                return false;
            }
            return true;
        }
    }
}
