/*
 * Fixed measurement set of temperature, the U, V and W velocities, and HRRPUV, reported under the
 * PLOT3D output type; MAX_QUANTITIES matches the five quantities passed in.
 */
package eltabex.domain.output;

import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityOutput;

public class Plot3d extends AMeasurementSet {
	static final long serialVersionUID = 1L;

	public static final int MAX_QUANTITIES = 5;
    
    public Plot3d() {
        super(Quantity.TEMPERATURE.create(), 
        	  Quantity.U_VELOCITY.create(),
        	  Quantity.V_VELOCITY.create(),
        	  Quantity.W_VELOCITY.create(),
        	  Quantity.HRRPUV.create());
    }
    
    public int getOutputType() {
        // output type code for Plot3D data
        return QuantityOutput.PLOT3D;
    }
}
