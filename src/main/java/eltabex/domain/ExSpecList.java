/*
 * Holds the model's own species in a composite and adds two fixed tables built once when the class
 * loads: the predefined species by name, in the order the Predefined constants are declared, and
 * the simple chemistry species as an array. Lookups by name fall back from members to the
 * predefined table and then to the simple chemistry array. Adding refuses the shared fixed
 * objects, so members are only the model's own species. The free-name list is the predefined names
 * not taken by any member name.
 */
package eltabex.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.units.SI;

import eltabex.Intl;

import thunderheadeng.units.UnitDouble;

/**
 * The model's species. FDS's predefined species and the species of the simple chemistry model are known without
 * being members: {@link #get(String)} finds them too.
 */
public class ExSpecList extends Composite<ExSpec> {
   static final long serialVersionUID = 1L;

   /**
    * The values are the ExSpec objects held by the Predefined constants, so every list shares the
    * same instances.
    */
   public static final Map<String, ExSpec> PREDEFINED = new LinkedHashMap<String, ExSpec>();
   public static final ExSpec[] MIXFRAC_EXSPECS;

   static {
      // Calling Predefined.values() runs that enum's constructors, which build and fill each
      // shared spec before it is put in the map.
      for (Predefined predef : Predefined.values()) {
         PREDEFINED.put(predef.spec.getName(), predef.spec);
      }

      MixFrac[] mixfracs = MixFrac.values();
      MIXFRAC_EXSPECS = new ExSpec[mixfracs.length];
      for (int i = 0; i < mixfracs.length; ++i) {
         MIXFRAC_EXSPECS[i] = mixfracs[i].spec;
      }
   }

   /** The species of the simple chemistry model. */
   public enum MixFrac {
      FUEL("FUEL"),
      OXYGEN("OXYGEN"),
      NITROGEN("NITROGEN"),
      WATER_VAPOR("WATER VAPOR"),
      CARBON_DIOXIDE("CARBON DIOXIDE"),
      CARBON_MONOXIDE("CARBON MONOXIDE"),
      HYDROGEN("HYDROGEN"),
      SOOT("SOOT"),
      OTHER("OTHER");

      public final String name;
      public final ExSpec spec;

      private MixFrac(String name) {
         // Several names also appear in Predefined (for example "OXYGEN"); get() checks the
         // predefined table first, so get("OXYGEN") on a list with no such member returns the
         // predefined object, never this one.
         this.spec = new ExSpec(name, ExSpec.MIXFRAC);
         this.name = name;
      }
   }

   public enum Predefined {
      AIR(        "AIR", 29.0, 3.711, 78.6),
      ARGON(      "ARGON", 40.0, 3.42, 124.0),
      CARBON_DIOXIDE("CARBON DIOXIDE", 44.0, 3.941, 195.2),
      CARBON_MONOXIDE("CARBON MONOXIDE", 28.0, 3.69, 91.7),
      ETHANOL(    "ETHANOL", 46.0, 4.530, 362.6),
      ETHYLENE(   "ETHYLENE", 28.0, 4.163, 224.7),
      HELIUM(     "HELIUM", 4.0, 2.551, 10.22),
      HYDROGEN(   "HYDROGEN", 2.0, 2.827, 59.7),
      HYDROGEN_BROMIDE("HYDROGEN BROMIDE", 81.0, 3.353, 449.0),
      HYDROGEN_CHLORIDE("HYDROGEN CHLORIDE", 36.0, 3.339, 344.7),
      HYDROGEN_CYANIDE("HYDROGEN CYANIDE", 26.0, 3.630, 569.1),
      HYDROGEN_FLOURIDE("HYDROGEN FLOURIDE", 20.0, 3.148, 330.0),
      METHANE(    "METHANE", 16.0, 3.758, 148.6),
      METHANOL(   "METHANOL", 32.0, 3.626, 481.8),
      N_HEXANE(   "N-HEXANE", 86.0, 4.524, 199.41),
      N_HEPTANE(  "N-HEPTANE", 100.0, 4.701, 205.75),
      N_OCTANE(   "N-OCTANE", 114.0, 4.892, 231.16),
      N_DECANE(   "N-DECANE", 142.0, 5.233, 226.46),
      NITROGEN(   "NITROGEN", 28.0, 3.798, 71.4),
      OXYGEN(     "OXYGEN", 32.0, 3.467, 106.7),
      PROPANE(    "PROPANE", 44.0, 5.118, 237.1),
      TOLUENE(    "TOLUENE", 92.0, 5.698, 480.0),
      WATER_VAPOR("WATER VAPOR", 18.0, 2.641, 809.1);

      public final ExSpec spec;

      private Predefined(String name, double molWeight, double ljSigma, double ljEpsilon) {
         spec = new ExSpec(name, ExSpec.PREDEFINED);
         // The molecular weight is stored in g/mol, and both Lennard-Jones values are flagged as
         // set.
         spec.setMolecularWeight(new UnitDouble(molWeight, SI.GRAM.divide(SI.MOLE)));
         spec.getPrimParams().setSigmaLJ(ljSigma, true);
         spec.getPrimParams().setEpsilonKLJ(ljEpsilon, true);
      }

      public String getName() {
         return spec.getName();
      }
   }

   public ExSpecList() {
      this(Intl.intl("Extra Species"));
   }

   public ExSpecList(String name) {
      super(name, ExSpec.class);
   }

   public List<String> getPredefinedSpeciesNamesFree() {
      // A member whose name matches a predefined name removes it from the result, whatever the
      // member's type. The result is sorted by name, not in declaration order.
      List<String> free = new ArrayList<String>(PREDEFINED.keySet());
      for (ExSpec exSpec : flatten()) {
         String name = exSpec.getName();
         if (free.contains(name)) {
            free.remove(name);
         }
      }

      Collections.sort(free);
      return free;
   }

   public static boolean isPredefinedSpecies(String name) {
      return PREDEFINED.containsKey(name);
   }

   public static ExSpec getPredefinedSpecies(String name) {
      assert isPredefinedSpecies(name);
      return PREDEFINED.get(name);
   }

   /**
    * Species of the simple chemistry model and the shared predefined species objects are never members.
    */
   @Override
   public boolean add(IPyroObject po) {
      // The shared predefined object is refused by identity only, so a separate ExSpec that has a
      // predefined name can still be added.
      if (po instanceof ExSpec && (((ExSpec)po).isMixFracOnly() || PREDEFINED.get(((ExSpec)po).getName()) == po)) {
         return false;
      }

      return super.add(po);
   }

   /**
    * @return the member of the given name, else the predefined species of that name, else the simple chemistry
    *         species of that name; null if none.
    */
   @Override
   public ExSpec get(String name) {
      ExSpec spec = super.get(name);
      if (spec == null) {
         spec = PREDEFINED.get(name);
      }
      // The loop runs only while nothing has been found, so a member or predefined match stops it
      // at once.
      for (int i = 0; spec == null && i < MIXFRAC_EXSPECS.length; i++) {
         if (MIXFRAC_EXSPECS[i].getName().equals(name)) {
            spec = MIXFRAC_EXSPECS[i];
         }
      }
      return spec;
   }
}
