/*
 * Edits a vent's geometry for a group of geometry sources. An axis-aligned rectangle editor holds
 * the rectangle, and a combo box picks the vent normal: automatic, or the negative or positive
 * direction along the axis that matches the rectangle's plane. The combo items are swapped
 * whenever the plane changes, so only the item index (automatic, negative, positive) carries
 * meaning across planes. load and save call the rectangle editor first, then read or write the
 * normal through one property accessor over all sources. A missing normal reads as the zero
 * vector, which means automatic, and automatic is written back as null.
 */
package eltabex.gui.geom;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.geom.Vent;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.util.PropertyUtil;

public class VentGeomEditor extends guiPanel implements IGeomEditor<Vent.VentGeom> {

	public static final String FACE_NAME = Intl.intl("Face");
	
	/**
	 * Indices into whichever normal array the combo box currently holds. Every array keeps
	 * automatic, negative and positive in this order, so an index means the same thing for every
	 * plane.
	 */
	private final static int NORMALIX = 0;
	private final static int NEGIX = 1;
	private final static int POSIX = 2;
	
	private final AARectangleEditor d_rectEditor;
	/**
	 * Item values encode the axis: the sign gives the direction and the magnitude 1, 2 or 3 picks
	 * X, Y or Z. Only NormalListCellRenderer reads these values; load and save work with indices.
	 */
	private final Integer[] d_aiXNormals;
	private final Integer[] d_aiYNormals;
	private final Integer[] d_aiZNormals;
	private final guiComboBox<Integer> d_cbNormal;
	
	
	public VentGeomEditor() {
		super(new GridBagLayout());
		// Combo box items: 0 = automatic, +/-1 = X, +/-2 = Y, +/-3 = Z
		d_aiXNormals = new Integer[] {
				new Integer(NORMALIX),
				new Integer(-1),
				new Integer(1)
		};
		d_aiYNormals = new Integer[] {
			new Integer(NORMALIX),
			new Integer(-2),
			new Integer(2)
		};
		d_aiZNormals = new Integer[] {
			new Integer(NORMALIX),
			new Integer(-3),
			new Integer(3)
		};
		d_cbNormal = new guiComboBox<Integer>(d_aiXNormals);
		d_cbNormal.setRenderer(new NormalListCellRenderer());
		d_rectEditor = new AARectangleEditor(true);
		// Swaps the normal items to match the new plane and keeps the old index. For example, +X
		// (index 2) followed by a switch to plane index 1 becomes +Y. Any plane index other than 0
		// or 1, including none selected, gets the Z items.
		d_rectEditor.getPlaneCB().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				int ix = d_cbNormal.getSelectedIndex();
				int plane = d_rectEditor.getPlaneCB().getSelectedIndex();
				if (plane == 0) {
					d_cbNormal.setItems(d_aiXNormals);
				}
				else if (plane == 1) {
					d_cbNormal.setItems(d_aiYNormals);
				}
				else {
					d_cbNormal.setItems(d_aiZNormals);
				}
				d_cbNormal.setSelectedIndex(ix);
			}
		});
		GridBagUtil.add(this, new guiLabel(Intl.intl("Normal Direction:")), 0, 0, 1, 1, 0, 0, 6, 12, 0, 0, 0, 17);
		GridBagUtil.add(this, d_cbNormal, 1, 0, 1, 1, 0, 0, 6, 0, 0, 0, 0, 17);
		GridBagUtil.add(this, d_rectEditor, 0, 1, 2, 1, 0, 0, 0, 0, 2, 1.0, 0, 17);
		GridBagUtil.addGlue(this);
	}
	
	public String[] getFaceNames() {
		return new String[]{FACE_NAME};
	}

	public int getNumFaces() {
		return 1;
	}

	public int[] getFaceOrder(IGeom geom) {
		return null;
	}

	public String getGeomName() {
		return Intl.intl("Vent Geometry");
	}

	public guiPanel getPanel() {
		return this;
	}
	
	public boolean validateData(
			Collection<? extends IPyroGeomSrc> geoms,
			boolean showErrors,
			boolean showCorrections) {
		return d_rectEditor.validateData(geoms, showErrors, showCorrections);
	}
	
	@SuppressWarnings("unchecked")
	public void load(Collection<? extends IPyroGeomSrc> geoms) {
		d_rectEditor.load(geoms);
		// Any result that is not a Vector3d leaves the combo box blank, and save then writes no
		// normal.
		Object o = PropertyUtil.getProperty(normalProp, geoms);
		if (o instanceof Vector3d == false) {
			o = null;
		}
		
		if (o == null) {
			d_cbNormal.setSelectedItem(null);
		}
		else {
			// normalProp.get returns the zero vector when a vent has no normal, so this case
			// selects automatic.
			if (o.equals(GeomConstants.VEC3D_ZERO)) {
				d_cbNormal.setSelectedIndex(NORMALIX);
			}
			else {
				Vector3d normal = (Vector3d) o;
				d_cbNormal.setSelectedIndex(getNormalIx(normal));
			}
		}
	}
	
	/**
	 * Uses only the sign of the component on the plane's axis. For example, plane index 1 and
	 * normal (0,-1,0) give NEGIX, and a zero component also gives NEGIX because the test is
	 * strictly greater than 0. Returns -1 when no plane is selected.
	 */
	private int getNormalIx(Vector3d normal) {
		switch (d_rectEditor.getPlaneCB().getSelectedIndex()) {
			case -1:
				return -1;
				
			case 0:
				return normal.x > 0 ? POSIX : NEGIX;
				
			case 1:
				return normal.y > 0 ? POSIX : NEGIX;
			
			case 2:
				return normal.z > 0 ? POSIX : NEGIX;
		}
		return -1;
	}
	
	/**
	 * Inverse of getNormalIx: combines the chosen index with the current plane to return a unit
	 * axis constant. Returns null when no plane is selected, and save then skips the normal.
	 */
	private Vector3d getNormal(int normalIX) {
		if (normalIX == NORMALIX) return GeomConstants.VEC3D_ZERO;
		switch (d_rectEditor.getPlaneCB().getSelectedIndex()) {
			case -1:
				return null;
				
			case 0:
				return normalIX == POSIX ? GeomConstants.VEC3D_XPOS : GeomConstants.VEC3D_XNEG;
				
			case 1:
				return normalIX == POSIX ? GeomConstants.VEC3D_YPOS : GeomConstants.VEC3D_YNEG;
			
			case 2:
				return normalIX == POSIX ? GeomConstants.VEC3D_ZPOS : GeomConstants.VEC3D_ZNEG;
		}
		return null;
	}
	
	/**
	 * A blank selection (index -1), or a null from getNormal, leaves each source's normal
	 * untouched. Automatic is stored as null rather than as the zero vector.
	 */
	public void save(Collection<? extends IPyroGeomSrc> geoms) {
		d_rectEditor.save(geoms);
		
		int i = d_cbNormal.getSelectedIndex();
		if (i >= 0) {
			Vector3d normal = getNormal(i);
			if (normal != null) {
				if (normal.equals(GeomConstants.VEC3D_ZERO)) {
					normal = null;
				}
				PropertyUtil.setProperty(normalProp, normal, geoms);
			}
		}
		
	}
	
	/**
	 * Shared accessor for every source's normal. set rebuilds the VentGeom with the new normal and
	 * copies fireSpread and louver from the old geometry.
	 */
	private final PropertyUtil.IProp normalProp = new PropertyUtil.AProp<IPyroGeomSrc, Vector3d>(IPyroGeomSrc.class) {
		@Override
		public Object get(IPyroGeomSrc k) {
			Vent.VentGeom geom = (Vent.VentGeom) k.getGeom();
			return geom.normal == null ? GeomConstants.VEC3D_ZERO : geom.normal;
		}

		@Override
		public void set(IPyroGeomSrc k, Vector3d v) {
			Vent.VentGeom geom = (Vent.VentGeom) k.getGeom();
			k.setGeom(new Vent.VentGeom(geom, v, geom.fireSpread, geom.louver), true);
		}
	};
	
	
	
	
	/**
	 * Turns the encoded item values into labels. A null item, shown when nothing is selected, gets
	 * empty text.
	 */
	private class NormalListCellRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value == null) {
				label.setText("");
			}
			else {
				int i = (Integer) value;
				switch (i) {
					case NORMALIX:
						label.setText(Intl.intl("Automatic (Recommended)"));
						break;
					case -1:
						label.setText("-X");
						break;
					case 1:
						label.setText("+X");
						break;
					case -2:
						label.setText("-Y");
						break;
					case 2:
						label.setText("+Y");
						break;
					case -3:
						label.setText("-Z");
						break;
					case 3:
						label.setText("+Z");
						break;
						
				}
			}
			return label;
		}
	}
	
	
}
