package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** An enumeration over a fixed number of members, filled before it is read. */
public class FixEnumImpl implements Enumeration {
	private final Object[] d_members;
	private int d_count;
	private int d_next;

	public FixEnumImpl(int size) {
		d_members = new Object[size];
	}

	public void addMember(Object member) {
		d_members[d_count++] = member;
	}

	@Override
	public boolean hasMoreElements() {
		return d_next < d_count;
	}

	@Override
	public Object nextElement() {
		if (d_next >= d_count)
			throw new NoSuchElementException();
		return d_members[d_next++];
	}
}
