package eltabex.test;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import eltabex.OpenModel;
import eltabex.PyroMod;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSRenderer;

import thunderheadeng.io.CopyFile;

/**
 * Takes every model file in a folder tree of legacy input files that are 
 * compatible with EltaBex 2012, copies it to an output folder, loads it and 
 * writes it as an FDS input file. Any error during loading or writing is 
 * reported in a log file in the output folder.
 */
public class LoaderWriterInputGen {
    /**
     * Set in main before proc runs. proc and log() dereference it, so calling proc or procFile
     * without it throws NullPointerException.
     */
    private static Logger LOG;
    /**
     * Set by the open-model callback when a load fails. getError reads it and clears it, so each
     * error is reported once, with the result code it caused.
     */
    private static Throwable LAST_ERROR;
    
    /**
     * Writes time-stamped lines to a file. The header carries the full date and time, and each
     * entry only the time of day.
     */
    private static class Logger {
        private PrintStream d_out;
        private SimpleDateFormat d_fmtDateTime;
        private SimpleDateFormat d_fmtTime;
        
        public Logger(File output) throws Exception{
            d_out=new PrintStream(output);
            d_fmtDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            d_fmtTime=new SimpleDateFormat("HH:mm:ss");
            d_out.printf("Hi! I'm a log. We will have fun together. - "
                    + "Logger at %s%n", d_fmtDateTime.format(new Date()));
        }
        
        public void log(String s) {
            d_out.printf("[%s] %s%n", d_fmtTime.format(new Date()), s);
        }
        
        public void close() {
            d_out.close();
        }
    }
    
    private static void log(String s) {
        LOG.log(s);
    }
    
    /**
     * Deletes the contents of file, and file itself only when deleteFile is true. Subfolders are
     * emptied first because File.delete fails on a non-empty directory.
     */
    private static void deltree(File file, boolean deleteFile) {
        if (!file.exists()) {
            // nothing to delete
            return;
        }
        
        for (File f: file.listFiles()) {
            if (f.isDirectory()) {
                deltree(f, false);
            }
            
            f.delete();
        }
        
        if (deleteFile) {
            file.delete();
        }
    }
    
    /**
     * @param args the folder of model files; the output goes to its 
     *             "test-output" folder
     */
    public static void main(String args[]) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: LoaderWriterInputGen <folder>");
            System.exit(1);
        }
        File src = new File(args[0]);
        
        File dst = new File (src, "test-output");
        if (!dst.exists()) { dst.mkdirs(); }

        //clear output directory
        deltree(dst, false);
        
        // The log lives inside the output folder, so it is created after the folder is cleared;
        // otherwise the clearing would delete it.
        LOG = new Logger(new File(dst, "load.txt"));
        proc(dst, src);
        LOG.close();
    }

    /**
     * Recursively run over files in a folder tree and produce FDS output for 
     * each model file in the source folder.
     * 
     * @param dstRoot root folder for output files
     * @param srcFolder current folder in the input files hierarchy that is being 
     *                  scanned
     */
    public static void proc(File dstRoot, File srcFolder) throws IOException {
        LOG.log("Processing folder: " + srcFolder.getName());
        long t0 = System.currentTimeMillis();
        
        for (File f : srcFolder.listFiles()) {
            // The output folder sits inside the source tree. Skipping it keeps this run from
            // walking into copies it has just made.
            if (f.equals(dstRoot)) {
                continue;
            }
            
            if (f.isDirectory()) {
                // Output mirrors the source layout: each subfolder gets a subfolder of the same
                // name under the current output root.
                proc(new File(dstRoot, f.getName()), f);
            } else if (f.getPath().toUpperCase().endsWith("PSM")) {
                // The suffix match ignores case, so both .psm and .PSM qualify.
                procFile(dstRoot, f);
            }
        }
        
        long t1 = System.currentTimeMillis();
        // Milliseconds to seconds, e.g. 1500 ms is logged as 1.5 seconds.
        double t_s = (t1 - t0) / 1000.0;
        
        LOG.log(srcFolder.getName() + " processed in " + 
                String.format("%1.1f", t_s) + " seconds");
    }
    
    /**
     * Maps an OpenModel result code to log text: 0 gives an empty string, 2 to 4 have fixed texts,
     * and any other code gives "Unknown Error". For non-zero codes, the class and message of the
     * last callback error are appended, its stack trace goes to stderr, and it is cleared.
     */
    private static String getError(int e) {
        String error = "Unknown Error: " + e;

        if (e == 0) {
            error = "";
        }

        if (e == 2) {
            error = "Error 2: TOO OLD";
        }

        if (e == 3) {
            error = "Error 3: TOO NEW";
        }

        if (e == 4) {
            error = "Error 4: FAILED";
        }

        if (e != 0 && LAST_ERROR != null) {
            error = String.format("%s - %s (%s)", error,
                    LAST_ERROR.getClass().getName(), LAST_ERROR.getMessage());
            LAST_ERROR.printStackTrace();
            LAST_ERROR = null;
        }

        return error;
    }
    
    /**
     * Given input file and intermediate file, load the file and write to FDS.
     * Report errors if any happen during any of these operations.
     * 
     * Any output (if successful) is written as a FDS input file (ends in 
     * .fds6) next to the copied "input" file
     * 
     * @param dstFolder The folder for output files
     * @param src The full path to the PSM file to process
     */
    public static void procFile(File dstFolder, File src) throws IOException {
        if (!dstFolder.exists()) {
            log("creating folder: " + dstFolder.getName());
            dstFolder.mkdirs();
        }
        
        // The copy is the file that gets opened, and the .fds6 output is written beside it.
        File psmOut = new File(dstFolder, src.getName());
        log(String.format(" -> \"%s\"", psmOut.getName()));
        CopyFile.copy(src, psmOut);
        
        PyroMod m = new PyroMod();
        int result = OpenModel.openModel(m, psmOut, false, 
                new OpenModelCbStub());
        
        // A non-zero result means the model did not load, so the reason is logged and this file is
        // not rendered.
        if (result != 0) {
            log("!!!!!!!!!!!!!!!!!");
            log("!!! " + getError(result));
            log("!!!!!!!!!!!!!!!!!");
            return;
        } else {
            log("    model opened!");
        }
        
        assert result == 0;
        
        // Appends to the full input name, e.g. a.psm becomes a.psm.fds6.
        File fds6 = new File(dstFolder, src.getName() + ".fds6");
        FDSRenderer r = FDS.newRenderer(m);
        FDSRenderProps rprops = new FDSRenderProps();
        
        // Render failures are caught per file, so one bad model does not stop the folder walk.
        try {
            r.renderFile(fds6, rprops);
            log("    render complete!");
        } catch (Throwable err) {
            String out = String.format("Error writing FDS file - %s (%s)",
                    err.getClass().getName(), err.getMessage());
            log("!!!!!!!!!!!!!!!!!");
            log("!!! " + out);
            log("!!!!!!!!!!!!!!!!!");
            return;
        }
    }
    
    /**
     * Non-interactive answers: always agree to a backup and to unsupported versions, keep load
     * errors for getError, and ignore view settings.
     */
    private static class OpenModelCbStub implements OpenModel.Callbacks {
        @Override
        public void setError(Throwable error) {
            LAST_ERROR = error;
        }
        
        @Override
        public boolean doBackup() {
            return true; 
        }

        @Override
        public boolean confirmOpenUnsupported(int version) {

            return true;
        }
        
        @Override
        public void setShowBgImagesSelected(boolean s) {
            // n/a
        }

        @Override
        public void setSnapToSpacing(double s) {
            // n/a
        }
        
        @Override
        public void setActiveSnapper(int i) {
            // n/a
        }
    }

}
