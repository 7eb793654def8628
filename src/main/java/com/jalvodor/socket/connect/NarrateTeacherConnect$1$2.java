package com.jalvodor.socket.connect;

/** A reconnect, posted after its wait: the connecting runs off the main thread. */
class NarrateTeacherConnect$1$2 implements Runnable {

	NarrateTeacherConnect$1$2(NarrateTeacherConnect$1 outer) {
	}

	@Override
	public void run() {
		new NarrateTeacherConnect$1$2$1(this);
	}
}
