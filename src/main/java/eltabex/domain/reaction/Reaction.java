package eltabex.domain.reaction;

import java.util.Collection;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.CustomFDSProps;
import eltabex.domain.ExSpec;
import eltabex.domain.ICustomFDSPropsContainer;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.domain.variant.Variant;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A gas phase combustion reaction (FDS REAC, simple chemistry): the fuel and its composition, the yields of its
 * products, the energy it releases and the extinction (suppression) model. Defaults are FDS's; the fuel is propane.
 */
public class Reaction extends NamedPyroObject implements ICustomFDSPropsContainer, IDirectDependent {
	static final long serialVersionUID = 1L;

	/** How the energy released is given. */
	public enum EnergyRelease {
		HEAT_OF_COMBUSTION, EPUMO2
	}

	private ExSpec d_fuel;
	private double d_c = 3, d_h = 8, d_o, d_n;
	private boolean d_ideal;
	private boolean d_suppression = true;
	private UnitDouble d_critFlameTemp = SIUS.newud(1427, UnitSystem.TEMP);
	private Variant d_autoIgnitionTemp = Variant.DEFAULT;
	private UnitDouble d_hrrpuaSheet = SIUS.newud(200, UnitSystem.HRRPUA);
	private UnitDouble d_hrrpuvAvg = SIUS.newud(2500, UnitSystem.HRRPUV);
	private double d_sootHFraction = 0.1, d_coYield, d_sootYield;
	private EnergyRelease d_energyType = EnergyRelease.EPUMO2;
	private UnitDouble d_epumo2 = SIUS.newud(13100, UnitSystem.SPEC_ENERGY);
	private Variant d_heatOfCombustion = Variant.DEFAULT;
	private String d_fyi;
	private CustomFDSProps d_customProps = new CustomFDSProps();

	/**
	 * @param ideal
	 *            true if the heat of combustion is the ideal one (FDS IDEAL), not reduced by the CO and soot yields.
	 */
	public Reaction(String name, boolean ideal) {
		super(name);
		d_ideal = ideal;
	}

	/**
	 * @return true if an object of the model refers to the reaction: it is then written to FDS even if it is not
	 *         enabled.
	 */
	public boolean isActive() {
		PyroMod mod = (PyroMod) getDomain();
		return mod != null && !mod.getDependencies(this).getDependents(this).isEmpty();
	}

	/** @return the fuel species, or null if FDS builds the fuel from the composition. */
	public ExSpec getFuel() {
		return d_fuel;
	}

	public void setFuel(ExSpec fuel) {
		d_fuel = fuel;
		changedEvt();
	}

	/** Sets the number of carbon, hydrogen, oxygen and nitrogen atoms of the fuel molecule. */
	public void setFuelComp(double c, double h, double o, double n) {
		d_c = c;
		d_h = h;
		d_o = o;
		d_n = n;
		changedEvt();
	}

	public double getC() {
		return d_c;
	}

	public double getH() {
		return d_h;
	}

	public double getO() {
		return d_o;
	}

	public double getN() {
		return d_n;
	}

	public boolean isIdeal() {
		return d_ideal;
	}

	public void setIdeal(boolean ideal) {
		d_ideal = ideal;
		changedEvt();
	}

	/** @return true if flames may be extinguished (FDS SUPPRESSION). */
	public boolean allowSuppression() {
		return d_suppression;
	}

	public void setSuppression(boolean suppression) {
		d_suppression = suppression;
		changedEvt();
	}

	public UnitDouble getCritFlameTemp() {
		return d_critFlameTemp;
	}

	public void setCritFlameTemp(UnitDouble temp) {
		d_critFlameTemp = temp;
		changedEvt();
	}

	/** @return the auto-ignition temperature: FDS's default or a constant. */
	public Variant getAutoIgnitionTemp() {
		return d_autoIgnitionTemp;
	}

	public void setAutoIgnitionTemp(Variant temp) {
		d_autoIgnitionTemp = temp;
		changedEvt();
	}

	public UnitDouble getHrrpuaSheet() {
		return d_hrrpuaSheet;
	}

	public void setHrrpuaSheet(UnitDouble hrrpua) {
		d_hrrpuaSheet = hrrpua;
		changedEvt();
	}

	public UnitDouble getHrrpuvAvg() {
		return d_hrrpuvAvg;
	}

	public void setHrrpuvAvg(UnitDouble hrrpuv) {
		d_hrrpuvAvg = hrrpuv;
		changedEvt();
	}

	/** @return the fraction of the atoms in soot that are hydrogen. */
	public double getSootHFraction() {
		return d_sootHFraction;
	}

	public void setSootHFraction(double fraction) {
		d_sootHFraction = fraction;
		changedEvt();
	}

	public double getCOYield() {
		return d_coYield;
	}

	public double getSootYield() {
		return d_sootYield;
	}

	public void setYields(double coYield, double sootYield) {
		d_coYield = coYield;
		d_sootYield = sootYield;
		changedEvt();
	}

	public EnergyRelease getEnergyType() {
		return d_energyType;
	}

	public void setEnergyType(EnergyRelease type) {
		d_energyType = type;
		changedEvt();
	}

	/** @return the energy released per unit mass of oxygen consumed. */
	public UnitDouble getEpumo2() {
		return d_epumo2;
	}

	public void setEpumo2(UnitDouble epumo2) {
		d_epumo2 = epumo2;
		changedEvt();
	}

	/** @return the heat of combustion: FDS's default (from EPUMO2) or a constant. */
	public Variant getHeatOfCombustion() {
		return d_heatOfCombustion;
	}

	public void setHeatOfCombustion(Variant hoc) {
		d_heatOfCombustion = hoc;
		changedEvt();
	}

	public String getFYI() {
		return d_fyi;
	}

	public void setFYI(String fyi) {
		d_fyi = fyi;
		changedEvt();
	}

	@Override
	public CustomFDSProps getCustomFDSProps(String recordType) {
		return d_customProps;
	}

	@Override
	public void setCustomFDSProps(String recordType, CustomFDSProps props) {
		d_customProps = props;
		changedEvt();
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		list.add(DLink.WEAK, d_fuel);
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		if (old == d_fuel)
			Util.removeAllNotOfType(replacements, ExSpec.class);
	}

	/** A deleted fuel species leaves FDS to build the fuel from the composition. */
	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		if (old == null || old != d_fuel)
			return EmptyTask.INSTANCE;
		return new AReplaceRefTask<ExSpec>(old, repl) {
			@Override
			protected void set(ExSpec fuel) {
				setFuel(fuel);
			}
		};
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return EmptyTask.INSTANCE;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		Reaction r = (Reaction) o;
		return theUtil.equal(d_fuel, r.d_fuel) && d_c == r.d_c && d_h == r.d_h && d_o == r.d_o && d_n == r.d_n
				&& d_ideal == r.d_ideal && d_suppression == r.d_suppression
				&& theUtil.equal(d_critFlameTemp, r.d_critFlameTemp)
				&& theUtil.equal(d_autoIgnitionTemp, r.d_autoIgnitionTemp)
				&& theUtil.equal(d_hrrpuaSheet, r.d_hrrpuaSheet) && theUtil.equal(d_hrrpuvAvg, r.d_hrrpuvAvg)
				&& d_sootHFraction == r.d_sootHFraction && d_coYield == r.d_coYield && d_sootYield == r.d_sootYield
				&& d_energyType == r.d_energyType && theUtil.equal(d_epumo2, r.d_epumo2)
				&& theUtil.equal(d_heatOfCombustion, r.d_heatOfCombustion) && theUtil.equal(d_fyi, r.d_fyi)
				&& d_customProps.equals(r.d_customProps);
	}
}
