/*
 * Copies edited heat detector values back onto the live detectors while updates are paused; the
 * task cannot be undone.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Map;

import eltabex.legacy_2006_2.PyroMod;

import thunderheadeng.util.Task;

/**
 * Task for applying modified values to heat detectors.
 *
 */
public class HeatDetectorTask implements Task
{
	private final PyroMod d_mediator;
	/**
	 * Maps each existing detector to an edited copy that has the same label.
	 */
	private final Map<HeatDetector, HeatDetector> d_modifiedMap;

	public HeatDetectorTask(final PyroMod mediator,
		final Map<HeatDetector, HeatDetector> orig)
	{
		d_mediator = mediator;
		d_modifiedMap = orig;
	}

	public boolean canUndo()
	{
		return false;
	}


	public void undo()
	{

	}


	public int getEst()
	{
		return 0;
	}


	public void run()
	{
		d_mediator.pauseUpdates();

		for (Map.Entry e : d_modifiedMap.entrySet()) {

			final HeatDetector orig = (HeatDetector)e.getKey();
			final HeatDetector newVal = (HeatDetector)e.getValue();

			assert newVal.getLabel().equals(orig.getLabel());

			// Only pairs that differ are touched; for those, activation temperature, location and
			// RTI are copied from the edited copy onto the original.
			if (!orig.equals(newVal)) {

				orig.setActivationTemp(newVal.getActivationTemp());
				orig.setLocation(newVal.getLocation());
				orig.setRTI(newVal.getRTI());
			}
		}

		d_mediator.resumeUpdates();
	}
}
