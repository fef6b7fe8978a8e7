package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.Intl;
import eltabex.domain.GridList;
import eltabex.domain.evac.Evss;
import eltabex.domain.evac.EvssList;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Parser for EVSS records
 */
public class EvssParser extends AFDS6Parser {

	/**
	 * Constructs a new instance of the parser
	 * @param info The object used to passing information between the
	 * parsing context and the parser
	 */
	public EvssParser( FDS6ParsingInfo info ) {
		super( info );
	}

	@Override
	public void getRecordTypes( Set<String> set ){
		set.add( "EVSS" );
	}

	@Override
	public void getUnsupportedFields( String recordType, Set<String> set ) {
		return;
	}

	@Override
	protected boolean process( FDSParseRecord record )
		throws FDSRecordFormatException
	{
		// Don't read the evss unless an ID is given
		// Its no fun to trying to parse an evss with no id.
		if( record.contains( "ID" ) == false ){
			addWarning( record,
				Intl.intl( "Unable to process EVSS record: ID missing"),
				Intl.intl( "EVSS Record Ignored") );
			return false;
		}

		EvssList evssList = getContainer().getEvssList();

		String origId    = record.getString( "ID" );
		String finalId   = origId;

		// We most handle the case of a conflicting ID. We do this by testing
		// for conflicts in the evss list. We then take the first ID nhat works
		if( evssList.get( origId ) != null ){
			// Suffixes are tried from 1 upward, so a second "A" becomes "A[1]" and a third becomes
			// "A[2]".
			int counter = 1;
			do {
				finalId = String.format( "%s[%d]", origId, counter );
				if( evssList.get( finalId ) == null ){
					break;
				}
				counter++;
			} while( true );

			// The warning gives both IDs so the renamed object can be traced back to its input
			// record.
			addWarning( record,
				Intl.intl( "Invalid EVSS record: Duplicate ID" ),
				String.format( Intl.intl( "ID changed from \"%s\"to \"%s\"" ),
					origId, finalId ) );
		}

		GridList gridManager = getContainer().getGridManager();

		// Generate the evss from parsed information
		Evss evss = new Evss( finalId );

		evss.setProp( "FYI", record.get( "FYI" ));

		// Case where XB is defined
		if( record.contains( "XB" ) == true ){
			FDSArray array = record.getArray( "XB", false );
			UnitDouble[] buf = new UnitDouble[ array.getTotalLength() ];
			evss.setProp( "XB", array.toFlatArray( buf ) );
		}

		evss.setProp( "IOR", record.get( "IOR", true ) );

		if( record.contains( "MESH_ID" ) ){
			// The mesh is looked up now, so only meshes already in the grid list at this point can
			// match.
			evss.setProp( "MESH_ID", gridManager.get( record.getString( "MESH_ID" )));
		}

		evss.setProp( "HEIGHT", record.get( "HEIGHT", true ));
		evss.setProp( "HEIGHT0", record.get( "HEIGHT0", true ));
		evss.setProp( "FAC_V0_UP", record.get( "FAC_V0_UP", true ));
		evss.setProp( "FAC_V0_DOWN", record.get( "FAC_V0_DOWN", true ));
		evss.setProp( "FAC_V0_HORI", record.get( "FAC_V0_HORI", true ));
		evss.setProp( "ESC_SPEED", record.get( "ESC_SPEED", true ));

		// Once an ID is present the record is always accepted; a duplicate is renamed, never
		// dropped.
		evssList.add( evss );

		flagObjectAdded( evss );
		flagEvac();
		return true;
	}
}
