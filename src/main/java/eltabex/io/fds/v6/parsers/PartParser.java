package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.domain.CustomFDSProps;
import eltabex.domain.ExSpec;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.particle.ConstColoring;
import eltabex.domain.particle.Output;
import eltabex.domain.particle.Particle;
import eltabex.domain.tasks.Tasks;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Reads PART records into particles: MASSLESS makes a tracer, SPEC_ID a liquid droplet, SURF_ID a solid particle
 * (neither: a tracer, as in FDS); one named as a particle of the model takes its place. The fields a particle has no
 * property for are kept as its custom FDS parameters (so are a SPEC_ID or SURF_ID the model does not hold); a record
 * that refers to a RAMP is kept as written.
 */
public class PartParser extends AFDS6Parser {
	private static final Set<String> READ = new HashSet<String>(Arrays.asList("ID", "FYI", "MASSLESS", "SPEC_ID",
		"SURF_ID", "DIAMETER", "MONODISPERSE", "DISTRIBUTION", "MINIMUM_DIAMETER", "MAXIMUM_DIAMETER", "SIGMA_D",
		"GAMMA_D", "AGE", "SAMPLING_FACTOR", "COLOR", "RGB", "STATIC", "DEVC_ID", "CTRL_ID"));
	/** FDS's DISTRIBUTION of each {@link Particle.Distribution} (CONST is MONODISPERSE). */
	private static final List<String> DISTRIBUTIONS = Arrays.asList(null, "ROSIN-RAMMLER", "LOGNORMAL",
		"ROSIN-RAMMLER-LOGNORMAL");
	/** The AGE FDS uses when none is given. */
	private static final UnitDouble DEF_AGE = new UnitDouble(1e5, SI.SECOND);

	private final PinConnParser d_pins;
	/** The SURF_ID of the particles read, set once the surfaces are read. */
	private final Map<Particle, String> d_surfIDs = new IdentityHashMap<Particle, String>();

	public PartParser(FDS6ParsingInfo info, PinConnParser pins) {
		super(info);
		d_pins = pins;
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("PART");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		for (String f : rec.getFieldNames())
			if (f.contains("RAMP")) {
				addWarning(rec, String.format(Intl.intl("%s is not supported."), f),
					Intl.intl("Record kept in Additional Records."));
				return false;
			}
		Map<String, String> custom = new LinkedHashMap<String, String>();
		String specID = rec.getString("SPEC_ID"), surfID = rec.getString("SURF_ID");
		ExSpec spec = specID == null ? null : getContainer().getExSpecList().get(specID);
		if (spec == null)
			spec = getParsingInfo().findObject(ExSpec.class, specID);
		if (spec == null && specID != null)
			custom.put("SPEC_ID", ReacParser.text(specID));
		Particle.Type type = Boolean.TRUE.equals(rec.getBoolean("MASSLESS")) ? Particle.Type.TRACER
			: specID != null ? Particle.Type.LIQUID : surfID != null ? Particle.Type.SOLID : Particle.Type.TRACER;

		Integer sampling = rec.getInteger("SAMPLING_FACTOR");
		UnitDouble age = rec.getUnitDouble("AGE");
		String id = rec.getString("ID");
		Particle old = id == null ? null : getContainer().getPartList().get(id);
		Particle p = new Particle(old != null ? id : parseName(rec, "ID", Particle.class, 1), type,
			new Output(age == null ? DEF_AGE : age, sampling == null ? 1 : sampling), null);
		p.setSpecies(spec);
		if (surfID != null)
			d_surfIDs.put(p, surfID);
		p.setFYI(rec.getString("FYI"));
		p.setStatic(Boolean.TRUE.equals(rec.getBoolean("STATIC")));
		Color c = parseColor(rec, "RGB", "COLOR", null, false);
		if (c != null)
			p.setColoring(new ConstColoring(c));

		p.setDiameter(rec.getUnitDouble("DIAMETER"));
		String dist = rec.getString("DISTRIBUTION");
		int d = dist == null ? 3 : DISTRIBUTIONS.indexOf(dist.toUpperCase());
		if (d < 0)
			custom.put("DISTRIBUTION", ReacParser.text(dist));
		if (Boolean.TRUE.equals(rec.getBoolean("MONODISPERSE")) || (dist == null && type == Particle.Type.TRACER))
			p.setDistribution(Particle.Distribution.CONST);
		else
			p.setDistribution(Particle.Distribution.values()[d < 0 ? 3 : d]);
		if (rec.contains("MINIMUM_DIAMETER"))
			p.setMinDiameter(rec.getUnitDouble("MINIMUM_DIAMETER"));
		if (rec.contains("MAXIMUM_DIAMETER"))
			p.setMaxDiameter(rec.getUnitDouble("MAXIMUM_DIAMETER"));
		if (rec.contains("SIGMA_D"))
			p.setSigmaD(rec.getDouble("SIGMA_D"));
		if (rec.contains("GAMMA_D"))
			p.setGammaD(rec.getDouble("GAMMA_D"));

		for (String f : rec.getFieldNames()) {
			if (READ.contains(f))
				continue;
			String t = ReacParser.text(rec.get(f));
			if (t == null)
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s is not supported."), f));
			custom.put(f, t);
		}
		p.setCustomFDSProps(new CustomFDSProps(custom));
		markSingleInputForRetrieval(rec, p, d_pins, "DEVC_ID", "CTRL_ID");
		if (old == null)
			getContainer().getPartList().add(p);
		else
			replace(rec, old, p);
		flagObjectAdded(p);
		return true;
	}

	/** Sets the surfaces of the solid particles (SURF records are read after PART records, which they refer to). */
	@Override
	public void postProcess() {
		for (Map.Entry<Particle, String> e : d_surfIDs.entrySet()) {
			Surface surf = getParsingInfo().getSurface(e.getValue());
			if (surf != null)
				e.getKey().setSurface(surf);
			else {
				Map<String, String> custom = new LinkedHashMap<String, String>(
					e.getKey().getCustomFDSProps().getProps());
				custom.put("SURF_ID", ReacParser.text(e.getValue()));
				e.getKey().setCustomFDSProps(new CustomFDSProps(custom));
			}
		}
	}

	/** Puts the particle in the place of the model's one of the same name, also for the objects that use it. */
	private void replace(FDSParseRecord rec, Particle old, Particle p) {
		if (!old.equals(p))
			addWarning(rec, String.format(Intl.intl("Particle '%s' is already in the model."), p.getName()),
				Intl.intl("The model's particle replaced."));
		for (Dependency d : getContainer().getDependencies(old).getDependents(old))
			d.source.taskReplaceDep(old, p).run();
		Tasks.replace(old, p, true).run();
	}
}
