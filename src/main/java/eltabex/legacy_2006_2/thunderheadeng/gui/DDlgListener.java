package eltabex.legacy_2006_2.thunderheadeng.gui;

/**
 * A class that implements DlgListener.  This allows you to implement
 * only the call back methods you are interested in.
 *
 */
public class DDlgListener implements DlgListener{

	/**
	 * Each button passes a distinct bit (1, 2, 4, 8, 16, 32), so a single override can tell them
	 * apart.
	 */
	public void okPressed(){
		dialogActionPerformed(1);
	}
	
	public void applyPressed(){
		dialogActionPerformed(2);
	}
	
	public void resetPressed(){
		dialogActionPerformed(4);
	}
	
	public void cancelPressed(){
		dialogActionPerformed(8);
	}
	
	public void closePressed(){
		dialogActionPerformed(16);
	}
	
	public void helpPressed(){
		dialogActionPerformed(32);
	}
	
	public void dialogActionPerformed(int button){}
}
