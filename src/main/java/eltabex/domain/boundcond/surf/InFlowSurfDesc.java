package eltabex.domain.boundcond.surf;

import java.util.Objects;

/**
 * A surface that only supplies or removes air at ambient temperature.
 */
public class InFlowSurfDesc implements ISurfDesc {
	static final long serialVersionUID = 1L;

	public final AirFlow d_airFlow;

	public InFlowSurfDesc(AirFlow airFlow) {
		d_airFlow = airFlow;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof InFlowSurfDesc && Objects.equals(d_airFlow, ((InFlowSurfDesc) o).d_airFlow);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(d_airFlow);
	}
}
