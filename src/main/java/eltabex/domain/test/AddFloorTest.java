/*
 * Checks that an AddTask placing a unit-box obstruction under a ModelComposite sets the
 * obstruction's parent when run, clears it on undo and sets it again on a second run. Each test
 * builds its own task, and setUp first registers the owner composite with the mediator's
 * obstructions.
 */
package eltabex.domain.test;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.tasks.AddTask;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.util.Task;

/**
 * Tests of the task that adds floors (obstructions) to the model mediator.
 */
public class AddFloorTest extends TestCase {
    /** Mediator. */
    private final PyroMod MEDIATOR = new PyroMod();

    /** Owner. */
    private final ModelComposite OWNER = new ModelComposite();

    /** Floor #1. */
    private final FDSObject FLOOR1 = new Obstruction("test", 
                                                     new AABoxGeom(GeomConstants.PNT3D_ORIGIN,
                                                                   new Point3d(1.0, 1.0, 1.0), 
                                                                   0), 
                                                     new Surface[] { null });


    /**
     * JUnit 3 creates a new instance of this class for each test method, so the mediator, owner
     * and floor are fresh and start without a parent in every test.
     */
    @Override
    protected void setUp() throws Exception 
        {
        // Puts the owner into the model before any test adds the floor to it.
        MEDIATOR.getObstructions().add(OWNER);
        }

    /**
     * Test that <code>do</code> operation works.
     */
    public void test_do() 
        {
        // Nothing changes before run, so the null check below confirms the floor starts detached.
        Task task = new AddTask<> (OWNER, FLOOR1);
        assertNull(FLOOR1.getParent());
                
        task.run();
        assertNotNull(FLOOR1.getParent());
        }

    /**
     * Test that <code>undo</code> operation works.
     */
    public void test_doUndo() 
        {
        Task task = new AddTask<> (OWNER, FLOOR1);
        assertNull(FLOOR1.getParent());
                
        task.run();
        assertNotNull(FLOOR1.getParent());
                
        // Undo must detach the floor again, bringing its parent back to null.
        task.undo();
        assertNull(FLOOR1.getParent());
        }

    /**
     * Test that <code>redo</code> operation works.
     */
    public void test_doUndoRedo() 
        {
        Task task = new AddTask<> (OWNER, FLOOR1);
        assertNull(FLOOR1.getParent());
                
        task.run();
        assertNotNull(FLOOR1.getParent());
                
        task.undo();
        assertNull(FLOOR1.getParent());
                
        // Redo is exercised by calling run a second time on the same task after the undo.
        task.run();
        assertNotNull(FLOOR1.getParent());
        }
    }
