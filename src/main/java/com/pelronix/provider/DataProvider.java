package com.pelronix.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dornevan.preferences.PreferenceConstants;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.provider.helper.UsersStatesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class DataProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {

		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {

		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return 0;
	}

	/*
	 * Params: uri.. of the form "content://<authority>/<table>/<id>".
	 *   
	 * Return:
	 *   The portable file descriptor description
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		
		File f = null;
		File f2 = null;
		
		// parse the uri..
		
		String urlForParse = uri.toString();
		urlForParse = urlForParse.replace("content://", "");
		String[] url = urlForParse.split("/");
		
		// Get the tree of Directory(s).. the first "/" will trim a simple id
		// to directory.. like: "product/100" will give the vector {product, 100}
		
		if (url.length <3)
			throw new FileNotFoundException ("URI has less than three parts");

		String dir = url[1];
		
		// The last element is the id..
		// used for the content to save..
		
		String id = url[2];
	
		// the temp (cache) directory..
		
		f = this.getContext().getCacheDir();

		// create the file pointer for the temp file..
		
		if (!dir.equals("userState"))
			throw new FileNotFoundException("File not found");
		
		try {
			f2=File.createTempFile(TEMP_FILENAME_JSON, null, f);
			createUserStateFile(f2, id);
			return ParcelFileDescriptor.open(f2,ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileNotFoundException("File not found");
		} finally {
			if (f2 != null)
				f2.delete();
		}
	}
	
	/**
	 * Writes the user's last stored state into the given file, as the JSON that
	 * UserStateInfo.loadFromJsonString reads; the file is empty when the user has no state.
	 * @param f - the file itself - built from the temp directory.
	 * @param id - for the sake of this app. This is user_id..
	 * @throws IOException
	 */
	private void createUserStateFile (File f, String id) throws IOException {
		
		FileOutputStream fos;
		OutputStreamWriter osw;
		
		fos = new FileOutputStream(f);
		osw = new OutputStreamWriter(fos);
		try {
		
		// States live in the database since MainDatabase.migrateUsersStates moved them there.
		UserStateInfo state = UsersStatesHelper.getLastUserState(Integer.parseInt(id));
		if (state != null) {
			try {
				osw.write(new JSONObject()
						.put("userStateAction", JSONObject.wrap(state.getUserStateAction()))
						.put("userStateColor", JSONObject.wrap(state.getUserStateColor()))
						.put("userStateCode", JSONObject.wrap(state.getUserStateCode()))
						.put("userStateDescription", JSONObject.wrap(state.getUserStateDescription()))
						.put("userMacroStateColor", JSONObject.wrap(state.getUserMacroStateColor()))
						.put("userMacroStateCode", JSONObject.wrap(state.getUserMacroStateCode()))
						.put("userMacroStateDescription", JSONObject.wrap(state.getUserMacroStateDescription()))
						.put("companyId", state.getCompanyId())
						.put("userId", state.getUserId())
						.put("userName", JSONObject.wrap(state.getUserName()))
						.put("userStateConfigurationId", state.getUserStateConfigurationId())
						.put("userStateDateEpoch", state.getUserStateDateEpoch())
						.put("notes", JSONObject.wrap(state.getNotes()))
						.put("locationId", state.getLocationId())
						.put("photoPath", JSONObject.wrap(state.getPhotoPath()))
						.put("lastLocalDate", state.getLastLocalDate())
						.toString());
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}

		// flush and close the file
		osw.flush();
		} finally {
			osw.close();
		}
	}

	/**
	 * this will return the URI for the preferences for the application
	 */
	public Uri getPreferenceURI(){
		return Uri.parse("content://"+PreferenceConstants.URI.getPreferencesAuthority(getContext())+"/PREFERENCES_URI_PREFERENCES_US");
	}

	// Name prefix of the temporary files served by openFile.
	private final static String TEMP_FILENAME_JSON = "temp.json";
}
