package eltabex.legacy_2012_1.domain;

/** A model object with a name. */
public interface INamed extends IPyroObject {
	String getName();

	void setName(String name);
}
