package jc.lib.lang.thread;

import jc.lib.Jc;

public class JcUThread {

	/** Sleeps, and returns early without a throw when interrupted. */
	public static void sleep(final int pMS) {
		Jc.run(() -> Thread.sleep(pMS));
	}//fun

	public static void start(final String pName, final Runnable pRunnable) {
		new Thread(pRunnable, pName).start();
	}//fun

	/** The thread does not keep the JVM alive. */
	public static void startDaemonThread(final String pName, final Runnable pRunnable) {
		final Thread thread = new Thread(pRunnable, pName);
		thread.setDaemon(true);
		thread.start();
	}//fun

}//class
