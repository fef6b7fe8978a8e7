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
import eltabex.domain.evac.Entr;
import eltabex.domain.evac.EntrList;
import eltabex.domain.evac.ExitList;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Parser for ENTR records
 */
public class EntrParser extends AFDS6Parser {

	/**
	 * Constructs a new instance of the parser
	 * @param info The object used to passing information between the
	 * parsing context and the parser
	 */
	public EntrParser( FDS6ParsingInfo info ){
		super( info );
	}

	@Override
	public void getRecordTypes( Set<String> set ){
		set.add( "ENTR" );
	}

	@Override
	public void getUnsupportedFields( String recordType, Set<String> set ){
		return;
	}

	@Override
	protected boolean process( FDSParseRecord record )
		throws FDSRecordFormatException
	{
		// Don't read the entr unless an ID is given
		// Its no fun to trying to parse an entr with no id.
		if( record.contains( "ID" ) == false ){
			addWarning( record,
				Intl.intl( "Unable to process ENTR record: ID missing"),
				Intl.intl( "ENTR Record Ignored") );
			return false;
		}

		EntrList entrList = getContainer().getEntrList();

		String origId    = record.getString( "ID" );
		String finalId   = origId;

		// We most handle the case of a conflicting ID. We do this by testing
		// for conflicts in the entr list. We then take the first ID nhat works
		if( entrList.get( origId ) != null ){

			// Suffixes are tried in order from 1, so a second "A" becomes "A[1]" and a third
			// becomes "A[2]". The loop ends because the list holds finitely many IDs.
			int counter = 1;
			do {
				finalId = String.format( "%s[%d]", origId, counter );
				if( entrList.get( finalId ) == null ){
					break;
				}
				counter++;
			} while( true );

			addWarning( record,
				Intl.intl( "Invalid ENTR record: Duplicate ID" ),
				String.format( Intl.intl( "ID changed from \"%s\"to \"%s\"" ),
					origId, finalId ) );
		}

		GridList gridManager = getContainer().getGridManager();
		PersList persList     = getContainer().getPersList();

		// Generate the entr from parsed information
		Entr entr = new Entr( finalId );

		entr.setProp( "FYI", record.get( "FYI" ));

		// Case where XB is defined
		if( record.contains( "XB" ) == true ){
			FDSArray array = record.getArray( "XB", false );
			UnitDouble[] buf = new UnitDouble[ array.getTotalLength() ];
			entr.setProp( "XB", array.toFlatArray( buf ) );
		}

		if( record.contains( "MESH_ID" ) ){
			entr.setProp( "MESH_ID", gridManager.get( record.getString( "MESH_ID" )));
		}

		entr.setProp( "IOR", record.get( "IOR", true ) );
		entr.setProp( "MAX_FLOW", record.get( "MAX_FLOW", true ));
		entr.setProp( "MAX_HUMANS", record.get( "MAX_HUMANS", true ));
		entr.setProp( "TIME_START", record.get( "TIME_START", true ));
		entr.setProp( "TIME_STOP", record.get( "TIME_STOP", true ));

		if( record.contains( "PERS_ID") ){
			Pers pers = persList.get( record.getString( "PERS_ID" ));
			entr.setProp( "PERS_ID", pers );
		}

		entr.setProp( "AVATAR_RGB", parseColor(record, "AVATAR_RGB", "AVATAR_COLOR", null,false));

		if( record.contains( "FLOW_FIELD_ID" ) ){
			entr.setProp( "FLOW_FIELD_ID", gridManager.get( record.getString( "FLOW_FIELD_ID" )));
		}

		// The first step is to grab a list of the known doors names
		// and probabilities
		List<String> knownDoorNames = (List<String>)record.getList( "KNOWN_DOOR_NAMES", false );
		List<?> knownDoorProbs = (List<?>)record.getList( "KNOWN_DOOR_PROBS", false );
		// A missing probability list becomes empty, so the size checks need no null test. With
		// names but no probabilities, no pair is read and KNOWN_DOOR_PROBS is set to an empty map.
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

			// Only complete pairs are used, so 3 names with 2 probabilities keep only the first 2
			// names.
			int counter = Math.min( knownDoorNames.size(), knownDoorProbs.size() );
			for( int 	i = 0; i < counter; i++ ){
				String name = knownDoorNames.get( i );

				NamedPyroObject obj = null;
				// Exits are searched before doors, so a name present in both resolves to the exit.
				if( obj == null ) obj = exitList.get( name );
				if( obj == null ) obj = doorList.get( name );

				if( obj == null ){
					addWarning( record,
						String.format( Intl.intl( "Invalid ENTR record: Unknown door \"%s\"" ), name ),
						Intl.intl( "ENTR Record Ignored" ) );
					// One unknown name rejects the whole record. The entr has not been added yet,
					// so the entr list is left unchanged.
					return false;
				}

				// The map is keyed by the resolved object, so a name listed twice keeps only its
				// last probability.
				doorProbs.put( obj, knownDoorProbs.get( i ));
			}
			entr.setProp( "KNOWN_DOOR_PROBS", doorProbs );

		}

		//
		// Finally, add the entr to the list and notify that we have performed
		// the modification
		entrList.add( entr );

		flagObjectAdded( entr );
		flagEvac();
		return true;
	}

}
