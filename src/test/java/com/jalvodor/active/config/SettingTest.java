package com.jalvodor.active.config;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built-in servers, read from the setting.xml the app ships. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void defaultsPointAtThisMachine() {
		Setting setting = new Setting(RuntimeEnvironment.getApplication());
		assertEquals("127.0.0.1", setting.ClassroomServer.host);
		assertEquals(9000, setting.ClassroomServer.port);
		assertEquals("127.0.0.1", setting.HomeworkSchoolServer.host);
		assertEquals("127.0.0.1", setting.HomeworkFamilyServer.host);
	}
}
