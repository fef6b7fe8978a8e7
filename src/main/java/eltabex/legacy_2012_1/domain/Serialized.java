/*
 * Builds a new model's state in the constructor: one surface per predefined kind and the default
 * floor. When a file is read, Java serialization fills the fields, and readObject then turns
 * whatever form the geometry tree was saved in into a ModelComposite. The field holding that tree
 * is typed Object so that files storing an object manager, an FDSObject or a plain Composite there
 * can still be read. getObstructions casts without checking, so it relies on readObject having
 * done that conversion.
 */
package eltabex.legacy_2012_1.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.boundcond.mat.MaterialManager;
import eltabex.legacy_2012_1.domain.boundcond.surf.PredefSurf;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.boundcond.surf.SurfaceManager;
import eltabex.legacy_2012_1.domain.devices.IDevice;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.hvac.HvacComponent;
import eltabex.legacy_2012_1.domain.output.StatisticMgr;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.domain.rasterization.RasterizationOptions;
import eltabex.legacy_2012_1.legacy.v31.domain.geom.FDSObject;
import eltabex.legacy_2012_1.legacy.v42.domain.managers.IPyroManager;

/**
 * The saved state of a 2012 model: its lists and settings, as a model file stores them. Lists that older files
 * kept in their earlier forms are converted when read.
 */
public class Serialized implements Serializable {
	static final long serialVersionUID = 1L;

	/** The geometry tree; older files hold an object manager or an older group here. */
	private Object obstructions = new ModelComposite();
	public Composite<Grid> grids = new Composite<Grid>(Intl.intl("Meshes"), Grid.class);
	public SurfaceManager surfaces = new SurfaceManager();
	public MaterialManager materials = new MaterialManager();
	public ExSpecList species = new ExSpecList();
	public Composite<Particle> particles = new Composite<Particle>(Intl.intl("Particles"), Particle.class);
	public FloorManager floors = new FloorManager();
	public Composite<HvacComponent> hvac = new Composite<HvacComponent>(Intl.intl("HVAC"), HvacComponent.class);
	public Composite<IDevice> devices = new Composite<IDevice>(Intl.intl("Devices"), IDevice.class);
	public StatisticMgr statistics = new StatisticMgr();
	public String unprocessedRecords = "";
	public RasterizationOptions rastOptions = new RasterizationOptions(false, true);
	public FDSRun fdsRun = new FDSRun();

	/** A new model's state: the predefined surfaces and the default floor. */
	public Serialized() {
		// Each PredefSurf constant becomes a Surface named by its enum name, with its other three
		// values null.
		for (PredefSurf p : PredefSurf.values())
			surfaces.add(new Surface(p.name(), null, null, null));
		floors.addDefaults();
	}

	public ModelComposite getObstructions() {
		return (ModelComposite) obstructions;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The fields must be filled from the stream before the conversions below can test
		// obstructions.
		in.defaultReadObject();
		// Each test checks the value left by the step before, so the result of one conversion can
		// still be handled by the later steps.
		if (obstructions instanceof IPyroManager)
			obstructions = ((IPyroManager<?>) obstructions).convert();
		if (obstructions instanceof FDSObject)
			obstructions = ((FDSObject) obstructions).convert();
		// The first test leaves a ModelComposite as it is. A plain Composite is rebuilt under its
		// own name, and addAll reparents its members to the new root.
		if (!(obstructions instanceof ModelComposite) && obstructions instanceof Composite) {
			ModelComposite root = new ModelComposite(((Composite<?>) obstructions).getName());
			root.addAll(((Composite<?>) obstructions).getMembers());
			obstructions = root;
		}
		// A file that stored null for this field gets the empty string, which is also the default
		// for a new model.
		if (unprocessedRecords == null)
			unprocessedRecords = "";
	}
}
