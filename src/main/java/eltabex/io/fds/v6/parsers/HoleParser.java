/*
 * Turns each HOLE record into a Hole whose box comes from the required XB. It sets the hole's
 * colour or visibility and its evacuation settings, and marks a DEVC_ID or CTRL_ID for later
 * linking through the shared PinConnParser. ID and MULT_ID are reported as unsupported.
 */
package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.geom.Hole;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.geometry.objs.AABoxGeom;

/**
 * Parser for HOLE records.
 */
public class HoleParser extends AFDSObjParser {
	/**
	 * Shared connection parser that later links the hole to its DEVC or CTRL input.
	 */
	private final PinConnParser d_pinConns;
	
	public HoleParser(FDS6ParsingInfo parsingInfo, PinConnParser pinConns) {
		super(parsingInfo);
		d_pinConns = pinConns;
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("HOLE");
	}
	
	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		outFields.add("ID");
		outFields.add("MULT_ID");
	}

	@Override
	public boolean process(FDSParseRecord rec)
			throws FDSRecordFormatException {
		// Get a name for the hole
		String name = generateName(rec, null, Intl.intl("Hole"));
		
		AABoxGeom geom = parseXBGeom(rec, "HOLE", "XB", true);
		Hole hole = new Hole(name, geom);
		
		Color c = parseColor(rec, "RGB", "COLOR", "TRANSPARENCY", false);
		// Identity comparison: only the INVISIBLE_COLOR constant hides the hole, and it also
		// clears the hole's colours.
		if( c == INVISIBLE_COLOR ) {
			hole.setVisible(false);
			hole.setColors((Color) null);
		} else {
			hole.setColors(c);
		}
		
		hole.setEvac(parseEvac(rec, "EVACUATION", "MESH_ID"));
		markSingleInputForRetrieval(rec, hole, d_pinConns, "DEVC_ID", "CTRL_ID");
		
		addObject(hole);
		
		return true;
	}
}
