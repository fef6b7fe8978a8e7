package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.Intl;
import eltabex.domain.GridList;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.evac.Door;
import eltabex.domain.evac.DoorList;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Parser for DOOR records
 */
public class DoorParser extends AFDS6Parser {

	/**
	 * Constructs a new instance of the parser
	 * @param info The object used to passing information between the
	 * parsing context and the parser
	 */
	public DoorParser( FDS6ParsingInfo info ) {
		super( info );
	}

	@Override
	public void getRecordTypes( Set<String> set ){
		set.add( "DOOR" );
	}

	@Override
	public void getUnsupportedFields( String recordType, Set<String> set ){
		return;
	}

	@Override
	protected boolean process( FDSParseRecord record )
		throws FDSRecordFormatException
	{
		// Don't read the door unless an ID is given
		// Its no fun to trying to parse a door with no id.
		if( record.contains( "ID" ) == false ){
			addWarning( record,
				Intl.intl( "Unable to process DOOR record: ID missing"),
				Intl.intl( "DOOR Record Ignored") );
			return false;
		}

		DoorList doorList = getContainer().getDoorList();

		// We need to make sure that the door ID is unique before reading
		// the door in
		String doorId = record.getString( "ID" );
		// Unlike ENTR, EVAC, EVHO and EVSS, a duplicate door ID is not renamed. The later record
		// is dropped, and the first door with that ID is kept.
		if( doorList.get( doorId ) != null ){
			addWarning( record,
				Intl.intl( "Unable to process DOOR record: Duplicate ID"),
				Intl.intl( "DOOR Record Ignored") );
			return false;
		}

		// Generate the door from parsed information
		Door door = new Door( doorId );
		door.setProp( "FYI", record.get( "FYI" ));

		// Case where XB is defined
		if( record.contains( "XB" ) == true ){
			FDSArray array = record.getArray( "XB", false );
			// The buffer is sized to the total element count, so toFlatArray can place every XB
			// value in one flat array.
			UnitDouble[] buf = new UnitDouble[ array.getTotalLength() ];
			door.setProp( "XB", array.toFlatArray( buf ) );
		}

		// Case where XYZ is defined
		if( record.contains( "XYZ" ) == true ){
			FDSArray array = record.getArray( "XYZ", false );
			UnitDouble[] buf = new UnitDouble[ array.getTotalLength() ];
			door.setProp( "XYZ", array.toFlatArray( buf ) );
		}

		GridList gridManager = getContainer().getGridManager();

		if( record.contains( "MESH_ID" ) ){
			// The mesh is looked up while this record is read, so only meshes already in the grid
			// list can match.
			door.setProp( "MESH_ID", gridManager.get( record.getString( "MESH_ID" )));
		}
		door.setProp( "IOR", record.get( "IOR", true ) );

		// The target node may be a door, exit, corr or entr
		if( record.contains( "TO_NODE" ) ){
			String toNodeId = record.getString( "TO_NODE" );
			NamedPyroObject toNode = null;

			// The search order is doors, exits, corridors, then entries, and the first list
			// holding the ID wins. This door is not in the door list yet, so it cannot target
			// itself, and a target defined later in the input is not found.
			if( toNode == null ) toNode = getContainer().getDoorList().get( toNodeId );
			if( toNode == null ) toNode = getContainer().getExitList().get( toNodeId );
			if( toNode == null ) toNode = getContainer().getCorrList().get( toNodeId );
			if( toNode == null ) toNode = getContainer().getEntrList().get( toNodeId );

			if( toNode != null ){
				door.setProp( "TO_NODE", toNode );
			} else {
				// An unknown target drops only TO_NODE; the door itself is still added.
				addWarning( record,
					String.format( Intl.intl( "Invalid DOOR record: Unknown TO_NODE \"%s\"" ), toNodeId ),
					Intl.intl( "TO_NODE record dropped." ) );

			}

		}
		door.setProp( "EXIT_SIGN", record.get( "EXIT_SIGN", true ) );
		door.setProp( "KEEP_XY", record.get( "KEEP_XY", true ) );

		if( record.contains( "VENT_FFIELD" ) ){
			door.setProp( "VENT_FFIELD", gridManager.get( record.getString( "VENT_FFIELD") ));
		}

		if( record.contains( "FLOW_FIELD_ID" ) ){
			door.setProp( "FLOW_FIELD_ID", gridManager.get( record.getString( "FLOW_FIELD_ID") ));
		}

		door.setProp( "RGB", parseColor( record, "RGB", "COLOR", null,false));
		door.setProp( "TIME_OPEN", record.get( "TIME_OPEN" ));
		door.setProp( "TIME_CLOSE", record.get( "TIME_CLOSE" ));

		// The door is added only after every property is set, and only the ID checks above can
		// reject the record.
		doorList.add( door );

		flagObjectAdded( door );
		flagEvac();
		return true;
	}


}
