/*
 * Lays out a single row of status panes with GridBagLayout, putting a vertical separator between
 * each pair of neighbouring panes. init adds one blank label per entry of the weight array, and
 * addPane places each pane in the next grid column. d_nextX tracks that column, and both panes and
 * separators advance it. A negative weight gives a pane a share of the spare width, while a
 * non-negative one fixes its pixel width. As a listener on a guiStatusMessage, the bar copies each
 * new message into pane 0.
 */
package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class guiStatusBar extends JPanel implements guiStatusMessageListener{
	
	public static Border BEVEL_BORDER
					= BorderFactory.createBevelBorder(BevelBorder.LOWERED);
	public static final Border EMPTY_BORDER
					= BorderFactory.createEmptyBorder(3, 3, 3, 3);
	
	public static final double SEPARATOR_HEIGHT_SCALE = 1.1;
	
	/**
	 * Holds pane components in insertion order, without separators; the index addPane returns and
	 * setMessage(int, String) takes is a position in this list.
	 */
	private ArrayList<JComponent> d_labels;
	/**
	 * Preferred height of a label holding one space, set in init; fixed-width panes and separators
	 * are sized from it.
	 */
	private int d_paneHeight;
	private Border d_border = EMPTY_BORDER;
	private guiStatusMessage d_message; // the status message being listened to
	
	/**
	 * Next free grid column; panes and separators each take one, so pane k sits in column 2k.
	 */
	private int d_nextX;
	
	public guiStatusBar(){
		super(new GridBagLayout());
		// A single pane of weight -1 stretches over all spare width.
		double[] xweights = {-1};
		init(xweights);
	}
	
	public guiStatusBar(String[] stuff){
		super(new GridBagLayout());
		
		double[] xweights = {-1};
		init(xweights);
	}
	
	public guiStatusBar(double[] xsizes){
		super(new GridBagLayout());
		init(xsizes);
	}
	
	private void init(double[] xsizes){
		d_labels = new ArrayList<JComponent>();
		d_nextX = 0;
		
		// A space rather than empty text gives the label a nonzero preferred height.
		JLabel tlabel = new JLabel(" ");
		d_paneHeight = tlabel.getPreferredSize().height;
		
		for(int i=0;i<xsizes.length;i++){
			addPane(tlabel, xsizes[i]);
			
			// create a new label for the next statusbar pane
			tlabel = new JLabel(" ");
		}
	}
	
	public int addPane(JComponent lab, double xweight){
		int out = d_labels.size();
		
		// Only the first pane has no separator before it.
		if(out > 0){
			addSeparator();
		}
		
		d_labels.add(lab);
		
		Border b = lab.getBorder();
		// Puts d_border outside whatever border the component already had.
		lab.setBorder(
			BorderFactory.createCompoundBorder(d_border, b));
		
		int fill;
		double x;
		// Example: -2 gives fill BOTH and weight 2, twice the spare width of a -1 pane; 120 gives
		// a fixed 120-pixel width that never stretches.
		if( xweight < 0){ 
			// use xweight as a weight of dynamic space
			fill = GridBagConstraints.BOTH;
			x = -xweight;
		}
		else{ // use xweight as a fixed width
			fill = GridBagConstraints.VERTICAL;
			x = 0;
			lab.setPreferredSize(new Dimension((int)xweight,
								d_paneHeight));
		}
		
		GridBagUtil.add(this, lab, d_nextX++, 0, // pos
		            1, 1, // size
		          0 , 0, // insetst
		          0 , 0, // padding
		          fill,                // fill
		          x, 1.0); // weight
		
		return out;
	}
	
	protected void addSeparator(){
		JSeparator sep = new JSeparator(SwingConstants.VERTICAL){
			public Dimension getPreferredSize(){
				// Example: pane height 16 gives round(17.6) = 18 pixels.
				return new Dimension(super.getPreferredSize().width,
					(int) Math.round(d_paneHeight*SEPARATOR_HEIGHT_SCALE));
			}
		};
		
		GridBagUtil.add(this, sep, d_nextX++, 0, // pos
		            1, 1, // size
		          0 , 0, // insets
		          0 , 0, // padding
		          GridBagConstraints.NONE,    // fill
		          0, 0  , // weight
		          GridBagConstraints.SOUTH);
	}
	
	public void setLabelBorder(Border b){
		d_border = b;
		
		for(JComponent l : d_labels){
			l.setBorder(b);
		}
	}
	
	public void setStatusMessage(guiStatusMessage doc){
		
		(new JButton()).addActionListener(null);
		
		// Detaches from the previous message so its changes stop reaching this bar.
		if(d_message != null) d_message.removeStatusListener(this);
		
		d_message = doc;
		
		if(d_message != null) d_message.addStatusListener(this);
		
	}
	
	public void setMessage(String s){
		setMessage(0, s);
	}
	
	public void setMessage(int i, String s){
		// Null or empty text becomes a space so the pane keeps its height.
		if(s == null || s.equals("")){
			s = " ";
		}
		
		// An index outside the panes throws IndexOutOfBoundsException.
		JComponent comp = d_labels.get(i);
		if(comp instanceof JLabel){
			((JLabel) comp).setText(s);
		}
		else{
			// A pane that is not a JLabel only gets the text as its component name.
			comp.setName(s);
		}
	}
	
	public void clearMessages(){
		for(int i=0;i<d_labels.size();i++){
			setMessage(i, "");
		}
	}
	
    public void statusMessageChanged(String before, String after){
    	// The previous text is ignored, and only pane 0 is updated.
    	setMessage(after);
    }
}
