package eltabex.domain;

import java.io.Serializable;

import eltabex.domain.zones.ZoneMgr;

/**
 * The saved state of a model: its lists as public fields (compared field by field by the round-trip test), and
 * the FDS text kept with the model.
 */
public class Serialized implements Serializable {
	static final long serialVersionUID = 1L;

	public ZoneMgr zones = new ZoneMgr();

	/** FDS records kept verbatim and written on export. */
	public String unprocessedRecords = "";
}
