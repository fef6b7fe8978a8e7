/*
 * Maps each device class to the editor class that edits it and builds editors on request. The
 * static block fills one shared map through add, whose signature makes the compiler check that
 * each editor's type parameter matches its device class. getAllDevcTypes exposes the map's keys.
 * create first tests a fixed chain of supertypes and constructs those editors directly. Any other
 * class is looked up in the map and its editor is built by reflection through a suitable public
 * constructor, with null returned when none works.
 */
package eltabex.gui.devices;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.hvac.HvacDevice;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.simctrl.ASimCtrlDevice;
import eltabex.domain.devices.sprayers.DryPipe;
import eltabex.domain.devices.sprayers.Nozzle;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.quantity.Quantity;

public class DevcEditorFactory
{
	/**
	 * The key set of this map is what getAllDevcTypes returns, so a device class is offered only
	 * if it is registered here. HvacDevice and Thermocouple are handled in create but are not
	 * keys.
	 */
	private static final Map<Class<? extends IDevice>, Class<? extends IDevcEditor<?>>> s_editorMap = new HashMap<Class<? extends IDevice>, Class<? extends IDevcEditor<?>>>();
	static
	{
		add(Aspirator.class, AspiratorEditor.class);
		add(AspiratorSampler.class, AspiratorSamplerEditor.class);
		add(ASimCtrlDevice.class, SimControlEditor.class);
		add(CableFailDetector.class, CableFailDetectorEditor.class);
		add(DryPipe.class, DryPipeEditor.class);
		add(FlowMeasurer.class, FlowMeasurerEditor.class);
		add(GasPointMeasurer.class, GasPointDevcEditor.class);
		add(HeatDetector.class, HeatDetectorEditor.class);
		add(AABoxMeasurer.class, HRRMsrEditor.class);
		add(LayerMeasurer.class, LayerMsrEditor.class);
		add(Nozzle.class, NozzleEditor.class);
		add(PathObscurationMeasurer.class, PathObscMsrEditor.class);
		add(SmokeDetector.class, SmokeDetectorEditor.class);
		add(SolidPointMeasurer.class, SolidPointDeviceEditor.class);
		add(Sprinkler.class, SprinklerEditor.class);
		add(SprinklerLink.class, SprinklerLinkEditor.class);		
	}
	/**
	 * The shared type variable T ties editorClass to deviceClass, so pairing a device with an
	 * editor of some other device type fails to compile.
	 */
	private static <T extends IDevice> void add(Class<T> deviceClass, Class<? extends IDevcEditor<T>> editorClass)
	{
		s_editorMap.put(deviceClass, editorClass);
	}
	
	/**
	 * The returned set is the map's live key view, and HashMap gives it no fixed order.
	 */
	public static Collection<Class<? extends IDevice>> getAllDevcTypes()
	{
		return s_editorMap.keySet();
	}

	/**
	 * The isAssignableFrom chain is checked in order, so a class that matches two branches gets
	 * the editor of the first one. For example, a class matching both Thermocouple and
	 * GasPointMeasurer gets the thermocouple editor. The map lookup below uses exact class
	 * equality, so a subclass that is not itself a key yields null. hvacIndex is used only by the
	 * HvacDevice branch.
	 */
	public static <T extends IDevice> IDevcEditor<T> create(PyroMod mod, Class<T> c, IDevcEditor.Mode mode, int hvacIndex)
	{
		// Handle classes whose editors are built directly.
		if (Thermocouple.class.isAssignableFrom(c))
			return (IDevcEditor<T>)new GasPointDevcEditor(mod, Intl.intl("Thermocouple"), Intl.intl("THCP"), Quantity.THERMOCOUPLE.create(), mode);
		else if (ASimCtrlDevice.class.isAssignableFrom(c))
			return (IDevcEditor<T>)new SimControlEditor();
		else if (SolidPointMeasurer.class.isAssignableFrom(c))
			return (IDevcEditor<T>)new SolidPointDeviceEditor(mod, mode);
		else if (GasPointMeasurer.class.isAssignableFrom(c))
			return (IDevcEditor<T>)new GasPointDevcEditor(mod, mode);
		else if (HvacDevice.class.isAssignableFrom(c))
			return (IDevcEditor<T>)new HvacDevcEditor(mod, mode, hvacIndex);
		
		// Handle everything else via the reflection-and-map combo.
		else
		{
			Class<? extends IDevcEditor<T>> editorClass = (Class<? extends IDevcEditor<T>>)s_editorMap.get(c);
			if (editorClass != null)
			{
				// The first public constructor that takes either a single PyroMod-typed parameter
				// or no parameters is used. Other constructor shapes are skipped, and if none
				// fits, the method falls through to null.
				for (Constructor<?> constructor : editorClass.getConstructors())
				{
					try
					{
						Class<?>[] parameterTypes = constructor.getParameterTypes();
						if ((parameterTypes.length == 1) && (PyroMod.class.isAssignableFrom(parameterTypes[0])))
							return (IDevcEditor<T>)constructor.newInstance(mod);
						else if (parameterTypes.length == 0)
							return (IDevcEditor<T>)constructor.newInstance();
					} catch (Exception e)
					{
						// A failed construction only prints its stack trace, and the loop then
						// tries the next constructor.
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
}
