package eltabex.mv.tools;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.navtools.IToolController;

/**
 * Base of the tools that draw geometry. The tool shows its geometry so far through its listeners (numbered
 * previews, see {@link Listener}) and tells them when it is finished; a reset removes the previews.
 */
public abstract class ADrawTool extends APyroTool {
	/** Shows the previews of a drawing tool and makes the objects when it finishes. */
	public interface Listener {
		/**
		 * @param props the display properties of the preview, or null: the preview is then the object the tool
		 *            makes (see {@link ToolMeta#objCreateType})
		 */
		void updateGeom(int idx, IGeom geom, IPropsSrc props);

		void remove(int idx);

		/** @param added whether the tool made something to keep */
		void finish(boolean added);
	}

	private final List<Listener> d_listeners = new ArrayList<>();
	private final Set<Integer> d_previews = new TreeSet<>();
	private int d_repaintPause;
	private boolean d_repaintWanted;

	public ADrawTool(IToolController ctl, DrawProps props) {
		super(ctl, props, new ToolFunc<ADrawTool>());
	}

	/** @return the kind of geometry the tool draws */
	public abstract Class<? extends IGeom> getGeomType();

	public void addListener(Listener l) {
		d_listeners.add(l);
	}

	public void removeListener(Listener l) {
		d_listeners.remove(l);
	}

	protected void fireUpdate(int idx, IGeom geom, IPropsSrc props) {
		d_previews.add(idx);
		for (Listener l : new ArrayList<>(d_listeners))
			l.updateGeom(idx, geom, props);
	}

	protected void fireRemove(int idx) {
		d_previews.remove(idx);
		for (Listener l : new ArrayList<>(d_listeners))
			l.remove(idx);
	}

	protected void fireFinish(boolean added) {
		for (Listener l : new ArrayList<>(d_listeners))
			l.finish(added);
	}

	@Override
	public void reset() {
		for (Integer idx : new ArrayList<>(d_previews))
			fireRemove(idx);
		super.reset();
	}

	/** @return the component the tool's windows attach to */
	protected Component getAttachedComponent() {
		return getView();
	}

	/** Holds repaints back until {@link #resumeRepaint}. */
	protected void pauseRepaint() {
		d_repaintPause++;
	}

	/** @param repaint whether to repaint now even if no repaint was asked for meanwhile */
	protected void resumeRepaint(boolean repaint) {
		if (d_repaintPause > 0 && --d_repaintPause == 0 && (repaint || d_repaintWanted)) {
			d_repaintWanted = false;
			super.repaintSurface();
		}
	}

	@Override
	public void repaintSurface() {
		if (d_repaintPause > 0)
			d_repaintWanted = true;
		else
			super.repaintSurface();
	}
}
