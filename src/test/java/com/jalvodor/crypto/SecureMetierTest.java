/*
 * Round-trips a SecureIdentity through encodeCert and decodeCert, and a user with an expiry
 * through encodeSeal and decodeSeal, both keyed by a string.
 */
package com.jalvodor.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import org.junit.Test;

public class SecureMetierTest {

	@Test
	public void certRoundTripAndWrongKey() {
		String cert = SecureMetier.encodeCert("key-1", new SecureIdentity(2, "学生01", "pw"));
		SecureIdentity id = SecureMetier.decodeCert("key-1", cert);
		assertEquals(2, id.getType());
		assertEquals("学生01", id.getUser());
		assertEquals("pw", id.getPassword());
		// A cert decoded with a different key is expected to give null rather than throw.
		assertNull(SecureMetier.decodeCert("key-2", cert));
	}

	@Test
	public void sealRoundTrip() {
		String seal = SecureMetier.encodeSeal("tkey", "u1", new Date(1700000000123L));
		SecureSeal as = SecureMetier.decodeSeal("tkey", seal);
		assertEquals("u1", as.getUser());
		// The expiry comes back in whole seconds: 1700000000123 ms loses its 123 ms and becomes
		// 1700000000.
		assertEquals(1700000000L, as.getExpire());
	}
}
