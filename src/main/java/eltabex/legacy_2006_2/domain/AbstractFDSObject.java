package eltabex.legacy_2006_2.domain;

import java.awt.Color;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.domain.rasterization.IFDSFragGenerator;
import eltabex.legacy_2006_2.events.FDSObjectDomainEvent;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;

/** A geometry object with faces, each with its material. */
public abstract class AbstractFDSObject extends ADomainObject<PyroMod> implements FDSObject {
	static final long serialVersionUID = 1L;

	private String d_name;
	private boolean d_visible = true;
	private transient boolean d_selected;
	private Color d_color;
	protected Vector<AbstractFace> d_faces;

	protected AbstractFDSObject(String name) {
		d_name = name;
	}

	public abstract int getNumFaces();

	/** @return true if the object fills its inside (false for a vent, a surface). */
	public abstract boolean isSolid();

	/** @return true if FDS cannot take the object as it is, so it is written as grid-aligned pieces. */
	public abstract boolean isRasterizable();

	/** @return how the inside is written as grid-aligned pieces, or null if it is written as it is. */
	public abstract IFDSFragGenerator getInteriorFragGenerator();

	@Override
	public String getName() {
		return d_name;
	}

	@Override
	public boolean isVisible() {
		return d_visible;
	}

	@Override
	public void setVisible(boolean visible) {
		d_visible = visible;
		fireDomainEvent(new FDSObjectDomainEvent(this, FDSObjectDomainEvent.VISIBILITY));
	}

	@Override
	public boolean isSelected() {
		return d_selected;
	}

	@Override
	public void setSelected(boolean selected) {
		d_selected = selected;
		fireDomainEvent(new FDSObjectDomainEvent(this, FDSObjectDomainEvent.SELECTION));
	}

	@Override
	public Color getColor() {
		return d_color;
	}

	public Iterator<AbstractFace> getFaceIterator() {
		return d_faces.iterator();
	}

	/** @return true if all faces have the same material. */
	public boolean isUniformMaterial() {
		for (AbstractFace f : d_faces)
			if (f.getMaterial() != d_faces.get(0).getMaterial())
				return false;
		return true;
	}

	/** @return true if a face has the material. */
	public boolean uses(Material m) {
		for (AbstractFace f : d_faces)
			if (f.getMaterial() == m)
				return true;
		return false;
	}

	/** The copy has copies of the faces (subclasses attach them to the copy). */
	@Override
	public Object clone() {
		AbstractFDSObject o = (AbstractFDSObject) super.clone();
		o.d_faces = new Vector<AbstractFace>(d_faces.size());
		for (AbstractFace f : d_faces)
			o.d_faces.add((AbstractFace) f.clone());
		return o;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		AbstractFDSObject a = (AbstractFDSObject) o;
		return a.d_name.equals(d_name) && Objects.equals(a.d_color, d_color) && a.d_faces.equals(d_faces);
	}

	@Override
	public int hashCode() {
		return d_name.hashCode();
	}

	@Override
	public String toString() {
		return d_name;
	}
}
