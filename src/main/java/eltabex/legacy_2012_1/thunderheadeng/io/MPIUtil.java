package eltabex.legacy_2012_1.thunderheadeng.io;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import eltabex.Intl;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.MultiLineLabel;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;

/**
 * Helper for dealing with MPI
 * 
 */
@SuppressWarnings("serial")
public class MPIUtil {

    /**
     * Try to acquire MPI authentication on the system.
     * Shows error and password dialogs as needed.
     * 
     * @param parent The parent window for dialogs shown
     * @param binary The MPI Binary
     * @param smokeviewPort The smokeview port
     * @return true if authorized
     */
    public static boolean mpiAuth(Window parent, File binary, int smokeviewPort) {
        // A prior successful registration is accepted without any dialog, so the password prompt
        // only appears when -validate does not report success.
        try {
            // validate authorization
            if(checkValidation(binary,smokeviewPort)) {
                // already authorized
                return true;
            }
            
            // get the whoami in case we need to show the dialog
            List<String> wholines = listInput(binary,smokeviewPort,"-whoami");
            // The last line of the -whoami output is used as the default user name; with no output
            // the field starts blank.
            String whoami = wholines.isEmpty() ? "" : wholines.get(wholines.size() -1);
            int slashidx = whoami.indexOf('\\');
            if(0 <= slashidx) {
                String domain = whoami.substring(0, slashidx);
                String username = whoami.substring(slashidx + 1);
                whoami = String.format("%s\\%s", domain.toUpperCase(), username);
            }

            // not authorized, show password dialog
            dialogLoop: while(true) {
                // A new dialog is built on each pass, so after an error the user field again
                // starts from whoami, not from what was typed.
                PasswordDlg pwDlg = new PasswordDlg(parent, whoami);
                // anything but OK (1) cancels
                if(pwDlg.doModal() != 1) {
                    return false;
                }

                String user = pwDlg.getUser();
                // An empty user name or password reopens the dialog without running -register.
                if(user.isEmpty()) {
                    authError(parent, Intl.intl("MPI requires a user name."));
                    continue dialogLoop;
                }

                char[] password = pwDlg.getPassword();
                if(password.length == 0) {
                    authError(parent, Intl.intl("MPI requires a non-blank password."));
                    continue dialogLoop;
                }
                
                // run the mpiexec -register
                File workingDir = binary.getParentFile();
                String[] args = getMPIArgs(binary, smokeviewPort, "-register");
                // Success is not read from the -register output; only a fresh -validate run
                // afterwards decides whether the loop ends.
                Process proc = Runtime.getRuntime().exec(args, null, workingDir);
                // The user name is written, then the password twice, one per line. The flush must
                // come before the output is drained, or the lines may never reach the process.
                PrintWriter stdin = new PrintWriter(proc.getOutputStream());
                stdin.println(user);
                stdin.println(password);
                stdin.println(password);
                stdin.flush();
                
                // wipe the password from memory
                Arrays.fill(password, '0');
                
                // dump the input, we don't care
                listInput(proc, false);

                // check to see if the registration was successful
                if(checkValidation(binary, smokeviewPort)) {
                    // validated (yay)
                    return true;
                }
                
                // registration was unsuccessful
                authError(parent, Intl.intl("The password you entered is invalid."));
            }
            
        } catch(MPIAuthException e) {
            // error from validating
            String msg = e.getLocalizedMessage();
            // A validation failure with no text of its own falls back to a message naming the
            // exception type.
            if(msg.isEmpty()) {
                msg = formatException(e);
            }
            authError(parent, msg);
        } catch(IOException e) {
            // error from spawning process
            e.printStackTrace();
            authError(parent, formatException(e));
        }
        
        // if we got here, we failed authorization for some reason
        return false;
    }

    /**
     * @param e the exception
     * @return a formatted error message
     */
    private static String formatException(Exception e) {
        return String.format(Intl.intl("An unknown error ocurred running mpiexec:%n%s"), 
                e.getClass().getSimpleName() 
            + ": " + e.getLocalizedMessage());
    }

    
    /**
     * Shows an authorization error message dialog with the specified message.
     * 
     * @param parent parent window
     * @param msg the message
     */
    private static void authError(Window parent, String msg) {
        // Modal, so the password loop does not continue until the user closes this message.
        JOptionPane.showMessageDialog(parent, msg, Intl.intl("Authorization Error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Use -validate command
     * @param binary
     * @param smokeviewPort port used by smokeview for FDS
     * @return true if this user/password pair is authorised
     * @throws IOException
     * @throws MPIAuthException
     */
    private static boolean checkValidation(File binary, int smokeviewPort) 
    throws IOException, MPIAuthException {
        // The first line starting with SUCCESS or FAIL, in any case, decides the result. Blank
        // lines are skipped. Every other line is gathered into the error text, which stays empty
        // if there were none.
        List<String> inputLines = listInput(binary,smokeviewPort,"-validate");
        String error = "";
        for(String line : inputLines) {
            // Every validation line is echoed to stdout, including the one that decides the
            // result.
            System.out.println(line);
            if(line.toUpperCase().startsWith("SUCCESS")) {
                return true;
            } else if(line.toUpperCase().startsWith("FAIL")) {
                return false;
            } else if(line.isEmpty()) {
                continue;
            } else {
                if(!error.isEmpty()) {
                    error += "\n";
                }
                error += line;
            }
        }
        
        // if we got here, then there was something wrong with the output
        throw new MPIAuthException(error);
    }
    
    /**
     * Runs the binary in its own directory and returns only its stdout lines; stderr is read but
     * discarded.
     */
    private static List<String> listInput(File binary, int smokeviewPort, String cmdstr) throws IOException {
        // get the command arguments
        String[] args = getMPIArgs(binary, smokeviewPort,cmdstr);
        File workingDir = binary.getParentFile();
        Process p = Runtime.getRuntime().exec(args, null,workingDir);
        return listInput(p, false);
    }

    /**
     * When synchronous is false, both streams are drained at once on their own threads. A child
     * process that fills one pipe then cannot stall while the other is being read. When it is
     * true, stdout is read to its end before stderr.
     */
    private static List<String> listInput(Process proc, boolean synchronous) throws IOException {
        // listen to stdout and stderr
        InputCatcher stdoutListener = new InputCatcher(proc.getInputStream());
        if(synchronous) {
            // run synchronously
            stdoutListener.run();
            (new InputCatcher(proc.getErrorStream())).run();
        } else {
            // run asynchronously
            Thread t_stdout = new Thread(stdoutListener);
            Thread t_stderr = new Thread(new InputCatcher(proc.getErrorStream()));
            t_stdout.start();
            t_stderr.start();
            try {
                // Waits for the process to exit and then for both readers, so the returned list
                // holds every stdout line. An interrupt skips only the wait it hits.
                proc.waitFor();
            } catch(InterruptedException e) {}
            try {
                t_stdout.join();
            } catch(InterruptedException e) {}
            try {
                t_stderr.join();
            } catch(InterruptedException e) {}
        }
        // Only a stdout read error reaches the caller; an error reading stderr is dropped.
        if(stdoutListener.d_caughtError != null) {
            throw stdoutListener.d_caughtError;
        }
        return stdoutListener.d_input;
    }
    private static String[] getMPIArgs(File binary, int smokeviewPort,
            String cmdstr) {
        // Builds "<absolute binary path> <command> -port <port>", e.g. "mpiexec.exe -validate
        // -port 52401".
        return new String[] {
                binary.getAbsolutePath(),
                cmdstr,
                "-port",
                Integer.toString(smokeviewPort)
        };
    }
    public static void main(String[] args) {
        // Manual entry point that runs the full dialog flow against a fixed install path and port.
        mpiAuth(null,new File("C:\\Program Files\\EltaBex 2011\\fds64\\mpiexec.exe"), 52401);
    }
    
    /* ---------------------------InputCatcher class ----------------------------- */
    
    private static class InputCatcher implements Runnable {
        private final List<String> d_input;
        private final InputStream d_stream;
        private IOException d_caughtError = null;
        
        public InputCatcher(InputStream stream) {
            d_stream = stream;
            d_input = new ArrayList<String>();
        }

        @Override
        public void run() {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(d_stream));
                Object o = null;
                // Reads until end of stream. An IOException stops reading and is kept for the
                // caller; lines read before it remain in d_input.
                while((o = br.readLine()) != null) {
                    d_input.add((String)o);
                }
            } catch(IOException e) {
                d_caughtError = e;
            }
        }
    }
    
    /*---------------------------MPIAuthException class --------------------------- */
    
    /**
     * Thrown from checkValidation when it cannot determine if validated or not.
     */
    private static class MPIAuthException extends Exception {
        public MPIAuthException(String msg) {
            super(msg);
        }
    }
    
    /**
     * A dialog for getting user and password for authentication
     */
    private static class PasswordDlg extends guiDialog {
        private final guiTextField d_user;
        private final JPasswordField d_password;

        public PasswordDlg(Window parent, String whoami) 
        {
            super(parent, Intl.intl(
                    "Enter Password"), 9);
            MultiLineLabel label = new MultiLineLabel(Intl.intl("Please enter a password for MPI to start processes on your computer."));
            label.setColumns(30);
            guiLabel labelUser = new guiLabel(Intl.intl("Username:"));
            guiLabel labelPassword = new guiLabel(Intl.intl("Password:"));
            d_user = new guiTextField(whoami);
            d_password = new JPasswordField();
            d_password.setEchoChar('*');
            guiPanel cp = getDialogPane();
            cp.setLayout(new GridBagLayout());
            
            GridBagUtil.add(cp, label, 0,0,2,1, 0,0
                    ,12, 0, 0, 0.0, 0.0, 17);
            GridBagUtil.add(cp, labelUser, 0, 1, 1, 1,0 ,0
                    ,12, 6, 0, 0.0, 0.0, 17);
            GridBagUtil.add(cp, d_user, 1, 1, 1, 1, 0, 0
                    , 12, 0, 2, 1.0, 0.0, 17);
            GridBagUtil.add(cp, labelPassword, 0, 2, 1, 1, 0, 0,
                    0, 6, 0, 0.0,
                    0.0, 17);
            GridBagUtil.add(cp, d_password, 1, 2, 1, 1, 0, 0, 
                    0, 0, 2, 1.0, 0.0, 17);
            // make the focus go to the username
            this.addWindowFocusListener(new WindowAdapter() {
                @Override
                public void windowGainedFocus(WindowEvent e) {
                    d_user.requestFocusInWindow();
                }
            });
        }
        
        /**
         * Returns a char array rather than a String so the caller can overwrite it after use, as
         * mpiAuth does.
         */
        public char[] getPassword() {
            return d_password.getPassword();
        }
        
        public String getUser() {
            return d_user.getValue();
        }
        
    }
}
