package jc.lib.gui.util;

import javax.swing.UIManager;

import jc.lib.Jc;

public class JcUGui {

	/** Keeps the current look and feel where the system's cannot be set. */
	public static void setSystemLookAndFeel() {
		Jc.run(() -> UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()));
	}//fun

}//class
