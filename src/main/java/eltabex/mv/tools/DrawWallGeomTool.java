/*
 * Draws a wall from clicked points. Each added point rebuilds a WallGeom preview from the whole
 * click history, replacing the one reported in slot 0. The wall is reported as finished on Enter,
 * on the Finish menu item, after a two-point drag, or when the path returns to its first point.
 * The wall's alignment to its spine cycles left, right, center through the tool toggle, or can be
 * picked from the context menu, and each change rebuilds the preview.
 */
package eltabex.mv.tools;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.geom.Geometry;
import eltabex.gui.MenuBuilder;

import thunderheadeng.geometry.objs.ICurve;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.PolyLine;
import thunderheadeng.geometry.objs.WallGeom;
import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.guiAction;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.tools.MouseHistory;

public class DrawWallGeomTool extends ADrawTool
	implements MouseHistory.IListener
{
	/**
	 * Current preview wall. It stays null until at least two points exist and is set back to null
	 * before each rebuild.
	 */
	private WallGeom				d_wall;
	private WallGeom.Alignment		d_alignment = WallGeom.Alignment.LEFT;
	
	public DrawWallGeomTool(IToolController nb, DrawProps props)
	{
		super(nb, props);
		
		// Toggling the tool steps the alignment to the next of the three values.
		addToggleListener(new IToggleListener()
		{
			public void toolToggled(IPyroTool tool)
			{
				incrementAlignment();
			}
		});
	}

	public Class getGeomType()
	{
		return WallGeom.class;
	}

	public void pointAdded(MouseHistory src, MouseHistory.Point pt)
	{
		update();
		
		// A committed drag with exactly two history points finishes at once, so one
		// press-drag-release draws a single straight wall. Any other committed point finishes only
		// when it closes the path.
		if (pt.committed && pt.dragged && src.getHistory().size() == 2 && d_wall != null)
			finish();
		else if (pt.committed)
			finishIfClosed();
	}

	protected void addContextMenuActions(MenuBuilder menuBuilder)
	{
		// Finishing needs two committed points, the fewest that make a wall spine. Closing needs
		// three, so the loop has more than one segment.
		if (getClickHistory().committedSize() >= 2)
			menuBuilder.add(new FinishAction());

		if (getClickHistory().committedSize() >= 3)
			menuBuilder.add(new CloseAction());

		menuBuilder.addSeparator();
		menuBuilder.addMutuallyExclusive(
				new AlignmentAction(Intl.intl("Align wall to left"), WallGeom.Alignment.LEFT),
				new AlignmentAction(Intl.intl("Align wall to right"), WallGeom.Alignment.RIGHT),
				new AlignmentAction(Intl.intl("Align wall to center"), WallGeom.Alignment.CENTER));
		

		super.addContextMenuActions(menuBuilder);
	}

	private void finishIfClosed()
	{
		Deque<MouseHistory.Point> pts = getClickHistory().getHistory();
		if (pts.size() >= 3)
		{
			// A path counts as closed when it has at least three points and its first and last
			// points are equal, for example clicks A, B, C, A.
			if (pts.peekFirst().equals(pts.peekLast()))
				finish();
		}
	}

	public void finish()
	{
		// Points are finalized and the wall rebuilt before reporting, so the finish reflects the
		// final point set. The finish flag is false when too few points produced no wall.
		getClickHistory().finalizePoints();
		update();
		
		fireFinish(d_wall != null);
		
		super.finish();
	}

	public void reset()
	{
		// Withdraws whatever preview was reported in slot 0 before the local state is cleared.
		fireRemove(0);
		
		d_wall	= null;
		
		super.reset();
	}

	protected boolean getSnapToWorkingPlane()
	{
		return false;
	}

	public void keyPressed(KeyEvent e)
	{
		// Repainting is paused around key handling, so the rebuilds that finish triggers are drawn
		// once when repainting resumes.
		pauseRepaint();
		super.keyPressed(e);

		switch (e.getKeyCode())
		{
			case KeyEvent.VK_ENTER:
				finish();
				break;
		}

		resumeRepaint(true);
	}

	protected void incrementAlignment()
	{
		WallGeom.Alignment newAlign;
		// Cycles LEFT to RIGHT to CENTER and back to LEFT; any other value also falls back to
		// LEFT.
		switch (d_alignment)
		{
			case LEFT:
				newAlign = WallGeom.Alignment.RIGHT;
				break;

			case RIGHT:
				newAlign = WallGeom.Alignment.CENTER;
				break;

			case CENTER:
			default:
				newAlign = WallGeom.Alignment.LEFT;
				break;
		}

		setAlignment(newAlign);
	}

	protected void setAlignment(WallGeom.Alignment align)
	{
		d_alignment = align;
		update();
	}

	private void update()
	{
		// Every rebuild first withdraws the previous preview, so at most one wall is reported at a
		// time, always in slot 0.
		if (d_wall != null)
		{
			fireRemove(0);
			d_wall = null;
		}

		if (getClickHistory().size() >= 2)
		{
			d_wall = newWall(getClickHistory().getAllPoints());
			// Null is passed as the props, so no tool-supplied display properties go with the
			// wall.
			fireUpdate(0, d_wall, null);
		}

		updateStatusMessage();
		repaintSurface();
	}
	
	private WallGeom newWall(Collection<Point3d> points)
	{
		DrawProps		props = getProps();
		ICurve			spine;
		Iterator<Point3d>	it	= points.iterator();
		
		// Two points give a single line segment. Three or more give a polyline through all of them
		// in click order.
		if (points.size() == 2)
			spine = new LineSeg(it.next(), it.next());
		else
			spine = new PolyLine(points.toArray(new Point3d[points.size()]));
		
		// Thickness is taken as a magnitude, so a negative entry still gives a positive width,
		// while height keeps its sign. Both are read in Geometry.LU units.
		double thickness = Math.abs(props.get(DrawProps.THICKNESS).getValue(Geometry.LU));
		double height	 = props.get(DrawProps.HEIGHT).getValue(Geometry.LU);
		
		return new WallGeom(spine, d_alignment, thickness, height);
	}

	protected class FinishAction extends guiAction
	{
		public FinishAction()
		{
			super(Intl.intl("&Finish"));
		}

		public void actionPerformed(ActionEvent e)
		{
			finish();
		}
	}

	protected class CloseAction extends guiAction
	{
		public CloseAction()
		{
			super(Intl.intl("&Close"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Adds the first point's snapped position again as a new point, returning the path to
			// its start.
			getClickHistory().addPoint(((MouseHistory.Point)getClickHistory().getHistory().getFirst()).snap, true);
		}
	}

	protected class AlignmentAction extends BooleanAction
	{
		/**
		 * Shadows the tool's field of the same name, which is why the constructor qualifies the
		 * outer one.
		 */
		private final WallGeom.Alignment d_alignment;

		public AlignmentAction(String name, WallGeom.Alignment align)
		{
			// The item starts selected only for the alignment currently in use.
			super(name, align == DrawWallGeomTool.this.d_alignment);
			d_alignment = align;
		}

		protected void stateChanged()
		{
			// Only selection has an effect; being deselected by the mutually exclusive group
			// changes nothing.
			if (isSelected())
				setAlignment(d_alignment);
		}
	}
}
