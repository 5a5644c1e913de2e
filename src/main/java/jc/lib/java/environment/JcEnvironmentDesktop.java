package jc.lib.java.environment;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class JcEnvironmentDesktop {

	/** Opens the desktop's file manager on the folder. */
	public static void showInFileExplorer(final File pFolder) throws IOException {
		Desktop.getDesktop().open(pFolder);
	}//fun

}//class
