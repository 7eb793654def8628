/*
 * Runs the app's Biz calls under Robolectric against a SchoolServer on a free port and checks how
 * each failure surfaces. An expired token is expected to produce a toast and a broadcast, a
 * missing network an exception, a bad token a BizFailure, and a stopped server an
 * operation-failure toast. Each test starts its own server and stops it afterwards. login caches
 * the token and user in the app session so that later calls run as that user.
 */
package com.jalvodor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalvodor.api.biz.DailyTalkBiz;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.Auth;
import com.jalvodor.config.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** The web API client's error paths through the app's *Biz classes against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AsApp.class)
public class WebApiTest {

	private SchoolServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and pointing API_URL at the server sends every
		// Biz call in the test to it.
		server = new SchoolServer(0);
		server.start();
		BaseWeb.API_URL = server.getBaseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The order is fixed: the token from accessToken is needed to fetch the user info, and both
	 * are needed for the cached Auth.
	 */
	private User login(String phone, String password) throws Exception {
		Token token = Oauth2Biz.accessToken(new User(phone, password));
		User user = UserBiz.getUserInfo(token.getAccessToken());
		((AsApp) AsApp.getAppContext()).getAppSession().cacheAuthInfo(new Auth(token.getAccessToken(), user), false);
		return user;
	}

	/**
	 * get() waits for the task to finish. Idling the main looper afterwards runs what the task
	 * posted to the main thread, such as toasts, so the assertions can see it.
	 */
	private <R> void run(BizDataAsyncTask<R> task) throws Exception {
		task.execute();
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void expiredTokenIsBroadcast() throws Exception {
		login("13800000001", "123456");
		// Tokens issued at login become invalid on the server, so the next authorised call fails
		// as expired.
		server.expireTokens();
		run(new BizDataAsyncTask<UserDetail>() {
			@Override
			protected UserDetail doExecute() throws ZYException, BizFailure {
				return UserBiz.detail_new();
			}

			@Override
			protected void onExecuteSucceeded(UserDetail result) {
				// Success here fails the test; the expired-token path is checked afterwards
				// through the toast and the broadcast.
				fail();
			}
		});
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(com.jalvodor.active.classes.R.string.auth_expire), ShadowToast.getTextOfLatestToast());
		// Index 0 is the first broadcast the application sent during this test.
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("edumobilestudent.action.token.exception", last.getAction());
	}

	@Test(expected = NetWorkNotAvailableException.class)
	public void noNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, getDailyTalk is expected to throw before any request is
		// made.
		shadowOf(cm).setActiveNetworkInfo(null);
		DailyTalkBiz.getDailyTalk();
	}

	@Test
	public void userInfoFailureReachesTheCaller() throws Exception {
		try {
			UserBiz.getUserInfo("no-such-token");
			fail();
		} catch (BizFailure e) {
			assertEquals(RuntimeEnvironment.getApplication().getString(com.jalvodor.active.classes.R.string.auth_failure),
					e.getMessage());
		}
	}

	@Test
	public void serverErrorIsReported() throws Exception {
		login("13800000001", "123456");
		// The server is stopped after login, so the request cannot connect; the task is expected
		// to report this as an operation-failure toast.
		server.stop();
		run(new BizDataAsyncTask<String>() {
			@Override
			protected String doExecute() throws ZYException, BizFailure {
				return DailyTalkBiz.getDailyTalk();
			}

			@Override
			protected void onExecuteSucceeded(String result) {
				fail();
			}
		});
		assertEquals(RuntimeEnvironment.getApplication().getString(com.jalvodor.active.classes.R.string.opreation_failure), ShadowToast.getTextOfLatestToast());
	}
}
