/*
 * Swing editor panel for one Pers object. Each plain value is edited directly in a field. Five
 * distribution-valued quantities (detection, reaction, diameter, velocity, relaxation) each use a
 * read-only summary field, a backing map and an Edit button whose StatListener opens a modal
 * distribution dialog and writes the result back into that map. init copies Pers properties into
 * the fields and maps. commit copies them back through a one-time task run by the application's
 * task manager, and getString turns a map into the summary text. The panel stays disabled until
 * init receives non-null data, and setModified tracks whether anything changed since the last init
 * or commit.
 */
package eltabex.gui.evac;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.evac.Pers;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;

/**
 * Each edited quantity is held either by a direct value field or by a summary field paired with a
 * map, and the pair is filled by init, changed by StatListener and read by commit.
 */
public class PersEditor extends guiPanel implements IEditor {
	
	/**
	 * Free-text description, stored under the FYI property.
	 */
	private guiTextField d_fldFyi;
	private guiTextField d_fldDet;
	/**
	 * Backing map for the detection distribution, keyed "dist" (Integer type code), "dist_mean",
	 * "dist_low" and "dist_high" (UnitDouble), and "dist_para" and "dist_para2" (Double). The same
	 * map instance is handed to its StatListener, so dialog results land here and commit reads
	 * them from here; the other four maps follow the same key scheme.
	 */
	private Map<String,Object> d_mapDet;
	private guiTextField d_fldPre;
	private Map<String,Object> d_mapPre;
	private guiTextField d_fldDia;
	private Map<String,Object> d_mapDia;
	private guiUnitDoubleField d_fldTorsoMean;
	private guiUnitDoubleField d_fldShoulderMean;
	private guiTextField d_fldVel;
	private Map<String,Object> d_mapVel;
	private guiTextField d_fldTau;
	private Map<String,Object> d_mapTau;
	private guiUnitDoubleField d_fldTauRot;
	private guiUnitDoubleField d_fldMInertia;
	private guiUnitDoubleField d_fldFConstA;
	private guiUnitDoubleField d_fldFConstB;
	/**
	 * The only field without a unit; its value is a bare Double in both init and commit.
	 */
	private guiDoubleField d_fldLNonSp;
	private guiUnitDoubleField d_fldCYoung;
	private guiUnitDoubleField d_fldKappa;

	/**
	 * The dialog is only used as the owner of the distribution dialogs opened by the Edit buttons.
	 * Each label's tooltip is the Pers property key its field is stored under.
	 */
	public PersEditor(JDialog dialog) {

		// Units are read once here, so every unit field and every distribution dialog is bound to
		// the unit objects current at construction.
		UnitSystem units = EltaBex.getApp().getUnitSystem();
		
		guiLabel lblFyi = new guiLabel(Intl.intl("Description:"));
		lblFyi.setToolTipText("FYI");
		
		d_fldFyi = new guiTextField();
		
		guiLabel lblDet = new guiLabel(Intl.intl("Detection Time:"));
		lblDet.setToolTipText("DET_EVAC_DIST");
		
		// Summary fields are read-only; their text changes only through getString, from init or
		// after an OK in the dialog.
		d_fldDet = createStatField();
		d_mapDet = new HashMap<String,Object>();
		
		guiLabel lblPre = new guiLabel(Intl.intl("Reaction Time:"));
		lblPre.setToolTipText("PRE_EVAC_DIST");
		
		d_fldPre = createStatField();
		d_mapPre = new HashMap<String,Object>();
		
		guiLabel lblDia = new guiLabel(Intl.intl("Diameter (Bounding):"));
		lblDia.setToolTipText("DIAMETER_DIST");
		
		d_fldDia = createStatField();
		d_mapDia = new HashMap<String,Object>();
		
		guiLabel lblTorsoDiameter = new guiLabel(Intl.intl("Torso (Mean):"));
		lblTorsoDiameter.setToolTipText("D_TORSO_MEAN");
		
		d_fldTorsoMean = new guiUnitDoubleField(units.getLengthUnit());
		
		guiLabel lblShoulderDiameter = new guiLabel(Intl.intl("Shoulder (Mean):"));
		lblShoulderDiameter.setToolTipText("D_SHOULDER_MEAN");
		
		d_fldShoulderMean = new guiUnitDoubleField(units.getLengthUnit());
		
		guiLabel labelVelocity = new guiLabel(Intl.intl("Velocity:"));
		labelVelocity.setToolTipText("VELOCITY_DIST");
		
		d_fldVel = createStatField();
		d_mapVel = new HashMap<String,Object>();
		
		guiLabel lblTau = new guiLabel(Intl.intl("Relaxation Time:"));
		lblTau.setToolTipText("TAU_EVAC_DIST");
		
		d_fldTau = createStatField();
		d_mapTau = new HashMap<String,Object>();
		
		// Greek letters are given as Unicode escapes: tau, and further down lambda and kappa.
		guiLabel lblTauRot = new guiLabel(Intl.intl("\u03c4:"));
		lblTauRot.setToolTipText("TAU_ROT");
		
		d_fldTauRot = new guiUnitDoubleField(units.getTimeUnit());
		
		guiLabel lblM = new guiLabel(Intl.intl("I:"));
		lblM.setToolTipText("M_INERTIA");
		
		// Inertia, the two social-force constants and the two contact constants each take their
		// own unit from the unit system; FConstB is a length.
		d_fldMInertia = new guiUnitDoubleField(units.getMomentOfInertia());
		
		guiLabel lblFConstA = new guiLabel(Intl.intl("A:"));
		lblFConstA.setToolTipText("FCONST_A");
		
		d_fldFConstA = new guiUnitDoubleField(units.getForce());
		
		guiLabel lblFConstB = new guiLabel(Intl.intl("B:"));
		lblFConstB.setToolTipText("FCONST_B");
		
		d_fldFConstB = new guiUnitDoubleField(units.getLengthUnit());
		
		guiLabel lblLNonSp = new guiLabel(Intl.intl("\u03bb:"));
		lblLNonSp.setToolTipText("L_NON_SP");
		
		d_fldLNonSp = new guiDoubleField();
		
		guiLabel lblCYoung = new guiLabel(Intl.intl("K:"));
		lblCYoung.setToolTipText("C_YOUNG");
		
		d_fldCYoung = new guiUnitDoubleField(units.getForce());
		
		guiLabel lblKappa = new guiLabel(Intl.intl("\u03ba:"));
		lblKappa.setToolTipText("KAPPA");
		
		d_fldKappa = new guiUnitDoubleField(units.getForce());
		
		
		// Rows are laid out top to bottom, with row incremented after each one. Distribution rows
		// use three columns: label, summary and Edit button.
		setLayout(new GridBagLayout());
		
		int row = 0;
		
		GridBagUtil.add(this, lblFyi,0,row, 1,1, 0,0, 6,12, 0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_fldFyi,  1,row, 1,1, 0,0, 6,0, GridBagConstraints.HORIZONTAL,0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		JButton btnDet = new JButton(Intl.intl("Edit..."));
		// Each button gets its own listener bound to one summary field, one map and the unit the
		// dialog should use; detection time uses the time unit.
		btnDet.addActionListener(new StatListener(dialog, this, d_fldDet,d_mapDet,units.getTimeUnit()));
		
		GridBagUtil.add(this, lblDet,0,row, 1,1, 0,0, 6,12, 0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_fldDet,  1,row, 1,1, 0,0, 6,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, btnDet,   2,row, 1,1, 0,0, 6,0, 0,0.0,0.0, GridBagConstraints.WEST);
		row++;
		        
		JButton btnPre = new JButton(Intl.intl("Edit..."));
		btnPre.addActionListener(new StatListener(dialog, this, d_fldPre,d_mapPre,units.getTimeUnit()));
		
		GridBagUtil.add(this, lblPre,0,row, 1,1, 0,0, 6,12, 0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_fldPre,  1,row, 1,1, 0,0, 6,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, btnPre,   2,row, 1,1, 0,0, 6,0, 0,0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		JButton btnDiameter = new JButton(Intl.intl("Edit..."));
		btnDiameter.addActionListener(new StatListener(dialog, this, d_fldDia,d_mapDia,units.getLengthUnit()));
		
		GridBagUtil.add(this, lblDia,   0,row, 1,1, 0,0, 6,12, 0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_fldDia,    1,row, 1,1, 0,0, 6,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, btnDiameter,   2,row, 1,1, 0,0, 6,0, 0,0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		// Torso and shoulder diameters share a single row through a nested panel that spans all
		// three columns of the outer grid.
		guiPanel torsoDiameterPanel = new guiPanel(new GridBagLayout());
		
		GridBagUtil.add(torsoDiameterPanel,lblTorsoDiameter, 0,0, 1,1, 0,0, 0,6, 0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(torsoDiameterPanel,d_fldTorsoMean,   1,0, 1,1, 0,0, 0,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(torsoDiameterPanel,lblShoulderDiameter,  2,0, 1,1, 0,0, 0,6, 0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(torsoDiameterPanel,d_fldShoulderMean,    3,0, 1,1, 0,0, 0,0, 0, 0.0,0.0, GridBagConstraints.WEST);
		
		GridBagUtil.add(this, torsoDiameterPanel, 0,row, 3,1, 0,18, 6,0, 0, 0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		JButton btnVel = new JButton(Intl.intl("Edit..."));
		// Velocity is the only distribution edited in the velocity unit.
		btnVel.addActionListener(new StatListener(dialog, this, d_fldVel,d_mapVel,units.getVelocityUnit()));
		
		GridBagUtil.add(this, labelVelocity,      0,row, 1,1, 0,0, 6,12,       0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_fldVel,    1,row, 1,1, 0,0, 6,12,       0, 0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, btnVel,         2,row, 1,1, 0,0, 6,0,        0, 0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		JButton btnTau = new JButton(Intl.intl("Edit..."));
		btnTau.addActionListener(new StatListener(dialog, this, d_fldTau,d_mapTau,units.getTimeUnit()));
		
		GridBagUtil.add(this, lblTau,   0,row, 1,1, 0,0, 6,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_fldTau,    1,row, 1,1, 0,0, 6,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, btnTau,   2,row, 1,1, 0,0, 6,0,  0,0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		guiPanel inertiaPanel = new guiPanel(new GridBagLayout());
		
		GridBagUtil.add(inertiaPanel,lblTauRot,      0,0, 1,1, 0,0, 0,6,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(inertiaPanel,d_fldTauRot,         1,0, 1,1, 0,0, 0,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(inertiaPanel,lblM,            2,0, 1,1, 0,0, 0,6,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(inertiaPanel,d_fldMInertia,       3,0, 1,1, 0,0, 0,0,  0,0.0,0.0, GridBagConstraints.WEST);
		
		GridBagUtil.add(this, inertiaPanel, 0,row, 3,1, 0,18, 6,0,  0, 0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		guiLabel lblSocialForce = new guiLabel(Intl.intl("Social Force Parameters:"));
		
		GridBagUtil.add(this, lblSocialForce, 0,row, 3,1, 0,0, 6,0,   0,0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		guiPanel sfPanel = new guiPanel(new GridBagLayout());
		
		GridBagUtil.add(sfPanel,lblFConstA,      0,0, 1,1, 0,0, 0,2,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(sfPanel,d_fldFConstA,         1,0, 1,1, 0,0, 0,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(sfPanel,lblFConstB,            2,0, 1,1, 0,0, 0,2,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(sfPanel,d_fldFConstB,       3,0, 1,1, 0,0, 0,12,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(sfPanel,lblLNonSp,            4,0, 1,1, 0,0, 0,2,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(sfPanel,d_fldLNonSp,       5,0, 1,1, 0,0, 0,0,  0,0.0,0.0, GridBagConstraints.WEST);
		
		GridBagUtil.add(this, sfPanel, 0,row, 3,1, 0,18, 6,0,  0, 0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		guiLabel lblContactForce = new guiLabel(Intl.intl("Contact Force Parameters:"));
		
		GridBagUtil.add(this, lblContactForce, 0,row, 3,1, 0,0, 6,0,   0,0.0,0.0, GridBagConstraints.WEST);
		row++;
		
		guiPanel cfPanel = new guiPanel(new GridBagLayout());
		
		GridBagUtil.add(cfPanel,lblCYoung,      0,0, 1,1, 0,0, 0,2,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(cfPanel,d_fldCYoung,         1,0, 1,1, 0,0, 0,12, 0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(cfPanel,lblKappa,      2,0, 1,1, 0,0, 0,2,  0,0.0,0.0, GridBagConstraints.WEST);
		GridBagUtil.add(cfPanel,d_fldKappa,         3,0, 1,1, 0,0, 0,0,  0,0.0,0.0, GridBagConstraints.WEST);
		
		// The last row does not increment row because only the glue is added after it.
		GridBagUtil.add(this, cfPanel, 0,row, 3,1, 0,18, 0,0,  0, 0.0,0.0, GridBagConstraints.WEST);
		
		GridBagUtil.addGlue(this);
		
		// Disabled until init gets a non-null Pers.
		setEnabled(false);
		
	}
	
	public Object preview(Object dataObj) {
		return null;
	}
	
	/**
	 * The field is made three times its default preferred width so a full distribution summary
	 * fits; only the width changes, not the height.
	 */
	private guiTextField createStatField() {
		guiTextField field = new guiTextField();
		field.setEditable(false);
		Dimension size =field.getPreferredSize();
		field.setPreferredSize(new Dimension(size.width*3,size.height));
		return field;
	}
	
	/**
	 * Opens the distribution dialog for one quantity and copies the accepted values back into the
	 * editor's map and summary field.
	 */
	private static class StatListener implements ActionListener {
		
		private guiTextField d_fld;
		/**
		 * Same map object as the editor's field, so putAll below changes the editor's state
		 * directly.
		 */
		private Map d_data;
		private JDialog d_owner;
		private PersEditor d_ed;
		private Unit d_unit;
		/**
		 * Created lazily on the first click, then reused on every later click.
		 */
		private EvacStatDistribDlg d_dlg;

		public StatListener(JDialog owner, PersEditor ed, guiTextField fld, Map data, Unit unit) {
			d_owner = owner;
			d_ed = ed;
			d_fld = fld;
			d_data = data;
			d_unit = unit;
			d_dlg = null;
		}

		/**
		 * The dialog is reloaded from the map on every click, so it shows the values from the
		 * latest init or earlier edits. Only an OK result changes anything. putAll merges the
		 * dialog's values, so keys absent from getValues keep their old values. The summary is
		 * then rebuilt and the editor is marked modified. On cancel the map, field and flag stay
		 * untouched.
		 */
		public void actionPerformed(ActionEvent e) {
			if (d_dlg == null) {
				d_dlg = new EvacStatDistribDlg(d_owner, d_unit);
			}
			d_dlg.setValues(d_data);
			if (d_dlg.doModal() == EvacStatDistribDlg.OK) {
				d_data.putAll(d_dlg.getValues());
				d_fld.setText(getString(d_data));
				d_ed.setModified(true);
			}
		}
	}
	
	/**
	 * The property writes are wrapped in a task handed to the application's task manager rather
	 * than done inline. The task reads the fields and maps when it runs, not when it is created.
	 * dataObj must be a Pers, or the cast inside run throws. The same object is returned.
	 */
	public Object commit(final Object dataObj) {
		AOneTimeTask task = new AOneTimeTask() {
			public void run() {
				Pers pers = (Pers)dataObj;
				
				//make sure that the FYI is correctly set
				pers.setProp("FYI", d_fldFyi.getValue());
				
				//add the relevant distributions to the pers
				pers.setProp("DET_EVAC_DIST", d_mapDet.get("dist"));
				// Map keys translate to property names by a fixed pattern: "dist" to the *_DIST
				// key and dist_mean, dist_low, dist_high, dist_para and dist_para2 to the _MEAN,
				// _LOW, _HIGH, _PARA and _PARA2 suffixes. Diameter uses the DIA prefix for the
				// five value keys but DIAMETER_DIST for the type.
				pers.setProp("DET_MEAN", d_mapDet.get("dist_mean"));
				pers.setProp("DET_LOW", d_mapDet.get("dist_low"));
				pers.setProp("DET_HIGH", d_mapDet.get("dist_high"));
				pers.setProp("DET_PARA", d_mapDet.get("dist_para"));
				pers.setProp("DET_PARA2", d_mapDet.get("dist_para2"));
				
				pers.setProp("PRE_EVAC_DIST", d_mapPre.get("dist"));
				pers.setProp("PRE_MEAN", d_mapPre.get("dist_mean"));
				pers.setProp("PRE_LOW", d_mapPre.get("dist_low"));
				pers.setProp("PRE_HIGH", d_mapPre.get("dist_high"));
				pers.setProp("PRE_PARA", d_mapPre.get("dist_para"));
				pers.setProp("PRE_PARA2", d_mapPre.get("dist_para2"));
				
				pers.setProp("DIAMETER_DIST", d_mapDia.get("dist"));
				pers.setProp("DIA_MEAN", d_mapDia.get("dist_mean"));
				pers.setProp("DIA_LOW", d_mapDia.get("dist_low"));
				pers.setProp("DIA_HIGH", d_mapDia.get("dist_high"));
				pers.setProp("DIA_PARA", d_mapDia.get("dist_para"));
				pers.setProp("DIA_PARA2", d_mapDia.get("dist_para2"));
				
				// Torso and shoulder means are single values written straight from their fields,
				// not distributions.
				pers.setProp("D_TORSO_MEAN", d_fldTorsoMean.getValue());
				pers.setProp("D_SHOULDER_MEAN", d_fldShoulderMean.getValue());
				
				pers.setProp("VELOCITY_DIST", d_mapVel.get("dist"));
				pers.setProp("VEL_MEAN", d_mapVel.get("dist_mean"));
				pers.setProp("VEL_LOW", d_mapVel.get("dist_low"));
				pers.setProp("VEL_HIGH", d_mapVel.get("dist_high"));
				pers.setProp("VEL_PARA", d_mapVel.get("dist_para"));
				pers.setProp("VEL_PARA2", d_mapVel.get("dist_para2"));
				
				pers.setProp("TAU_EVAC_DIST", d_mapTau.get("dist"));
				pers.setProp("TAU_MEAN", d_mapTau.get("dist_mean"));
				pers.setProp("TAU_LOW", d_mapTau.get("dist_low"));
				pers.setProp("TAU_HIGH", d_mapTau.get("dist_high"));
				pers.setProp("TAU_PARA", d_mapTau.get("dist_para"));
				pers.setProp("TAU_PARA2", d_mapTau.get("dist_para2"));
				
				pers.setProp("TAU_ROT",d_fldTauRot.getValue());
				pers.setProp("M_INERTIA",d_fldMInertia.getValue());
				
				pers.setProp("FCONST_A",d_fldFConstA.getValue());
				pers.setProp("FCONST_B",d_fldFConstB.getValue());
				// Stored as a plain Double, matching the Double cast in init.
				pers.setProp("L_NON_SP",d_fldLNonSp.getValue());
				
				pers.setProp("C_YOUNG",d_fldCYoung.getValue());
				pers.setProp("KAPPA",d_fldKappa.getValue());
			}
		};
		// Submitted under a localized "Edit PERS" label.
		EltaBex.getApp().getMediator().getTaskManager().exec(task, Intl.intl("Edit PERS"));
		// The modified flag is cleared right after the task is handed over, whatever the task
		// manager does with it.
		setModified(false);
		return dataObj;
	}

	public guiPanel getEditorPanel() {
		return this;
	}
	
	/**
	 * On null the panel is disabled and the method returns, leaving the previous values in the
	 * fields and maps. Otherwise data must be a Pers. Each property is cast to the type its field
	 * expects (String, UnitDouble or Double), so a property of another type throws
	 * ClassCastException.
	 */
	public void init(Object data) {
		
		setEnabled(data != null);
		if (data == null) return;
		Pers pers = (Pers) data;		
		//init control based on PERS input data
		
		d_fldFyi.setValue((String)pers.getProp("FYI"));
		
		// All six keys are overwritten each time, so none of them keeps a value from a previously
		// loaded Pers, even when the new value is null.
		d_mapDet.put("dist", pers.getProp("DET_EVAC_DIST"));
		d_mapDet.put("dist_mean", pers.getProp("DET_MEAN"));
		d_mapDet.put("dist_low", pers.getProp("DET_LOW"));
		d_mapDet.put("dist_high", pers.getProp("DET_HIGH"));
		d_mapDet.put("dist_para", pers.getProp("DET_PARA"));
		d_mapDet.put("dist_para2", pers.getProp("DET_PARA2"));
		// The summary is refreshed only after all six keys are in place, because getString reads
		// several of them together.
		d_fldDet.setText(getString(d_mapDet));
		
		
		d_mapPre.put("dist", pers.getProp("PRE_EVAC_DIST"));
		d_mapPre.put("dist_mean", pers.getProp("PRE_MEAN"));
		d_mapPre.put("dist_low", pers.getProp("PRE_LOW"));
		d_mapPre.put("dist_high", pers.getProp("PRE_HIGH"));
		d_mapPre.put("dist_para", pers.getProp("PRE_PARA"));
		d_mapPre.put("dist_para2", pers.getProp("PRE_PARA2"));
		d_fldPre.setText(getString(d_mapPre));
		
		
		d_mapDia.put("dist", pers.getProp("DIAMETER_DIST"));
		d_mapDia.put("dist_mean", pers.getProp("DIA_MEAN"));
		d_mapDia.put("dist_low", pers.getProp("DIA_LOW"));
		d_mapDia.put("dist_high", pers.getProp("DIA_HIGH"));
		d_mapDia.put("dist_para", pers.getProp("DIA_PARA"));
		d_mapDia.put("dist_para2", pers.getProp("DIA_PARA2"));
		d_fldDia.setText(getString(d_mapDia));
		
		d_fldTorsoMean.setValue((UnitDouble)pers.getProp("D_TORSO_MEAN"));
		d_fldShoulderMean.setValue((UnitDouble)pers.getProp("D_SHOULDER_MEAN"));
		
		d_mapVel.put("dist", pers.getProp("VELOCITY_DIST"));
		d_mapVel.put("dist_mean", pers.getProp("VEL_MEAN"));
		d_mapVel.put("dist_low", pers.getProp("VEL_LOW"));
		d_mapVel.put("dist_high", pers.getProp("VEL_HIGH"));
		d_mapVel.put("dist_para", pers.getProp("VEL_PARA"));
		d_mapVel.put("dist_para2", pers.getProp("VEL_PARA2"));
		d_fldVel.setText(getString(d_mapVel));
		
		d_mapTau.put("dist", pers.getProp("TAU_EVAC_DIST"));
		d_mapTau.put("dist_mean", pers.getProp("TAU_MEAN"));
		d_mapTau.put("dist_low", pers.getProp("TAU_LOW"));
		d_mapTau.put("dist_high", pers.getProp("TAU_HIGH"));
		d_mapTau.put("dist_para", pers.getProp("TAU_PARA"));
		d_mapTau.put("dist_para2", pers.getProp("TAU_PARA2"));
		d_fldTau.setText(getString(d_mapTau));
		
		d_fldTauRot.setValue((UnitDouble)pers.getProp("TAU_ROT"));
		d_fldMInertia.setValue((UnitDouble)pers.getProp("M_INERTIA"));
		
		d_fldFConstA.setValue((UnitDouble)pers.getProp("FCONST_A"));
		d_fldFConstB.setValue((UnitDouble)pers.getProp("FCONST_B"));
		d_fldLNonSp.setValue((Double)pers.getProp("L_NON_SP"));
		
		d_fldCYoung.setValue((UnitDouble)pers.getProp("C_YOUNG"));
		d_fldKappa.setValue((UnitDouble)pers.getProp("KAPPA"));
		
		// Cleared last so that a freshly loaded panel counts as unchanged.
		setModified(false);
	}
	
	/**
	 * Builds the one-line summary shown in a distribution field, choosing which stored values to
	 * show by the type code. Values are formatted with %s, so any null value prints as "null". For
	 * example, code 1 with low and high set gives "Uniform: [low...high]", filled with each
	 * UnitDouble's string form.
	 */
	public static String getString(Map<String,Object> data) {
		// A missing type code maps to -1, which yields an empty summary. A present value must be
		// an Integer, or the unboxing cast throws.
		int type = data.get("dist") == null ? -1 : (Integer)data.get("dist");
		UnitDouble mean = (UnitDouble)data.get("dist_mean");
		UnitDouble low = (UnitDouble)data.get("dist_low");
		UnitDouble high = (UnitDouble)data.get("dist_high");
		Double para = (Double)data.get("dist_para");
		Double para2 = (Double)data.get("dist_para2");
		String res;
		
		// Codes 3, 6, 8 and 9 show only the two parameters, code 10 only the first, code 0 only
		// the mean, and code 4 the mean and first parameter. Codes 2, 5 and 7 also show bounds.
		switch (type) {
		case -1 :
			res = "";
			break;
		case 0:
			res = String.format(Intl.intl("Constant: %s"), mean);
			break;
		case 1:
			res = String.format(Intl.intl("Uniform: [%1$s...%2$s]"), low, high);
			break;
		case 2:
			res = String.format(Intl.intl("Truncated Normal: x=%1$s, a=%2$s, [%3$s...%4$s]"),mean,para,low,high);
			break;
		case 3:
			res = String.format(Intl.intl("Gamma: a=%1$s, B=%2$s"),para,para2);
			break;
		case 4:
			res = String.format(Intl.intl("Normal: x=%1$s, a=%2$s"), mean, para);
			break;
		case 5:
			// The lower bound is always printed as the literal 0, and only the stored high bound
			// is shown.
			res = String.format(Intl.intl("Log Normal: x=%1$s, a=%2$s, [0...%3$s]"), mean, para, high);
			break;
		case 6:
			res = String.format(Intl.intl("Beta: a=%1$s, B=%2$s"), para, para2);
			break;
		case 7:
			res = String.format(Intl.intl("Triangular: x=%1$s, [%2$s...%3$s]"), mean, low, high);
			break;
		case 8:
			res = String.format(Intl.intl("Weibull: a=%1$s, B=%2$s"), para, para2);
			break;
		case 9:
			res = String.format(Intl.intl("Exponential: a=%1$s, B=%2$s"), para, para2);
			break;
		case 10:
			res = String.format(Intl.intl("Gumbel: a=%1$s"), para);
			break;
		// Codes outside -1 to 10 return "unknown". The assert stops execution here only when
		// assertions are enabled.
		default:
			res = "unknown";
			assert false;
			break;
		}
		
		return res;
	} 

}
