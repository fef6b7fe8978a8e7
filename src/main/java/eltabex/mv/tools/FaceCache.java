package eltabex.mv.tools;

import java.util.List;
import java.util.Map;

import eltabex.PyroMod;
import eltabex.domain.geom.ISurfObj;

import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.legacy.v1.util.LinkedIdentityHashMap;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

/**
 * Because very heavy computations are done in processing the display list
 * during renderings, a cache is required to hold onto intermediate steps in
 * processing an object so that repeated invocations do not unduly affect
 * performance.
 * 
 * We cache only from object source --> face geometries.  All other processing
 * on that object is not cached.
 * 
 * We only cache up to twenty objects; when the cache is full the least
 * recently used object is dropped.  Entries are discarded when their object
 * is removed or changed in a way other than selection or visibility.
 */
public class FaceCache implements IEventObserver
{
	/**
	 * Once this many entries are cached, adding one more evicts the oldest.
	 */
	static public final int		MAX_CACHE_SIZE 	= 20;
	
	private final Map<ISurfObj, IFace[]>	d_faceCache;
	
	public FaceCache(PyroMod mod)
	{
		// Insertion order makes the first key the least recently used. Identity keys let equal but
		// distinct objects be cached separately.
		d_faceCache	= new LinkedIdentityHashMap<ISurfObj, IFace[]>();
		mod.getEvents().addObserver(this);
	}

	public void update(Events events)
	{
		IEventRecord<ISurfObj>	record	= events.getEvents(ISurfObj.class);
		
		d_faceCache.keySet().removeAll(record.getRemovedObjs());
		// Selection and visibility changes leave geometry alone, so those entries are kept.
		d_faceCache.keySet().removeAll(
				record.getChangedNotOfType(PyroMod.EVT_SEL, PyroMod.EVT_VISIBILITY_CHANGED));
	}
	
	public IFace[] getFaces(ISurfObj obj)
	{
		IFace[] faces = d_faceCache.get(obj);
		
		if (faces == null)
		{
			List<IFace>	faceList	= GeomUtil.explode(obj.getGeom(), IFace.class);
			faces	= faceList.toArray(new IFace[faceList.size()]);
			
			// Evicting exactly at the limit keeps the size at MAX_CACHE_SIZE or below.
			if (d_faceCache.size() == MAX_CACHE_SIZE)
				d_faceCache.remove(d_faceCache.keySet().iterator().next());
			
			d_faceCache.put(obj, faces);
		}
		else
		{
			// move to the end so it is treated as most recently used
			d_faceCache.remove(obj);
			d_faceCache.put(obj, faces);
		}
		
		return faces;
	}
	
	public void clear()
	{
		d_faceCache.clear();
	}
}
