package com.jalvodor.socket.connect;

import android.os.Handler;
import android.os.Looper;

/** The handler on the main looper that runs the heartbeat and the reconnects; no messages. */
class NarrateMainConnect$1$1 extends Handler {

	NarrateMainConnect$1$1(NarrateMainConnect$1 outer, Looper looper) {
		super(looper);
	}
}
