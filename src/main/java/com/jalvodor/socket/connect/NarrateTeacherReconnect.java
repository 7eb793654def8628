package com.jalvodor.socket.connect;

/** A reconnect, posted after its wait: the connecting runs off the main thread. */
class NarrateTeacherReconnect implements Runnable {

	NarrateTeacherReconnect(NarrateTeacherListener outer) {
	}

	@Override
	public void run() {
		new NarrateTeacherReconnectThread(this);
	}
}
