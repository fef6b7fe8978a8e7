/*
 * Builds one PART record per particle. A tracer gets MASSLESS and no size settings. Any other
 * particle gets a constant diameter, then either MONODISPERSE or the named distribution with its
 * diameter bounds, plus SIGMA_D and any GAMMA_D other than 2.4. Output, STATIC, a constant colour
 * and custom properties follow, and the pin renderer writes the record with its activating DEVC
 * ID.
 */
package eltabex.io.fds.v6.renderers;

import java.awt.Color;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.particle.ConstColoring;
import eltabex.domain.particle.Particle;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

/**
 * Writes particles as PART records: a tracer is MASSLESS, a liquid droplet names its species, a solid particle its
 * surface; the size distribution of the others, the output, colour and custom parameters.
 */
public class PartRenderer extends AFDS6Renderer {
	/** FDS's DISTRIBUTION of each {@link Particle.Distribution} (CONST is MONODISPERSE). */
	private static final String[] DISTRIBUTIONS = { null, "ROSIN-RAMMLER", "LOGNORMAL", "ROSIN-RAMMLER-LOGNORMAL" };

	private final PinConnectionRenderer d_pins;

	public PartRenderer(PinConnectionRenderer pins) {
		d_pins = pins;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(Particle.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		Particle p = (Particle) obj;
		FDSRenderRecord rec = FDS6Const.newRenderRecord("PART");
		rec.setValue("ID", p.getName());
		// An empty FYI is set as null.
		rec.setValue("FYI", p.getFYI().isEmpty() ? null : p.getFYI());
		if (p.isType(Particle.Type.TRACER))
			rec.setValue("MASSLESS", true);
		if (p.getSpecies() != null)
			rec.setValue("SPEC_ID", p.getSpecies().getName());
		if (p.getSurface() != null)
			rec.setValue("SURF_ID", p.getSurface().getName());
		if (!p.isType(Particle.Type.TRACER)) {
			if (p.getDiameter().isConstant())
				rec.setValue("DIAMETER", p.getDiameter().val);
			if (p.isDistributionType(Particle.Distribution.CONST))
				rec.setValue("MONODISPERSE", true);
			else {
				// Indexed by ordinal, so DISTRIBUTIONS must follow the declaration order of
				// Particle.Distribution.
				rec.setValue("DISTRIBUTION", DISTRIBUTIONS[p.getDistribution().ordinal()]);
				rec.setValue("MINIMUM_DIAMETER", p.getMinDiameter());
				// An infinite maximum diameter leaves MAXIMUM_DIAMETER out.
				if (!Double.isInfinite(p.getMaxDiameter().getValueNoUnit()))
					rec.setValue("MAXIMUM_DIAMETER", p.getMaxDiameter());
			}
			rec.setValue("SIGMA_D", p.getSigmaD());
			// Exact comparison: 2.4 is left out, but a value such as 2.4000001 is written.
			if (p.getGammaD() != 2.4)
				rec.setValue("GAMMA_D", p.getGammaD());
		}
		rec.setValue("AGE", p.getOutput().d_age);
		rec.setValue("SAMPLING_FACTOR", p.getOutput().d_samplingFactor);
		if (p.isStatic())
			rec.setValue("STATIC", true);
		if (p.getColoring() instanceof ConstColoring) {
			Color c = ((ConstColoring) p.getColoring()).color;
			// A colour with alpha 0 is rendered as invisible, and no transparency key is passed.
			renderColor(rec, c.getAlpha() > 0, c, "RGB", "COLOR", null);
		}
		d_pins.markForInputRetrieval(p.getInputPin(), rec, "CTRL_ID", "DEVC_ID");
		// Must come before renderConnections, which writes the held record; properties set
		// afterwards would be lost.
		renderCustomFDSProps(rec, p);
		d_pins.renderConnections(rr, p);
		return true;
	}
}
