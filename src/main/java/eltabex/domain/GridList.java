package eltabex.domain;

import eltabex.Intl;

/**
 * The model's meshes, or a group of them (e.g. the meshes one FDS MESH record with MULT_ID makes).
 */
public class GridList extends Composite<Grid> {
	static final long serialVersionUID = 1L;

	public GridList() {
		this(Intl.intl("Meshes"));
	}

	public GridList(String name) {
		super(name, Grid.class);
	}
}
