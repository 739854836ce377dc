/*
 * Finds a removable storage volume and creates, reads, writes and deletes files in its Downloads
 * folder. getStorages gathers candidate roots, getSdCardPath picks the first one outside primary
 * external storage, and getFileFromSDCard builds root/Downloads/name from it. On API 21 and later,
 * unless the caller forces internal memory, changes go through a DocumentFile taken from the app's
 * persisted tree-URI grants whose name matches the card root; otherwise plain java.io calls are
 * used. Each public method works out the path again, so no state is kept between calls. A separate
 * helper checks the name of the connected Wi-Fi network.
 */
package com.dornevan.roles.utils;

import android.content.Context;
import android.content.UriPermission;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	private static final String LOG_CAT = "FileUtils";
	
	private static final String DOWNLOADS_DIR = "Downloads";
	
	/**
	 * Returns null when no non-primary volume is found, unless the internal path is forced; on API
	 * 19 the internal path is returned in every case.
	 */
	private static String getSdCardPath(Context context, boolean default_internal_memory) {
		String internal_path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String path = null;
		
		// The first storage outside the internal one is taken as the SD card
		File[] storages = FileUtils.getStorages(context);
		// The first non-null entry that is not under primary storage wins, so the order built by
		// getStorages decides which card is used.
		for (File file : storages)
			if (file != null && !file.getAbsolutePath().startsWith(internal_path)) {
				// Example: with primary storage at /storage/emulated/0 and an app dir
				// /storage/1234-ABCD/Android/data/pkg/files, the split keeps /storage/1234-ABCD.
				path = file.getAbsolutePath().split("/Android/data")[0];
				break;
			}
		
		// Use the internal storage on API 19
		// or when forcing the default internal memory
		if (default_internal_memory || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
			path = internal_path;
		
		return path;
	}
	public static String getSdCardPath(Context context) {
		return getSdCardPath(context, false);
	}
	/**
	 * App-specific external dirs come first, with primary storage first among them, then
	 * directories under /storage/. Duplicates are skipped by File equality, which compares paths,
	 * so a volume already present by the same path is not added twice.
	 */
	private static File[] getStorages(Context context) {
		List<File> results = new ArrayList<File>();
	    File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
	    if (externalDirs != null)
		    for (File file : externalDirs)
				if (!results.contains(file))
					results.add(file);
	    // Also add the readable, non-empty directories under /storage/
	    File storage = new File("/storage/");
		// listFiles gives null when /storage/ cannot be listed, and then only the app dirs are
		// returned.
		File[] files = storage.listFiles();
		if (files != null)
			for (File file : files)
				if (file.isDirectory() && file.canRead() && file.listFiles().length > 0 && !results.contains(file)) 
				  results.add(file);
	    return results.toArray(new File[results.size()]);
	}

	/**
	 * True whenever a non-primary volume root was found; it says nothing about write access.
	 */
	public static boolean hasSdCard(Context context) {
		String sd_card_path = getSdCardPath(context, false);
		if (TextUtils.isEmpty(sd_card_path))
			return false;

		return true;
	}
	
	/**
	 * Below API 21 files are written directly, so no grant is needed; from API 21 on, write access
	 * means a matching persisted tree grant exists.
	 */
	public static boolean hasSDCardWritePermission(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return true;
		
		return (getRootDocumentFile(context) != null);
	}
	
	/**
	 * A grant matches when the card path ends with the tree root's name, e.g. /storage/1234-ABCD
	 * and a tree named 1234-ABCD. The first writable directory that matches is returned; null
	 * means no usable grant.
	 */
	private static DocumentFile getRootDocumentFile(Context context) {
		String sd_card_path = getSdCardPath(context, false);
		if (!TextUtils.isEmpty(sd_card_path)) {
			List<UriPermission> uripermissions = context.getContentResolver().getPersistedUriPermissions();
			for (UriPermission uripermission : uripermissions) {
				DocumentFile documentfile = DocumentFile.fromTreeUri(context, uripermission.getUri()); // GET ROOT FOLDER
				if (documentfile != null && documentfile.isDirectory()) {
					if (sd_card_path.endsWith(documentfile.getName()) && documentfile.canWrite())
						return documentfile;
				}
			}
		}
		return null;
	}
	
	private static DocumentFile getDownloadsDocumentFile(Context ctx) {
		DocumentFile mDocumentFile = getRootDocumentFile(ctx);
		return (mDocumentFile != null) ? mDocumentFile.findFile(DOWNLOADS_DIR): null;
	}
	
	/**
	 * Resolves tree root/Downloads/filename; null if the grant, the folder or the file is not
	 * found.
	 */
	private static DocumentFile getDocumentFile(Context ctx, String filename) {
		DocumentFile mDocumentFile = getDownloadsDocumentFile(ctx);
		return (mDocumentFile != null) ? mDocumentFile.findFile(filename): null;
	}
	
	/**
	 * Only builds the path; the file need not exist.
	 */
	public static File getFileFromSDCard(Context ctx, String fileName, boolean default_internal_memory) {
		String sd_card_path = getSdCardPath(ctx, default_internal_memory);
		
		if (!TextUtils.isEmpty(sd_card_path))
			return new File(sd_card_path + File.separator + DOWNLOADS_DIR + File.separator + fileName);
		
		return null;
	}
	
	public static boolean existsFile(Context ctx, String fileName, boolean default_internal_memory) {
		File mFileFromSDCard = FileUtils.getFileFromSDCard(ctx, fileName, default_internal_memory);
		return (mFileFromSDCard != null && mFileFromSDCard.exists());		
	}
	
	/**
	 * Returns true when there is nothing to delete, including when no volume is found. For the
	 * card on API 21+, the delete goes through the DocumentFile and gives false if that document
	 * cannot be resolved, even though the File exists.
	 */
	public static boolean deleteFile(Context ctx, String fileName, boolean default_internal_memory) {
		File mFileFromSDCard = FileUtils.getFileFromSDCard(ctx, fileName, default_internal_memory);
		boolean deleted = true;

		if (mFileFromSDCard != null && mFileFromSDCard.exists()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !default_internal_memory) {
				DocumentFile mDocumentFile = getDocumentFile(ctx, fileName);
				deleted = (mDocumentFile != null) ? mDocumentFile.delete(): false;
			} else
				deleted = mFileFromSDCard.delete();
		}
		
		return deleted;				
	}
	
	/**
	 * An existing file is returned untouched. Otherwise Downloads is created if needed, then an
	 * empty file, and a new File for the path is returned. Creation failures are only logged or
	 * ignored, so callers should check exists() on the result.
	 */
	public static File createFile(Context ctx, String fileName, boolean default_internal_memory) {
		File mFileFromSDCard = FileUtils.getFileFromSDCard(ctx, fileName, default_internal_memory);
		
		if (mFileFromSDCard != null) { 
			if (mFileFromSDCard.exists())
				return mFileFromSDCard;
			
			String sd_card_path = getSdCardPath(ctx, default_internal_memory);
			if (!TextUtils.isEmpty(sd_card_path)) {
				File downloads_dir = new File(sd_card_path + File.separator + DOWNLOADS_DIR);
				boolean downloads_dir_exists = downloads_dir.exists();

				// For the card on API 21+ the folder and file are created through the persisted
				// tree grant rather than by java.io.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !default_internal_memory) {
					DocumentFile mDocumentFile;
					// Create the DocumentFile
					if (!downloads_dir_exists) {
						// Create user-given documentfile (sub-documentfile)
						mDocumentFile = getRootDocumentFile(ctx);
						if (mDocumentFile != null)
							mDocumentFile.createDirectory(DOWNLOADS_DIR);
					}
					// Get the DocumentFile for the folder...
					mDocumentFile = getDownloadsDocumentFile(ctx);
					if (mDocumentFile != null) {
						if (mDocumentFile.exists())
							mDocumentFile.createFile(null, fileName);
					}
				} else {
					// Create the "Downloads" folder if needed...
					if (downloads_dir_exists || downloads_dir.mkdirs()) {
						// createNewFile returns false without error when the file already exists.
						File newFile = new File(downloads_dir, fileName);
				        try {
				            newFile.createNewFile();
				        } catch (IOException e) {
				        	LogUtils.d(LOG_CAT, e.toString());
				        }
					}
				}
				return getFileFromSDCard(ctx, fileName, default_internal_memory);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns null when the file does not exist or its document cannot be resolved, so createFile
	 * must run first. A FileOutputStream opened on a path replaces the file's contents.
	 */
	public static OutputStream getOutputStream(Context ctx, String fileName, boolean default_internal_memory) throws FileNotFoundException {
		File mFileFromSDCard = FileUtils.getFileFromSDCard(ctx, fileName, default_internal_memory);
		OutputStream os = null;
		
		if (mFileFromSDCard != null && mFileFromSDCard.exists()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !default_internal_memory) {
				DocumentFile mDocumentFile = FileUtils.getDocumentFile(ctx, fileName);
				if (mDocumentFile != null && mDocumentFile.exists())
					os = ctx.getContentResolver().openOutputStream(mDocumentFile.getUri());
			} else
				os = new FileOutputStream(mFileFromSDCard.getAbsolutePath());				
		}
		
		return os;
	}

	/**
	 * Same lookup as getOutputStream, for reading; the caller closes the returned stream.
	 */
	public static InputStream getInputStream(Context ctx, String fileName, boolean default_internal_memory) throws FileNotFoundException {
		File mFileFromSDCard = FileUtils.getFileFromSDCard(ctx, fileName, default_internal_memory);
		InputStream is = null;
		
		if (mFileFromSDCard != null && mFileFromSDCard.exists()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !default_internal_memory) {
				DocumentFile mDocumentFile = FileUtils.getDocumentFile(ctx, fileName);
				if (mDocumentFile != null && mDocumentFile.exists())
					is = ctx.getContentResolver().openInputStream(mDocumentFile.getUri());
			} else
				is = new FileInputStream(mFileFromSDCard.getAbsolutePath());				
		}
		
		return is;
	}
	
	/**
	 * getSSID may wrap the name in double quotes, so the test is repeated with the quotes
	 * stripped. The test is whether the SSID contains the literal, so a longer name that includes it
	 * also matches.
	 */
	public static boolean isGlobalwfre17Connected(Context ctx) {
		// A null connection info or an empty SSID counts as not connected.
		final WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		if (connectionInfo != null && connectionInfo.getSSID() != null 
				&& !TextUtils.isEmpty(connectionInfo.getSSID())){
			if (connectionInfo.getSSID().contains("GLOBALWFRE17") 
					|| connectionInfo.getSSID().replaceAll("\"", "").contains("GLOBALWFRE17"))
				return true;
		}
		return false;
	}
}
