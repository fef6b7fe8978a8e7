/*
 * Keeps a reference count per key for shared graphics objects. The first registerGraphics for a
 * key stores the object and acquires it if it is Disposable, while later calls for that key only
 * raise the count and ignore the object passed. unregisterGraphics lowers the count and, at zero,
 * releases the object and drops the entry, and it ignores unknown keys.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d;

import java.util.HashMap;
import java.util.Map;

import eltabex.legacy_2012_1.thunderheadeng.util.Disposable;
import eltabex.legacy_2012_1.thunderheadeng.util.DisposableObject;

public class IntermediateGraphicsXfer <K> extends DisposableObject
{
	private static class InterGraphicsCounter
	{
		/**
		 * Starts at 1 because the counter is only created by the first registration of a key.
		 */
		public int ref = 1;
		public final Object d_obj;

		public InterGraphicsCounter(Object obj)
		{
			d_obj = obj;
		}

		public void ref()
		{
			ref++;
		}

		public void unref()
		{
			ref--;
		}
	}

	private final Map<K, InterGraphicsCounter> d_objRefMap =
		new HashMap<K, InterGraphicsCounter>();

	public void registerGraphics(K key, Object obj)
	{
		InterGraphicsCounter ref = d_objRefMap.get(key);
		if (ref == null)
		{
			if (obj instanceof Disposable)
				((Disposable)obj).acquire();

			ref = new InterGraphicsCounter(obj);
			d_objRefMap.put(key, ref);
		}
		else
			ref.ref();
	}

	public void unregisterGraphics(K key)
	{
		InterGraphicsCounter graphics = d_objRefMap.get(key);
		if (graphics == null)
			return;

		graphics.unref();
		if (graphics.ref <= 0)
		{
			if (graphics.d_obj instanceof Disposable)
				((Disposable)graphics.d_obj).release();

			d_objRefMap.remove(key);
		}
	}

	@Override
	public void dispose()
	{
		// Releases each remaining object once, whatever its count.
		for (InterGraphicsCounter interGraphics : d_objRefMap.values())
		{
			if (interGraphics.d_obj instanceof Disposable)
				((Disposable)interGraphics.d_obj).release();
		}
		d_objRefMap.clear();
	}
}
