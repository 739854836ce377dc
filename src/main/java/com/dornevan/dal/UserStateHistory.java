/*
 * A Parcelable record of one user state entry: state, macro state, company, location and user
 * fields, plus up to three nullable timestamps kept in epoch seconds. The Millis accessors convert
 * those seconds by multiplying or dividing by 1000. isStartState compares the entry's own date
 * with its coupled entry's date to decide whether this entry opens or closes an interval, and the
 * start and end getters pick between the two dates on that basis. Parceling flattens every field
 * into a 23-element string array in a fixed order that the Parcel constructor reads back by index,
 * so the two must change together. compareTo orders entries by their own date, and a static helper
 * loads a per-location PNG through the image manager.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;

/**
 * The raw Comparable means compareTo takes any Object and throws ClassCastException for anything
 * that is not a UserStateHistory.
 */
public class UserStateHistory implements Parcelable, Comparable {
	public static final String PARCEL = "UserStateHistory";
	public static final String IMAGE_SUBFOLDER = "ushimg";
	/**
	 * Android uses this to rebuild instances on the receiving side; it delegates to the Parcel
	 * constructor, which expects the array layout written by writeToParcel.
	 */
	public static final Parcelable.Creator<UserStateHistory> CREATOR = new Parcelable.Creator<UserStateHistory>() {
		public UserStateHistory createFromParcel(Parcel in) {
			return new UserStateHistory(in);
		}

		public UserStateHistory[] newArray(int size) {
			return new UserStateHistory[size];
		}
	};

	private String action;
	private String code;
	private String color;
	private String companyCode;
	private int companyId;
	private String companyName;
	/**
	 * The three Long date fields hold epoch seconds, and null means the date is absent. Their
	 * Millis accessors scale by 1000.
	 */
	private Long couplingUserStateDateEpoch;
	private long couplingUserStateHistoryId;
	private String description;
	private int lastOperation;
	private Long lastUpdatedDateEpoch;
	private String lastUpdatedUser;
	private long locationId;
	private String macroCode;
	private String macroColor;
	private String macroDescription;
	private int macroStateId;
	private String notes;
	private int stateId;
	private long userId;
	private String userName;
	private Long userStateDateEpoch;
	private long userStateHistoryId;

	public UserStateHistory(String action, String code, String color, String companyCode, int companyId, String companyName, Long couplingUserStateDateEpoch, long couplingUserStateHistoryId, String description, int lastOperation, Long lastUpdatedDateEpoch, String lastUpdatedUser, long locationId, String macroCode,
			String macroColor, String macroDescription, int macroStateId, String notes, int stateId, long userId, String userName, Long userStateDateEpoch, long userStateHistoryId) {
		this.action = action;
		this.code = code;
		this.color = color;
		this.companyCode = companyCode;
		this.companyId = companyId;
		this.companyName = companyName;
		this.couplingUserStateDateEpoch = couplingUserStateDateEpoch;
		this.couplingUserStateHistoryId = couplingUserStateHistoryId;
		this.description = description;
		this.lastOperation = lastOperation;
		this.lastUpdatedDateEpoch = lastUpdatedDateEpoch;
		this.lastUpdatedUser = lastUpdatedUser;
		this.locationId = locationId;
		this.macroCode = macroCode;
		this.macroColor = macroColor;
		this.macroDescription = macroDescription;
		this.macroStateId = macroStateId;
		this.notes = notes;
		this.stateId = stateId;
		this.userId = userId;
		this.userName = userName;
		this.userStateDateEpoch = userStateDateEpoch;
		this.userStateHistoryId = userStateHistoryId;
	}

	public UserStateHistory() {
		// Defaults are -1 for numeric ids, empty strings for text and null for all three dates.
		// With no dates, isStartState returns false, so a default entry counts as an end state.
		this("", "", "", "", -1, "", null, -1, "", -1, null, "", -1, "", "", "", -1, "", -1, -1, "", null, -1);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLastOperation() {
		return lastOperation;
	}

	public void setLastOperation(int lastOperation) {
		this.lastOperation = lastOperation;
	}

	public Long getLastUpdatedDateEpoch() {
		return lastUpdatedDateEpoch;
	}

	/**
	 * Unlike the other Millis getters, this returns 0 rather than null when the date is missing.
	 * For example, 1700000000 seconds becomes 1700000000000.
	 */
	public long getLastUpdatedDateEpochMillis() {
		return lastUpdatedDateEpoch != null ? lastUpdatedDateEpoch * 1000 : 0L;
	}

	public void setLastUpdatedDateEpoch(Long lastUpdatedDateEpoch) {
		this.lastUpdatedDateEpoch = lastUpdatedDateEpoch;
	}

	public void setLastUpdatedDateEpochMillis(Long lastUpdatedDateEpoch) {
		// Integer division truncates, so sub-second precision is lost. For example, 1500 ms is
		// stored as 1 and read back as 1000 ms.
		this.lastUpdatedDateEpoch = lastUpdatedDateEpoch != null ? Long.valueOf(lastUpdatedDateEpoch / 1000) : null;
	}

	public String getLastUpdatedUser() {
		return lastUpdatedUser;
	}

	public void setLastUpdatedUser(String lastUpdatedUser) {
		this.lastUpdatedUser = lastUpdatedUser;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public String getMacroCode() {
		return macroCode;
	}

	public void setMacroCode(String macroCode) {
		this.macroCode = macroCode;
	}

	public String getMacroColor() {
		return macroColor;
	}

	public void setMacroColor(String macroColor) {
		this.macroColor = macroColor;
	}

	public String getMacroDescription() {
		return macroDescription;
	}

	public void setMacroDescription(String macroDescription) {
		this.macroDescription = macroDescription;
	}

	public int getMacroStateId() {
		return macroStateId;
	}

	public void setMacroStateId(int macroStateId) {
		this.macroStateId = macroStateId;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getStateId() {
		return stateId;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getUserStateDateEpoch() {
		return userStateDateEpoch;
	}

	/**
	 * Returns null when the date is absent, unlike getLastUpdatedDateEpochMillis.
	 */
	public Long getUserStateDateEpochMillis() {
		return userStateDateEpoch != null ? Long.valueOf(userStateDateEpoch * 1000) : null;
	}

	public void setUserStateDateEpoch(Long userStateDateEpoch) {
		this.userStateDateEpoch = userStateDateEpoch;
	}

	public void setUserStateDateEpochMillis(Long userStateDateEpoch) {
		// Truncating division again: 2999 ms is stored as 2 seconds.
		this.userStateDateEpoch = userStateDateEpoch != null ? Long.valueOf(userStateDateEpoch / 1000) : null;
	}

	public long getUserStateHistoryId() {
		return userStateHistoryId;
	}

	public void setUserStateHistoryId(long userStateHistoryId) {
		this.userStateHistoryId = userStateHistoryId;
	}

	public Long getCouplingUserStateDateEpoch() {
		return couplingUserStateDateEpoch;
	}

	public void setCouplingUserStateDateEpoch(Long couplingUserStateDateEpoch) {
		this.couplingUserStateDateEpoch = couplingUserStateDateEpoch;
	}

	public Long getCouplingUserStateDateEpochMillis() {
		return couplingUserStateDateEpoch != null ? Long.valueOf(couplingUserStateDateEpoch * 1000) : null;
	}

	public void setCouplingUserStateDateEpochMillis(Long couplingUserStateDateEpoch) {
		this.couplingUserStateDateEpoch = couplingUserStateDateEpoch != null ? Long.valueOf(couplingUserStateDateEpoch / 1000) : null;
	}

	public long getCouplingUserStateHistoryId() {
		return couplingUserStateHistoryId;
	}

	public void setCouplingUserStateHistoryId(long couplingUserStateHistoryId) {
		this.couplingUserStateHistoryId = couplingUserStateHistoryId;
	}

	/**
	 * Trace: own=100, coupling=null gives true; own=100, coupling=200 gives true because the
	 * coupled date is later; own=200, coupling=100 gives false; equal dates give false; a null own
	 * date gives false whatever the coupling date is.
	 */
	public boolean isStartState() {
		return ((getUserStateDateEpoch() != null) && (getCouplingUserStateDateEpoch() == null)) || (((getCouplingUserStateDateEpoch() != null) && (getUserStateDateEpoch() != null)) && (getCouplingUserStateDateEpoch() > getUserStateDateEpoch()));
	}

	public boolean isEndState() {
		return !isStartState();
	}

	public Long getStartEpoch() {
		// A start entry starts at its own date and ends at the coupled date; an end entry is the
		// reverse. With own=200 and coupling=100 the entry is an end state, so start is 100 and
		// end is 200.
		return isStartState() ? getUserStateDateEpoch() : getCouplingUserStateDateEpoch();
	}

	public Long getStartEpochMillis() {
		// getStartEpoch is evaluated twice here, and each call re-runs isStartState. The result is
		// null whenever the chosen date is null.
		return getStartEpoch() != null ? getStartEpoch() * 1000 : null;
	}

	public Long getEndEpoch() {
		// For a start entry with no coupled date, this returns null, so the interval has no end
		// yet.
		return isEndState() ? getUserStateDateEpoch() : getCouplingUserStateDateEpoch();
	}

	public Long getEndEpochMillis() {
		return getEndEpoch() != null ? getEndEpoch() * 1000 : null;
	}

	public UserStateHistory(Parcel in) {
		// The size 23 and every index below must match the order of the array built in
		// writeToParcel.
		String[] data = new String[23];
		in.readStringArray(data);
		action = data[0];
		code = data[1];
		color = data[2];
		companyCode = data[3];
		// Non-epoch numeric fields are parsed without a guard, so a non-numeric string here throws
		// NumberFormatException out of the constructor. Only the three epoch fields tolerate it.
		companyId = Integer.parseInt(data[4]);
		companyName = data[5];
		// Null epochs were written as "null"; they stay unset
		try {
			// This constructor does not chain to another, so a failed parse leaves the field at
			// Java's default null, matching what was written.
			couplingUserStateDateEpoch = Long.parseLong(data[6]);
		} catch (NumberFormatException e) {
		}
		couplingUserStateHistoryId = Long.parseLong(data[7]);
		description = data[8];
		lastOperation = Integer.parseInt(data[9]);
		try {
			lastUpdatedDateEpoch = Long.parseLong(data[10]);
		} catch (NumberFormatException e) {
		}
		lastUpdatedUser = data[11];
		locationId = Long.parseLong(data[12]);
		macroCode = data[13];
		macroColor = data[14];
		macroDescription = data[15];
		macroStateId = Integer.parseInt(data[16]);
		notes = data[17];
		stateId = Integer.parseInt(data[18]);
		userId = Long.parseLong(data[19]);
		userName = data[20];
		try {
			userStateDateEpoch = Long.parseLong(data[21]);
		} catch (NumberFormatException e) {
		}
		userStateHistoryId = Long.parseLong(data[22]);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// String.valueOf on a null Long yields "null", which is the value the Parcel constructor's
		// try blocks absorb. Index order: 0 action through 22 userStateHistoryId, with the epochs
		// at 6, 10 and 21.
		parcel.writeStringArray(new String[] { getAction(), getCode(), getColor(), getCompanyCode(), String.valueOf(getCompanyId()), getCompanyName(), String.valueOf(getCouplingUserStateDateEpoch()), String.valueOf(getCouplingUserStateHistoryId()), getDescription(), String.valueOf(getLastOperation()),
				String.valueOf(getLastUpdatedDateEpoch()), getLastUpdatedUser(), String.valueOf(getLocationId()), getMacroCode(), getMacroColor(), getMacroDescription(), String.valueOf(getMacroStateId()), getNotes(), String.valueOf(getStateId()), String.valueOf(getUserId()), getUserName(),
				String.valueOf(getUserStateDateEpoch()), String.valueOf(getUserStateHistoryId()) });
	}

	/**
	 * Orders ascending by userStateDateEpoch. Entries with a date come before entries without one,
	 * and two undated entries compare as 0. For example, 100 versus 200 gives -1.
	 */
	public int compareTo(Object another) {
		if (!(another instanceof UserStateHistory)) {
			throw new ClassCastException();
		} else {
			UserStateHistory userStateHistory = (UserStateHistory) another;

			// An identity check that short-circuits comparing an object to itself; distinct
			// objects with equal dates still return 0 further down.
			if (this == another)
				return 0;
			else if ((getUserStateDateEpoch() != null) && (userStateHistory.getUserStateDateEpoch() == null))
				return -1;
			else if ((getUserStateDateEpoch() == null) && (userStateHistory.getUserStateDateEpoch() != null))
				return 1;
			else if ((getUserStateDateEpoch() != null) && (userStateHistory.getUserStateDateEpoch() != null))
				if (getUserStateDateEpoch() > userStateHistory.getUserStateDateEpoch())
					return 1;
				else if (getUserStateDateEpoch() < userStateHistory.getUserStateDateEpoch())
					return -1;
				else
					return 0;
			else
				return 0;
		}
	}

	/**
	 * Static, so callers need only a Context and a location id. The id 42 yields the key
	 * "ushimg/42.png", and the result is whatever ImageManager.getImage returns for that key with
	 * false as its second argument.
	 */
	public static Drawable getImageDrawableOrNull(Context ctx, long locationId) {
		ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, ctx);
		String key = IMAGE_SUBFOLDER + "/" + locationId + ".png";
		return imageManager.getImage(key, false);
	}
}
