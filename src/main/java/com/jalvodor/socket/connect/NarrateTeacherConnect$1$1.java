package com.jalvodor.socket.connect;

import android.os.Handler;
import android.os.Looper;

/** The handler on the main looper that runs the heartbeat and the reconnects; no messages. */
class NarrateTeacherConnect$1$1 extends Handler {

	NarrateTeacherConnect$1$1(NarrateTeacherConnect$1 outer, Looper looper) {
		super(looper);
	}
}
