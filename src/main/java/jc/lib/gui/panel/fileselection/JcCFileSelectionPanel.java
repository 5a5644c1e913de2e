package jc.lib.gui.panel.fileselection;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A path field with a button that opens a file chooser. A file chosen there, or a path typed in
 * an editable field and confirmed with Enter, fires {@link #EVENT_FILE_SELECTED}.
 */
public class JcCFileSelectionPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public enum EMode {
		DIRECTORY(JFileChooser.DIRECTORIES_ONLY);

		final int mChooserMode;
		EMode(final int pChooserMode) {
			mChooserMode = pChooserMode;
		}
	}

	/** Listeners get the panel whose file was selected. */
	public final class JcFileEvent {
		private final ArrayList<Consumer<JcCFileSelectionPanel>> mListeners = new ArrayList<>();
		public void addListener(final Consumer<JcCFileSelectionPanel> pListener) {
			mListeners.add(pListener);
		}
		void fire() {
			for (final Consumer<JcCFileSelectionPanel> listener : mListeners) listener.accept(JcCFileSelectionPanel.this);
		}
	}

	public final JcFileEvent EVENT_FILE_SELECTED = new JcFileEvent();

	private final JTextField	gTxtFile	= new JTextField(30);
	private final JButton		gBtnChoose	= new JButton("...");
	private final JFileChooser	mChooser	= new JFileChooser();

	public JcCFileSelectionPanel(final boolean pEditable) {
		super(new BorderLayout());
		gTxtFile.setEditable(pEditable);
		gTxtFile.addActionListener(e -> EVENT_FILE_SELECTED.fire());
		gBtnChoose.addActionListener(e -> choose());
		add(gTxtFile, BorderLayout.CENTER);
		add(gBtnChoose, BorderLayout.EAST);
	}

	/** A null title shows no border. */
	public void setTitle(final String pTitle) {
		setBorder(pTitle == null ? null : BorderFactory.createTitledBorder(pTitle));
	}//fun

	public void setMode(final EMode pMode) {
		mChooser.setFileSelectionMode(pMode.mChooserMode);
	}//fun

	/** null when nothing is chosen. */
	public File getFile() {
		final String path = gTxtFile.getText().trim();
		return path.isEmpty() ? null : new File(path);
	}//fun

	/** Sets the path without firing {@link #EVENT_FILE_SELECTED}. */
	public void setFile(final File pFile) {
		gTxtFile.setText(pFile == null ? "" : pFile.getPath());
	}//fun

	private void choose() {
		mChooser.setSelectedFile(getFile());
		if (mChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		setFile(mChooser.getSelectedFile());
		EVENT_FILE_SELECTED.fire();
	}//fun

}//class
