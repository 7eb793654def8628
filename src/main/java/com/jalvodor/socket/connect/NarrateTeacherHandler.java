package com.jalvodor.socket.connect;

import android.os.Handler;
import android.os.Looper;

/** The handler on the main looper that runs the heartbeat and the reconnects; no messages. */
class NarrateTeacherHandler extends Handler {

	NarrateTeacherHandler(NarrateTeacherListener outer, Looper looper) {
		super(looper);
	}
}
