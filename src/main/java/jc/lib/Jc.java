package jc.lib;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;
import java.util.function.Consumer;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcUThread;

@SuppressWarnings("rawtypes")
public class Jc {

	/**
	 * Kept 8 below Integer.MAX_VALUE, since some VMs refuse arrays closer to the limit.
	 */
	public static final int		MAX_ARRAY_LENGTH	= Integer.MAX_VALUE - 8;

	public static final int		BUFFER_SIZE			= 200 * 1024;				//  200 KByte
	/**
	 * 2 * 10 * 1024 = 20480 bytes.
	 */
	public static final int		BUFFER_SIZE_NET		= 2 * 10 * 1024;			// 20 KByte

	/**
	 * All of these share -1, so a result must be read by what its method returns, not by which
	 * name is used.
	 */
	public static final int		FALSE				= -1;
	public static final int		INVALID				= -1;
	public static final int		NOT_FOUND			= -1;
	public static final int		UNUSED				= -1;
	public static final int		END_OF_STREAM		= -1;
	public static final int		NO_LIMIT			= -1;

	/**
	 * Each holds 2^bits, the count of values, for example 2^8 = 256. The 64-bit one needs
	 * BigInteger because 2^64 does not fit a long.
	 */
	public static final short		UINT8_MAX_VALUE		= (short) Math.pow(2, 8);	//256
	public static final int		UINT16_MAX_VALUE	= (int) Math.pow(2, 16);	//65.536
	public static final long	UINT32_MAX_VALUE	= (long) Math.pow(2, 32);	//4.294.967.296
	public static final BigInteger UINT64_MAX_VALUE = BigInteger.valueOf(2).pow(64);	//18.446.744.073.709.551.616

	public static final int		NULL_LENGTH			= -1;

	/** Good to check for errors */
	public static final String	NULL_STRING			= "[null]";

	public static final Object	NULL_VALUE			= null; // use this to explicitely send null, not empty strings or 0 or false
	/** Means the same as passing in null, but is more descriptive in the code */
	public static final String	NULL_STRINGVALUE	= null; // use this to explicitely send null, not empty strings or 0 or false

	public static boolean getTrue() {
		return true;
	}//fun

	public static boolean isValid(Object pObject) {
		if (pObject != null) return true;
		return false;
	}

	/** also checks for null */
	public static boolean isValid(Collection<?> pCollection) {
		if (pCollection == null || pCollection.isEmpty()) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(Map<?, ?> pMap) {
		if (pMap == null || pMap.isEmpty()) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(Object[] pArray) {
		// Null and length 0 both give false, and so do the overloads below.
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(boolean[] pArray) {
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(byte[] pArray) {
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(short[] pArray) {
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(int[] pArray) {
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(long[] pArray) {
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(float[] pArray) {
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	/** also checks for null */
	public static boolean isValid(double[] pArray) {
		if (pArray == null || pArray.length <= 0) return false;
		return true;
	}

	// ############################################ Lambda functions #################
	public static void doNothing() {
		// literally, do nothing
	}//fun

	/**
	 * Every Throwable, Errors included, is swallowed without a trace.
	 */
	public static void run(JcULambda.JcLambda_Ex pLambda) {
		try {
			pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
		}
	}//fun 

	/**
	 * Failure is returned, not thrown, and null means success. Only Exception is caught, so Errors
	 * still propagate.
	 */
	public static <T> Exception run(T pItem, JcULambda.JcLambda_T_Ex<T> pLambda) {
		if (pItem == null) return new IllegalArgumentException("Given item for Jc.run(item, lambda) is null!");
		if (pLambda == null) return new IllegalArgumentException("Given lambda for Jc.run(item, lambda) is null!");
		try {
			pLambda.run(pItem);
			return null;
		} catch (Exception e) {
			return e;
		}
	}//fun 

	/**
	 * These overloads return pDefault on any Throwable. Callers cannot tell a failure from a real
	 * result equal to pDefault.
	 */
	public static boolean func(JcULambda.JcLambda_rBool_Ex pLambda, boolean pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun
	public static byte func(JcULambda.JcLambda_rByte_Ex pLambda, byte pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun
	public static short func(JcULambda.JcLambda_rShort_Ex pLambda, short pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun
	public static int func(JcULambda.JcLambda_rInt_Ex pLambda, int pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun
	public static long func(JcULambda.JcLambda_rLong_Ex pLambda, long pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun
	public static float func(JcULambda.JcLambda_rFloat_Ex pLambda, float pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun
	public static double func(JcULambda.JcLambda_rDouble_Ex pLambda, double pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun

	public static <T> T func(JcULambda.JcLambda_rT_Ex<T> pLambda, T pDefault) {
		try {
			return pLambda.run();
		} catch (Throwable pEx) {
			// DONT LOG
			return pDefault;
		}
	}//fun 
	public static <T> T func(JcULambda.JcLambda_rT_Ex<T> pLambda) {
		// Failure and a lambda that returns null both give null.
		return func(pLambda, null);
	}//fun

	// ############################################ Validity #################
	public static <T> void withValid(T pItem, Consumer<T> pConsumer) {
		// For a null item the consumer is never called.
		if (pItem != null) pConsumer.accept(pItem);
	}//fun

	// ############################################ System stuff #################
	public static void exitLater(int pMS, boolean pAsDaemon, int pExitCode) {
		final String name = "JC Exit Thread";
		// The sleep runs on its own thread, so the caller returns at once.
		final Runnable lambda = () -> {
			JcUThread.sleep(pMS);
			System.exit(pExitCode);
		};
		if (pAsDaemon) {
			// A daemon thread does not keep the JVM alive. If all other threads end first, the
			// exit may never run.
			JcUThread.startDaemonThread(name, lambda);
		} else {
			JcUThread.start(name, lambda);
		}
	}//fun
	public static void exitLater(int pMS, boolean pAsDaemon) {
		exitLater(pMS, pAsDaemon, 0);
	}//fun
	public static void exitLater(int pMS) {
		exitLater(pMS, true);
	}//fun
	public static void exitLater() {
		// Defaults are 1000 ms, a daemon thread and exit code 0.
		exitLater(1000);
	}//fun

	public static Object getNull() {
		return Jc.NULL_VALUE;
	}//fun

}//class
