package eltabex.treeview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.zones.Zone;

/**
 * The model's lists as the model tree shows them, in order.
 */
public class TVEntryPoints {
	private static final List<TVEntryPoint> s_eps = Collections.unmodifiableList(Arrays.asList(new TVEntryPoint[] {
		new TVEntryPoint(Intl.intl("Pressure Zones"), Zone.class, PyroMod::getZones, true, true),
	}));

	public static List<TVEntryPoint> getAll() {
		return s_eps;
	}

	/**
	 * @return the entry point of the list obj belongs to: found through obj's top group, or else by its type
	 *         (for an object that belongs to no model yet); null if none.
	 */
	public static TVEntryPoint ep(Object obj) {
		Object top = obj;
		while (top instanceof IPyroObject && ((IPyroObject) top).getParent() != null)
			top = ((IPyroObject) top).getParent();
		if (top instanceof IPyroObject && ((IPyroObject) top).getDomain() instanceof PyroMod) {
			PyroMod mod = (PyroMod) ((IPyroObject) top).getDomain();
			for (TVEntryPoint ep : s_eps)
				if (ep.getCategoryRoot(mod, obj) == top)
					return ep;
		}
		for (TVEntryPoint ep : s_eps)
			if (ep.getMemberType().isInstance(obj))
				return ep;
		return null;
	}
}
