package eltabex.io.fds.v6.renderers;

import java.util.Map;

import org.jscience.physics.units.Unit;

import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.SignalInput;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.unitsystem.SIUS;

/**
 * Renders Ramps so the following FDS records are
 * generated:
 *
 * RAMP
 *
 */
public class RampRenderer
{
	/**
	 * Renders all the given Ramps
	 */
	public static boolean render(IFDSRecordRenderer rend, Map<String, Ramp> ramps,
			PinConnectionRenderer pinRenderer)
	{
		// Stays false for an empty map or when no ramp emits a line.
		boolean renderedSomething = false;
		for(Map.Entry<String, Ramp> entry : ramps.entrySet())
		{
			if(render(rend, entry.getKey(), entry.getValue(), pinRenderer))
				renderedSomething = true;
		}
		return renderedSomething;
	}

	public static boolean render(IFDSRecordRenderer rend, String id, Ramp ramp,
			PinConnectionRenderer pinRenderer)
	{
		Unit tUnit = SIUS.unit(ramp.getTUnitType());
		Unit fUnit = SIUS.unit(ramp.getFUnitType());

		boolean first = true;
		for(Ramp.Entry e : ramp.getRecords())
		{
			FDSRenderRecord rec = FDS6Const.newRenderRecord("RAMP");
			rec.setValue("ID", id);

			// The input decides the name of the independent-variable field.
			rec.setValue(ramp.getInput().getTVar(),
					e.t.getValue(tUnit));

			rec.setValue("F", e.f.getValue(fUnit));

			// The pin lookup runs on the first entry before anything is rendered, so a missing pin
			// makes this ramp emit no RAMP lines at all.
			if(ramp.getInput() instanceof SignalInput && first)
			{
				SignalInput si = (SignalInput)ramp.getInput();

				// Look up the device ID of the connected input pin
				String deviceID = pinRenderer.getID(si.input);

				if(deviceID == null)
				{
					String message = String.format("Unable to render RAMP(%s). PinConnection not found.", id);
					System.err.println(message);
					return false;
				}

				rec.setValue("DEVC_ID", deviceID, false);
			}

			rend.render(rec, null);

			first = false; // only render DEVC_ID for the first entry
		}
		// A ramp with no entries emits nothing and reports false.
		return !ramp.getRecords().isEmpty();
	}

	/**
	 * Creates a RAMP name from the given prefix and postfix
	 * Strings. The name will not collide with any previously rendered
	 * names (ie. among the map-argument).
	 */
	public static String createID(FDSNameMap map, String prefix, String postfix)
	{
		// For example, prefix "A" and postfix "B" request "A_B", which the map makes unique.
		return map.generateName("RAMP", prefix + "_" + postfix);
	}
}
