/*
 * Checks how the model merges change notifications made while updates are paused. Each test builds
 * obstructions under a ModelComposite held by the mediator and brackets its edits with
 * pauseUpdates and resumeUpdates. An anonymous TestListener registered on the mediator's events
 * inspects the Events batch by channel, keyed by object class and parent composite class, and
 * asserts the added, removed and changed sets. Where the model must exist beforehand, a first
 * batch runs before the listener is attached, so only the second batch is checked.
 */
package eltabex.test;

import java.awt.Color;
import java.util.Arrays;
import java.util.Set;

import javax.vecmath.Point3d;

import junit.framework.Assert;
import junit.framework.TestCase;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.test.TestListener;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.util.EventChannel;
import thunderheadeng.util.Events;

public class TestEvents extends TestCase {
	// --------------------------------------------------------------------------------------------
	// Data

	/**
	 * Data: EltaBex.
	 */
	private EltaBex d_eltabex;

	/**
	 * Data: PyroMod.
	 */
	private PyroMod d_pyMod;

	// --------------------------------------------------------------------------------------------
	// Initialization

	/**
	 * Constructor.
	 */
	public TestEvents(String name) {
		super(name);
	}

	/**
	 * setUp method.
	 */
	@Override
	protected void setUp() {
		// A new EltaBex per test, never shown on screen since showApp is not called; d_pyMod is
		// its mediator and the source of obstructions, events and the default surface used below.
		d_eltabex = new EltaBex();
		d_pyMod = d_eltabex.getMediator();
	}

	// --------------------------------------------------------------------------------------------

	public void test_AddEventsMerged() {
		final ModelComposite top = new ModelComposite();

		// A unit box from the origin to (1,1,1); every obstruction in these tests shares this
		// geometry and the default surface, so they differ only as separate instances.
		final AABoxGeom geom = new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0);
		final Surface inertSurf = d_pyMod.getDefaultSurface();
		final Obstruction ab1 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab2 = new Obstruction("test", geom, inertSurf);

		final Obstruction ab3 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab4 = new Obstruction("test", geom, inertSurf);

		final Obstruction[] abs2 = { ab3, ab4 };

		// Create the test listener.
		final TestListener listener = new TestListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void update(Events evts) {
				super.update(evts);

				// Test top level event channel.
				final Set<EventChannel> channels = evts.getAffectedChannels(ModelComposite.class);
				// only one channel changed
				Assert.assertSame(1, channels.size());

				// ModelComposite changed channel
				EventChannel chnl = channels.iterator().next();
				// 1 child
				Assert.assertSame(1, chnl.getAddedObjs().size());
				// assertSame on small int counts passes because autoboxing reuses cached Integer
				// objects from -128 to 127; a count outside that range would fail as two different
				// objects even when the values are equal.
				Assert.assertTrue(chnl.getAddedObjs().contains(top));

				// Test fdsobj event channel.
				final Set<EventChannel> fdsObjChannels = evts.getAffectedChannels(FDSObject.class,
						ModelComposite.class);
				// only one channel changed
				Assert.assertSame(1, fdsObjChannels.size());

				// ModelComposite changed channel
				EventChannel fdsObjChnl = fdsObjChannels.iterator().next();
				// 4 children
				Assert.assertSame(4, fdsObjChnl.getAddedObjs().size());
				// ab1 and ab2 went into top while ab3 and ab4 went straight into the obstructions
				// root, yet all four are expected in one FDSObject-under-ModelComposite channel,
				// so adds under different composites of the same class share that channel.
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab1));
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab2));
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab3));
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab4));

				// Looking up by object class alone must also give exactly one channel, so no other
				// parent type may report FDSObject changes in this batch.
				Assert.assertSame(1, evts.getAffectedChannels(FDSObject.class).size());
				// No removed or changed objects
				Assert.assertFalse(fdsObjChnl.hasRemovedObjs());
				Assert.assertFalse(fdsObjChnl.hasChangedObjs());
			}
		};

		// Add the test listener
		d_pyMod.getEvents().addObserver(listener);

		// Make some changes
		d_pyMod.pauseUpdates();
		// All edits between pauseUpdates and resumeUpdates are expected as one merged Events
		// batch, which is why a single update call sees all four adds; top is added first so the
		// later top.add calls edit a composite already in the model.
		d_pyMod.getObstructions().add(top);
		// 4 changes below top level
		top.add(ab1);
		top.add(ab2);
		d_pyMod.getObstructions().addAll(Arrays.asList(abs2));
		d_pyMod.resumeUpdates();

		listener.ensureEvent();
	}

	public void test_AddEventsCancelledByRemove() {
		final ModelComposite top = new ModelComposite();

		final AABoxGeom geom = new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0);
		final Surface inertSurf = d_pyMod.getDefaultSurface();
		final Obstruction ab1 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab2 = new Obstruction("test", geom, inertSurf);

		final Obstruction ab3 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab4 = new Obstruction("test", geom, inertSurf);

		final Obstruction ab5 = new Obstruction("test", geom, inertSurf);

		// Create the test listener.
		final TestListener listener = new TestListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void update(Events evts) {
				super.update(evts);

				// Test top level event channel.
				final Set<EventChannel> channels = evts.getAffectedChannels(ModelComposite.class);

				// ModelComposite changed channel
				EventChannel chnl = channels.iterator().next();
				// 1 change (top)
				Assert.assertTrue(chnl.getAddedObjs().contains(top));

				// Test fdsobj event channel.
				final Set<EventChannel> fdsObjChannels = evts.getAffectedChannels(FDSObject.class,
						ModelComposite.class);

				// ModelComposite changed channel
				EventChannel fdsObjChnl = fdsObjChannels.iterator().next();
				// removed objects are no longer reported as added
				Assert.assertFalse(fdsObjChnl.getAddedObjs().contains(ab1));
				// Trace of the batch: top, ab1, ab2, ab3, ab4 and ab5 are added, then ab5 and ab1
				// leave top and ab4 leaves the root. Each add undone in the same batch drops out
				// entirely, leaving ab2 and ab3 as adds and no removals.
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab2));
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab3));
				Assert.assertFalse(fdsObjChnl.getAddedObjs().contains(ab4));
				Assert.assertFalse(fdsObjChnl.getAddedObjs().contains(ab5));
				// No removed or changed objects
				Assert.assertFalse(fdsObjChnl.hasRemovedObjs());
				Assert.assertFalse(fdsObjChnl.hasChangedObjs());
			}
		};

		// Add the test listener
		d_pyMod.getEvents().addObserver(listener);

		d_pyMod.pauseUpdates();
		d_pyMod.getObstructions().add(top);
		top.add(ab1);
		top.add(ab2);
		d_pyMod.getObstructions().addAll(Arrays.asList(new Obstruction[] { ab3, ab4 }));
		top.add(ab5);
		// Removing objects that were added earlier in this same batch cancels their adds instead
		// of producing remove events.
		top.removeAll(Arrays.asList(new Obstruction[] { ab5, ab1 }));
		d_pyMod.getObstructions().remove(ab4);
		d_pyMod.resumeUpdates();

		listener.ensureEvent();
	}

	public void test_RemoveEventsCancelledByAdd() {
		final ModelComposite top = new ModelComposite();

		final AABoxGeom geom = new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0);
		final Surface inertSurf = d_pyMod.getDefaultSurface();
		final Obstruction ab1 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab2 = new Obstruction("test", geom, inertSurf);

		final Obstruction ab3 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab4 = new Obstruction("test", geom, inertSurf);

		final Obstruction ab5 = new Obstruction("test", geom, inertSurf);

		// Create the test listener.
		final TestListener listener = new TestListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void update(Events evts) {
				super.update(evts);

				// Test fdsobj event channel.
				final Set<EventChannel> fdsObjChannels = evts.getAffectedChannels(FDSObject.class,
						ModelComposite.class);

				// ModelComposite changed channel
				EventChannel fdsObjChnl = fdsObjChannels.iterator().next();
				// ab1's remove and re-add leaves only a change
				Assert.assertSame(1, fdsObjChnl.getAddedObjs().size());
				// Trace of the checked batch: ab5 and ab1 are removed, then ab2 and ab1 are added.
				// ab2 was never in the model, so it stays an add, ab5 stays a removal, and ab1's
				// removal followed by its re-add collapses to one change, giving one entry in each
				// set.
				Assert.assertSame(1, fdsObjChnl.getRemovedObjs().size());
				Assert.assertSame(1, fdsObjChnl.getChangedObjs().size());

				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab2));
				Assert.assertTrue(fdsObjChnl.getRemovedObjs().contains(ab5));
				Assert.assertTrue(fdsObjChnl.getChangedObjs().contains(ab1));
			}
		};

		// This first batch only builds the model. The listener is attached after it, so these adds
		// are never checked.
		d_pyMod.pauseUpdates();
		d_pyMod.getObstructions().add(top);
		top.add(ab1);
		d_pyMod.getObstructions().addAll(Arrays.asList(new Obstruction[] { ab3, ab4 }));
		top.add(ab5);
		d_pyMod.resumeUpdates();

		d_pyMod.getEvents().addObserver(listener);

		d_pyMod.pauseUpdates();
		top.removeAll(Arrays.asList(new Obstruction[] { ab5, ab1 }));
		// Order matters: ab1 is removed before it is re-added, and ab2 has no earlier add, so it
		// reports as a fresh addition.
		top.addAll(Arrays.asList(new Obstruction[] { ab2, ab1 }));
		d_pyMod.resumeUpdates();

		listener.ensureEvent();
	}

	public void test_ChangeEventsEatenByPreviousAdd() {
		final ModelComposite top = new ModelComposite();

		final AABoxGeom geom = new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0);
		final Surface inertSurf = d_pyMod.getDefaultSurface();
		final Obstruction ab1 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab2 = new Obstruction("test", geom, inertSurf);

		// Create the test listener.
		final TestListener listener = new TestListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void update(Events evts) {
				super.update(evts);

				// Test fdsobj event channel.
				final Set<EventChannel> fdsObjChannels = evts.getAffectedChannels(FDSObject.class,
						ModelComposite.class);

				// ModelComposite changed channel
				EventChannel fdsObjChnl = fdsObjChannels.iterator().next();
				// 2 added children
				Assert.assertSame(2, fdsObjChnl.getAddedObjs().size());
				// No changed or removed objects
				Assert.assertFalse(fdsObjChnl.hasChangedObjs());
				Assert.assertFalse(fdsObjChnl.hasRemovedObjs());

				// ab1's color change came after its add within the same batch, so it is folded
				// into the add and no changed set appears.
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab1));
				Assert.assertTrue(fdsObjChnl.getAddedObjs().contains(ab2));
			}
		};

		// Add the test listener
		d_pyMod.getEvents().addObserver(listener);

		d_pyMod.pauseUpdates();
		d_pyMod.getObstructions().add(top);
		top.add(ab1);
		top.add(ab2);
		// A change to an object whose add is still pending in this batch.
		ab1.setColors(Color.RED);
		d_pyMod.resumeUpdates();

		listener.ensureEvent();
	}

	public void test_ChangeEventsEatenByNextDelete() {
		final ModelComposite top = new ModelComposite();

		final AABoxGeom geom = new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0);
		final Surface inertSurf = d_pyMod.getDefaultSurface();
		final Obstruction ab1 = new Obstruction("test", geom, inertSurf);
		final Obstruction ab2 = new Obstruction("test", geom, inertSurf);

		// Create the test listener.
		final TestListener listener = new TestListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void update(Events evts) {
				super.update(evts);

				// Test fdsobj event channel.
				final Set<EventChannel> fdsObjChannels = evts.getAffectedChannels(FDSObject.class,
						ModelComposite.class);

				// ModelComposite changed channel
				EventChannel fdsObjChnl = fdsObjChannels.iterator().next();

				// ab1's remove event eats its change event
				Assert.assertSame(1, fdsObjChnl.getChangedObjs().size());
				// ab1 was changed and then removed, so only its removal survives; ab2's setOptions
				// change stands because ab2 stays in the model.
				Assert.assertSame(1, fdsObjChnl.getRemovedObjs().size());
				Assert.assertFalse(fdsObjChnl.hasAddedObjs());

				Assert.assertTrue(fdsObjChnl.getChangedObjs().contains(ab2));
				Assert.assertTrue(fdsObjChnl.getRemovedObjs().contains(ab1));
			}
		};

		// Setup batch run before the listener is attached, so ab2 and ab1 already belong to top
		// when the checked batch begins.
		d_pyMod.pauseUpdates();
		d_pyMod.getObstructions().add(top);
		top.add(ab2);
		top.add(ab1);
		d_pyMod.resumeUpdates();

		d_pyMod.getEvents().addObserver(listener);

		d_pyMod.pauseUpdates();
		ab1.setColors(Color.RED);
		top.remove(ab1);
		ab2.setOptions(1, true);
		d_pyMod.resumeUpdates();

		listener.ensureEvent();
	}

} // TestEvents
