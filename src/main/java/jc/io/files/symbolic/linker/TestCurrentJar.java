/*
 * Prints and shows in a dialog the jar file that JcEnvironmentApplication reports for this class.
 */
package jc.io.files.symbolic.linker;

import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.java.environment.JcEnvironmentApplication;

public class TestCurrentJar {

	public static void main(String... args) {
		final String msg = "Current jar file: " + JcEnvironmentApplication.getJarFile(TestCurrentJar.class).getAbsolutePath();
		System.out.println(msg);
		JcUDialog.showMessage(null, msg);
	}

}
