/*
 * Builds a batch that files each mesh's boundary vents under a composite named after that mesh,
 * nested in one shared composite at the top of the obstructions. Lookups happen at construction,
 * but creating any missing composite is queued ahead of the vent additions that need it, so
 * subtasks must run in queued order.
 */
package eltabex.domain.tasks;

import java.util.List;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Vent;

import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Pair;

/**
 * A composite task which adds mesh boundary vents to the model,
 * grouped under one composite per mesh.
 * 
 */
public class AddGridBoundaryVentsTask extends CompositeTask<PyroMod> {
	private static final String GRID_BOUNDARY_VENT_PARENT = 
		Intl.intl("Mesh Boundary Vents");
	
	public AddGridBoundaryVentsTask(PyroMod domain, List<Pair<Grid, List<Vent>>> vents) {
		super(domain);
		
		ModelComposite parent = findComposite(domain.getObstructions(), 
			GRID_BOUNDARY_VENT_PARENT, 0);
		
		for( Pair<Grid, List<Vent>> pair : vents ) {
			Grid mesh = pair.v1;
			List<Vent> boundaryVents = pair.v2;
						
			ModelComposite mgparent = findComposite(parent, 
				String.format(Intl.intl("Vents for %s"),mesh.getName()), null);
			
			addTask(new AddTask<>(mgparent, boundaryVents));
		}
	}
	
	/**
	 * A null index appends a newly made composite, while a number inserts it at that position; 0
	 * makes it the parent's first member.
	 */
	private ModelComposite findComposite(ModelComposite parent, String bvname, Integer index) {
		ModelComposite pbvcomposite = parent.find(bvname, ModelComposite.class, false);
		
		if( pbvcomposite == null ) {
			pbvcomposite = new ModelComposite(bvname);
			if( index != null ) addTask(new InsertTask<>(parent, index, pbvcomposite));
			else addTask(new AddTask<>(parent, pbvcomposite));
		}
		
		return pbvcomposite;
	}
}
