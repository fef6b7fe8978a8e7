package eltabex.domain.dependencies;

/**
 * The strength of a dependency: a STRONG dependent cannot do without the object it depends on (it must be given a
 * replacement when that object is deleted); a WEAK dependent can drop the reference.
 */
public enum DLink {
	WEAK, STRONG
}
