/*
 * Tests that replacing, deleting and renaming particle, reaction and material records rewires the
 * objects that depend on them, and that each change can be undone and redone. Each test runs a
 * task through the model's task manager and checks the new state. It then undoes back to the state
 * checked by assertIsInOriginalState, redoes, and checks again. The replace helper turns two
 * index-paired lists into one composite task, using the model's dependency snapshot to find each
 * dependent. The fixture model supplies records named like "PART #3" and the objects d_ab1,
 * d_wall1 and d_vent1.
 */
package eltabex.domain.dependencies;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.reaction.ReactionList;
import eltabex.domain.tasks.SetNameTask;
import eltabex.domain.tasks.Tasks;
import eltabex.domain.test.CompTestMod;

import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Task;

public class PyroDependencyTest extends CompTestMod.ATest {
	private static final String HEAT_RENAMED1 = "HEAT renamed1";
	private static final String PART_RENAMED1 = "PART renamed1";
	private static final String PART_RENAMED2 = "PART renamed2";
	private static final String REAC_RENAMED1 = "REAC renamed1";
	private static final String MAT_RENAMED1 = "MAT renamed1";

	/**
	 * Builds, without running, one composite task that points every dependent of rem.get(i) at
	 * ret.get(i) and then deletes all of rem. The lists are paired by index, so ret needs at least
	 * as many entries as rem. A null replacement is allowed only when every dependency on that
	 * object is WEAK, which the assert checks when assertions are enabled. The snapshot is taken
	 * before any of the queued tasks runs, so it reflects the model as it is at call time.
	 */
	private <T extends IPyroObject> Task replace(List<T> rem, List<T> ret)
	{
		CompositeTask undoTask = new CompositeTask(getMod());
		DepSnapshot snap = getMod().getDependencies();
		for(int i = 0; i < rem.size(); ++i)
		{
			IPyroObject o = rem.get(i);
			IPyroObject no = ret.get(i);
			for (Dependency dep : snap.getDependents(o))
			{
				assert no != null || dep.link == DLink.WEAK;
				undoTask.addTask(dep.source.taskReplaceDep(o, no));
			}
		}
		// Deletion is queued after every rewiring task, so dependents are moved to their
		// replacements before the removed records leave their lists.
		undoTask.addTask(Tasks.delete(rem));
		return undoTask;
	}
	public void testRemovePartRecords()
	{
		ParticleList parts = getMod().getPartList();
		List rem = new Vector<>();
		// PART #3 is paired with PART #2 and PART #4 with PART #1. For example, MAT #4, whose
		// particle injection uses PART #4, should end up on PART #1.
		rem.add(parts.get("PART #3"));
		rem.add(parts.get("PART #4"));
		List ret = new Vector<>();
		ret.add(parts.get("PART #2"));
		ret.add(parts.get("PART #1"));
		// The composite task is handed to the task manager below rather than run directly, which
		// is what lets the undo and redo calls act on it.
		Task undo = replace(rem, ret);

		// check state after replace
		getMod().getTaskManager().exec(undo, null);
		checkRemovedPartRecords();

		// check undo
		getMod().getTaskManager().undo();
		assertIsInOriginalState();

		// check redo
		getMod().getTaskManager().redo();
		checkRemovedPartRecords();
	}
	/**
	 * Checks the state after the part replacement: both removed records are gone, and MAT #3 and
	 * MAT #4 now inject the particles that replaced theirs.
	 */
	private void checkRemovedPartRecords()
	{
		ParticleList parts = getMod().getPartList();
		SurfaceManager surfMgr = getMod().getSurfaceMgr();
		assertNull(parts.get("PART #3"));
		assertNull(parts.get("PART #4"));
		assertTrue(((LayeredSurfDesc)surfMgr.get("MAT #4").getSurfDesc()).d_partInj.getParticle().equals(parts.get("PART #1")));
		assertTrue(((LayeredSurfDesc)surfMgr.get("MAT #2").getSurfDesc()).d_partInj.getParticle().equals(parts.get("PART #2")));
		assertTrue(((LayeredSurfDesc)surfMgr.get("MAT #3").getSurfDesc()).d_partInj.getParticle().equals(parts.get("PART #2")));
	}

	public void testRemoveReactions()
	{
		ReactionList reactions = getMod().getReactions();
		List rem = new Vector<>();
		rem.add(reactions.get("REAC #2"));
		rem.add(reactions.get("REAC #3"));
		List ret = new Vector<>();
		ret.add(reactions.get("REAC #1"));
		// REAC #3 gets no replacement, so this pairing relies on every dependency on it being
		// WEAK.
		ret.add(null);
		Task undo = replace(rem, ret);

		// check state after replace
		getMod().getTaskManager().exec(undo, null);
		checkRemovedReactions();

		// check undo
		getMod().getTaskManager().undo();
		assertIsInOriginalState();

		// check redo
		getMod().getTaskManager().redo();
		checkRemovedReactions();
	}
	private void checkRemovedReactions()
	{
		ReactionList reactions = getMod().getReactions();
		assertNull(reactions.get("REAC #2"));
	}

	public void testRemoveMaterials()
	{
		SurfaceManager surfMgr = getMod().getSurfaceMgr();
		List rem = new Vector<>();
		// MAT #1 maps to MAT #2, MAT #4 to nothing, and MAT #3 to MAT #5. So d_ab1's second
		// surface moves from MAT #1 to MAT #2, and its third surface and d_vent1 move from MAT #3
		// to MAT #5.
		rem.add(surfMgr.get("MAT #1"));
		rem.add(surfMgr.get("MAT #4"));
		rem.add(surfMgr.get("MAT #3"));
		List ret = new Vector<>();
		ret.add(surfMgr.get("MAT #2"));
		ret.add(null);
		ret.add(surfMgr.get("MAT #5"));
		Task undo = replace(rem, ret);

		// check state after replace
		getMod().getTaskManager().exec(undo, null);
		checkRemovedMaterials();

		// check undo
		getMod().getTaskManager().undo();
		assertIsInOriginalState();

		// check redo
		getMod().getTaskManager().redo();
		checkRemovedMaterials();
	}
	/**
	 * Checks that all three materials are gone and that the wall, obstruction and vent now
	 * reference the replacement materials.
	 */
	private void checkRemovedMaterials()
	{
		SurfaceManager surfMgr = getMod().getSurfaceMgr();
		assertNull(surfMgr.get("MAT #1"));
		assertNull(surfMgr.get("MAT #3"));
		assertNull(surfMgr.get("MAT #4"));
		assertTrue(getMod().d_wall1.getSurfaces()[0].equals(surfMgr.get("MAT #2")));
		assertTrue(getMod().d_ab1.getSurfaces()[0].equals(surfMgr.get("MAT #2")));
		assertTrue(getMod().d_ab1.getSurfaces()[1].equals(surfMgr.get("MAT #2")));
		assertTrue(getMod().d_ab1.getSurfaces()[2].equals(surfMgr.get("MAT #5")));
		assertTrue(getMod().d_vent1.getSurface().equals(surfMgr.get("MAT #5")));
	}

	public void testRenamePartRecords()
	{
		ParticleList parts = getMod().getPartList();
		// Each rename is its own task, so two undos and two redos are needed below to cover both.
		SetNameTask r1 = new SetNameTask(parts.get("PART #3"), PART_RENAMED1);
		getMod().getTaskManager().exec(r1, null);
		SetNameTask r2 = new SetNameTask(parts.get("PART #4"), PART_RENAMED2);
		getMod().getTaskManager().exec(r2, null);

		// check state after rename
		checkRenamedPartRecords();

		// check undo
		getMod().getTaskManager().undo();
		getMod().getTaskManager().undo();
		assertIsInOriginalState();

		// check redo
		getMod().getTaskManager().redo();
		getMod().getTaskManager().redo();
		checkRenamedPartRecords();
	}
	/**
	 * Renaming changes lookup by name but not object identity, so MAT #3 and MAT #4 must still
	 * hold the same particle records, now found under the new names.
	 */
	private void checkRenamedPartRecords()
	{
		ParticleList parts = getMod().getPartList();
		SurfaceManager surfMgr = getMod().getSurfaceMgr();
		assertNull(parts.get("PART #3"));
		assertNotNull(parts.get(PART_RENAMED1));
		assertNull(parts.get("PART #4"));
		assertNotNull(parts.get(PART_RENAMED2));
		assertTrue(((LayeredSurfDesc)surfMgr.get("MAT #4").getSurfDesc()).d_partInj.getParticle().equals(parts.get(PART_RENAMED2)));
		assertTrue(((LayeredSurfDesc)surfMgr.get("MAT #3").getSurfDesc()).d_partInj.getParticle().equals(parts.get(PART_RENAMED1)));
	}

	public void testRenameReactions()
	{
		ReactionList reactions = getMod().getReactions();
		SetNameTask r = new SetNameTask(reactions.get("REAC #2"), REAC_RENAMED1);
		getMod().getTaskManager().exec(r, null);

		// check state after rename
		checkRenamedReactions();

		// check undo
		getMod().getTaskManager().undo();
		assertIsInOriginalState();

		// check redo
		getMod().getTaskManager().redo();
		checkRenamedReactions();
	}
	private void checkRenamedReactions()
	{
		ReactionList reactions = getMod().getReactions();
		assertNull(reactions.get("REAC #2"));
		assertNotNull(reactions.get(REAC_RENAMED1));
	}

	public void testRenameMats()
	{
		SurfaceManager surfMgr = getMod().getSurfaceMgr();
		// d_ab1's third surface and d_vent1 use MAT #3, so both should find it under the new name
		// after the rename.
		SetNameTask r = new SetNameTask(surfMgr.get("MAT #3"), MAT_RENAMED1);
		getMod().getTaskManager().exec(r, null);

		// check state after rename
		checkRenamedMats();

		// check undo
		getMod().getTaskManager().undo();
		assertIsInOriginalState();

		// check redo
		getMod().getTaskManager().redo();
		checkRenamedMats();
	}
	private void checkRenamedMats()
	{
		SurfaceManager surfMgr = getMod().getSurfaceMgr();
		assertNull(surfMgr.get("MAT #3"));
		assertNotNull(surfMgr.get(MAT_RENAMED1));
		assertTrue(getMod().d_ab1.getSurfaces()[2].equals(surfMgr.get(MAT_RENAMED1)));
		assertTrue(getMod().d_vent1.getSurface().equals(surfMgr.get(MAT_RENAMED1)));
	}

	/**
	 * For the obstruction d_ab1 in an original-to-clone map, asserts that the original uses MAT
	 * #2, MAT #1 and MAT #3 for its three surfaces. It also asserts that the clone uses the clones
	 * of those same materials, looked up in the same map. Entries for the other listed objects
	 * pass without further checks, and unlisted entries are skipped.
	 */
	private void checkClonedDependencyUpdates(Map<Object, Object> cloneMap)
	{
		SurfaceManager surfMgr = getMod().getSurfaceMgr();
		for (Map.Entry<Object, Object> entry : cloneMap.entrySet()) {
			Object orig = entry.getKey();
			Object clone = entry.getValue();

			if (orig == getMod().d_ab1)
			{
				Obstruction obsOrig = (Obstruction)orig;
				Obstruction obsClone = (Obstruction)clone;

				assertNotSame(obsOrig, obsClone);

				System.out.println("testing ab "+obsOrig.getSurfaces()[0]+" "+obsClone.getSurfaces()[0]);
				System.out.println("testing ab "+obsOrig.getSurfaces()[1]+" "+obsClone.getSurfaces()[1]);
				System.out.println("testing ab "+obsOrig.getSurfaces()[2]+" "+obsClone.getSurfaces()[2]);

				assertNotSame(obsOrig.getSurfaces()[0], obsClone.getSurfaces()[0]);
				assertSame(obsOrig.getSurfaces()[0], surfMgr.get("MAT #2"));
				assertSame(obsClone.getSurfaces()[0], cloneMap.get(surfMgr.get("MAT #2")));

				assertNotSame(obsOrig.getSurfaces()[1], obsClone.getSurfaces()[1]);
				assertSame(obsOrig.getSurfaces()[1], surfMgr.get("MAT #1"));
				assertSame(obsClone.getSurfaces()[1], cloneMap.get(surfMgr.get("MAT #1")));

				assertNotSame(obsOrig.getSurfaces()[2], obsClone.getSurfaces()[2]);
				assertSame(obsOrig.getSurfaces()[2], surfMgr.get("MAT #3"));
				assertSame(obsClone.getSurfaces()[2], cloneMap.get(surfMgr.get("MAT #3")));
			}
			else
			if (orig.equals(getMod().d_vent1) ||
				orig.equals(getMod().d_wall1) ||
				orig.equals(getMod().d_hole1) ||
				orig.equals(surfMgr.get("MAT #1")) ||
				orig.equals(surfMgr.get("MAT #2")) ||
				orig.equals(surfMgr.get("MAT #3")) ||
				orig.equals(surfMgr.get("MAT #4")) ||
				orig.equals(surfMgr.get("MAT #5")))
			{
				// OK: the map should contain distinct objects for these
			}
		}
	}

}
