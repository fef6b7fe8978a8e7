package eltabex.legacy_2006_2.domain;

/** An object the 2006 version wrote to the FDS input file as records. */
public interface IFDSRenderable {
}
