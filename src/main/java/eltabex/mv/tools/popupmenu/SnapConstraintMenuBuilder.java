package eltabex.mv.tools.popupmenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.gui.MenuBuilder;
import eltabex.mv.tools.IPyroTool;
import eltabex.mv.tools.constraint.ConstantConstraintGen;
import eltabex.mv.tools.constraint.IConstraintGen;

import thunderheadeng.gui.BooleanAction;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.util.Pair;
import thunderheadeng.util.theUtil;

/**
 * Build a menu that also lets the user select a {@link IConstraintGen}
 * to control the behavior of the mouse.
 */
public class SnapConstraintMenuBuilder implements IPopupMenuBuilder
{
    /**
     * List of title,{@link IConstraintGen} pairs.
     */
    public final List<Pair<Object,IConstraintGen>> d_constraints;
    
    public SnapConstraintMenuBuilder(Pair<Object,IConstraintGen>... cs)
    {
        // The list is backed by the given array, so it is fixed-size.
        d_constraints = Arrays.asList(cs);
    }

    public SnapConstraintMenuBuilder(Collection<Pair<Object,IConstraintGen>> cs)
    {
        // Copied, so later changes to the caller's collection do not reach the menu.
        d_constraints = new ArrayList<Pair<Object,IConstraintGen>>(cs);
    }
    
    /**
     * Create from a list of interleaved titles and constraints.
     * Titles can be any object that has a meaningful
     * {@link Object#toString()} method, which is called lazily as necessary.
     * Constraints can either be {@link IConstraintGen} or
     * plain {@link ISnapConstraint}, which is converted to a
     * {@link ConstantConstraintGen}.
     */
    public SnapConstraintMenuBuilder(Object... cs)
    {
        // Each title and constraint take two slots, so half the length is the expected count.
        d_constraints = new ArrayList<Pair<Object,IConstraintGen>>(cs.length/2);
        Object name = null;
        IConstraintGen c = null;
        for (int i=0; i<cs.length; ) {
            // Reset for each pair so that a value left over from the previous pair cannot complete
            // this one.
            c = null; name = null;
            // Order within a pair does not matter; with an odd count the last pair has one item.
            for (int j=0; j<2 && j+i<cs.length; j++) {
                Object o = cs[i+j];
                if (o instanceof IConstraintGen) {
                    c = (IConstraintGen)o;
                } else if (o instanceof ISnapConstraint) {
                    c = new ConstantConstraintGen((ISnapConstraint)o);
                } else {
                    name = o;
                }
            }
            // A pair without both a title and a constraint is dropped. The next pair still starts
            // two items on, so (title, gen, title) yields one entry.
            if (name!=null && c!=null) {
                d_constraints.add(new Pair<Object,IConstraintGen>(name,c));
            }
            i += 2;
        }
    }

    @Override
    public void buildMenu(IPyroTool tool, MenuBuilder mb)
    {
        List l =
                new ArrayList<>(d_constraints.size());
        for (Pair<Object,IConstraintGen> p : d_constraints) {
            // The title's toString is called each time the menu is built.
            l.add(new ConstraintAction(tool, p.v1.toString(), p.v2));
        }
        // Selecting one action deselects the others.
        mb.addMutuallyExclusive(l);
    }
    
    /**
     * Toggle the current constraint in the given {@link IPyroTool}.
     * @return {@code true} if the constraint was toggled, {@code false}
     *         if the tool has a constraint not in this menu.
     */
    public boolean toggleCurrentConstraint(IPyroTool tool)
    {
        IConstraintGen cg = tool.getConstraintGen();
        for (int i=0; i<d_constraints.size(); i++) {
            // Matching uses equals. After the last entry it wraps to the first: with 3 entries,
            // index 2 moves to 0.
            if (cg.equals(d_constraints.get(i).v2)) {
                tool.setConstraintGen(d_constraints.get((i+1) % d_constraints.size()).v2);
                tool.repaintSurface();
                return true;
            }
        }
        return false;
    }
    
    protected static class ConstraintAction extends BooleanAction
    {
        private final IConstraintGen d_constraint;
        private final IPyroTool d_tool;
        
        public ConstraintAction(IPyroTool tool, String name, IConstraintGen c)
        {
            // Starts selected only when the tool's current generator equals c.
            super(name, theUtil.equal(tool.getConstraintGen(), c));
            d_tool = tool;
            d_constraint = c;
        }
        
        protected void stateChanged()
        {
            // Only the newly selected action sets the tool; deselection changes nothing.
            if (isSelected()) {
                d_tool.setConstraintGen(d_constraint);
                d_tool.repaintSurface();
            }
        }
    }
}
