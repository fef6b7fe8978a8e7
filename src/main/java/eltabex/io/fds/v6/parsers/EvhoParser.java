package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.Intl;
import eltabex.domain.GridList;
import eltabex.domain.evac.EvacList;
import eltabex.domain.evac.Evho;
import eltabex.domain.evac.EvhoList;
import eltabex.domain.evac.PersList;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Parser for EVHO records
 */
public class EvhoParser extends AFDS6Parser {

	/**
	 * Constructs a new instance of the parser
	 * @param info The object used to passing information between the
	 * parsing context and the parser
	 */
	public EvhoParser( FDS6ParsingInfo info ) {
		super( info );
	}

	@Override
	public void getRecordTypes( Set<String> set ){
		set.add( "EVHO" );
	}

	@Override
	public void getUnsupportedFields( String recordType, Set<String> set ) {
		return;
	}

	@Override
	protected boolean process( FDSParseRecord record )
		throws FDSRecordFormatException
	{
		// Don't read the evho unless an ID is given
		// Its no fun to trying to parse an evho with no id.
		if( record.contains( "ID" ) == false ){
			addWarning( record,
				Intl.intl( "Unable to process EVHO record: ID missing"),
				Intl.intl( "EVHO Record Ignored") );
			return false;
		}

		EvhoList evhoList = getContainer().getEvhoList();

		String origId    = record.getString( "ID" );
		String finalId   = origId;

		// We most handle the case of a conflicting ID. We do this by testing
		// for conflicts in the evho list. We then take the first ID nhat works
		if( evhoList.get( origId ) != null ){
			// Suffixes are tried from 1 upward, so "A" clashing twice ends up as "A[2]".
			int counter = 1;
			do {
				finalId = String.format( "%s[%d]", origId, counter );
				if( evhoList.get( finalId ) == null ){
					break;
				}
				counter++;
			} while( true );

			addWarning( record,
				Intl.intl( "Invalid EVHO record: Duplicate ID" ),
				String.format( Intl.intl( "ID changed from \"%s\"to \"%s\"" ),
					origId, finalId ) );
		}

		GridList gridManager = getContainer().getGridManager();
		PersList persList     = getContainer().getPersList();
		EvacList evacList    = getContainer().getEvacList();

		// Generate the evho from parsed information
		Evho evho = new Evho( finalId );

		evho.setProp( "FYI", record.get( "FYI" ));

		// Case where XB is defined
		if( record.contains( "XB" ) == true ){
			FDSArray array = record.getArray( "XB", false );
			UnitDouble[] buf = new UnitDouble[ array.getTotalLength() ];
			evho.setProp( "XB", array.toFlatArray( buf ) );
		}

		if( record.contains( "MESH_ID" ) ){
			// The mesh is resolved by name now, so only meshes already known to the grid list can
			// be matched.
			evho.setProp( "MESH_ID", gridManager.get( record.getString( "MESH_ID" )));
		}

		if( record.contains( "PERS_ID") ){
			evho.setProp( "PERS_ID", persList.get( record.getString( "PERS_ID" ) ));
		}

		if( record.contains( "EVAC_ID")){
			// The EVAC is looked up while this record is read, so only EVAC records parsed earlier
			// can be referenced.
			evho.setProp( "EVAC_ID", evacList.get( record.getString( "EVAC_ID" )));
		}

		// No lookup result is checked, so once an ID is present the record is always added.
		evhoList.add( evho );

		flagObjectAdded( evho );
		flagEvac();
		return true;
	}
}
