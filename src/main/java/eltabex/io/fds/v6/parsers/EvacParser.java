package eltabex.io.fds.v6.parsers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.GridList;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.evac.DoorList;
import eltabex.domain.evac.Evac;
import eltabex.domain.evac.EvacList;
import eltabex.domain.evac.ExitList;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Parser for EVAC records
 */
public class EvacParser extends AFDS6Parser{

	/**
	 * Constructs a new instance of the parser
	 * @param info The object used to passing information between the
	 * parsing context and the parser
	 */
	public EvacParser( FDS6ParsingInfo info ){
		super( info );
	}

	@Override
	public void getRecordTypes( Set<String> set ){
		set.add( "EVAC" );
	}

	@Override
	public void getUnsupportedFields( String recordType, Set<String> set ){
		return;
	}

	@Override
	protected boolean process( FDSParseRecord record )
		throws FDSRecordFormatException
	{
		// Don't read the evac unless an ID is given
		// Its no fun to trying to parse an evac with no id.
		if( record.contains( "ID" ) == false ){
			addWarning( record,
				Intl.intl( "Unable to process EVAC record: ID missing"),
				Intl.intl( "EVAC Record Ignored") );
			return false;
		}

		EvacList evacList = getContainer().getEvacList();

		String origId    = record.getString( "ID" );
		String finalId   = origId;

		// We most handle the case of a conflicting ID. We do this by testing
		// for conflicts in the evac list. We then take the first ID nhat works
		if( evacList.get( origId ) != null ){

			// Suffixes are tried from 1 upward, so a second "A" becomes "A[1]" and a third becomes
			// "A[2]".
			int counter = 1;
			do {
				finalId = String.format( "%s[%d]", origId, counter );
				if( evacList.get( finalId ) == null ){
					break;
				}
				counter++;
			} while( true );

			addWarning( record,
				Intl.intl( "Invalid EVAC record: Duplicate ID" ),
				String.format( Intl.intl( "ID changed from \"%s\"to \"%s\"" ),
					origId, finalId ) );
		}

		GridList gridManager = getContainer().getGridManager();
		PersList persList     = getContainer().getPersList();

		// The associated PERS is needed by the Evac constructor
		Pers pers = null;
		if( record.contains( "PERS_ID" ) ){
			pers = persList.get( record.getString( "PERS_ID" ) );
		}

		// Generate the evac from parsed information
		Evac evac = new Evac( finalId, pers );

		evac.setProp( "FYI", record.get( "FYI" ));

		// Case where XB is defined
		if( record.contains( "XB" ) == true ){
			FDSArray array = record.getArray( "XB", false );
			UnitDouble[] buf = new UnitDouble[ array.getTotalLength() ];
			evac.setProp( "XB", array.toFlatArray( buf ) );
		}

		if( record.contains( "MESH_ID" ) ){
			evac.setProp( "MESH_ID", gridManager.get( record.getString( "MESH_ID" )));
		}

		evac.setProp( "NUMBER_INITIAL_PERSONS", record.get( "NUMBER_INITIAL_PERSONS") );

		if( record.contains( "PERS_ID") ){
			// The same PERS lookup is stored again as a property, besides being passed to the
			// constructor.
			evac.setProp( "PERS_ID", persList.get( record.getString( "PERS_ID" ) ));
		}
		evac.setProp( "ANGLE", record.get( "ANGLE" ));

		evac.setProp( "AVATAR_RGB", parseColor(record, "AVATAR_RGB", "AVATAR_COLOR", null,false));

		if( record.contains( "FLOW_FIELD_ID" ) ){
			evac.setProp( "FLOW_FIELD_ID", gridManager.get( record.getString( "FLOW_FIELD_ID" )));
		}

		// The first step is to grab a list of the known doors names
		// and probabilities
		List<String> knownDoorNames = (List<String>)record.getList( "KNOWN_DOOR_NAMES", false );
		List<?> knownDoorProbs = (List<?>)record.getList( "KNOWN_DOOR_PROBS", false );
		// A missing probability list becomes empty so the size comparisons below need no null
		// test.
		if( knownDoorProbs == null ) knownDoorProbs = Collections.emptyList();

		if( knownDoorNames != null && !knownDoorNames.isEmpty() ){

			if( knownDoorNames.size() != knownDoorProbs.size() ){
				addWarning( record,
					Intl.intl( "List length mismatch: KNOWN_DOOR_NAMES, KNOWN_DOOR_PROBS" ),
					Intl.intl( "Ignoring tailing entries." ) );

			}

			ExitList exitList = getContainer().getExitList();
			DoorList doorList = getContainer().getDoorList();

			Map<NamedPyroObject, Object> doorProbs = new HashMap<>();

			// Only complete name and probability pairs are read. For example, 4 names with 1
			// probability use just the first name.
			int counter = Math.min( knownDoorNames.size(), knownDoorProbs.size() );
			for( int 	i = 0; i < counter; i++ ){
				String name = knownDoorNames.get( i );

				NamedPyroObject obj = null;
				// Exits take precedence over doors when a name exists in both lists.
				if( obj == null ) obj = exitList.get( name );
				if( obj == null ) obj = doorList.get( name );

				if( obj == null ){
					addWarning( record,
						String.format( Intl.intl( "Invalid EVAC record: Unknown door \"%s\"" ), name ),
						Intl.intl( "EVAC Record Ignored" ) );
					// Returning here skips evacList.add, so a rejected record leaves the evac list
					// as it was.
					return false;
				}

				// A repeated name overwrites its earlier entry, so the last probability given for
				// it wins.
				doorProbs.put( obj, knownDoorProbs.get( i ));
			}
			evac.setProp( "KNOWN_DOOR_PROBS", doorProbs );
		}
		evacList.add( evac );

		flagObjectAdded( evac );
		flagEvac();
		return true;
	}



}
