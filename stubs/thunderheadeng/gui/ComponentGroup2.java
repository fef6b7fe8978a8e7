// Vendor library class thunderheadeng.gui.ComponentGroup2, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.gui;

import java.awt.Component;
import java.util.Collection;
import java.util.List;

/**
 * A class for storing groups of components.  This variant enables or
 * disables all of its components with a single call.
 */
public class ComponentGroup2<T extends Component>
        extends ComponentGroup<T> {

    public ComponentGroup2() {
    }

    public ComponentGroup2(T... comps) {
        super(comps);
    }

    public ComponentGroup2(Collection<T> comps) {
        super(comps);
    }

    /**
     * sets an entire list of components to be enabled or disabled.
     */
    public void setEnabled(boolean val) {
        List<T> comps = getComponents();
        Utils.setEnabled(comps.toArray(
                new Component[comps.size()]), val);
    }
}
