/*
 * Directories are refused, because isFile returns false for them.
 */
package com.solvovo.mobile.niugame.common.utils;

import java.io.File;

/**
 * 删除文件
 */
public class DeleteFileUtil {

	/**
	 * 删除单个文件，文件不存在或删除失败时返回 false
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
