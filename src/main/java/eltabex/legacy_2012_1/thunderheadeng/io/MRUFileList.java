package eltabex.legacy_2012_1.thunderheadeng.io;

import java.util.Enumeration;
import java.util.Properties;

import eltabex.legacy_2012_1.thunderheadeng.util.Queue.UniqQImpl;

/**
 * Maintain a most recently used list for any type of file.
 * A file stored here will be stored in preferences with its MRU number.
 * If it is used more/less it will change entries accordingly. 
 * If it falls off the end of the MRU file list then it will not
 * be stored in preferences (but may still be stored elsewhere).
 * 
 */

// TODO: make this return an immutable list of files?

public class MRUFileList {

    /**
     * Keys are prefix plus name, e.g. with the default prefix "MRU.MAX_ENTRIES" and "MRU.FILE_1"
     * for the front entry.
     */
    public static final String NUM_ENTRIES_STR = "MAX_ENTRIES";
    private static final String FILE_NUM_STR = "FILE_";
    private static final int DefaultMaxEntries = 4;
    public static final String DefaultPrefixString = "MRU.";
    
    /** maximum number of MRU files in this list */
    private int d_maxEntries = DefaultMaxEntries;
    
    /** a unique queue implementation */
    UniqQImpl d_entries;

    /** the prefix string to use in preferences */
    private String d_prefix;

    /**
     * Starts with the "MRU." prefix and a limit of 4 entries.
     */
    public MRUFileList() {
        d_prefix = DefaultPrefixString;
        d_entries = new UniqQImpl(d_maxEntries);
    }

    public void setMaxEntries(int maxEntries) {
        d_maxEntries = maxEntries;
        // The queue is given the same limit, so the list and its backing queue stay in step.
        d_entries.setMaxSize(d_maxEntries);
    }
    public int getMaxEntries() {
        return d_maxEntries;
    }
    
    /** Sets the string that goes before the property name to form the 
     *  file number. */
    public void setEntryPrefix(String str) {
        d_prefix = str;
    }
    
    /** Gets the string that goes before the property name to form the
     *  file number. */
    public String getEntryPrefix() {
        return d_prefix;
    }
    
    /** Hint to the MRU list that this file was used. */
    public void usedFile(String entry) {
        // New use goes to the front, so index 0 and FILE_1 are the most recent file.
        d_entries.insertFirst(entry);
    }
    
    /** Tell the MRU list that this file should not be on the list. */
    public void removeFile(String entry) {
        d_entries.removeElement(entry);
    }
    
    /** @return the number of entries that the MRU list contains. */
    public int getNumEntries() {
        return d_entries.size();
    }
    
    
    /** get an entry from the MRU list */
    public String getFilename(int index) {
        // An out-of-range index returns null instead of throwing.
        if(index < 0 || index >= d_entries.size()) {
            return null;
        }
        // Walks from the front each time, so the cost grows with index.
        Enumeration elements = d_entries.elements();

        // advance to index
        for(int i = 0; i < index; ++i) {
            elements.nextElement();
        }
        return (String)elements.nextElement();
    }
    
    /** @return the list of all files in this most-recently-used list.
     *  This return value is a new array. */
    public String[] getFileList() {
        String[] list = new String[d_entries.size()];
        Enumeration elements = d_entries.elements();
        for(int i = 0; elements.hasMoreElements() && i < d_maxEntries; ++i) {
            list[i] = (String)elements.nextElement();
        }
        return list;
    }

    // //////////// property file loading and storing ///////////
    
    public void load(Properties props) {
        // get the properties from the property list/store
        String maxEntriesStr = props.getProperty(d_prefix + 
                NUM_ENTRIES_STR);
        
        // fix the number of entries first
        if(maxEntriesStr != null) {
            // The limit is applied before the entries are loaded so that loading uses the stored
            // value; an unparsable value keeps the current limit.
            try {
                int maxEntries = Integer.parseInt(maxEntriesStr);
                setMaxEntries(maxEntries);
            } catch(NumberFormatException e) {
                // ignore, use the current value
            }
        }
        
        /*
         * @todo something about modifying the maximum # entries at runtime?
         */
        
        loadEntries(props);
    }

    public void store(Properties props) {
        // Stores the limit, not the number of entries currently held.
        props.setProperty(d_prefix + NUM_ENTRIES_STR, Integer.toString(
                getMaxEntries()));
        
        saveEntries(props);
    }
    
    private void loadEntries(Properties props) {
        // Replaces the current contents. Keys are read from FILE_1 upward and stop at the first
        // missing number or at the limit; insertLast keeps the stored order.
        d_entries.clear();
        
        for(int index = 1; index <= d_maxEntries; ++index) {
            String value = props.getProperty(d_prefix + FILE_NUM_STR + index);
            if(value == null) {
                break;
            }
            d_entries.insertLast(value);
        }
    }
    
    private void saveEntries(Properties props) {
        Enumeration elements = d_entries.elements();
        int index = 1;
        
        // enter all the entries into the properties
        while(elements.hasMoreElements() && index <= d_maxEntries) {
            String filename = (String)(elements.nextElement());
            props.setProperty(d_prefix + FILE_NUM_STR + index++, filename);
        }
        
        // get rid of any leftover properties
        String value;
        // Removes FILE_n keys left from an earlier, longer list, up to the first gap. E.g. saving
        // 2 files over 4 earlier ones removes FILE_3 and FILE_4.
        while((value = props.getProperty(d_prefix + FILE_NUM_STR + index)) 
                != null) 
        {
            props.remove(d_prefix + FILE_NUM_STR + index);
            ++index;
        }
    }

}
