package eltabex.io.fds.v6.renderers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;
import eltabex.domain.evac.AEvacObj;
import eltabex.io.fds.FDSRecordSpec;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

/**
 * Writes the evacuation objects (PERS, EXIT, CORR, DOOR, ENTR, EVAC, EVHO, EVSS records): each property under the
 * FDS parameter of its name, referenced objects by their ID, colours under COLOR or RGB, the known doors as
 * KNOWN_DOOR_NAMES and KNOWN_DOOR_PROBS (by name).
 */
public class EvacRenderer extends AFDS6Renderer {

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(AEvacObj.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		AEvacObj e = (AEvacObj) obj;
		FDSRenderRecord rec = FDS6Const.newRenderRecord(e.getClass().getSimpleName().toUpperCase(Locale.ROOT));
		rec.setValue("ID", e.getName());
		for (FDSRecordSpec.Field f : rec.getSpec().getFields()) {
			String key = f.getName();
			Object v = e.getProp(key);
			if (v == null || key.equals("ID"))
				continue;
			if (v instanceof Color)
				renderColor(rec, true, (Color) v, key, key.replace("RGB", "COLOR"), null);
			else if (v instanceof INamed)
				rec.setValue(key, ((INamed) v).getName());
			else if (v instanceof Map) {
				Map<String, Object> byName = new TreeMap<String, Object>();
				for (Map.Entry<?, ?> me : ((Map<?, ?>) v).entrySet())
					byName.put(((INamed) me.getKey()).getName(), me.getValue());
				rec.setValue(key.replace("PROBS", "NAMES"), new ArrayList<String>(byName.keySet()));
				rec.setValue(key, new ArrayList<Object>(byName.values()));
			} else
				rec.setValue(key, v, false);
		}
		rr.render(rec, e);
		return true;
	}
}
