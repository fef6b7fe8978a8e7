/*
 * File chooser that remembers the application's working directory, adds a filter's extension to
 * typed names, and checks the chosen file before approving it. Changing the current directory and
 * approving a dialog both store a directory through Application.getApp(), and the constructor
 * reads it back as the starting directory. Each choosable filter except accept-all is also
 * registered in a composite "All Supported Types" filter, which setAllSupportedTypesFilterEnabled
 * can add to the list and select. showOpenDialog and showSaveDialog first pick a filter that fits
 * the current selection; approveSelection then applies the save or open rules, shows a message and
 * keeps the dialog open on any failed check.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import eltabex.Intl;
import eltabex.legacy_2012_1.thunderheadeng.io.CompositeFileFilter;
import eltabex.legacy_2012_1.thunderheadeng.io.ExampleFileFilter;

import thunderheadeng.gui.Application;
import thunderheadeng.io.FilenameManager;

public class guiFileChooser extends JFileChooser{

    /**
     * When true, the open dialog refuses a file that does not exist.
     */
    private boolean d_mustExist;
    /**
     * When true, saving over an existing writable file asks for confirmation first.
     */
    private boolean d_promptOverwrite;
    /**
     * When true, a save into a missing parent directory tries to create that directory.
     */
    private boolean d_allowPathCreate;
    /**
     * Collects every choosable filter except accept-all; it is still null while the superclass
     * constructor runs, so the filter overrides below test it before use.
     */
    private final CompositeFileFilter d_allSupportedTypesFilter;

    public guiFileChooser(){
        super();
        d_mustExist = true;
        d_promptOverwrite = true;
        d_allowPathCreate = true;
        d_allSupportedTypesFilter = new CompositeFileFilter(Intl.intl("All Supported Types"));

        // Set the initial save/load directory
        String workingDirStr = Application.getApp().getWorkingDir();
        // Without a stored working directory the superclass default stays in place.
        if(workingDirStr != null) {
            setCurrentDirectory(new File(workingDirStr));
        }
    }

    public guiFileChooser(FileFilter filter){
        this();
        // Goes through the override below, so the filter also joins the all-supported-types
        // filter.
        addChoosableFileFilter(filter);
    }

    public guiFileChooser(String ext, String desc){
        this();
        ExampleFileFilter filter =  new ExampleFileFilter();
        filter.addExtension(ext);
        filter.setDescription(desc);

        addChoosableFileFilter(filter);
    }

    /**
     * Besides selecting the filter, rewrites the name typed in the dialog when the new filter does
     * not accept it; only BasicFileChooserUI exposes that text, so other UIs just get the filter.
     */
    public void setFileFilter(FileFilter filter){
        super.setFileFilter(filter);

        // Add appropriate extension if filter is an ExampleFileFilter
        if (filter instanceof ExampleFileFilter){

            if (getUI() instanceof BasicFileChooserUI){
                BasicFileChooserUI fcui = (BasicFileChooserUI)getUI();

                // Check first to see if the file has an extension
                ExampleFileFilter exfilter = (ExampleFileFilter)filter;
                String[] extensions = exfilter.getFilters();
                String filename = fcui.getFileName();

                // Nothing is rewritten for an empty name or a filter without extensions.
                if (!filename.isEmpty() && extensions.length > 0){
                    File file = new File(filename);

                    if (!exfilter.accept(file)){
                        // Filename has no extension, or extension not valid for currently-selected type
                        String[] namearr = FilenameManager.splitFilename(filename);
                        // Both parts returned by splitFilename must be non-empty; the first part
                        // then gets the filter's first extension.
                        if (!namearr[0].isEmpty() && !namearr[1].isEmpty()){
                            // Add extension (unless no name or extension were given)
                            fcui.setFileName(namearr[0]+"."+extensions[0]);
                        }
                    }
                }
            }
        }
    }

    public void setCurrentDirectory(File dir) {
        // Every directory change through this overload is also saved as the application's working
        // directory.
        setCurrentDirectory(dir, true);
    }

    public void setCurrentDirectory(File dir, boolean saveWorkingDir) {
        super.setCurrentDirectory(dir);
        // A null directory is passed on to the superclass but never stored.
        if(saveWorkingDir && dir != null) {
            Application.getApp().setWorkingDir(dir.getPath());
        }
    }

    public void setMustExist(boolean mustexist){
        d_mustExist = mustexist;
    }

    public boolean getMustExist(){
        return d_mustExist;
    }

    public void setPromptOverwrite(boolean promptoverwrite){
        d_promptOverwrite = promptoverwrite;
    }

    public boolean getPromptOverwrite(){
        return d_promptOverwrite;
    }

    public void setAllowPathCreate(boolean allowpathcreate){
        d_allowPathCreate = allowpathcreate;
    }

    public boolean getAllowPathCreate(){
        return d_allowPathCreate;
    }

    /**
     * Returns the selected file's canonical path, falling back to the absolute path when resolving
     * it throws an IOException.
     */
    public String getFilename(){
        try{
            return getSelectedFile().getCanonicalPath();
        }
        catch (IOException e){
            return getSelectedFile().getAbsolutePath();
        }
    }

    /**
     * Show the file chooser and remember the directory chosen.
     * The directory is remembered for subsequent dialogs that use a <code>FileChooser</code>.
     * @param parent The parent component for the dialog.
     * @param approveButtonText The text to display for the dialog button.
     * @return <code>APPROVE_OPTION</code> if the parent selects the Open button.
     */
    public int showDialog(Component parent, String approveButtonText) {
        // JFileChooser's open and save dialogs also run through this method, so each approved
        // selection stores the selected file's parent directory.
        int retval = super.showDialog(parent, approveButtonText);
        if(retval == APPROVE_OPTION) {
            Application.getApp().setWorkingDir(this.getSelectedFile().getParent());
        }
        return retval;
    }

    /**
     * Any failed check shows a message and returns without calling the superclass, so the dialog
     * stays open for another choice.
     */
    public void approveSelection(){
        File f = getSelectedFile();
        if (getDialogType() == SAVE_DIALOG){
            // The extension is added first so the existence and permission checks test the name
            // that will actually be used.
            f = addExtension(f);
            File parent;
            // An existing file is checked only for writability and the overwrite prompt; the
            // illegal-character and parent-directory checks apply only to new files.
            if (f.exists()){
                if (!f.canWrite()){
                    JOptionPane.showMessageDialog(this,
                            Intl.intl("File is read-only. Please choose another file name."),
                            Intl.intl("Read-only"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (d_promptOverwrite){
                    // Prompt for overwrite permission
                    int choice = JOptionPane.showOptionDialog(this,
                                                              Intl.intl("File already exists. Overwrite?"),
                                                              Intl.intl("Overwrite existing file?"),
                                                              JOptionPane.YES_NO_OPTION,
                                                              JOptionPane.QUESTION_MESSAGE, null,
                                                              null, null);

                    // Any answer other than Yes, including closing the prompt, keeps the dialog
                    // open.
                    if (choice != JOptionPane.YES_OPTION){
                        // Do nothing
                        return;
                    }

                    // Overwriting the file: we're OK.
                }
            }
            else if (!isFilenameLegal(f.getAbsolutePath())){ // check for illegal chars in file name
                JOptionPane.showMessageDialog(this,
                        Intl.intl("Cannot create the specified path because it contains any of the following illegal characters:\n: * ? \" < > |"),
                        Intl.intl("Illegal Characters"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            else if (!(parent = f.getParentFile()).exists()){
                // Check if the path exists; if not, try to create it
                if (!getAllowPathCreate()){
                    JOptionPane.showMessageDialog(this,
                            Intl.intl("The specified path does not exist. Please create the directory or save to an existing directory."),
                            Intl.intl("Directory does not exist"),
                            JOptionPane.INFORMATION_MESSAGE);

                    return;
                }
                else if (!parent.mkdir()){
                    JOptionPane.showMessageDialog(this,
                            Intl.intl("Could not create the specified path. Please enter a valid pathname where you have write access."),
                            Intl.intl("Could not create path"),
                            JOptionPane.INFORMATION_MESSAGE);

                    return;
                }
            }
        }
        else if (getDialogType() == OPEN_DIALOG){
            // Open mode also adds the extension, so a name typed without one is looked up with the
            // filter's first extension; other dialog types are approved without checks.
            f = addExtension(f);
            if (d_mustExist && !f.exists()){
                JOptionPane.showMessageDialog(this,
                        Intl.intl("Can't find selected file. Please select an existing file."),
                        Intl.intl("Can't find file"),
                        JOptionPane.INFORMATION_MESSAGE);

                return;
            }
        }

        super.approveSelection();
    }

    /**
     * If the active filter is an ExampleFileFilter with at least one extension and the file's last
     * path element has no dot, appends the first extension to the canonical path and makes that
     * the selected file; with extensions {"txt", "csv"}, "report" becomes "report.txt" while
     * "report.dat" is left alone.
     */
    private File addExtension(File f){
        // Add appropriate extension if filter is an ExampleFileFilter

        FileFilter filter = getFileFilter();
        if (filter instanceof ExampleFileFilter){
            // Check first to see if the file has an extension
            ExampleFileFilter exfilter = (ExampleFileFilter)filter;
            String[] extensions = exfilter.getFilters();
            if (extensions == null || extensions.length <= 0){
                return f; // Nothing to add
            }
            String name = null;
            try {
                name = f.getCanonicalPath();
            }
            catch (IOException e){
                name = f.getAbsolutePath();
            }
            // Only the last path element is tested, so a dot in a directory name does not count as
            // an extension.
            if (new File(name).getName().indexOf('.') < 0){
                // Add first extension to path
                f = new File(name+"."+extensions[0]);
                setSelectedFile(f);
            }
        }
        return f;
    }

    //
    // Methods for all-supported-types filter
    //

    public void resetChoosableFileFilters(){
        // The composite is cleared first; the superclass reset may then re-add the accept-all
        // filter through addChoosableFileFilter, whose override keeps it out of the composite.
        d_allSupportedTypesFilter.resetFilters();
        super.resetChoosableFileFilters();
    }

    public void addChoosableFileFilter(FileFilter filter){
        super.addChoosableFileFilter(filter);
        if (d_allSupportedTypesFilter != null && filter != this.getAcceptAllFileFilter()){
            d_allSupportedTypesFilter.addFilter(filter);
        }
    }

    public boolean removeChoosableFileFilter(FileFilter filter){
        // The composite is updated even when the superclass reports that the filter was not in the
        // list.
        boolean retval = super.removeChoosableFileFilter(filter);
        if (d_allSupportedTypesFilter != null){
            d_allSupportedTypesFilter.removeFilter(filter);
        }
        return retval;
    }

    public CompositeFileFilter getAllSupportedTypesFilter(){
        return d_allSupportedTypesFilter;
    }

    public void setAllSupportedTypesFilterEnabled(boolean b){
        if (b){
            // The superclass methods are called directly so the composite is never added to or
            // removed from itself through the overrides.
            super.addChoosableFileFilter(d_allSupportedTypesFilter);
            setFileFilter(d_allSupportedTypesFilter);
        }
        else{
            super.removeChoosableFileFilter(d_allSupportedTypesFilter);
        }
    }

    public void selectFirstAppropriateFilter(File f){
        FileFilter[] filters = getChoosableFileFilters();
        if (f == null || f.getName().isEmpty()){
            // With no usable file name, a dialog still on the accept-all filter switches to the
            // first choosable filter; any other current filter is kept.
            if (filters.length > 0 && this.getFileFilter().equals(this.getAcceptAllFileFilter())){
                setFileFilter(filters[0]);
            }
            return;
        }

        // Otherwise the first filter in list order that accepts the file is selected; if none
        // does, the current filter stays.
        for (int i = 0; i < filters.length; i++){
            if (filters[i].accept(f)){
                setFileFilter(filters[i]);
                break;
            }
        }
    }

    /**
     * Runs before each open or save dialog so the shown filter matches any file already selected.
     */
    private void prepareFilters(){
        if (isAcceptAllFileFilterUsed()){
            setAcceptAllFileFilterUsed(true);
        }
        // Select an appropriate filter
        selectFirstAppropriateFilter(getSelectedFile());
    }

    public int showOpenDialog(Component parent) throws HeadlessException{
        prepareFilters();
        return super.showOpenDialog(parent);
    }

    public int showSaveDialog(Component parent) throws HeadlessException{
        prepareFilters();
        int ret_val = super.showSaveDialog(parent);
        // Add suffix only if Save pressed
        if (ret_val == JFileChooser.APPROVE_OPTION){
            // After Save is approved, the active ExampleFileFilter's appendExtension gives the
            // final selected file that callers read back.
            File filename = super.getSelectedFile();
            FileFilter ff = getFileFilter();
            if (ff instanceof ExampleFileFilter){
                ExampleFileFilter eff = (ExampleFileFilter)ff;
                filename = eff.appendExtension(filename);
                setSelectedFile(filename);
            }
        }
        return ret_val;
    }

    public static boolean isFilenameLegal(String filename){

        // A colon is allowed only at index 0 or 1, as in a Windows drive: "C:\data\a.txt" has its
        // last colon at 1 and passes, while "C:\data\a:b.txt" has it at 9 and fails; a name with
        // no colon gives -1 and passes. The other listed characters are rejected anywhere.
        if ((filename.lastIndexOf(':') < 2) // if exists, defining Windows drive, so one character index must be 1, if it's at some other index, it's illegal
        && filename.indexOf('*') < 0 // the rest are always illegal
        && filename.indexOf('?') < 0
        && filename.indexOf('\"') < 0
        && filename.indexOf('<') < 0
        && filename.indexOf('>') < 0
        && filename.indexOf('|') < 0) {
            return true;
        }
        else {
            return false;
        }
    }
}
