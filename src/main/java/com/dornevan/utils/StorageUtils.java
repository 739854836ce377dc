/*
 * Locates external and removable storage, reports free and total space for the data, system and
 * card volumes, and zips or unzips files. Storage discovery branches on API level: before Lollipop
 * it parses the mount command's output or lists /storage, and from Lollipop on it asks the context
 * for its external files directories. Candidates from the mount-based sets are used only when
 * checkWritablePermissions can write a test file there. Ratio methods return whole percentages cut
 * by an int cast, and card methods return -1 when getSDCardPath finds nothing.
 */
package com.dornevan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class StorageUtils {

	private static final int BUFFER = 2048;

	/**
	 * Returns the first candidate mount that passes a test write. If candidates exist but none is
	 * writable, it falls back to primary external storage. With no candidates, that fallback
	 * applies only when primary storage is mounted, read-only included; otherwise null is
	 * returned.
	 */
	public static String getExternalSdcardPath(Context context) {

		String path = null;

		Set<String> stringSet;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			stringSet = getExternalMounts();
		} else {
			stringSet = getExternalMountsLollypop(context);
		}
		if (stringSet.size() > 0) {
			// We found at least one external sdcard
			for (String string : stringSet) {
				if (checkWritablePermissions(string)) {
					return string;
				}
			}
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				path = Environment.getExternalStorageDirectory().getPath();
			}
		}

		return path;
	}

	/**
	 * From Lollipop on, a removable files directory is returned at once without a write test. When
	 * there is none, the set stays empty, so only the mounted-state check remains, giving primary
	 * external storage or null.
	 */
	public static String getSDCardPath(Context context) {

		Set<String> stringSet = new HashSet<String>();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			stringSet = getExternalMounts();
		} else {
			File file = getSDCardDirectory(context);
			if (file != null) {
				return file.getAbsolutePath();
			}
		}
		if (stringSet.size() > 0) {
			for (String string : stringSet) {
				if (checkWritablePermissions(string)) {
					return string;
				}
			}
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				return Environment.getExternalStorageDirectory().getPath();
			}
		}
		return null;
	}

	/**
	 * Unlike getSDCardPath there is no primary-storage fallback, so false means no writable mount
	 * or removable files directory was found.
	 */
	public static boolean hasExternalSdcard(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Set<String> stringSet = getExternalMounts();
			for (String string : stringSet) {
				if (checkWritablePermissions(string)) {
					return true;
				}
			}
		} else {
			File file = getSDCardDirectory(context);
			if (file != null) {
				return true;
			}
		}
		return false;
	}

	private static Set<String> getExternalMountsLollypop(Context context) {
		HashSet<String> results = new HashSet<String>();
		for (File file : ContextCompat.getExternalFilesDirs(context, null)) {
			if (file != null) {
				results.add(file.getAbsolutePath());
			}
		}
		return results;
	}

	/**
	 * Keeps the last non-null directory that Environment reports as removable, so with several
	 * removable volumes the later entry wins; returns null when there is none.
	 */
	public static File getSDCardDirectory(Context context) {
		File[] list = ContextCompat.getExternalFilesDirs(context, null);
		File result = null;
		for (File file : list) {
			if (file != null && Environment.isExternalStorageRemovable(file)) {
				result = file;
			}
		}
		return result;
	}

	/**
	 * Runs mount with stderr merged into stdout and keeps path tokens from vold lines that name a
	 * FAT, NTFS or ext filesystem followed by rw. Lines mentioning asec are skipped. Any failure
	 * to start or read the process leaves output empty and gives an empty set.
	 */
	private static Set<String> getExternalMounts() {
		final HashSet<String> result = new HashSet<String>();
		String output = "";
		try {
			Process process = new ProcessBuilder().command("mount")
					.redirectErrorStream(true).start();
			InputStream inputStream = process.getInputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				output += new String(buffer, 0, read);
			}
			inputStream.close();
			process.waitFor();
		} catch (Exception e) {
		}

		String[] lines = output.split("\n");
		for (String line : lines) {
			if (!line.toLowerCase(Locale.US).contains("asec")) {
				if (line.matches(
						"(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
					// Only tokens that start with a slash and do not contain vold survive, e.g.
					// "/dev/block/vold/x /mnt/ext vfat rw" yields just "/mnt/ext".
					String[] pars = line.split(" ");
					for (String string : pars) {
						if (string.startsWith("/")) {
							if (!string.toLowerCase(Locale.US)
									.contains("vold")) {
								result.add(string);
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Divides available memory from ActivityManager by the total read from /proc/meminfo, e.g. 512
	 * MiB free of 2048 MiB gives 25. If meminfo cannot be read, the divisor is -1 and the result
	 * comes out negative.
	 */
	public static int getFreeRamRatio(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long ram = mi.availMem;
		long totalRam = getTotalMemory();
		return (int) (((double) ram / (double) totalRam) * 100);
	}

	/**
	 * Reads only the first line of /proc/meminfo, which on Linux is MemTotal in kB, and multiplies
	 * its second field by 1024; e.g. "MemTotal: 2048000 kB" gives 2097152000 bytes. An IOException
	 * returns -1.
	 */
	private static long getTotalMemory() {
		String str1 = "/proc/meminfo";
		String str2;
		String[] arrayOfString;
		long initial_memory = -1;

		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			int lenght = arrayOfString.length;
			for (int i = 0; i < lenght; i++) {
				Log.i(str2, arrayOfString[i] + "\t");
			}
			initial_memory = Long.valueOf(arrayOfString[1]) * 1024;
			localBufferedReader.close();

			return initial_memory;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * From API 18 the long StatFs getters are used; below that, the int getters are widened to
	 * long before multiplying so block count times size cannot overflow. Example: 1000 of 4000
	 * blocks available gives 25.
	 */
	public static int getFreeDataRatio() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long free;
		long total;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			total = stat.getBlockSizeLong() * stat.getBlockCountLong();
		} else {
			free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			total = (long) stat.getBlockSize() * stat.getBlockCount();
		}

		return (int) (((double) free / (double) total) * 100);
	}

	/**
	 * Same ratio for the system partition, always through the int getters widened to long.
	 */
	public static int getFreeSystemRatio() {
		StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
		long free = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		long total = (long) stat.getBlockSize() * (long) stat.getBlockCount();
		
		return (int) (((double) free / (double) total) * 100);
	}

	/**
	 * Both sizes come from the volume holding getSDCardPath's result, which can be primary storage
	 * rather than a card; -1 means no path was found.
	 */
	public static int getFreeSdCardRatio(Context context) {
		String path = getSDCardPath(context);
		if (path != null && !path.equals("")) {
			StatFs stat = new StatFs(path);
			long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			long total = (long) stat.getBlockCount() * stat.getBlockSize();
			return (int) (((double) free / (double) total) * 100);
		} else {
			return -1;
		}
	}
	
	public static long getTotalSdBytes(Context context){
		String path = getSDCardPath(context);
		if (path != null && !path.equals("")) {
			StatFs stat = new StatFs(path);
			long total = (long) stat.getBlockCount() * stat.getBlockSize();
			return total;
		} else {
			return -1;
		}
	}

	/**
	 * Blocks available to the app times block size, or -1 when no path is found.
	 */
	public static long getFreeSdCardBytes(Context context) {
		String path = getSDCardPath(context);
		if (path != null && !path.equals("")) {
			StatFs stat = new StatFs(path);
			long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			return free;
		} else {
			return -1;
		}
	}

	public static long getFreeDataBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		return free;
	}
	
	public static long getTotalDataBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long total = (long) stat.getBlockCount() * stat.getBlockSize();
		return total;
	}

	/**
	 * Returns the application directories on the available storages.
	 * 
	 * @return array of String objects containing the application directory
	 *         of each available storage
	 */
	public static String[] getAvailableApplicationStoragesPaths(Context context) {
		// Rewrites the array from getAvailableStoragesPaths in place, so "/storage/sdcard1"
		// becomes "/storage/sdcard1/Android/data/<package>/" with a trailing slash.
		String[] storages = getAvailableStoragesPaths(context);

		if (storages != null) {
			for (int i = 0, lenght = storages.length; i < lenght; ++i) {
				storages[i] = storages[i] + "/Android/data/"
						+ context.getPackageName() + "/";
			}
		}

		return storages;
	}

	/**
	 * Returns the root paths of the available storages on the device.
	 * 
	 * @return array of String objects containing root pathnames of the
	 *         available storages, empty if none are found
	 */
	public static String[] getAvailableStoragesPaths(Context context) {
		// Before Lollipop, candidates are readable, non-empty directories under /storage; they
		// hold no app part and pass through unchanged. From Lollipop on, they are the app's
		// external files directories cut back to their volume root. Null entries are skipped.
		File[] files = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			files = Files.getExternalLocations();
		} else {
			files = ContextCompat.getExternalFilesDirs(context, null);
		}

		List<String> paths = new ArrayList<String>();

		if (files != null) {
			for (File file : files) {
				if (file != null) {
					paths.add(getRootOfExternalStorage(context,
							file.getAbsolutePath()));
				}
			}
		}

		return paths.toArray(new String[0]);
	}

	/**
	 * Calculates the root of external storage by removing the application
	 * part ({@code "/Android/data/{applicationPackage}"}, optionally followed
	 * by {@code "/files"}) from {@code initialPath}.
	 * 
	 * @param context
	 *            application context
	 * @param initialPath
	 *            initial full path like
	 *            {@code "/sdcard0/Android/data/{applicationPackage}/files"} .
	 * @return storage root. Or {@code null} if {@code initialPath} == {@code null}
	 */
	public static String getRootOfExternalStorage(Context context,
			String initialPath) {

		if (initialPath == null) return null;

		// The app part is removed wherever it occurs, with "/files" included only when the path
		// ends with it, e.g. "/storage/emulated/0/Android/data/<package>/files" gives
		// "/storage/emulated/0".
		String storage = "/Android/data/" + context.getPackageName();
		storage = initialPath.replaceAll(
				initialPath.endsWith("/files") ? storage + "/files" : storage,
				"");

		return storage;

	}

	/**
	 * Extracts every entry under destination, creating directory entries and any missing parent
	 * folders. Entry names are appended to destination by plain concatenation, so destination
	 * needs a trailing separator. A refused entry aborts with IOException, while earlier entries
	 * stay on disk.
	 */
	public void unzip(String destination, String _zipFile) throws IOException {

		FileInputStream fin = new FileInputStream(_zipFile);
		ZipInputStream zin = new ZipInputStream(fin);

		try {
			ZipEntry zentry = null;

			while ((zentry = zin.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + zentry.getName());

				File entryFile = resolveEntryFile(destination, zentry.getName());

				if (zentry.isDirectory()) {
					File f = entryFile;
					if (!f.isDirectory()) {
						f.mkdirs();
					}
				} else {
					File parent = entryFile.getParentFile();
					if (parent != null && !parent.isDirectory()) {
						parent.mkdirs();
					}
					FileOutputStream fout = new FileOutputStream(entryFile);

					try {
						for (int c = zin.read(); c != -1; c = zin.read()) {
							fout.write(c);
						}

						zin.closeEntry();
					} finally {
						fout.close();
					}
				}

			}
		} finally {
			zin.close();
		}
	}

	/**
	 * Appending "_" and taking the canonical parent yields destination's own directory when it
	 * ends with a separator, e.g. "/data/out/" gives "/data/out". The target's canonical path must
	 * equal that or start with it plus a separator, so an entry "../x" resolving to "/data/x" is
	 * refused. The unresolved target is what gets returned.
	 */
	private static File resolveEntryFile(String destination, String entryName)
			throws IOException {
		File base = new File(destination + "_").getCanonicalFile()
				.getParentFile();
		File target = new File(destination + entryName);
		String basePath = base.getPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the destination: "
					+ entryName);
		}
		return target;
	}

	/**
	 * Creates the directory if missing, then writes, flushes and deletes an empty file named by
	 * the current time in milliseconds. The directory counts as writable exactly when that write
	 * raises no exception.
	 */
	private static boolean checkWritablePermissions(String directory) {
		File testWriteFile = new File(directory);
		testWriteFile.mkdir();
		String fileName = String.valueOf(System.currentTimeMillis()) + ".txt";
		testWriteFile = new File(testWriteFile, fileName);
		if (testWriteFile.getParent() != null) {
			new File(testWriteFile.getParent()).mkdirs();
		}
		try {

			OutputStream fo = new FileOutputStream(testWriteFile);
			fo.write("".getBytes());
			fo.flush();
			fo.close();
			testWriteFile.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs zip but logs an IOException and returns false instead of throwing it.
	 */
	public static boolean zipNoException(String[] _files, String zipFile) {
		try {
			zip(_files, zipFile);
		} catch (IOException e) {
			LogUtils.printException(e);
			return false;
		}
		return true;
	}

	/**
	 * Each input becomes one entry named after the text following its last slash, so two inputs
	 * with the same file name make putNextEntry throw a ZipException. The output stream is closed
	 * even when adding fails.
	 */
	public static void zip(String[] _files, String zipFile) throws IOException {
		BufferedInputStream origin = null;
		ZipOutputStream out = null;
		try {
			FileOutputStream dest = new FileOutputStream(zipFile);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];

			for (int i = 0; i < _files.length; i++) {
				Log.d("add:", _files[i]);
				Log.v("Compress", "Adding: " + _files[i]);
				FileInputStream fi = new FileInputStream(_files[i]);
				origin = new BufferedInputStream(fi, BUFFER);

				// For example, "/sdcard/logs/app.txt" gives "app.txt"; with no slash, lastIndexOf
				// returns -1 and the whole path is used.
				ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
						.lastIndexOf("/") + 1));
				int count;

				try {
					out.putNextEntry(entry);
					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				} finally {
					origin.close();
				}
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private static class Files {

		/**
		 * Lists readable directories directly under /storage that contain at least one entry, in
		 * listing order without duplicates.
		 */
		private static File[] intGetExternalLocations() {
			final File file = new File("/storage/");
			final Set<File> res = new LinkedHashSet<File>();
			for (File f : file.listFiles()) {
				if (f.isDirectory() && f.canRead()
						&& f.listFiles().length > 0) {
					res.add(f);
				}
			}
			return res.toArray(new File[0]);
		}

		public static File[] getExternalLocations() {
			return intGetExternalLocations();
		}
	}

}
