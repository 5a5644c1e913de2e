/*
 * Shows modal JOptionPane dialogs, each with a fixed title and message kind. The Throwable variant
 * passes the throwable's toString text to the error form with no parent component.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal dialogs: each returns when the user closes it.
 */
public class JcUDialog {

	public static void showMessage(final Component pParent, final String pMessage) {
		JOptionPane.showMessageDialog(pParent, pMessage, "Message", JOptionPane.INFORMATION_MESSAGE);
	}//fun

	public static void showWarning(final Component pParent, final String pMessage) {
		JOptionPane.showMessageDialog(pParent, pMessage, "Warning", JOptionPane.WARNING_MESSAGE);
	}//fun

	public static void showError(final Component pParent, final String pMessage) {
		JOptionPane.showMessageDialog(pParent, pMessage, "Error", JOptionPane.ERROR_MESSAGE);
	}//fun

	/**
	 * String.valueOf turns a null throwable into the text "null" instead of failing.
	 */
	public static void showError(final Throwable pThrowable) {
		showError(null, String.valueOf(pThrowable));
	}//fun

}//class
