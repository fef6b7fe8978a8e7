package eltabex.legacy_2012_1.legacy.v42.domain.managers;

import java.io.Serializable;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;

/** A list of files before format version 42, kept by a manager object instead of a group. */
public interface IPyroManager<V extends IPyroObject> extends Serializable {
	/** @return the list as a group. */
	Composite<V> convert();
}
