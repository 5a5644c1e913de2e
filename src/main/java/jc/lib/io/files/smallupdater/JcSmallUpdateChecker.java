package jc.lib.io.files.smallupdater;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.JcUThread;

/**
 * Asks the update server for the newest version, a text such as "0.0.5", and tells the user when
 * it is newer than the running app's {@link JcAppInfo}.
 */
public class JcSmallUpdateChecker {

	/** The address of the newest version's text. Where it is not set, no check is made. */
	public static final String URL_PROPERTY = "jc.updater.url";

	/** Checks on a daemon thread, so the start goes on; a failure is printed on stderr. */
	public static void checkForUpdate() {
		final String url = System.getProperty(URL_PROPERTY);
		if (url == null) return;
		JcUThread.startDaemonThread("JC Update Checker", () -> {
			try (InputStream stream = new URL(url).openStream()) {
				final JcAppInfo info = JcUApp.getAppInfo();
				final String newest = JcUInputStream.readAllString(stream).trim();
				final int[] newestParts = Arrays.stream(newest.split("\\.")).mapToInt(Integer::parseInt).toArray();
				if (Arrays.compare(newestParts, new int[] { info.bVMjr(), info.cVMnr(), info.dVSec() }) <= 0) return;
				JcUDialog.showMessage(null, "A newer version of " + info.aTitle() + " is out: " + newest + "\nRunning: " + info.bVMjr() + "." + info.cVMnr() + "." + info.dVSec());
			} catch (final Exception e) {
				System.err.println("Update check at " + url + " failed: " + e);
			}
		});
	}//fun

}//class
