/*
 * Packs files, directory trees and in-memory byte arrays into zip archives at maximum deflate
 * compression, and extracts archives back into byte arrays or onto disk. The writing methods build
 * a ZipOutputStream, copy each source through a buffer of mBufferSize bytes, and close the stream
 * so the archive is finished. A caller can also build an archive in steps: newZipStream opens it,
 * addZipStreamFiles and addZipStreamFilesRecursively append entries, and closeZipStream completes
 * it. I/O failures are caught and logged, and are reported through a false, empty, zero or null
 * result rather than an exception.
 */
package com.dornevan.utils;

import androidx.core.util.Pair;

import com.google.common.collect.Lists;
import com.dornevan.system.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompressor2 {

	/**
	 * Size in bytes of the copy buffers and of the BufferedInputStream wrappers; the byte-array
	 * unzip uses its own 1024-byte buffer instead.
	 */
	private final int mBufferSize;

	public ZipCompressor2() {
		super();
		mBufferSize = 2048;
	}

	// Zips a file[] into a new zip file.
	public boolean zip(File[] files, File out) {
		try {
			FileOutputStream dest = new FileOutputStream(out);
			ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(dest));

			byte data[] = new byte[mBufferSize];

			zout.setLevel(Deflater.BEST_COMPRESSION);

			// Each entry is named by the bare file name only, so inputs a/x.txt and b/x.txt both
			// give x.txt; the second putNextEntry then throws a ZipException and the method
			// returns false.
			for (int i = 0; i < files.length; i++) {
				Logger.LogWrite("ZipCompressor2(zip)", "Adding:" + files[i], 5);

				FileInputStream fi = new FileInputStream(files[i]);
				BufferedInputStream origin = new BufferedInputStream(fi, mBufferSize);

				ZipEntry entry = new ZipEntry(files[i].getName());
				entry.setTime(files[i].lastModified());

				// putNextEntry also closes any entry still open, so no explicit closeEntry is
				// needed between files.
				zout.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, mBufferSize)) != -1) {
					zout.write(data, 0, count);
				}
				origin.close();
			}

			// Closing writes the zip central directory; without it the output file is not a
			// readable archive.
			zout.close();
			return true;
		}
		catch (Exception e) {
			LogUtils.d(getClass().toString(), e.toString());
			Logger.LogWrite("ZipCompressor2(zip)", "error", 5);
			return false;
		}
	}

	/**
	 * Reads every non-directory entry of an in-memory archive into a (content, entry name) pair,
	 * in archive order. Null or empty input gives an empty list, and if an IOException occurs
	 * partway through, the pairs read so far are still returned.
	 */
	public List<Pair<byte[], String>> unzip(byte[] bytes) {
		List<Pair<byte[], String>> unzipedBytes = new ArrayList<>();
		if (bytes != null && bytes.length > 0) {
			try {
				byte[] buff = new byte[1024];
				int len = 0;
				ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(bytes));
				ZipEntry ze;
				try {
					// One output buffer is shared by all entries; the reset after each copy keeps
					// an entry's bytes from carrying over into the next.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try {
						while ((ze = zin.getNextEntry()) != null) {
							if (!ze.isDirectory()) {
								while ((len = zin.read(buff)) != -1) {
									baos.write(buff, 0, len);
								}
								unzipedBytes.add(Pair.create(baos.toByteArray(), ze.getName()));
								baos.reset();
							}

							zin.closeEntry();
						}
					}
					finally {
						baos.close();
					}
				}
				finally {
					zin.close();
				}
			}
			catch (IOException e) {
				LogUtils.d(getClass().toString(), e.toString());
			}
		}
		return unzipedBytes;
	}

	/**
	 * Wraps one byte array and entry name into a single-item list for the list-based zip, so both
	 * share the same rules.
	 */
	public byte[] zip(byte[] bytes, String fileName) {
		return zip(Lists.newArrayList(Pair.create(bytes, fileName)));
	}

	/**
	 * Builds a whole archive in memory and returns its bytes, skipping pairs whose content is
	 * null. A null or empty list, or any exception, gives a zero-length array, because ret is
	 * replaced only after the stream has closed.
	 */
	public byte[] zip(List<Pair<byte[], String>> bytesNameList) {
		byte[] ret = new byte[0];
		if (bytesNameList != null && bytesNameList.size() > 0) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ZipOutputStream zos = new ZipOutputStream(baos);
				try {
					zos.setLevel(Deflater.BEST_COMPRESSION);

					Logger.LogWrite("ZipCompressor2(zip bytes)", "Adding: bytes", 5);

					for (Pair<byte[], String> pair : bytesNameList) {
						String fileName = pair.second;
						byte[] input = pair.first;
						if (input != null) {
							ZipEntry entry = new ZipEntry(fileName);
							// Recording the uncompressed size up front lets the stream check it
							// against the bytes actually written when the entry closes.
							entry.setSize(input.length);
							zos.putNextEntry(entry);
							zos.write(input);
							zos.closeEntry();
						}
					}
				}
				finally {
					// Close must come before toByteArray: close finishes the deflater and appends
					// the central directory, so reading baos earlier would give a truncated
					// archive.
					zos.close();
				}
				ret = baos.toByteArray();
				baos.close();
			}
			catch (Exception e) {
				LogUtils.d(getClass().toString(), e.toString());
				Logger.LogWrite("ZipCompressor2(zip bytes)", "error", 5);
			}
		}
		return ret;
	}

	/**
	 * Archives every regular file under inDir into zipFilename, naming entries by their path
	 * relative to inDir. Returns false when the output cannot be created or a file or directory
	 * cannot be read; the finally block closes the stream either way.
	 */
	public boolean zipDirectory(String inDir, String zipFilename) {
		ZipOutputStream zipOut = null;
		try {

			zipOut = new ZipOutputStream(new FileOutputStream(zipFilename));
			zipOut.setLevel(Deflater.BEST_COMPRESSION);
			zipDir(inDir, zipOut, inDir);

			return true;
		}
		catch (FileNotFoundException e) {
			LogUtils.d(getClass().toString(), e.toString());
		}
		catch (IOException e) {
			LogUtils.d(getClass().toString(), e.toString());
		}
		finally {
			if (zipOut != null) {
				try {
					zipOut.close();
				}
				catch (IOException e) {
				}
			}
		}

		return false;
	}

	/**
	 * Recurses depth-first through dir2zipPath, passing rootPath down unchanged so each entry name
	 * is computed against the top directory. Directories produce no entries of their own, so empty
	 * subdirectories do not appear in the archive.
	 */
	private void zipDir(String dir2zipPath, ZipOutputStream zos, String rootPath) throws IOException {
		File dir2zip = new File(dir2zipPath);
		String[] dirList = dir2zip.list();
		// File.list returns null when the path is not a readable directory; turning that into
		// FileNotFoundException makes zipDirectory report false.
		if (dirList == null) {
			throw new FileNotFoundException(dir2zipPath);
		}
		byte[] readBuffer = new byte[mBufferSize];
		int bytesIn = 0;

		for (int i = 0; i < dirList.length; i++) {
			File f = new File(dir2zip, dirList[i]);

			if (f.isDirectory()) {
				String filePath = f.getPath();
				zipDir(filePath, zos, rootPath);
				// loop again
				continue;
			}

			FileInputStream fis = null;

			try {
				fis = new FileInputStream(f);
				// Pattern.quote makes rootPath match literally rather than as a regex; for
				// rootPath /data/in and file /data/in/a/b.txt the name becomes /a/b.txt, keeping
				// the leading separator when rootPath has no trailing one.
				String pathInZip = f.getPath().replaceFirst(Pattern.quote(rootPath), "");
				ZipEntry anEntry = new ZipEntry(pathInZip);
				anEntry.setTime(f.lastModified());
				// place the zip entry in the ZipOutputStream object
				zos.putNextEntry(anEntry);
				// now write the content of the file to the ZipOutputStream
				while ((bytesIn = fis.read(readBuffer)) != -1) {
					zos.write(readBuffer, 0, bytesIn);
				}
			}
			finally {
				if (fis != null) {
					fis.close();
				}
			}

		}
	}

	// Unzips a zip file into the target directory.
	public boolean unzip(String srcZipFile, String targetFolder) {
		// Extracts every entry of srcZipFile under targetFolder, recreating subfolders and
		// restoring modification times. Returns true only when all entries have been read without
		// an IOException. If targetFolder is missing, only its last level is created.
		boolean ret = false;
		byte buff[] = new byte[mBufferSize];
		FileOutputStream fos = null;
		ZipInputStream zis;
		try {
			File folderObj = new File(targetFolder);

			if (!folderObj.exists()) {
				folderObj.mkdir();
			}
			zis = new ZipInputStream(new FileInputStream(srcZipFile));
			ZipEntry zent = null;
			try {
				while ((zent = zis.getNextEntry()) != null) {

					String entryName = zent.getName();

					// An entry such as ../x.txt resolves outside the folder and is skipped below;
					// the appended separator also keeps /out from matching a sibling such as
					// /out2.
					File fileObj = new File(targetFolder, entryName);

					// skip entries that would be written outside the target folder
					if (!fileObj.getCanonicalPath().startsWith(folderObj.getCanonicalPath() + File.separator)) {
						continue;
					}

					if (zent.isDirectory()) {
						fileObj.mkdir();
						continue;
					}

					// Entries may list a file before its folder, or omit folder entries entirely,
					// so parent folders are created here before the output is opened.
					fileObj.getParentFile().mkdirs();
					fos = new FileOutputStream(fileObj);
					int size = 0;

					while ((size = zis.read(buff)) > 0) {
						fos.write(buff, 0, size);
					}
					// Closing each file before the next entry keeps one output open at a time, and
					// the time is restored after closing, once no further writes can change it.
					fos.close();
					fileObj.setLastModified(zent.getTime());
				}

				zis.closeEntry();
				zis.close();
				ret = true;
			}
			catch (IOException e) {
				LogUtils.d(getClass().toString(), e.toString());

			}
			finally {
				if (fos != null) {
					try {
						fos.close();
					}
					catch (IOException e) {
					}
				}
			}

		}
		catch (IOException e) {
			LogUtils.d(getClass().toString(), e.toString());
		}
		return ret;
	}

	/**
	 * Counts the non-directory entries listed in the archive; returns 0 if the file cannot be
	 * opened, and the count reached so far if reading fails.
	 */
	public int countRegularFiles(String pathToZipFile) {

		ZipFile zipFile = null;
		int count = 0;
		try {
			try {
				zipFile = new ZipFile(pathToZipFile);
				final Enumeration<? extends ZipEntry> en = zipFile.entries();
				while (en.hasMoreElements()) {
					ZipEntry entry = en.nextElement();
					if (!entry.isDirectory()) {
						count++;
					}
				}
			}
			finally {
				if (zipFile != null) {
					zipFile.close();
				}
			}
		}
		catch (IOException e) {
			LogUtils.d(getClass().toString(), e.toString());
		}
		return count;
	}

	/**
	 * Opens an archive for step-by-step building and returns null if the file cannot be created,
	 * so callers must check before adding entries. The stream stays open until closeZipStream
	 * finishes it.
	 */
	public ZipOutputStream newZipStream(File zipFile) {
		ZipOutputStream zipOut = null;
		try {
			FileOutputStream dest = new FileOutputStream(zipFile);
			zipOut = new ZipOutputStream(new BufferedOutputStream(dest));
			zipOut.setLevel(Deflater.BEST_COMPRESSION);
		}
		catch (IOException e) {
			LogUtils.d(getClass().toString(), e.toString());
			Logger.LogWrite("ZipCompressor2(newZipStream)", "error", 5);
		}

		return zipOut;
	}

	/**
	 * Adds file, or every regular file beneath it when it is a directory, and returns how many
	 * regular files were written. Entry names keep the top-level name: a directory docs holding
	 * a.txt gives docs/a.txt.
	 */
	public int addZipStreamFilesRecursively(ZipOutputStream out, File file) {
		return addZipStreamFilesRecursively(out, file, null);
	}

	/**
	 * zipPath is the folder prefix built so far and ends in a slash once non-empty; each directory
	 * level appends its own name, so notes/2/x.txt keeps that path inside the archive. A failing
	 * file is caught in its own call and adds 0, so its siblings are still tried.
	 */
	private int addZipStreamFilesRecursively(ZipOutputStream out, File file, String zipPath) {
		if (zipPath == null) {
			zipPath = "";
		}

		int ret = 0;
		if (file != null) {
			try {
				byte[] buff = new byte[mBufferSize];
				if (file.isDirectory()) {
					for (File curFile : file.listFiles()) {
						ret += addZipStreamFilesRecursively(out, curFile, zipPath + file.getName() + "/");
					}
				}
				else if (file.isFile()) {
					Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "Adding:" + file, 5);
					FileInputStream fs = new FileInputStream(file);
					BufferedInputStream origin = new BufferedInputStream(fs, mBufferSize);
					ZipEntry entry = new ZipEntry(zipPath + file.getName());
					entry.setTime(file.lastModified());
					out.putNextEntry(entry);
					int count;
					while ((count = origin.read(buff, 0, mBufferSize)) != -1) {
						out.write(buff, 0, count);
					}
					origin.close();
					ret++;
				}
			}
			catch (IOException e) {
				LogUtils.d(getClass().toString(), e.toString());
				Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "error", 5);
			}

		}
		return ret;
	}

	/**
	 * Adds each given regular file under its bare name, with no folder prefix. The count grows for
	 * every array element reached, whether or not it is a regular file, and an IOException ends
	 * the loop, leaving the number of elements handled before it.
	 */
	public int addZipStreamFiles(ZipOutputStream out, File... files) {
		int ret = 0;
		if (files != null && files.length > 0) {
			try {
				byte data[] = new byte[mBufferSize];

				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "Adding:" + files[i], 5);
						FileInputStream fi = new FileInputStream(files[i]);
						BufferedInputStream origin = new BufferedInputStream(fi, mBufferSize);
						ZipEntry entry = new ZipEntry(files[i].getName());
						entry.setTime(files[i].lastModified());
						out.putNextEntry(entry);
						int count;
						while ((count = origin.read(data, 0, mBufferSize)) != -1) {
							out.write(data, 0, count);
						}
						origin.close();
					}
					ret++;
				}
			}
			catch (IOException e) {
				LogUtils.d(getClass().toString(), e.toString());
				Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "error", 5);
			}
		}
		return ret;
	}

	/**
	 * Finishes an archive opened by newZipStream by writing its central directory, and returns
	 * false if that fails. It expects a non-null stream, since only IOException is caught.
	 */
	public boolean closeZipStream(ZipOutputStream out) {
		boolean ret = false;
		try {
			out.close();
			ret = true;
		}
		catch (IOException e) {
			LogUtils.d(getClass().toString(), e.toString());
			Logger.LogWrite("ZipCompressor2(closeZipStream)", "error", 5);
		}
		return ret;
	}

}
