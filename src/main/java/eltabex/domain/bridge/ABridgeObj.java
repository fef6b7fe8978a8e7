package eltabex.domain.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.domain.APyroObject;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.tasks.Tasks;

import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/**
 * An object that joins other model objects (a leak between two pressure zones, a loss between two ducts at a node).
 * It exists only for the objects it joins: when one of them is deleted or replaced, the bridge is deleted.
 */
public abstract class ABridgeObj extends APyroObject implements IDirectDependent {
	static final long serialVersionUID = 1L;

	/** Adds the objects the bridge joins to list. */
	public abstract void getBridgedObjects(Collection<IPyroObject> list);

	private List<IPyroObject> getBridged() {
		List<IPyroObject> objs = new ArrayList<>();
		getBridgedObjects(objs);
		return objs;
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		list.add(DLink.WEAK, getBridged());
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		for (IPyroObject o : getBridged())
			if (o == old)
				return Tasks.delete(this);
		return EmptyTask.INSTANCE;
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return EmptyTask.INSTANCE;
	}
}
