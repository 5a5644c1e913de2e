package jc.lib.gui.window.frame;

import java.io.File;
import java.lang.reflect.Field;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import jc.lib.Jc;
import jc.lib.gui.panel.fileselection.JcCFileSelectionPanel;
import jc.lib.lang.app.JcUApp;

/**
 * A frame titled from the app's {@link jc.lib.lang.app.JcAppInfo} that keeps its bounds, and the
 * values of its components, in the user's preferences under its class name.
 */
public class JcGSavingFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/** Keeps a component's value under the name of the frame's field that holds it. */
	public static class JcSettings {
		public void load(final JcGSavingFrame pFrame, final JcCFileSelectionPanel pPanel, final File pDefault) {
			final String path = pFrame.mPrefs.get(getKey(pFrame, pPanel), null);
			pPanel.setFile(path == null ? pDefault : new File(path));
		}//fun

		public void save(final JcGSavingFrame pFrame, final JcCFileSelectionPanel pPanel) {
			final String key = getKey(pFrame, pPanel);
			final File file = pPanel.getFile();
			if (file == null) pFrame.mPrefs.remove(key);
			else pFrame.mPrefs.put(key, file.getPath());
		}//fun

		private static String getKey(final JcGSavingFrame pFrame, final Object pComponent) {
			for (final Field field : pFrame.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				if (Jc.func(() -> field.get(pFrame)) == pComponent) return field.getName();
			}
			throw new IllegalArgumentException("No field of " + pFrame.getClass().getName() + " holds " + pComponent);
		}//fun
	}

	private static final JcSettings	SETTINGS	= new JcSettings();

	private final Preferences		mPrefs		= Preferences.userRoot().node(getClass().getName().replace('.', '/'));

	public JcGSavingFrame() {
		Jc.withValid(JcUApp.getAppInfo(), pInfo -> setTitle(pInfo.aTitle()));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public JcSettings getSettings() {
		return SETTINGS;
	}//fun

	/** At the first showing: the saved bounds, else the size that shows every component. */
	@Override
	public void setVisible(final boolean pVisible) {
		if (pVisible && !isDisplayable()) {
			pack();
			final int width = mPrefs.getInt("width", 0);
			if (width > 0) setBounds(mPrefs.getInt("x", 0), mPrefs.getInt("y", 0), width, mPrefs.getInt("height", 0));
		}
		super.setVisible(pVisible);
	}//fun

	@Override
	public void dispose() {
		if (isDisplayable()) {
			mPrefs.putInt("x", getX());
			mPrefs.putInt("y", getY());
			mPrefs.putInt("width", getWidth());
			mPrefs.putInt("height", getHeight());
		}
		Jc.run(mPrefs::flush);
		super.dispose();
	}//fun

}//class
