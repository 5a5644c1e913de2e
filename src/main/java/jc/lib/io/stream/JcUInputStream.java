package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;

public class JcUInputStream {

	/** Reads to the end, in the platform's charset; the stream stays open. */
	public static String readAllString(final InputStream pStream) throws IOException {
		return new String(pStream.readAllBytes());
	}//fun

}//class
