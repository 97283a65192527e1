/*
 * Small file helpers: making directories, checking whether a path exists, copying a stream into a
 * file, and reading a text asset whole. save() creates the target's parent directories first and
 * closes both streams whatever happens. read() collects the asset in memory and returns null on
 * IOException.
 */
package com.rc.mobile.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 创建目录（含上级目录）
	 */
	public static void mkDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 按文件全路径创建它所在的目录
	 */
	public static void createFileDirByFileFullPath(String fileFullPath) {
		File parent = new File(fileFullPath).getParentFile();
		// A bare file name has no parent, so nothing is created for it.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 把输入流保存到文件
	 */
	public static void save(InputStream is, String path) throws IOException {
		// Parent directories must exist before FileOutputStream can open the path.
		createFileDirByFileFullPath(path);
		OutputStream os = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} finally {
			// The caller's input stream is closed here too, so it cannot be reused after save.
			os.close();
			is.close();
		}
	}

	/**
	 * 读取 assets 下的文本文件（UTF-8），失败返回 null
	 */
	public static String read(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// Bytes are decoded only after the whole asset is read, so a multi-byte character
			// split across two 4096-byte reads still decodes correctly.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
		}
	}
}
