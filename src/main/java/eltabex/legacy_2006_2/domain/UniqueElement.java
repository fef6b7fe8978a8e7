package eltabex.legacy_2006_2.domain;

/** An object that its list tells apart from the others by an ID (e.g. a material's name). */
public interface UniqueElement extends IPyroObject {
	String getUniqueID();
}
