/*
 * Receives socket events for the main connection and turns them into app-wide broadcasts whose
 * action is "broadcast" followed by a numeric code. All callbacks share static state in
 * NarrateMainConnect (context, client, check flag). A lazily created main-looper handler schedules
 * reconnect runnables and, after the first handshake, the heartbeat. m_nTryCount drives the
 * reconnect backoff and is reset by each handshake.
 */
package com.jalvodor.socket.connect;

import android.content.Intent;
import android.os.Handler;

import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.client.NarrateClient;
import com.jalvodor.socket.client.NarrateMessage;

import java.net.ConnectException;

class NarrateMainListener implements NarrateClient.SocketListener {
		Handler m_Handler = null;

		Runnable m_RunnableHeart;

		private boolean m_bFirstRun = true;
		private int m_nTryCount = 0;

		/**
		 * Creates the handler once, on the main looper of NarrateMainConnect.m_Context, so the
		 * context must be set before any reconnect or handshake.
		 */
		private void generateHandler(){
			if(m_Handler == null)
				m_Handler = new NarrateMainHandler(this, NarrateMainConnect.m_Context.getMainLooper());
		}
		
		final void reconnect(int nWait){
			generateHandler();

			Runnable con = new NarrateMainReconnect(this);
			m_Handler.postDelayed(con, nWait);
		}

		/**
		 * Each call raises the attempt count, giving 15 on the first call and 30 from the second
		 * on, until onShaked resets the count.
		 */
		final int getWaitSecond(){
			int nWaitSecond = 0;
			m_nTryCount++;
			nWaitSecond = m_nTryCount * 15;
			if(nWaitSecond > 30)nWaitSecond = 30;
			return nWaitSecond;
		}

		@Override
		public void onReceive(NarrateClient client, byte[] buffer) {
			NarrateMessage msg = null;
			// An unparsable buffer is dropped without notice.
			try {
				msg = new NarrateMessage(buffer);
			} catch (Exception e) {
				return;
			}

			if (msg.EndOfReading()) return;
			try {
				// The first 16-bit value is the message code, so code 258 yields the action
				// "broadcast258".
				String prefix = "broadcast", action = Integer
						.toString(msg.ReadInt16());
				Intent intent = new Intent(prefix + action);
				ComFunction.writeRuntime(NarrateMainConnect.m_Context, "主控端，接收消息：" + action);

				// For the listed codes a NarrateMainConnect helper fills the intent and can return
				// false to suppress it; any other code is broadcast with no extras.
				boolean bSendBroadcast = true;
				switch (Integer.valueOf(action)) {
					case 258: {
						bSendBroadcast = NarrateMainConnect.userLoginFeedback(intent, msg);
					}
					break;
					case 54:
						bSendBroadcast = NarrateMainConnect.userTokenFeedback(intent, msg);
						break;
					case 265:
						bSendBroadcast = NarrateMainConnect.publishClassBegin(intent, msg);
						break;
					case 266:
						bSendBroadcast = NarrateMainConnect.publishClassEnd(intent, msg);
						break;
					case 264:
						bSendBroadcast = NarrateMainConnect.publishClassroom(intent, msg);
						break;
				}
				if (bSendBroadcast)
					NarrateMainConnect.m_Context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final void sendBroadcastMsg(int nType){
			if (NarrateMainConnect.m_Context == null) return;;
			String prefix = "broadcast", action = Integer
					.toString(nType);
			Intent intent = new Intent(prefix + action);
			NarrateMainConnect.m_Context.sendBroadcast(intent);
		}

		@Override
		public void onDisconnect(NarrateClient client, Exception e) {
			if (client.isManualTermination()) return;
			// Clearing the client lets NarrateMainReconnectThread treat it as missing and connect
			// again; a manual termination keeps it and sends nothing.
			NarrateMainConnect.m_Client = null;
			sendBroadcastMsg(770);// disconnected
		}

		@Override
		public void onConnectionFails(ConnectException e) {
			NarrateMainConnect.m_Client = null;
			sendBroadcastMsg(771);// connection failed
		}

		@Override
		public void onShaked(NarrateClient bean) {
			m_nTryCount = 0;
			NarrateMainConnect.m_bCheck = true;
			// connected
			String prefix = "broadcast", action = Integer
					.toString(769);
			Intent intent = new Intent(prefix + action);
			NarrateMainConnect.m_Context.sendBroadcast(intent);

			// Only the first handshake schedules the heartbeat, so reconnects do not stack extra
			// heartbeat runnables.
			if (m_bFirstRun) {
				m_bFirstRun = false;
				generateHandler();
				m_RunnableHeart = new NarrateMainHeartbeat(this);
				m_Handler.postDelayed(m_RunnableHeart, 10000);// 启动十秒之后的心跳
			}
		}

	};
