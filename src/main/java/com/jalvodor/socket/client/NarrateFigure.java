package com.jalvodor.socket.client;

/**
 * The packet layout of the classroom link, the one place that fixes it. A header is HeaderSize
 * bytes: LeadValue, then the packet type (1 handshake, 2 heartbeat, 3 message), then spare bytes.
 * A message header is followed by the body length (Int32, low byte first) and the body.
 */
public class NarrateFigure {

	public static final int LeadSize = 4;
	public static final byte[] LeadValue = { 'J', 'V', 'N', 'R' };
	public static final int HeaderSize = 8;
	public static final int ConsistScopeSize = HeaderSize + 4;
	public static final int MessageFixedSize = ConsistScopeSize;
	public static final byte[] ShakeHeader = create(1, HeaderSize);

	public static byte[] CreateVacantMessage() {
		return create(3, MessageFixedSize);
	}

	public static byte[] CreateHeartbeat() {
		return create(2, HeaderSize);
	}

	private static byte[] create(int type, int size) {
		byte[] header = new byte[size];
		System.arraycopy(LeadValue, 0, header, 0, LeadSize);
		header[LeadSize] = (byte) type;
		return header;
	}
}
