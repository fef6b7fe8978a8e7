package eltabex.legacy_2012_1.domain.quantity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.AcceptAllFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Pair;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * Provides methods for replacing or removing ObjectQuantity references within IQuantities.
 *
 */
public abstract class QuantityReplacer {
  private final PyroMod d_domain;

  public QuantityReplacer(PyroMod domain) {
    d_domain = domain;
  }

  /**
   * Indicates whether an IQuantity can be replaced by another IQuantity.
   * <p>
   * The default implementation accepts all replacements.
   *
   * @param quant The IQuantity to potentially replace.
   * @param replaceQuant The IQuantity to potentially replace with.
   * @return Whether replaceQuant can replace quant.
   */
  protected boolean canReplaceQuant(IQuantity quant, IQuantity replaceQuant) {
    return true;
  }

  /**
   * Creates a task to actually replace quant with another IQuantity.
   *
   * @param quant The IQuantity to replace.
   * @param replaceQuant The IQuantity to replace with.
   * @return A task to perform the replacement.
   */
  protected abstract Task taskReplaceQuant(IQuantity quant, IQuantity replaceQuant);

  public <T extends IPyroObject> void removeInvalidReplacements(T remove, Set<T> possible,
      IQuantity quant) {

    // A single quantity is wrapped in a one-element list so both overloads share one code path.
    removeInvalidReplacements(remove, possible, Arrays.asList(quant));
  }

  /**
   * Narrows possible in place to the objects that could stand in for remove in every quantity that
   * references it. If no quantity in qChangeList holds remove, possible is left as it was.
   */
  public <T extends IPyroObject> void removeInvalidReplacements(T remove, Set<T> possible,
      Collection<? extends IQuantity> qChangeList) {

    //find all occurrences of the given obj within the given list of quantities
    List<Pair<ObjectQuantity, int[]>> refList = getObjectRefs(remove, qChangeList);
    //remove objects in elements of refList that do not match required type(s)
    for (Pair<ObjectQuantity, int[]> pRef : refList) {
      // Each index where remove appears has its own required types and filter. A candidate fills
      // every such slot, so it must pass all of them.
      for (int idx : pRef.v2) {
        Util.removeAllNotOfType(possible, pRef.v1.get().requiredTypes[idx]);

        //check for a type filter
        IObjectFilter typeFilter = pRef.v1.get().typeFilters[idx];
        // An AcceptAllFilter would reject nothing, so the pass over possible is skipped.
        if (!(typeFilter instanceof AcceptAllFilter)) {
          Iterator<T> possObjs = possible.iterator();
          while (possObjs.hasNext())
            if (typeFilter.shouldFilter(possObjs.next()))
              possObjs.remove();
        }
      }
    }


    //remove objects in possible that cannot be used according to the referencing quantities
    Iterator<T> possObjs = possible.iterator();
    while (possObjs.hasNext()) {
      Object obj = possObjs.next();
      // Null entries and entries that are not IPyroObject are never removed by this pass.
      if (obj != null && obj instanceof IPyroObject) {
        for (Pair<ObjectQuantity, int[]> ref : refList) {
          // The candidate goes into all referencing indices at once, so canReplaceQuant judges the
          // finished quantity. One rejection from any referencing quantity drops the candidate.
          ObjectQuantity oq = replaceObjRef(ref.v1, ref.v2, (IPyroObject) obj);
          if (!canReplaceQuant(ref.v1, oq)) {
            possObjs.remove();
            break;
          }
        }
      }
    }
  }

  public Task taskReplaceDep(final IPyroObject old, final IPyroObject replacement,
      IQuantity quant) {

    return taskReplaceDep(old, replacement, Arrays.asList(quant));
  }

  public Task taskReplaceDep(final IPyroObject old, final IPyroObject replacement,
      final Collection<? extends IQuantity> refedQuantities) {

    // The reference lookup sits inside queueBeginRuntimeTasks, not in taskReplaceDep itself. It
    // therefore reads refedQuantities when that method is invoked.
    return new CompositeTask(d_domain) {

      @Override
      protected void queueBeginRuntimeTasks() {
        List<Pair<ObjectQuantity, int[]>> refList = getObjectRefs(old, refedQuantities);
        for (Pair<ObjectQuantity, int[]> ref : refList) {
          //replace old references with the new object
          //if replacement is null, the quantity is replaced with null
          ObjectQuantity replacementQuant = (replacement == null) ? null
              : replaceObjRef(ref.v1, ref.v2, replacement);
          // One subtask is queued per quantity that holds old. Quantities without it get no
          // subtask.
          addTask(QuantityReplacer.this.taskReplaceQuant(ref.v1, replacementQuant));
        }
      }
    };
  }

  //takes a list of quantities and collect all references (tuples of quantity+indices) to 'obj'
  private static List<Pair<ObjectQuantity, int[]>> getObjectRefs(IPyroObject obj,
      Collection<? extends IQuantity> quants) {

    List<Pair<ObjectQuantity, int[]>> result = new ArrayList<Pair<ObjectQuantity, int[]>>();
    // One list is reused across quantities and cleared after each hit. Because of this, each pair
    // gets only its own quantity's indices.
    List<Integer> indices = new ArrayList<Integer>();
    for (IQuantity quant : quants) {
      if (quant instanceof ObjectQuantity) {
        ObjectQuantity objQuant = (ObjectQuantity) quant;
        IPyroObject[] objs = objQuant.objects;
        // Matching is by identity (==), not equals. For example, objects [a, b, a] with obj a
        // gives indices [0, 2]. Quantities that are not ObjectQuantity are skipped.
        for (int i = 0; i < objs.length; i++)
          if (objs[i] == obj)
            indices.add(i);
        if (!indices.isEmpty()) {
          result.add(new Pair<ObjectQuantity, int[]>(objQuant, theUtil.toIntArray(indices)));
          indices.clear();
        }
      }
    }

    return result;
  }

  //returns a new ObjectQuantity with the referenced objects (at each index) set to 'replacement'
  private static ObjectQuantity replaceObjRef(ObjectQuantity old, int[] indices,
      IPyroObject replacement) {

    // The old array is copied, so the quantity passed in stays unchanged. This lets
    // removeInvalidReplacements build a fresh trial from the same ref for every candidate.
    IPyroObject[] newObjs = Arrays.copyOf(old.objects, old.objects.length);
    for (int i : indices)
      newObjs[i] = replacement;
    // Creating the new quantity through old.get() keeps it the same Quantity kind as the one it
    // replaces.
    ObjectQuantity newQuant = old.get().create(newObjs);
    return newQuant;
  }
}
