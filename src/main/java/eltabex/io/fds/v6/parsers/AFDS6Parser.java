package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Matrix4d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.NameGenerator;
import eltabex.domain.TimeFunction;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;
import eltabex.domain.signals.ISignalSink;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.v6.FDS6Colors;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Pair;

/**
 * A parser of some FDS 6 record types. {@link FDS6Parser} hands it every record of the types it claims, in the
 * order references need, then calls {@link #done()} once those types are read and {@link #postProcess()} once
 * every parser is done.
 */
public abstract class AFDS6Parser {
	/** The colour {@link #parseColor} returns for COLOR='INVISIBLE' or a TRANSPARENCY of 0. */
	public static final Color INVISIBLE_COLOR = new Color(0, 0, 0, 0);

	private final FDS6ParsingInfo d_info;
	/** The names {@link #autoRename} gave. */
	private final Set<String> d_renamed = new HashSet<String>();

	protected AFDS6Parser(FDS6ParsingInfo info) {
		d_info = info;
	}

	/** Adds the record types the parser reads. */
	public abstract void getRecordTypes(Set<String> outTypes);

	/** Adds the fields of the record type that the parser does not read; they are reported when given. */
	public void getUnsupportedFields(String type, Set<String> outFields) {
	}

	/**
	 * Reads a record.
	 * @return false if the record was not turned into model data (it is kept as an additional record).
	 */
	protected abstract boolean process(FDSParseRecord rec) throws FDSRecordFormatException;

	/** Called when every record of the parser's types has been processed. */
	public void done() throws FDSRecordFormatException {
	}

	/** Called when every parser is done. */
	public void postProcess() throws FDSRecordFormatException {
	}

	public FDS6ParsingInfo getParsingInfo() {
		return d_info;
	}

	/** @return the model the records are read into. */
	public PyroMod getContainer() {
		return d_info.getContainer();
	}

	public void addWarning(FDSParseRecord rec, String message, String action) {
		d_info.getWarningReport().addWarning(rec, message, action);
	}

	/** Notes that an object was added to the model. */
	protected void flagObjectAdded(IPyroObject obj) {
		d_info.objectAdded(obj);
	}

	protected void flagObjectsAdded(Collection<? extends IPyroObject> objs) {
		for (IPyroObject o : objs)
			d_info.objectAdded(o);
	}

	/** Notes that evacuation data was read. */
	protected void flagEvac() {
		d_info.flagEvac();
	}

	/** Gives the object a name no other object of the model, nor one renamed before, has. */
	protected void autoRename(INamed obj) {
		NameGenerator names = getContainer().getNames();
		names.registerNames(d_renamed);
		String name = names.generateValidName(obj.getName());
		d_renamed.add(name);
		obj.setName(name);
	}

	/**
	 * @return the record's ID, or a generated name when it has none; a name another object of the class has is
	 * made unique (with a warning).
	 * @param digits the least number of digits of the number added to make a name unique.
	 */
	protected String parseName(FDSParseRecord rec, String key, Class<? extends INamed> cls, int digits) {
		String id = rec.getString(key);
		NameGenerator names = new NameGenerator(Intl.intl(cls.getSimpleName()), Math.max(1, digits), true);
		for (Composite<?> list : getContainer().getMembers())
			for (INamed o : list.flatten(cls))
				names.registerName(o.getName());
		String name = names.generateValidName(id);
		if (id != null && !id.equals(name))
			addWarning(rec, String.format(Intl.intl("%1$s '%2$s' is already used."), key, id),
				String.format(Intl.intl("Renamed to '%s'."), name));
		return name;
	}

	/**
	 * @param transpKey the key of the transparency, or null if the record has none.
	 * @param required true if a colour must be given.
	 * @return the colour named (colorKey) or given as RGB (rgbKey), with the transparency; {@link #INVISIBLE_COLOR}
	 * for an invisible one; null if none is given.
	 */
	protected Color parseColor(FDSParseRecord rec, String rgbKey, String colorKey, String transpKey,
			boolean required) throws FDSRecordFormatException {
		Color c = null;
		String name = colorKey == null ? null : rec.getString(colorKey);
		if (name != null) {
			if (name.equalsIgnoreCase(FDS6Colors.INVISIBLE))
				return INVISIBLE_COLOR;
			c = FDS6Colors.getColor(name.toUpperCase());
			if (c == null)
				addWarning(rec, String.format(Intl.intl("Unknown %1$s '%2$s'."), colorKey, name),
					Intl.intl("Colour ignored."));
		} else if (rgbKey != null && rec.contains(rgbKey)) {
			List<?> rgb = rec.getList(rgbKey, false);
			if (rgb.size() != 3 || rgb.contains(null))
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s needs 3 values."), rgbKey));
			c = new Color(clamp((Integer) rgb.get(0)), clamp((Integer) rgb.get(1)), clamp((Integer) rgb.get(2)));
		}
		if (c == null) {
			if (required)
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%1$s or %2$s must be given."),
					rgbKey, colorKey));
			return null;
		}
		Double transp = transpKey == null ? null : rec.getDouble(transpKey);
		if (transp == null)
			return c;
		if (transp <= 0)
			return INVISIBLE_COLOR;
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), clamp((int) Math.round(Math.min(transp, 1) * 255)));
	}

	private static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}

	/**
	 * @param type the record type, for messages.
	 * @param useDefault true to use FDS's default when the record has no value.
	 * @return the low and high corners of a box given as x1,x2,y1,y2,z1,z2 (in either order along each axis), or
	 * null if the record has none.
	 */
	protected UnitPoint3D[] parseXB(FDSParseRecord rec, String type, String key, boolean useDefault)
			throws FDSRecordFormatException {
		UnitDouble[] v = values(rec, type, key, useDefault, 6);
		if (v == null)
			return null;
		UnitDouble[] lo = new UnitDouble[3], hi = new UnitDouble[3];
		for (int a = 0; a < 3; a++) {
			boolean swap = v[2 * a].compareTo(v[2 * a + 1]) > 0;
			lo[a] = v[2 * a + (swap ? 1 : 0)];
			hi[a] = v[2 * a + (swap ? 0 : 1)];
		}
		return new UnitPoint3D[] { new UnitPoint3D(lo[0], lo[1], lo[2]), new UnitPoint3D(hi[0], hi[1], hi[2]) };
	}

	/**
	 * @param required true if the point must be given.
	 * @return the point given as x,y,z, or null if the record has none.
	 */
	protected UnitPoint3D parseLoc(FDSParseRecord rec, String type, String key, boolean useDefault, boolean required)
			throws FDSRecordFormatException {
		UnitDouble[] v = values(rec, type, key, useDefault, 3);
		if (v == null && required)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("%1$s of %2$s must be given."), key,
				type));
		return v == null ? null : new UnitPoint3D(v[0], v[1], v[2]);
	}

	private static UnitDouble[] values(FDSParseRecord rec, String type, String key, boolean useDefault, int n)
			throws FDSRecordFormatException {
		@SuppressWarnings("unchecked")
		FDSArray<Object> arr = rec.getArray(key, useDefault);
		if (arr == null)
			return null;
		Object[] flat = arr.toFlatArray(new Object[arr.getTotalLength()]);
		UnitDouble[] v = new UnitDouble[n];
		for (int i = 0; i < n; i++) {
			if (i >= flat.length || !(flat[i] instanceof UnitDouble))
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%1$s of %2$s needs %3$d values."),
					key, type, n));
			v[i] = (UnitDouble) flat[i];
		}
		return v;
	}

	/**
	 * @return how a value rises over time: the ramp named by rampKey, else the time constant tauKey; FDS's default
	 * if the record gives neither.
	 */
	protected TimeFunction parseTimeFunction(FDSParseRecord rec, String tauKey, String rampKey) {
		String rampID = rampKey == null ? null : rec.getString(rampKey);
		if (rampID != null) {
			Ramp r = getParsingInfo().getRamp(rampID, RampInputs.TIME, UnitSystem.UNITLESS, true);
			if (r != null)
				return TimeFunction.newRamp(r);
			addWarning(rec, String.format(Intl.intl("Could not find RAMP '%s'."), rampID),
				Intl.intl("Using the default time function."));
			return TimeFunction.newDefault();
		}
		return tauKey == null ? TimeFunction.newDefault() : parseTCurve(rec, tauKey);
	}

	/**
	 * @return the rise given by a time constant: tanh for a positive one, t squared for a negative one; FDS's
	 * default if the record has none.
	 */
	protected TimeFunction parseTCurve(FDSParseRecord rec, String tauKey) {
		UnitDouble tau = rec.getUnitDouble(tauKey);
		if (tau == null)
			return TimeFunction.newDefault();
		return tau.getValueNoUnit() < 0 ? TimeFunction.newTSquared(tau.scale(-1)) : TimeFunction.newTanh(tau);
	}

	/**
	 * Copies the object as the MULT named by the record's multKey says.
	 * @return the name of the MULT (null if none) and the copies, moved and sized by the MULT, or the object
	 * itself when there is no MULT.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends IPyroObject> Pair<String, List<T>> applyMult(FDSParseRecord rec, String multKey, T obj)
			throws FDSRecordFormatException {
		List<T> result = new ArrayList<T>();
		String id = multKey == null ? null : rec.getString(multKey);
		Multiplier mult = id == null ? null : getParsingInfo().getMultiplier(id);
		if (mult == null || !(obj instanceof IPyroGeomSrc)) {
			if (id != null)
				addWarning(rec, String.format(Intl.intl("Could not use MULT '%s'."), id),
					Intl.intl("Object not copied."));
			result.add(obj);
			return new Pair<String, List<T>>(null, result);
		}
		IGeom geom = ((IPyroGeomSrc) obj).getGeom();
		for (Matrix4d m : mult.getTransforms(geom.getBoundingBox(new AABox()))) {
			T copy;
			try {
				copy = (T) obj.clone();
			} catch (CloneNotSupportedException e) {
				throw new FDSRecordFormatException(rec, e.toString());
			}
			((IPyroGeomSrc) copy).setGeom(geom.transform(m, IGeom.XformOp.RETAINED), true);
			result.add(copy);
		}
		return new Pair<String, List<T>>(id, result);
	}

	/**
	 * Marks the object's input (its activation, FDS DEVC_ID or CTRL_ID) to be connected once every DEVC and CTRL
	 * is known.
	 */
	protected void markSingleInputForRetrieval(FDSParseRecord rec, ISignalSink sink, PinConnParser pins,
			String devcKey, String ctrlKey) {
		String devc = devcKey == null ? null : rec.getString(devcKey);
		String ctrl = ctrlKey == null ? null : rec.getString(ctrlKey);
		if (devc != null && ctrl != null)
			addWarning(rec, String.format(Intl.intl("Only one of %1$s and %2$s may be given."), devcKey, ctrlKey),
				String.format(Intl.intl("%s ignored."), devcKey));
		if (ctrl != null || devc != null)
			pins.markForRetrieval(rec, sink, ctrl != null ? ctrl : devc);
	}
}
