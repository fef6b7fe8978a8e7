package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.SignalInput;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSParsingInfo;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.v6.QuantityMap;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * A class to hold parsing information that is required 
 * by multiple parsers.
 */
public class FDS6ParsingInfo extends FDSParsingInfo {
	/**
	 * Ramp points keyed by RAMP ID, kept as raw doubles because their units are known only when
	 * getRamp is called.
	 */
	private final Map<String, RampInfo> d_rampValMap
		= new HashMap<String, RampInfo>();
	private final Map<String, List<List<Double>>> d_tableValMap
		= new HashMap<String, List<List<Double>>>();
	private final Map<String, Multiplier> d_multMap
		= new HashMap<String, Multiplier>();
	private final QuantityMap d_quantityMap
		= new QuantityMap();
	private final Map<String, Material> d_matlMap
		= new HashMap<String, Material>();
	private final Map<String, Surface> d_surfMap
		= new HashMap<String, Surface>();
	
	/**
	 * Ramps built by getRamp with allowFinish whose RAMP names a DEVC; finishRamps later sets the
	 * DEVC output as their input.
	 */
	private final List<Pair<Ramp, RampInfo>> d_rampsToFinish
		= new ArrayList<Pair<Ramp, RampInfo>>();
	
	/**
	 * Raw (T, F) pairs of one RAMP, with the record used for error messages and the first DEVC ID
	 * seen.
	 */
	public static class RampInfo {
		public FDSParseRecord rec;
		public List<double[]> entries;
		public String devcID;
		
		public RampInfo(FDSParseRecord rec) {
			this.rec = rec;
			this.entries = new ArrayList<double[]>();
			this.devcID = null;
		}
	}

	public FDS6ParsingInfo(String originalFile, PyroMod container,
			PyroMod additionalObjs) {
		super(originalFile, container, additionalObjs);
	}
	
	/**
	 * Gets the quantity map.
	 */
	public QuantityMap getQuantityMap() {
		return d_quantityMap;
	}
	
	public void addMultipler(Multiplier mult) {
		d_multMap.put(mult.getID(), mult);
	}
	
	/**
	 * @return Gets the multiplier with a given ID.
	 */
	public Multiplier getMultiplier(String id) {
		return d_multMap.get(id);
	}

	/** Adds a material read from a MATL record. */
	public void addMaterial(String id, Material m) {
		d_matlMap.put(id, m);
	}

	/** @return the material read from the MATL record with the ID, or null. */
	public Material getMaterial(String id) {
		return d_matlMap.get(id);
	}

	/** Adds a surface read from the SURF record with the ID (its name may differ from the ID). */
	public void addSurface(String id, Surface s) {
		d_surfMap.put(id, s);
	}

	/** @return the surface read from the SURF record with the ID, else the model's surface of that name; or null. */
	public Surface getSurface(String id) {
		// A null ID skips the SURF map and goes straight to the model lookup.
		Surface s = id == null ? null : d_surfMap.get(id);
		return s != null ? s : findObject(Surface.class, id);
	}

	/**
	 * The first record for a RAMP ID creates its entry; later records append points in file order.
	 */
	public void addRampValue(FDSParseRecord rec, String rampID, double t, double f, String devcOutID) {
		RampInfo info = d_rampValMap.get(rampID);
		if( info == null ) {
			info = new RampInfo(rec);
			d_rampValMap.put(rampID, info);
		}
		
		info.entries.add(new double[] {t, f});
		// Only the first DEVC ID for a ramp is kept, and the stored record becomes the one that
		// named it so errors point at that line.
		if( devcOutID != null && info.devcID == null ) {
			info.rec = rec;  // So warnings can be printed.
			info.devcID = devcOutID;
		}
	}

	public RampInfo getRampInfo(String rampID) {
		return d_rampValMap.get(rampID);
	}
	
	/**
	 * Gets a <code>Ramp</code> object based on the input parameters.
	 * This uses information from the list of predefined values.  It
	 * returns null if the ramp is not found.
	 * @param allowFinish Whether the caller will be able to call 
	 * {@link #finishRamps(PinConnParser)} later.
	 */
	public Ramp getRamp(String id, IRampInput input, int valueUnitType, boolean allowFinish) {
		RampInfo info = getRampInfo(id);
		if( info == null ) {
			return null;
		}
		
		// Example: a stored point {10, 0.5} becomes 10 in the input's SI unit and 0.5 in the SI
		// unit of valueUnitType.
		Unit inputUnit = SIUS.unit(input.getUnitType());
		Unit valueUnit = SIUS.unit(valueUnitType);
		List<Ramp.Entry> entries = new ArrayList<Ramp.Entry>(info.entries.size());
		for(double[] entry : info.entries) {
			entries.add(new Ramp.Entry(new UnitDouble(entry[0], inputUnit),
					new UnitDouble(entry[1], valueUnit)));
		}
		
		Ramp r = new Ramp(entries, input, valueUnitType);
		
		// Every call queues its own new Ramp, so asking for the same ID twice queues two ramps
		// that share one RampInfo.
		if( allowFinish && info.devcID != null ) {
			d_rampsToFinish.add(new Pair<Ramp, RampInfo>(r, info));
		}
		
		return r;
	}
	
	/**
	 * Call this where possible after calling {@link #getRamp(String, IRampInput, int, boolean)}
	 * to complete ramps that use a DEVC as an input.  If this is not called,
	 * those ramps keep the input they were created with.
	 * @throws FDSRecordFormatException 
	 */
	public void finishRamps(PinConnParser conns) throws FDSRecordFormatException {
		for(Pair<Ramp, RampInfo> p : d_rampsToFinish) {
			Ramp r = p.v1;
			RampInfo info = p.v2;
			
			assert( info.devcID != null );
			// The first failure throws, and ramps later in the queue keep their original input.
			if( ! conns.outputNameExists(info.devcID) ) {
				throw new FDSRecordFormatException(info.rec, 
						String.format(Intl.intl("Could not find DEVC: %s"), 
							info.devcID));
			}
			
			IDoubleOutPin toUse = null;
			// A DEVC may have several output pins; the first one carrying a double is used.
			for(IOutPin out : conns.getPins(info.devcID)) {
				if( out instanceof IDoubleOutPin ) {
					toUse = (IDoubleOutPin) out;
					break;
				}
			}
			
			if( toUse == null ) {
				throw new FDSRecordFormatException(info.rec, 
						String.format(Intl.intl("Cannot use DEVC, %s, as an input to a RAMP."),
							info.devcID));
			} else {
				// The task is run at once, so the input is replaced before the next ramp is
				// checked.
				r.taskSetInput(new SignalInput(toUse)).run();
			}
		}
	}
	
	/**
	 * Rows are appended in call order, and the list passed in is stored as given.
	 */
	public void addTableRow(String tableID, List<Double> row) {
		List<List<Double>> tab = d_tableValMap.get(tableID);
		
		if( tab == null ) {
			tab = new ArrayList<List<Double>>();
			d_tableValMap.put(tableID, tab);
		}
		
		tab.add(row);
		
		return;
	}
	
	public List<List<Double>> getTable(String tableID) {
		return d_tableValMap.get(tableID);
	}
}
