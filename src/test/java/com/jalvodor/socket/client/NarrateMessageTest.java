/*
 * Writes one field of each NarrateMessage type, including a null string and null bytes, then reads
 * them back in the same order and checks the end of the data. It also checks that NarrateClient
 * sends without a connected channel fail rather than block.
 */
package com.jalvodor.socket.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;

public class NarrateMessageTest {

	@Test
	public void everyFieldTypeRoundTrips() throws Exception {
		NarrateMessage msg = new NarrateMessage();
		msg.WriteInt16(-520);
		msg.WriteInt32(Integer.MIN_VALUE);
		msg.WriteString("答案 A");
		msg.WriteString(null);
		msg.WriteBytes(new byte[300]);
		msg.WriteBytes(null);
		msg.WriteBoolean(true);

		// Only the first getSize bytes of the buffer hold written data, so only those are copied
		// into the reader.
		NarrateMessage read = new NarrateMessage(Arrays.copyOf(msg.getBuffer(), msg.getSize()));
		assertEquals(-520, read.ReadInt16());
		assertEquals(Integer.MIN_VALUE, read.ReadInt32());
		assertEquals("答案 A", read.ReadString());
		assertNull(read.ReadString());
		assertArrayEquals(new byte[300], read.ReadBytes());
		assertNull(read.ReadBytes());
		// The boolean written last is still unread, so the end has not been reached yet.
		assertFalse(read.EndOfReading());
		assertTrue(read.ReadBoolean());
		assertTrue(read.EndOfReading());
		try {
			// Reading past the end must throw; any exception type is accepted.
			read.ReadInt32();
			fail("read past the end");
		} catch (Exception expected) {
		}
	}

	@Test(timeout = 5000)
	public void sendsOnALinkWithNoChannelFailWithoutBlockingTheNext() throws Exception {
		// connect is never called, so the client has no channel. Sending twice shows the first
		// failure leaves nothing that blocks the second; the 5 s timeout catches a hang.
		NarrateClient client = new NarrateClient(new InetSocketAddress("127.0.0.1", 9), 0, 1000, 1000);
		for (int i = 0; i < 2; i++) {
			try {
				client.sendPacket(NarrateFigure.CreateHeartbeat());
				fail("sent without a channel");
			} catch (Exception expected) {
			}
		}
	}
}
