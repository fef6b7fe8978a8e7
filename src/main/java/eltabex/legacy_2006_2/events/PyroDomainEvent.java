package eltabex.legacy_2006_2.events;

import java.util.Objects;

import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainEvent;

/** A change of kind (a number its type defines) to an object of a 2006 model, of the given type. */
public class PyroDomainEvent extends ADomainEvent {
	private final Object d_source;
	private final Class<?> d_type;
	private final int d_kind;

	public PyroDomainEvent(Object source, Class<?> type, int kind) {
		d_source = source;
		d_type = type;
		d_kind = kind;
	}

	public Object getSource() {
		return d_source;
	}

	public Class<?> getType() {
		return d_type;
	}

	public int getKind() {
		return d_kind;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		PyroDomainEvent e = (PyroDomainEvent) o;
		return e.d_source == d_source && e.d_type == d_type && e.d_kind == d_kind;
	}

	@Override
	public int hashCode() {
		return Objects.hash(System.identityHashCode(d_source), d_type, d_kind);
	}
}
