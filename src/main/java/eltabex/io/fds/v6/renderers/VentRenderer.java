/*
 * Turns each Vent into an FDS VENT record, writing its surface, bounding box, orientation, color,
 * texture, evacuation, fire spread, open-boundary settings and louver. The vent-name map is shared
 * with the caller. markDependency fills it, and render reads it, so a vent gets an ID only if
 * markDependency ran for it first. Pressure time functions are collected into a local ramp map
 * during render and written after the vent record. Vents whose surface is not OPEN or MIRROR are
 * passed to the pin connection renderer with CTRL_ID and DEVC_ID keys instead of being rendered
 * directly here.
 */
package eltabex.io.fds.v6.renderers;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.domain.IPyroObject;
import eltabex.domain.NameGenerator;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.geom.FireSpread;
import eltabex.domain.geom.Vent;
import eltabex.domain.ramp.Ramp;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.common.GeomUtil;

import thunderheadeng.geometry.AABox;

/**
 * Renders vents.
 */
public class VentRenderer extends AFDS6Renderer {

    private final ExSpecRenderer d_specRend;
    private final FDSNameMap d_nameMap;
    private final PinConnectionRenderer d_pinConns;
    /**
     * Shared with the caller, so names chosen here are visible outside this renderer; render uses
     * membership in this map to decide between an ID and a comment.
     */
    private final Map<Vent, String> d_ventNames;
	/**
	 * Every name issued by markDependency is registered here, so the generator sees all vent names
	 * handed out so far.
	 */
	private final NameGenerator d_nameGen;
	
    /**
     * Creates a new vent renderer.
     * @param pinConns the pin connection renderer.
     * @param nameMap the FDS name map.
     * @param specRend the species renderer.
     * @param ventNames vent name map. markDependency will add vent names
     *  to the map!
     */
    public VentRenderer(PinConnectionRenderer pinConns, FDSNameMap nameMap,
    		ExSpecRenderer specRend, Map<Vent, String> ventNames) {
        d_pinConns = pinConns;
        d_nameMap = nameMap;
        d_specRend = specRend;
        d_ventNames = ventNames;
        d_nameGen = new NameGenerator(Intl.intl("Vent"), 2, false);
    }

    @Override
    public void getPyroTypes(Set<Class<? extends IPyroObject>> ts) {
        ts.add(Vent.class);
    }
    
	@Override
	public boolean markDependency(DepSnapshot deps, IPyroObject o, boolean reverse) {
		assert o instanceof Vent;
		Vent vent = (Vent)o;
    	// The name is registered before it is stored, so the next vent's generateValidName call
    	// already knows about it.
    	String name = d_nameGen.generateValidName(vent.getName());
    	d_nameGen.registerName(name);
    	d_ventNames.put(vent, name);
    	// Returns true for every vent, whatever the reverse flag is.
    	return true;
	}
	
    @Override
    public boolean render(IFDSRecordRenderer r, IPyroObject obj) {
        Vent vent = (Vent) obj;
        FDSRenderRecord rec = FDS6Const.newRenderRecord("VENT");
        // A vent that markDependency never saw gets no ID; its name appears only as a record
        // comment.
        if (d_ventNames.containsKey(vent))
        	rec.setValue("ID", d_ventNames.get(vent));
        else
            rec.setComment(vent.getName());

        Surface surf = vent.getSurface();
        rec.setValue("SURF_ID", vent.getSurface().getName());
        
        renderAABox(rec, "XB", vent.getGeom().getBoundingBox(new AABox()));
        
        // IOR is written only for a nonzero result; a normal that toFDSVec maps to 0 leaves the
        // key out.
        int ior = GeomUtil.toFDSVec(vent.getNormal());
        if (ior != 0)
            rec.setValue("IOR", ior, true);

        // Only the first entry of the vent's color array is used, resolved against the surface.
        Color color = resolveSurfaceColor(vent.getColors()[0], surf);
        renderColor(rec, vent.isVisible(), color, "RGB", "COLOR",
            "TRANSPARENCY");
        
        renderTextureOrigin(rec, "TEXTURE_ORIGIN", vent,
        		vent.getTextureOrigin());

        rec.setValue("OUTLINE", vent.getOptions(1), false);
        renderEvac(rec, "EVACUATION", "MESH_ID", vent.getEvac());

        // XYZ and SPREAD_RATE are both written, or neither is, depending on whether a fire spread
        // is set.
        FireSpread fs = vent.getFireSpread();
        if (fs != null) {
            renderLoc(rec, "XYZ", fs.d_source, true);
            rec.setValue("SPREAD_RATE", fs.d_spreadRate);
        }

        // render any time-dependent functions.
        Map<String, Ramp> ramps = new HashMap<String, Ramp>();
        // Fills the local ramp map, which is rendered after the vent record.
        renderOpenProps(rec, vent, ramps);
        // render louver.
        renderLouver(rec, vent.getLouver());
        
        // Compares surface names as plain strings, so only surfaces named exactly OPEN or MIRROR
        // take the direct render path.
        if (!surf.getName().equals("OPEN") && !surf.getName().equals("MIRROR")) { 
            d_pinConns.markForInputRetrieval(vent.getInputPin(), rec, "CTRL_ID",  
                "DEVC_ID");
            // render any attached connections.
            d_pinConns.renderConnections(r, vent);
        } else { 
            r.render(rec, obj);
        }

        RampRenderer.render(r, ramps, d_pinConns);
        return true;
    }

    private void renderLouver(FDSRenderRecord rec, Vector3d louver) {
        if (louver == null)
            return; // nothing to do.

        // The louver vector is written as a three-element UVW array in x, y, z order.
        rec.setValue("UVW", new FDSArray(new Double[] {
            louver.x, louver.y, louver.z
        }));
    }

    private void renderOpenProps(FDSRenderRecord rec, Vent vent, 
    		Map<String, Ramp> ramps) {
        if (vent.getOpenProps() == null)
            return; // nothing to do.

        Vent.OpenProps props = vent.getOpenProps();
        rec.setValue("TMP_EXTERIOR", props.temp, false);
        rec.setValue("DYNAMIC_PRESSURE", props.pressure.val, false);
        // PRESSURE_RAMP is written only for a positive dynamic pressure; zero or negative leaves
        // only DYNAMIC_PRESSURE, and no ramp is added.
        if (props.pressure.val.getValueNoUnit() > 0) {
            renderTimeFunc(rec, d_nameMap, ramps, vent.getName(),
                props.pressure.func, "PRESSURE_RAMP", null);
        }
    }
}
