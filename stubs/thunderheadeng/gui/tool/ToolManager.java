// Stand-in for the vendor library class thunderheadeng.gui.tool.ToolManager (not available): written from its callers.
package thunderheadeng.gui.tool;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Knows the tools of a surface, each with its properties, and which one is current. */
public class ToolManager {
	/** Told before the current tool changes. */
	public interface ToolChangeListener {
		void toolWillChanged(Tool oldTool, Tool newTool);
	}

	/** The properties of a tool: meta is what its users agreed to keep there. */
	public static class Props {
		public final Object meta;

		public Props(Object meta) {
			this.meta = meta;
		}
	}

	private static final Props NO_PROPS = new Props(null);
	private final Map<Tool, Props> d_props = new IdentityHashMap<>();
	private final List<ToolChangeListener> d_listeners = new ArrayList<>();
	private Tool d_current;

	public void addTool(Tool tool, Object meta) {
		d_props.put(tool, new Props(meta));
	}

	/** @return the tool's properties (with a null meta for a tool that was not added) */
	public Props getProps(Tool tool) {
		Props p = d_props.get(tool);
		return p == null ? NO_PROPS : p;
	}

	public Tool getCurrentTool() {
		return d_current;
	}

	/** Tells the listeners, deactivates the current tool and activates the new one. */
	public void setCurrentTool(Tool tool) {
		if (tool == d_current)
			return;
		for (ToolChangeListener l : new ArrayList<>(d_listeners))
			l.toolWillChanged(d_current, tool);
		Tool old = d_current;
		d_current = tool;
		if (old != null)
			old.deactivate();
		if (tool != null)
			tool.activate();
	}

	public void addToolChangeListener(ToolChangeListener l) {
		d_listeners.add(l);
	}
}
