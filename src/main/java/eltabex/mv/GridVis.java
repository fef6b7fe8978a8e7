package eltabex.mv;

/**
 * The parts of a mesh's display, as types for the {@link eltabex.mv.displays.DisplayFilter}: filtering all of a
 * type hides that part of every mesh.
 */
public final class GridVis {
	private GridVis() {
	}

	/** The faces on the outside of the meshes, drawn with the default surface. */
	public static final class Boundary {
		private Boundary() {
		}
	}

	/** The outline of each mesh. */
	public static final class Outline {
		private Outline() {
		}
	}

	/** The cell division lines, which the drawing tools snap to. */
	public static final class Divisions {
		private Divisions() {
		}
	}
}
