/*
 * Exercises pasting tab-separated text from the system clipboard into a guiTable. Before each
 * test, setUp builds a fresh 6-row, 2-column table of Integers and four text blocks. Each paste
 * test puts one block on the clipboard, selects one row and calls paste. It then checks that
 * pasted cells replace cells from the selected row and column 0 onward, that the table grows to
 * fit, and that neighbouring rows keep their values. Running these tests needs a system clipboard,
 * which a headless environment does not provide.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import junit.framework.TestCase;

import thunderheadeng.gui.table.guiDefaultTableModel;

public class DefaultTableClipboardTest extends TestCase {
   private guiTable d_table;
   private ClipboardOwner d_owner = new TestOwner();
   private DefaultTableClipboard d_cb;
   private String d_littleData, d_wideData, d_tallData, d_bigData;
   
   public DefaultTableClipboardTest(String name) {
      super(name);
   }
   
   public void setUp() {
      d_cb = new DefaultTableClipboard();
      // Column 0 holds 2, 3, 4, 5, 1, 8 and column 1 holds 10, 9, 8, 7, 6, 5 down rows 0 to 5; the
      // integer assertions check these values in the rows next to each paste.
      d_table = new  guiTable(new guiDefaultTableModel(6, 2), 8);
      d_table.setValueAt(new Integer(2), 0, 0);
      d_table.setValueAt(new Integer(3), 1, 0);
      d_table.setValueAt(new Integer(4), 2, 0);
      d_table.setValueAt(new Integer(5), 3, 0);
      d_table.setValueAt(new Integer(1), 4, 0);
      d_table.setValueAt(new Integer(8), 5, 0);
      d_table.setValueAt(new Integer(10), 0, 1);
      d_table.setValueAt(new Integer(9), 1, 1);
      d_table.setValueAt(new Integer(8), 2, 1);
      d_table.setValueAt(new Integer(7), 3, 1);
      d_table.setValueAt(new Integer(6), 4, 1);
      d_table.setValueAt(new Integer(5), 5, 1);
      String tab = "\t";
      String newl = "\n";
      // Each line ends in a newline and fields are split by tabs; d_bigData mixes lines of one to
      // seven fields and has empty fields between adjacent tabs.
      d_littleData = "Hi"+tab+"There"+newl+"Line"+tab+"Two"+newl;
      d_wideData = 
         "This"+tab+"data"+tab+"is"+newl+
         "three"+tab+"columns"+tab+"wide."+newl;
      d_tallData = 
         "There"+tab+"are"+newl+
         "three"+tab+"lines"+newl+
         "of"+tab+"data."+newl;
      d_bigData = 
         "Here"+tab+"is"+tab+"a"+tab+"dataset"+tab+"that"+tab+"is"+tab+"large"+newl+
         "and"+tab+"irregular."+tab+""+tab+"There's"+newl+
         "an"+newl+
         "empty"+newl+
         "cell"+tab+""+tab+"<-empty"+newl+
         "before"+newl+
         "this"+tab+"sentence."+tab+"Make"+tab+"sure"+tab+"it's"+newl+
         "empty."+newl;
   }
   
   public void testCut() {
      
   }
   
   public void testCopy() {
      
   }
   
   public void testPasteLittle() {
      putOnClipboard(d_littleData);
      d_table.setRowSelectionInterval(2, 2);
      d_table.paste();
      // Rows 1 and 4 keep their Integers, so the two pasted lines overwrite exactly rows 2 and 3.
      assertEquals(3, ((Integer)d_table.getValueAt(1, 0)).intValue());
      assertEquals(9, ((Integer)d_table.getValueAt(1, 1)).intValue());
      assertEquals("Hi", d_table.getValueAt(2, 0));
      assertEquals("There", d_table.getValueAt(2, 1));
      assertEquals("Line", d_table.getValueAt(3, 0));
      assertEquals("Two", d_table.getValueAt(3, 1));
      assertEquals(1, ((Integer)d_table.getValueAt(4, 0)).intValue());
      assertEquals(6, ((Integer)d_table.getValueAt(4, 1)).intValue());
   }
   
   public void testPasteWide() {
      putOnClipboard(d_wideData);
      
      d_table.setRowSelectionInterval(2, 2);
      d_table.paste();
      // Three fields per line in a two-column table must add a third column, and row 4, below the
      // pasted block, gets null there.
      assertEquals(3, d_table.getColumnCount());
      assertEquals(3, ((Integer)d_table.getValueAt(1, 0)).intValue());
      assertEquals(9, ((Integer)d_table.getValueAt(1, 1)).intValue());
      assertEquals("This", d_table.getValueAt(2, 0));
      assertEquals("data", d_table.getValueAt(2, 1));
      assertEquals("is", d_table.getValueAt(2, 2));
      assertEquals("three", d_table.getValueAt(3, 0));
      assertEquals("columns", d_table.getValueAt(3, 1));
      assertEquals("wide.", d_table.getValueAt(3, 2));
      assertEquals(1, ((Integer)d_table.getValueAt(4, 0)).intValue());
      assertEquals(6, ((Integer)d_table.getValueAt(4, 1)).intValue());
      assertEquals(null, d_table.getValueAt(4, 2));
   }
   
   public void testPasteTall() {
      putOnClipboard(d_tallData);
      d_table.setRowSelectionInterval(4, 4);
      d_table.paste();
      // Three lines pasted at row 4 fill rows 4 to 6, so the six-row table grows to seven.
      assertEquals(7, d_table.getRowCount());
      assertEquals(5, ((Integer)d_table.getValueAt(3, 0)).intValue());
      assertEquals(7, ((Integer)d_table.getValueAt(3, 1)).intValue());
      assertEquals("There", d_table.getValueAt(4, 0));
      assertEquals("are", d_table.getValueAt(4, 1));
      assertEquals("three", d_table.getValueAt(5, 0));
      assertEquals("lines", d_table.getValueAt(5, 1));
      assertEquals("of", d_table.getValueAt(6, 0));
      assertEquals("data.", d_table.getValueAt(6, 1));
   }
   
   public void testPasteBig() {
      putOnClipboard(d_bigData);
      d_table.setRowSelectionInterval(0, 0);
      d_table.paste();
      // The longest line has seven fields and there are eight lines, so pasting at row 0 yields an
      // 8 by 7 table.
      assertEquals(8, d_table.getRowCount());
      assertEquals(7, d_table.getColumnCount());
      assertEquals("Here", d_table.getValueAt(0, 0));
      assertEquals("large", d_table.getValueAt(0, 6));
      assertEquals("irregular.", d_table.getValueAt(1, 1));
      assertEquals("empty", d_table.getValueAt(3, 0));
      // The empty field between two tabs on the "cell" line pastes as an empty string, not null.
      assertEquals("", d_table.getValueAt(4, 1));
      assertEquals("empty.", d_table.getValueAt(7, 0));
   }
   
   
   private void putOnClipboard(String s) {
      Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection ss = new StringSelection(s);
      // TestOwner ignores loss of ownership, so replacing the clipboard contents between tests
      // needs no handling.
      c.setContents(ss, d_owner);
   }
   
   class TestOwner implements ClipboardOwner {
      public void lostOwnership(Clipboard c, Transferable t) { }
   }
}
