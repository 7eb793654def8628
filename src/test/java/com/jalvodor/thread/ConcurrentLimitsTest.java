/*
 * Checks that ConcurrentBucketer and ConcurrentLicenser hand out at most their limit of 2, return
 * null beyond it, and reuse what has been closed.
 */
package com.jalvodor.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ConcurrentLimitsTest {

	@Test
	public void bucketerLimit() {
		ConcurrentBucketer bucketer = new ConcurrentBucketer(16, 2, 0);
		ConcurrentBucket b0 = bucketer.createBucket();
		assertNotNull(bucketer.createBucket());
		assertNull(bucketer.createBucket());
		b0.close();
		// The closed bucket's buffer is expected to be handed out again to the next bucket.
		assertSame(b0.getBuffer(), bucketer.createBucket().getBuffer());
		// Three buckets were created in all, but at most two were open at once; getMaxDemand is
		// expected to be 2.
		assertEquals(2, bucketer.getMaxDemand());
	}

	@Test
	public void licenserLimit() {
		ConcurrentLicenser licenser = new ConcurrentLicenser(2);
		ConcurrentLicense l0 = licenser.createLicense();
		assertNotNull(licenser.createLicense());
		assertNull(licenser.createLicense());
		l0.close();
		// Closing the same license twice must release it only once, so one of the two stays held
		// and 1 remains available.
		l0.close();
		assertEquals(1, licenser.getAvailable());
	}
}
