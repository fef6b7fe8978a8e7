/*
 * An immutable value pairing a run mode with an optional FDS file path, with equality by mode and
 * path.
 */
package eltabex.legacy_2012_1.domain;

import java.io.Serializable;

import thunderheadeng.util.theUtil;

public class FDSRun implements Serializable {
   static final long serialVersionUID = 1L;

   public enum Mode {
      SINGLE,
      PARALLEL,
      CLUSTER;
   }
   
   public final Mode mode;
   public final String fdsFilepath;
   
   /**
    * Defaults to a single-process run with no file path.
    */
   public FDSRun() {
      this(Mode.SINGLE, null);
   }

   /**
    * The path may be null, as the no-argument constructor shows.
    */
   public FDSRun(Mode mode, String fdsFilepath) {
      this.mode = mode;
      this.fdsFilepath = fdsFilepath;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FDSRun)) {
         return false;
      } else {
         FDSRun fdsrun = (FDSRun)o;
         return mode == fdsrun.mode && theUtil.equal(fdsFilepath, fdsrun.fdsFilepath);
      }
   }
}
