package eltabex;

import java.util.ArrayList;
import java.util.List;

import eltabex.domain.Composite;
import eltabex.domain.INamed;
import eltabex.domain.NameGenerator;
import eltabex.domain.Serialized;
import eltabex.domain.zones.ZoneMgr;
import eltabex.treeview.TVEntryPoint;
import eltabex.treeview.TVEntryPoints;

import thunderheadeng.gui.Mediator;
import thunderheadeng.util.Events;
import thunderheadeng.util.TaskManager;

/**
 * The fire model: its lists of objects (held in {@link Serialized}), the events its objects report, the selection,
 * and the task manager through which every edit runs so that it can be undone.
 */
public class PyroMod implements Mediator {
	/** Change type: an object was shown or hidden. */
	public static final Object EVT_VISIBILITY_CHANGED = "EVT_VISIBILITY_CHANGED";
	/** Change type: an object was enabled or disabled for output. */
	public static final Object EVT_ENABLED_CHANGED = "EVT_ENABLED_CHANGED";
	/** Change type: members of a group were added, removed or reordered. */
	public static final Object EVT_CHILDREN_CHANGED = "EVT_CHILDREN_CHANGED";
	/** Change type: an object moved to another group. */
	public static final Object EVT_PARENT_CHANGED = "EVT_PARENT_CHANGED";
	/** Change type: the selection of an object (and of the model) changed. */
	public static final Object EVT_SEL = "EVT_SEL";
	/** Change type of the model: the additional records changed. */
	public static final Object EVT_UNPROC_RECS_CHANGED = "EVT_UNPROC_RECS_CHANGED";
	/** Change type of the model: another model was opened in it. */
	public static final Object EVT_MODEL_CHANGED = "EVT_MODEL_CHANGED";

	private final Events d_events = new Events();
	private final TaskManager d_taskMgr = new TaskManager(this);
	private final SelectionModel d_sel = new SelectionModel(this);
	private Serialized d_ser = new Serialized();
	private boolean d_debugPrinting;

	/**
	 * Creates a model holding only what every model holds (predefined items).
	 */
	public PyroMod() {
		this(false);
	}

	/**
	 * @param withDefaults
	 *            true to add the defaults a new model in the program starts with.
	 */
	public PyroMod(boolean withDefaults) {
		for (Composite<?> list : getMembers())
			list.setDomain(this);
		d_ser.zones.addDefaults();
		d_events.addObserver(events -> {
			if (d_debugPrinting)
				System.out.println("Model events: " + events.getAffectedChannels(Object.class).size() + " classes changed");
		});
	}

	@Override
	public Events getEvents() {
		return d_events;
	}

	@Override
	public void pauseUpdates() {
		d_events.pause();
	}

	/**
	 * @param updateGUI
	 *            ignored: the views always follow the events fired on resume.
	 */
	@Override
	public void pauseUpdates(boolean updateGUI) {
		d_events.pause();
	}

	@Override
	public boolean resumeUpdates() {
		return d_events.resume();
	}

	public TaskManager getTaskManager() {
		return d_taskMgr;
	}

	public SelectionModel getSelectionModel() {
		return d_sel;
	}

	/** Prints a line for each batch of events fired, for debugging. */
	public void setDebugPrintingEnabled(boolean enabled) {
		d_debugPrinting = enabled;
	}

	/** @return the object holding the model's saved state. */
	public Serialized getLockObj() {
		return d_ser;
	}

	/** @return the model's lists, in the order the model tree shows them. */
	public List<Composite<?>> getMembers() {
		List<Composite<?>> lists = new ArrayList<>();
		for (TVEntryPoint ep : TVEntryPoints.getAll())
			lists.add(ep.getCategoryRoot(this, null));
		return lists;
	}

	/**
	 * @return a generator that knows every name in the model.
	 */
	public NameGenerator getNames() {
		return getNames(INamed.class, Intl.intl("Object"));
	}

	/**
	 * @return a generator that knows the names of the model's objects of the given class.
	 */
	public NameGenerator getNames(Class<?> cls) {
		return getNames(cls, Intl.intl(cls.getSimpleName()));
	}

	private NameGenerator getNames(Class<?> cls, String base) {
		NameGenerator names = new NameGenerator(base);
		for (Composite<?> list : getMembers())
			for (Object o : list.flatten(cls))
				if (o instanceof INamed)
					names.registerName(((INamed) o).getName());
		return names;
	}

	public ZoneMgr getZones() {
		return d_ser.zones;
	}

	public String getUnprocessedRecords() {
		return d_ser.unprocessedRecords;
	}

	public void setUnprocessedRecords(String records) {
		d_ser.unprocessedRecords = records == null ? "" : records;
	}
}
