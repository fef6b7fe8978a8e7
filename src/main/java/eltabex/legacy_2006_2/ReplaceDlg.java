package eltabex.legacy_2006_2;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import eltabex.legacy_2006_2.domain.UniqueElement;
import eltabex.legacy_2006_2.thunderheadeng.gui.GridBagUtil;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;

/**
 * Class designed to solicit from the user that a given object should be
 * replaced with another object.
 */
public class ReplaceDlg<E extends UniqueElement> extends guiDialog {
    /**
     * Offered only when there is no default. It is not a UniqueElement, so choosing it makes
     * getReplacer return null.
     */
    private final static String NONE = "None";
    private Collection<E> d_replacementOptions = null;
    private E             d_toReplace          = null;
    private E             d_defaultOption      = null;
    private Class<E> d_type = null;
    private guiComboBox d_combo = null;
    
    /**
     * Creates the dialog.
     * @param title the title of the dialog.
     * @param toReplace the object to be replaced.
     * @param replaceOptions the possible replacement objects
     * @param defaultOption the default replacement option.
     * @param type the type of the replacement objects.
     */
    public ReplaceDlg(String title, E toReplace, Collection<E> replaceOptions, E defaultOption, Class<E> type) {
        super(Application.getApp().getMainFrame(), title, 9); 
        
        //set up members.
        d_type = type;
        d_replacementOptions = replaceOptions;
        d_toReplace          = toReplace;
        d_defaultOption      = defaultOption;
                
        //get and set up components.
        d_combo = getCombo(replaceOptions, defaultOption);
        // toReplace must not be null; its type description and ID build all the labels.
        String type2 = toReplace.getTypeDescription();
        
        guiLabel central = new guiLabel("Warning!  The " + type2 + ", " + toReplace.getUniqueID() + ", is in use.");
        // The article is "an" only when the description starts with a lowercase vowel. An
        // uppercase vowel or a vowel sound spelled otherwise gets "a".
        guiLabel direction1 = null;
        
        //make sure I have english grammar correct with regard to an/a constructs.
        if (type2.length() > 0 && (type2.charAt(0) == 'a' || type2.charAt(0) == 'e' || type2.charAt(0) == 'i' || type2.charAt(0) == 'o' || type2.charAt(0) == 'u'))
            direction1 = new guiLabel("Please select an " + type2 + " that will replace " + toReplace.getUniqueID() + "." );
        else
            direction1 = new guiLabel("Please select a " + type2 + " that will replace " + toReplace.getUniqueID() + "." );
            
        guiLabel replaceWith = new guiLabel("Replace with:");

        //add components to dialog skeleton
        guiPanel dbPane = this.getDialogPane();
        dbPane.setLayout(new GridBagLayout());            
        GridBagUtil.add(dbPane, central, 0, 0, 2, 1, 0, 0, 6, 0, 0, 0.0, 0.0, GridBagConstraints.WEST);
        GridBagUtil.add(dbPane, direction1, 0, 1, 2, 1, 0, 0, 12, 0, 0, 0.0, 0.0, GridBagConstraints.WEST);
        GridBagUtil.add(dbPane, replaceWith, 0, 2, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
        GridBagUtil.add(dbPane, d_combo, 1, 2, 1, 1, 0, 0, 0, 0, 0, 0.0, 0.0);
    }
    
    /**
     * Gets the object which will replace the previous object.
     * @return the replacement object.
     */
    public E getReplacer() {
        // Anything that is not a UniqueElement, which here means the "None" entry, yields null.
        Object qq = d_combo.getSelectedItem();
        E toReturn = null;
        // The cast throws ClassCastException if an option is a UniqueElement but not of type
        // d_type.
        if (qq instanceof UniqueElement)
            toReturn = d_type.cast(qq);
        else
            toReturn = null;
        return toReturn;
    }
    
    /**
     * Makes the combo box to choose the replacement object from.
     * 
     * @param options the possible replacement objects
     * @param defaultOption the default replacement option, or null
     * @return the combo box
     */
    private guiComboBox getCombo(Collection<E> options, E defaultOption) {
        //load up objects for sorting
        Vector<Object> sorter = new Vector<Object>(options.size());
        
        //offer "None" if there is no default
        if (defaultOption == null) 
            sorter.add(NONE);
        
        //throw in everything else
        for (E q : options) sorter.add(q);
        
        //sort
        Object[] sorted = sorter.toArray();
        // Puts "None" ahead of every element and orders elements by unique ID. Arrays.sort on
        // objects is stable, so equal IDs keep their input order.
        Arrays.sort(sorted, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                if (!(o1 instanceof UniqueElement) && !(o2 instanceof UniqueElement))
                    return 0;
                else if (!(o1 instanceof UniqueElement))
                    return -1;
                else if (!(o2 instanceof UniqueElement))
                    return 1;
                else
                    return ((UniqueElement)o1).getUniqueID().compareTo(((UniqueElement)o2).getUniqueID());
            }
        });
                
        //make combo box
        guiComboBox toReturn = new guiComboBox(sorted);
        // Shows elements by unique ID rather than toString. Other entries keep the default
        // rendering.
        toReturn.setRenderer(new UniqueElementCellRenderer());     
        
        //set selected value to default.
        if (defaultOption != null)
            toReturn.setSelectedItem(defaultOption);
        
        // With a non-null default there is no "None" entry, so the user must pick an actual
        // replacement.
        return toReturn; 
    }
    
    private class UniqueElementCellRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel lbl = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
            if(value instanceof UniqueElement) {
                String s = ((UniqueElement)value).getUniqueID();            
                // Identity comparison, so only the exact default instance is marked, not an equal
                // copy.
                if(value == d_defaultOption) {
                    s = s + " (Default)";
                    lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
                }
                lbl.setText(s);
             }
             return lbl;
        }
    }
}
