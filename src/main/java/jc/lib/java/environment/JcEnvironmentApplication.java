package jc.lib.java.environment;

import java.io.File;
import java.net.URISyntaxException;

public class JcEnvironmentApplication {

	/** The jar, or the classes folder, that the class was loaded from. */
	public static File getJarFile(final Class<?> pClass) {
		try {
			return new File(pClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (final URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}//fun

}//class
