/*
 * Tests that model objects copied from one PyroMod can be pasted into another. Each object type is
 * copied in three ways: serialized through the system clipboard in the Pyro data flavor, the same
 * in the FDS data flavor, or deep-copied with theUtil.serialCopy. Each check creates objects in a
 * source model, copies them, and pastes them twice into a sink model. Grids, particles and
 * reactions must paste without any overwrite prompt, and the second paste adds a second pair.
 * Isosurfaces and slices must raise one prompt per conflicting object, and the answers come from a
 * per-object map given to PerObjResponseGenerator.
 */
package eltabex.test;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import junit.framework.TestCase;

import eltabex.Actions;
import eltabex.Actions.APasteCallback;
import eltabex.Actions.PasteOverwrite;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.output.Isosurface;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.Slice;
import eltabex.domain.particle.Output;
import eltabex.domain.particle.Particle;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.reaction.Reaction;
import eltabex.treeview.TVEntryPoints;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.io.ObjectSelection;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.theUtil;

public class TestCopyPaste extends TestCase {
    
    /**
     * The application object is built for each test instance before any test runs;
     * SerializeCopyGenerator passes EltaBex.getApp() as the requestor when it reads the clipboard.
     */
    public TestCopyPaste(String name) {
        super(name);
        new EltaBex();
    }

    private PyroMod d_src;
    private PyroMod d_tempSrc;
    private PyroMod d_sink;

    /**
     * New models for each test, so objects pasted by one test never conflict with those of
     * another.
     */
    protected void setUp() throws Exception {
        super.setUp();

        d_sink = new PyroMod();
        d_src = new PyroMod();
        d_tempSrc = new PyroMod();
    }

    /**
     * Returns the given objects plus everything they depend on, as found by a DepSnapshot of each
     * object. An identity set keeps equal but distinct copies apart, so each pasted instance is
     * checked on its own.
     */
    private static Set<IPyroObject> collectObjects(
            Collection<? extends IPyroObject> objs) {
        DepSnapshot dep = new DepSnapshot();
        for (IPyroObject o : objs) {
            dep.takeSnapshot(o);
        }

        Set<IPyroObject> depObjs = new IdentityHashSet<IPyroObject>(
                dep.getAllDependedOn());
        depObjs.addAll(objs);
        return depObjs;
    }

    /**
     * Pastes clipObjs into m, answering each overwrite prompt from the map, and checks the
     * outcome. A CancellationException counts as a failed paste, and it must agree with
     * shouldSucceed. After a paste, every object in clipObjs and its dependencies must now occupy
     * its slot in m, unless its map entry is KEEP_EXISTING. With a null map, any prompt fails the
     * test inside the callback.
     */
    private <T extends IPyroObject> void checkOverwritePaste(PyroMod m,
            PyroMod clipboardMod, Collection<? extends IPyroObject> clipObjs,
            boolean shouldSucceed, Map<IPyroObject, Actions.PasteOverwrite> overwite) {
        
        PerObjResponseGenerator respGen = 
                new PerObjResponseGenerator(overwite);
        
        // Collected before the paste, so the set holds the clipboard instances whose presence in m
        // is checked afterwards.
        Set<IPyroObject> depObjs = collectObjects(clipObjs);
        
        try {
            Actions.pasteObjects(m, clipObjs, "", respGen);
        } catch (CancellationException e) {
            assertTrue(!shouldSucceed);
            return;
        }

        assertTrue(shouldSucceed);
        for (IPyroObject dep : depObjs) {
            IPyroObject conflict = getConflict(m, dep);
            // No map, or no entry for this object, means no prompt was answered for it, so the
            // pasted instance itself is expected in the model.
            boolean shouldOverwrite = true;
            if (overwite != null) {
                Actions.PasteOverwrite o = overwite.get(dep);
                if (o != null) {
                    if (o == Actions.PasteOverwrite.KEEP_EXISTING) {
                        shouldOverwrite = false;
                    }
                }
            }
            
            if (shouldOverwrite) {
                assertSame(conflict, dep);
            } else {
                assertNotSame(conflict, dep);
            }
        }
        
        // Every entry in the map must have been asked about once. In the overwrite checks below,
        // two conflicting objects give two prompts for two entries.
        if (overwite != null) {
            assertSame(respGen.getNumOverwriteRequestResponses(), 
                    overwite.size());
        }
    }

    /**
     * Finds the tree-view category that holds o in m, then asks that category's entry point which
     * object in m clashes with o. The result is o itself when o is the instance stored there.
     */
    private static <T extends IPyroObject> T getConflict(PyroMod m, T o) {
        Object category = TVEntryPoints.ep(o).getCategoryRoot(m, o);
        assert category != null;
        return (T) TVEntryPoints.ep(category).getConflict(m, category, o);
    }

    /**
     * Paste with an empty response map: any overwrite prompt fails in PerObjResponseGenerator, so
     * the paste must finish without asking. Afterwards each pasted object, and each object it
     * depends on, must be the instance found in m.
     */
    private <T extends IPyroObject> void checkRenamePaste(PyroMod m,
            PyroMod clipboardMod, Collection<? extends IPyroObject> clipObjs,
            boolean shouldSucceed) {
        Set<IPyroObject> depObjs = collectObjects(clipObjs);
        try {
            Actions.pasteObjects(m, clipObjs, "", 
                    new PerObjResponseGenerator(Collections.
                    <IPyroObject, Actions.PasteOverwrite>emptyMap()));
        } catch (CancellationException e) {
            assertTrue(!shouldSucceed);
            return;
        }
        
        assertTrue(shouldSucceed);
        for (IPyroObject dep : depObjs) {
            assertSame(getConflict(m, dep), dep);
        }
    }

    public void test_GridPyroFlavor() {
        checkGrid(new SerializeCopyGenerator<Grid>(d_src, d_sink, true, false));
    }

    public void test_GridFDSFlavor() {
        checkGrid(new SerializeCopyGenerator<Grid>(d_src, d_sink, false, true));
    }

    public void test_GridClone() {
        checkGrid(new CloneCopyGenerator<Grid>(d_src));
    }

    /**
     * Puts two named grids into the source model, then pastes copies into the sink twice.
     */
    private void checkGrid(ObjectCopyGenerator<Grid> gen) {
        UnitSystem units = new SIUS();
        List<Grid> grids = Arrays.asList(new Grid[] {
            new Grid("Grid #1", new UnitPoint3D(0, 0, 0, units
            .getLengthUnit()), new UnitPoint3D(1, 1, 1, units.getLengthUnit()),
            4, 5, 6),
            new Grid("Grid #2", new UnitPoint3D(1, 1, 1,
            units.getLengthUnit()),
            new UnitPoint3D(2, 2, 2, units.getLengthUnit()), 7, 8, 9) });
        d_src.getGridManager().addAll(grids);

        Collection<? extends IPyroObject> clipObjs = gen.getObjectCopies(
                grids, d_tempSrc);

        // The first paste goes into an empty grid manager, so both names must be found afterwards.
        checkRenamePaste(d_sink, d_tempSrc, clipObjs, true);
        assertTrue(d_sink.getGridManager().get("Grid #1") != null);
        assertTrue(d_sink.getGridManager().get("Grid #2") != null);

        // A second, independent copy of the same two grids. Pasting it adds both without a prompt,
        // so the sink then holds 2 + 2 = 4 grids.
        d_tempSrc = new PyroMod();
        clipObjs = gen.getObjectCopies(grids,
                d_tempSrc);
        checkRenamePaste(d_sink, d_tempSrc, clipObjs, true);
        assertSame(d_sink.getGridManager().flatten().size(), 4);
    }

    public void test_IsofRecordPyroFlavor() {
        checkIsofRecord(new SerializeCopyGenerator<Isosurface>(d_src, d_sink,
                true, false));
    }

    public void test_IsofRecordFDSFlavor() {
        checkIsofRecord(new SerializeCopyGenerator<Isosurface>(d_src, d_sink,
                false, true));
    }

    public void test_IsofRecordClone() {
        checkIsofRecord(new CloneCopyGenerator<Isosurface>(d_src));
    }

    /**
     * Two isosurfaces, one for temperature with levels 1 and 5 and one for density with levels 2
     * and 6. The first paste into the empty sink must raise no prompt; the second must raise one
     * prompt per object.
     */
    private void checkIsofRecord(ObjectCopyGenerator<Isosurface> gen) {
        Map<IPyroObject, PasteOverwrite> overwrites =
                new IdentityHashMap<IPyroObject, PasteOverwrite>();
        UnitSystem units = new SIUS();
        UnitDouble[] levels1 = {
            new UnitDouble(1, units.getTempUnit()),
            new UnitDouble(5, units.getTempUnit())
        };
        UnitDouble[] levels2 = {
            new UnitDouble(2, units.getDensityUnit()),
            new UnitDouble(6, units.getDensityUnit())
        };
        Isosurface[] srcObjs = {
            new Isosurface(Quantity.TEMPERATURE.create(), Arrays.
                    asList(levels1)),
            new Isosurface(Quantity.DENSITY.create(), Arrays.
                    asList(levels2)),
        };
        List<Isosurface> objs = Arrays.asList(srcObjs);

        d_src.getIsofList().addAll(objs);

        Collection<? extends IPyroObject> clipObjs = gen.getObjectCopies(
                objs, d_tempSrc);

        // A null map is passed, so a prompt during this first paste would fail the test.
        checkOverwritePaste(d_sink, d_tempSrc, clipObjs, true, null);

        d_tempSrc = new PyroMod();
        clipObjs = gen.getObjectCopies(objs, d_tempSrc);
        // Isosurfaces depend on nothing more here: the collected set must hold exactly the two
        // pasted copies.
        Set<IPyroObject> pastedObjs = collectObjects(clipObjs);
        assertSame(pastedObjs.size(), srcObjs.length);

        // The identity set has no fixed order, so which copy is replaced and which is kept can
        // vary between runs. Either way, one copy must end up in the sink and the other must not.
        Iterator<IPyroObject> iter = pastedObjs.iterator();
        overwrites.put(iter.next(), PasteOverwrite.REPLACE_EXISTING);
        overwrites.put(iter.next(), PasteOverwrite.KEEP_EXISTING);

        checkOverwritePaste(d_sink, d_tempSrc, clipObjs, true,
                overwrites);
    }

    public void test_PartRecordPyroFlavor() {
        checkPartRecord(new SerializeCopyGenerator<Particle>(d_src, d_sink,
                true, false));
    }

    public void test_PartRecordFDSFlavor() {
        checkPartRecord(new SerializeCopyGenerator<Particle>(d_src, d_sink,
                false, true));
    }

    public void test_PartRecordClone() {
        checkPartRecord(new CloneCopyGenerator<Particle>(d_src));
    }

    /**
     * Same pattern as the grid check, for one liquid and one solid particle, each built with
     * Output(10): both names appear after the first paste, and four particles exist after the
     * second.
     */
    private void checkPartRecord(ObjectCopyGenerator<Particle> gen) {
        List<Particle> objs = Arrays.asList(new Particle[] {
            new Particle("PartRecord #1", Particle.Type.LIQUID,
                    new Output(10), null),
            new Particle("PartRecord #2", Particle.Type.SOLID,
                    new Output(10), null),
        });

        d_src.getPartList().addAll(objs);

        Collection<? extends IPyroObject> clipObjs = gen.getObjectCopies(
                objs, d_tempSrc);

        checkRenamePaste(d_sink, d_tempSrc, clipObjs, true);
        assertTrue(d_sink.getPartList().get("PartRecord #1") != null);
        assertTrue(d_sink.getPartList().get("PartRecord #2") != null);

        d_tempSrc = new PyroMod();
        clipObjs = gen.getObjectCopies(
                objs, d_tempSrc);
        checkRenamePaste(d_sink, d_tempSrc, clipObjs, true);
        assertSame(d_sink.getPartList().flatten().size(), 4);
    }
    
    public void test_ReactionPyroFlavor() {
        checkReaction(new SerializeCopyGenerator<Reaction>(d_src, d_sink,
                true, false));
    }

    public void test_ReactionFDSFlavor() {
        checkReaction(new SerializeCopyGenerator<Reaction>(d_src, d_sink,
                false, true));
    }

    public void test_ReactionClone() {
        checkReaction(new CloneCopyGenerator<Reaction>(d_src));
    }

    /**
     * Two reactions with different settings: the first has yields and a soot H fraction set, and
     * the second has suppression off and a fuel composition set. They are pasted twice like grids,
     * and the count of reactions must reach four.
     */
    private void checkReaction(ObjectCopyGenerator<Reaction> gen) {
        Reaction[] reactions = new Reaction[] {
            new Reaction("Reaction #1", false),
            new Reaction("Reaction #2", false),
        };

        reactions[0].setYields(0.1, 0.2);
        reactions[0].setSootHFraction(0.4);

        reactions[1].setSuppression(false);
        reactions[1].setFuelComp(1.0, 2.0, 3.0, 4.0);

        List<Reaction> objs = Arrays.asList(reactions);

        d_src.getReactions().addAll(objs);

        Collection<? extends IPyroObject> clipObjs = gen.getObjectCopies(
                objs, d_tempSrc);

        checkRenamePaste(d_sink, d_tempSrc, clipObjs, true);
        assertTrue(d_sink.getReactions().get("Reaction #1") != null);
        assertTrue(d_sink.getReactions().get("Reaction #2") != null);

        d_tempSrc = new PyroMod();
        clipObjs = gen.getObjectCopies(
                objs, d_tempSrc);
        checkRenamePaste(d_sink, d_tempSrc, clipObjs, true);
        assertSame(d_sink.getReactions().flatten().size(), 4);
    }

    public void test_SlcfRecordPyroFlavor() {
        checkSlcfRecord(new SerializeCopyGenerator<Slice>(d_src, d_sink,
                true, false));
    }
    
    public void test_SlcfRecordFDSFlavor() {
        checkSlcfRecord(new SerializeCopyGenerator<Slice>(d_src, d_sink,
                false, true));
    }

    public void test_SlcfRecordClone() {
        checkSlcfRecord(new CloneCopyGenerator<Slice>(d_src));
    }

    /**
     * Same pattern as the isosurface check, for two planar slices at 3.4 m and 3.6 m that record
     * different quantities. The first paste raises no prompt, and in the second one copy is
     * replaced while the other is kept.
     */
    private void checkSlcfRecord(ObjectCopyGenerator<Slice> gen) {
        Map<IPyroObject, PasteOverwrite> overwrites =
                new IdentityHashMap<IPyroObject, PasteOverwrite>();
        UnitSystem units = new SIUS();
        Slice[] srcObjs = {
            new PlanarSlice(0, new UnitDouble(3.4, units.getLengthUnit()),
            Quantity.ABSORPTION_COEFFICIENT.create(), true),
            new PlanarSlice(1, new UnitDouble(3.6, units.getLengthUnit()),
            Quantity.CONDUCTIVITY.create(), true),
        };

        List<Slice> objs = Arrays.asList(srcObjs);

        d_src.getSlcfList().addAll(objs);

        Collection<? extends IPyroObject> clipObjs = gen.getObjectCopies(
                objs, d_tempSrc);

        checkOverwritePaste(d_sink, d_tempSrc, clipObjs, true, null);

        d_tempSrc = new PyroMod();
        clipObjs = gen.getObjectCopies(
                objs, d_tempSrc);
        Set<IPyroObject> pastedObjs = collectObjects(clipObjs);
        assertSame(pastedObjs.size(), srcObjs.length);

        Iterator<IPyroObject> iter = pastedObjs.iterator();
        overwrites.put(iter.next(), PasteOverwrite.REPLACE_EXISTING);
        overwrites.put(iter.next(), PasteOverwrite.KEEP_EXISTING);

        checkOverwritePaste(d_sink, d_tempSrc, clipObjs, true,
                overwrites);
    }

    /**
     * Turns source objects into the objects a paste receives, in the way that matches one copy
     * route.
     */
    private static interface ObjectCopyGenerator<T extends IPyroObject> {

        public Collection<? extends IPyroObject> getObjectCopies(
                Collection<T> objs, PyroMod src);
    }

    private static class CloneCopyGenerator<T extends IPyroObject> 
            implements ObjectCopyGenerator<T> {

        final PyroMod d_src;

        public CloneCopyGenerator(PyroMod src) {
            d_src = src;
        }

        /**
         * Deep-copies the objects through theUtil.serialCopy without using the clipboard. An
         * IOException yields an empty collection, which then fails the name and count checks.
         */
        public Collection<? extends IPyroObject> getObjectCopies(
                Collection<T> objs, PyroMod src) {
            IdentityHashSet<T> objSet = new IdentityHashSet<T>(objs);
            try {
                return (Collection<? extends IPyroObject>) theUtil.serialCopy(objSet);
            } catch (IOException e) {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Copies through the real system clipboard, so it needs a display: in headless AWT
     * getSystemClipboard throws, and the catch below fails the test.
     */
    private static class SerializeCopyGenerator<T extends IPyroObject>
            implements ObjectCopyGenerator<T> {

        final PyroMod d_src;
        final PyroMod d_dest;
        final Set<DataFlavor> d_flavors;

        public SerializeCopyGenerator(PyroMod src, PyroMod dest,
                boolean pyro, boolean fds) {
            d_src = src;
            d_dest = dest;
            // Only the flavors selected by the two flags are offered. The tests set exactly one of
            // them, so each run exercises a single clipboard format.
            d_flavors = new IdentityHashSet<DataFlavor>(2);
            if (pyro) {
                d_flavors.add(Actions.PYRO_DATA_FLAVOR);
            }

            if (fds) {
                d_flavors.add(Actions.FDS_DATA_FLAVOR);
            }
        }

        public Collection<? extends IPyroObject> getObjectCopies(
                Collection<T> objs, PyroMod src) {
            IdentityHashSet<T> objSet = new IdentityHashSet<T>(objs);

            try {
                // The objects are copied from the source model given to the constructor. The
                // ObjectSelection is both the contents and the clipboard owner.
                ObjectSelection cpy = Actions.copyObjects(d_src, objSet, false,
                        theUtil.toArray(d_flavors, DataFlavor.class));
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                        cpy, cpy);
            } catch (Throwable e) {
                assertTrue(false);
            }

            // Reads the clipboard back and decodes it against the destination model, so the
            // returned objects are new instances that were never in the source model.
            return Actions.getClipboardObjects(Toolkit.getDefaultToolkit().
                    getSystemClipboard().getContents(EltaBex.getApp()),
                    d_dest).getObjects();
        }
    }
    
    
    /**
     * Answers overwrite prompts during a paste. The answer is looked up by the incoming object,
     * and each prompt is counted. A null or empty map makes any prompt fail, which the rename
     * checks rely on.
     */
    private static class PerObjResponseGenerator extends APasteCallback {

        private final Map<IPyroObject, Actions.PasteOverwrite> d_responses;
        private final Set<IPyroObject> d_objsPromptedForOverwrite;
        private int d_numOverwriteResponseRequests;
        
        public PerObjResponseGenerator(
                Map<IPyroObject, Actions.PasteOverwrite> responses) {
            d_responses = responses;
            // Stays null when there is no map; it is never reached in that case, because
            // assertNotNull on d_responses fails first.
            d_objsPromptedForOverwrite = 
                    responses != null
                    ? new IdentityHashSet<IPyroObject>(responses.size())
                    : null;
            d_numOverwriteResponseRequests = 0;
        }
        
        @Override
        public Actions.PasteOverwrite getReplaceModelObject(
                IPyroObject obj1, IPyroObject obj2) throws CancellationException {
            assertNotNull(d_responses);
            // Keyed by obj2, the object being pasted; a missing entry means the test did not
            // expect a prompt for that object, and the next assertion fails.
            PasteOverwrite result = d_responses.get(obj2);
            assertNotNull(result);
            d_objsPromptedForOverwrite.add(obj2);
            d_numOverwriteResponseRequests++;
            return result;
        }
        
        public Set<IPyroObject> getObjsPromptedForOverwrite() {
            return d_objsPromptedForOverwrite;
        }
        
        public int getNumOverwriteRequestResponses() {
            return d_numOverwriteResponseRequests;
        }
    }
}
