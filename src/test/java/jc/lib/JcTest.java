/*
 * Pins the Jc helpers: which values count as valid, that withValid calls back only for valid
 * values, and that the run and func runners catch a thrown exception rather than pass it on.
 */
package jc.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JcTest {

	@Test
	void validityChecks() {
		assertFalse(Jc.isValid((Object) null));
		// An empty string counts as valid, while empty lists, maps and arrays do not.
		assertTrue(Jc.isValid(""));
		assertFalse(Jc.isValid(List.of()));
		assertFalse(Jc.isValid(Map.of()));
		assertTrue(Jc.isValid(Map.of(1, 2)));
		assertFalse(Jc.isValid((Object[]) null));
		assertFalse(Jc.isValid(new int[0]));
		assertTrue(Jc.isValid(new double[1]));

		final List<String> got = new ArrayList<>();
		Jc.withValid("a", got::add);
		Jc.withValid((String) null, got::add);
		assertEquals(List.of("a"), got);
	}

	@Test
	void runnersSwallowFailures() {
		Jc.run(() -> {
			throw new IOException();
		});
		// The item form returns null on success, the caught exception on failure, and an
		// IllegalArgumentException for a null item.
		assertNull(Jc.run("x", pItem -> {}));
		assertInstanceOf(IOException.class, Jc.run("x", pItem -> {
			throw new IOException();
		}));
		assertInstanceOf(IllegalArgumentException.class, Jc.run(null, pItem -> {}));

		// The two-argument func returns the fallback when the call throws; the one-argument form
		// returns null.
		assertEquals(3, Jc.func(() -> 3, -1));
		assertEquals(-1, Jc.func(() -> Integer.parseInt("x"), -1));
		assertEquals("a", Jc.func(() -> "a"));
		assertNull(Jc.func(() -> {
			throw new IOException();
		}));
	}

}//class
