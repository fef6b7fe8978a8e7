package eltabex.domain.geom;

/**
 * An object that cuts its volume out of the obstructions it overlaps (FDS HOLE).
 */
public interface IHole extends FDSObject {
	@Override
	Object clone() throws CloneNotSupportedException;
}
