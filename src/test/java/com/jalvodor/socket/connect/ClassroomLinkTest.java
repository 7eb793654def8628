/*
 * Drives the app's static classroom connections against a ClassroomServer on a free local port
 * under Robolectric. It watches "broadcast769" and "broadcast770" through a registered receiver
 * and reads the server's printed log. One test checks the handshake, the heartbeat, and that after
 * the server drops its links the 769 broadcast returns only once 15 s have passed. The other test
 * checks that connecting again after an unanswered handshake keeps the new link without any
 * broadcast. tearDown resets both static connections and closes the server, so no state carries
 * into the next test.
 */
package com.jalvodor.socket.connect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jalvodor.actives.AsApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ClassroomServer;

/** The classroom links against the stand-in classroom server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ClassroomLinkTest {

	private static final File DATA = new File("stubs/server/classroom-students.txt");

	/**
	 * The server prints into this buffer; autoflush makes each line visible to awaitPrinted as
	 * soon as it is printed.
	 */
	private final ByteArrayOutputStream m_Printed = new ByteArrayOutputStream();
	private final PrintStream m_Out = new PrintStream(m_Printed, true);
	/**
	 * The receiver adds intents while await iterates the list and removes from it; a copy-on-write
	 * list allows this without a ConcurrentModificationException.
	 */
	private final List<Intent> m_Broadcasts = new CopyOnWriteArrayList<Intent>();
	private Context m_Context;
	private ClassroomServer m_Server;

	@Before
	public void setUp() throws Exception {
		m_Context = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter();
		// Each action name is "broadcast" followed by the code, for example "broadcast769".
		for (int code : new int[] { 769, 770 })
			filter.addAction("broadcast" + code);
		m_Context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				m_Broadcasts.add(intent);
			}
		}, filter);
		// Port 0 lets the system choose a free port; connectControl reads it back with getPort.
		m_Server = new ClassroomServer(0, DATA, m_Out);
	}

	@After
	public void tearDown() throws Exception {
		// NarrateMainConnect and NarrateTeacherConnect hold static state, so both are stopped and
		// disconnected after every test; closing the server also closes the links it still holds.
		NarrateMainConnect.stopCheck();
		NarrateMainConnect.disconnect();
		NarrateTeacherConnect.stopCheck();
		NarrateTeacherConnect.disconnect();
		m_Server.close();
	}

	@Test
	public void handshakeHeartbeatAndReconnectBackOff() throws Exception {
		// The heartbeat starts on the first handshake of the process; Robolectric empties the main
		// looper after each test, so here it starts again.
		Field listener = NarrateMainConnect.class.getDeclaredField("m_SocketListener");
		// listener.get(null) reads a static field, so the shared listener is reset without
		// creating a new one.
		Field firstRun = NarrateMainListener.class.getDeclaredField("m_bFirstRun");
		listener.setAccessible(true);
		firstRun.setAccessible(true);
		firstRun.setBoolean(listener.get(null), true);
		connectControl();
		// Advancing the main looper by 10 s lets the heartbeat fire; the server then logs
		// "heartbeat".
		idleFor(10);
		awaitPrinted("heartbeat");

		m_Server.dropLinks();
		await("broadcast770");
		idleFor(10);	// the next heartbeat finds the link gone: reconnect in 15 s
		// At this point 10 + 14 = 24 s have passed, 14 of them toward the 15 s reconnect. After a
		// short sleep for the socket threads, no broadcast may have arrived yet.
		idleFor(14);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m_Broadcasts.isEmpty());
		// One more second reaches 15 s, so the reconnect happens and broadcast769 arrives.
		idleFor(1);
		await("broadcast769");
	}

	@Test
	public void connectingAgainKeepsTheNewLink() throws Exception {
		// This socket accepts connections but never reads or answers them, so the handshake sent
		// to it gets no reply.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			NarrateMainConnect.setContext(m_Context);
			NarrateMainConnect.setAddress(new InetSocketAddress("127.0.0.1", silent.getLocalPort()));
			assertNull(NarrateMainConnect.connect());	// no handshake comes back
			// The sleep gives the first, unanswered attempt time to settle before the retry to the
			// real server.
			Thread.sleep(300);
			connectControl();	// the retry drops the first link on purpose
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(NarrateMainConnect.getClient());
		// Dropping the first link must send no broadcast770; connectControl already consumed its
		// own 769, so the list must be empty.
		assertTrue(m_Broadcasts.isEmpty());
	}

	// as FirstClassActivity connects to the address in the settings
	private void connectControl() throws Exception {
		AsApp.Classroom.Server = "127.0.0.1";
		AsApp.Classroom.Port = m_Server.getPort();
		NarrateMainConnect.setContext(m_Context);
		NarrateMainConnect.setAddress(new InetSocketAddress(AsApp.Classroom.Server, AsApp.Classroom.Port));
		// The test expects null from connect here. The link is confirmed by the 769 broadcast,
		// after which isStopCheck must be true.
		assertNull(NarrateMainConnect.connect());
		await("broadcast769");
		assertTrue(NarrateMainConnect.isStopCheck());
	}

	private void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so queued
	 * broadcasts are delivered. It removes the matched intent, so a later await for the same
	 * action needs a new broadcast.
	 */
	private Intent await(String action) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent : m_Broadcasts)
				if (intent.getAction().equals(action)) {
					m_Broadcasts.remove(intent);
					return intent;
				}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + action);
	}

	/**
	 * Polls the server log for up to about 5 s. If the text never appears, the assertion message
	 * shows the whole log.
	 */
	private void awaitPrinted(String text) throws Exception {
		for (int i = 0; i < 500 && !m_Printed.toString("UTF-8").contains(text); i++)
			Thread.sleep(10);
		assertTrue(m_Printed.toString("UTF-8"), m_Printed.toString("UTF-8").contains(text));
	}
}
