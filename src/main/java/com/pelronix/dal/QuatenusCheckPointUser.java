/*
 * Holds one checkpoint user's profile: identity, PIN hash, RFID, role, contact details, login
 * validity window, nationality and document data, plus local sync state. The object travels
 * between Android components as a Parcelable, using a fixed-order layout that the parcel
 * constructor reads back in exactly the order writeToParcel writes it. getXml emits the profile as
 * a User element, and merge overlays a PendingUser's values and flags the object as locally
 * changed. Name helpers split the full name on single spaces. UserType maps the one-character role
 * codes to enum values and falls back to GUEST for unknown codes.
 */
package com.pelronix.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.StringUtils;
import com.dornevan.utils.XMLUtils;
import com.pelronix.R;
import com.pelronix.database.contract.PendingUser;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.preferences.CPAppPreferences;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCheckPointUser implements Parcelable {
	public static final String PARCEL_ADMIN = "QuatenusCheckPointUser.admin";//$NON-NLS-1$
	public static final String PARCEL_ADMIN_ID = PARCEL_ADMIN + ".id";//$NON-NLS-1$

	/**
	 * Single-space separator used to split the full name into first and last parts and to wrap it
	 * in getName(int). It is also appended before the trailing "..." in toString.
	 */
	private final String SEP = " ";
	private final String DOT = ".";
	private int companyId;
	private int id;
	private String name;
	private String pinHash;
	private int userStateConfigurationId;

	private String rfid;// may be null

	private UserType userType;

	private String login;// may be null
	private String mobilePhoneNumber;
	private String department;
	private String telephoneNumber;
	private String notes;

	private String email;// may be null

	private int containerId;
	private String containerDescription;

	private long loginValidityStartDateEpoch;
	private long loginValidityFinishDateEpoch;
	private int mobilePhoneNumberNetworkId;

	private boolean hasPhoto;
	private boolean enabled;

	/**
	 * Stays -1 from the convenience constructors; merge sets it from a PendingUser only when that
	 * pending user's id is negative.
	 */
	private int localTempId;

	/**
	 * False after either field constructor; set to true by merge or setHasLocalChanges, and
	 * carried across parcels as an int (1 or 0).
	 */
	private boolean hasLocalChanges;
	private boolean isPlannable;
	private String photoBase64;
	private String lastErrorDescription;
	private String mEmployeeCode;
	private String mCategory;
	private int mNationalityId;
	private String mNationalityName;
	private String mNationalDocType;
	private String mNationalDocNumber;

	/**
	 * Boxed so it can be null when no error time is known; the parcel constructor leaves it null
	 * when the stored string is not a number.
	 */
	private Long lastErrorEpoch;

	/**
	 * Required by the Parcelable contract; rebuilds instances through the Parcel constructor
	 * below.
	 */
	public static final Parcelable.Creator<QuatenusCheckPointUser> CREATOR = new Parcelable.Creator<QuatenusCheckPointUser>() {

		@Override
		public QuatenusCheckPointUser createFromParcel(Parcel parcel) {

			return new QuatenusCheckPointUser(parcel);
		}

		@Override
		public QuatenusCheckPointUser[] newArray(int size) {

			return new QuatenusCheckPointUser[size];
		}
	};
	public static final String PARCEL = "QuatenusCheckPointUser";

	/**
	 * Each role carries a one-character code and a string resource id for its display label.
	 */
	public enum UserType {
		ADMIN('A', R.string.usertype_admin), //
		GUEST('G', R.string.usertype_guest), //
		USER('U', R.string.usertype_user), //
		INTERNAL('I', R.string.usertype_internal),//
		MANAGER('M', R.string.usertype_manager),//
		SUPER_USER('S', R.string.usertype_su);//

		private char charValue;
		private int descriptionId;

		private UserType(char c, int descriptionId) {

			charValue = c;
			this.descriptionId = descriptionId;
		}

		/**
		 * Returns the bare code character, e.g. "A" for ADMIN; writeToParcel and getXml store this
		 * form.
		 */
		public String toString() {

			String res;
			res = charValue + "";
			return res;
		}

		/**
		 * Numeric value of the code character, e.g. 'A' gives 65; setUserType(int) reverses this.
		 */
		public int getIntValue() {

			int result;
			result = (int) charValue;
			return result;
		}

		public int getDescriptionId() {
			return this.descriptionId;
		}

		/**
		 * Accepts either the numeric form or the single-character form. "77" parses to char 77 =
		 * 'M' and gives MANAGER. "M" fails parseInt, has length 1, and also gives MANAGER. A
		 * one-digit string such as "5" parses as the number 5, matches no code, and gives GUEST.
		 * Longer non-numeric strings also stay GUEST.
		 */
		public static UserType fromString(String s) {

			UserType val;
			val = GUEST;
			try {
				char userTypeValue = (char) Integer.parseInt(s);
				val = UserType.fromValue(userTypeValue);
			} catch (NumberFormatException e) {
				if (s.length() == 1) {// old single-character format
					val = UserType.fromValue(s.charAt(0));
				}
			}

			return val;
		}

		/**
		 * Linear scan of all values; any code with no matching role yields GUEST rather than null.
		 */
		public static UserType fromValue(char c) {

			UserType val;

			val = GUEST;
			for (UserType res : UserType.values()) {
				if (res.charValue == c) {
					val = res;
					break;
				}
			}

			return val;
		}
	}

	/**
	 * Reads fields in the same order writeToParcel writes them: a 23-element string array first,
	 * then the trailing primitives and strings. Any field added to one side must be added at the
	 * same position on the other.
	 */
	public QuatenusCheckPointUser(Parcel parcel) {
		// Size must equal the number of strings writeToParcel puts in its array, or
		// readStringArray will not fill it.
		String[] data = new String[23];

		parcel.readStringArray(data);

		this.companyId = Integer.parseInt(data[0]);
		this.id = Integer.parseInt(data[1]);
		this.name = data[2];
		this.pinHash = data[3];
		this.userStateConfigurationId = Integer.parseInt(data[4]);
		this.rfid = data[5];
		this.userType = UserType.fromString(data[6]);
		this.containerId = Integer.parseInt(data[7]);
		this.email = data[8];
		this.enabled = Boolean.parseBoolean(data[9]);
		this.login = data[10];
		this.loginValidityStartDateEpoch = Long.parseLong(data[11]);
		this.loginValidityFinishDateEpoch = Long.parseLong(data[12]);
		this.mobilePhoneNumber = data[13];
		this.mobilePhoneNumberNetworkId = Integer.parseInt(data[14]);
		this.department = data[15];
		this.telephoneNumber = data[16];
		this.notes = data[17];
		this.localTempId = Integer.parseInt(data[18]);
		this.lastErrorDescription = data[19];
		// writeToParcel stores an empty string for a null epoch; parseLong then throws and the
		// field is left null, preserving the "no error time" state.
		try {
			this.lastErrorEpoch = Long.parseLong(data[20]);
		} catch (NumberFormatException nfex) {
			// Do nothing
		}
		this.hasPhoto = Boolean.valueOf(data[21]);
		this.mEmployeeCode = data[22];

		// These reads follow the array in writeToParcel's order: hasLocalChanges, photo, plannable
		// flag, container description, category, nationality id and name, document type and
		// number.
		this.hasLocalChanges = parcel.readInt() == 1 ? true : false;
		this.photoBase64 = parcel.readString();
		this.isPlannable = parcel.readInt() == 1;
		this.containerDescription = parcel.readString();
		setCategory(parcel.readString());
		setNationalityId(parcel.readInt());
		setNationalityName(parcel.readString());
		setNationalDocumentType(parcel.readString());
		setNationalDocumentNumber(parcel.readString());
	}

	/**
	 * Full constructor. Besides the given values, it always starts with no local changes, an empty
	 * last error description, no base64 photo, not plannable, and a null last error epoch.
	 */
	public QuatenusCheckPointUser(String name, int id, int companyId,
			String imagePath, String securityPin, int userStateConfigurationId,
			String rfid, UserType userType, int containerId,
			String containerDescription, String email, boolean enabled,
			String login, long loginValidityStartDateEpoch,
			long loginValidityFinishDateEpoch, String mobilePhoneNumber,
			int mobilePhoneNumberNetworkId, String department, String notes,
			String telephoneNumber, int localTempId, boolean hasPhoto,
			String employeeCode, String category, int nationalityId,
			String nationalityName, String nationalDocType,
			String nationalDocNum) {
		super();

		this.name = name;
		this.id = id;
		this.companyId = companyId;
		this.pinHash = securityPin;
		this.userStateConfigurationId = userStateConfigurationId;
		this.rfid = rfid;
		this.userType = userType;

		this.containerId = containerId;
		this.containerDescription = containerDescription;
		this.email = email;
		this.enabled = enabled;
		this.login = login;
		this.loginValidityStartDateEpoch = loginValidityStartDateEpoch;
		this.loginValidityFinishDateEpoch = loginValidityFinishDateEpoch;
		this.mobilePhoneNumber = mobilePhoneNumber;
		this.mobilePhoneNumberNetworkId = mobilePhoneNumberNetworkId;
		this.department = department;
		this.telephoneNumber = telephoneNumber;
		this.notes = notes;

		this.localTempId = localTempId;
		this.hasLocalChanges = false;
		this.lastErrorDescription = "";
		this.photoBase64 = null;
		this.hasPhoto = hasPhoto;
		this.isPlannable = false;
		this.mEmployeeCode = employeeCode;
		this.mCategory = category;
		this.mNationalityId = nationalityId;
		this.mNationalityName = nationalityName;
		this.mNationalDocType = nationalDocType;
		this.mNationalDocNumber = nationalDocNum;

	}

	public int getLocalTempId() {
		return localTempId;
	}

	public void setLocalTempId(int localTempId) {
		this.localTempId = localTempId;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * Shortest chain to the full constructor: empty name, id -1, company -1. Because the id is
	 * negative, isLocalOnly is true for such instances.
	 */
	public QuatenusCheckPointUser() {
		this("", -1, -1);
	}

	public QuatenusCheckPointUser(String name, int id, int companyId) {
		this(name, id, companyId, "");
	}

	/**
	 * Fills every other field with placeholders: INTERNAL role, enabled, -1 for numeric ids and
	 * epochs, empty strings for text, no photo. The imagePath argument is not forwarded.
	 */
	public QuatenusCheckPointUser(String name, int id, int companyId,
			String imagePath) {
		this(name, id, companyId, "", "", -1, "", UserType.INTERNAL, -1, "", "",
				true, "", -1, -1, "", -1, "", "", "", -1, false, "", "", -1, "",
				"", "");
	}

	public int getCompanyId() {
		return companyId;
	}

	/**
	 * Last space-separated chunk of the name. "Ana Maria Silva" gives "Silva"; a one-word name
	 * gives that same word, so first and last names then match.
	 */
	public String getLastName() {

		String[] nameChunks = getName().split(SEP);

		return nameChunks[nameChunks.length - 1];
	}

	/**
	 * First space-separated chunk; "Ana Maria Silva" gives "Ana". Middle names are never returned
	 * by either helper.
	 */
	public String getFirstName() {

		return getName().split(SEP)[0];
	}

	/**
	 * First character of getFirstName, e.g. "A" for "Ana Maria Silva".
	 */
	public String getFirstNameInitial() {
		return getFirstName().substring(0, 1);
	}

	public String getLastNameInitial() {
		return getLastName().substring(0, 1);
	}

	public String getRfid() {
		return rfid;
	}

	public void setRfid(String rfid) {
		this.rfid = rfid;
	}

	public UserType getUserType() {
		return userType;
	}

	/**
	 * Maps a raw code character; unknown characters become GUEST.
	 */
	public void setUserType(char c) {

		this.userType = UserType.fromValue(c);
	}

	/**
	 * Accepts both numeric ("65") and single-character ("A") strings through UserType.fromString.
	 */
	public void setUserType(String userTypeString) {
		this.userType = UserType.fromString(userTypeString);
	}

	/**
	 * Treats the int as a character code, so 83 becomes 'S' and SUPER_USER.
	 */
	public void setUserType(int intValue) {
		this.userType = UserType.fromValue((char) intValue);
	}

	public int getContainerId() {
		return containerId;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public String getContainerDescription() {
		return containerDescription;
	}

	public void setContainerDescription(String containerDescription) {
		this.containerDescription = containerDescription;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public long getLoginValidityStartDateEpoch() {
		return loginValidityStartDateEpoch;
	}

	public void setLoginValidityStartDateEpoch(long loginValidityStartDateEpoch) {
		this.loginValidityStartDateEpoch = loginValidityStartDateEpoch;
	}

	public long getLoginValidityFinishDateEpoch() {
		return loginValidityFinishDateEpoch;
	}

	public void setLoginValidityFinishDateEpoch(
			long loginValidityFinishDateEpoch) {
		this.loginValidityFinishDateEpoch = loginValidityFinishDateEpoch;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public int getMobilePhoneNumberNetworkId() {
		return mobilePhoneNumberNetworkId;
	}

	public void setMobilePhoneNumberNetworkId(int mobilePhoneNumberNetworkId) {
		this.mobilePhoneNumberNetworkId = mobilePhoneNumberNetworkId;
	}

	public boolean isPlannable() {
		return this.isPlannable;
	}

	public void setIsPlannable(boolean isPlannable) {
		this.isPlannable = isPlannable;
	}

	/**
	 * @param userType
	 *            the userType to set
	 */
	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public boolean hasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(boolean p) {
		hasPhoto = p;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Identifier used in display labels, face-recognition labels and Bluetooth preference lookups;
	 * it currently returns the plain id.
	 */
	public int getDisplayUserId() {
		return getId();
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public String getPhotoBase64() {
		return photoBase64;
	}

	/**
	 * Passes the full name, the width and the single-space separator to StringUtils.toMultiLine
	 * and returns the lines it produces.
	 */
	public String[] getName(int charCount) {

		String name;
		String[] res;

		name = getName();
		res = StringUtils.toMultiLine(name, charCount, SEP);

		return res;
	}

	/**
	 * Locking is stored only as the inverse of enabled, so setLocked(true) and setEnabled(false)
	 * have the same effect.
	 */
	public void setLocked(boolean isLocked) {

		this.setEnabled(!isLocked);
	}

	public boolean isLocked() {

		return !isEnabled();
	}

	public String getLastErrorDescription() {
		return lastErrorDescription;
	}

	public void setLastErrorDescription(String lastErrorDescription) {
		this.lastErrorDescription = lastErrorDescription;
	}

	public Long getLastErrorEpoch() {
		return lastErrorEpoch;
	}

	public void setLastErrorEpoch(Long lastErrorEpoch) {
		this.lastErrorEpoch = lastErrorEpoch;
	}

	public String getEmployeeCode() {
		return this.mEmployeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.mEmployeeCode = employeeCode;
	}

	public String getCategory() {
		return this.mCategory;
	}

	public void setCategory(String category) {
		this.mCategory = category;
	}

	public int getNationalityId() {
		return this.mNationalityId;
	}

	public void setNationalityId(int id) {
		this.mNationalityId = id;
	}

	public String getNationalityName() {
		return this.mNationalityName;
	}

	public void setNationalityName(String name) {
		this.mNationalityName = name;
	}

	public String getNationalDocumentType() {
		return this.mNationalDocType;
	}

	public void setNationalDocumentType(String type) {
		this.mNationalDocType = type;
	}

	public String getNationalDocumentNumber() {
		return this.mNationalDocNumber;
	}

	public void setNationalDocumentNumber(String num) {
		this.mNationalDocNumber = num;
	}

	/**
	 * Writes one User element with child tags in a fixed order. Any exception from the serializer
	 * or XMLUtils is logged and swallowed, so the caller receives no error and the serializer may
	 * hold a partly written element.
	 */
	public void getXml(XmlSerializer xs) {

		try {
			xs.startTag("", "User");

			XMLUtils.addXMLTag(xs, "CompanyId", getCompanyId());
			XMLUtils.addXMLTag(xs, "Name", getName());
			XMLUtils.addXMLTag(xs, "UserId", getId());
			XMLUtils.addXMLTag(xs, "SecurityPin", getPinHash());
			XMLUtils.addXMLTag(xs, "Rfid", getRfid());
			XMLUtils.addXMLTag(xs, "UserType", getUserType().toString());
			XMLUtils.addXMLTag(xs, "Container", getContainerDescription());
			XMLUtils.addXMLTag(xs, "ContainerId", getContainerId());
			XMLUtils.addXMLTag(xs, "Email", getEmail());
			XMLUtils.addXMLTag(xs, "EmployeeNumber", getEmployeeCode());
			// The locked state is derived from enabled, so a disabled user is written as locked.
			XMLUtils.addXMLTag(xs, "IsLocked", isLocked());
			XMLUtils.addXMLTag(xs, "Login", getLogin());
			XMLUtils.addXMLTag(xs, "MobilePhoneNumber", getMobilePhoneNumber());
			XMLUtils.addXMLTag(xs, "MobilePhoneNumberNetworkId",
					getMobilePhoneNumberNetworkId());
			XMLUtils.addXMLTag(xs, "Department", getDepartment());

			// The stored validity values are divided by 1000 before writing, e.g. 1500000000000
			// becomes 1500000000. Integer division drops any remainder.
			XMLUtils.addXMLTag(xs, "LoginValidityStartDateEpoch",
					getLoginValidityStartDateEpoch() / 1000);
			XMLUtils.addXMLTag(xs, "LoginValidityFinishDateEpoch",
					getLoginValidityFinishDateEpoch() / 1000);

			XMLUtils.addXMLTag(xs, "TelephoneNumber", getTelephoneNumber());
			XMLUtils.addXMLTag(xs, "Notes", getNotes());
			XMLUtils.addXMLTag(xs, "Department", getDepartment());
			XMLUtils.addXMLTag(xs, "HasPhoto", hasPhoto() ? "true" : "false");

			xs.endTag("", "User");
		} catch (Exception e) {

			Logger.Log("Quatenus Error", "QuatenusCheckPointUser::getXml",
					e.toString(), e, Logger.LogType.ERROR);
		}
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotoBase64(String photoBase64) {
		this.photoBase64 = photoBase64;
	}

	public String getPinHash() {
		return pinHash;
	}

	public void setPinHash(String pinHash) {
		this.pinHash = pinHash;
	}

	@Override
	public String toString() {

		String res;
		// Compact debug form: company, id, name, "Hash" or "notHash" depending on whether the PIN
		// hash is empty, state configuration id, RFID, and role code, followed by a space and
		// "...".
		res = this.getCompanyId() + "" + "," + this.getId() + "," + getName()
				+ "," + (this.getPinHash().isEmpty() ? "not" : "") + "Hash"
				+ "," + this.getUserStateConfigurationId() + "," + getRfid()
				+ "," + getUserType().toString() + "," + SEP + "...";

		return res;
	}

	/**
	 * Joins company id and display id with no separator inside the brackets, so company 3 and user
	 * 42 give "[342]" followed by the name.
	 */
	public String getFaceRecognitionLabel() {

		String res;

		res = "[" + getCompanyId() + getDisplayUserId() + "]" + getName();

		return res;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		String[] data;

		// Fixed slots 0 to 22 that the parcel constructor reads by index. Numbers and booleans
		// become strings, and a null last-error epoch becomes "".
		data = new String[] {//
		getCompanyId() + "", //
				getId() + "", //
				getName(), //
				getPinHash(), //
				getUserStateConfigurationId() + "", //
				getRfid(),//
				getUserType().toString(), //
				getContainerId() + "", //
				getEmail(),//
				isEnabled() + "", //
				getLogin(), //
				getLoginValidityStartDateEpoch() + "",//
				getLoginValidityFinishDateEpoch() + "",//
				getMobilePhoneNumber(),//
				getMobilePhoneNumberNetworkId() + "", //
				getDepartment(), //
				getTelephoneNumber(),//
				getNotes(),//
				getLocalTempId() + "",//
				getLastErrorDescription(),//
				getLastErrorEpoch() == null ? "" : (getLastErrorEpoch() + ""),//
				hasPhoto() + "",//
				getEmployeeCode()//
		};

		// Trailing values go after the array in the order the parcel constructor reads them;
		// containerDescription is written here rather than in the array.
		parcel.writeStringArray(data);
		parcel.writeInt(hasLocalChanges() ? 1 : 0);
		parcel.writeString(photoBase64);
		parcel.writeInt(isPlannable() ? 1 : 0);
		parcel.writeString(containerDescription);

		parcel.writeString(getCategory());
		parcel.writeInt(getNationalityId());
		parcel.writeString(getNationalityName());
		parcel.writeString(getNationalDocumentType());
		parcel.writeString(getNationalDocumentNumber());

	}

	/**
	 * @return the user's photo, or the default user drawable when none is available
	 */
	public static Drawable getPhotoDrawable(Context context, int companyId, long userId) {

		// Falls back to the default_user drawable resource whenever the image lookup returns null.
		Drawable res;
		res = getPhotoDrawableOrNull(context, companyId, userId);

		if (res == null) {
			res = context.getResources().getDrawable(R.drawable.default_user);
		}

		return res;
	}

	/**
	 * @return the user's photo, or null when none is available
	 */
	public static Drawable getPhotoDrawableOrNull(Context context, int companyId, long userId) {

		Drawable res;

		// Looks up the USER image for this company and user through ImageManager; the long user id
		// is narrowed to int for the call.
		res = ServiceFactory.getInstance().getService(ImageManager.class, context)
				.getImage(companyId, (int) userId, ImageTargetType.USER, false);

		return res;
	}

	public int getUserStateConfigurationId() {
		return this.userStateConfigurationId;
	}

	public void setUserStateConfigurationId(int id) {
		this.userStateConfigurationId = id;
	}

	public String getNameAndId() {
		return getName() + " [" + getDisplayUserId() + "]";
	}

	public String getFirstLastNameAndId() {
		return getFirstName() + " " + getLastName() + " [" + getDisplayUserId() + "]";
	}

	public boolean isAdmin() {
		return this.getUserType() == UserType.ADMIN;
	}

	public boolean isAdminOrSuper() {
		return isAdmin() || isSuperUser();
	}

	public boolean isManager() {
		return this.getUserType() == UserType.MANAGER;
	}

	public boolean isSuperUser() {
		return this.getUserType() == UserType.SUPER_USER;
	}

	/**
	 * Negative ids, such as the -1 from the convenience constructors, mark users that exist only
	 * on this device.
	 */
	public boolean isLocalOnly() {
		return this.getId() < 0;
	}

	/**
	 * Answer comes from ResourceGroupsHelper for this user's id, not from any field of this
	 * object.
	 */
	public boolean isTeamLeader() {
		return ResourceGroupsHelper.isTeamLeader(getId());
	}

	/**
	 * Overlays a pending user's values onto this one and always returns true.
	 */
	public boolean merge(PendingUser pUser) {
		// PIN and temporary id are taken only from a pending user with a negative id; for other
		// ids the existing PIN hash and temporary id are kept.
		if (pUser.getUserId() < 0) {
			this.setPinHash(pUser.getPin());
			this.setLocalTempId(pUser.getUserId());
		}

		// These scalar and role fields are always overwritten, including the last-error values
		// even when the pending ones are null.
		this.setEnabled(pUser.isEnabled());
		this.setCompanyId(pUser.getCompanyId());
		this.setContainerId(pUser.getContainerId());
		this.setContainerDescription(pUser.getContainerDescription());
		this.setLoginValidityFinishDateEpoch(pUser.getLoginValidityFinish());
		this.setLoginValidityStartDateEpoch(pUser.getLoginValidityStart());
		this.setMobilePhoneNumberNetworkId(pUser.getMobileNetworkId());
		this.setUserType(pUser.getUserType());
		this.setLastErrorDescription(pUser.getLastErrorDescription());
		this.setLastErrorEpoch(pUser.getLastErrorEpoch());
		
		// Text fields are replaced only when the pending value is non-null, so a null in the
		// pending user keeps the current value. An empty string still overwrites it.
		if (pUser.getDepartment()!= null)
			this.setDepartment(pUser.getDepartment());
		if (pUser.getEmail()!= null)
			this.setEmail(pUser.getEmail());
		if (pUser.getLogin()!= null)
			this.setLogin(pUser.getLogin());
		if (pUser.getMobilePhoneNumber()!= null)
			this.setMobilePhoneNumber(pUser.getMobilePhoneNumber());
		if (pUser.getName()!= null)
			this.setName(pUser.getName());
		if (pUser.getNotes() != null)
			this.setNotes(pUser.getNotes());
		if (pUser.getPhoneNumber() != null)
			this.setTelephoneNumber(pUser.getPhoneNumber());
		if (pUser.getRfid() != null)
			this.setRfid(pUser.getRfid());

		// Flags the object so its hasLocalChanges state is carried through parcels.
		this.hasLocalChanges = true;
		
		return true;
	}

	public boolean hasLocalChanges() {
		return this.hasLocalChanges;
	}

	public void setHasLocalChanges(boolean hasLocalChanges) {
		this.hasLocalChanges = hasLocalChanges;
	}

	public String getBluetoothName(Context context) {
		return CPAppPreferences.getUserBluetoothName(context, getDisplayUserId());
	}

	public String getBluetoothMAC(Context context) {
		return CPAppPreferences.getUserBluetoothMAC(context, getDisplayUserId());
	}

	/**
	 * Always returns 0, whatever companyId holds.
	 */
	public int getCompanyIdForPic() {
		return 0;
	}

	/**
	 * Display styles for a user's name. Each style reads the first and last space-separated
	 * chunks, and toString gives the style's label.
	 */
	public enum NameFormat {
		EU("EU") {
			@Override
			public String getName(QuatenusCheckPointUser user) {
				StringBuilder builder = new StringBuilder();
				builder.append(user.getFirstName());

				// Only multi-word names get the last-name initial; "Ana Maria Silva" gives "Ana
				// S.", while "Ana" stays "Ana".
				if (user.getName().split(" ").length > 1) {
					builder.append(" ");
					builder.append(user.getLastNameInitial());
					builder.append(".");
				}
				return builder.toString();
			}
		},
		US("US") {
			@Override
			public String getName(QuatenusCheckPointUser user) {
				StringBuilder builder = new StringBuilder();

				// Multi-word names get the first-name initial in front; "Ana Maria Silva" gives
				// "A. Silva", while a single word is returned unchanged.
				if (user.getName().split(" ").length > 1) {
					builder.append(user.getFirstNameInitial());
					builder.append(".");
					builder.append(" ");
				}

				builder.append(user.getLastName());
				return builder.toString();
			}
		},
		NONE("NONE") {
			@Override
			public String getName(QuatenusCheckPointUser user) {
				return user.getName();
			}
		};

		private String stringValue;

		NameFormat(String toString) {
			stringValue = toString;
		}

		@Override
		public String toString() {
			return stringValue;
		}

		public abstract String getName(QuatenusCheckPointUser user);
	}
}
