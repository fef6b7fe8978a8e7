/*
 * Writes a Plot3d object's PLOT3D output settings into the shared dump record. With no quantities
 * it only sets an output interval longer than the run. Otherwise each quantity becomes an FDS name
 * with an optional specie, particle and velocity index. These are laid out in five-entry arrays:
 * U, V and W velocity keep fixed positions 1 to 3, and the other quantities fill the free
 * positions in slot order.
 */
package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.output.Plot3d;
import eltabex.domain.particle.Particle;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.ObjectQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRecord;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;

import thunderheadeng.units.UnitDouble;

public class Plot3dRenderer extends AFDS6Renderer
{
	/**
	 * Translates domain quantities into the FDS names written to PLOT3D_QUANTITY and compared
	 * against the defaults.
	 */
	private final QuantityMap d_measurementsMap;

	public Plot3dRenderer(QuantityMap measurementsMap)
	{
		d_measurementsMap = measurementsMap;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types)
	{
		types.add(Plot3d.class);
	}

	@Override
	public void fillSingletonRecords(SingletonRecords rec, IPyroObject obj)
	{
		Plot3d p3d = (Plot3d)obj;
		FDSRecord p3dRec = rec.dumpRec;

		Set<IQuantity> p3dQuant = p3d.getQuantities();
		if(p3dQuant.isEmpty())
		{
			UnitDouble outTime;
			if(p3d.getDomain() != null)
				outTime = ((PyroMod)p3d.getDomain()).getSimParams().getTime().getStopTime().add(new UnitDouble(1000.0, SI.SECOND)); // interval larger than stop time
			else
				outTime = new UnitDouble(100000.0, SI.SECOND); // interval larger than domain simulation time

			// With a domain, a stop time of 600 s gives an interval of 1600 s.
			p3dRec.setValue("DT_PL3D", outTime);
		}
		else
		{
			// These are parallel lists with one entry per quantity at the same index. A specie or
			// particle entry is null unless the quantity's first object is one, and a velo entry
			// is null unless the quantity is VELOCITY.
			ArrayList<String> quantity = new ArrayList<String>(Plot3d.MAX_QUANTITIES);
			ArrayList<String> spec = new ArrayList<String>(Plot3d.MAX_QUANTITIES);
			ArrayList<String> particle = new ArrayList<String>(Plot3d.MAX_QUANTITIES);
			ArrayList<Integer> velo = new ArrayList<Integer>(Plot3d.MAX_QUANTITIES);
			for(IQuantity q : p3dQuant)
			{
				quantity.add(d_measurementsMap.getFDSName(q.get()));

				String specName = null;
				String partName = null;
				if(q instanceof ObjectQuantity)
				{
					ObjectQuantity oq = (ObjectQuantity)q;
					if(oq.objects[0] instanceof ExSpec)
						specName = ((ExSpec)oq.objects[0]).getName();
					else if(oq.objects[0] instanceof Particle)
						partName = ((Particle)oq.objects[0]).getName();
				}
				spec.add(specName);
				particle.add(partName);

				Integer v = null;
				if(q.get().equals(Quantity.VELOCITY))
					v = renderVelocitySign(p3d.getVelocitySign());
				velo.add(v);
			}

			// When all default values are added there is no point in rendering them again
			int defaultCount = 0;
			for(String s : quantity)
				if(FDS6Const.DEF_PLOT3D_QUANTITIES.contains(s))
					defaultCount++;
			if(defaultCount == FDS6Const.DEF_PLOT3D_QUANTITIES.size())
				return;

			ArrayList<Integer> slots;
			// The size check runs before the velocities are pulled out. Slots are taken from the
			// end of the list, so two quantities A and B land at 0 and 4, while other counts fill
			// 0, 1, 2, 3, 4 in order.
			if(quantity.size() == 2)
				slots = new ArrayList<Integer>(Arrays.asList(3, 2, 1, 4, 0));
			else
				slots = new ArrayList<Integer>(Arrays.asList(4, 3, 2, 1, 0));

			FDSArray<String> quantityArr = new FDSArray<String>(null, null, null, null, null);
			FDSArray<String> specArr = new FDSArray<String>(null, null, null, null, null);
			FDSArray<String> partArr = new FDSArray<String>(null, null, null, null, null);
			FDSArray<Integer> veloArr = new FDSArray<Integer>(null, null, null, null, null);

			// Place U-, V- and W-velocity at the indexes 1, 2 and 3
			fillArray(quantityArr, slots, Quantity.U_VELOCITY, 1, quantity, spec, particle, velo);
			fillArray(quantityArr, slots, Quantity.V_VELOCITY, 2, quantity, spec, particle, velo);
			fillArray(quantityArr, slots, Quantity.W_VELOCITY, 3, quantity, spec, particle, velo);

			// Assign remaining quantities
			for(int i = 0; i < quantity.size() && !slots.isEmpty(); i++)
			{
				// Slots claimed by a velocity are already gone. For example, with A and U
				// velocity, U sits at 1 and A takes 0. Quantities beyond the five slots are
				// dropped.
				int idx = slots.remove(slots.size() - 1);
				quantityArr.set(idx, new String[] { quantity.get(i) });
				specArr.set(idx, new String[] { spec.get(i) });
				partArr.set(idx, new String[] { particle.get(i) });
				veloArr.set(idx, new Integer[] { velo.get(i) });
			}

			p3dRec.setValue("PLOT3D_QUANTITY", quantityArr);
			p3dRec.setValue("PLOT3D_SPEC_ID", specArr);
			p3dRec.setValue("PLOT3D_PART_ID", partArr);
			p3dRec.setValue("PLOT3D_VELO_INDEX", veloArr, false);
		}
	}

	/**
	 * Moves the first quantity whose FDS name matches find to index idx, removes that entry from
	 * every parallel list so they stay aligned, and takes idx out of slots. Only quantityArr is
	 * set at idx. Nothing happens if the quantity is absent.
	 */
	private void fillArray(FDSArray<String> quantityArr, ArrayList<Integer> slots, Quantity find, int idx, ArrayList<String> quantity, ArrayList<?>... others)
	{
		String s = d_measurementsMap.getFDSName(find);
		int remIdx = quantity.indexOf(s);
		if(remIdx >= 0)
		{
			quantity.remove(remIdx);
			for(ArrayList<?> other : others)
				other.remove(remIdx);
			quantityArr.set(idx, new String[] { s });
			// Boxing idx makes this remove the slot value idx rather than the element at position
			// idx.
			slots.remove(new Integer(idx));
		}
	}
}
