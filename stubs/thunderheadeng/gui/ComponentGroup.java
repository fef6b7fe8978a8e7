// Vendor library class thunderheadeng.gui.ComponentGroup, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ComponentGroup<T extends Component> {
    private final List<T> d_comps;

    public ComponentGroup() {
        d_comps = new ArrayList<T>();
    }

    public ComponentGroup(T... comps) {
        d_comps = Arrays.asList(comps);
    }

    public ComponentGroup(Collection<T> comps) {
        d_comps = new ArrayList<T>(comps);
    }

    protected List<T> getComponents() {
        return d_comps;
    }

    public void add(T c) {
        d_comps.add(c);
    }

    public boolean remove(T comp) {
        return d_comps.remove(comp);
    }

    public int getComponentCount() {
        return d_comps.size();
    }

    public T getComponentAt(int n) {
        return d_comps.get(n);
    }

    public void setEnabled(boolean val) {
        for (int i = 0; i < d_comps.size(); i++) {
            Utils.setEnabled(d_comps.get(i), val);
        }
    }
    public void setVisible(boolean val){
        for (int i = 0; i < d_comps.size(); i++) {
            d_comps.get(i).setVisible(val);
        }
    }
}
