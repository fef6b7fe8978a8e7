package eltabex.legacy_2012_1.domain.dependencies;

/** A reference to an object: the dependent holding it, and how strong it is. */
public class Dependency {
	public final DLink link;
	public final IDirectDependent source;

	public Dependency(DLink link, IDirectDependent source) {
		this.link = link;
		this.source = source;
	}
}
