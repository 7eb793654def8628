package com.jalvodor.active.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 文件通用操作</br>
 */
public class FileUtil {

	/**
	 * @Description 合并指定路径，并返回一个新的路径字符串</br>
	 * @param base
	 *            基本路径
	 * @param subDirs
	 *            需要合并的子路径
	 * @return 合并路径，并返回绝对路径字符串
	 */
	public static String combine(String base, String... subDirs) {
		return combine(new File(base), subDirs);
	}

	/**
	 * @Description 合并指定路径，并返回一个新的路径字符串</br>
	 * @param base
	 *            基本路径
	 * @param subDirs
	 *            需要合并的子路径
	 * @return 合并路径，并返回绝对路径字符串
	 */
	public static String combine(File base, String... subDirs) {
		// A relative base is resolved against the process working directory.
		return combineAsFile(base, subDirs).getAbsolutePath();
	}

	/**
	 * @Description 合并指定路径，并返回一个新的路径文件对象</br>
	 * @param base
	 *            基本路径
	 * @param subDirs
	 *            需要合并的子路径
	 * @return 合并路径，并返回合并成功后的路径文件对象
	 */
	public static File combineAsFile(String base, String... subDirs) {
		return combineAsFile(new File(base), subDirs);
	}

	/**
	 * @Description 合并指定路径，并返回一个新的路径文件对象</br>
	 * @param base
	 *            基本路径
	 * @param subDirs
	 *            需要合并的子路径
	 * @return 合并路径，并返回合并成功后的路径文件对象
	 */
	public static File combineAsFile(File base, String... subDirs) {
		File result = base;
		// Segments are appended in order; with no subDirs the base itself is returned.
		for (String dir : subDirs)
			result = new File(result, dir);

		return result;
	}

	/**
	 * @Description 保存内容到指定文件路径</br>
	 * @param fileName
	 *            指定文件
	 * @param content
	 *            文件内容
	 * @throws IOException
	 *             因文件没找到、读取错误等原因而引起
	 */
	public static void saveToFile(String fileName, String content)
			throws IOException {
		// Uses the platform default charset, the same one readFileContentAsString decodes with.
		saveToFile(fileName, content.getBytes());
	}

	/**
	 * @Description 保存内容到指定文件路径</br>
	 * @param fileName
	 *            指定文件
	 * @param content
	 *            文件内容
	 * @throws IOException
	 *             因文件没找到、读取错误等原因而引起
	 */
	public static void saveToFile(String fileName, byte[] content)
			throws IOException {
		// Truncates an existing file. The finally block closes the stream even when the write
		// fails.
		FileOutputStream fos = new FileOutputStream(fileName);

		try {
			fos.write(content);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * @Description 读取指定文件内容</br>
	 * @param fileName
	 *            文件
	 * @return 文件内容
	 * @throws IOException
	 *             因文件没找到、读取错误等原因而引起
	 */
	public static byte[] readFileContentAsByteArray(String fileName)
			throws IOException {
		FileInputStream fr = new FileInputStream(fileName);

		try {
			ByteArrayOutputStream result = new ByteArrayOutputStream();

			byte[] b = new byte[1024];
			int len = 0;
			// Stops at the first read that returns 0 or -1.
			while ((len = fr.read(b)) > 0)
				result.write(b, 0, len);

			return result.toByteArray();
		} finally {
			fr.close();
		}
	}

	/**
	 * @Description 读取指定文件内容</br>
	 * @param fileName
	 *            文件
	 * @return 文件内容
	 * @throws IOException
	 *             因文件没找到、读取错误等原因而引起
	 */
	public static String readFileContentAsString(String fileName)
			throws IOException {
		return new String(readFileContentAsByteArray(fileName));
	}

	/**
	 * @Description 从源文件路径复制到目标地址路径</br>
	 * @param from
	 *            源文件路径地址
	 * @param to
	 *            目标文件路径地址
	 * @throws IOException
	 *             因文件没找到、读取错误等原因而引起
	 * @return 复制文件总长度
	 */
	public static long copyFile(File from, File to) throws IOException {
		// Checked up front so the error message names the missing source path.
		if (!from.exists())
			throw new IOException("The source file not exist: "
					+ from.getAbsolutePath());
		FileInputStream fis = new FileInputStream(from);

		try {
			return copyFile(fis, to);
		} finally {
			fis.close();
		}
	}

	/**
	 * @Description 从源文件路径复制到目标地址路径</br>
	 * @param from
	 *            输入流
	 * @param to
	 *            目标文件路径地址
	 * @throws IOException
	 *             因文件没找到、读取错误等原因而引起
	 * @return 复制文件总长度
	 */
	public static long copyFile(InputStream from, File to) throws IOException {
		FileOutputStream fos = new FileOutputStream(to);

		try {
			long total = 0;

			byte[] data = new byte[1024];
			int len = 0;
			// Copies until end of stream. The input stream is not closed here; the caller owns it.
			while ((len = from.read(data)) > -1) {
				fos.write(data, 0, len);
				total += len;
			}
			fos.flush();

			return total;
		} finally {
			fos.close();
		}
	}

	/**
	 * @Description 获得指定路径下所有指定后缀名的文件</br>
	 * @param path
	 *            路径地址
	 * @param ext
	 *            后缀判断
	 * @return 获得文件，找不到则返回 size = 0 的List
	 */
	public static List<File> listFile(String path, String ext) {
		return listFile(path, ext, 1);
	}

	/**
	 * @Description 获得指定路径指定层数下所有指定后缀名的文件</br>
	 * @param path
	 *            路径地址
	 * @param ext
	 *            后缀判断
	 * @param depth
	 *            搜索层数，1表示只搜索本层
	 * @return 获得文件，找不到则返回 size = 0 的List
	 */
	public static List<File> listFile(String path, String ext, int depth) {
		List<File> files = new ArrayList<File>();

		File fPath = new File(path);

		// Filter
		FileFilter fileFilter = FileUtil.getFileFilter(ext, depth > 1);

		listFile(fPath, fileFilter, files, depth, 0);

		return files;
	}

	/**
	 * @Description 获得指定路径指定层数下所有指定的文件</br>
	 * @param path
	 *            路径地址
	 * @param fileFilter
	 *            过滤条件
	 * @param files
	 *            返回查找到符合条件的结果
	 * @param depth
	 *            搜索层数，1表示只搜索本层
	 * @param current
	 *            调用从0开始
	 */
	private static void listFile(File path, FileFilter fileFilter,
			List<File> files, int depth, int current) {
		// current is incremented before the check. The top call goes from 0 to 1, so depth 1 lists
		// only path itself and depth 2 adds one level of subdirectories. A path that cannot be
		// listed adds nothing.
		if (++current > depth)
			return;

		File[] fs = path.listFiles(fileFilter);
		if (fs == null)
			return;
		for (File f : fs)
			if (f.isDirectory())
				listFile(f, fileFilter, files, depth, current);
			else
				files.add(f);
	}

	/**
	 * @Description 获得一个文件过滤器</br>
	 * @param ext
	 *            后缀判断
	 * @return 返回一个FileFilter对象
	 */
	public static FileFilter getFileFilter(String ext) {
		return getFileFilter(ext, false);
	}

	/**
	 * @Description 获得一个文件过滤器</br>
	 * @param ext
	 *            后缀判断
	 * @param containsDir
	 *            过滤条件中是否包含文件夹，true为包含、否则不包含
	 * @return 返回一个FileFilter对象
	 */
	public static FileFilter getFileFilter(final String ext,
			final boolean containsDir) {
		return new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (!pathname.isDirectory()) {
					String s = pathname.getName();
					// The comparison ignores case, so "a.JPG" matches "jpg". Names with no dot or
					// a trailing dot never match.
					int pos = s.lastIndexOf(".");
					if (pos > -1 && pos < s.length() - 1)
						s = s.substring(pos + 1);
					else
						return false;
					return s.equalsIgnoreCase(ext);
				}
				return containsDir;
			}
		};
	}

	/**
	 * @Description 获取路径下的文件，只获取第一层目录</br>
	 * @param path
	 *            获取指定路径
	 * @param ext
	 *            后缀
	 * @return 满足条件的文件
	 */
	public static File[] listRootFiles(String path, String ext) {
		return listRootFiles(new File(path), ext);
	}

	/**
	 * @Description 获取路径下的文件，只获取第一层目录</br>
	 * @param path
	 *            获取指定路径
	 * @param ext
	 *            后缀
	 * @return 满足条件的文件
	 */
	public static File[] listRootFiles(File path, String ext) {
		return listRootFiles(path, getFileFilter(ext));
	}

	/**
	 * @Description 获取路径下的文件，只获取第一层目录</br>
	 * @param path
	 *            获取指定路径
	 * @param fileFilter
	 *            过滤条件
	 * @return 满足条件的文件
	 */
	public static File[] listRootFiles(File path, FileFilter fileFilter) {
		return path.listFiles(fileFilter);
	}

	/**
	 * @Description 列出所有文件及子文件，key为文件绝对路径，value为文件对象</br>
	 * @param path
	 *            文件路径地址
	 * @return 列出所有文件
	 */
	public static Map<String, File> listFilesMap(File path) {
		Map<String, File> map = new HashMap<String, File>();
		listFilesMap(path, map);
		return map;
	}

	private static void listFilesMap(File path, Map<String, File> map) {
		File[] files = path.listFiles();
		if (files == null)
			return;
		// Anything that is not a regular file is recursed into; keys are absolute paths, so no
		// entry overwrites another.
		for (File file : files) {
			if (file.isFile()) {
				map.put(file.getAbsolutePath(), file);
			} else
				listFilesMap(file, map);
		}
	}

	/**
	 * @Description 删除文件目录下所有文件</br>
	 * @param path
	 *            删除目标目录路径
	 * @param deleteBaseDir
	 *            true删除文件目录、false保留文件目录但只删除文件目录下所有文件
	 */
	public static void deleteDir(String path, boolean deleteBaseDir) {
		deleteDir(new File(path), deleteBaseDir);
	}

	/**
	 * @Description 删除文件目录下所有文件</br>
	 * @param dir
	 *            删除目标目录
	 * @param deleteBaseDir
	 *            true删除文件目录、false保留文件目录但只删除文件目录下所有文件
	 */
	public static void deleteDir(File dir, boolean deleteBaseDir) {
		File[] files = dir.listFiles();
		if (files == null)
			files = new File[0];
		// The flag is passed down. With false, subdirectories are emptied but kept; with true,
		// each is removed after its contents.
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			} else {
				deleteDir(file, deleteBaseDir);
			}
		}
		if (deleteBaseDir)
			dir.delete();
	}

	/**
	 * @Description 语音缓存目录（不存在时创建）</br>
	 */
	public static File getAudioCacheDir() {
		File dir = combineAsFile(Environment.getExternalStorageDirectory(), "edumobilestudent", "audio");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
