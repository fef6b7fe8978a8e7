package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;
import eltabex.legacy_2012_1.thunderheadeng.util.LinkedIdentityHashMap;

/**
 * Task performing object deletion but maintaining the object order. Objects
 * are maintained so undo operations work properly.
 */
public class DeletePreserveTask extends AUndoableTask 
{
    //
    // Inner Classes
    //
    
    /** Record used to store description of how a move should occur. */
    protected static class MoveRecord implements Comparable<MoveRecord>
    {
        public final IPyroObject moveObj;
        public Composite<? extends IPyroObject> oldParent;
        /**
         * This is -1 until recordPositions fills it in.
         */
        public int oldPos;
        
        public MoveRecord(IPyroObject moveObj) {
            this.moveObj = moveObj;
            oldParent = null;
            oldPos = -1;
        }
        
        public int compareTo(MoveRecord o) {
            // Sorts by old index. Both values are list indices, so the difference cannot overflow.
            return oldPos - o.oldPos;
        }
    }
    
    //
    // Fields
    //
    
    /** All the records. */
    private final List<MoveRecord> d_src;
    
    //
    // Constructor
    //
    
    public DeletePreserveTask(IPyroObject... src) {
        this(Arrays.asList(src));
    }
    
    public DeletePreserveTask(Collection<? extends IPyroObject> src) {
        // One record per object, in the order given.
        d_src = new ArrayList<MoveRecord>(src.size());
        for(IPyroObject srcObj : src)
            d_src.add(new MoveRecord(srcObj));
    }
    
    //
    // Accessors
    //
    
    protected List<MoveRecord> getRecords()
    {
        return d_src;
    }
    
    //
    // AUndoableTask Overrides
    //
    
    @SuppressWarnings("unchecked")
    public void undo()
    {
        // get groups of objects
        Map<Composite<?>, List<MoveRecord>> oldParents =
            new LinkedIdentityHashMap<Composite<?>, List<MoveRecord>>();
        
        // Walking backwards sets the order in which parents are restored. Each parent's group is
        // sorted by position later, so the order of records within a group does not matter.
        for(int i = d_src.size() - 1; i >= 0; --i) {
            MoveRecord rec = d_src.get(i);
            
            // Parents are keyed by identity, so distinct but equal composites are restored
            // separately.
            List<MoveRecord> recs = oldParents.get(rec.oldParent);
            if(recs == null) {
                recs = new ArrayList<MoveRecord>();
                oldParents.put(rec.oldParent, recs);
            }
            recs.add(rec);
        }
        
        // repeat for each old parent
        for(Map.Entry<Composite<?>, List<MoveRecord>> e
            : oldParents.entrySet())
        {
            @SuppressWarnings("rawtypes")
            Composite parent = e.getKey();
            List<MoveRecord> recs = e.getValue();
            
            // sort these records
            Collections.sort(recs);
            
            // build a new list of elements, inserting move elements into the
            // correct position
            List<Object> newOrder = new ArrayList<Object>(
                parent.getMembers().size() + recs.size());
            List<Object> add = new ArrayList<Object>(recs.size());
            Iterator<? extends Object> iter = parent.getMembers().iterator();
            int ix = 0;
            
            // The records must be sorted ascending, because each oldPos counts positions in the
            // restored list, including objects re-inserted earlier. For example, members [a, c]
            // with b at 1 and d at 3 give [a, b, c, d].
            for(MoveRecord rec : recs) {
                // The parent must still hold enough members to reach oldPos; otherwise next()
                // throws NoSuchElementException.
                while(ix < rec.oldPos) {
                    newOrder.add(iter.next());
                    ++ix;
                }
                
                // now insert rec
                newOrder.add(rec.moveObj);
                add.add(rec.moveObj);
                ++ix;
            }
            
            // add remaining elements
            while(iter.hasNext())
                newOrder.add(iter.next());
            
            // now update the contents of the parent to include these objects,
            // then reorder
            parent.addAll(add);
            // The objects are added first, and then the full computed order is applied.
            parent.reorder(newOrder);
        }
    }
    
    /**
     * Positions are recorded only on the first run. On redo, recordPositions returns early and the
     * first run's positions are reused.
     */
    public void run()
    {
        // first we need to store old associated with each object
        recordPositions();
        
        // now remove all the objects
        for(MoveRecord rec : d_src)
            rec.oldParent.remove(rec.moveObj);
    }
    
    /** Records positions associated with the objects being moved. */
    protected void recordPositions()
    {
        // skip if there are no move records or the first move record has 
        // already had the old location record (implies all have had positions
        // recorded)
        if(d_src.isEmpty()
        || d_src.get(0).oldParent != null
        ) {
            // All records are filled in one pass, so checking the first record is enough.
            return;
        }
        
        // build up a map from old parents to the elements being removed
        // * used strictly to associate old positions with objects being moved
        Map<Composite<?>, Integer> moveMap = 
            new IdentityHashMap<Composite<?>, Integer>();
        Map<IPyroObject, MoveRecord> recMap =
            new IdentityHashMap<IPyroObject, MoveRecord>();
        
        for(int i = 0; i < d_src.size(); ++i) {
            MoveRecord rec = d_src.get(i);
            // The assert holds only with assertions enabled; otherwise a non-Composite parent
            // fails on the cast with ClassCastException.
            assert rec.moveObj.getParent() instanceof Composite<?>;
            
            rec.oldParent = (Composite<?>) rec.moveObj.getParent();
            
            // The count per parent lets the scan below stop as soon as all of that parent's
            // objects have been found.
            Integer cnt = moveMap.get(rec.oldParent);
            if(cnt == null) {
                cnt = 1;
            } else {
                ++cnt;
            }
            moveMap.put(rec.oldParent, cnt);
            recMap.put(rec.moveObj, rec);
        }
        
        // now make a single pass over each parent recording the old 
        // position of the objects
        for(Map.Entry<Composite<?>, Integer> e : moveMap.entrySet()) {
            Composite<?> parent = e.getKey();
            Integer movCnt = e.getValue();
            
            int mov = 0;
            int ix = 0;
            
            Iterator<? extends IPyroObject> iter = parent.getMembers().iterator();
            while(iter.hasNext() && mov < movCnt) {
                IPyroObject srcObj = iter.next();
                
                // The lookup is by identity, so a member equal to a deleted object but distinct
                // from it is not matched.
                MoveRecord rec = recMap.get(srcObj);
                if(rec != null) {
                    rec.oldPos = ix;
                    ++mov; // stop once all moved objects of this parent are found
                }
                
                // The index counts every member, including deleted ones, so oldPos is the position
                // before removal. For example, members [a, b, c] with b and c deleted give
                // positions 1 and 2.
                ++ix;
            }
        }
    }
}
