package eltabex.io.eltabexV4V5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.legacy_2006_2.domain.Material;
import eltabex.legacy_2012_1.domain.IHeatBasedValue;
import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.domain.boundcond.mat.MaterialManager;
import eltabex.legacy_2012_1.domain.boundcond.mat.ReacByproducts;
import eltabex.legacy_2012_1.domain.boundcond.mat.SolidPyrolysis;
import eltabex.legacy_2012_1.domain.boundcond.mat.SolidReaction;
import eltabex.legacy_2012_1.domain.boundcond.mat.ThermalProps;
import eltabex.legacy_2012_1.domain.boundcond.surf.ConstantTempSurfDesc;
import eltabex.legacy_2012_1.domain.boundcond.surf.Fuel;
import eltabex.legacy_2012_1.domain.boundcond.surf.HeatRelease;
import eltabex.legacy_2012_1.domain.boundcond.surf.ISlip;
import eltabex.legacy_2012_1.domain.boundcond.surf.ISurfDesc;
import eltabex.legacy_2012_1.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.legacy_2012_1.domain.boundcond.surf.ParticleInjection;
import eltabex.legacy_2012_1.domain.boundcond.surf.SpecInjList;
import eltabex.legacy_2012_1.domain.boundcond.surf.SurfComposition;
import eltabex.legacy_2012_1.domain.boundcond.surf.TempRegulation;
import eltabex.legacy_2012_1.domain.managers.Util;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.unitsystem.SIUS;

import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

/**
Utility for converting {@link Material Materials} that describe solids into
{@link ISurfDesc Surface Descriptions}.  This class is intended to be used from
Convert as a central point for handling different types of solids.
*/
public class CvtSolid
 {
 //Names of fields within materials for various properties.
 private final static String HEAT_OF_VAPORIZATION="HEAT_OF_VAPORIZATION";
 private final static String HEAT_OF_COMBUSTION="HEAT_OF_COMBUSTION";
 private final static String BURNING_RATE_MAX="BURNING_RATE_MAX";
 private final static String HRRPUA="HRRPUA";
 private final static String FUEL_FRACTION="FUEL_FRACTION";
 private final static String EMISSIVITY="EMISSIVITY";
 private final static String E_COEFFICIENT="E_COEFFICIENT";
 private final static String BACKING="BACKING";
 private final static String MASS_FLUX_CRITICAL="MASS_FLUX_CRITICAL";
 private final static String A="A";
 private final static String E="E";
 private final static String TMPWAL="TMPWAL";
 private final static String TAU_Q="TAU_Q";
 private final static String RAMP_Q="RAMP_Q";
 private final static String HEAT_FLUX="HEAT_FLUX";
 private final static String TMPWAL0="TMPWAL0";
 private final static String KS="KS";
 private final static String RAMP_KS="RAMP_KS";
 private final static String C_P="C_P";
 private final static String RAMP_C_P="RAMP_C_P";
 private final static String DELTA="DELTA";
 private final static String DENSITY="DENSITY";
 private final static String SURFACE_DENSITY="SURFACE_DENSITY";
 private final static String ALPHA="ALPHA";
 private final static String WALL_POINTS="WALL_POINTS";
 private final static String DX_SOLID="DX_SOLID";
 private final static String BURN_AWAY="BURN_AWAY";
 private final static String TMPIGN="TMPIGN";
 private final static String C_DELTA_RHO="C_DELTA_RHO";
 private final static String PHASE="PHASE";
 private final static String MOISTURE_FRACTION="MOISTURE_FRACTION";
 private final static String POROSITY="POROSITY";
 private final static String PARTICLES="PARTICLES";
 private final static String PART_ID="PART_ID";
 private final static String NPPC="NPPC";
 
 
 /**
 Return the numerical value of a {@link UnitDouble} in its expected {@link 
 SIUnit}. This is used for values in the EltaBex 2006 file that used to have 
 values in 'unusual' units like 1/METRE compared to the equivalent SI 1/LENGTH.
 @param fieldID ID of the property within the Material we're addressing.  This is
 used to discover what the units for the value should be.
 @param ud The UnitDouble to return the value of.
 @return the value
 */
 private static double getUDVal(String fieldID,UnitDouble ud)
  {
   // The expected unit comes from the field's legacy unit type, so a value stored in an older unit
   // is returned in its SI equivalent.
   return ud.getValue(SIUS.unit(Convert.fromLegacyUnitType(Material.getUnitType(fieldID))));
 }
 
 /**
 Return a {@link SolidReaction.Rate} using any reaction rate parameters
 specified in the given Material.  If the Material defines neither A nor E then
 a rate with a reference spec is returned, using TMPIGN as the reference
 temperature when it is defined.
 @param m Material we're converting to a SolidReaction.
 @param A Value of {@link Convert.ThermalThickness#d_thickness} of the material, used
 to adjust A into ai.
 @return the reaction rate
 */
 private static SolidReaction.Rate getSolidReacRate(Material m,UnitDouble A,WarningReport wr)
  {
   SolidReaction.Rate rate;
   // The A/E spec is used when either field is defined, not only when both are.
   if(m.isDefined(CvtSolid.A) || m.isDefined(CvtSolid.E))
    {
     //The "A" value is rescaled into a SURFACE_VOLUME_RATIO based value by
     //dividing by the thickness.
     UnitDouble UDa=Convert.getUD(m,CvtSolid.A);
     // A is read in the unit expected for field A before it is rescaled, so the division works on
     // plain SI numbers.
     double a=CvtSolid.getUDVal(CvtSolid.A,UDa);
     UnitDouble UDe=Convert.getUD(m,CvtSolid.E);
     //Now scale
     UnitDouble ai=SIUS.newud(a/A.getValue(SI.METER),50);
     rate=new SolidReaction.Rate(1,0,null,new SolidReaction.Rate.AESpec(ai,UDe));
    }
   else
    {
     boolean defTI=m.isDefined(CvtSolid.TMPIGN);
     // With TMPIGN defined the exponent is 1 and TMPIGN is the reference temperature. Otherwise
     // the exponent is 0 and the reference temperature is null.
     double n=defTI?1:0;
     UnitDouble tmpIgn=defTI?Convert.getUD(m,CvtSolid.TMPIGN):null;
     //Rate : new Exponent, new RefSpec.  Anything else becomes default.
     rate=new SolidReaction.Rate(1,n,tmpIgn,new SolidReaction.Rate.RefSpec());
    }
   return rate;
 }
 
 /**
 Utility to create a LayeredSurfDesc representing a charring fuel.
 @param m Material we're converting
 @param materialManager A MaterialManage to create any materials in.  The
 charring fuel creates two materials, and surface layer of a LayeredSurfDesc
 only accepts materials so we have to do it this way.
 @param parts Particle injection parameters.
 @param wr WarningReport for warnings about any data that might be important.
 @return the LayeredSurfDesc
 */
 public static ISurfDesc getDescCharringFuel(
   Material m,
   MaterialManager materialManager,
   ParticleInjection parts,
   WarningReport wr)
  {
   UnitDouble heatOfVaporization=Convert.getUD(m,CvtSolid.HEAT_OF_VAPORIZATION);
   UnitDouble heatOfCombustion=m.isDefined(CvtSolid.HEAT_OF_COMBUSTION)
     ?Convert.getUD(m,CvtSolid.HEAT_OF_COMBUSTION)
     :null;
   
   //d_thermalProps is the thermal props of the virgin material, d_thickness
   //the thickness of the slab.
   Convert.ThermalThickness tt=Convert.getThermalProps(m,true,wr);
   // This single thickness is used for both the layer and the reaction-rate scaling.
   UnitDouble thickness=tt.d_thickness;
   ThermalProps tpv=tt.d_thermalProps;
   ThermalProps tpc=Convert.getThermalPropsOfChar(m,true,wr);
   
   // The char material must exist and be registered before the reaction below, because its
   // byproducts refer to charMat.
   eltabex.legacy_2012_1.domain.boundcond.mat.Material charMat=
      new eltabex.legacy_2012_1.domain.boundcond.mat.Material(
       String.format(Intl.intl("%s_CHAR"),m.getName()),
       new SolidPyrolysis(null,new ArrayList(0)),
       tpc);
   // Renaming is done before add so the new material's name is checked against those already in
   // the manager.
   Util.autoRename(materialManager,charMat);
   materialManager.add(charMat);
   
   // The virgin material's reaction turns it into the char material, with the rate scaled by the
   // same slab thickness used for the layer.
   SolidReaction sr=new SolidReaction(
     CvtSolid.getSolidReacRate(m,thickness,wr),
     new ReacByproducts(0.5,0.0,0.5,charMat,heatOfVaporization));

   eltabex.legacy_2012_1.domain.boundcond.mat.Material virginMat=
      new eltabex.legacy_2012_1.domain.boundcond.mat.Material(
       String.format(Intl.intl("%s_VIRGIN"),m.getName()),
       new SolidPyrolysis(heatOfCombustion,Arrays.asList(sr)),
       tpv);
   Util.autoRename(materialManager,virginMat);
   materialManager.add(virginMat);
   
   //Split the layer between the virgin material and any moisture.
   double fv=Convert.getD(m,CvtSolid.MOISTURE_FRACTION,0.0),fgas=1.0-fv;
   // Component order is virgin material first, then water when present.
   List<SurfComposition.SurfLayer.SurfComponent> comps=new ArrayList();
   comps.add(new SurfComposition.SurfLayer.SurfComponent(fgas,virginMat));

   // With no moisture the layer holds only the virgin material, and no water material is created.
   if(fv>0)
    {
     String waterName=Intl.intl("Water");
     ThermalProps natTp=new ThermalProps();
     eltabex.legacy_2012_1.domain.boundcond.mat.SolidReaction water=
       new eltabex.legacy_2012_1.domain.boundcond.mat.SolidReaction(
         new SolidReaction.Rate(
           1,1,new UnitDouble(100,SI.CELSIUS),
           new SolidReaction.Rate.AESpec(
             SIUS.newud(1e+20,50),
             SIUS.newud(162000,54))),
          new ReacByproducts(0,1,0,null,SIUS.newud(2260,47)));
     eltabex.legacy_2012_1.domain.boundcond.mat.Material w=
       new eltabex.legacy_2012_1.domain.boundcond.mat.Material(
         waterName,
         new SolidPyrolysis(null,Arrays.asList(water)),
         new ThermalProps(
           new IHeatBasedValue.Constant(SIUS.newud(0.6,19)),
           SIUS.newud(1000,4),
           new IHeatBasedValue.Constant(SIUS.newud(4.19,11)),
           1.0,natTp.d_absorptionCoeff));
     //Check to see if we already have an equal one and if so use it instead;
     //otherwise rename and add this one.
     eltabex.legacy_2012_1.domain.boundcond.mat.Material origW=materialManager.get(waterName);
     // An existing water material equal to this one is reused, so repeated conversions share it. A
     // different material under the same name leaves this one to be renamed and added.
     if(origW!=null && origW.equals(w)) w=origW;
     else
      {
       Util.autoRename(materialManager,w);
       materialManager.add(w);
      }
     comps.add(new SurfComposition.SurfLayer.SurfComponent(fv,w));
    }

   SurfComposition.SurfLayer sl=new SurfComposition.SurfLayer(thickness,comps);
   // The BACKING value is cast to String, so a value of any other type throws ClassCastException.
   String mb=(String)m.getValue(CvtSolid.BACKING);
   // TMPWAL0 stays null when the field is undefined.
   UnitDouble TMPWAL0=null;
   if(m.isDefined(CvtSolid.TMPWAL0)) TMPWAL0=Convert.getUD(m,CvtSolid.TMPWAL0);
   SurfComposition sc=new SurfComposition(
     TMPWAL0,TimeFunction.newDefault(),Convert.getBacking(mb),false,null,Arrays.asList(sl));
   // BURN_AWAY defaults to false and SURFACE_DENSITY to null when undefined.
   ISurfDesc sd=new LayeredSurfDesc(
     LayeredSurfDesc.Geometry.FLAT,
     ISlip.DEFAULT,
     new Fuel.MaterialReac(),
     sc,
     null,
     parts,
     Convert.getB(m,CvtSolid.BURN_AWAY,false),
     null,
     Convert.getUD(m,CvtSolid.SURFACE_DENSITY,null));
   // None of the listed fields is read in this method, so they are passed to the unused-field
   // check.
   Convert.checkForUnusedMatFieldsFromUnused(m,wr,
     CvtSolid.BURNING_RATE_MAX,
     CvtSolid.MASS_FLUX_CRITICAL,
     CvtSolid.FUEL_FRACTION,
     CvtSolid.ALPHA,
     CvtSolid.WALL_POINTS,
     CvtSolid.DX_SOLID);
   // This warning is added on every charring conversion, whatever the input values.
   wr.addWarning(new Warning(String.format(
     Intl.intl("SURF: %s"),m.getName()),Intl.intl(
     "Converted from a charring fuel.  Please review.")));
   return sd;
 }
 
 /**
  * Builds a one-layer surface whose single material reacts with the rate from getSolidReacRate,
  * scaled by the slab thickness.
  */
 public static ISurfDesc getDescThermoplastic(
   Material m,
   MaterialManager materialManager,
   ParticleInjection parts,
   boolean considerThermalPropsHeater,
   WarningReport wr)
  {
   UnitDouble heatOfVaporization=Convert.getUD(m,CvtSolid.HEAT_OF_VAPORIZATION);
   UnitDouble heatOfCombustion=null;
   // Heat of combustion is optional and stays null when undefined.
   if(m.isDefined(CvtSolid.HEAT_OF_COMBUSTION))
    heatOfCombustion=Convert.getUD(m,CvtSolid.HEAT_OF_COMBUSTION);
   Convert.ThermalThickness tt=Convert.getThermalProps(m,considerThermalPropsHeater,wr);
   // Fuel fraction defaults to 0 when undefined, and it is the first byproduct fraction of the
   // reaction.
   double fuelFraction=Convert.getD(m,CvtSolid.FUEL_FRACTION,0);
   eltabex.legacy_2012_1.domain.boundcond.mat.SolidReaction reac=new eltabex.legacy_2012_1.domain.boundcond.mat.SolidReaction(
     getSolidReacRate(m,tt.d_thickness,wr),
     new ReacByproducts(fuelFraction,0,0,null,heatOfVaporization));
   eltabex.legacy_2012_1.domain.boundcond.mat.Material matl=
     new eltabex.legacy_2012_1.domain.boundcond.mat.Material(
       m.getName()+"_MATL",
       new SolidPyrolysis(heatOfCombustion,Arrays.asList(reac)),
       tt.d_thermalProps);
   Util.autoRename(materialManager,matl);
   materialManager.add(matl);
   // The layer thickness is the same value that scaled the reaction rate.
   UnitDouble fixedThickness=tt.d_thickness;
   //Create a fully sized layer
   SurfComposition.SurfLayer sl=new SurfComposition.SurfLayer(
     fixedThickness,Arrays.asList(new SurfComposition.SurfLayer.SurfComponent(1,matl)));
   //Now create the surface composition.
   String mb=(String)m.getValue(CvtSolid.BACKING);
   UnitDouble TMPWAL0=null;
   if(m.isDefined(CvtSolid.TMPWAL0)) TMPWAL0=Convert.getUD(m,CvtSolid.TMPWAL0);

   SurfComposition sc=new SurfComposition(TMPWAL0,TimeFunction.newDefault(),Convert.getBacking(mb),false,null,
     Arrays.asList(sl));
   ISurfDesc sd=new LayeredSurfDesc(
     LayeredSurfDesc.Geometry.FLAT,ISlip.DEFAULT,
     new Fuel.MaterialReac(),sc,null,parts,Convert.getB(m,CvtSolid.BURN_AWAY,false),null,
     Convert.getUD(m,CvtSolid.SURFACE_DENSITY,null));
   Convert.checkForUnusedMatFieldsFromUnused(m,wr,
     CvtSolid.BURNING_RATE_MAX,
     CvtSolid.MASS_FLUX_CRITICAL,
     CvtSolid.ALPHA,
     CvtSolid.WALL_POINTS,
     CvtSolid.DX_SOLID);
   return sd;
 }

 /**
  * Heat release here is driven by HRRPUA and its time function instead of by a material reaction.
  * The material therefore gets an empty reaction list.
  */
 public static ISurfDesc getDescForcedHRR(
    Material m,
    MaterialManager materialManager,
    ParticleInjection parts,
    boolean considerThermalPropsHeater,
    WarningReport wr)
  {
   String mb=(String)m.getValue(CvtSolid.BACKING);
   UnitDouble TMPWAL0=null;
   if(m.isDefined(CvtSolid.TMPWAL0)) TMPWAL0=Convert.getUD(m,CvtSolid.TMPWAL0);
   SolidPyrolysis sp=new SolidPyrolysis(
     m.isDefined(CvtSolid.HEAT_OF_COMBUSTION)
       ?Convert.getUD(m,CvtSolid.HEAT_OF_COMBUSTION)
       :null,
     new ArrayList(0));
   // TMPIGN, E_COEFFICIENT and HRRPUA are read without an isDefined check, unlike heat of
   // combustion and heat of vaporization.
   UnitDouble tmpIgn=Convert.getUD(m,CvtSolid.TMPIGN);
   UnitDouble ecoeff=Convert.getUD(m,CvtSolid.E_COEFFICIENT);
   UnitDouble hov=m.isDefined(CvtSolid.HEAT_OF_VAPORIZATION)
     ?Convert.getUD(m,CvtSolid.HEAT_OF_VAPORIZATION)
     :null;
   
   UnitDouble hrrpua=Convert.getUD(m,CvtSolid.HRRPUA);
   TimeFunction hd=Convert.tfFromMaterial(m,CvtSolid.TAU_Q,CvtSolid.RAMP_Q);
   HeatRelease.HRRType hrrType=new HeatRelease.HRRType(hrrpua,hd);
   // Ignition is triggered by temperature, using TMPIGN.
   Fuel.ManualReac lhr=new Fuel.ManualReac(new HeatRelease(hrrType,ecoeff),hov,
     new Fuel.ManualReac.TemperatureIgnite(tmpIgn));
   
   Convert.ThermalThickness tt=Convert.getThermalProps(m,considerThermalPropsHeater,wr);
   //We always just use the fixed thickness.
   eltabex.legacy_2012_1.domain.boundcond.mat.Material mat=
     new eltabex.legacy_2012_1.domain.boundcond.mat.Material(
     m.getName()+"_MATL",sp,tt.d_thermalProps);
   Util.autoRename(materialManager,mat);
   materialManager.add(mat);
   
   // The single component takes the whole layer, fraction 1.
   SurfComposition.SurfLayer layer=new SurfComposition.SurfLayer(
            tt.d_thickness,Arrays.asList(new SurfComposition.SurfLayer.SurfComponent(1,mat)));
   SurfComposition sc=new SurfComposition(TMPWAL0,TimeFunction.newDefault(),Convert.getBacking(mb),false,null,
            Arrays.asList(layer));
   SpecInjList sil=null;
   Convert.checkForUnusedMatFieldsFromUnused(m,wr,
    CvtSolid.FUEL_FRACTION,
    CvtSolid.POROSITY,
    CvtSolid.ALPHA,
    CvtSolid.WALL_POINTS,
    CvtSolid.DX_SOLID);
   return new LayeredSurfDesc(
     LayeredSurfDesc.Geometry.FLAT,ISlip.DEFAULT,lhr,sc,sil,parts,
     Convert.getB(m,CvtSolid.BURN_AWAY,false),null,Convert.getUD(m,CvtSolid.SURFACE_DENSITY,null));
  }

 /**
  * Builds a one-layer surface with no reactions and no heat of combustion, so it never supplies
  * fuel.
  */
 public static ISurfDesc getDescNonFlammable(
   Material m,
   MaterialManager materialManager,
   ParticleInjection parts,
   boolean considerThermalPropsHeater,
   WarningReport wr)
  {
   String mb=(String)m.getValue(CvtSolid.BACKING);
   UnitDouble TMPWAL0=null;
   if(m.isDefined(CvtSolid.TMPWAL0)) TMPWAL0=Convert.getUD(m,CvtSolid.TMPWAL0);
   
   SolidPyrolysis sp=new SolidPyrolysis(null,new ArrayList(0));
   Convert.ThermalThickness tt=Convert.getThermalProps(m,considerThermalPropsHeater,wr);
   
   eltabex.legacy_2012_1.domain.boundcond.mat.Material mat=
     new eltabex.legacy_2012_1.domain.boundcond.mat.Material(
     m.getName()+"_MATL",sp,tt.d_thermalProps);
   Util.autoRename(materialManager,mat);
   materialManager.add(mat);
   List<SurfComposition.SurfLayer.SurfComponent> scs=new ArrayList();
   scs.add(new SurfComposition.SurfLayer.SurfComponent(1,mat));
   List<SurfComposition.SurfLayer> ls=new ArrayList();
   ls.add(new SurfComposition.SurfLayer(tt.d_thickness,scs));
   SurfComposition sc=new SurfComposition(TMPWAL0,TimeFunction.newDefault(),Convert.getBacking(mb),false,null,ls);
   Fuel.MaterialReac lhr=new Fuel.MaterialReac();
   SpecInjList sil=null;
   // The listed fields are the ones this conversion reads. They are passed to the used-field
   // check, unlike the other conversions, which list the fields they do not read.
   Convert.checkForUnusedMatFieldsFromUsed(m,wr,
     CvtSolid.BACKING,
     CvtSolid.EMISSIVITY,
     CvtSolid.PARTICLES,
     CvtSolid.NPPC,
     CvtSolid.PART_ID,
     CvtSolid.PHASE,
     CvtSolid.TMPWAL0,
     CvtSolid.KS,
     CvtSolid.RAMP_KS,
     CvtSolid.C_P,
     CvtSolid.RAMP_C_P,
     CvtSolid.DELTA,
     CvtSolid.DENSITY,
     CvtSolid.C_DELTA_RHO,
     CvtSolid.BURN_AWAY,
     CvtSolid.SURFACE_DENSITY);
   return new LayeredSurfDesc(
     LayeredSurfDesc.Geometry.FLAT,ISlip.DEFAULT,lhr,sc,sil,parts,Convert.getB(m,CvtSolid.BURN_AWAY,false),null,
     Convert.getUD(m,CvtSolid.SURFACE_DENSITY,null));
  }

 /**
  * A heater becomes a constant-temperature surface with no layers, so no MaterialManager is
  * needed.
  */
 public static ISurfDesc getDescHeater(
    Material m,
    ParticleInjection parts,
    WarningReport wr)
  {
   TempRegulation tr=getTempRegulation(m,wr);
   // The fields listed here are those getTempRegulation and the particle injection read.
   Convert.checkForUnusedMatFieldsFromUsed(m,wr,CvtSolid.PARTICLES,
    CvtSolid.NPPC,CvtSolid.PART_ID,CvtSolid.PHASE,
    CvtSolid.TMPWAL,CvtSolid.HEAT_FLUX,CvtSolid.TAU_Q,CvtSolid.RAMP_Q,CvtSolid.EMISSIVITY);
   return new ConstantTempSurfDesc(tr,parts);
  }
 
 public static TempRegulation getTempRegulation(
    Material m,WarningReport wr)
  {
   // TMPWAL is optional and passed as null when undefined, while HEAT_FLUX is read
   // unconditionally.
   UnitDouble TMPWAL=m.isDefined(CvtSolid.TMPWAL)?Convert.getUD(m,CvtSolid.TMPWAL):null;
   // Emissivity defaults to 0 when undefined.
   return TempRegulation.newFixedHeatFluxTR(
     TMPWAL,
     Convert.getUD(m,CvtSolid.HEAT_FLUX),
     Convert.tfFromMaterial(m,CvtSolid.TAU_Q,CvtSolid.RAMP_Q),
     Convert.getD(m,CvtSolid.EMISSIVITY,0)
     );
 }
}
