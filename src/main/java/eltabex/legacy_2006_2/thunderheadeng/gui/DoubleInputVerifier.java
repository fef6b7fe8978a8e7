/*
 * Lets a JTextField give up focus only when its whole text parses with Double.parseDouble, so
 * empty text or "1,5" is rejected.
 */
package eltabex.legacy_2006_2.thunderheadeng.gui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Simple subclass of an InputVerifier to verify double values.
 */
class DoubleInputVerifier extends InputVerifier {

  public boolean verify(JComponent input) {
    String text = ((JTextField)input).getText();
    boolean isValid = true;
    try {
      Double.parseDouble(text);
    } catch (NumberFormatException e) {
      isValid = false;
    }
    return isValid;
  }
}
