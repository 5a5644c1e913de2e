/*
 * Groups functional interfaces whose single run method may throw any Exception, so a lambda with
 * checked exceptions fits them without a try block. They differ only in parameter and return type.
 */
package jc.lib.lang.lambdas;

/**
 * Functional interfaces whose run may throw.
 */
public class JcULambda {

	public interface JcLambda_Ex {
		void run() throws Exception;
	}

	/**
	 * Takes one item and returns nothing, like a Consumer that may throw.
	 */
	public interface JcLambda_T_Ex<T> {
		void run(T pItem) throws Exception;
	}

	public interface JcLambda_rBool_Ex {
		boolean run() throws Exception;
	}

	public interface JcLambda_rByte_Ex {
		byte run() throws Exception;
	}

	public interface JcLambda_rShort_Ex {
		short run() throws Exception;
	}

	public interface JcLambda_rInt_Ex {
		int run() throws Exception;
	}

	public interface JcLambda_rLong_Ex {
		long run() throws Exception;
	}

	public interface JcLambda_rFloat_Ex {
		float run() throws Exception;
	}

	public interface JcLambda_rDouble_Ex {
		double run() throws Exception;
	}

	public interface JcLambda_rT_Ex<T> {
		T run() throws Exception;
	}

}//class
