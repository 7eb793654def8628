package com.jalvodor.socket.connect;

/** A reconnect, posted after its wait: the connecting runs off the main thread. */
class NarrateMainReconnect implements Runnable {

	NarrateMainReconnect(NarrateMainListener outer) {
	}

	@Override
	public void run() {
		new NarrateMainReconnectThread(this);
	}
}
