/*
 * Writes a directory tree into a zip archive and extracts archives into the app's private data
 * directory. zip collects every regular file under the source recursively, names each entry by its
 * path relative to the source, and streams the files into a freshly created archive. Before
 * writing, it also creates the backup folder on external storage. unzip reads every entry, skips
 * those whose canonical path falls outside the data directory, and creates parent folders through
 * createOutputFile before copying. No state is kept between calls.
 */
package com.belberix.days.util;

import android.os.Environment;

import com.belberix.days.DaysApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 备份文件的帮助类
 */
public final class BackupUtils {

	/**
	 * 备份文件保存的路径
	 */
	public final static String backupPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/.comflysnowdays/backup/";

	/**
	 * 应用的数据目录，如/data/data/com.belberix.days/
	 */
	public static String dataPath() {
		// The trailing slash lets callers append entry names directly, as unzip does.
		return DaysApplication.appContext.getApplicationInfo().dataDir + "/";
	}

	/**
	 * Climbs parents until reaching base: base "/a" and file "/a/b/c.txt" give "b/c.txt". The
	 * match uses File.equals, so base must be spelled the same way as the file's parents. If base
	 * is never met, the walk runs to the filesystem root.
	 */
	private static String relativePath(String base, File file) {
		File baseFile = new File(base);
		String ret = file.getName();
		while (true) {
			file = file.getParentFile();
			if (file == null || file.equals(baseFile)) {
				break;
			} else {
				ret = file.getName() + "/" + ret;
			}
		}
		return ret;
	}

	/**
	 * Collects regular files depth first and leaves directories themselves out, so an empty folder
	 * produces no entry.
	 */
	private static List<File> listAllFiles(File root) {
		List<File> files = new ArrayList<File>();
		File[] temp = root.listFiles();
		for (int i = 0; i < temp.length; i++) {
			if (temp[i].isFile()) {
				files.add(temp[i]);
			}
			if (temp[i].isDirectory()) {
				files.addAll(listAllFiles(temp[i]));
			}
		}
		return files;
	}

	/**
	 * 解压指定路径的文件
	 * 
	 * @param zipPath
	 *            需要解压的zip文件路径
	 * @throws IOException
	 */
	public static void unzip(String zipPath) throws IOException {

		String root = dataPath();
		ZipFile zipFile = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> enu = zipFile.entries();
			int count;
			byte[] buf = new byte[1024];
			while (enu.hasMoreElements()) {
				ZipEntry entry = enu.nextElement();

				// Entries whose resolved path leaves the data directory are skipped rather than
				// failing the whole restore.
				if (!isInsideRoot(root, entry.getName())) {
					continue;
				}

				if (entry.isDirectory()) {
					File dir = new File(root
							+ entry.getName());
					// mkdir creates a single level only. Files in deeper folders get their parents
					// from createOutputFile instead.
					dir.mkdir();
					continue;
				}

				// Both streams, and the zip file below, are closed also when a copy fails.
				try (BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(createOutputFile(
								root, entry.getName())));
						BufferedInputStream bis = new BufferedInputStream(
								zipFile.getInputStream(entry))) {
					while ((count = bis.read(buf, 0, 1024)) != -1) {
						bos.write(buf, 0, count);
					}
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * 把指定的source路径文件 压缩到target的路径文件中
	 * 
	 * @param source
	 *            需要压缩的文件路径
	 * @param target
	 *            压缩文件的路径
	 * @throws IOException
	 */
	public static void zip(String source, String target) throws IOException {

		// The file list is built before the target is touched.
		List<File> files = listAllFiles(new File(source));

		File backDir = new File(backupPath);
		if (!backDir.exists())
			backDir.mkdirs();

		File zip = new File(target);
		// An existing archive is deleted and recreated, so the result never mixes old and new
		// entries.
		if (zip.exists()) {
			zip.delete();
		}
		zip.createNewFile();

		File file = null;
		// The archive and each file's stream are closed also when a read or write fails.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			int count;
			byte[] buf = new byte[1024];

			for (int i = 0; i < files.size(); i++) {
				file = files.get(i);
				// Entry names are relative to source, so unzip recreates the same layout under the
				// data directory.
				ZipEntry entry = new ZipEntry(relativePath(source, file));
				entry.setSize(file.length());
				entry.setTime(file.lastModified());
				zos.putNextEntry(entry);
				try (BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(file))) {
					while ((count = bis.read(buf, 0, 1024)) != -1) {
						zos.write(buf, 0, count);
					}
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
	 * The separator is appended so a sibling like "/data/data/com.belberix.daysX" does not pass as
	 * inside.
	 */
	private static boolean isInsideRoot(String root, String entryName)
			throws IOException {
		String base = new File(root).getCanonicalPath();
		String target = new File(root, entryName).getCanonicalPath();
		return target.equals(base)
				|| target.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
	}

	/**
	 * Builds every folder before the last "/" segment: "databases/x.db" creates root/databases and
	 * returns root/databases/x.db. A name without "/" maps straight under root.
	 */
	private static File createOutputFile(String root, String entryName) {
		String[] paths = entryName.split("/");
		File r = new File(root);
		if (paths.length > 1) {
			for (int i = 0; i < paths.length - 1; i++) {
				r = new File(r, paths[i]);
			}
			if (!r.exists()) {
				r.mkdirs();
			}
			return new File(r, paths[paths.length - 1]);
		}
		return new File(r, entryName);
	}

}
