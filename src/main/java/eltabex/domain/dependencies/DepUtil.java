package eltabex.domain.dependencies;

import java.util.Collection;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.ATask;
import thunderheadeng.util.Task;

public class DepUtil {
	/**
	 * Returns a task that can be run to replace the {@code old} object with a new
	 * object pertaining to the specified parent object. If {@code parent} is not
	 * itself a pyro object, the task also fires change events for the pyro
	 * objects that {@code parent} belongs to, looked up in the provided
	 * {@code db}.
	 * 
	 * @return replace task
	 */
	public static Task getReplacementTask( DepSnapshot db, IDirectDependent parent, IPyroObject old, IPyroObject replace ) {
		Task t = parent.taskReplaceDep( old, replace );
		if( parent instanceof IPyroObject ) return t;
		Set<IPyroObject> ancestors = db.getAncestors( IPyroObject.class, parent );
		return new ReplacementTask( t, ancestors );
	}

	private static class ReplacementTask extends ATask {
		private final Task d_baseTask;

		private final IPyroObject d_domainParents[];

		public ReplacementTask( Task baseTask, Collection<? extends IPyroObject> pyroParents ) {
			super( baseTask.canUndo() );
			d_baseTask = baseTask;
			d_domainParents = pyroParents.toArray( new IPyroObject[pyroParents.size()] );
		}

		public void run() {
			pauseEvts();
			d_baseTask.run();
			fireEvts();
			resumeEvts();
		}

		public void undo() {
			pauseEvts();
			d_baseTask.undo();
			fireEvts();
			resumeEvts();
		}

		private void pauseEvts() {
			PyroMod dom = domain();
			if( dom != null ) dom.pauseUpdates();
		}

		private void resumeEvts() {
			PyroMod dom = domain();
			if( dom != null ) dom.resumeUpdates();
		}

		private PyroMod domain() {
			return d_domainParents.length > 0 ? ( PyroMod ) d_domainParents[0].getDomain() : null;
		}

		private void fireEvts() {
			for( IPyroObject mo : d_domainParents )
				mo.changedEvt();
		}
	}
}
