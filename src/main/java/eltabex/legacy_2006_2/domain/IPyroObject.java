package eltabex.legacy_2006_2.domain;

/** An object of a 2006 model. */
public interface IPyroObject {
	/** @return the kind of object, for the user. */
	String getTypeDescription();
}
