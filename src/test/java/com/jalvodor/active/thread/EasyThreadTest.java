/*
 * Checks that an EasyThread runs doBackground on another thread and delivers its result to
 * onExecuteResult on the main looper's thread. Each callback records the thread it ran on in a
 * field, and the test then compares the two.
 */
package com.jalvodor.active.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyThreadTest {

	private Thread m_Worker;
	private Thread m_Receiver;

	@Test
	public void resultReachesMainLooper() throws Exception {
		// Only the object is constructed; no start call follows, and the work still runs.
		new EasyThread<Thread>() {
			@Override
			protected Thread doBackground() {
				return Thread.currentThread();
			}

			@Override
			protected void onExecuteResult(Thread result) {
				m_Worker = result;
				m_Receiver = Thread.currentThread();
			}
		};
		// The main looper is paused under Robolectric, so it is idled up to 500 times with 10 ms
		// sleeps, about five seconds in all, until the callback has stored its thread.
		for (int i = 0; i < 500 && m_Receiver == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(Looper.getMainLooper().getThread(), m_Receiver);
		assertNotEquals(m_Receiver, m_Worker);
	}
}
