package com.jalvodor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.jalvodor.poll.MessageCountPollThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** The web API client through the app's *Biz classes against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AsApp.class)
public class WebApiTest {

	private SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = new SchoolServer(0);
		server.start();
		BaseWeb.API_URL = server.getBaseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private User login(String phone, String password) throws Exception {
		Token token = Oauth2Biz.accessToken(new User(phone, password));
		User user = UserBiz.getUserInfo(token.getAccessToken());
		((AsApp) AsApp.getAppContext()).getAppSession().cacheAuthInfo(new Auth(token.getAccessToken(), user), false);
		return user;
	}

	private <R> void run(BizDataAsyncTask<R> task) throws Exception {
		task.execute();
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeLogin() throws Exception {
		User user = login("13800000001", "123456");
		assertEquals("张小明", user.getUserName());
		assertEquals(5001, user.getDefaultStudent().getStudentId());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			Oauth2Biz.accessToken(new User("13800000001", "wrong"));
			fail();
		} catch (BizFailure e) {
			assertEquals("用户名或密码错误", e.getMessage());
		}
	}

	@Test
	public void profileDetailAndUpdate() throws Exception {
		login("13800000001", "123456");
		User user = UserBiz.detail_new().getUser();
		user.setMood("天天向上");
		user.setSex(2);
		UserBiz.update(user);
		User updated = UserBiz.detail_new(1001).getUser();
		assertEquals("天天向上", updated.getMood());
		assertEquals(2, updated.getSex());
	}

	@Test
	public void passwordChange() throws Exception {
		assertTrue(TrustAppBiz.updatePassword("13800000001", "654321"));
		assertEquals(1001, login("13800000001", "654321").getId());
	}

	@Test
	public void messageCounts() throws Exception {
		login("13800000001", "123456");
		MessageCountPollThread poll = MessageCountPollThread.getInstance(RuntimeEnvironment.getApplication(), 60000);
		poll.start();
		for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(); i++) {
			Thread.sleep(50);
		}
		poll.setCancelled(true);
		poll.destroy();
		Intent counts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("edumobilestudent.action.new.message.count.changed", counts.getAction());
		assertEquals(2, counts.getIntExtra("n_homework", 0));
		assertEquals(3, counts.getIntExtra("classcount", 0));
	}

	@Test
	public void dailyTalk() throws Exception {
		login("13800000001", "123456");
		assertFalse(DailyTalkBiz.getDailyTalk().isEmpty());
	}

	@Test
	public void expiredTokenIsBroadcast() throws Exception {
		login("13800000001", "123456");
		server.expireTokens();
		run(new BizDataAsyncTask<UserDetail>() {
			@Override
			protected UserDetail doExecute() throws ZYException, BizFailure {
				return UserBiz.detail_new();
			}

			@Override
			protected void onExecuteSucceeded(UserDetail result) {
				fail();
			}
		});
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(com.jalvodor.active.classes.R.string.auth_expire), ShadowToast.getTextOfLatestToast());
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("edumobilestudent.action.token.exception", last.getAction());
	}

	@Test(expected = NetWorkNotAvailableException.class)
	public void noNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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
