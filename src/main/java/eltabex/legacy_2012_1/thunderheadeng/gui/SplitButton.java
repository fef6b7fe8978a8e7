package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Button whose right end paints an arrow. A click on the arrow toggles the popup menu instead of
 * firing the button's action.
 */
public class SplitButton extends JButton {
    private JPopupMenu dropDownMenu;
    private int d_orient;
    private boolean d_mouseInside = false;
    private Point d_mouseEvtLoc = null;

    /**
     * Creates a button with no set text or icon.
     */
    public SplitButton() {
        this(" ");
    }

    /**
     * Creates a button with text.
     *
     * @param text the text of the button
     */
    public SplitButton(String text) {
        this(text,SwingConstants.SOUTH);
    }

    /**
     * Create a button with text and arrow orient
     *
     * @param text the text of the button
     * @param orient The orient of the direction of the arrow.  Possible directions are defined in BasicArrowButton
     */
    public SplitButton(String text, int orient) {
        super(text);
        d_orient = orient;
        setHorizontalAlignment(SwingConstants.LEFT);
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                d_mouseInside = true;
                repaint();
            }
            public void mouseExited(MouseEvent e) {
                d_mouseInside = false;
                repaint();
            }
        });
    }

    /**
     * Set the orientation of the arrow.  Possible values are defined in the BasicArrowButton
     *
     * @param orient the orientation of the arrow
     */
    public void setArrowOrient(int orient) {
        d_orient = orient;
    }

    /**
     * Get the orientation of the arrow
     *
     * @return the orientation of the arrow as defined in BasicArrowButton
     */
    public int getArrowOrient() {
        return d_orient;
    }

    /**
     * Set the Popup menu
     *
     * @param popup the popup menu
     */
    public void setMenu(JPopupMenu popup) {
        dropDownMenu = popup;
    }

    /**
     * Get the Popup menu
     *
     * @return the Popup menu, or null if no menu has been set
     */
    public JPopupMenu getMenu() {
        return dropDownMenu;
    }

    /**
     * We need to know where the event occured in order to figure out what the
     * proper behavior is for the resulting action is.
     *
     * @param e The MouseEvent
     */
    protected void processMouseEvent(MouseEvent e) {
        // The point is held only while super.processMouseEvent runs, which is when a click reaches
        // fireActionPerformed. Keyboard or programmatic activation therefore sees null and takes
        // the normal action path.
        d_mouseEvtLoc = e.getPoint();
        super.processMouseEvent(e);
        d_mouseEvtLoc = null;
    }

    /**
     * If the MouseEvent occured over the arrow, display the menu.  Otherwise
     * perform as normal
     *
     * @param e The action event
     */
    protected void fireActionPerformed(ActionEvent e) {
        if (isOverDropdownBtn(d_mouseEvtLoc)) {
            // With no menu set, a click on the arrow does nothing, and the button's action is not
            // fired either.
            if (dropDownMenu == null)
                return;
            if (!dropDownMenu.isVisible()) {
                int x = 0;
                // The menu opens just below the button, flush with its left edge.
                int y = getPreferredSize().height;

                dropDownMenu.show(this, x, y);
                
            } else {
                dropDownMenu.setVisible(false);
            }
        } else {
            super.fireActionPerformed(e);
        }
    }

    /**
     * Figures out if the point is over the dropdown button
     *
     * @param p the Point we want to check
     *
     * @return true if the point is over the button, else false
     */
    private boolean isOverDropdownBtn(Point p) {
        if (d_mouseEvtLoc == null) {
            return false;
        } else {
            // The arrow zone starts 3 pixels before the plain JButton preferred width. For
            // example, a width of 80 means x greater than 77.
            return p.x > (getActionPreferredSize().width - 3);
        }
    }

    public void addActionListener(ActionListener l) {
        super.addActionListener(l);
    }

    protected void paintComponent(Graphics graphics) {
        // Paints on a copy, so the translations below never reach the caller's Graphics. The copy
        // is disposed at the end.
        Graphics g = graphics.create();
        super.paintComponent(g);
        // The origin moves to the plain button width minus 3, then past the separator width minus
        // 3. This mirrors the two 3-pixel overlaps subtracted in getPreferredSize.
        g.translate(getActionPreferredSize().width-3, 0);

        CustomSep sep = new CustomSep();
        g.translate(sep.getPreferredSize().width-3, 0);
        CustomArrow arrow = new CustomArrow(d_orient);
        arrow.setEnabled(isEnabled());
        arrow.setSize(new Dimension(arrow.getPreferredSize().width,
                                    getSize().height));
        arrow.paintComponent(g);
        // The separator is drawn only while the mouse is inside. It starts one pixel above the top
        // inset and spans the inner height plus one.
        if (d_mouseInside) {
            g.translate(-(sep.getPreferredSize().width-3), 0);
            sep.setSize(new Dimension(sep.getPreferredSize().width, getSize().height - getInsets().top - getInsets().bottom + 1));
            sep.setEnabled(isEnabled());
            int dy = (getInsets().top - 1);
            g.translate(0, dy);
            sep.paintComponent(g);
            g.translate(0, -dy);            
        }

        g.dispose();
    }

    private Dimension getActionPreferredSize() {
        return super.getPreferredSize();
    }

    public Dimension getPreferredSize() {
        Dimension d = getActionPreferredSize();
        Dimension sep = new JSeparator(SwingConstants.VERTICAL).getPreferredSize();
        Dimension arrow = new BasicArrowButton(d_orient).getPreferredSize();
        // Adds the separator and arrow widths to the plain button width, minus the two 3-pixel
        // overlaps. For example, 80 + 2 + 16 - 6 = 92.
        int width = d.width + sep.width + arrow.width - 6;
        int height = d.height;
        return new Dimension(width,height);
    }

    public Dimension getMinimumSize() {
        // Minimum and maximum follow the preferred size unless set explicitly, so a layout cannot
        // squeeze out the arrow area.
        return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
    }
            
    public Dimension getMaximumSize() {
        return isMaximumSizeSet() ? super.getMaximumSize() : getPreferredSize();
    }
            
    private static class CustomArrow extends BasicArrowButton {
        public CustomArrow(int orient) {
            super(orient);
        }

        public void paintComponent(Graphics g) {
            int w = getSize().width + 2;
            int h = getSize().height;
            // The triangle side is a third of the smaller dimension less 4, and never under 2. For
            // example, w=18 and h=25 give min(7,4)=4, drawn at (7,10).
            int size = Math.max(Math.min((h-4)/3, (w-4)/3), 2);
            paintTriangle(g, (w-size)/2, (h-size)/2, size, direction, isEnabled()); // using BasicArrowButton.paintTriangle
        }

    }

    private static class CustomSep extends JSeparator {
        public CustomSep() {
            super(SwingConstants.VERTICAL);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
        }
    }
}
