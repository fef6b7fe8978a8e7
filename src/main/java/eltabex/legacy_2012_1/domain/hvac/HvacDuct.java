package eltabex.legacy_2012_1.domain.hvac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.signals.IInPin;
import eltabex.legacy_2012_1.domain.signals.ISignalSink;
import eltabex.legacy_2012_1.domain.signals.OneLogicInPin;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Task;

/**
 * This class is a model of an Hvac network duct.
 */
public class HvacDuct extends HvacComponent implements ISignalSink {

    private static final long serialVersionUID = -4887397052092333390L;

    /*
     * Area and Diameter: user specifies AREA or DIAMETER
     */
    public static final String OPT_AREA_DIAMETER = "opt_area_diameter";

    /*
     * Airflow: user specifies none, damper, or fan
     */
    public static final String OPT_AIRFLOW = "opt_none_damper_fan";
    public static final String AIRFLOW_NONE = "airflow_none";
    public static final String AIRFLOW_DAMPER = "airflow_damper";
    public static final String AIRFLOW_FAN = "airflow_fan";

    /*
     * Whether the duct length is used.
     */
    public static final String USE_LENGTH = "use_length";

    /**
     * The source node.
     */
    public transient String d_n1;

    /**
     * The destination node.
     */
    public transient String d_n2;

    public TimeFunction d_func;

    private IInPin d_inPin;

    /**
     * Creates a new, empty duct with the given name.
     * 
     * @param name
     *            the name of the duct.
     */
    public HvacDuct(String name) {
        super(name);
        setDefaults(this);
        d_inPin = new OneLogicInPin(this);
        d_func = TimeFunction.newDefault();
    }

    /**
     * Sets the default variables permitted for HvacDuct
     * 
     * @param comp
     *            the component for which to set defaults.
     * 
     */
    private static void setDefaults(HvacComponent comp) {
        comp.setProp("TYPE_ID", "DUCT");
        comp.setProp("AIRCOIL_ID", null);
        comp.setProp("AREA", new UnitDouble(0, SI.METER.pow(2)));
        comp.setProp("DIAMETER", new UnitDouble(0, SI.METER));
        comp.setProp(OPT_AREA_DIAMETER, "AREA");
        comp.setProp(OPT_AIRFLOW, "airflow_none");
        comp.setProp("DAMPER", false);
        comp.setProp("VOLUME_FLOW", new UnitDouble(0, SI.METER.pow(3).divide(SI.SECOND)));
        comp.setProp("FAN_ID", null);
        comp.setProp("LENGTH", new UnitDouble(0, SI.METER));
        comp.setProp(USE_LENGTH, false);
        comp.setProp("LOSS", Arrays
                        .asList(new UnitDouble[] { new UnitDouble(0, Unit.ONE), new UnitDouble(0, Unit.ONE) }));
        // NODE_ID is a fixed-size two-slot list, and setNode and isNodeAttached read indexes 0 and
        // 1. Either slot may be null.
        comp.setProp("NODE_ID", Arrays.asList(new HvacNode[] { null, null }));
        comp.setProp("REVERSE", Boolean.FALSE);
        comp.setProp("ROUGHNESS", null);
    }

    public void takeDepSnapshot(DepList list) {
        // NODE_ID holds a list, so both nodes are registered through the collection branch of
        // addDep.
        addDep(list, "AIRCOIL_ID");
        addDep(list, "FAN_ID");
        addDep(list, "NODE_ID");
    }

    /**
     * Removes any invalid replacements to this component.
     * 
     * @param orig
     *            the original object to replace.
     * @param replacements
     *            a set of replacement objects.
     */
    public <T extends IPyroObject> void removeInvalidReplacements(T orig, Set<T> replacements) {
        // A node may be replaced only by a node this duct is not already attached to, so both ends
        // never point at the same node. orig itself stays allowed.
        if (orig instanceof HvacNode) {
            Util.removeAllNotOfType(replacements, HvacNode.class);
            for (HvacNode n : (List<HvacNode>) getProp("NODE_ID")) {
                if (n != null && n != orig) {
                    replacements.remove(n);
                }
            }
        } else if (orig instanceof HvacAircoil) {
            Util.removeAllNotOfType(replacements, HvacAircoil.class);
        } else if (orig instanceof HvacFan) {
            Util.removeAllNotOfType(replacements, HvacFan.class);
        }
    }

    /**
     * Replaces one IPyroObject reference with another IPyroObject.
     * 
     * @param orig
     *            the object to replace.
     * @param repl
     *            the replacement object.
     */
    public Task taskReplaceDep(IPyroObject orig, IPyroObject repl) {
        if (orig instanceof HvacNode) {
            return new AUndoableTask() {
                private HvacNode d_old, d_repl;

                @Override
                public void undo() {
                    // Swapping the fields makes setNode put the original node back. A later run
                    // resets them from orig and repl, so undo and redo alternate cleanly.
                    HvacNode temp = d_old;
                    d_old = d_repl;
                    d_repl = temp;
                    setNode(d_repl, d_old);
                }

                @Override
                public void run() {
                    d_old = (HvacNode) orig;
                    d_repl = (HvacNode) repl;
                    setNode(d_repl, d_old);
                }
            };
        } else if (orig instanceof HvacAircoil) {
            return new AReplaceRefTask<HvacAircoil>(orig, repl) {
                protected void set(HvacAircoil to) {
                    setAircoil(to);
                }
            };
        } else if (orig instanceof HvacFan) {
            return new AReplaceRefTask<HvacFan>(orig, repl) {
                protected void set(HvacFan to) {
                    setFan(to);
                }
            };
        }

        return super.taskReplaceDep(orig, repl);
    }

    /**
     * Sets the aircoil to use for this hvac duct.
     * 
     * @param to
     *            the aircoil to use.
     */
    private void setAircoil(HvacAircoil to) {
        setProp("AIRCOIL_ID", to);
        // This event fires even when setProp found the value unchanged and fired none.
        changedEvt();
    }

    /**
     * Sets the fan for this hvac duct.
     * 
     * @param to
     *            the fan for this duct.
     */
    private void setFan(HvacFan to) {
        setProp("FAN_ID", to);
        // This event fires even when setProp found the value unchanged and fired none.
        changedEvt();
    }

    /**
     * Sets the node for this hvac duct.
     * 
     * @param n
     *            the new node
     * @param old
     *            the old node
     */
    private void setNode(HvacNode n, HvacNode old) {
        List<HvacNode> nodes = (List<HvacNode>) getProp("NODE_ID");
        List<HvacNode> newNodes = new ArrayList<HvacNode>();
        HvacNode myN1 = nodes.get(0);
        HvacNode myN2 = nodes.get(1);
        // Only the first matching end is replaced: if both ends hold old, the destination keeps
        // it. A null old never matches, and with no match the same two nodes are stored again.
        if (myN1 != null && myN1 == old) {
            newNodes.add(n);
            newNodes.add(myN2);
        } else if (myN2 != null && myN2 == old) {
            newNodes.add(myN1);
            newNodes.add(n);
        } else {
            newNodes.add(myN1);
            newNodes.add(myN2);
        }
        // A new ArrayList replaces the stored list. If its contents equal the old ones, setProp
        // stores nothing, but changedEvt below still fires.
        setProp("NODE_ID", newNodes);
        changedEvt();
    }

    /**
     * @return the input pin that determines if the duct is being used.
     */
    public IInPin getInputPin() {
        return d_inPin;
    }

    /**
     * @return a deep copy of this duct.
     */
    public Object clone() {
        HvacDuct n = (HvacDuct) super.clone();
        // The copy's pin is bound to the copy, and the time function is duplicated so edits to one
        // duct's function do not reach the other.
        n.d_inPin = (IInPin) d_inPin.clone(n);
        n.d_func = (TimeFunction) d_func.clone();
        return n;
    }

    public boolean equals(Object o) {
        return o instanceof HvacDuct && super.equals(o) && d_inPin.equals(((HvacDuct) o).d_inPin);
    }

    // Checks the duct's own node list for the given node.
    public boolean isNodeAttached(HvacNode node) {
        // node must not be null. Null slots in the list never match it. An empty list gives false.
        List<HvacNode> nodes = (List<HvacNode>) getProp("NODE_ID");
        if (!nodes.isEmpty()) {
            return node.equals(nodes.get(0)) || node.equals(nodes.get(1));
        } else {
            return false;
        }
    }
}
