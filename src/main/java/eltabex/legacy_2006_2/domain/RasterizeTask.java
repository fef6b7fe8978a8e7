/*
 * Rasterizes a group of objects against the model's grids and replaces them in the tree with the
 * resulting fragments. queueBeginRuntimeTasks picks one of two rasterization paths from the props,
 * and each path hands its results to one of the two queueReplaceWithFrags overloads. New
 * composites are filled with fragments at once. Removing the originals and inserting the new
 * composites are queued with addTask as child tasks.
 */
package eltabex.legacy_2006_2.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.domain.rasterization.FDSObjectRasterization;
import eltabex.legacy_2006_2.domain.rasterization.FDSRasterization;
import eltabex.legacy_2006_2.thunderheadeng.util.CompositeTask;

public class RasterizeTask
extends CompositeTask<PyroMod>
{

	private final PyroMod d_pyMod;
	private final RasterizationProps d_props;
	private final Collection<? extends FDSObject> d_objs;
	
	public RasterizeTask(	PyroMod pyMod,
							Collection<? extends FDSObject> objs,
							RasterizationProps props
	)
	{
		
		super( pyMod );
		
		d_pyMod 	= pyMod;
		// The objects are copied into a new Vector, so later changes to the caller's collection do
		// not change what gets rasterized.
		d_objs		= new Vector( objs );
		d_props		= props;
		
	}
	
	// abstract methods which must be implemented
	
	public int getEst() { return 1; }
	
	// template method steps -- subclass can override
	
	protected void queueBeginRuntimeTasks()
	{
		
		// With duplicates allowed, each object is rasterized on its own; otherwise all objects
		// share one rasterization.
		if( d_props.d_allowDuplicates ) queueSeparateRast();
		else queueTogetherRast();
		
	}
	
	// methods that get some work done
	
	private void queueTogetherRast()
	{
		
		FDSRasterization fr = new FDSRasterization( null );
		FDSObjectCollection<FDSObject> objs = new FDSObjectCollection( d_objs, true /*flatten*/, FDSObject.class );
		fr.addRasters( d_pyMod.getGridManager().toCollection() );
		fr.addObjects( objs );
		fr.rasterizeObjects();
		
		if( d_props.d_keepHierarchy )
		{
			
			for( FDSObject obj : objs ) queueReplaceWithFrags( obj, fr );
			
		}
		else
		{
			
			Collection<FDSObject> objs0 = new ArrayList( objs.size() );
			// Only objects that received a rasterization are removed; the rest stay where they
			// are.
			for( FDSObject obj : objs ) if( fr.getRasterization( obj ) != null ) objs0.add( obj );
			queueReplaceWithFrags( fr.getFrags( d_props.d_mergeBlocks ), objs0 );
			
		}
		
	}
	
	private void queueSeparateRast()
	{
		
		FDSRasterization fr = new FDSRasterization( null );
		FDSObjectCollection<FDSObject> objs = new FDSObjectCollection( d_objs, true /*flatten*/, FDSObject.class );
		fr.addRasters( d_pyMod.getGridManager().toCollection() );
		
		if( d_props.d_keepHierarchy )
		{
			
			for( FDSObject obj : objs )
			{
				
				fr.addObject( obj );
				fr.rasterizeObjects();
				// Each object is added, rasterized and replaced one at a time, and clearObjs
				// empties the rasterization before the next object.
				queueReplaceWithFrags( obj, fr );
				fr.clearObjs();
				
			}
			
		}
		else
		{
			
			Collection<FDSObject> frags = new ArrayList();
			Collection<FDSObject> objs0 = new ArrayList( objs.size() );
			
			for( FDSObject obj : objs )
			{
				
				// Objects that addObject rejects are skipped, so they are neither rasterized nor
				// removed.
				if( !fr.addObject( obj ) ) continue;
				objs0.add( obj );
				fr.rasterizeObjects();
				frags.addAll( fr.getFrags( d_props.d_mergeBlocks ) );
				fr.clearObjs();
				
			}
			
			queueReplaceWithFrags( frags, objs0 );
			
		}
		
	}
	
	private void queueReplaceWithFrags( Collection<FDSObject> frags,
										Collection<FDSObject> objs0
	)
	{
		
		FDSComposite fc = new FDSComposite( d_props.d_newParentName );
		
		// The new composite goes under the common parent of all the task's objects, found from the
		// obstruction root.
		FDSComposite commonParent = FDSComposite.getCommonParentFromRoot( d_objs, d_pyMod.getObstructions() );
		
		for( FDSObject obj : objs0 ) addTask( obj.getParent().taskRemove( obj, null ) );
		
		// The fragments are put into the new composite now, so it is complete before the queued
		// add inserts it.
		fc.taskAddAll( frags ).run();
		addTask( commonParent.taskAdd( fc ) );
		
	}
	
	private boolean queueReplaceWithFrags( FDSObject obj, FDSRasterization fr )
	{
		
		FDSObjectRasterization obr = fr.getRasterization( obj );
		
		// Returns false without queuing anything when the object has no rasterization.
		if( obr == null ) return false;
		
		Collection frags = obr.getFrags( d_props.d_mergeBlocks );
		
		FDSComposite replacement = null;
		
		if( !frags.isEmpty() )
		{
			
			replacement = new FDSComposite( obj.getName() );
			replacement.taskAddAll( frags ).run();
			
		}
		
		// With no fragments the replacement stays null, so the queued removal takes the object out
		// and puts nothing in its place.
		addTask( obj.getParent().taskRemove( obj, replacement ) );
		
		return true;
		
	}
	
}
