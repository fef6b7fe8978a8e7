package eltabex.io.fds.v6.renderers;

import java.util.Set;

import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

/**
 * Writes species as SPEC records. A predefined species gets only its ID and, when not 0, its initial mass
 * fraction: FDS knows the rest. A custom species also gets its molecular weight (when not that of air) and the
 * Lennard-Jones parameters that are set. Species of the simple chemistry model are not written.
 */
public class ExSpecRenderer extends AFDS6Renderer {
	private final FDSNameMap d_names;

	/**
	 * @param names where the IDs of the species written are taken.
	 * @param pinRend the writer of signal connections (species have none).
	 */
	public ExSpecRenderer(FDSNameMap names, PinConnectionRenderer pinRend) {
		d_names = names;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(ExSpec.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		return render(rr, (ExSpec) obj);
	}

	/** @return true if the species was written. */
	public boolean render(IFDSRecordRenderer rr, ExSpec spec) {
		if (spec.isMixFracOnly())
			return false;
		FDSRenderRecord rec = FDS6Const.newRenderRecord("SPEC");
		rec.setValue("ID", spec.getName());
		d_names.registerName("SPEC", spec.getName());
		rec.setValue("MASS_FRACTION_0", spec.getMassFrac0(), false);
		if (!spec.isPredefined()) {
			rec.setValue("MW", spec.getMolecularWeight(), false);
			if (spec.getPrimParams().isSigmaLJSet())
				rec.setValue("SIGMALJ", spec.getPrimParams().getSigmaLJ());
			if (spec.getPrimParams().isEpsilonKLJSet())
				rec.setValue("EPSILONKLJ", spec.getPrimParams().getEpsilonKLJ());
		}
		rr.render(rec, spec);
		return true;
	}
}
