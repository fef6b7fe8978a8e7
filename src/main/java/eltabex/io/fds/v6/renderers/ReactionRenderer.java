/*
 * Writes each Reaction as a multi-line REAC record covering fuel, chemical formula, suppression,
 * heat release and by-products. Species in the collection are not written here. They are collected
 * so that a generated fuel name does not clash with them or with predefined species. Per-reaction
 * rendering only knows the species that a collection render has already added.
 */
package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.ExSpec;
import eltabex.domain.ExSpecList;
import eltabex.domain.IPyroObject;
import eltabex.domain.NameGenerator;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.reaction.Reaction;
import eltabex.domain.variant.Variant;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.util.theUtil;

public class ReactionRenderer extends AFDS6Renderer
{
	/**
	 * Holds the species seen by collection renders. It accumulates across calls and is read only
	 * when a fuel name is generated.
	 */
	private final List<ExSpec> d_renderedSpec;

	public ReactionRenderer()
	{
		d_renderedSpec = new ArrayList<ExSpec>();
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types)
	{
		types.add(Reaction.class);
		types.add(ExSpec.class);
	}

	@Override
	public boolean render(IFDSRecordRenderer rend, Collection<? extends IPyroObject> objects)
	{
		// Species are stored before the reactions are rendered, so renderFuel sees every specie
		// from this batch.
		d_renderedSpec.addAll(theUtil.filter(objects, ExSpec.class));
		return super.render(rend, theUtil.filter(objects, Reaction.class));
	}

	@Override
	public boolean render(IFDSRecordRenderer rend, IPyroObject obj)
	{
		Reaction react = (Reaction)obj;

		FDSRenderRecord reacRec = FDS6Const.newRenderRecord("REAC");
		reacRec.setValue("ID", react.getName());
		reacRec.setValue("FYI", react.getFYI(), false);

		renderFuel(reacRec, react);
		if(react.allowSuppression())
			renderSuppression(reacRec, react);
		renderHRR(reacRec, react);
		renderByProducts(reacRec, react);
		renderCustomFDSProps(reacRec, react);

		// Prevent the writer from rendering the FDS record using
		// single-line format
		rend.props().pushProps();
		rend.props().setRenderMultiLine(true);
		rend.render(reacRec, obj);
		rend.props().popProps();
		return true;
	}

	private void renderFuel(FDSRenderRecord reacRec, Reaction react)
	{
		if(react.getFuel() != null)
			reacRec.setValue("FUEL", react.getFuel().getName());
		else
		{
			// Build a fuel name from the reaction name and the translated
			// 'FUEL' that does not collide with already rendered or
			// predefined specie-names. If it collides then a new unique
			// name is generated

			String id = react.getName() + "_" + Intl.intl("FUEL");
			// The generator is local to this call, so fuel names generated for earlier reactions
			// are not registered in it.
			NameGenerator cleanName = new NameGenerator("");

			// Add rendered and predefined names
			for(ExSpec s : d_renderedSpec)
				cleanName.registerName(s.getName());
			cleanName.registerNames(ExSpecList.PREDEFINED.keySet());
			id = cleanName.generateValidName(id);
			cleanName.registerName(id);

			reacRec.setValue("FUEL", id);
		}

		int c = (int)react.getC();
		int h = (int)react.getH();
		int o = (int)react.getO();
		int n = (int)react.getN();
		// The int casts truncate, so any fractional count causes a mismatch. For example, C = 7.5
		// selects real-valued C, H, O and N fields.
		if(c != react.getC() || h != react.getH() || o != react.getO() || n != react.getN())
			// If any of the values are decimal then these should be used
			// when rendering the formula.
			renderFormulaReals(reacRec, react);
		else
			// All decimals are zero. This means that these should be
			// used to calculate the FORMULA
			renderFormulaString(reacRec, c, h, o, n);
	}

	/**
	 * Counts of zero or less are omitted. Elements keep the order C, H, O, N, and the count is
	 * always written, so c=2, h=6, o=1, n=0 gives C2H6O1. If all counts are zero, FORMULA stays
	 * unset.
	 */
	private void renderFormulaString(FDSRenderRecord reacRec, int c, int h, int o, int n)
	{
		String formula = "";

		if(c > 0)
		{
			String s = String.format("C%d", c);
			formula = formula.length() > 0 ? formula.concat(s) : s;
		}
		if(h > 0)
		{
			String s = String.format("H%d", h);
			formula = formula.length() > 0 ? formula.concat(s) : s;
		}
		if(o > 0)
		{
			String s = String.format("O%d", o);
			formula = formula.length() > 0 ? formula.concat(s) : s;
		}
		if(n > 0)
		{
			String s = String.format("N%d", n);
			formula = formula.length() > 0 ? formula.concat(s) : s;
		}

		if(!formula.isEmpty())
			reacRec.setValue("FORMULA", formula);
	}

	private void renderFormulaReals(FDSRenderRecord reacRec, Reaction react)
	{
		reacRec.setValue("C", react.getC(), false);
		reacRec.setValue("H", react.getH(), false);
		reacRec.setValue("O", react.getO(), false);
		reacRec.setValue("N", react.getN(), false);
	}

	private void renderSuppression(FDSRenderRecord reacRec, Reaction react)
	{
		reacRec.setValue("CRITICAL_FLAME_TEMPERATURE", react.getCritFlameTemp(), false);

		// Only render AutoIgnitionTemp if it's constant
		if(react.getAutoIgnitionTemp().getType() == Variant.Type.CONSTANT)
			reacRec.setValue("AUTO_IGNITION_TEMPERATURE", react.getAutoIgnitionTemp().val, false);
	}

	private void renderHRR(FDSRenderRecord reacRec, Reaction react)
	{
		reacRec.setValue("HRRPUA_SHEET", react.getHrrpuaSheet(), false);
		reacRec.setValue("HRRPUV_AVERAGE", react.getHrrpuvAvg(), false);
	}

	private void renderByProducts(FDSRenderRecord reacRec, Reaction react)
	{
		reacRec.setValue("SOOT_H_FRACTION", react.getSootHFraction(), false);
		reacRec.setValue("CO_YIELD", react.getCOYield(), false);
		reacRec.setValue("SOOT_YIELD", react.getSootYield(), false);

		// EPUMO2 and HEAT_OF_COMBUSTION are exclusive, and the heat of combustion is written only
		// when its Variant is constant.
		if(react.getEnergyType() == Reaction.EnergyRelease.EPUMO2)
			reacRec.setValue("EPUMO2", react.getEpumo2(), false);
		else
			if(react.getHeatOfCombustion().getType() == Variant.Type.CONSTANT)
				reacRec.setValue("HEAT_OF_COMBUSTION", react.getHeatOfCombustion().val, false);

		reacRec.setValue("IDEAL", react.isIdeal(), false);
	}

	/**
	 * Returns false for specie origins and true for any other origin, whatever tree and reverse
	 * hold.
	 */
	@Override
	public boolean markDependency(DepSnapshot tree, IPyroObject origin, boolean reverse)
	{
		return !(origin instanceof ExSpec);
	}
}
