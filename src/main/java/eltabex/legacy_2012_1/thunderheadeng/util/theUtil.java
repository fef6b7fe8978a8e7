package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Map;

/** Static helpers of the 2012 library that the current thunderheadeng.util.theUtil does not have. */
public final class theUtil {
	private theUtil() {
	}

	/**
	 * @return the value mapped to cls or, if none, to its nearest superclass or interface that has one; null if
	 *         none has.
	 */
	@SuppressWarnings("rawtypes")
	public static <ValT> ValT findObjectForClass(Map<Class, ValT> map, Class cls) {
		for (Class c = cls; c != null; c = c.getSuperclass()) {
			if (map.containsKey(c))
				return map.get(c);
			for (Class i : c.getInterfaces()) {
				ValT v = findObjectForClass(map, i);
				if (v != null)
					return v;
			}
		}
		return null;
	}
}
