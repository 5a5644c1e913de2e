package jc.lib.lang.app;

import java.lang.StackWalker.Option;

public class JcUApp {

	private static JcAppInfo sAppInfo;

	/** Keeps the {@link JcAppInfo} of the calling class, the one the app starts from. */
	public static void init() {
		sAppInfo = StackWalker.getInstance(Option.RETAIN_CLASS_REFERENCE).getCallerClass().getAnnotation(JcAppInfo.class);
	}//fun

	/** null before {@link #init()}. */
	public static JcAppInfo getAppInfo() {
		return sAppInfo;
	}//fun

}//class
