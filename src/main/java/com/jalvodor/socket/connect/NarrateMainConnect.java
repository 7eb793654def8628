package com.jalvodor.socket.connect;

import android.content.Context;
import android.content.Intent;

import com.jalvodor.active.model.EduIdentity;
import com.jalvodor.active.model.EduSpecification;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.UserToken;
import com.jalvodor.actives.AsApp;
import com.jalvodor.socket.client.NarrateClient;
import com.jalvodor.socket.client.NarrateMessage;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * The link to the school's control server (主控端): student login, the lesson list, class begin
 * and end. Every message received becomes the broadcast "broadcast" + code (NarrateMainListener).
 */
public class NarrateMainConnect {
	static NarrateClient m_Client;
	static Context m_Context;
	static boolean m_bCheck = false;
	private static InetSocketAddress m_Address;

	private static NarrateClient.SocketListener m_SocketListener = new NarrateMainListener();

	public static void stopCheck() {
		m_bCheck = false;
	}

	/**
	 * True while the link is checked (set by the handshake, cleared by stopCheck): its callers go
	 * on with the login only then, and disconnect otherwise.
	 */
	public static boolean isStopCheck() {
		return m_bCheck;
	}

	public static Exception connect() {
		try {
			disconnect();

			m_Client = new NarrateClient(m_Address, 1024 * 1024, 30000, 60000);
			m_Client.setSocketListener(m_SocketListener);
			m_Client.setContext(m_Context);
			m_Client.setTagName("主控端");
		} catch (Exception err) {
			return err;
		}
		return m_Client.connect();
	}

	public static void disconnect() {
		if (m_Client != null) {
			m_Client.manualTermination();
			m_Client.disconnect();
		}
		m_Client = null;
	}

	public static void setContext(Context context) {
		m_Context = context;
	}

	public static Context getContext() {
		return m_Context;
	}

	public static NarrateClient getClient() {
		return m_Client;
	}

	public static InetSocketAddress getAddress() {
		return m_Address;
	}

	public static void setAddress(InetSocketAddress address) {
		m_Address = address;
	}

	/** Logs in by token (53) when one is given, else by user code and password (257). */
	public static Exception userLogin(UserToken token, String strUserCode, String strPassword) {
		try {
			NarrateMessage msg = new NarrateMessage();
			if (token != null) {
				msg.WriteInt16(53);
				msg.WriteString(token.getToken());
			} else {
				msg.WriteInt16(257);
				msg.WriteString(strUserCode);
				msg.WriteString(strPassword);
			}
			getClient().sendMessage(msg);
			return null;
		} catch (Exception err) {
			return err;
		}
	}

	public static Exception subscribeClassroom() {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(263);
			getClient().sendMessage(msg);
			return null;
		} catch (Exception err) {
			return err;
		}
	}

	// 258: errcode (0 ok, 1 parameter, 2 user type, 3 user or password), then on success the
	// identity and the specification
	static boolean userLoginFeedback(Intent intent, NarrateMessage msg) {
		try {
			int nErrcode = msg.ReadInt32();
			intent.putExtra("errcode", nErrcode);
			if (nErrcode == 0) {
				EduIdentity identity = new EduIdentity();
				identity.NarrateLoad(msg);
				EduSpecification specification = new EduSpecification();
				specification.NarrateLoad(msg);
				intent.putExtra("identity", identity);
				intent.putExtra("specification", specification);
			}
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	// 54: the token for a later login
	static boolean userTokenFeedback(Intent intent, NarrateMessage msg) {
		try {
			AsApp.Classroom.UserTkoen = new UserToken(msg.ReadString());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	// 264: count, then each lesson
	static boolean publishClassroom(Intent intent, NarrateMessage msg) {
		try {
			int nCount = msg.ReadInt32();
			ArrayList<Lesson> lessons = new ArrayList<Lesson>();
			for (int i = 0; i < nCount; i++) {
				Lesson lesson = new Lesson();
				lesson.NarrateLoad(msg);
				lessons.add(lesson);
			}
			intent.putExtra("lessons", lessons);
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	// 265: the lesson that begins
	static boolean publishClassBegin(Intent intent, NarrateMessage msg) {
		try {
			Lesson lesson = new Lesson();
			lesson.NarrateLoad(msg);
			intent.putExtra("lesson", lesson);
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	// 266: the code of the lesson that ends
	static boolean publishClassEnd(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("lesson_code", msg.ReadString());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}
}
