package eltabex.io.fds.v6;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eltabex.domain.ExSpec;
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.particle.Particle;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.ObjectQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSParsingInfo;
import eltabex.io.fds.FDSRecord;

/**
 * Maps FDS 6 quantity names, with the IDs of the objects they are measured for (SPEC_ID, PART_ID, MATL_ID,
 * DUCT_ID, NODE_ID), to the model's quantities and back.
 */
public class QuantityMap {
	private static final Class<?>[] ARG_TYPES = { Particle.class, ExSpec.class, Material.class, HvacDuct.class,
		HvacNode.class };

	private final Map<String, List<Quantity>> d_byName = new HashMap<String, List<Quantity>>();

	public QuantityMap() {
		for (Quantity q : Quantity.values()) {
			String key = q.name.toUpperCase();
			if (!d_byName.containsKey(key))
				d_byName.put(key, new ArrayList<Quantity>());
			d_byName.get(key).add(q);
		}
	}

	/** @return the name FDS knows the quantity by. */
	public String getFDSName(Quantity q) {
		return q.name;
	}

	/**
	 * @param argType the kind of object the quantity is measured for, or null for none.
	 * @return the quantity FDS knows by the name, measured for that kind of object; null if there is none.
	 */
	public Quantity getQuantity(String fdsName, Class<?> argType) {
		List<Quantity> qs = fdsName == null ? null : d_byName.get(fdsName.toUpperCase());
		if (qs != null)
			for (Quantity q : qs)
				if (argType == null ? q.getNumArgs() == 0 : q.getNumArgs() == 1 && q.requiredTypes[0] == argType)
					return q;
		return null;
	}

	/**
	 * Writes a quantity: its name, and the ID of each object it is measured for under the key for that kind of
	 * object (a null key: the record has none).
	 */
	public void renderQuantity(FDSRecord rec, String quantityKey, String partKey, String specKey, String matlKey,
			String ductKey, String nodeKey, IQuantity quantity) {
		rec.setValue(quantityKey, getFDSName(quantity.get()));
		if (!(quantity instanceof ObjectQuantity))
			return;
		String[] keys = { partKey, specKey, matlKey, ductKey, nodeKey };
		for (IPyroObject o : ((ObjectQuantity<?>) quantity).objects)
			for (int i = 0; i < ARG_TYPES.length; i++)
				if (ARG_TYPES[i].isInstance(o) && keys[i] != null)
					rec.setValue(keys[i], ((INamed) o).getName());
	}

	/**
	 * Reads a quantity written by {@link #renderQuantity}; the objects are found in the parsing info's models
	 * (species also among FDS's predefined ones).
	 * @return the quantity, or null if the name is unknown or an object cannot be found.
	 */
	public IQuantity parseQuantity(FDSParseRecord rec, String quantityKey, String partKey, String specKey,
			String matlKey, String ductKey, String nodeKey, FDSParsingInfo info) {
		String[] keys = { partKey, specKey, matlKey, ductKey, nodeKey }, ids = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			ids[i] = keys[i] == null ? null : rec.getString(keys[i]);
		return parseQuantity(rec.getString(quantityKey), ids, info);
	}

	/**
	 * @param ids the IDs of the objects measured for: PART_ID, SPEC_ID, MATL_ID, DUCT_ID, NODE_ID (null: none).
	 * @return the quantity of the FDS name, or null if the name is unknown or an object cannot be found.
	 */
	public IQuantity parseQuantity(String name, String[] ids, FDSParsingInfo info) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == null)
				continue;
			Quantity q = getQuantity(name, ARG_TYPES[i]);
			INamed obj = ARG_TYPES[i] == ExSpec.class ? info.getContainer().getExSpecList().get(ids[i]) : null;
			if (obj == null)
				obj = info.findObject(ARG_TYPES[i].asSubclass(INamed.class), ids[i]);
			return q == null || obj == null ? null : q.create((IPyroObject) obj);
		}
		Quantity q = getQuantity(name, null);
		return q == null ? null : q.create();
	}
}
