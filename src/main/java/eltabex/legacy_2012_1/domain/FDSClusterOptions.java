/*
 * Holds cluster run settings: the last FDS location and a map from host name to an integer. As an
 * event observer, it sets hasFileChanged when a PyroMod filename-change event arrives.
 */
package eltabex.legacy_2012_1.domain;

import java.io.Serializable;
import java.util.Map;

import eltabex.legacy_2012_1.PyroMod;

import thunderheadeng.util.EventChannel;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

public class FDSClusterOptions implements Serializable, IEventObserver {
   static final long serialVersionUID = 1L;
   
   public final String lastFDSLocation;
   public final Map<String, Integer> hosts;
   /**
    * Starts false; this class only ever sets it to true and never resets it.
    */
   public boolean hasFileChanged;
   
   public FDSClusterOptions(String lastFDSLocation, Map<String, Integer> hosts) {
      this.lastFDSLocation = lastFDSLocation;
      this.hosts = hosts;
      this.hasFileChanged = false;
      System.out.println(this.lastFDSLocation);
   }
   
   @Override
   public void update(Events evts) {
      for (EventChannel evtChan : evts.getAffectedChannels(PyroMod.class)) {
         if (evtChan.containsChange(PyroMod.EVT_FILENAME_CHANGED)) {
            hasFileChanged = true;
         }
      }
   }
}
