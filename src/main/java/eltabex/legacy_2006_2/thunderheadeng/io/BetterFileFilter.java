/*
 * Filters a file chooser by exact file name, accepting directories and any file whose whole name
 * matches one registered with addFilename.
 */
package eltabex.legacy_2006_2.thunderheadeng.io;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class BetterFileFilter extends FileFilter{
	
	private String d_desc;
	
	// some sort of set -- just use a hashtable
	private Hashtable d_filenames;
	
	/**
	 * A shared placeholder value; only the table's keys are read.
	 */
	private static Integer junk = new Integer(0);
	
	public BetterFileFilter(String desc){
		d_desc = desc;
		d_filenames = new Hashtable();
	}
	
	public BetterFileFilter(String filename, String desc){
		this(desc);
		
		addFilename(filename);
	}
	
	public void addFilename(String name){
		d_filenames.put(name, junk);
	}
	
	public boolean accept(File f){
		// Directories always pass, so the chooser can still browse into folders.
		if (d_filenames.containsKey(f.getName()) || f.isDirectory()){
			return true;
		}
		return false;
	}
	
	public String getDescription(){
		return d_desc;
	}
}
