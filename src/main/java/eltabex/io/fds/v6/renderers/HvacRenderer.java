/*
 * Converts HVAC domain objects (ducts, fans, air coils, filters and nodes) and duct-loss
 * definitions into FDS 6 HVAC input records. The batch render call first gathers every duct and
 * duct loss in the collection, then builds one HVAC record per component and fills it according to
 * the component's concrete type. Node records rely on the gathered ducts and losses to list
 * connected ducts and to build a loss matrix over duct pairs. Ramps referenced by ducts, fans,
 * coils and filters are collected in a shared map under generated IDs and are emitted once in
 * doneRendering, after all components.
 */
package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.TimeBasedValue;
import eltabex.domain.geom.Vent;
import eltabex.domain.hvac.HvacAircoil;
import eltabex.domain.hvac.HvacComponent;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacDuctLoss;
import eltabex.domain.hvac.HvacFan;
import eltabex.domain.hvac.HvacFilter;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.hvac.HvacUtil;
import eltabex.domain.ramp.Ramp;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.theUtil;

public class HvacRenderer extends AFDS6Renderer {
    private final FDSNameMap d_uniqueNameMap ;
    private final PinConnectionRenderer d_pinConnRenderer ;

    /**
     * Maps vents to their unique output names; nodes attached to a vent look up their VENT_ID
     * here.
     */
    private final Map<Vent, String> d_ventNames ;
    /**
     * Ramps still to be emitted, keyed by the generated ramp ID that records reference through
     * RAMP_ID.
     */
    private final Map<String, Ramp> d_rampsUsed ;
    /**
     * Duct losses and ducts gathered from every batch passed to render; they are appended to and
     * never cleared here, so later batches also see earlier entries.
     */
    private final List<HvacDuctLoss> d_ductLosses ;
    private final List<HvacDuct> d_ducts ;

    public HvacRenderer(
        final FDSNameMap uniqueNameMap,
        final PinConnectionRenderer pcr,
        final Map<Vent, String> ventNames) {
        super() ;
        d_uniqueNameMap = uniqueNameMap ;
        d_pinConnRenderer = pcr ;
        d_ventNames = ventNames ;

        d_rampsUsed = new HashMap<String,Ramp>() ;
        d_ductLosses = new ArrayList<HvacDuctLoss>() ;
        d_ducts = new ArrayList<HvacDuct>() ;
    }

    /**
     * Duct losses are registered so that they reach render, even though they produce no record of
     * their own.
     */
    public void getPyroTypes(Set<Class<? extends IPyroObject>> pyroTypes) {
        pyroTypes.add(HvacComponent.class) ;
        pyroTypes.add(HvacDuctLoss.class) ;
    }

    public boolean render(
        final IFDSRecordRenderer rr,
        final Collection<? extends IPyroObject> pyros) {

        // Ducts and losses are gathered before any component is rendered, so a node can find
        // connected ducts and losses that appear later in the same collection.
        d_ductLosses.addAll(theUtil.filter(pyros, HvacDuctLoss.class)) ;
        d_ducts.addAll(theUtil.filter(pyros, HvacDuct.class)) ;

        boolean oneRendered = false ;
        // The result is true if at least one component rendered successfully; individual failures
        // are not reported.
        for (HvacComponent comp : theUtil.filter(pyros, HvacComponent.class))
            oneRendered |= render(rr, comp) ;

        // Ramps are emitted only after every component has added its ramp references.
        doneRendering(rr) ;
        return oneRendered ;
    }

    /**
     * Builds an HVAC record with ID and TYPE_ID, then lets each matching type-specific helper add
     * its fields; the instanceof checks are independent, and the first helper that returns false
     * ends the call with false.
     */
    public boolean render(
        final IFDSRecordRenderer rr,
        final HvacComponent comp) {
        final FDSRenderRecord rec = FDS6Const.newRenderRecord("HVAC") ;
        rec.setValue("ID", comp.getName()) ;
        rec.setValue("TYPE_ID", comp.getProp("TYPE_ID")) ;

        if (comp instanceof HvacAircoil
                && !renderAircoil(rr, rec, d_uniqueNameMap, d_rampsUsed, (HvacAircoil) comp)) {
            return false ;
        }
        if (comp instanceof HvacDuct
                && !renderDuct(rr, rec, d_uniqueNameMap, d_rampsUsed, (HvacDuct) comp)) {
            return false ;
        }
        if (comp instanceof HvacFan
                && !renderFan(rr, rec, d_uniqueNameMap, d_rampsUsed, (HvacFan) comp)) {
            return false ;
        }
        if (comp instanceof HvacFilter
                && !renderFilter(rr, rec, d_uniqueNameMap, d_rampsUsed, (HvacFilter) comp)) {
            return false ;
        }
        if (comp instanceof HvacNode && !renderNode(rr, rec, (HvacNode) comp)) {
            return false ;
        }

        return true ;
    }

    private boolean renderDuct(
        final IFDSRecordRenderer rr,
        final FDSRenderRecord rec,
        final FDSNameMap uniqueNameMap,
        final Map<String, Ramp> rampsUsed,
        final HvacDuct duct) {

        // A null shape or airflow option makes the enum switch throw NullPointerException, so both
        // options must be set on every duct.
        final HvacDuct.Shape shape = (HvacDuct.Shape) duct.getProp("opt_shape") ;
        switch (shape) {
            case CIRCULAR:
                rec.setValue("DIAMETER", duct.getProp("DIAMETER"), true) ;
                break ;
            case NON_CIRCULAR:
                rec.setValue("AREA", duct.getProp("AREA"), true) ;
                rec.setValue("PERIMETER", duct.getProp("PERIMETER"), true) ;
                break ;
            default:
                break ;
        }

        final HvacDuct.AirflowObj airflow = (HvacDuct.AirflowObj) duct.getProp("opt_none_damper_fan") ;
        switch (airflow) {
            case DAMPER:
                rec.setValue("DAMPER", Boolean.TRUE, false) ;
                break ;
            case VOLFLOW:
                // The time-based volume flow is passed with the duct name and the shared ramp map,
                // together with RAMP_ID and TAU_VF as its keys.
                renderTVal(rec, uniqueNameMap, rampsUsed, duct.getName(),
                    duct.getVolflow(), "VOLUME_FLOW", "RAMP_ID", "TAU_VF", true) ;
                break ;
            case FAN:
                // The FAN_ID and AIRCOIL_ID properties hold the referenced objects; only their
                // names go into the record.
                rec.setValue("FAN_ID", ((NamedPyroObject)duct.getProp("FAN_ID")).getName()) ;
                break ;
            case AIRCOIL:
                rec.setValue("AIRCOIL_ID", ((NamedPyroObject)duct.getProp("AIRCOIL_ID")).getName()) ;
                break ;
            default:
                break ;
        }

        @SuppressWarnings("unchecked") final List<UnitDouble> lossList = (List<UnitDouble>) duct.getProp("LOSS") ;
        assert lossList != null ;
        assert lossList.size() == 2 ;
        // The two loss entries become one row of two columns: entry 0 is stored at {0,0} and entry
        // 1 at {1,0}.
        rec.setValue("LOSS", convertLossListToArray(lossList, 2)) ;

        @SuppressWarnings("unchecked") List<HvacNode> nodeList =
            (List<HvacNode>) duct.getProp("NODE_ID") ;
        List<String> nodeIDs = new ArrayList<String>() ;
        // Null slots in the node list are skipped, so NODE_ID can hold fewer names than the list
        // has entries.
        for (HvacNode node : nodeList)
            if (node != null)
                nodeIDs.add(node.getName()) ;
        rec.setValue("NODE_ID", nodeIDs) ;
        rec.setValue("REVERSE", duct.getProp("REVERSE"), false) ;
        rec.setValue("ROUGHNESS", duct.getProp("ROUGHNESS"), false) ;
        rec.setValue("LENGTH", duct.getFinalLength(), false) ;

        // The record is registered against the duct's input pin under the CTRL_ID and DEVC_ID
        // keys, and the pin's connections are rendered after that.
        d_pinConnRenderer.markForInputRetrieval(duct.getInputPin(), rec,
            "CTRL_ID", "DEVC_ID") ;

        d_pinConnRenderer.renderConnections(rr, duct) ;

        return true ;
    }

    private boolean renderFan(
        final IFDSRecordRenderer rr,
        final FDSRenderRecord rec,
        final FDSNameMap uniqueNameMap,
        final Map<String, Ramp> rampsUsed,
        final HvacFan fan) {

        @SuppressWarnings("unchecked") List<UnitDouble> l = (List<UnitDouble>) fan.getProp("LOSS") ;
        // With one column, each loss entry gets its own row: a list of three values is stored at
        // {0,0}, {0,1} and {0,2}.
        rec.setValue("LOSS", convertLossListToArray(l, 1)) ;
        renderTimeFunc(rec, uniqueNameMap, rampsUsed, fan.getName(),
            fan.getTauFunc(), null, "TAU_FAN") ;

        // The fan model option is stored as an Integer and compared with the model constants; an
        // unmatched value adds no flow or pressure fields.
        final int i = (Integer) fan.getProp("opt_fan_model") ;
        if (i == HvacFan.FAN_MODEL_QUADRATIC.intValue()) {
            rec.setValue("MAX_FLOW", fan.getProp("MAX_FLOW")) ;
            rec.setValue("MAX_PRESSURE", fan.getProp("MAX_PRESSURE")) ;
        } else if (i == HvacFan.FAN_MODEL_PRESDROP.intValue()) {
            // The pressure-flow curve is rendered as a variant with RAMP_ID as its ramp key, and
            // the fan name is used for any generated ID.
            renderVariant(rr, rec, uniqueNameMap, rampsUsed, fan.getName(),
                fan.getPressureFlow(), null, "RAMP_ID") ;
        } else if (i == HvacFan.FAN_MODEL_VOLFLOW.intValue()) {
            rec.setValue("VOLUME_FLOW", fan.getProp("VOLUME_FLOW")) ;
        }

        d_pinConnRenderer.markForInputRetrieval(fan.getInputPin(), rec,
            "CTRL_ID", "DEVC_ID") ;

        d_pinConnRenderer.renderConnections(rr, fan) ;

        return true ;
    }

    private boolean renderNode(
        final IFDSRecordRenderer rr,
        final FDSRenderRecord rec,
        final HvacNode node) {

        // Connected ducts are taken from every duct gathered so far, not only from the current
        // batch.
        final Collection<HvacDuct> conDucts = theUtil.filter(d_ducts, HvacUtil.getConnectedDuctsFilter(node)) ;
        List<String> ids = new ArrayList<String>() ;
        for (HvacDuct duct : conDucts)
            if (duct != null)
                ids.add(duct.getName()) ;

        rec.setValue("DUCT_ID", ids) ;

        // The connected-duct count determines the node type and also sets the loss-matrix width
        // below.
        final int ndc = conDucts.size() ;
        final HvacNode.NodeType nodeType = node.getFinalNodeType(ndc) ;

        if (nodeType == HvacNode.NodeType.AMBIENT) {
            rec.setValue("AMBIENT", Boolean.TRUE, true) ;
        } else if (nodeType == HvacNode.NodeType.VENT) {
            final Vent v = node.getVent() ;
            assert v != null ;
            String name = d_ventNames.get(v) ;
            // A vent missing from the unique-name map is still rendered under its own name, with a
            // warning printed to standard error.
            if (name == null) {
                System.err.printf("HVAC Vent not assigned a unique name: %s%n", v.getName()) ;
                name = v.getName() ;
            }
            rec.setValue("VENT_ID", name) ;
        }

        // Every node type except VENT writes XYZ, and such nodes must carry a non-null XYZ
        // property.
        if (nodeType != HvacNode.NodeType.VENT) {
            final UnitPoint3D xyz = (UnitPoint3D) node.getProp("XYZ") ;
            assert xyz != null ;
            renderLoc(rec, "XYZ", xyz) ;
        }

        final HvacFilter filt = node.getFilter() ;

        if (filt != null) {
            rec.setValue("FILTER_ID", filt.getName()) ;
        }

        // Terminal nodes use their own terminal loss list laid out in two columns; other nodes use
        // an ndc by ndc matrix, so 3 connected ducts give 9 entries in 3 rows of 3.
        if (nodeType.terminal)
            rec.setValue("LOSS", convertLossListToArray(node.getTerminalLoss(), 2), false) ;
        else {
            List<UnitDouble> lossList = getLossList(node, conDucts) ;
            // LOSS is omitted when getLossList found no non-zero loss for any duct pair.
            if (lossList != null && lossList.size() > 0) {
                rec.setValue("LOSS", convertLossListToArray(lossList, ndc), false) ;
            }
        }

        rr.render(rec, node) ;

        return true ;
    }

    /**
     * Returns ducts.size() squared entries, each taken for the inlet duct from the first duct loss
     * that matches this node and the pair; missing or near-zero losses are null. With ducts A and
     * B the order is (out A, in A), (out A, in B), (out B, in A), (out B, in B), and
     * convertLossListToArray with two columns stores these at {0,0}, {1,0}, {0,1}, {1,1}, so the
     * first index is the inlet and the second is the outlet.
     */
    protected List<UnitDouble> getLossList(
        final HvacNode node,
        final Collection<HvacDuct> ducts) {
        boolean lossRetrieved = false ;

        //
        // One entry per (outlet, inlet) duct pair, outlet-major.
        //
        // din = inlet duct, dou = outlet duct
        //
        List<UnitDouble> lossList = new ArrayList<UnitDouble>(ducts.size() * ducts.size()) ;
        for (final HvacDuct dou : ducts)
            for (final HvacDuct din : ducts) {
                Collection<HvacDuctLoss> filtered = theUtil.filter(
                    d_ductLosses, HvacUtil.getDuctLossFilter(node, din, dou)) ;

                // When several duct losses match the same pair, only the first one the filter
                // returns is used.
                UnitDouble ud = filtered.isEmpty() ? null :
                    filtered.iterator().next().getLoss(din) ;

                // Near-zero losses count as no loss.
                if (ud != null && theUtil.eq0(ud.getValue(Unit.ONE), 1e-09))
                    ud = null ;

                lossRetrieved |= ud != null ;
                lossList.add(ud) ;
            }

        // Null means that no pair has a loss, which lets the caller skip LOSS entirely.
        return lossRetrieved ? lossList : null ;
    }

    // Fills the array column by column; near-zero losses are left empty.
    private static FDSArray<UnitDouble> convertLossListToArray(final List<UnitDouble> lossList, final int ncols) {
        // The array always has the fixed HVAC loss dimensions, whatever ncols is.
        FDSArray<UnitDouble> retval = new FDSArray<UnitDouble>(FDS6Const.HVAC_LOSS_DIMENSIONS) ;

        Iterator<UnitDouble> iter = lossList.iterator() ;
        UnitDouble ud ;
        // nrows is computed by integer division; leftover entries trip the final assertion when
        // assertions are enabled, an empty list yields an empty array, and an ncols of zero throws
        // ArithmeticException.
        for (int i = 0, nrows = lossList.size() / ncols ; i < nrows ; ++i)
            for (int j = 0 ; j < ncols ; ++j) {
                ud = iter.next() ;
                // The near-zero test is repeated here because callers also pass lists that never
                // went through getLossList, such as the duct, fan and filter LOSS properties.
                if (ud != null && theUtil.eq0(ud.getValueNoUnit(), 1e-09))
                    ud = null ;
                retval.set(ud, new int [] {j, i}) ;
            }

        assert !iter.hasNext() ;
        return retval ;
    }

    private boolean renderAircoil(
        final IFDSRecordRenderer rr,
        final FDSRenderRecord rec,
        final FDSNameMap uniqueNameMap,
        final Map<String, Ramp> rampsUsed,
        final HvacAircoil coil) {

        final HvacAircoil.Model mType = (HvacAircoil.Model) coil.getProp("opt_aircoil_model") ;
        switch (mType) {
            case COOLANT: {
                rec.setValue("COOLANT_SPECIFIC_HEAT", coil.getProp("COOLANT_SPECIFIC_HEAT")) ;
                rec.setValue("COOLANT_MASS_FLOW", coil.getProp("COOLANT_MASS_FLOW")) ;
                rec.setValue("COOLANT_TEMPERATURE", coil.getProp("COOLANT_TEMPERATURE")) ;
                // EFFICIENCY is written as a single-element list rather than as a scalar.
                final List<Object> eff = new ArrayList<Object>() ;
                eff.add(coil.getProp("EFFICIENCY")) ;
                rec.setValue("EFFICIENCY", eff) ;
                break ;
            }
            case FIXEDQ: {
                // The fixed heat rate is passed with the coil name and the shared ramp map, in the
                // same way as duct volume flow.
                final TimeBasedValue tval = coil.getFixedQ() ;
                renderTVal(rec, uniqueNameMap, rampsUsed, coil.getName(), tval, "FIXED_Q",     "RAMP_ID", "TAU_AC", false) ;
                break ;
            }
            default:
                break ;
        }

        // As for ducts and fans, the record is tied to the input pin before the coil's connections
        // are rendered.
        d_pinConnRenderer.markForInputRetrieval(coil.getInputPin(), rec, "CTRL_ID", "DEVC_ID") ;

        d_pinConnRenderer.renderConnections(rr, coil) ;

        return true ;
    }

    private boolean renderFilter(
        final IFDSRecordRenderer rr,
        final FDSRenderRecord rec,
        final FDSNameMap uniqueNameMap,
        final Map<String, Ramp> rampsUsed,
        final HvacFilter filter) {

        final HvacFilter.LossModel m = (HvacFilter.LossModel) filter.getProp("opt_loss_ramp") ;
        switch (m) {
            case LINEAR: {
                @SuppressWarnings("unchecked") List<UnitDouble> l = (List<UnitDouble>) filter.getProp("LOSS") ;
                rec.setValue("LOSS", convertLossListToArray(l, 1)) ;
                rec.setValue("CLEAN_LOSS", filter.getProp("CLEAN_LOSS")) ;
                break ;
            }
            case CUSTOM: {
                // The custom loss must hold a ramp; its value is cast to Ramp with no further
                // check.
                assert filter.getCustomLoss().isRamp() ;
                // The ramp ID is generated from the filter name through the unique-name map, and
                // the ramp is kept in rampsUsed so that doneRendering writes it once, after all
                // components.
                String rampID = RampRenderer.createID(uniqueNameMap,
                    filter.getName(), "RAMP_ID") ;
                rampsUsed.put(rampID, (Ramp) filter.getCustomLoss().val) ;
                rec.setValue("RAMP_ID", rampID, false) ;
                break ;
            }
            default:
                break ;
        }

        rec.setValue("LOADING", filter.getProp("LOADING")) ;
        rec.setValue("LOADING_MULTIPLIER", filter.getProp("LOADING_MULTIPLIER")) ;
        rec.setValue("EFFICIENCY", filter.getProp("EFFICIENCY")) ;

        @SuppressWarnings("unchecked") List<ExSpec> filterSpecs = (List<ExSpec>) filter.getProp("SPEC_ID") ;
        List<String> ids = new ArrayList<String>() ;
        // SPEC_ID is written only when the filter lists at least one species, and the species list
        // must not be null.
        if (filterSpecs.size() > 0) {
            for (ExSpec spec : filterSpecs) {
                final String exSpecID = spec.getName() ;
                ids.add(exSpecID) ;
            }

            rec.setValue("SPEC_ID", ids) ;
        }

        // Filter records are handed to the record renderer here, once all their fields are set.
        rr.render(rec, filter) ;

        return true ;
    }

    @Override
    public void doneRendering(final IFDSRecordRenderer rr) {
        // The base class finishes first; then every ramp collected across all rendered components
        // is written, with the pin-connection renderer passed along.
        super.doneRendering(rr) ;

        RampRenderer.render(rr, d_rampsUsed, d_pinConnRenderer) ;
    }
}
