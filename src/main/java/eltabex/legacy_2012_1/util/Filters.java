/*
 * Builds IObjectFilter instances, in which shouldFilter returning true means the object is
 * rejected. Factories wrap fixed sets, invert a filter, or merge two filters under a Logic mode,
 * and they shortcut cases whose result is already known.
 */
package eltabex.legacy_2012_1.util;

import java.util.Set;

import eltabex.legacy_2012_1.thunderheadeng.util.AcceptAllFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.Sets;

public class Filters
{
	public static <T> IObjectFilter<T> acceptNone(final T obj)
	{
		return new AcceptNone<T>(Sets.fromArrayHS(obj));
	}
	
	public static <T> IObjectFilter<T> acceptNone(final Set<T> objs)
	{
		return new AcceptNone<T>(objs);
	}
	
	public static <T> IObjectFilter<T> acceptOnly(final Set<T> objs)
	{
		return new AcceptOnly<T>(objs);
	}
	
	public static <T> IObjectFilter<T> acceptOnly(T obj)
	{
		return new AcceptOnly<T>(Sets.fromArrayHS(obj));
	}
	
	public static <T> IObjectFilter<T> invert(IObjectFilter<T> filter)
	{
		// Inverting an InvertFilter returns the filter it wraps, so a double inversion adds no
		// layer.
		if(filter instanceof InvertFilter)
			return ((InvertFilter<T>)filter).filter;
		else
			return new InvertFilter<T>(filter);
	}
	
	public static <T> IObjectFilter<T> acceptAll()
	{
		return AcceptAllFilter.INSTANCE;
	}
	
	public static <T> IObjectFilter<T> merge(IObjectFilter<T> f1, IObjectFilter<T> f2)
	{
		return merge(f1, f2, Logic.ACCEPT_ALL);
	}
	
	public static <T> IObjectFilter<T> merge(IObjectFilter<T> f1, IObjectFilter<T> f2, final Logic logic)
	{
		// Identical filters merge to themselves, so two nulls return null. A single null side
		// yields the other filter unchanged.
		if(f1 == f2)
		{
			return f1;
		}
		else if(f1 == null)
		{
			return f2;
		}
		else if(f2 == null)
		{
			return f1;
		}
		else if(f1 instanceof AcceptAllFilter)
		{
			if(logic == Logic.ACCEPT_ALL)
				return f2;
			else
				return f1;
		}
		else if(f2 instanceof AcceptAllFilter)
		{
			if(logic == Logic.ACCEPT_ALL)
				return f1;
			else
				return f2;
		}
		else
		{
			return new CompoundFilter<T>(f1, f2, logic);
		}
	}
	
	public static enum Logic
	{
		ACCEPT_ANY,
		ACCEPT_ALL,
	}
	
	public static class AcceptOnly<T> implements IObjectFilter<T>
	{
		public final Set<?> toInclude;
		
		public AcceptOnly(Set<?> toInclude)
		{
			this.toInclude = toInclude;
		}
		
		public boolean shouldFilter(T obj)
		{
			return !toInclude.contains(obj);
		}
	}
	
	public static class InvertFilter<T> implements IObjectFilter<T>
	{
		public final IObjectFilter<T> filter;
		
		public InvertFilter(IObjectFilter<T> filter)
		{
			this.filter = filter;
		}
		
		public boolean shouldFilter(T obj)
		{
			return !filter.shouldFilter(obj);
		}
	}
	
	public static class CompoundFilter<T> implements IObjectFilter<T>
	{
		public final IObjectFilter<? super T> f1;
		public final IObjectFilter<? super T> f2;
		public final Logic logic;
		
		public CompoundFilter(IObjectFilter<? super T> f1, IObjectFilter<? super T> f2)
		{
			this(f1, f2, Logic.ACCEPT_ALL);
		}
		
		public CompoundFilter(IObjectFilter<? super T> f1, IObjectFilter<? super T> f2, Logic logic)
		{
			this.f1 = f1;
			this.f2 = f2;
			this.logic = logic;
		}
		
		public boolean shouldFilter(T obj)
		{
			// Under ACCEPT_ALL an object passes only if both filters pass it, so it is rejected
			// when either one rejects. ACCEPT_ANY, which is also the default, rejects only when
			// both reject. For example, with AcceptOnly{a,b} and AcceptNone{b}, b is rejected
			// under ACCEPT_ALL but passes under ACCEPT_ANY.
			switch(logic)
			{
			case ACCEPT_ALL:
				return f1.shouldFilter(obj) || f2.shouldFilter(obj);
			case ACCEPT_ANY:
			default:
				return f1.shouldFilter(obj) && f2.shouldFilter(obj);
			}
		}
	}
	
	public static class AcceptNone<T> implements IObjectFilter<T>
	{
		public final Set<?> toExclude;
		
		public AcceptNone(Set<?> toExclude)
		{
			this.toExclude = toExclude;
		}
		
		public boolean shouldFilter(T obj)
		{
			return toExclude.contains(obj);
		}
	}
}
