package eltabex.legacy_2012_1.domain.dependencies;

/** How strongly an object depends on another: a required one cannot be removed without a replacement. */
public enum DLink {
	WEAK, STRONG, REQUIRED
}
