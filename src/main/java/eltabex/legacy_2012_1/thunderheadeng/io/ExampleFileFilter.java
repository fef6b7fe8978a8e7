package eltabex.legacy_2012_1.thunderheadeng.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/** Accepts folders and the files with one of its extensions (case ignored). */
public class ExampleFileFilter extends FileFilter {
	private final List<String> d_extensions = new ArrayList<String>();
	private String d_description = "";

	public void addExtension(String ext) {
		d_extensions.add(ext.toLowerCase(Locale.ROOT));
	}

	/** @return the extensions, without dots. */
	public String[] getFilters() {
		return d_extensions.toArray(new String[d_extensions.size()]);
	}

	public void setDescription(String description) {
		d_description = description;
	}

	@Override
	public String getDescription() {
		StringBuilder sb = new StringBuilder(d_description).append(" (");
		for (int i = 0; i < d_extensions.size(); i++)
			sb.append(i > 0 ? ", " : "").append("*.").append(d_extensions.get(i));
		return sb.append(')').toString();
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase(Locale.ROOT);
		for (String ext : d_extensions)
			if (name.endsWith("." + ext))
				return true;
		return false;
	}

	/** @return f, or f with the first extension added if it has none of the filter's extensions. */
	public File appendExtension(File f) {
		if (f == null || d_extensions.isEmpty() || accept(f))
			return f;
		return new File(f.getPath() + "." + d_extensions.get(0));
	}
}
