/*
 * Loads server hosts and ports from assets/setting.xml. The constructor copies the asset to the
 * cache directory, registers one ServerLoader per element name, then calls load, which fills the
 * three public Server objects. Load errors are only logged, and any server not yet filled keeps a
 * null host and port 0.
 */
package com.jalvodor.active.config;

import android.content.Context;
import android.util.Log;

import com.jalvodor.io.XmlConfigException;
import com.jalvodor.io.XmlConfigFile;
import com.jalvodor.io.XmlConfigLoader;

import org.w3c.dom.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 内置的服务器设置，读自随应用发布的assets/setting.xml：
 * &lt;configuration&gt;&lt;classroom-server host port/&gt;&lt;homework-school-server host/&gt;&lt;homework-family-server host/&gt;&lt;/configuration&gt;
 */
public class Setting extends XmlConfigFile {
	private static final String FILE_NAME = "setting.xml";

	public static class Server {
		public String host;
		public int port;
	}

	public final Server ClassroomServer = new Server();
	public final Server HomeworkSchoolServer = new Server();
	public final Server HomeworkFamilyServer = new Server();

	public Setting(Context context) {
		// copyFromAssets must run inside the super call because the base constructor takes a file
		// path, and it is static because no instance exists yet at that point.
		super(copyFromAssets(context));
		// Loaders are registered before load() so that each element name has a handler when the
		// file is read.
		register(new ServerLoader(ClassroomServer), "classroom-server");
		register(new ServerLoader(HomeworkSchoolServer), "homework-school-server");
		register(new ServerLoader(HomeworkFamilyServer), "homework-family-server");
		try {
			load();
		} catch (XmlConfigException e) {
			Log.e("Setting", "load " + FILE_NAME, e);
		}
	}

	private class ServerLoader implements XmlConfigLoader {
		private final Server m_Server;

		ServerLoader(Server server) {
			m_Server = server;
		}

		@Override
		public void execute(Element node) throws XmlConfigException {
			m_Server.host = getValue(node, "host");
			// The port is read with 0 passed as its default value.
			m_Server.port = getIntValue(node, "port", 0);
		}
	}

	// XmlConfigFile读的是文件，先把assets中的设置复制到缓存目录
	private static String copyFromAssets(Context context) {
		File file = new File(context.getCacheDir(), FILE_NAME);
		// try-with-resources closes both streams even on failure, and FileOutputStream overwrites
		// any earlier copy in the cache.
		try (InputStream in = context.getAssets().open(FILE_NAME); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			int nRead;
			while ((nRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, nRead);
			}
		} catch (Exception e) {
			Log.e("Setting", "copy " + FILE_NAME, e);
		}
		// The path is returned even when the copy failed, so load then reads whatever file is
		// there and any error it raises is logged in the constructor.
		return file.getPath();
	}
}
