package com.jalvodor.socket.connect;

/** A reconnect, posted after its wait: the connecting runs off the main thread. */
class NarrateMainConnect$1$2 implements Runnable {

	NarrateMainConnect$1$2(NarrateMainConnect$1 outer) {
	}

	@Override
	public void run() {
		new NarrateMainConnect$1$2$1(this);
	}
}
