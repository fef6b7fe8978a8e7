package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CmdMenuItem extends JMenuItem implements CmdMenuItemInterface {
    private Command d_command;

    /**
     * The enabled state is read at construction and again on each updateEnabled call.
     */
    public CmdMenuItem(Command cmd) {
        d_command = cmd;

        setText(d_command.name());
        setIcon(d_command.icon());

        setEnabled(cmd.isEnabled());

        addActionListener(new CmdListener());
        addChangeListener(new HelpListener());
    }

    public void updateEnabled() {
        d_command.updateStatus();
        setEnabled(d_command.isEnabled());
    }


    class CmdListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ((CmdMenuItem) e.getSource()).d_command.execute();
        }
    }

    class HelpListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            if (((CmdMenuItem) e.getSource()).isArmed()) {
            }
        }
    }
}
