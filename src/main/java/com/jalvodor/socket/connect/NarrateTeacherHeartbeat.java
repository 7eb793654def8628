package com.jalvodor.socket.connect;

import com.jalvodor.socket.client.NarrateClient;
import com.jalvodor.socket.client.NarrateFigure;

/**
 * The heartbeat, every 10 s while the link is checked: a heartbeat packet when data came in the
 * last 30 s, else a reconnect after the back-off wait (15 s, then 30 s).
 */
class NarrateTeacherHeartbeat implements Runnable {

	final NarrateTeacherListener outer;

	NarrateTeacherHeartbeat(NarrateTeacherListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (NarrateTeacherConnect.m_bCheck) {
			final NarrateClient client = NarrateTeacherConnect.m_Client;
			if (client == null || !client.isConnected()) {
				outer.reconnect(outer.getWaitSecond() * 1000);
			} else {
				new Thread(() -> {
					try {
						client.sendPacket(NarrateFigure.CreateHeartbeat());
					} catch (Exception err) {
						err.printStackTrace();
					}
				}).start();
			}
		}
		outer.m_Handler.postDelayed(this, 10000);
	}
}
