package eltabex.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra parameters the user adds to an object's FDS record: parameter names and their values as FDS text, written
 * as given. Immutable.
 */
public class CustomFDSProps implements Serializable {
	static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, String> d_props;

	public CustomFDSProps() {
		d_props = new LinkedHashMap<>();
	}

	/** @param props the parameter names and value texts, in the order they are written. */
	public CustomFDSProps(Map<String, String> props) {
		d_props = new LinkedHashMap<>(props);
	}

	/** @return the parameters in the order they are written; not modifiable. */
	public Map<String, String> getProps() {
		return Collections.unmodifiableMap(d_props);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CustomFDSProps && d_props.equals(((CustomFDSProps) o).d_props);
	}

	@Override
	public int hashCode() {
		return d_props.hashCode();
	}
}
