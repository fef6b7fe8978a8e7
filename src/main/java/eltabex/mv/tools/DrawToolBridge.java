package eltabex.mv.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import eltabex.ActionsMesh;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Composite;
import eltabex.domain.Grid;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.geom.GenericGeomSrc;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.tasks.AddAutoRenameTask;
import eltabex.domain.tasks.AddTask;
import eltabex.domain.tasks.SelectTask;
import eltabex.mv.ModelView;
import eltabex.mv.displays.DisplayManager;
import eltabex.treeview.TVEntryPoints;
import eltabex.util.Util;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.tool.Tool;
import thunderheadeng.gui.tool.ToolManager;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Task;

/**
 * Connects the current draw tool to the display. It keeps one preview geometry source for each
 * pointsAdded key and turns them into add tasks when the tool finishes.
 */
public class DrawToolBridge implements ADrawTool.Listener, ToolManager.ToolChangeListener
{
	private final PyroMod			d_domain;
	private final ModelView			d_mv;
	private final DisplayManager	d_dispMgr;
	private final ToolManager		d_toolMgr;
	private final Map<Integer, IPyroGeomSrc>	d_geomMap;

	public DrawToolBridge(PyroMod domain, ModelView mv, DisplayManager dispMgr, ToolManager toolMgr)
	{
		d_domain	= domain;
		d_mv		= mv;
		d_dispMgr	= dispMgr;
		d_toolMgr	= toolMgr;
		
		d_geomMap = new HashMap<Integer, IPyroGeomSrc>();
		
		// The tool may already be active when the bridge is built, so it is hooked here; later
		// switches arrive through toolWillChanged.
		Tool tool = d_toolMgr.getCurrentTool();
		if (tool instanceof ADrawTool)
			((ADrawTool)tool).addListener(this);
		
		d_toolMgr.addToolChangeListener(this);
	}

	// interface ToolChangeListener

	public void toolWillChanged(Tool oldTool, Tool newTool)
	{
		if (oldTool instanceof ADrawTool)
		{
			// Previews are taken off the display before the map is cleared, otherwise they would
			// stay drawn with no entry left to remove them by.
			d_dispMgr.remove(d_geomMap.values());
			d_geomMap.clear();
			
			((ADrawTool)oldTool).removeListener(this);
		}
		
		if (newTool instanceof ADrawTool)
			((ADrawTool)newTool).addListener(this);
	}

	public void updateProps()
	{
		if(!(d_toolMgr.getCurrentTool() instanceof ADrawTool)){
			return;
		}
		DrawProps props = ((ADrawTool)d_toolMgr.getCurrentTool()).getProps();
		ToolMeta meta	= getMeta();
		if (meta == null || meta.objCreateType == null)
			return;
		
		for (Map.Entry<Integer, IPyroGeomSrc> e : d_geomMap.entrySet())
		{
			IPyroGeomSrc	oldSrc	= e.getValue();
			// only objects whose properties were created
			// from the object model can be updated
			if (oldSrc instanceof GenericGeomSrc)
				continue;
			
			// updateObject may hand back a different source; the map entry and the display are
			// then swapped so the old preview does not linger.
			IPyroGeomSrc newSrc = props.updateObject(oldSrc, meta.objCreateType);
			if (newSrc != oldSrc)
			{
				e.setValue(newSrc);
				d_dispMgr.remove(oldSrc);
				d_dispMgr.add(newSrc);
			}
		}
	}

	public void updateGeom(int pointsAdded, IGeom geom, IPropsSrc props)
	{
		IPyroGeomSrc src = d_geomMap.get(pointsAdded);
		if (src != null && 
				(
					// this is a pyro geom src and properties have become non-null OR
					!(src instanceof GenericGeomSrc) && props != null ||
					
					// this is a GenericGeomSrc and properties have become null
					src instanceof GenericGeomSrc && props == null 
				)
		   )
		{
			// We are incrementally adding points to an object.
			// When the last point is added the tool may decide
			// to change the kind of object being built.  If that
			// occurs discard the old object and create a new one instead.
			remove(pointsAdded);
			src	= null;
		}
		
		if (src == null)
		{
			// A null result means the tool gave no props and there is no creatable object type, so
			// nothing is shown for this key.
			src = newGeomSrc(geom, props);
			
			if (src == null)
				return;
			
			d_geomMap.put(pointsAdded, src);
			d_dispMgr.add(src);
		}
		else
		{
			updateGeomSrc(src, geom, props);
			d_dispMgr.updateDisplays(src);
		}
	}

	private IPyroGeomSrc newGeomSrc(IGeom geom, IPropsSrc props)
	{
		if (props != null)
		{
			// the tool provides its own set of display properties, so
			// create a GenericGeomSrc instead of an idlib object
			return new GenericGeomSrc("", geom, props);
		}
		
		ToolMeta meta = getMeta();
		if (meta == null || meta.objCreateType == null)
			return null;
	
		// The current tool must be an ADrawTool here for the cast to succeed.
		return ((ADrawTool)d_toolMgr.getCurrentTool()).getProps().newObject(meta.objCreateType, geom);
	}
	
	private void updateGeomSrc(IPyroGeomSrc src, IGeom geom, IPropsSrc props)
	{
		if (src instanceof GenericGeomSrc && props != null)
		{
			// this object source is not linked in any way to an object from the
			// idlib, it is being built entirely by properties provided by the tool.
			// Just apply the new geometry and the new set of properties to it.
			src.setGeom(geom, true);
			((GenericGeomSrc)src).setDisplayProps(props);
		}
		else
		{
			ToolMeta meta = getMeta();
			if (meta == null || meta.objCreateType == null)
				return;
			
			// this object source was created from the idlib (because no properties
			// were provided), so we should finalize using our internal method to
			// perform an update and make sure any previous updates are overwritten
			IGeom finalGeom = ((ADrawTool)d_toolMgr.getCurrentTool()).getProps().finalizeGeom(src, meta.objCreateType, geom);
			// A null finalized geometry leaves the previous geometry in place.
			if (finalGeom != null)
				src.setGeom(finalGeom, true);
		}
	}

	public void remove(int pointsAdded)
	{
		IPyroGeomSrc src = d_geomMap.remove(pointsAdded);
		if (src != null)
			d_dispMgr.remove(src);
	}

	@SneakyThrows
	public void finish(boolean added)
	{
		// Nothing is committed unless added is true and at least one preview exists; the previews
		// themselves are not removed here.
		if (!d_geomMap.isEmpty() && added)
		{
			// On this path the current tool must carry a ToolMeta, since getMeta() is not
			// null-checked.
			if (getMeta().objCreateType == DrawProps.ObjType.MESH_SPLIT)
			{
				finishMeshSplit();
			}
			else
			{
				List<IPyroGeomSrc> objects = new ArrayList<IPyroGeomSrc>(d_geomMap.size());
				
				// Identity keys group objects by parent instance, so two composites that compare
				// equal still get separate add tasks.
				Map<Composite, List<IPyroObject>> tasks = new IdentityHashMap<Composite, List<IPyroObject>>();
				for (IPyroGeomSrc geomSrc : d_geomMap.values())
				{
					// clone because this object may be used more than once
					IPyroGeomSrc cloned = (IPyroGeomSrc)geomSrc.clone();
					objects.add(cloned);
					
					Object	eventParent	= TVEntryPoints.ep(cloned).getCategoryRoot(d_domain, cloned);
					
					// Objects whose category root is the model composite go into the view's new
					// obstruction group instead.
					if (eventParent instanceof ModelComposite)
						eventParent = d_mv.getNewObstructionGroup();
					
					// Clones whose parent is not a Composite are still selected below, but no add
					// task is built for them.
					if (eventParent instanceof Composite)
					{
						List<IPyroObject> geoms = tasks.get((Composite)eventParent);
						if (geoms == null)
						{
							geoms = new ArrayList<IPyroObject>();
							tasks.put((Composite)eventParent, geoms);
						}
						geoms.add(cloned);
					}
				}
				
				// place the new geometry in the list
				List<Task> adds = new ArrayList<Task>();
				for (Map.Entry<Composite, List<IPyroObject>> e : tasks.entrySet())
				{
					List<IPyroObject> thisGroup	= e.getValue();
					
					IPyroObject	add	= null;
					
					// A lone object is added directly. Several objects under one parent are
					// wrapped in a new group named after the first, so three walls become one
					// group.
					if (thisGroup.size() == 1)
						add = thisGroup.get(0);
					else if (thisGroup.size() > 1)
					{
						Composite example = e.getKey();
						Composite comp = example.newGroup(Util.getName(thisGroup.get(0)));
						comp.addAll(thisGroup);
						
						add = comp;
					}
					
					assert add != null;
					
					Composite	cat	= e.getKey();
					
					// Objects keyed by name get a task that renames them on a clash.
					if (Util.isKeyedByName(d_domain, add))
						adds.add(new AddAutoRenameTask(cat, add));
					else
						adds.add(new AddTask(e.getKey(), add));
				}
				
				// A single add runs as is; any other count, zero included, is bundled into one
				// CompositeTask.
				Task task = null;
				if (adds.size() == 1)
					task = adds.get(0);
				else
				{
					CompositeTask comp = new CompositeTask(d_domain);
					for (Task a : adds)
						comp.addTask(a);
					
					task = comp;
				}
				
				// The add runs inside the select task, so the clones end up selected once they are
				// added.
				SelectTask selTask = new SelectTask(d_domain, objects);
				selTask.addTask(task);
				
				d_domain.getTaskManager().exec(selTask, Intl.intl("Add Object"), 1);
			}
		}
	}
	
	/**
	 * Returns null when the current tool's meta is not a ToolMeta.
	 */
	private ToolMeta getMeta()
	{
		Tool tool = d_toolMgr.getCurrentTool();
		
		ToolMeta	meta	= null;
		
		Object	untypedMeta = d_toolMgr.getProps(tool).meta;
		
		if (untypedMeta instanceof ToolMeta)
			meta = (ToolMeta)untypedMeta;
		
		return meta;
	}
	
	private void finishMeshSplit()
	{
		// Requires the current tool to be a DrawPlaneGeomTool; its planes split the grids found in
		// the current selection.
		DrawPlaneGeomTool tool	= (DrawPlaneGeomTool)d_toolMgr.getCurrentTool();
		List		planes	= tool.getPlanes();

		Collection	sels	= EltaBex.getApp().getMediator().getSelectionModel().flatten(Grid.class);
		List 		grids	= new ArrayList(sels);
		
		Task task = ActionsMesh.SplitMeshAction.taskSplit(grids, planes);
		
		// taskSplit may return null, in which case nothing runs.
		if (task != null)
			EltaBex.getApp().getMediator().getTaskManager().exec(task, Intl.intl("Split Meshes"), 1);
	}
}
