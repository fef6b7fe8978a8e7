/*
 * Builds a per-polygon props source that stores runs of equal props compactly. d_props holds, in
 * polygon order, single IPrimProps or RangeEntry runs, and d_ranges lists the same runs by first
 * polygon so lookups can binary-search them. finalizeProps then returns UniformProps,
 * FlattenedProps or the builder itself.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

public class PropsBuilder implements IPropsSrc
{
	static final long serialVersionUID = 1L;

	private final ArrayList<Object> d_props = new ArrayList<Object>(); //IPrimProps or RangeEntry
	private final ArrayList<RangeEntry> d_ranges = new ArrayList<RangeEntry>();

	public PropsBuilder()
	{

	}

	@Override
	public thunderheadeng.scene3d.geom.IPropsSrc fromLegacy(LegacyDictionary_2012_1 dictionary)
	{
		thunderheadeng.scene3d.geom.PropsBuilder createdPropsBuilder =
			new thunderheadeng.scene3d.geom.PropsBuilder();

		// Walks run by run, so each run is looked up in the dictionary once and re-added with its
		// length.
		int nprops = size();
		for (int i=0; i<nprops; )
		{
			IPrimProps props = get(i);
			int uniformCount = getUniformCount(i);

			createdPropsBuilder.add((thunderheadeng.scene3d.geom.IPrimProps)
				dictionary.get(props), uniformCount);

			i += uniformCount;
		}

		return createdPropsBuilder.finalizeProps();
	}

	@Override
	public IPropsSrc subset(int offset, int count)
	{
		PropsBuilder b = new PropsBuilder();
		// Copies uniform runs clipped to count without merging. With a run over polygons 2 to 5,
		// subset(3, 4) adds a run of 3 for polygons 3 to 5, then a single for polygon 6.
		while (count > 0)
		{
			int uniformCount = getUniformCount(offset);
			uniformCount = Math.min(uniformCount, count);
			b.add(get(offset), uniformCount, false);

			count -= uniformCount;
			offset += uniformCount;
		}

		return b.finalizeProps();
	}

	public void add(IPropsSrc props, int polygons)
	{
		add(props, polygons, true);
	}

	public void add(IPropsSrc props, int polygons, boolean tryMerge)
	{
		// A UniformProps source is added as one run, and another PropsBuilder is copied entry by
		// entry with its runs re-added at their lengths. Any other source is added one polygon at
		// a time.
		if (props instanceof UniformProps)
			add(props.get(0), polygons);
		else if ((props instanceof PropsBuilder))
		{
			PropsBuilder builder = (PropsBuilder)props;
			for (Object o : builder.d_props)
			{
				if ((o instanceof IPrimProps))
					add((IPrimProps)o, tryMerge);
				else
				{
					RangeEntry entry = (RangeEntry)o;
					add(entry.props, entry.gmax-entry.gmin+1);
				}
			}
		}
		else
		{
			for (int i=0; i<polygons; i++)
				add(props.get(i), tryMerge);
		}
	}

	public void add(IPrimProps props)
	{
		add(props, true);
	}

	public void add(IPrimProps props, boolean tryMerge)
	{
		if (tryMerge && !d_props.isEmpty())
		{
			//check if last is of same type
			Object last = d_props.get(d_props.size()-1);
			if ((last instanceof RangeEntry) && ((RangeEntry)last).props.equals(props))
				((RangeEntry)last).gmax++;
			else if (props.equals(last)) //convert into range entry
			{
				// Turns the equal last single into a two-polygon run in its own slot: if size() is
				// 4, the last single was polygon 3 and the run covers polygons 3 to 4.
				int nprops = size();
				RangeEntry entry = new RangeEntry(props, nprops-1, nprops, d_props.size()-1);
				d_props.set(entry.lix, entry);
				d_ranges.add(entry);
			}
			else
				d_props.add(props);
		}
		else
			d_props.add(props);
	}

	public void add(IPrimProps props, int polygons)
	{
		add(props, polygons, true);
	}

	public void add(IPrimProps props, int polygons, boolean tryMerge)
	{
		// Any other count is recorded in both lists so size(), get and getUniformCount see the
		// run.
		if (polygons == 1)
			add(props, tryMerge);
		else
		{
			//add a range of similar props
			int localIndex = d_props.size();
			int globalIndex = size();

			RangeEntry entry = new RangeEntry(props, globalIndex, globalIndex+polygons-1, localIndex);
			d_ranges.add(entry);
			d_props.add(entry);
		}
	}

	public int size()
	{
		if (d_ranges.isEmpty())
			return d_props.size();
		else
		{
			RangeEntry entry = d_ranges.get(d_ranges.size()-1);
			// Everything through the last run is gmax+1 polygons, and nprops-1 singles follow it.
			// For example, gmax 4, lix 2 and five slots give 7.
			int nprops = d_props.size()-entry.lix;
			return entry.gmax+nprops;
		}
	}

	@Override
	public IPrimProps get(int polygon)
	{
		RangeEntry lastRange = getPreviousRangeEntry(polygon);
		int localIndex;
		// Polygons past the previous run map to the slots after it, so polygon gmax+1 is slot
		// lix+1.
		if (lastRange == null)
			localIndex = polygon;
		else if (polygon <= lastRange.gmax)
			return lastRange.props;
		else
			localIndex = polygon-lastRange.gmax+lastRange.lix;

		return (IPrimProps)d_props.get(localIndex);
	}

	@Override
	public boolean isUniform(int polygon, int range)
	{
		return (range == 1) || ((range > 0) && (getUniformCount(polygon) >= range));
	}
	
	public int getUniformCount(int polygon)
	{
		RangeEntry entry = getPreviousRangeEntry(polygon);
		if (entry == null || polygon >= entry.gmax)
		{
			//no uniformity
			return 1;
		}
		else
		{
			//within a range
			return entry.gmax-polygon+1;
		}
	}

	private RangeEntry getPreviousRangeEntry(int polygon)
	{
		if (d_ranges.isEmpty())
			return null;

		// Finds the run starting exactly at polygon, or else the last run starting before it, and
		// null if none starts at or before it. That run may end before polygon, so callers compare
		// with gmax.
		int lastRangeIndex = Collections.binarySearch(d_ranges, polygon);
		if (lastRangeIndex < 0)
		{
			//point falls within indicated range
			lastRangeIndex = -lastRangeIndex-1;
			if (lastRangeIndex == 0)
				return null;
			else
				lastRangeIndex--;
		}

		return d_ranges.get(lastRangeIndex);
	}

	public IPropsSrc finalizeProps()
	{
		// A single slot, whether one props or one run, means every polygon shares it.
		if (d_props.size() == 1)
		{
			Object o = d_props.get(0);
			IPrimProps props = (o instanceof RangeEntry) ? ((RangeEntry)o).props : (IPrimProps)o;
			return new UniformProps(props);
		}
		else if (d_ranges.isEmpty())
		{
			IPrimProps[] props = new IPrimProps[d_props.size()];
			for (int i=0; i<props.length; i++)
				props[i] = (IPrimProps)d_props.get(i);

			return new FlattenedProps(props);
		}

		d_props.trimToSize();
		d_ranges.trimToSize();
		return this;
	}

	private static class RangeEntry implements Comparable<Integer>, Serializable
	{
		static final long serialVersionUID = 1L;

		public final IPrimProps props;
		public final int gmin;
		public int gmax;
		public final int lix;

		public RangeEntry(IPrimProps props, int gmin, int gmax, int lix)
		{
			this.props = props;
			this.gmin = gmin;
			this.gmax = gmax;
			this.lix = lix;
		}

		@Override
		public int compareTo(Integer o)
		{
			// Orders a run by its first polygon against a polygon index, which lets binarySearch
			// search d_ranges with an Integer key.
			return gmin-o;
		}
	}
}
