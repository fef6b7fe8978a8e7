package eltabex.legacy_2006_2.domain;

/** The isosurface (ISOF) output records of a 2006 model, by quantity. */
public class IsofList extends ElementList<IsofRecord> {
	/**
	 * Kept fixed so saved 2006 models still deserialize; changing it breaks reading them.
	 */
	static final long serialVersionUID = 1L;
}
