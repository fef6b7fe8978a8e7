package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CmdRadioButtonMenuItem extends JRadioButtonMenuItem implements CmdMenuItemInterface {
    private Command d_command;

    /**
     * Enabled and selected states are not set here. They stay at their defaults until
     * updateEnabled runs.
     */
    public CmdRadioButtonMenuItem(Command command) {
        d_command = command;

        setText(d_command.name());
        setIcon(d_command.icon());

        addActionListener(new CmdListener());
        addChangeListener(new HelpListener());
    }

    public void updateEnabled() {
        d_command.updateStatus();
        setEnabled(d_command.isEnabled());
        // The radio mark follows the command's isSelected, not the button group alone.
        setSelected(d_command.isSelected());
    }

    class CmdListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ((CmdRadioButtonMenuItem) e.getSource()).d_command.execute();
        }
    }

    class HelpListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            if (((CmdRadioButtonMenuItem) e.getSource()).isArmed()) {
            }
        }
    }
}
