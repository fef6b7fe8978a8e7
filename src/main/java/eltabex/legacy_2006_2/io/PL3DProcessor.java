package eltabex.legacy_2006_2.io;

import java.util.Vector;

import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2006_2.domain.GasPhaseQuantitiesList;
import eltabex.legacy_2006_2.domain.PL3DManager;
import eltabex.legacy_2006_2.domain.PL3DRecord;
import eltabex.legacy_2006_2.thunderheadeng.units.UnitDoubleValueRange;

/**
 * Turns a PL3D input record into a new PL3DRecord and hands it to the container's PL3D manager in
 * place of the current one.
 */
public class PL3DProcessor extends AFDSRecordProcessor {

    /**
     * Constructs a <code>PL3DProcessor</code> with the supplied
     * <code>FDSParsingInfo</code>.
     *
     * @param parsingInfo supplies the <code>FDSParsingInfo</code> object used by
     *      the parsing process in which this processor is being used
     */
    public PL3DProcessor(FDSParsingInfo parsingInfo) {
        super(parsingInfo);
    }


    /** {@inheritDoc} */
    public String getFDSTypeParsed() {
        return "PL3D";
    }

        /**
         * Returns false for records of another type. For a PL3D record it either returns true or
         * throws: a specific FDSRecordFormatException is rethrown, and any other failure, such as
         * a ClassCastException from a mistyped value, becomes a generic one for the record.
         */
        public boolean process(FDSInputRecord record)
                throws FDSRecordFormatException {
            boolean    valid     = true;
            PL3DManager pl3dMgr  = null;
            PL3DRecord newRecord = null;
            FDSRecordFormatException ex = null;

            // Non-PL3D records are declined here without any error.
            if (!"PL3D".equals(record.getType())) {
                return false;
            }

            try {
                // get GasPhaseQuantitiesList instance containing valid, defined
                // Gas Phase Quantities
                GasPhaseQuantitiesList gpqList = new GasPhaseQuantitiesList();

                // Both the list syntax (QUANTITIES) and the indexed syntax
                // (QUANTITIES(N)) are accepted.

                // Parse the List syntax
                //
                // If specified, this should be a Vector of Gas Phase Quantities.
                // If a single entry is specified (and there is not a Vector
                // value), it will be interpreted as a single-element List.
                Vector listGPQNames = null;
                // QUANTITIES may be absent, a single String or a Vector. Anything else is
                // rejected, and a Vector holding a non-String makes the cast below fail.
                Object listObj      = record.getValue("QUANTITIES");

                if (listObj != null) {
                    if (listObj instanceof Vector) {
                        listGPQNames = (Vector)listObj;
                    } else if (listObj instanceof String) {
                        listGPQNames = new Vector();
                        listGPQNames.add(listObj);
                    } else {
                        throw new FDSRecordFormatException(
                            record, "QUANTITIES must be a list containing " +
                                "only Strings.");
                    }
                } else {
                    listGPQNames = new Vector();
                }

                // Parse Indexed Syntax.
                String[] idxGPQNames   = new String[5];
                String[] autoGPQNames  = new String[5];
                String   gpqName       = null;
                int      nNonNullGPQNs = 0;

                for (int i = 0; i < idxGPQNames.length; i++) {
                    idxGPQNames[i] = null;
                }

                // Indexed keys are 1-based: QUANTITIES(1) through QUANTITIES(5) fill slots 0 to 4.
                // Higher indices are never read.
                for (int i = 1; i <= 5; i++) {
                    gpqName = (String)record.getValue("QUANTITIES(" + i + ")");

                    if (gpqName != null) {
                        if (!gpqList.contains(gpqName)) {
                            throw new FDSRecordFormatException(
                                record, gpqName +
                                    " is not a valid Gas Phase Quantity.");
                        }

                        idxGPQNames[i - 1] = gpqName;
                    }
                }

                assert listGPQNames != null;

                for (int i = 0; i < autoGPQNames.length; i++) {
                    autoGPQNames[i] = null;
                }

                // If list syntax was found, process it and use whatever it gives
                // us, even if it's the empty list
                for (int i = 0; i < listGPQNames.size(); i++) {
                    gpqName = (String)listGPQNames.get(i);

                    if (!gpqList.contains(gpqName)) {
                        throw new FDSRecordFormatException(
                            record, gpqName +
                                " is not a valid Gas Phase Quantity.");
                    }

                    // Only five slots exist. A sixth list entry throws here, and that is reported
                    // as a generic format error.
                    autoGPQNames[i] = gpqName;
                }

                // Indexed QUANTITIES(N) parameters override list entries at the
                // same position.
                for (int i = 0; i < idxGPQNames.length; i++) {
                    gpqName = idxGPQNames[i];

                    if (gpqName != null) {
                        // Example: QUANTITIES = A,B,C with QUANTITIES(2) = D gives A,D,C.
                        autoGPQNames[i] = gpqName;
                    }
                }

                // Count the non-null entries in autoGPQNames
                for (int i = 0; i < autoGPQNames.length; i++) {
                    if (autoGPQNames[i] != null) {
                        nNonNullGPQNs++;
                    }
                }

                // Construct the PL3D record holding the specified quantities
                newRecord = new PL3DRecord(null);
                newRecord.setEnabled(true);

                // With no names at all, the record keeps the quantities it was constructed with.
                // Existing quantities are cleared only when at least one name was given.
                if (nNonNullGPQNs > 0) {
                    newRecord.clearQuantities();

                    for (int i = 0; i < autoGPQNames.length; i++) {
                        gpqName = autoGPQNames[i];

                        if (gpqName != null) {
                            newRecord.addQuantity(gpqName);
                        }
                    }
                }

                // Retrieve the DTSAM parameter
                double dtsam =
                    record.extractDouble("DTSAM",
                                         FdsSISystem.getInstance().getTimeUnit(),
                                         null,
                                         (UnitDoubleValueRange)PL3DRecord.getValueRange("DTSAM"));

                newRecord.setDTSam(dtsam);

                // Retrieve the WRITE_XYZ flag
                Boolean writeXYZ = (Boolean)record.getValue("WRITE_XYZ");

                // When WRITE_XYZ is absent, the record keeps its own setting. A non-Boolean value
                // fails the cast.
                if (writeXYZ != null) {
                    newRecord.setWriteXYZ(writeXYZ.booleanValue());
                }

                // Update the current PL3D record
                pl3dMgr = this.getContainer().getPL3DManager();
                // The task is built from the manager's current record and the new one and is run
                // at once, before the PL3D type is flagged.
                pl3dMgr.taskRemove(pl3dMgr.getPL3DRecord(),
                                      newRecord).run();

                flagPyroTypeAffected(PL3DRecord.class);
            } catch (ClassCastException cce) {
                valid = false;
            } catch (FDSRecordFormatException rfex) {
                ex    = rfex;
                valid = false;
            } catch (Exception e) {
                valid = false;
            }

            if (valid) {
                return true;
            } else {
                // A specific format message is preferred over the generic one.
                if (ex != null) {
                    throw ex;
                } else {
                    throw new FDSRecordFormatException(record);
                }
            }
        }

        /**
         * No work is left to do after the last record.
         */
        public void done() {
        }



}
