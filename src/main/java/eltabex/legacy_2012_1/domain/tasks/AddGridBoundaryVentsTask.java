package eltabex.legacy_2012_1.domain.tasks;

import java.util.List;

import eltabex.Intl;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.geom.Vent;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2012_1.thunderheadeng.util.Pair;

/**
 * Task to add mesh boundary vents to the model.
 */
public class AddGridBoundaryVentsTask extends CompositeTask<PyroMod>
{
    //
    // Consants
    //
    
    /** Title of the composite managing grid boundary vents. */
    private static final String GRID_BOUNDARY_VENT_PARENT =
        Intl.intl("Mesh Boundary Vents");
    
    //
    // Constructor
    //
    
    /** Creates a new AddGridBoundaryVentsTask to add grid boundary vents. 
     * 
     * @param mod the model to modify.
     * @param vents list of vents to add to the model, with the associated grids
     *          stored as the 'v1' values.
     */
    public AddGridBoundaryVentsTask(PyroMod mod, 
        List<Pair<Grid, List<Vent>>> vents)
    {
        super(mod);
        
        // A newly created "Mesh Boundary Vents" composite is inserted at index 0 of the
        // obstructions.
        ModelComposite composite = findComposite(
            mod.getObstructions(), GRID_BOUNDARY_VENT_PARENT, 0);
        
        // Each grid gets a child composite titled from its name. Its creation task is queued
        // before the AddTask for its vents, so it is in the tree before the vents go into it.
        for(Pair<Grid, List<Vent>> entry : vents) {
            // find composite to insert vents into
            String title = String.format(
                Intl.intl("Vents for %s"), entry.v1.getName());
            
            // A null index appends the per-grid composite at the end of the shared one.
            ModelComposite vComp = findComposite(composite, title, null);
            
            addTask(new AddTask<>(vComp, entry.v2));
        }
    }
    
    //
    // Private Helpers
    //
    
    private ModelComposite findComposite(ModelComposite parent, String title,
        Integer ix)
    {
        // find composite
        ModelComposite retVal = parent.find(title, ModelComposite.class, false);
        // Nothing is changed here. Creation is queued as a subtask, so it is undone along with the
        // vents.
        if(retVal == null) {
            // create composite if it does not already exist
            retVal = new ModelComposite(title);
            
            if(ix != null)
                addTask(new InsertTask<>(parent, ix, retVal));
            else
                addTask(new AddTask<>(parent, retVal));
        }
        // The composite returned may not be attached yet. It joins its parent only when the queued
        // task runs.
        return retVal;
    }
}
