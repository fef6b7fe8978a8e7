/*
 * Joins several filters into one that accepts a file as soon as any member does, trying members in
 * the order they were added. With no filters it accepts nothing.
 */
package eltabex.legacy_2012_1.thunderheadeng.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/** Accepts the files any of its filters accepts. */
public class CompositeFileFilter extends FileFilter {
	private final String d_description;
	private final List<FileFilter> d_filters = new ArrayList<FileFilter>();

	public CompositeFileFilter(String description) {
		d_description = description;
	}

	public void addFilter(FileFilter filter) {
		// Skipping itself keeps accept from calling itself, and skipping duplicates keeps each
		// filter listed once.
		if (filter != this && !d_filters.contains(filter))
			d_filters.add(filter);
	}

	public void removeFilter(FileFilter filter) {
		d_filters.remove(filter);
	}

	public void resetFilters() {
		d_filters.clear();
	}

	@Override
	public boolean accept(File f) {
		for (FileFilter filter : d_filters)
			if (filter.accept(f))
				return true;
		return false;
	}

	@Override
	public String getDescription() {
		return d_description;
	}
}
