/*
 * Common state and conversion helpers for legacy scene objects: name, colour, visibility, control
 * input pin, texture origin, evacuation properties and per-face surfaces. Subclasses build their
 * new-model object, then call convertSurfs for the surfaces and convertProps to copy the shared
 * state over. convertOptions packs three obstruction flags into the bit mask that convertProps
 * forwards.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Set;
import java.util.Vector;

import eltabex.legacy_2012_1.domain.APyroObject;
import eltabex.legacy_2012_1.domain.GeomUtil;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.EvacProps;
import eltabex.legacy_2012_1.domain.geom.IObstruction;
import eltabex.legacy_2012_1.domain.geom.TexOrigin;
import eltabex.legacy_2012_1.domain.signals.IInPin;
import eltabex.legacy_2012_1.domain.signals.IOutPin;

public abstract class AbstractFDSObject extends APyroObject
implements FDSObject
{
	static final long serialVersionUID = 1L;

	protected String d_name;

	protected Color d_color = null;
	protected boolean d_visible = true;

	protected IInPin d_controlPin;
	protected TexOrigin d_texOrigin;

	protected EvacProps d_evac;

	/**
	 * One entry per face, in face-index order; convertSurfs reads their surfaces in this order.
	 */
	protected Vector<IFace> d_faces;

	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Streams that lack this field would leave it null, so it falls back to EvacProps.DEFAULT.
		if (d_evac == null) d_evac = EvacProps.DEFAULT;
	}

	protected Surface[] convertSurfs() {
		// The array is built in the same order as d_faces, so index i is face i's surface.
		final Surface[] surfs = new Surface[d_faces.size()];
		for (int i=0; i<d_faces.size(); i++)
			surfs[i] = ((IFace)d_faces.get(i)).getSurface();

		// When every face shares one surface, a single-element array is returned instead of one
		// entry per face.
		if (GeomUtil.isUniform(surfs))
			return new Surface[]{surfs[0]};
		return surfs;
	}

	// Option bits: 4 = permit hole, 1 = thicken, 2 = smooth (no sawtooth)
	protected static int convertOptions(
	boolean permitHole, boolean thicken, boolean sawtooth) {
		// Example: permitHole true, thicken false, sawtooth false gives 4 | 2 = 6.
		int options = 0;

		if (permitHole)
			options |= 4;

		if (thicken)
			options |= 1;

		if (!sawtooth)
			options |= 2;
		
		return options;
	}

	protected void convertProps(eltabex.legacy_2012_1.domain.geom.FDSObject fdsObject, int options) {
		final Set cons = d_controlPin.getConnections();
		// Only the first connection returned by the set's iterator is carried over; any others are
		// dropped.
		if (! cons.isEmpty()) {
			fdsObject.getInputPin().connect((IOutPin) cons.iterator().next());
		}

		fdsObject.setEvac(d_evac);

		fdsObject.setColors(d_color);

		fdsObject.setVisible(d_visible);
		fdsObject.setEnabled(this.isEnabled());

		// Options and texture origin are applied only to obstructions. Vents receive the texture
		// origin alone, and other targets receive neither.
		if (fdsObject instanceof IObstruction) {
			((IObstruction)fdsObject).setOptions(options, true);

			((IObstruction)fdsObject).setTextureOrigin(d_texOrigin);
		} else if (fdsObject instanceof eltabex.legacy_2012_1.domain.geom.Vent) {
			((eltabex.legacy_2012_1.domain.geom.Vent)fdsObject).setTextureOrigin(d_texOrigin);
		}
	}

	@Override
	public IInPin getInputPin() {
		return d_controlPin;
	}
}
