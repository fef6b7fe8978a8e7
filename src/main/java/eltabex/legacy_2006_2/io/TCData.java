/*
 * Loads a comma-separated text table: a first line holding an integer, then one line each of
 * labels, quantities and units, then any number of rows of numbers. All parsing happens in the
 * constructor, which never throws; failures are recorded as an error code that getError and errStr
 * report.
 */
package eltabex.legacy_2006_2.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TCData {
	
	private List<String> d_labels;
	private List<String> d_quantities;
	private List<String> d_units;
	/**
	 * One list of doubles per data row, in file order; it stays null if opening the file or
	 * reading the first line fails, as do the header lists.
	 */
	private List<Double>[] d_values;
	
	public static final int ERROR_NONE = 0;
	public static final int ERROR_GENERIC = 1;
	public static final int ERROR_OPENING = 2;
	public static final int ERROR_NTC = 3;
	public static final int ERROR_LABELS = 4;
	public static final int ERROR_QUANTITIES= 5;
	public static final int ERROR_UNITS = 6;
	public static final int ERROR_VALUES_BASE = 10;
	
	private int d_err;
	
	public TCData(File f) {
		
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(f));
		} catch (FileNotFoundException e) {
			d_err = ERROR_OPENING;
			return;
		}
		
		// read the ntc
		try {
			// The integer is parsed only to check the first line; a missing line or non-integer
			// text sets ERROR_NTC and stops all further reading.
			parseNTC(in);
		} catch (Exception e) {
			d_err = ERROR_NTC;
			close(in);
			return;
		}
		
		// read the labels
		try {
			// A failed labels, quantities or units line falls back to an empty list without
			// setting an error, so the following lines are still read.
			d_labels = parseLabels(in);
		} catch (Exception e) {
			d_labels = new ArrayList<String>();
		}
		
		// read the quantities
		try {
			d_quantities = parseQuantities(in);
		} catch (Exception e) {
			d_quantities = new ArrayList<String>();
		}
		
		// read the units
		try {
			d_units = parseUnits(in);
		} catch (Exception e) {
			d_units = new ArrayList<String>();
		}
		
		// read the values
		List temp = new ArrayList();
		int index = 0;
		try {
			// Each further line becomes one row; the first missing or non-numeric line, such as
			// "1.0,abc", stops reading and stores the base plus the count of rows read before it.
			while (in.ready()) {
				temp.add(parseValues(in));
				index++;
			}
		} catch (Exception e) {
			d_err = ERROR_VALUES_BASE + index;
		}
		
		// all done!
		close(in);
		
		// copy values to d_values to store in member variable
		d_values = new List[temp.size()];
		// After the copy, header lists of differing lengths replace any earlier code with
		// ERROR_GENERIC.
		for (int i = 0; i < temp.size(); i++)
			d_values[i] = (List<Double>) temp.get(i);
		
		// make sure the data is complete
		if (d_labels.size() != d_quantities.size() || d_quantities.size() != d_units.size())
			d_err = ERROR_GENERIC;
	}
	
	private void close(BufferedReader in) {
		try {
			in.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public int getError() {
		return d_err;
	}
	
	public String errStr() {
		switch (getError()) {
			case ERROR_NONE: return "no errors";
			case ERROR_GENERIC: return "file format error";
			case ERROR_OPENING: return "error opening file";
			case ERROR_NTC: return "error reading number of timesteps";
			case ERROR_LABELS: return "error reading labels";
			case ERROR_QUANTITIES: return "error reading quantities";
			case ERROR_UNITS: return "error reading units";
			case ERROR_VALUES_BASE: return "The input file contains no data";
		}
		// Remaining codes come from a failed data row: 13 means three rows were read and the
		// fourth failed, shown as (4).
		return "WARNING: list of values is incomplete (" + (getError() - ERROR_VALUES_BASE + 1) + ")";
	}
	
	public List<String> getLabels() { return d_labels; }
	public List<String> getQuantities() { return d_quantities; }
	public List<String> getUnits() { return d_units; }
	public List<Double> getValues(int index) { return d_values[index]; }
	public int getNumValues() { return d_values.length; }
	
	private int parseNTC(BufferedReader in) throws IOException {
		String temp = in.readLine().replaceAll(" ", "");
		int ntc = Integer.parseInt(temp);
		return ntc;
	}
	
	private List<String> parseLabels(BufferedReader in) throws IOException {
		List<String> labels = new ArrayList<String>();
		// Spaces are removed, then the line is split on commas: " T1 , T2 " gives [T1, T2].
		String temp = in.readLine().replaceAll(" ", "");
		String[] split = temp.split(",");
		for (int i = 0; i < split.length; i++)
			labels.add(split[i]);
		return labels;
	}
	
	private List<String> parseQuantities(BufferedReader in) throws IOException {
		List<String> quantities = new ArrayList<String>();
		String temp = in.readLine().replaceAll(" ", "");
		String[] split = temp.split(",");
		for (int i = 0; i < split.length; i++)
			quantities.add(split[i]);
		return quantities;
	}
	
	private List<String> parseUnits(BufferedReader in) throws IOException {
		List<String> units = new ArrayList<String>();
		String temp = in.readLine().replaceAll(" ", "");
		String[] split = temp.split(",");
		for (int i = 0; i < split.length; i++)
			units.add(split[i]);
		return units;
	}
	
	
	private List<Double> parseValues(BufferedReader in) throws IOException {
		List<Double> values = new ArrayList<Double>();
		String temp = in.readLine().replaceAll(" ", "");
		String[] split = temp.split(",");
		for (int i = 0; i < split.length; i++)
			values.add(new Double(split[i]));
		return values;
	}

}
