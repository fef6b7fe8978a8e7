/*
 * Writes one FDS 6 INIT record for each initial-condition region, giving its density, temperature,
 * extra-species mass fractions and box extent, with the region name as the record comment.
 */
package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.geom.InitRegion;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.units.UnitDouble;

public class InitRenderer extends AFDS6Renderer {
    private final ExSpecRenderer d_specRenderer ;

    public InitRenderer(final ExSpecRenderer sr) {
        d_specRenderer = sr ;
    }

    public void getPyroTypes(final Set<Class<? extends IPyroObject>> pyroTypes) {
        pyroTypes.add(InitRegion.class) ;
    }

    protected boolean render(
        final IFDSRecordRenderer rr,
        final IPyroObject pyro) {

        final InitRegion reg = (InitRegion) pyro ;

        final FDSRenderRecord rec = FDS6Const.newRenderRecord("INIT") ;
        rec.setComment(reg.getName()) ;
        rec.setValue("DENSITY", reg.getDensity()) ;
        rec.setValue("TEMPERATURE", reg.getTemperature()) ;

        // Fractions and species names are filled in one pass over the same entry set, so their
        // positions line up: the nth MASS_FRACTION belongs to the nth SPEC_ID, in the map's
        // iteration order. An empty map yields two empty lists.
        final Map<ExSpec,UnitDouble> masses = reg.getExtraSpecies() ;
        List<UnitDouble> fracs = new ArrayList<UnitDouble>() ;
        List<String> names = new ArrayList<String>() ;

        for (Map.Entry<ExSpec, UnitDouble> me : masses.entrySet()) {
            fracs.add(me.getValue()) ;
            names.add(me.getKey().getName()) ;
        }

        rec.setValue("MASS_FRACTION", fracs) ;
        rec.setValue("SPEC_ID", names) ;

        final AABoxGeom bbox = reg.getGeom() ;
        // The region's axis-aligned box supplies the XB bounds from its min and max corners.
        renderXB(rec, "XB", bbox.min, bbox.max) ;

        rr.render(rec, pyro) ;

        return true ;
    }
}
