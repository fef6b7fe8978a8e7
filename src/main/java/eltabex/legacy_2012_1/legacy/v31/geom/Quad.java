package eltabex.legacy_2012_1.legacy.v31.geom;

/** A four-point polygon of files before format version 31. */
public class Quad extends Polygon {
	private static final long serialVersionUID = 1;
}
