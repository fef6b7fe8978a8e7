package eltabex.domain.dependencies;

/**
 * A direct dependency: the object that depends on another, and how strongly.
 */
public class Dependency {
	public final DLink link;
	public final IDirectDependent source;

	public Dependency(DLink link, IDirectDependent source) {
		this.link = link;
		this.source = source;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Dependency && ((Dependency) o).source == source && ((Dependency) o).link == link;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(source) * 31 + link.hashCode();
	}
}
