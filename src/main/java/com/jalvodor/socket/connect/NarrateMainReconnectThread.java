/*
 * Runs one connection attempt for a NarrateMainReconnect: doBackground calls
 * NarrateMainConnect.connect only after a handshake has set m_bCheck and only while the client is
 * missing or not connected, and the result is ignored.
 */
package com.jalvodor.socket.connect;

import com.jalvodor.active.thread.EasyThread;

class NarrateMainReconnectThread extends EasyThread<Object> {

	final NarrateMainReconnect outer;
	
	NarrateMainReconnectThread(NarrateMainReconnect outer) {
		this.outer = outer;
	}
	
	@Override
	protected Object doBackground() {
		if(NarrateMainConnect.m_bCheck)
		if(NarrateMainConnect.m_Client == null || !NarrateMainConnect.m_Client.isConnected()) {
			return NarrateMainConnect.connect();
		}
		return null;
	}

	@Override
	protected void onExecuteResult(Object t) {
		
	}

}
