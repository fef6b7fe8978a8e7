/*
 * Turns MESH, TRNX/TRNY/TRNZ and TIME records into grids. Each MESH record is stored in read order
 * in a TempGridInfo. Each TRN record is filed under a mesh index, either from MESH_NUMBER or as
 * the next MESH still to be read. Nothing is built until done(): it makes each grid, with uniform
 * or piece-wise linear cell widths, sets its time-step sync from the TIME flag and the mesh's own
 * flag, and applies MULT_ID before adding the result to the grid manager. A TRN record without
 * MESH_NUMBER must therefore come before the MESH it belongs to.
 */
package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.units.BaseUnit;
import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Pair;

/**
 * Parses data to create grids.
 */
public class GridParser extends AFDS6Parser {

	// Information about each grid read in.
	private final List<TempGridInfo> d_gridInfos;
	
	// Map from grid index to transform info for that grid.
	private final Map<Integer, TransformInfo> d_xformInfos;
	
	/**
	 * True only after a TIME record sets SYNCHRONIZE to false; then each mesh syncs only if its
	 * own SYNCHRONIZE is true.
	 */
	private boolean d_syncSpecifiedPerMesh = false;
	
	/**
	 * Name given to every mesh whose record has no ID or an empty ID.
	 */
	private static final String s_defGridName = "Mesh";
	
	public GridParser(FDS6ParsingInfo info) {
		super(info);

		d_gridInfos = new ArrayList<TempGridInfo>();
		d_xformInfos = new HashMap<Integer, TransformInfo>();
		return;
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("TIME");
		outTypes.add("MESH");
		outTypes.add("TRNX");
		outTypes.add("TRNY");
		outTypes.add("TRNZ");
	}
	
	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		outFields.add("LEVEL");
		outFields.add("MPI_PROCESS");
	}

	@Override
	public boolean process(FDSParseRecord rec)
			throws FDSRecordFormatException {
		// TRNX, TRNY and TRNZ map to axis indexes 0, 1 and 2, which index TransformInfo.d_trn and
		// the corner and IJK arrays.
		if( rec.getType().equals("TIME") ) {
			return processTimeRec(rec);
		} else if( rec.getType().equals("MESH") ) {
			return processMeshRec(rec);
		} else if( rec.getType().equals("TRNX") ) {
			return processTRN(rec, 0);
		} else if( rec.getType().equals("TRNY") ) {
			return processTRN(rec, 1);
		} else if( rec.getType().equals("TRNZ") ) {
			return processTRN(rec, 2);
		}
		
		// Reached only for a type not listed by getRecordTypes.
		assert( false );
		return false;
	}
	
	/**
	 * Processes the "TIME" record.
	 */
	private boolean processTimeRec(FDSParseRecord rec) {
		// The flag is stored inverted and is only touched when the field is present, so a TIME
		// record without SYNCHRONIZE leaves every mesh synchronized. If several TIME records set
		// it, the last one wins.
		if( rec.contains("SYNCHRONIZE") ) {
			d_syncSpecifiedPerMesh = 
				! rec.getBoolean("SYNCHRONIZE", false);
		}
		
		return true;
	}
	
	/**
	 * Processes the "MESH" record.
	 * @throws FDSRecordFormatException 
	 */
	private boolean processMeshRec(FDSParseRecord rec)
		throws FDSRecordFormatException {
		if( rec.<Boolean> get("CYLINDRICAL", true) ) {
			addWarning(rec, Intl.intl("EltaBex does not currently support cylindrical grids."),
					Intl.intl("Adding record to \"Additional Records\" section."));
			// Returning false leaves the record unconverted, as the warning says.
			return false;
		}
		
		TempGridInfo info = new TempGridInfo(rec);
		
		String gridName = rec.<String>get("ID");
		// A missing or empty ID keeps the default name from the TempGridInfo constructor.
		if( gridName != null && ! gridName.equals("") ) {
			info.d_gridName = gridName;
		}
		
		info.d_fyi = rec.getString("FYI", false);
		// May stay null when the field is absent; createGrids treats null as "not synchronized"
		// only in per-mesh mode.
		info.d_sync = rec.<Boolean>get("SYNCHRONIZE", false);
		info.d_color = parseColor(rec, "RGB", "COLOR", null, false);
		
		// Element 0 is the minimum corner and element 1 the maximum.
		UnitPoint3D[] corners = parseXB(rec, "MESH", "XB", true);
		info.d_min = corners[0];
		info.d_max = corners[1];
		
		FDSArray ijk = rec.getArray("IJK", true);
		info.d_div = new int[3];
		info.d_div[0] = (Integer) ijk.get(0);
		info.d_div[1] = (Integer) ijk.get(1);
		info.d_div[2] = (Integer) ijk.get(2);
		
		// These stay null when absent, and createGrids only applies the ones that are non-null.
		info.d_evacuation = rec.getBoolean("EVACUATION");
		info.d_evacHumans = rec.getBoolean("EVAC_HUMANS");
		info.d_evacZOffset = rec.getUnitDouble("EVAC_Z_OFFSET");
		
		// The position in this list is the mesh index that TRN records refer to.
		d_gridInfos.add(info);
		return true;
	}
	
	/**
	 * Processes the TRNX, TRNY, and TRNZ records.
	 * @throws FDSRecordFormatException
	 */
	private boolean processTRN(FDSParseRecord rec, int dim) 
		throws FDSRecordFormatException {
		TRNCard newTRN = new TRNCard(rec);
		
		// MESH_NUMBER is 1-based, so MESH_NUMBER=2 selects index 1, the second MESH record.
		// Without it, the index equals the number of meshes read so far, which is the next MESH
		// record in the file.
		int meshNum;
		if( rec.contains("MESH_NUMBER")) {
			// Mesh numbers start from 1, convert to array index
			
			meshNum = rec.getInteger("MESH_NUMBER") - 1;
		} else {
			meshNum = d_gridInfos.size();
		}
		
		// IDERIV defaults to 0, the piece-wise linear case; any other value only draws a warning
		// in applyTransform.
		newTRN.d_ideriv = rec.contains("IDERIV") ?
			rec.getInteger("IDERIV", false) : 
			0;
		if( rec.contains("CC") && rec.contains("PC")) {
			newTRN.cc = rec.<UnitDouble>get("CC", false);
			newTRN.pc = rec.<UnitDouble>get("PC", false);
		} else {
			throw new FDSRecordFormatException(rec,
				String.format(Intl.intl("Each Mesh transformation must specify %1$s and %2$s."), 
					"CC", "PC"));
		}
		
		// One TransformInfo per mesh index, created on first use and holding a list for each of
		// the three axes.
		TransformInfo xInfo = d_xformInfos.get(meshNum);
		if( xInfo == null ) {
			xInfo = new TransformInfo();
			d_xformInfos.put(meshNum, xInfo);
		}
		
		// Cards are kept in file order; applyTransform rejects them unless CC and PC both
		// increase.
		xInfo.d_trn[dim].add(newTRN);
		
		return true;
	}

	/**
	 * Adds the grids to the grid list.
	 */
	@Override
	public void done() throws FDSRecordFormatException {
		createGrids();

		return;
	}
	
	/**
	 * Creates the grids and adds them to the grid manager.
	 * @throws FDSRecordFormatException 
	 */
	private void createGrids() throws FDSRecordFormatException {
		GridList topList = this.getContainer().getGridManager();
		
		// Index i matches the keys of d_xformInfos, so transforms filed under an index with no
		// MESH record are never used.
		for(int i = 0; i < d_gridInfos.size(); i++) {
			TempGridInfo info = d_gridInfos.get(i);
			TransformInfo xInfo = d_xformInfos.get(i);
			
			Grid grid;
			if( xInfo == null ) {
				grid = new Grid(info.d_gridName, info.d_min, info.d_max,
						info.d_div[0], info.d_div[1], info.d_div[2]);
			} else {
				grid = createTransformedGrid(info, xInfo);
			}
			
			grid.setFYI(info.d_fyi);
			grid.setColor(info.d_color);
			
			// Example: with TIME SYNCHRONIZE=F, a mesh with SYNCHRONIZE=T syncs and one without
			// the field does not. With TIME absent or true, every mesh syncs whatever it says.
			boolean sync = true;
			if( d_syncSpecifiedPerMesh ) {
				if( info.d_sync != null ) {
					sync = info.d_sync;
				} else {
					sync = false;
				}
			}
			grid.setSyncTimeStep(sync);
			
			if( info.d_evacuation != null ) {
				grid.setEvacuation(info.d_evacuation);
			}
			if( info.d_evacHumans != null ) {
				grid.setEvacHumans(info.d_evacHumans);
			}
			if( info.d_evacZOffset != null ) {
				grid.setEvacZOffset(info.d_evacZOffset);
			}
			
			Pair<String, List<Grid>> mults = 
				applyMult(info.rec, "MULT_ID", grid);
			
			// Each grid produced by MULT_ID is renamed and flagged. A single grid goes straight
			// into the top list; several grids are grouped under a GridList named by the
			// multiplier result.
			if( ! mults.v2.isEmpty() ) {
				for(Grid g : mults.v2) {
					autoRename(g);
					flagObjectAdded(g);
				}
				
				if( mults.v2.size() == 1 ) {
					topList.add(mults.v2.get(0));
				} else {
					GridList multiplied = new GridList(mults.v1);
					multiplied.addAll(mults.v2);
					topList.add(multiplied);
				}
			}
		}
		
		return;
	}
	
	/**
	 * Creates a grid with division widths based on the transform
	 * information described in <code>info</code> and <code>xInfo</code>.
	 * 
	 * @throws FDSRecordFormatException 
	 */
	private Grid createTransformedGrid(TempGridInfo info, TransformInfo xInfo)
		throws FDSRecordFormatException {
		UnitDouble[][] depths = new UnitDouble[3][];
		UnitDouble[] min = new UnitDouble[] {
			info.d_min.xu(),
			info.d_min.yu(),
			info.d_min.zu()
		};
		UnitDouble[] max = new UnitDouble[] {
			info.d_max.xu(),
			info.d_max.yu(),
			info.d_max.zu()
		};
		
		// An axis with no TRN cards falls back to uniform widths, so a TRNX alone still gives
		// uniform y and z cells.
		for(int dim = 0; dim < 3; dim++) {
			if( ! xInfo.d_trn[dim].isEmpty() )
				depths[dim] = applyTransform(xInfo.d_trn[dim], 
					info.d_div[dim], min[dim], max[dim]);
			else
				depths[dim] = Grid.makeUniformDivisions(info.d_div[dim],
						min[dim], max[dim]);
		}
		
		Grid grid = new Grid(info.d_gridName, info.d_min, info.d_max, 
				depths[0], depths[1], depths[2]);
		
		return grid;
	}
	
	/**
	 * Creates an array of division depths based on the given
	 * transformation information.
	 * @throws FDSRecordFormatException 
	 */
	private UnitDouble[] applyTransform(List<TRNCard> trnx, 
			int numDivisions, UnitDouble min, UnitDouble max)
		throws FDSRecordFormatException {
		// First pass checks each card's bounds and ordering; the second pass converts the cards
		// into per-cell widths, all in metres.
		final BaseUnit u = SI.METER;
		
		// Ensure everything is within bounds and in order.
		UnitDouble lastCC = null;
		UnitDouble lastPC = null;
		for(TRNCard trn : trnx) {
			if( trn.d_ideriv != 0 ) {
				// Only piece-wise linear transformations are supported
				addWarning(trn.d_rec,
					Intl.intl("EltaBex only supports piece-wise linear mesh transformations."),
					Intl.intl("Treating transformation as a piece-wise linear coordinate."));
			}
			
			// CC and PC must each lie within [min, max] of this axis, ends included.
			if( trn.cc.compareTo(min) < 0 ||
				trn.cc.compareTo(max) > 0 ||
				trn.pc.compareTo(min) < 0 ||
				trn.pc.compareTo(max) > 0 ) {
				throw new FDSRecordFormatException(trn.d_rec,
					String.format(
						Intl.intl("%1$s and %2$s must be between %3$g and %4$g inclusive."),
						"CC", "PC", min.getValue(u), max.getValue(u)));
			}
			
			// Strictly increasing, so two cards with equal CC or equal PC are rejected.
			if( (lastCC != null && trn.cc.compareTo(lastCC) <= 0) ||
				(lastPC != null && trn.pc.compareTo(lastPC) <= 0) ) {
				throw new FDSRecordFormatException(trn.d_rec,
					String.format(
						Intl.intl("%1$s and %2$s must be specified in increasing order."), "CC", "PC"));
			}
			
			lastCC = trn.cc;
			lastPC = trn.pc;
		}
		
		UnitDouble[] depths = new UnitDouble[numDivisions];
		
		// Construct division widths
		int numFilled = 0;
		double lastVal = min.getValue(u);
		double lastPCVal = min.getValue(u); 
		// Cell density of the untransformed axis, e.g. 10 cells over 0 to 5 m gives 2 cells per
		// metre.
		double cellsPerMeter = numDivisions / (max.getValue(u) - min.getValue(u));
		for(TRNCard trn : trnx) {
			double origDepth = trn.cc.getValue(u);
			double newDepth = trn.pc.getValue(u);
			
			// Each card covers the cells between the previous CC and this CC, and stretches them
			// onto the span between the previous PC and this PC. Example: min 0, max 5, 10 cells,
			// one card CC=2 and PC=1 gives round(2*2)=4 cells of width 1/4 = 0.25 m.
			int segmentCells = (int) Math.round( 
					(origDepth - lastVal) * cellsPerMeter);
			
			double pcDivisionSize = (newDepth - lastPCVal) / 
				segmentCells;
			// One UnitDouble instance is shared by every cell of the segment.
			Arrays.fill(depths, numFilled, numFilled + segmentCells, 
					new UnitDouble(pcDivisionSize, u));
			
			lastVal = origDepth;
			lastPCVal = newDepth;
			numFilled += segmentCells;
		}
		
		// Fill the remaining divisions up to the maximum
		int segmentCells = numDivisions - numFilled;
		double pcDivisionSize = (max.getValue(u) - lastPCVal) / segmentCells;
		Arrays.fill(depths, numFilled, numFilled + segmentCells,
				new UnitDouble(pcDivisionSize, u));
		
		return depths;
	}
	
	/**
	 * Values from one TRN record; the record is kept for warnings and errors.
	 */
	private static class TRNCard {
		public final FDSParseRecord d_rec;
		
		public int d_ideriv;
		public UnitDouble cc;
		public UnitDouble pc;
		
		public TRNCard(FDSParseRecord d_rec) {
			this.d_rec = d_rec;
		}
	}
	
	/**
	 * A structure to keep track of mesh transform cards.
	 */
	private static class TransformInfo {
		/**
		 * Indexes 0, 1 and 2 hold the cards for x, y and z.
		 */
		public List<TRNCard>[] d_trn;

		@SuppressWarnings("unchecked")
		public TransformInfo() {
			// Java cannot create an array of a generic type, hence the raw ArrayList array and the
			// suppressed warning.
			d_trn = new ArrayList[3];
			
			for(int i = 0; i < d_trn.length; i++)
				d_trn[i] = new ArrayList<TRNCard>();
		}
	}
	
	/**
	 * Holds MESH values until done(); rec is kept for applying MULT_ID.
	 */
	private static class TempGridInfo {
		public final FDSParseRecord rec;
		
		public String d_gridName;
		public String d_fyi;
		public Boolean d_sync;
		public Color d_color;
		public UnitPoint3D d_min;
		public UnitPoint3D d_max;
		public int[] d_div;
		
		public Boolean d_evacuation;
		public Boolean d_evacHumans;
		public UnitDouble d_evacZOffset;
		
		public TempGridInfo(FDSParseRecord rec) {
			this.rec = rec;
			this.d_gridName = s_defGridName;
		}
	}
}
