/*
 * Converts a stored wall into an Obstruction built from its name, converted geometry and surfaces,
 * then applies properties derived from three flags that default to no thickening, holes permitted
 * and sawtooth enabled.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.Obstruction;

public class Wall extends AUnalignedFDSObject {
	static final long serialVersionUID = 1;

	private boolean d_thicken = false;
	private boolean d_permitHole = true;
	private boolean d_sawtooth = true;

	public IPyroObject convert() {
		Surface[] surfaces = convertSurfs();
		Obstruction result = new Obstruction(d_name, convertGeom(), surfaces);
		
		convertProps(result,
			convertOptions(d_permitHole, d_thicken, d_sawtooth));
		
		return result;
	}

}
