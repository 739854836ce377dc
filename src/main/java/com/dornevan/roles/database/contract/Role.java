/*
 * Holds one role's identity, enabled flag, optional validity window in epoch milliseconds, type
 * and action codes, and its role services. A Role can be built from a compact JSON object with
 * single-letter keys, from a web-layer DeviceRole, by copying another Role with a new service
 * list, or from a Parcel. It writes back out to the same JSON keys and the same Parcel layout. The
 * user id is derived from the role type, and isValid and isDateValid check the window against the
 * current time.
 */
package com.dornevan.roles.database.contract;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleActions;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Role implements Parcelable {
	
	/**
	 * Single-letter keys shared by the JSON constructor and toJSon; renaming one means JSON
	 * written with the old key no longer parses into that field.
	 */
	private static final class Key {
		static final String ROLE_ID = "a";
		static final String CODE = "b";
		static final String DESCRIPTION = "c";
		static final String IS_ENABLED = "d";
		static final String VALID_FROM = "e";
		static final String VALID_TO = "f";
		static final String ROLE_TYPE = "g";
		static final String ACTION = "h";
		static final String ROLE_SERVICES = "i";
	}
	
	/**
	 * Set to -1 for roles built from JSON, from a DeviceRole, or by the constructor that takes no
	 * _id.
	 */
	private final int _id;
	private final int mUserId;
	private final int mRoleId;
	private final String mCode;
	private final String mDescription;
	private final boolean mIsEnabled;
	/**
	 * A null bound leaves that side of the validity window open.
	 */
	private final Long mValidFromEpochUTC;
	private final Long mValidToEpochUTC;
	private final char mRoleType;
	private final List<RoleService> mRoleServices;
	private final char mAction;
	
	public Role(JSONObject jsonRole){
		_id = -1;
		// optInt yields 0 when the key is missing or not numeric.
		mRoleId = jsonRole.optInt(Key.ROLE_ID);
		
		// The null fallback keeps an absent code or description as null rather than an empty
		// string, so toJSon leaves it out again.
		mCode = jsonRole.optString(Key.CODE, null);
		mDescription = jsonRole.optString(Key.DESCRIPTION, null);
		
		mIsEnabled = jsonRole.optBoolean(Key.IS_ENABLED);
		
		// isNull is true both for a missing key and for JSON null, and either case leaves the
		// bound open.
		mValidFromEpochUTC = jsonRole.isNull(Key.VALID_FROM) ? null : jsonRole.optLong(Key.VALID_FROM);
		mValidToEpochUTC = jsonRole.isNull(Key.VALID_TO) ? null : jsonRole.optLong(Key.VALID_TO);

		// Only the first character is kept; a missing or empty value becomes char 0, which matches
		// no RoleTypes or RoleActions constant.
		mRoleType = jsonRole.optString(Key.ROLE_TYPE).isEmpty() ? 0 : jsonRole.optString(Key.ROLE_TYPE).charAt(0);
		mAction = jsonRole.optString(Key.ACTION).isEmpty() ? 0 : jsonRole.optString(Key.ACTION).charAt(0);
		
		// The user id is derived from the parsed type rather than read from JSON, so this must run
		// after mRoleType is set.
		mUserId = getUserId(mRoleType);
		
		mRoleServices = new ArrayList<>();
		
		JSONArray jsonRoleServices = jsonRole.optJSONArray(Key.ROLE_SERVICES);
		if(jsonRoleServices != null){
			final int size = jsonRoleServices.length();
			
			for(int i = 0; i < size; ++i){
				// An element that is not an object is logged and skipped, so one bad entry does
				// not drop the rest of the services.
				try {
					JSONObject jsonRoleService = jsonRoleServices.getJSONObject(i);
					mRoleServices.add(new RoleService(jsonRoleService));
				} catch (JSONException e) {
					LogUtils.printException(e);
				}
			}
		}
	}
	
	/**
	 * Omits a null code, description or bound so each parses back as null. Type and action are
	 * written as one-character strings (char 0 gives a one-character string that parses back to
	 * 0). The services array is always written, even when empty.
	 */
	public JSONObject toJSon(){
		JSONObject jsonRole = new JSONObject();
		
		putOpt(jsonRole, Key.ROLE_ID, mRoleId);
		
		if(mCode != null){
			putOpt(jsonRole, Key.CODE, mCode);
		}
		if(mDescription != null){
			putOpt(jsonRole, Key.DESCRIPTION, mDescription);
		}
		
		putOpt(jsonRole, Key.IS_ENABLED, mIsEnabled);
		
		if(mValidFromEpochUTC != null){
			putOpt(jsonRole, Key.VALID_FROM, mValidFromEpochUTC);
		}
		if(mValidToEpochUTC != null){
			putOpt(jsonRole, Key.VALID_TO, mValidToEpochUTC);
		}
		
		putOpt(jsonRole, Key.ROLE_TYPE, String.valueOf(mRoleType));
		putOpt(jsonRole, Key.ACTION, String.valueOf(mAction));
		
		JSONArray jsonRoleServices = new JSONArray();
		for (RoleService roleService : mRoleServices) {
			jsonRoleServices.put(roleService.toJSon());
		}
		putOpt(jsonRole, Key.ROLE_SERVICES, jsonRoleServices);
		
		return jsonRole;
	}
	
	/**
	 * A JSONException from putOpt is logged and only that key is left out, so the rest of the
	 * conversion still completes.
	 */
	private void putOpt(JSONObject object, String key, Object value) {
		try {
			object.putOpt(key, value);
		} catch (JSONException e) {
			LogUtils.printException(e);
		}
	}
	
	/**
	 * Services are copied into a fresh list, so later changes to the caller's list do not show
	 * here; null or empty input gives an empty list.
	 */
	public Role(int _id, int  userId, int roleId, String code, String description, boolean isEnabled, Long validFromEpochUTC, Long validToEpochUTC, char roleType, List<RoleService> roleServices, char action) {
		this._id = _id;
		mUserId = userId;
		mRoleId = roleId;
		mCode = code;
		mDescription = description;
		mIsEnabled = isEnabled;
		mValidFromEpochUTC = validFromEpochUTC;
		mValidToEpochUTC = validToEpochUTC;
		mRoleType = roleType;
		
		mRoleServices = new ArrayList<RoleService>();
		
		if(roleServices != null && !roleServices.isEmpty()){
			mRoleServices.addAll(roleServices);
		}
		
		mAction = action;
	}
	
	/**
	 * The action defaults to the insert code 'I'.
	 */
	public Role(int _id, int userId, int roleId, String code, String description, boolean isEnabled, Long validFromEpochUTC, Long validToEpochUTC, char roleType, List<RoleService> roleServices) {
		this(_id, userId, roleId, code, description, isEnabled, validFromEpochUTC, validToEpochUTC, roleType, roleServices, RoleActions.INSERT.getType());
	}
	
	public Role(int userId, int roleId, String code, String description, boolean isEnabled, Long validFromEpochUTC, Long validToEpochUTC, char roleType, List<RoleService> roleServices){
		this(-1, userId, roleId, code, description, isEnabled, validFromEpochUTC, validToEpochUTC, roleType, roleServices, RoleActions.INSERT.getType());
	}

	/**
	 * For example, type 'D' gives -2, 'U' gives the user id stored in preferences at that moment,
	 * and the char 0 left by a missing JSON type gives -1.
	 */
	private static int getUserId(char rolesType) {
		RoleTypes roleType = RoleTypes.byType(rolesType);
		if(roleType != null){
			switch (roleType) {
				case DEVICE:
					return -2;
				case USER:
					return ApplicationPreferences.getInstance().getUserId();
				default:
					break;
			}
		}
		
		return -1;
	}
	
	/**
	 * The user id is derived from the device role's type, as in the JSON constructor; each service
	 * is built with this role's id.
	 */
	public Role(DeviceRole deviceRole) {
		this(-1, getUserId(deviceRole.getRoleType()), deviceRole.getRoleId(), deviceRole.getCode(), deviceRole.getDescription(), 
				deviceRole.isEnabled(), deviceRole.getValidFromDateEpochUTC(), deviceRole.getValidToDateEpochUTC(), deviceRole.getRoleType(), fromDeviceRole(deviceRole), deviceRole.getRoleAction());
	}
	
	/**
	 * Keeps every field of friend, including _id and action, but swaps in roleServices, which are
	 * copied as in the main constructor.
	 */
	public Role(Role friend, List<RoleService> roleServices) {
		this(friend.get_Id(), friend.getUserId(), friend.getRoleId(), friend.getCode(), friend.getDescription(), 
				friend.isEnabled(), friend.getValidFromEpochUTC(), friend.getValidToEpochUTC(), friend.getRoleType(), roleServices, friend.getAction());
	}

	private static List<RoleService> fromDeviceRole(DeviceRole deviceRole) {
		List<RoleService> roleServices = new ArrayList<RoleService>();
		
		for (DeviceRoleService deviceRoleService : deviceRole.getDeviceRoleServices()) {
			roleServices.add(new RoleService(deviceRole.getRoleId(), deviceRoleService));	
		}
		
		return roleServices;
	}

	public int get_Id() {
		return _id;
	}


	public int getRoleId() {
		return mRoleId;
	}

	public String getCode() {
		return mCode;
	}

	public String getDescription() {
		return mDescription;
	}
	
	public boolean isEnabled() {
		return mIsEnabled;
	}

	public Long getValidFromEpochUTC() {
		return mValidFromEpochUTC;
	}

	public Long getValidToEpochUTC() {
		return mValidToEpochUTC;
	}

	public char getRoleType() {
		return mRoleType;
	}

	/**
	 * Returns the internal list itself, so changes made by callers alter this role; it is null
	 * only when read from a Parcel that was written with a null list.
	 */
	public List<RoleService> getRoleServices() {
		return mRoleServices;
	}

	public char getAction() {
		return mAction;
	}
	
	public int getUserId() {
		return mUserId;
	}

	/**
	 * Requires the enabled flag and the current time inside the window, with both ends inclusive;
	 * for example, from 1000 and to 2000 is valid at now 1000 and at now 2000 but not at 2001.
	 */
	public boolean isValid(){
		long now = System.currentTimeMillis();
		
		if(	mIsEnabled && 
			(mValidFromEpochUTC == null || mValidFromEpochUTC <= now) && 
			(mValidToEpochUTC == null || mValidToEpochUTC >= now)){
			return true;
		}
		
		return false;
	}

	/**
	 * Same window test as isValid, but the enabled flag is ignored.
	 */
	public boolean isDateValid(){
		long now = System.currentTimeMillis();

		if((mValidFromEpochUTC == null || mValidFromEpochUTC <= now) &&
				(mValidToEpochUTC == null || mValidToEpochUTC >= now)){
			return true;
		}

		return false;
	}

	/**
	 * Compares role id, user id, code, description, type and action only, so two roles that differ
	 * only in _id, enabled flag, window or services are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if(!(object instanceof Role)){
			return false;
		}
		
		Role otherRole = (Role) object;
		return 	mRoleId == otherRole.mRoleId && 
				mUserId == otherRole.mUserId && 
				TextUtils.equals(mCode, otherRole.mCode) &&
				TextUtils.equals(mDescription, otherRole.mDescription) &&
				mRoleType == otherRole.mRoleType &&
				mAction == otherRole.mAction;
	}
	
	/**
	 * Built from exactly the fields equals compares, so equal roles always share a hash.
	 */
	@Override
	public int hashCode() {
		int result = mRoleId;
		result = 31 * result + mUserId;
		result = 31 * result + (mCode != null ? mCode.hashCode() : 0);
		result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
		result = 31 * result + mRoleType;
		result = 31 * result + mAction;
		return result;
	}
	
	public static final Creator<Role> CREATOR = new Creator<Role>() {
		@Override
		public Role createFromParcel(Parcel in) {
			return new Role(in);
		}
		
		@Override
		public Role[] newArray(int size) {
			return new Role[size];
		}
	};
	
	/**
	 * Reads fields in the exact order writeToParcel writes them. A presence byte before each bound
	 * and before the service list marks null, and type and action come back through readValue as
	 * Character.
	 */
	protected Role(Parcel in) {
		_id = in.readInt();
		mUserId = in.readInt();
		mRoleId = in.readInt();
		mCode = in.readString();
		mDescription = in.readString();
		mIsEnabled = in.readByte() != 0x00;
		mValidFromEpochUTC = in.readByte() == 0x00 ? null : in.readLong();
		mValidToEpochUTC = in.readByte() == 0x00 ? null : in.readLong();
		mRoleType = (char) in.readValue(char.class.getClassLoader());
		if (in.readByte() == 0x01) {
			mRoleServices = new ArrayList<RoleService>();
			in.readList(mRoleServices, RoleService.class.getClassLoader());
		} else {
			mRoleServices = null;
		}
		mAction = (char) in.readValue(char.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The write order must match the Parcel constructor; a new field must be added at the same
	 * position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeInt(mUserId);
		dest.writeInt(mRoleId);
		dest.writeString(mCode);
		dest.writeString(mDescription);
		dest.writeByte((byte) (mIsEnabled ? 0x01 : 0x00));
		if (mValidFromEpochUTC == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(mValidFromEpochUTC);
		}
		if (mValidToEpochUTC == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(mValidToEpochUTC);
		}
		// writeValue boxes the char as a Character with a type tag, which lets readValue restore
		// it.
		dest.writeValue(mRoleType);
		if (mRoleServices == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(mRoleServices);
		}
		dest.writeValue(mAction);
	}
	
	
}
