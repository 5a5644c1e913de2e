package jc.lib.lang.thread.stacktrace;

public class JcUStackTrace {

	/** One "at" line per element, as printStackTrace writes them. */
	public static String _toString(final StackTraceElement[] pStackTrace) {
		final StringBuilder sb = new StringBuilder();
		for (final StackTraceElement element : pStackTrace) {
			sb.append("\tat ").append(element).append('\n');
		}
		return sb.toString();
	}//fun

}//class
