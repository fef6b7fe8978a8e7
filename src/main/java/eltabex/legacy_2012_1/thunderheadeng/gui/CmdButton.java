package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CmdButton extends JButton {
    private Command d_command;

    /**
     * Text, icon and enabled state are read once here. Call updateEnabled to refresh the enabled
     * state later.
     */
    public CmdButton(Command command) {

        d_command = command;

        setText(d_command.name());
        setIcon(d_command.icon());
        setEnabled(d_command.isEnabled());

        addActionListener(new CmdListener());
        addChangeListener(new HelpListener());
    }

    public void updateEnabled() {
        d_command.updateStatus();
        setEnabled(d_command.isEnabled());
    }

    /**
     * The command is read from the event source, so this listener works only on a CmdButton.
     */
    class CmdListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ((CmdButton) e.getSource()).d_command.execute();
        }
    }

    class HelpListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
        }
    }
}
