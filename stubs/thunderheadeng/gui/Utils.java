// Vendor library class thunderheadeng.gui.Utils, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class Utils {

	public static void noToolBarFocus(JToolBar tb) {
		Component t[] = tb.getComponents();
		for (int i = 0; i < t.length; i++) {
                	t[i].setFocusable(false);
            	}
	}

       public static void setEnabled(Component comp, boolean enabled) {
                if (comp instanceof AbstractButton) {
                        comp.setEnabled(enabled);
                        if (enabled) {
                                // cycle through all the item listeners, and update status
                                LinkStatus.update((AbstractButton)comp);
                        }
                } else if (comp instanceof guiPanel) {
                        comp.setEnabled(enabled);
                } else if (comp instanceof Container) {
                        comp.setEnabled(enabled);
                        setEnabled(((Container)comp).getComponents(), enabled);
                } else {
                        comp.setEnabled(enabled);
                }
        }
        
        public static void setEnabled(Component comp[], boolean enabled) {
                ArrayList buttons = new ArrayList();
                
                for (int i = comp.length - 1; i >= 0; i--) { /* Enable components from bottom up */
                        if (comp[i] instanceof AbstractButton) {
                                buttons.add(comp[i]);
                        } else {
                                setEnabled(comp[i], enabled);
                        } 
                }

                for (Iterator iter = buttons.iterator(); iter.hasNext();) { // enable buttons last
                        setEnabled((Component)iter.next(), enabled);                        
                }
        }

        public static void requestFocus(final Component comp) {
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            comp.requestFocus();
                        }
                    });
        }

        public static Component findParentWindow(Component comp) {
                if (comp instanceof Frame || comp instanceof Window || comp instanceof Dialog || comp == null) {
                        return comp;
                } else {
                        return findParentWindow(comp.getParent());
                }
        }
        
        public static FocusTraversalPolicy createFocusTraversalPolicy(Component ... comps) {
                final List comps1 = Arrays.asList(comps);
                
                return new FocusTraversalPolicy() {
                        public Component getComponentAfter(Container container, Component component) { 
                                int i = comps1.indexOf(component);                        
                                return i < comps1.size()-1 ? (Component)comps1.get(i+1) : null;
                        }
                        public Component getComponentBefore(Container container, Component component) {
                                int i = comps1.indexOf(component);
                                return 0 < i ? (Component)comps1.get(i-1) : null;
                        }
                        public Component getDefaultComponent(Container container) {
                                return getFirstComponent(container);
                        }
                        public Component getFirstComponent(Container container) {
                                return (Component)comps1.get(0);
                        }
                        public Component getLastComponent(Container container) {
                                return (Component)comps1.get(comps1.size()-1);
                        }
                };
        }


}
