package eltabex.mv;

import java.util.IdentityHashMap;
import java.util.Map;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.nativebuffered.NativeMaterial;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventRecord;

/**
 * The display properties of a model view: the renderer's material of each surface of the model, made when first
 * asked for and dropped when the surface leaves the model.
 */
public class PyroDrawProps implements IDisplayProps {
	private final PyroMod d_mod;
	private final Map<Surface, NativeMaterial> d_mats = new IdentityHashMap<>();

	public PyroDrawProps(PyroMod mod) {
		d_mod = mod;
	}

	/** @return the material that shows the surface (null: the model's default surface) */
	public NativeMaterial getNativeMat(Surface srf) {
		return d_mats.computeIfAbsent(srf == null ? d_mod.getDefaultSurface() : srf, NativeMaterial::new);
	}

	/** Makes the materials of all the model's surfaces. */
	public void addAllMats(PyroMod mod) {
		for (Surface s : mod.getSurfaceMgr().flatten(Surface.class))
			getNativeMat(s);
	}

	/** Drops the materials of the model's surfaces. */
	public void removeAllMats(PyroMod mod) {
		for (Surface s : mod.getSurfaceMgr().flatten(Surface.class))
			d_mats.remove(s);
	}

	/** Follows the surfaces added to and removed from the model. */
	public void update(Events events) {
		IEventRecord<Surface> rec = events.getEvents(Surface.class);
		for (Surface s : rec.getAddedObjs())
			getNativeMat(s);
		for (Surface s : rec.getRemovedObjs())
			d_mats.remove(s);
	}
}
