/*
 * Models a filter whose settings live in the inherited property map, with "SPEC_ID", "LOADING" and
 * "LOADING_MULTIPLIER" kept as parallel lists aligned by index. When a referenced spec is being
 * deleted, removeInvalidReplacements narrows the candidates, and taskReplaceDep returns an
 * undoable task that moves that spec's loading and multiplier along with its replacement. The time
 * function sits outside the map, so clone copies it separately.
 */
package eltabex.legacy_2012_1.domain.hvac;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Task;

/**
 * HvacFilter described an hvac filter.
 */
public class HvacFilter extends HvacComponent {

    private static final long serialVersionUID = 1;

    /*
     * filter loss option: constant loss or ramp
     */
    public static final String OPT_LOSS_RAMP = "opt_loss_ramp";

    public TimeFunction d_func;

    public HvacFilter(String name) {
        super(name);
        setDefaults(this);
        d_func = TimeFunction.newDefault();
    }

    /**
     * Sets the defaults for the filter.
     */
    public static void setDefaults(HvacComponent comp) {
        comp.setProp("TYPE_ID", "FILTER");
        comp.setProp("CLEAN_LOSS", new UnitDouble(0, Unit.ONE));
        comp.setProp("EFFICIENCY", new UnitDouble(0, Unit.ONE));
        // These three lists start as the shared immutable empty list; setExSpec copies each into a
        // new ArrayList before editing, so the shared list is never modified.
        comp.setProp("LOADING", Collections.EMPTY_LIST);
        comp.setProp("LOADING_MULTIPLIER", Collections.EMPTY_LIST);
        comp.setProp("SPEC_ID", Collections.EMPTY_LIST);

        comp.setProp("LOSS", Collections.EMPTY_LIST);
        comp.setProp("RAMP_ID", null);
        comp.setProp(OPT_LOSS_RAMP, "LOSS");
    }

    @Override
    public void takeDepSnapshot(DepList list) {
        // Only the spec list is reported, and addDep's Collection branch adds it as one weak link.
        addDep(list, "SPEC_ID");
    }

    /**
     * Removes any invalid replacements fro a deleted object.
     * 
     * @param orig
     *            the focus of deletion
     * @param replacements
     *            a collection of objects which might replace the deleted object.
     */
    public <T extends IPyroObject> void removeInvalidReplacements(T orig, Set<T> replacements) {
        // Keeps only ExSpec candidates and drops any spec already in this filter, so a replacement
        // never duplicates an entry. Example: specs [A, B] with A deleted and candidates {A, B, C}
        // leaves {C}.
        if (orig instanceof ExSpec) {
            Util.removeAllNotOfType(replacements, ExSpec.class);
            List<ExSpec> specs = (List<ExSpec>) getProp("SPEC_ID");
            for (ExSpec s : specs) {
                if (replacements.contains(s)) {
                    replacements.remove(s);
                }
            }
        }
    }

    /**
     * Replaces one IPyroObject reference with another IPyroObject reference.
     * 
     * @param orig
     *            the original pyro object reference.
     * @param repl
     *            the replacement pyro object reference.
     */
    public Task taskReplaceDep(IPyroObject orig, IPyroObject repl) {
        if (orig instanceof ExSpec) {
            return new AUndoableTask() {
                private ExSpec d_oldSpec, d_replSpec;
                // The prior lists are captured in run so that undo can restore them exactly when
                // the spec was dropped with no replacement.
                private Object d_prevSpecs, d_prevLoadings, d_prevMultipliers;

                public void run() {
                    d_oldSpec = (ExSpec) orig;
                    d_replSpec = (ExSpec) repl;
                    d_prevSpecs = getProp("SPEC_ID");
                    d_prevLoadings = getProp("LOADING");
                    d_prevMultipliers = getProp("LOADING_MULTIPLIER");
                    setExSpec(d_oldSpec, d_replSpec);
                }

                public void undo() {
                    ExSpec temp = d_oldSpec;
                    d_oldSpec = d_replSpec;
                    d_replSpec = temp;
                    // After the swap, d_oldSpec holds the former replacement. If it is null, run
                    // only removed the spec, so the saved lists are restored. Otherwise setExSpec
                    // swaps back, which appends the restored spec at the end rather than at its
                    // former index.
                    if (d_oldSpec == null) {
                        setProp("SPEC_ID", d_prevSpecs);
                        setProp("LOADING", d_prevLoadings);
                        setProp("LOADING_MULTIPLIER", d_prevMultipliers);
                        changedEvt();
                    } else
                        setExSpec(d_oldSpec, d_replSpec);
                }
            };
        }
        return super.taskReplaceDep(orig, repl);
    }

    /**
     * Replaces a spec with another spec
     */
    private void setExSpec(ExSpec orig, ExSpec replacement) {
        Collection<ExSpec> specsColl = (Collection<ExSpec>) getProp("SPEC_ID");
        List<ExSpec> specs = new ArrayList<ExSpec>(specsColl);

        List<UnitDouble> loadings = new ArrayList<UnitDouble>((Collection<UnitDouble>) getProp("LOADING"));
        List<UnitDouble> multipliers = new ArrayList<UnitDouble>(
                                        (Collection<UnitDouble>) getProp("LOADING_MULTIPLIER"));

        // Requires the loading and multiplier lists to be at least as long as the spec list, or
        // the get calls below throw.
        Integer index = specs.indexOf(orig);
        if (index.intValue() >= 0) {
            UnitDouble l = loadings.get(index);
            UnitDouble m = multipliers.get(index);
            // intValue selects remove(int); passing the Integer would call remove(Object) instead.
            // Example: specs [A, B, C] with loadings [1, 2, 3], replacing A by D, gives [B, C, D]
            // and [2, 3, 1].
            specs.remove(index.intValue());
            loadings.remove(index.intValue());
            multipliers.remove(index.intValue());
            if (replacement != null) {
                specs.add(replacement);
                loadings.add(l);
                multipliers.add(m);
            }
        }
        // The lists are written back even when orig was absent; changedEvt still fires below
        // either way.
        setProp("SPEC_ID", specs);
        setProp("LOADING", loadings);
        setProp("LOADING_MULTIPLIER", multipliers);
        changedEvt();
    }

    /*
     * Deep copies the time function.
     */
    public Object clone() {
        // The property map copy from super is shallow, so only d_func gets its own clone here.
        HvacFilter res = (HvacFilter) super.clone();
        res.d_func = (TimeFunction) d_func.clone();
        return res;
    }
}
