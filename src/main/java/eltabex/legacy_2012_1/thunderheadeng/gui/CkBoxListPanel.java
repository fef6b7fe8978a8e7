package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

import thunderheadeng.gui.guiCheckBox;

/**
 * Shows a flat list of check boxes, one per item, drawn as the rows of a JTree whose root is
 * hidden.
 */
public class CkBoxListPanel extends guiPanel {
    private final JTree d_tree = new JTree();

    /**
     * The id of the row that the mouse is currently over. This variable is
     * used by the cell renderer to decide when to draw the checkbox as
     * rolled over or pressed.
     */
    private int d_overRow;



    /**
     * The id of the row that the mouse is currently down on. This variable is
     * used by the cell renderer to decide when to draw the checkbox as pressed.
     */
    private int d_mouseDown;

    private int d_mouseUp;

    private boolean d_selected[];

    public CkBoxListPanel() {
        // These keys map to a fresh key with no entry in the action map, which hides the tree's
        // default Ctrl+A and Ctrl+C bindings so they do nothing.
        d_tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), new Object());
        d_tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), new Object());
        // -1 means "no row", the same value getRowForLocation returns when the point is not on a
        // row.
        d_overRow = -1;
        d_mouseDown = -1;
        d_mouseUp = -1;
        // An empty array lets isSelected and setSelectedAll run before setItems is called.
        d_selected = new boolean[0];

        // the root node is hidden; only its children are shown as rows
        d_tree.setRootVisible(false);
        d_tree.setCellRenderer(new LayerCkRenderer(d_tree.getBackground()));

        MouseHandler handler = new MouseHandler(d_tree);
        d_tree.addMouseListener(handler);
        d_tree.addMouseMotionListener(handler);

        JScrollPane scroller = new JScrollPane(d_tree);
        // A height of 0 leaves the height to the layout. Only the 115 pixel width is a real
        // preference.
        scroller.setPreferredSize(new Dimension(115, 0));

        setLayout(new GridBagLayout());
        GridBagUtil.add(this,
                scroller,
                0, 0, 1, 1,
                0, 0,
                0, 0,
                1,
                1.0, 1.0);

    }

    /**
     * Row i stands for items[i]. All rows start unchecked, and no events are sent for this reset.
     * A null array or a null item throws.
     */
    public void setItems(Object[] items) {
        d_selected = new boolean[items.length];
        Arrays.fill(d_selected, false);

        Node root = new Node("root");
        for (Object item : items) {
            root.add(new Node(item.toString()));
        }
        d_tree.setModel(new DefaultTreeModel(root));

    }

    public JTree getTree() {
        return d_tree;
    }

    /**
     * This sends one event for each row whose state actually changes.
     */
    public void setSelectedAll(boolean selected) {
        for (int i = 0; i < d_selected.length; i++) {
            setSelected(i, selected);
        }
    }

    /**
     * The row must be between 0 and the item count minus one. Unlike isSelected, this method does
     * not range-check before indexing.
     */
    public void setSelected(int row, boolean selected) {
        if (d_selected[row] != selected) {
            toggleSelected(row);
        }
    }

    /**
     * Out-of-range rows are ignored. The event is sent after the flip, so it carries the new
     * state.
     */
    private void toggleSelected(int row) {
        if (0 <= row && row < d_selected.length) {
            d_selected[row] = !d_selected[row];
            int type = d_selected[row] ? EvtMessage.TYPE_SELECTED :
                    EvtMessage.TYPE_DESELECTED;
            d_comm.touch(new EvtMessage(type, row));
        }
    }

    /**
     * Out-of-range rows read as unchecked, so the renderer can ask about any row.
     */
    public boolean isSelected(int row) {
        if (row >= 0 && d_selected.length > row) {
            return d_selected[row];
        } else {
            return false;
        }
    }



    /**
     * The node type used for the rows of the tree view.
     */
    static private class Node extends DefaultMutableTreeNode {
        public Node() {
            super();
        }

        public Node(Object userObject) {
            super(userObject);
        }

        public Node(Object userObject, boolean allowsChildren) {
            super(userObject, allowsChildren);
        }
    }

    /**
     * An inner class that tracks the mouse position over the tree so the
     * check box under the mouse is drawn as rolled over or pressed, and
     * toggles a row when it is clicked.
     */
    private class MouseHandler implements MouseMotionListener, MouseListener {
        private final JTree d_tree;

        public MouseHandler(JTree tree) {
            d_tree = tree;
        }

        /**
         * The whole tree is repainted because the row that was under the mouse before must also
         * lose its rollover look.
         */
        private void over(int x, int y) {
            d_overRow = d_tree.getRowForLocation(x, y);
            d_tree.repaint();
        }


        public void mouseDragged(MouseEvent e) {
            over(e.getX(), e.getY());
        }

        public void mouseMoved(MouseEvent e) {
            over(e.getX(), e.getY());
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                // The row under the press is remembered so the release can be compared with it.
                d_mouseDown = d_tree.getRowForLocation(e.getX(), e.getY());
                d_mouseUp = -1;
                d_tree.repaint();
            }
        }

        public void mouseReleased(MouseEvent e) {
            if(e.getButton() == MouseEvent.BUTTON1) {
                d_mouseUp = d_tree.getRowForLocation(e.getX(), e.getY());
                // A row toggles only when the press and the release are on the same row. Dragging
                // off the row cancels the click, as with a button.
                if(d_mouseUp >= 0 && d_mouseUp == d_mouseDown) {
                    toggleSelected(d_mouseUp);
                }
                d_mouseDown = -1;
                d_tree.repaint();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        /**
         * The exit point lies outside every row, so over() sets d_overRow to -1 and clears the
         * rollover.
         */
        public void mouseExited(MouseEvent e) {
            over(e.getX(), e.getY());
        }
    }

    /**
     * an inner class for drawing each row as a check box.
     */
    private class LayerCkRenderer extends guiCheckBox implements
            TreeCellRenderer {
        /**
         * One renderer instance is reused for every row, so each call must reset all of its model
         * state.
         */
        public LayerCkRenderer(Color backColor) {
            super("");
            //set the left margin to a few pixels
            Insets insets = this.getMargin();
            insets.left = 3;
            setMargin(insets);

            setBackground(backColor);
            setBorderPaintedFlat(true);
        }

        /**
         * Renders a row as a check box labeled with the node's text.
         *
         * @param tree     the tree this cell is used in
         * @param value    the value in the tree for the guiCheckBox
         * @param selected if the cell is selected in the tree.  Not used.
         * @param hasFocus if the tree has the focus.  Not used.
         * @return a labeled check box
         */
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value, boolean selected,
                boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            setText(value.toString());

            // Rollover shows only while hovering without a press. Armed and pressed show only
            // while the row is held and the mouse is still over it.
            getModel().setRollover((d_mouseDown != row && d_overRow == row));
            getModel().setArmed((d_mouseDown == row && d_overRow == row));
            getModel().setPressed((d_mouseDown == row && d_overRow == row));
            // The check mark comes from this panel's own array, not from the tree's selection, so
            // the selected argument is ignored.
            getModel().setSelected(CkBoxListPanel.this.isSelected(row));

            return this;
        }
    }

    /**
     * The row is an index into the items last passed to setItems.
     */
    public static class EvtMessage {
        public static final int TYPE_SELECTED = 0;
        public static final int TYPE_DESELECTED = 1;

        public final int type;
        public final int row;

        public EvtMessage(int type, int row) {
            this.type = type;
            this.row = row;
        }
    }
}
