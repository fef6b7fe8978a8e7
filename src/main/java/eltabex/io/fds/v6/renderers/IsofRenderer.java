/*
 * Writes one FDS 6 ISOF record for each isosurface: the quantity and its species go through the
 * shared quantity map, and each contour level becomes a plain number in the SI unit of the
 * quantity's unit type. Velocity isosurfaces also get a VELO_INDEX taken from their stored sign.
 */
package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.domain.IPyroObject;
import eltabex.domain.output.Isosurface;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;

public class IsofRenderer extends AFDS6Renderer {
    private final QuantityMap d_quantityMap ;

    public IsofRenderer(final QuantityMap quantityMap) {
     d_quantityMap = quantityMap ;
    }

    public void getPyroTypes(final Set<Class<? extends IPyroObject>> pyroTypes) {
     pyroTypes.add(Isosurface.class) ;
    }

    public boolean render(
     final IFDSRecordRenderer rr,
     final IPyroObject pyro) {

     final Isosurface isof = (Isosurface) pyro ;
     final List<UnitDouble> contours = isof.getContours() ;
     // Contours carry their own units; converting all of them to this single SI unit keeps every
     // entry of the VALUE list in the same unit.
     final Unit valunit = SIUS.unit(isof.getQuantity().get().unitType) ;

     final FDSRenderRecord rec = FDS6Const.newRenderRecord("ISOF") ;

     d_quantityMap.renderQuantity(rec, "QUANTITY", null, "SPEC_ID",
         null, null, null, isof.getQuantity()) ;

     List<Double> values = new ArrayList<Double>(contours.size()) ;
     for (final UnitDouble ud : contours)
         values.add(ud.getValue(valunit)) ;

     rec.setValue("VALUE", values) ;

     // VELO_INDEX is written only for the VELOCITY quantity and is left out otherwise.
     if (isof.getQuantity().get().equals(Quantity.VELOCITY))
         rec.setValue("VELO_INDEX", renderVelocitySign(isof.getVelocitySign()), false) ;

     rr.render(rec, pyro) ;

     return true ;
    }
}
