package com.jalvodor.socket.connect;

import android.os.Handler;
import android.os.Looper;

/** The handler on the main looper that runs the heartbeat and the reconnects; no messages. */
class NarrateMainHandler extends Handler {

	NarrateMainHandler(NarrateMainListener outer, Looper looper) {
		super(looper);
	}
}
