/*
 * Turns FDS HVAC namelist records into HVAC components (aircoil, duct, fan, filter, node) and
 * links them together by ID. process handles one record at a time. It dispatches on TYPE_ID, adds
 * each accepted component to the container's HVAC list, and remembers it in a per-type map keyed
 * by its source record. Cross references (duct nodes, fans and aircoils; node ducts, losses and
 * filters) are left as ID strings during parsing and resolved in done, once every record has been
 * seen. postProcess then binds vent-bound nodes to vents from the shared VentParser and swaps
 * filter species IDs for objects from the ExSpecList.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.domain.ExSpecList;
import eltabex.domain.TimeBasedValue;
import eltabex.domain.TimeFunction;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.geom.Vent;
import eltabex.domain.hvac.HvacAircoil;
import eltabex.domain.hvac.HvacComponent;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacDuctLoss;
import eltabex.domain.hvac.HvacFan;
import eltabex.domain.hvac.HvacFilter;
import eltabex.domain.hvac.HvacList;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;
import eltabex.domain.variant.Variant;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

public class HvacParser extends AFDS6Parser
{
	/**
	 * Receives the DEVC_ID/CTRL_ID inputs that aircoils, ducts and fans mark for later retrieval.
	 */
	private PinConnParser d_pinConns;
	/**
	 * The component maps are LinkedHashMaps, so iteration and findById lookups follow record
	 * order; when two records share an ID, the earlier one wins.
	 */
	private Map<FDSParseRecord, HvacAircoil> d_aircoilMap;
	private Map<FDSParseRecord, HvacDuct> d_ductMap;
	private Map<FDSParseRecord, HvacFan> d_fanMap;
	private Map<FDSParseRecord, HvacFilter> d_filterMap;
	private Map<FDSParseRecord, HvacNode> d_nodeMap;
	/**
	 * Nodes that gave VENT_ID without AMBIENT; their node type is left unset until postProcess
	 * finds the vent.
	 */
	private Map<FDSParseRecord, HvacNode> d_nodesWithVents;
	private VentParser d_ventParser;
	
	public HvacParser(FDS6ParsingInfo inParsingInfo, PinConnParser pinConns, VentParser ventParser) {
		super(inParsingInfo);
		
		d_aircoilMap = new LinkedHashMap<FDSParseRecord, HvacAircoil>();
		d_ductMap = new LinkedHashMap<FDSParseRecord, HvacDuct>();
		d_fanMap = new LinkedHashMap<FDSParseRecord, HvacFan>();
		d_filterMap = new LinkedHashMap<FDSParseRecord, HvacFilter>();
		d_nodeMap = new LinkedHashMap<FDSParseRecord, HvacNode>();
		d_nodesWithVents = new LinkedHashMap<FDSParseRecord, HvacNode>();
		d_pinConns = pinConns;
		d_ventParser = ventParser;
	}

	@Override
	public void getRecordTypes(Set<String> outStrings) {
		// HVAC is the only namelist group this parser claims.
		outStrings.add("HVAC");
	}
	
	@Override
	public void getUnsupportedFields(String inNamelistGroup, Set<String> outSetFields) {
		// MASS_FLOW is reported as unsupported whatever group is asked about.
		outSetFields.add("MASS_FLOW");
	}
	
	@Override 
	protected boolean process(FDSParseRecord inRecord) throws FDSRecordFormatException {
	
		// A record that is rejected here or by a type-specific parser returns false before
		// reaching any map or the HVAC list, so later ID lookups never see it.
		if (!inRecord.contains("TYPE_ID")) {
			addWarning(inRecord, 
					Intl.intl("Unable to process HVAC record: Type ID missing"), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
		
		HvacList hvacList = getContainer().getHvacList();
		String type = inRecord.getString("TYPE_ID");

		HvacComponent newHvacComp = null;
		
		// TYPE_ID is matched case-sensitively; any other value falls through to the invalid-type
		// warning.
		if (type.equals("AIRCOIL")) {
			String name = parseName(inRecord, "ID", HvacAircoil.class, 1);
			newHvacComp = new HvacAircoil(name);
			if (!parseAircoil(inRecord, (HvacAircoil)newHvacComp)) {
				return false;
			}
			d_aircoilMap.put(inRecord, (HvacAircoil)newHvacComp);
		} else if (type.equals("DUCT")) {
			String name = parseName(inRecord, "ID", HvacDuct.class, 0);
			newHvacComp = new HvacDuct(name);
			if (!parseDuct(inRecord, newHvacComp)) {
				return false;
			}
			d_ductMap.put(inRecord, (HvacDuct)newHvacComp);
		} else if (type.equals("FAN")) {
			String name = parseName(inRecord, "ID", HvacFan.class, 1);
			newHvacComp = new HvacFan(name);
			if (!parseFan(inRecord, (HvacFan)newHvacComp)) {
				return false;
			}
			d_fanMap.put(inRecord, (HvacFan)newHvacComp);
		} else if (type.equals("FILTER")) {
			String name = parseName(inRecord, "ID", HvacFilter.class, 1);
			newHvacComp = new HvacFilter(name);
			if (!parseFilter(inRecord, newHvacComp)) {
				return false;
			}
			d_filterMap.put(inRecord, (HvacFilter)newHvacComp);
		} else if (type.equals("NODE")) {
			String name = parseName(inRecord, "ID", HvacNode.class, 1);
			newHvacComp = new HvacNode(name);
			if (!parseNode(inRecord, newHvacComp)) {
				return false;
			}
			d_nodeMap.put(inRecord, (HvacNode)newHvacComp);
		} else {
			addWarning(inRecord, 
					Intl.intl("Unable to process HVAC record: Invalid type"),
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
		
		// Only reached after the type-specific parse succeeded, so the list and the per-type map
		// stay in step.
		hvacList.add(newHvacComp);
		flagObjectAdded(newHvacComp);
		
		return true;
	}
	
	/**
	 * The four coolant fields must be given all together or not at all. A record with only
	 * COOLANT_TEMPERATURE and EFFICIENCY has cnt 2 and is rejected. With all four, the model is
	 * COOLANT; with FIXED_Q alone, it is FIXEDQ. With neither, no model property is set.
	 */
	private boolean parseAircoil(FDSParseRecord inRecord, HvacAircoil inObject) {
		int cnt = 0;
		
		if (inRecord.contains("COOLANT_SPECIFIC_HEAT")) {
			inObject.setProp("COOLANT_SPECIFIC_HEAT", 
					inRecord.getUnitDouble("COOLANT_SPECIFIC_HEAT"));
			cnt++;
		}
		
		if (inRecord.contains("COOLANT_MASS_FLOW")) {
			inObject.setProp("COOLANT_MASS_FLOW",
					inRecord.getUnitDouble("COOLANT_MASS_FLOW"));
			cnt++;
		}
		
		if (inRecord.contains("COOLANT_TEMPERATURE")) {
			inObject.setProp("COOLANT_TEMPERATURE", 
					inRecord.getUnitDouble("COOLANT_TEMPERATURE"));
			cnt++;
		}
		
		if (inRecord.contains("EFFICIENCY")) {
			@SuppressWarnings("unchecked")
			List<UnitDouble> valList = 
					inRecord.getList("EFFICIENCY", false);
			// Only the first EFFICIENCY entry is used, and it counts toward cnt only when present
			// and non-null.
			if (valList.size() > 0 && valList.get(0) != null) {
				inObject.setProp("EFFICIENCY", 
						valList.get(0));
				cnt++;
			}
		}
		
		if (cnt > 0 && cnt < 4) {
			addWarning(inRecord, 
					Intl.intl("Unable to process HVAC record: COOLANT_CP, COOLANT_MDOT, COOLANT_TEMPERATURE, and "
							+ "EFFICIENTY must be defined."), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
	
		// set HvacAircoilModel
		if (cnt > 0 && inRecord.contains("FIXED_Q")) {
			// Since cnt values of 1 to 3 have already returned, this branch means all four coolant
			// fields plus FIXED_Q.
			addWarning(inRecord, 
					Intl.intl("Unable to process HVAC record: Only one of FIXED_Q and COOLANT properies "
							+ "may be defined."), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		} else if (cnt == 4) {
			inObject.setProp("opt_aircoil_model",
					HvacAircoil.Model.COOLANT);
		} else if (inRecord.contains("FIXED_Q")) {
			inObject.setProp("opt_aircoil_model", 
					HvacAircoil.Model.FIXEDQ);
			
			// FIXED_Q is paired with a time function built from TAU_AC or RAMP_ID and stored as a
			// time-based value.
			UnitDouble fixedQ = inRecord.getUnitDouble("FIXED_Q");
			TimeFunction tau = 
					parseTimeFunction(inRecord, "TAU_AC", "RAMP_ID");
			
			inObject.setFixedQ(new TimeBasedValue<UnitDouble>(fixedQ, tau));
		}
		
		// The device or control input is handed to d_pinConns rather than resolved here.
		markSingleInputForRetrieval(inRecord, inObject, d_pinConns, "DEVC_ID", "CTRL_ID");
		
		return true;
	}
	
	
	/**
	 * Shape and airflow checks run first; if either rejects the record, none of the later
	 * properties are set.
	 */
	private boolean parseDuct(FDSParseRecord inRecord, HvacComponent inObject) {
		HvacDuct hduct = (HvacDuct)inObject;

		// set shape
		if (!parseDuctShape(inRecord, hduct))
			return false;
		
		// set nominal airflow/pressure losses
		if (!parseDuctAirflowObj(inRecord, hduct))
			return false;
		
		// set length
		inObject.setProp("LENGTH", 
				inRecord.getUnitDouble("LENGTH", true));

		// set losses
		if (inRecord.contains("LOSS")) {
			// The two duct loss values are read from rows 0 and 1 of column 0. If only the first
			// is given, a separate copy of it fills the second slot, so LOSS=0.5 becomes [0.5,
			// 0.5]. If the first is missing, the warning says defaults are used and no LOSS
			// property is set.
			FDSArray lossArr = 
					(FDSArray)inRecord.get("LOSS");
			UnitDouble loss1 = (UnitDouble)lossArr.get(0, 0);
			UnitDouble loss2 = (UnitDouble)lossArr.get(1, 0);
			if (loss1 != null && loss2 != null) {
				inObject.setProp("LOSS", 
						Arrays.asList(loss1, loss2));
			} else if (loss1 != null && loss2 == null) {
				addWarning(inRecord, 
						Intl.intl("Invalid HVAC entry: DUCT LOSS is a pair of real numbers."),
						Intl.intl("Using first entry for both values."));
				inObject.setProp("LOSS", 
						Arrays.asList(
								loss1, 
								new UnitDouble(loss1.getValueNoUnit(), loss1.getUnit())));
			} else {
				addWarning(inRecord, 
						Intl.intl("Invalid HVAC entry: DUCT LOSS is a pair of real numbers."),
						Intl.intl("Using default values."));
			}
		}
		
		// Preserve NODE ID's. Will set node objects as properties later
		if (inRecord.contains("NODE_ID")) {
			@SuppressWarnings("unchecked")
			List<String> valList = inRecord.getList("NODE_ID", false);
			// The node names stay plain strings on the duct until finalizeDuct looks them up,
			// because node records may come after the duct.
			hduct.d_n1 = valList.get(0);
			hduct.d_n2 = valList.get(1);
		}
		
		if (inRecord.contains("REVERSE")) {
			inObject.setProp("REVERSE", 
					inRecord.getBoolean("REVERSE"));
		}
		
		if (inRecord.contains("ROUGHNESS")) {
			inObject.setProp("ROUGHNESS", 
					inRecord.getUnitDouble("ROUGHNESS"));
		}
		
		markSingleInputForRetrieval(inRecord, (HvacDuct)inObject, d_pinConns, "DEVC_ID", "CTRL_ID");
		
		return true;
	}
	
	/**
	 * DIAMETER alone gives a circular duct, and DIAMETER together with PERIMETER is rejected. AREA
	 * with PERIMETER gives a non-circular duct. AREA alone is turned into an equivalent circular
	 * diameter, and PERIMETER alone is rejected.
	 */
	private boolean parseDuctShape(FDSParseRecord inRecord, HvacDuct inDuct) {
		UnitDouble diameter = inRecord.getUnitDouble("DIAMETER");
		UnitDouble area = inRecord.getUnitDouble("AREA");
		UnitDouble perimeter = inRecord.getUnitDouble("PERIMETER");

		if (diameter == null && area == null && perimeter == null) {
			addWarning(inRecord, 
					String.format(
						Intl.intl("Unable to process HVAC duct: %1$s or %2$s must be "
								+ "specified, and %3$s can optionally be specified."), 
						"DIAMETER", "AREA", "PERIMETER"), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
		if (diameter != null) {
			if (perimeter != null) {
				addWarning(inRecord, 
						String.format(
								Intl.intl("Unable to process HVAC duct: %1$s and %2$s cannot both be "
										+ "specified."), 
								"DIAMETER", "PERIMETER"), 
						Intl.intl("HVAC Record Ignored"));
				return false;
			}
			
			inDuct.setProp("opt_shape", HvacDuct.Shape.CIRCULAR);
			inDuct.setProp("DIAMETER", diameter);
		} else if (area != null) {
			if (perimeter != null) {
				inDuct.setProp("opt_shape", HvacDuct.Shape.NON_CIRCULAR);
				inDuct.setProp("AREA", area);
				inDuct.setProp("PERIMETER", perimeter);
			} else {
				// Convert area to diameter
				inDuct.setProp("opt_shape", HvacDuct.Shape.CIRCULAR);
				// Diameter of a circle with the given area, d = 2·sqrt(A/π): an area of 0.785398
				// m² gives 2·sqrt(0.25) = 1 m.
				double dia = 2.0 * Math.sqrt(area.getValue(SI.METER.pow(2)) / Math.PI);
				
				inDuct.setProp("DIAMETER", new UnitDouble(dia, SI.METER));
			}
		} else  { // perimeter != null  - must be so, since known union (diameter, area, per) != null
			assert(perimeter != null); // this should always be true ...
			addWarning(inRecord, 
					String.format(
						Intl.intl("Unable to process HVAC duct: Cannot specify %1$s without %2$s."), 
						"PERIMETER", "AREA"), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
		
		return true;
	}
	
	/**
	 * DAMPER, FAN_ID, AIRCOIL_ID and VOLUME_FLOW are mutually exclusive. The one found decides the
	 * airflow object, and with none of them it stays NONE. The opt_none_damper_fan property is set
	 * on every accepted record.
	 */
	private boolean parseDuctAirflowObj(FDSParseRecord inRecord, HvacDuct inObject) {
		
		HvacDuct.AirflowObj airflowObj = HvacDuct.AirflowObj.NONE;
		
		// count the mutually exclusive airflow entries
		int cnt = 0;
		for (String field : new String[] { "DAMPER", "FAN_ID", "AIRCOIL_ID", "VOLUME_FLOW" }) {
			if (inRecord.contains(field)) {
				cnt++;
			}
		}
		
		if (cnt > 1) { 
			
			addWarning(inRecord, 
					String.format(
						Intl.intl("Unable to process HVAC record: Only one of %1$s, %2$s, %3$s, or %4$s, may be "
								+ "specified."), 
						"DAMPER", "FAN_ID", "AIRCOIL_ID", "VOLUME_FLOW"), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
		
		if (inRecord.contains("DAMPER")) {
			airflowObj = HvacDuct.AirflowObj.DAMPER;
		} else if (inRecord.contains("FAN_ID")) {
			airflowObj = HvacDuct.AirflowObj.FAN;
			// The fan and aircoil IDs are kept as strings here and replaced by the referenced
			// objects in finalizeDuct.
			inObject.setProp("FAN_ID", 
					inRecord.getString("FAN_ID"));
		} else if (inRecord.contains("AIRCOIL_ID")) {
			airflowObj = HvacDuct.AirflowObj.AIRCOIL;
			inObject.setProp("AIRCOIL_ID", 
					inRecord.getString("AIRCOIL_ID"));
		} else if (inRecord.contains("VOLUME_FLOW")) {
			airflowObj = HvacDuct.AirflowObj.VOLFLOW;
			
			UnitDouble volumeFlow = 
					inRecord.getUnitDouble("VOLUME_FLOW");
			// The volume flow is paired with a time function built from TAU_VF or RAMP_ID.
			TimeFunction tau = 
					parseTimeFunction(inRecord, "TAU_VF", "RAMP_ID");
			
			inObject.setVolflow(new TimeBasedValue<UnitDouble>(volumeFlow, tau));
		}
		
		inObject.setProp("opt_none_damper_fan", airflowObj);
		
		return true;
	}
	
	/**
	 * VOLUME_FLOW, the MAX_FLOW plus MAX_PRESSURE pair, and RAMP_ID each select a fan model and
	 * add one to cnt. More than one rejects the record, even though their properties were already
	 * written to the discarded object.
	 */
	private boolean parseFan(FDSParseRecord inRecord, HvacFan inObject) {
		
		if (inRecord.contains("TAU_FAN")) {
			inObject.setProp("TAU_FAN", 
					inRecord.getUnitDouble("TAU_FAN"));
			// TAU_FAN is kept both as a raw value and as a time curve derived from it.
			inObject.setTauFunc(parseTCurve(inRecord, "TAU_FAN"));
		}
		
		if (inRecord.contains("LOSS")) {
			FDSArray lossArr = 
					(FDSArray)inRecord.get("LOSS");
			// Only the first LOSS entry is used for a fan.
			UnitDouble loss = (UnitDouble)lossArr.get(0, 0);
			if (loss != null) {
				inObject.setProp("LOSS", 
						Arrays.asList(loss));
			} else {
				addWarning(inRecord, 
						Intl.intl("Invalid HVAC entry: FAN LOSS"),
						Intl.intl("Using default."));
			}
		}

		int cnt = 0;
		
		if (inRecord.contains("VOLUME_FLOW")) {
			inObject.setProp("VOLUME_FLOW", 
					inRecord.getUnitDouble("VOLUME_FLOW"));
			inObject.setProp("opt_fan_model", 
					HvacFan.FAN_MODEL_VOLFLOW);
			cnt++;
		}

		// Both fields are required; MAX_FLOW or MAX_PRESSURE given alone is silently ignored and
		// selects no model.
		if (inRecord.contains("MAX_FLOW") && inRecord.contains("MAX_PRESSURE")) {
			inObject.setProp("MAX_FLOW", 
					inRecord.getUnitDouble("MAX_FLOW"));
			
			UnitDouble pressure =
					inRecord.getUnitDouble("MAX_PRESSURE");
			inObject.setProp("MAX_PRESSURE", pressure);
			inObject.setProp("opt_fan_model", HvacFan.FAN_MODEL_QUADRATIC);
			cnt++;
		}

		if (inRecord.contains("RAMP_ID")) {
			inObject.setPressureFlow(Variant.ramp(
					getParsingInfo().getRamp(inRecord.getString("RAMP_ID"), 
							RampInputs.PRESSURE,
							24, true)));
			inObject.setProp("opt_fan_model", HvacFan.FAN_MODEL_PRESDROP);
			cnt++;
		}

		if (cnt > 1) {
			addWarning(inRecord, 
					Intl.intl("Unable to process HVAC FAN record: Only one of VOLUME_FLOW, MAX_FLOW + MAX_PRESSURE, "
					+ "and RAMP_ID can be defined"), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
		
		markSingleInputForRetrieval(inRecord, inObject, d_pinConns, "DEVC_ID", "CTRL_ID");
		
		return true;
	}
	
	/**
	 * The list-valued properties are stored as given. SPEC_ID stays a list of strings until
	 * postProcess maps it to species objects. LOSS and RAMP_ID pick a linear or a custom loss
	 * model and may not appear together.
	 */
	@SuppressWarnings("unchecked")
	private boolean parseFilter(FDSParseRecord inRecord, HvacComponent inObject) {
		if (inRecord.contains("CLEAN_LOSS")) {
			inObject.setProp("CLEAN_LOSS", 
					inRecord.getUnitDouble("CLEAN_LOSS"));
		}

		if (inRecord.contains("EFFICIENCY")) {
			inObject.setProp("EFFICIENCY", 
					(List<UnitDouble>)inRecord.getList("EFFICIENCY", false));
		}
		
		if (inRecord.contains("LOADING")) {
			inObject.setProp("LOADING", 
					(List<UnitDouble>)inRecord.getList("LOADING", false));
		}
		
		if (inRecord.contains("LOADING_MULTIPLIER")) {
			inObject.setProp("LOADING_MULTIPLIER", 
					(List<UnitDouble>)inRecord.getList("LOADING_MULTIPLIER", false));
		}
		
		if (inRecord.contains("SPEC_ID")) {
			inObject.setProp("SPEC_ID", 
					(List<String>)inRecord.getList("SPEC_ID", false));
		}
		
		// This check runs after the list properties were set, but a rejected filter is discarded
		// by process anyway.
		if (inRecord.contains("LOSS") && inRecord.contains("RAMP_ID")) {
			addWarning(inRecord, 
					Intl.intl("Unable to process HVAC record: Only one of LOSS and RAMP_ID may be specified"), 
					Intl.intl("HVAC Record Ignored"));
			return false;
		}
		
		if (inRecord.contains("LOSS")) {
			inObject.setProp("opt_loss_ramp", HvacFilter.LossModel.LINEAR);
			
			FDSArray lossArr = 
					(FDSArray)inRecord.get("LOSS");
			UnitDouble loss = (UnitDouble)lossArr.get(0, 0);
			if (loss != null) {
				inObject.setProp("LOSS", 
						java.util.Arrays.asList(loss));
			} else {
				addWarning(inRecord, 
						Intl.intl("Invalid HVAC entry: FILTER LOSS"),
						Intl.intl("Using default."));
			}
		} else if (inRecord.contains("RAMP_ID")) {
			inObject.setProp("opt_loss_ramp", 
					HvacFilter.LossModel.CUSTOM);
			
			Ramp lossRamp = getParsingInfo().getRamp(
					inRecord.getString("RAMP_ID"),
					RampInputs.MASS, 
					28, true);

			((HvacFilter)inObject).setCustomLoss(Variant.ramp(lossRamp));
		}
		
		return true;
	}
	
	/**
	 * AMBIENT and VENT_ID exclude each other. AMBIENT gives an ambient node and neither gives an
	 * internal node. VENT_ID alone defers the node type to postProcess through d_nodesWithVents.
	 */
	private boolean parseNode(FDSParseRecord inRecord, HvacComponent inObject) throws FDSRecordFormatException {
		
		HvacNode hnode = (HvacNode)inObject;
		
		boolean ambient = inRecord.getBoolean("AMBIENT", true);
		String ventId = inRecord.getString("VENT_ID");
		
		if (ambient && ventId != null) {
			addWarning(inRecord,
					String.format(
						Intl.intl("Invalid HVAC NODE: Only one of %1$s and %2$s may be specified."), 
						"AMBIENT", "VENT_ID"), 
					Intl.intl("HVAC Record Ignored."));
			return false;
		} else if (ambient) {
			hnode.setNodeType(HvacNode.NodeType.AMBIENT);
		} else if (ventId == null) {
			// neither are specified, so assert as internal
			hnode.setNodeType(HvacNode.NodeType.INTERNAL);
		} else {
			d_nodesWithVents.put(inRecord, hnode);
		}
		
		// set location ...
		UnitPoint3D loc = parseLoc(inRecord, "HVAC", "XYZ", true, ventId == null);
		if (loc != null) {
			inObject.setProp("XYZ", loc);
		}	
		
		return true;
	}
	
	/**
	 * Linear scan of the map's records in insertion order, returning the value of the first record
	 * whose ID matches. A null inId never matches, so it yields null, just as an unknown ID does.
	 */
	private static final <T> T findById(Map<FDSParseRecord, T> inMap, String inId){
		T val = null;
		
		for (FDSParseRecord key : inMap.keySet()) {
			if (key.contains("ID") && 
					key.getString("ID").equals(inId)) {
				val = inMap.get(key);
				break;
			}
		}
		
		return val;
	}
	
	/**
	 * Must run after every record has been processed, since all lookups go through the maps that
	 * process fills.
	 */
	@Override
	public void done(){

		for (FDSParseRecord record : d_ductMap.keySet()) {
			HvacDuct duct = d_ductMap.get(record);
			finalizeDuct(record, duct);
		}
		
		// Nodes are finalized after ducts because finalizeNode checks each duct's nodes, which
		// finalizeDuct sets from the stored names.
		for (FDSParseRecord record : d_nodeMap.keySet()) {
			HvacNode node = d_nodeMap.get(record);
			finalizeNode(record, node);
		}
		
	}
	
	/**
	 * A duct without NODE_ID keeps null names, so both lookups fail and two warnings are issued.
	 * Unresolved references are stored as null and the duct stays in the model, marked as invalid.
	 */
	private void finalizeDuct(FDSParseRecord record, HvacDuct duct) {
		
		// set node objects as properties of duct
		String[] nodeList = { duct.d_n1, duct.d_n2 };

		if (nodeList != null) {
			HvacNode node1 = 
					findById(d_nodeMap, nodeList[0]);
			HvacNode node2 = 
					findById(d_nodeMap, nodeList[1]);
			
			if (node1 == null) {
				addWarning(record,
						String.format(Intl.intl("Unable to find NODE for DUCT (NODE_ID=%s)."), nodeList[0]),
						Intl.intl("Creating invalid HVAC DUCT"));
			}
			if (node2 == null) {
				addWarning(record,
						String.format(Intl.intl("Unable to find NODE for DUCT (NODE_ID=%s)."), nodeList[1]),
						Intl.intl("Creating invalid HVAC DUCT."));
			}
			
			duct.setProp("NODE_ID", Arrays.asList(node1, node2));
		}
		
		// get fan connected to duct if exists
		String fanId = 
				(String)duct.getProp("FAN_ID");
		// On a missing fan, airflow is switched to NONE and FAN_ID is overwritten with null, so no
		// stale string is left behind.
		if (fanId != null) {
			HvacFan fan = findById(d_fanMap, fanId);
			if (fan == null) {
				addWarning(record,
						String.format(Intl.intl("Unable to find FAN for DUCT (FAN_ID=%s)."), fanId),
						Intl.intl("Turned off airflow for duct."));
				duct.setProp("opt_none_damper_fan", 
						HvacDuct.AirflowObj.NONE);
			}
			duct.setProp("FAN_ID", fan);
		}
		
		// get aircoil connected to duct if one exists
		String aircoilId = 
				(String)duct.getProp("AIRCOIL_ID");
		if (aircoilId != null) {
			HvacAircoil aircoil = findById(d_aircoilMap, aircoilId);
			if (aircoil == null) {
				addWarning(record,
						String.format(Intl.intl("Unable to find AIRCOIL for DUCT (AIRCOIL_ID=%s)."), aircoilId),
						Intl.intl("Turned off airflow for duct."));
				duct.setProp("opt_none_damper_fan", 
						HvacDuct.AirflowObj.NONE);
			}
			duct.setProp("AIRCOIL_ID", aircoil);
		}
	}
	
	/**
	 * Resolves DUCT_ID into a list of ducts and turns LOSS into either per-pair duct losses or a
	 * terminal loss. It then attaches FILTER_ID.
	 */
	@SuppressWarnings("unchecked")
	private void finalizeNode(FDSParseRecord record, HvacNode node) {

		List<HvacDuct> ductList = Collections.emptyList();
		if (record.contains("DUCT_ID")) {
			List<String> value = (List<String>)record.get("DUCT_ID");
			// Only the first 10 duct IDs are kept.
			if (value.size() > 10) {
				addWarning(record, 
						Intl.intl("List exceeds limit: DUCT_ID"),
						Intl.intl("Ignoring tailing entries"));
				value = value.subList(0, 10); 
			}
			
			ductList = new ArrayList<HvacDuct>(value.size());
			for (String ductId : value) {
				HvacDuct duct = 
						findById(d_ductMap, ductId);
				
				// Unresolved or inconsistent ducts are added as null rather than skipped, so list
				// positions keep matching the row and column indexes of the LOSS array.
				if (duct == null) {
					addWarning(record, 
							String.format(Intl.intl("Unable to find DUCT for NODE (DUCT_ID=%s)."), ductId), 
							Intl.intl("Missing DUCT record will be ignored."));
				} else if (!duct.getNodes().contains(node)) {
					addWarning(record, 
							String.format(
								Intl.intl("Inconsistent connection: DUCT, \"%1$s,\" does not specify connection "
										+ "to NODE, \"%2$s.\""), 
								ductId, node.getName()), 
							Intl.intl("Ignoring connection."));
					duct = null;
				}
				
				ductList.add(duct);
			}
		
		}
		
		if (record.contains("LOSS")) {
			FDSArray value = (FDSArray)record.get("LOSS");
			
			if (value == null) {
				addWarning(record, 
						Intl.intl("Invalid HVAC entry: NODE LOSS"), Intl.intl("Using default."));
			} else {
				// A vent node has no node type yet at this point, since postProcess sets it, so
				// the VENT type's terminal flag is used when VENT_ID is present.
				String vent = record.getString("VENT_ID");
				boolean isTerminal = vent != null ? 
						HvacNode.NodeType.VENT.terminal : 
						node.getNodeType().terminal;
			
				if (!isTerminal) {
					// Each pair of resolved ducts i < j is visited once. With three ducts these
					// are (0,1), (0,2) and (1,2). Entry (j,i) supplies the first loss and (i,j)
					// the second, and a bridge is created only if at least one of them is
					// non-zero.
					for (int i=0;i<ductList.size();i++) {
						HvacDuct duct1 = ductList.get(i);
						if (duct1 == null) {
							continue;
						} 
						
						for (int j=i+1;j<ductList.size();j++) {
							HvacDuct duct2 = ductList.get(j);
						
							if (duct2 == null) {
								continue;
							}
							
							UnitDouble val1 = (UnitDouble)value.get(j, i);
							UnitDouble val2 = (UnitDouble)value.get(i, j);
							
							if (isLoss(val1) || isLoss(val2)) {
								HvacDuctLoss hdl = 
										new HvacDuctLoss(
												node, 
												duct2, 
												duct1, 
												finalizeLoss(val1), 
												finalizeLoss(val2));
								
								getContainer().getBridges().add(hdl);
								flagObjectAdded(hdl);
							}
							
							
						}
						
					}
					
				} else {
					// A terminal node uses rows 0 and 1 of column 0, with a dimensionless zero for
					// any missing entry.
					UnitDouble loss1 = (UnitDouble)value.get(0, 0);
					UnitDouble loss2 = (UnitDouble)value.get(1, 0);
					
					if (loss1 == null)
						loss1 = new UnitDouble(0.0, Unit.ONE);
					if (loss2 == null)
						loss2 = new UnitDouble(0.0, Unit.ONE);
					
					
					node.setTerminalLoss(
							loss1, 
							loss2);
				}
			}
		}
		
		String filterId = record.getString("FILTER_ID", true);
		if (filterId != null) {
			HvacFilter filter = 
					findById(d_filterMap, filterId);
			// The property is set even when the lookup fails, so an unknown filter ID leaves null.
			node.setProp("FILTER_ID", filter);
			
			if (filter == null) {
				addWarning(record,
						String.format(Intl.intl("Unable to find FILTER for NODE (FILTER_ID=%s)."), filterId),
						Intl.intl("Ignoring filter."));
			} else if (ductList.size() > 2) {
				addWarning(record,
						String.format(
								Intl.intl("Filtered node connected to %d ducts. Maximum allowed with filters=2."), 
								ductList.size()), 
						Intl.intl("Node will be invalid until fixed."));
			}
		}
	}
	
	/**
	 * Null and zero both mean no loss, so a pair whose entries are both absent or zero creates no
	 * bridge.
	 */
	private static boolean isLoss(UnitDouble inVal){

		return inVal != null && inVal.getValueNoUnit() != 0;
	}
	
	private static UnitDouble finalizeLoss(UnitDouble inVal){

		return inVal != null ? inVal : new UnitDouble(0, Unit.ONE);
	}
	@Override
	public void postProcess() {

		/**
		 * Post-process vents
		 */
		Map<FDSParseRecord, Vent> ventMap = 
				d_ventParser.getVentMap();		
		for (Map.Entry<FDSParseRecord, HvacNode> entry : 
			d_nodesWithVents.entrySet()) {
			
			FDSParseRecord record = entry.getKey();
			
			if (!record.contains("VENT_ID")) {
				continue;
			}
			String ventId = record.getString("VENT_ID");
			if (ventId == null) {
				continue;
			}
			
			HvacNode node = entry.getValue();
			// find vent
			Vent vent = findById(ventMap, ventId);
			
			
			// Both failure cases throw so that they share one fallback: the node becomes AMBIENT
			// and the exception message becomes the warning.
			try {
				
				if (vent == null) {
					throw new Exception(
							String.format(Intl.intl("VENT id=%s not found."), 
									ventId));
				}
				// The vent must use the predefined HVAC surface; any other surface sends the node
				// to the ambient fallback.
				if (!vent.getSurface().isPredefined(PredefSurf.HVAC)) {
					throw new Exception(
							String.format(
								Intl.intl("VENT referenced by HVAC NODE uses SURF, \"%s\", but must use "
										+ "SURF, \"HVAC\", instead."), 
								vent.getSurface().getName()));
				}

				node.setVent(vent);
			} catch (Exception e) {
				node.setNodeType(HvacNode.NodeType.AMBIENT);
				addWarning(record, e.getLocalizedMessage(), Intl.intl("Set node type to AMBIENT."));
			}
		}
		
		/**
		 * Map Ids to exSpecs
		 */
		ExSpecList exSpecList = getContainer().getExSpecList();
		for (Map.Entry<FDSParseRecord, HvacFilter> entry : 
			d_filterMap.entrySet()) {
			// The check is on the source record; the object's SPEC_ID property was set from that
			// same record in parseFilter.
			if (!entry.getKey().contains("SPEC_ID")) {
				continue;
			}
			@SuppressWarnings("unchecked")
			List<String> idList = (List<String>) entry.getValue().getProp("SPEC_ID");
			List<Object> exList = new ArrayList<Object>();
			// The ID list is replaced item by item in the same order, with whatever exSpecList.get
			// returns for each ID.
			for (String id : idList) {
				exList.add(exSpecList.get(id));
			}
			entry.getValue().setProp("SPEC_ID", exList);
		}
	}
	
}
