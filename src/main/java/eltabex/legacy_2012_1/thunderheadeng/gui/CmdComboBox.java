package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class CmdComboBox extends JComboBox {
    private Command d_command;

    /**
     * No text or icon is set, and the caller supplies the items. Every action event runs the
     * command, including selection changes.
     */
    public CmdComboBox(Command cmd) {
        d_command = cmd;

        addActionListener(new CmdListener());
    }

    public void updateEnabled() {
        d_command.updateStatus();
        setEnabled(d_command.isEnabled());
    }

    class CmdListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ((CmdComboBox) e.getSource()).d_command.execute();
        }
    }
}
