/*
 * Holds a snapshot of one user's state, with its state and macro-state labels, ids, time, notes,
 * location and photo, and moves it between three forms. These are a 16-string Parcel, a JSON
 * string read from a preferences content provider keyed by user id, and a display string. clear()
 * defines the empty state that both the no-argument constructor and a failed JSON load fall back
 * to. isValid tells a loaded state apart from that empty state by its configuration id. The photo
 * Drawable stays in memory only: neither the Parcel nor the JSON carries it, just photoPath.
 */
package com.pelronix.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStateInfo implements Comparable<UserStateInfo>, Parcelable 
{
	public static final String USER_STATE_PREF			= "com.pelronix_preferences_us"; 
	public static final String PARCEL					= "com.pelronix.dal.UserStateInfo";
	/**
	 * Day/month/year with an unpadded 24-hour hour and padded minutes, used by
	 * getUserStateDateEpochFormatted.
	 */
	public static final String TIME_FORMAT				= "dd/MM/yyyy H:mm";

    /**
     * Android rebuilds instances through this creator, so the Parcel constructor must read the
     * fields back in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<UserStateInfo> CREATOR = new Parcelable.Creator<UserStateInfo>() 
    {
        @Override
        public UserStateInfo createFromParcel(Parcel in) 
        {
            return new UserStateInfo(in);
        }
 
        @Override
        public UserStateInfo[] newArray(int size) 
        {
            return new UserStateInfo[size];
        }
    };
    
	private String userStateAction;
	private String userStateColor;
	private String userStateCode;
	private String userStateDescription;
	private String userMacroStateColor;
	private String userMacroStateCode;
	private String userMacroStateDescription;
	private int companyId;
	private int userId;
	private String userName;
	private int userStateConfigurationId;
	/**
	 * Long.MIN_VALUE after clear() marks "no time", and compareTo sorts it after every real time.
	 * DateFormat reads this value as milliseconds when formatting.
	 */
	private long userStateDateEpoch;
	private String notes;
	private long locationId;
	private long lastLocalDate;
	private String photoPath;
	
	private Drawable photo;
	
	public UserStateInfo
	(
		String 			userStateAction, 
		String			userStateColor,
		String			userStateCode,
		String			userStateDescription,
		String 			userMacroStateColor,
		String 			userMacroStateCode,
		String 			userMacroStateDescription,
		int 			companyId,
		int 			userId, 
		String 			userName, 
		int 			userStateConfigurationId,
		long 			userStateDateEpoch,
		String	 		notes,
		long			locationId,
		Drawable		photo,
		long			lastLocalDate,
		String			photoPath
	)
	{
		this.userStateAction				= userStateAction;
		this.userStateColor					= userStateColor;
		this.userStateCode					= userStateCode;
		this.userStateDescription			= userStateDescription;
		this.userMacroStateColor 			= userMacroStateColor;
		this.userMacroStateCode				= userMacroStateCode;
		this.userMacroStateDescription		= userMacroStateDescription;
		this.companyId 						= companyId;
		this.userId 						= userId;
		this.userName 						= userName;
		this.userStateConfigurationId 		= userStateConfigurationId;
		this.userStateDateEpoch 			= userStateDateEpoch;
		this.notes							= notes;
		this.locationId						= locationId;
		this.photo							= photo;
		this.lastLocalDate					= lastLocalDate;
		this.photoPath						= photoPath;
	}

	public static Uri getPreferenceURI(Context ctx)
	{
		// Combines the provider authority from PreferenceConstants with a fixed path;
		// readFromSharedPreferences reads the stored JSON from this URI.
		return Uri.parse
		(
			"content://" + PreferenceConstants.URI.getPreferencesAuthority(ctx) + 
			"/PREFERENCES_URI_PREFERENCES_US"
		);
	}
	
	public String getBestUserStateDescription()
	{
		// An action that is null or empty falls back to the description, so action "" with
		// description "Busy" gives "Busy".
		return null != getUserStateAction() && !getUserStateAction().equals("") ?
								getUserStateAction() : getUserStateDescription();
	}
	
	public UserStateInfo()
	{
		clear();
	}
	
	
	public void clear()
	{
		userStateAction				= "";
		userStateColor				= "";
		userStateCode 				= "";
		userStateDescription		= "";
		userMacroStateColor 		= "";
		userMacroStateCode			= "";
		userMacroStateDescription	= "";
		companyId 					= -1;
		userId 						= -1;
		userName 					= "";
		userStateConfigurationId 	= -1; 
		userStateDateEpoch 			= Long.MIN_VALUE;
		notes						= "";
		// locationId resets to 0, unlike the -1 used for the other ids.
		locationId					= 0;
		photo						= null;
		lastLocalDate				= -1;
		photoPath					= "";
	}

	/**
	 * Field-by-field assignment, so the strings and the Drawable are shared references with usInfo
	 * rather than duplicates. usInfo must be non-null.
	 */
	public void copy(UserStateInfo usInfo)
	{
		userStateAction				= usInfo.userStateAction;
		userStateColor				= usInfo.userStateColor;
		userStateCode 				= usInfo.userStateCode;
		userStateDescription		= usInfo.userStateDescription;
		userMacroStateColor 		= usInfo.userMacroStateColor;
		userMacroStateCode			= usInfo.userMacroStateCode;
		userMacroStateDescription	= usInfo.userMacroStateDescription;
		companyId 					= usInfo.companyId;
		userId 						= usInfo.userId;
		userName 					= usInfo.userName;
		userStateConfigurationId 	= usInfo.userStateConfigurationId; 
		userStateDateEpoch 			= usInfo.userStateDateEpoch;
		notes						= usInfo.notes;
		locationId					= usInfo.locationId;
		photo						= usInfo.photo;
		lastLocalDate				= usInfo.lastLocalDate;
		photoPath					= usInfo.photoPath;
	}
	

	public int getUserStateConfigurationId()
	{
		return userStateConfigurationId;
	}

	public void setUserStateConfigurationId(int userStateConfigurationId)
	{
		this.userStateConfigurationId = userStateConfigurationId;
	}

	public int getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}

	public int getUserId()
	{
		return userId;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserMacroStateDescription()
	{
		return userMacroStateDescription;
	}

	public void setUserMacroStateDescription(String userMacroStateDescription)
	{
		this.userMacroStateDescription = userMacroStateDescription;
	}

	public String getUserMacroStateColor()
	{
		return userMacroStateColor;
	}

	public void setUserMacroStateColor(String userMacroStateColor)
	{
		this.userMacroStateColor = userMacroStateColor;
	}
	
	public String getUserMacroStateCode()
	{
		return userMacroStateCode;
	}
	
	public void setUserMacroStateCode(String userMacroStateCode)
	{
		this.userMacroStateCode = userMacroStateCode;
	}

	public String getUserStateCode()
	{
		return userStateCode;
	}
	
	
	public void setUserStateCode(String userStateCode)
	{
		this.userStateCode = userStateCode;
	}
	
	public String getUserStateDescription()
	{
		return userStateDescription;
	}
	
	
	public void setUserStateDescription(String userStateDescription)
	{
		this.userStateDescription = userStateDescription;
	}

	public String getUserStateAction()
	{
		return userStateAction;
	}

	public void setUserStateAction(String userStateAction)
	{
		this.userStateAction = userStateAction;
	}
	
	public long getUserStateDateEpoch()
	{
		return userStateDateEpoch;
	}

	public void setUserStateDateEpoch(long userStateDateEpoch)
	{
		this.userStateDateEpoch = userStateDateEpoch;
	}

	public String getUserStateColor()
	{
		return userStateColor;
	}

	public void setUserStateColor(String userStateColor)
	{
		this.userStateColor = userStateColor;
	}

	public String getNotes()
	{
		return notes;
	}
	
	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public long getLocationId()
	{
		return locationId;
	}

	public void setLocationId(long locationId)
	{
		this.locationId = locationId;
	}
	
	public Drawable getPhoto()
	{
		return photo;
	}

	public void setPhoto(Drawable photo)
	{
		this.photo = photo;
	}

	public long getLastLocalDate()
	{
		return lastLocalDate;
	}
	
	public void setLastLocalDate(long lastLocalDate)
	{
		this.lastLocalDate = lastLocalDate;
	}
	
	
	public boolean isValid()
	{
		// Only a positive configuration id counts, so both the -1 from clear() and a loaded 0 are
		// invalid.
		return getUserStateConfigurationId() > 0;
	}

	static public UserStateInfo readFromSharedPreferences(Context ctx, long userId)
	{
		// Starts from a cleared instance, which is returned as is when the stored string is null
		// or empty.
		UserStateInfo  doReturn 	= new UserStateInfo(); 
		
	 	// The key is the user id written in decimal, such as "42".
	 	String stateAsString = PreferencesUtils.readPreference(ctx, getPreferenceURI(ctx),  String.valueOf(userId), "");
		 
		 if (stateAsString != null)
		 {
			 if (stateAsString.length() > 0)
			 {
				 doReturn = new UserStateInfo();
				 // A malformed or incomplete string leaves this instance cleared rather than
				 // partly filled.
				 doReturn.loadFromJsonString(stateAsString);
			 }
		 }		 
		 
		 return doReturn;
	}

	private void loadFromJsonString(String userInfoAsJsonString)
	{
		// Clearing first means photo, the one field not read from JSON, ends up null.
		clear();
		
		JSONObject	jsonObject;
		
		try
		{
			// getString, getInt and getLong throw JSONException for a missing key or for a value
			// they cannot convert, so all sixteen keys must be present.
			jsonObject = new JSONObject(userInfoAsJsonString);

			userStateAction 			= jsonObject.getString("userStateAction");
			userStateColor 				= jsonObject.getString("userStateColor");
			userStateCode 				= jsonObject.getString("userStateCode");
			userStateDescription 		= jsonObject.getString("userStateDescription");
			userMacroStateColor 		= jsonObject.getString("userMacroStateColor");
			userMacroStateCode 			= jsonObject.getString("userMacroStateCode");
			userMacroStateDescription 	= jsonObject.getString("userMacroStateDescription");
			companyId 					= jsonObject.getInt("companyId");
			userId 						= jsonObject.getInt("userId");
			userName 					= jsonObject.getString("userName");
			userStateConfigurationId	= jsonObject.getInt("userStateConfigurationId");
			userStateDateEpoch			= jsonObject.getLong("userStateDateEpoch");
			notes						= jsonObject.getString("notes");
			locationId					= jsonObject.getLong("locationId");
			photoPath 					= jsonObject.getString("photoPath");
			lastLocalDate 				= jsonObject.getLong("lastLocalDate");
		}
		catch (JSONException je)
		{
			// Discards any fields already read before the failing key, so isValid reports false.
			clear();
		}
	}
	
	public String getPhotoPath()
	{
		return photoPath;
	}
	
	public void setPhotoPath(String photoPath)
	{
		this.photoPath = photoPath;
	}

	@Override
	public int compareTo(UserStateInfo another)
	{
		
		int doReturn = 0;
		
		// Later times come first: comparing 100 with 200, the instance at 100 gets 1 and sorts
		// after. Equal times give 0.
		if (getUserStateDateEpoch() < another.getUserStateDateEpoch())
		{
			doReturn = 1;
		}
		else if
		(
			getUserStateDateEpoch() > another.getUserStateDateEpoch()
		)
		{
			doReturn = -1;
		} 
		
		return doReturn;
	}

	public String getUserStateDateEpochFormatted()
	{
		// Uses the shared formatter, so the text depends on the default locale and time zone as
		// they were at its first use.
		return getFormatter().format(getUserStateDateEpoch());
	}
	
	public UserStateInfo(Parcel parcel)
	{
        // Indexes 0 to 15 follow writeToParcel's order, and slots 7, 8, 10, 11, 13 and 14 are
        // parsed back from decimal text. photo is never assigned here, so it stays null.
        String[] data = new String[16];
        parcel.readStringArray(data);
        
        userStateAction					= data[0];
        userStateColor					= data[1];
        userStateCode					= data[2];
        userStateDescription			= data[3]; 
        userMacroStateColor				= data[4];
        userMacroStateCode				= data[5];
        userMacroStateDescription		= data[6];
        // On data from writeToParcel these parses get the String.valueOf text of the same ints and
        // longs.
        companyId 						= Integer.parseInt(data[7]);
        userId 							= Integer.parseInt(data[8]);
        userName 						= data[9];
        userStateConfigurationId 		= Integer.parseInt(data[10]); 
        userStateDateEpoch 				= Long.parseLong(data[11]);
        notes							= data[12];
        locationId						= Long.parseLong(data[13]);
        lastLocalDate					= Long.parseLong(data[14]);
        photoPath						= data[15];
	}
	
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
        // Numbers go in as decimal strings so the whole object fits one string array. The order
        // must match the Parcel constructor's indexes.
        out.writeStringArray
        (
        	new String[] 
			{
        		getUserStateAction(),
				getUserStateColor(),
				getUserStateCode(),
				getUserStateDescription(),
				getUserMacroStateColor(),
				getUserMacroStateCode(), 
				getUserMacroStateDescription(),
				String.valueOf(getCompanyId()),
				String.valueOf(getUserId()),
				getUserName(),
				String.valueOf(getUserStateConfigurationId()),
        		String.valueOf(getUserStateDateEpoch()),
				getNotes(),
				String.valueOf(getLocationId()),
				String.valueOf(getLastLocalDate()),
				getPhotoPath()
        	}
        );
	}
	
	/**
	 * Created on first use and then reused by every instance. Locale and time zone are therefore
	 * fixed at that moment, and later changes to the defaults are not picked up.
	 */
	private static SimpleDateFormat FORMATTER;
	private static SimpleDateFormat getFormatter()
	{
		if (null == FORMATTER)
		{
			FORMATTER = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
			FORMATTER.setTimeZone(TimeZone.getDefault());
		}
		
		return FORMATTER;
	}

	@Override
	public String toString()
	{
		// Locale.US keeps %d in ASCII digits whatever the device locale. A cleared instance prints
		// ", [], e:-9223372036854775808, l:-1".
		return String.format
		(
			Locale.US,
			"%s, %s[%s], e:%d, l:%d", 
			getUserName(), 
			getUserStateDescription(), 
			getUserStateAction(), 
			getUserStateDateEpoch(), 
			getLastLocalDate()
		);
	}
}
