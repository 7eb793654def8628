/*
 * Checks the tool tables a fresh database starts with: ten tool types, six tools under type 2, and
 * tool 5 of type 2 named 直角, whose JSON content has bangleradius 16.
 */
package com.jalvodor.active.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.jalvodor.active.model.ToolInfo;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.JsonResolver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolDatabaseTest {

	@Test
	public void seededTypesAndTools() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(10, new ToolTypeManager(context).QueryToolType().size());
		ToolInfoManager tools = new ToolInfoManager(context);
		assertEquals(6, tools.QueryToolInfo(2).size());
		ToolInfo right = tools.QueryToolInfo(2, 5);
		assertEquals("直角", right.getToolName());
		// getContent holds the tool's settings as JSON text, so it is decoded into a map before a
		// number can be read from it.
		JsonMap content = JsonResolver.decodeJsonMap(right.getContent());
		assertEquals(16, content.getNumber("bangleradius").intValue());
	}
}
