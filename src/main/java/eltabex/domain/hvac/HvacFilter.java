/*
 * A filter HVAC component that keeps parallel property lists, one entry per ExSpec in SPEC_ID with
 * a matching LOADING and LOADING_MULTIPLIER at the same index, along with efficiency and loss
 * lists and a loss-model option. A custom loss function is held in a Variant field outside the
 * property map. That field is why clone copies it separately, and why setCustomLoss raises its own
 * change event. Replacing a dependent ExSpec goes through an undoable task. The task snapshots the
 * three lists and then calls setExSpec, which moves the matched entry in all three lists together.
 */
package eltabex.domain.hvac;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.variant.DefRampProfile;
import eltabex.domain.variant.Variant;
import eltabex.domain.variant.VariantProfile;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * Filter component. Contains arrays of filter media parameters.
 */
public class HvacFilter extends HvacComponent {
	private static final long serialVersionUID = 1L;
	
	public static final String OPT_LOSS_MODEL = "opt_loss_ramp";
	
	/**
	 * Shared by all filters: a unitless ramp profile whose single input is mass. The constructor
	 * takes its default Variant as the starting custom loss.
	 */
	public static final VariantProfile FUNC_PROF = new VariantProfile(
		new DefRampProfile(
			Intl.intl("Custom"), //$NON-NLS-1$
			UnitSystem.UNITLESS,
			new DefRampProfile.Input[] { DefRampProfile.Input.MASS }
			)
		);

    private Variant d_func;

    /**
     * Constructs a new filter object.
     */
    public HvacFilter(String name) {
    	super(name);
    	// Properties are filled before d_func is set. No property default depends on d_func.
    	setDefaults(this);
    	d_func = FUNC_PROF.getDefault();
    }

    //---------------------------------------------------------------------------
    // defaults    
    
    public static void setDefaults(HvacComponent ib) {
    	ib.setProp("TYPE_ID", "FILTER"); //$NON-NLS-1$ //$NON-NLS-2$
    	ib.setProp("CLEAN_LOSS", new UnitDouble(0.0, Unit.ONE)); //$NON-NLS-1$
    	// These start as shared immutable empty lists. setExSpec copies them into new ArrayLists
    	// before editing, so the stored lists are replaced, never changed in place.
    	ib.setProp("EFFICIENCY", Collections.EMPTY_LIST); //$NON-NLS-1$
    	ib.setProp("LOADING", Collections.EMPTY_LIST); //$NON-NLS-1$
    	ib.setProp("LOADING_MULTIPLIER", Collections.EMPTY_LIST); //$NON-NLS-1$
    	ib.setProp("SPEC_ID", Collections.EMPTY_LIST); //$NON-NLS-1$
    	
    	ib.setProp("LOSS", Collections.EMPTY_LIST); //$NON-NLS-1$
    	ib.setProp(OPT_LOSS_MODEL, LossModel.LINEAR);
    }    

    public static enum LossModel {
    	LINEAR, CUSTOM;
    }
    
    //---------------------------------------------------------------------------
    // custom loss

    /**
     * Return the loss function.
     */
    public Variant getCustomLoss() {
        return d_func;
    }

    /**
     * Set the loss function.
     */
    public void setCustomLoss(Variant func) {
    	// An equal Variant returns early, so no change event fires when nothing changed.
    	if (theUtil.equal(d_func, func))
    		return;
        d_func = func;
        changedEvt();
    }
    
    //---------------------------------------------------------------------------

    @Override
    public void takeDepSnapshot(DepList list) {
        // Only SPEC_ID is recorded as a dependency. This is what lets ExSpec replacement reach
        // taskReplaceDep below.
        addDep(list, "SPEC_ID"); //$NON-NLS-1$
    }

    @Override
    public <T extends IPyroObject> void removeInvalidReplacements(T old,
            Set<T> replacements) {
        // Candidates are narrowed to ExSpec, then any spec already in SPEC_ID is dropped.
        // setExSpec appends the replacement, so picking a listed spec would put it in the list
        // twice.
        if (old instanceof ExSpec) {
            Util.removeAllNotOfType(replacements, ExSpec.class);
            
            for (ExSpec spec : (List<ExSpec>) getProp("SPEC_ID")) {
            	if (replacements.contains(spec))
            		replacements.remove(spec);
            }
            
        }
    }

    @Override
    public Task taskReplaceDep(final IPyroObject oldDep,
            final IPyroObject replDep) {
        if (oldDep instanceof ExSpec) {
            // run reads the captured parameters each time it executes. This resets the fields that
            // undo swaps, so running again after an undo repeats the original replacement.
            return new AUndoableTask() {
                private ExSpec d_oldSpec;
                private ExSpec d_replSpec;
                private Object d_prevSpecs;
                private Object d_prevLoadings;
                private Object d_prevLoadingMults;
                
                @Override
                public void run() {
                    d_oldSpec = (ExSpec) oldDep;
                    d_replSpec = (ExSpec) replDep;
                    // These snapshots are restored only when the replacement was null. In that
                    // case undo cannot re-add the removed spec through setExSpec.
                    d_prevSpecs = getProp("SPEC_ID"); //$NON-NLS-1$
                    d_prevLoadings = getProp("LOADING"); //$NON-NLS-1$
                    d_prevLoadingMults = getProp("LOADING_MULTIPLIER"); //$NON-NLS-1$
                    setExSpec(d_oldSpec, d_replSpec);
                }
                @Override
                public void undo() {
                    // swap
                    ExSpec tmp = d_oldSpec;
                    d_oldSpec = d_replSpec;
                    d_replSpec = tmp;
                    // After the swap, d_oldSpec holds the original replacement. When it is null,
                    // the removed entry is restored from the snapshots. Otherwise setExSpec
                    // removes the replacement and appends the old spec, so the old spec comes back
                    // at the end of the lists rather than at its first index.
                    if (d_oldSpec == null) {
                        setProp("SPEC_ID", d_prevSpecs); //$NON-NLS-1$
                        setProp("LOADING", d_prevLoadings); //$NON-NLS-1$
                        setProp("LOADING_MULTIPLIER", d_prevLoadingMults); //$NON-NLS-1$
                        changedEvt();
                    } else
                        setExSpec(d_oldSpec, d_replSpec);
                }
            };
        } else
            return super.taskReplaceDep(oldDep, replDep);
    }

    private void setExSpec(ExSpec oldSpec, ExSpec replSpec) {
        // The three lists must have equal length, because one index pairs a spec with its loading
        // and multiplier.
        List<ExSpec> specs = new ArrayList<ExSpec>((Collection<ExSpec>) getProp("SPEC_ID")); //$NON-NLS-1$
        List<UnitDouble> loadings = new ArrayList<UnitDouble>((Collection<UnitDouble>) getProp("LOADING")); //$NON-NLS-1$
        List<UnitDouble> loadingMults = new ArrayList<UnitDouble>((Collection<UnitDouble>) getProp("LOADING_MULTIPLIER")); //$NON-NLS-1$

        // if spec exists, remove it:
        {
            // Example: specs [A,B] with loadings [l1,l2], replacing A with C. Index 0 is removed,
            // giving [B] and [l2]. C is then appended with l1, giving [B,C] and [l2,l1]. If
            // oldSpec is absent, the lists are written back unchanged and changedEvt still fires.
            int index = specs.indexOf(oldSpec);
            if (index >= 0) {
                UnitDouble loading = loadings.get(index);
                UnitDouble loadingMult = loadingMults.get(index);
                specs.remove(index);
                loadings.remove(index);
                loadingMults.remove(index);

                // if new spec exists, add it:
                if (replSpec != null) {
                    specs.add(replSpec);
                    loadings.add(loading);
                    loadingMults.add(loadingMult);
                }
            }
        }
        
        setProp("SPEC_ID", specs); //$NON-NLS-1$
        setProp("LOADING", loadings); //$NON-NLS-1$
        setProp("LOADING_MULTIPLIER", loadingMults); //$NON-NLS-1$
        changedEvt();
    }
    

	@Override
	public Object clone() {
		HvacFilter clone = (HvacFilter) super.clone();
		// The Variant is cloned so the copy and the original do not share one mutable loss
		// function.
		clone.d_func = (Variant) d_func.clone();
		return clone;
	}
    
}
