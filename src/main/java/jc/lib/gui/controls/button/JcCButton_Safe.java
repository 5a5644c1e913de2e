package jc.lib.gui.controls.button;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jc.lib.gui.window.dialog.JcUDialog;

/**
 * A button whose action may throw: the error is shown in a dialog.
 */
public class JcCButton_Safe extends JButton {
	private static final long serialVersionUID = 1L;

	public interface JcButtonAction {
		void run(JcCButton_Safe pSender, ActionEvent pEvent) throws Exception;
	}

	public JcCButton_Safe(final String pText, final JcButtonAction pAction) {
		super(pText);
		addActionListener(e -> {
			try {
				pAction.run(this, e);
			} catch (final Exception ex) {
				JcUDialog.showError(ex);
			}
		});
	}

}//class
