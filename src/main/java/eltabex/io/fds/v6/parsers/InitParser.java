/*
 * Converts INIT records into objects. A record with DENSITY, TEMPERATURE or MASS_FRACTION becomes
 * an init region, and one with PART_ID becomes a particle cloud; a record may yield both. Particle
 * clouds are a single box when XB is given; otherwise they are spread over every grid by a
 * FillGridsWithPartsTask. Missing XB and missing-XB particles rely on grids already in the
 * container, and species and particles are looked up by ID, so the results depend on what was
 * parsed before the INIT record. A record that yields nothing is kept unconverted with a warning.
 */
package eltabex.io.fds.v6.parsers;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.ExSpec;
import eltabex.domain.Grid;
import eltabex.domain.geom.InitRegion;
import eltabex.domain.geom.PartCloud;
import eltabex.domain.particle.Particle;
import eltabex.domain.tasks.FillGridsWithPartsTask;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Parses the INIT record.
 */
public class InitParser extends AFDSObjParser {

	public InitParser(FDS6ParsingInfo parsingInfo) {
		super(parsingInfo);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("INIT");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		outFields.add("CELL_CENTERED");
		outFields.add("CTRL_ID");
		outFields.add("DEVC_ID");
		outFields.add("DIAMETER");
		outFields.add("DX");
		outFields.add("DY");
		outFields.add("DZ");
		outFields.add("HEIGHT");
		outFields.add("HRRPUV");
		outFields.add("N_PARTICLES_PER_CELL");
		outFields.add("PARTICLE_WEIGHT_FACTOR");
		outFields.add("RADIUS");
		outFields.add("SHAPE");
		outFields.add("UVW");
		outFields.add("XYZ");
	}

	@Override
	protected boolean process(FDSParseRecord rec)
			throws FDSRecordFormatException {
		boolean haveProps = rec.getUnitDouble("DENSITY") != null || 
			rec.getUnitDouble("TEMPERATURE") != null || 
			rec.getList("MASS_FRACTION", false) != null;
		boolean havePartCloud = rec.getString("PART_ID") != null;

		boolean retval = false;
		
		// Both kinds of data are processed even if the first succeeds.
		if( haveProps ) {
			// Uses |= instead of short-circuiting so the particle branch still runs after a
			// successful region.
			retval |= processAsInitRegion(rec);
		}
		
		if( havePartCloud ) {
			retval |= processAsPartCloud(rec);
		}
		
		if( ! retval ) {
			addWarning(rec,
					Intl.intl("Could not extract any data from INIT record."),
					Intl.intl("Adding INIT record to <b>Additional Records</b>."));
		}
		
		return retval;
	}
	
	/**
	 * Attempts to process the given record as an init region.
	 * @throws FDSRecordFormatException
	 */
	protected boolean processAsInitRegion(FDSParseRecord rec)
		throws FDSRecordFormatException {
		UnitDouble density = rec.getUnitDouble("DENSITY");
		UnitDouble temperature = rec.getUnitDouble("TEMPERATURE");
		List<UnitDouble> massFractions = rec.getList("MASS_FRACTION", false);
		List<String> specIDs = rec.getList("SPEC_ID", false);
		
		String desiredName = rec.getString("ID");
		// Name falls back from ID to the record's trimmed comment to a default.
		if( desiredName == null || desiredName.isEmpty() ) {
			desiredName = rec.getComment().trim();
		}
		if( desiredName == null || desiredName.isEmpty() ) {
			desiredName = Intl.intl("Init Region");
		}
		
		// XB is optional here: without it the region spans the union of all grid bounds.
		AABoxGeom geom = parseXBGeom(rec, "INIT", "XB", false);
		
		if( geom == null ) {
			// Without XB, use the bounds of all meshes.
			AABox bounds = new AABox();
			for(Grid g : getParsingInfo().getContainer().getGridManager().flatten()) {
				bounds.add(g.getBounds());
			}
			geom = new AABoxGeom(bounds);
		}
		
		InitRegion region = new InitRegion(desiredName,
				geom);
		region.setDensity(density);
		region.setTemperature(temperature);
		
		if( massFractions != null ) {
			// Keyed by species instance identity rather than equals.
			Map<ExSpec, UnitDouble> exSpecMFs = 
				new IdentityHashMap<ExSpec, UnitDouble>(massFractions.size());
			
			for(int i = 0; i < massFractions.size(); i++) {
				UnitDouble mf = massFractions.get(i);
				// Null or zero mass fractions are skipped. The i-th fraction pairs with the i-th
				// SPEC_ID, and warnings report the 1-based position.
				if( mf != null && mf.getValueNoUnit() != 0.0 ) {
					String id = specIDs.get(i);
					
					ExSpec sp = getContainer().getExSpecList().get(id);
					if( sp == null ) {
						addWarning(rec,
							String.format(Intl.intl("Species %d could not be found."), 
								i+1),
							String.format(Intl.intl("Ignoring species %d."), i+1));
					} else {
						exSpecMFs.put(sp, mf);
					}
				}
			}
			
			region.setExtraSpecies(exSpecMFs);
		}
		
		Pair<String, List<InitRegion>> multResult =
			applyMult(rec, "MULT_ID", region);
		addObjects(multResult.v1, multResult.v2);
		
		// True if the multiplier produced at least one region.
		return ! multResult.v2.isEmpty();
	}
	
	/**
	 * Attempts to process the given record as an init particle cloud
	 * @throws FDSRecordFormatException 
	 */
	protected boolean processAsPartCloud(FDSParseRecord rec)
		throws FDSRecordFormatException {
		String partID = rec.getString("PART_ID");
		int numParticles = rec.<Integer> get("N_PARTICLES", true);
		// A count of 0 only warns and returns false, leaving the record to other handling.
		if( numParticles == 0 ) {
			addWarning(rec, 
					String.format(Intl.intl("%s is 0."), "N_PARTICLES"),
					Intl.intl("Ignoring INIT particles."));
			return false;
		}
		
		Particle part = this.findParticle(rec, partID);
		if( part == null ) {
			return false;
		}
		
		String desiredName = rec.getComment().trim();
		if( desiredName == null || desiredName.isEmpty() ) {
			// Example: PART_ID "Water" gives "Water Cloud", while "Water Cloud" is used as is.
			if( partID.contains(Intl.intl("Cloud")) ) {
				desiredName = partID;
			} else {
				desiredName = String.format(Intl.intl("%s Cloud"), partID);
			}
		}
		
		PartCloud.ConstDropletCount init = new PartCloud.ConstDropletCount(numParticles);
		PartCloud.IInsertion insert = parseInsertion(rec, "MASS_PER_VOLUME", 
				"DT_INSERT", "MASS_PER_TIME");
		// With XB, a single standalone cloud is added to the obstructions; the grid fill below is
		// then skipped.
		if( rec.contains("XB") ) {
			// Create a standalone part cloud
			
			AABoxGeom geom = parseXBGeom(rec, rec.getType(), "XB", true);
			
			PartCloud newCloud = new PartCloud(desiredName, part, geom);
			newCloud.setInsertion(insert);
			newCloud.setInitDrops(init);
			
			getContainer().getObstructions().add(newCloud);
			this.flagObjectAdded(newCloud);
			return true;
		}
		
		// Initialize the parts in the grids
		FillGridsWithPartsTask task = new FillGridsWithPartsTask(this.getContainer(),
				desiredName,
				getContainer().getGridManager().flatten(), 
				part, init, insert, false);
		
		// Runs synchronously, so getAddedObjects is complete when read; no grids means no objects
		// and a false result.
		task.run();
		
		flagObjectsAdded(task.getAddedObjects());
		
		return ! task.getAddedObjects().isEmpty();
	}
	
	/**
	 * Finds the particle with a given id.  If no particle with the
	 * given id is found, a warning is added using
	 * <code>rec</code> and this method returns <code>null</code>.
	 */
	protected Particle findParticle(FDSParseRecord rec, String partID) {
		// Both failure paths warn and return null, so callers only check for null.
		if( partID == null ) {
			addWarning(rec,
					Intl.intl("Missing PART_ID for INIT particles."),
					Intl.intl("Ignoring INIT particles."));
			return null;
		} 
		
		Particle part = getParsingInfo().findObject(Particle.class, partID);
		if( part == null ) {
			addWarning(rec, String.format(Intl.intl("Could not find particle, %s, for INIT particles."),
						partID), 
					Intl.intl("Ignoring INIT particles."));
			
			return null;
		} 
		
		return part;
	}
	
	/**
	 * Parses PartCloud insertion settings.  If the record has a value for massPerVolumeKey,
	 * {@link PartCloud.InsertOnce} is returned.
	 * Otherwise, {@link PartCloud.InsertPeriodically}
	 * is returned.
	 */
	protected PartCloud.IInsertion parseInsertion(FDSParseRecord rec, 
			String massPerVolumeKey, 
			String insertKey,
			String timeKey) {
		// once is true when there is no insert key or the record lacks it, and it is passed to the
		// mass-per-volume lookup. A mass-per-volume value, when present, wins even if an insertion
		// interval is also given.
		boolean once = (insertKey == null) || (! rec.contains(insertKey));
		
		UnitDouble mpv = rec.getUnitDouble(massPerVolumeKey, once);
		
		if( mpv != null ) {
			return new PartCloud.InsertOnce(mpv);
		} else {
			// Periodic insertion takes its interval from insertKey and its amount per interval
			// from timeKey.
			UnitDouble per = rec.getUnitDouble(insertKey);
			assert( per != null );
			
			UnitDouble timeVal = rec.getUnitDouble(timeKey, true);
			
			return new PartCloud.InsertPeriodically(per, timeVal);
		}
	}
}
