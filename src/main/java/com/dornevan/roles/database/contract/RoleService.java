/*
 * Holds one immutable role-service entry and converts it between three forms: a DeviceRoleService
 * from the web layer, a compact JSON object with one-letter keys, and an Android Parcel. The user
 * id is never read from JSON or from the web object; getUserId derives it from the service type
 * instead. Extra parameters are gathered into a private HashMap. isValid and isDateValid test the
 * enabled flag and the validity window against the current clock. equals and hashCode compare only
 * identity and descriptive fields.
 */
package com.dornevan.roles.database.contract;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleService implements Parcelable {
    /**
     * Short JSON key names shared by toJSon and the JSONObject constructor; renaming one stops
     * JSON already written under the old key from being read back.
     */
    private final static class Key {
        static final String ROLE_ID = "a";
        static final String ROLE_SERVICE_ID = "b";
        static final String CODE = "c";
        static final String DESCRIPTION = "d";
        static final String ROLE_SERVICE_TYPE = "e";
        static final String ROLE_SERVICE_CONTENT_TYPE = "f";
        static final String IS_ENABLED = "g";
        static final String VALID_FROM = "h";
        static final String VALID_TO = "i";
        static final String EXTRA_PARAMS = "j";
    }

    private static final String LOG_TAG = "RoleService";

    /**
     * Row id, set to -1 for every instance built from a DeviceRoleService or from JSON.
     */
    private final int _id;
    /**
     * -2 for device services, the stored preference user id for user services, -1 otherwise; see
     * getUserId.
     */
    private final int mUserId;
    private final int mRoleId;
    private final int mRoleServiceId;
    private final String mCode;
    private final String mDescription;
    private final char mRoleServiceType;
    private final char mRoleServiceContentType;
    private final boolean mIsEnabled;
    /**
     * Compared with System.currentTimeMillis; null means the window has no bound on that side.
     */
    private final Long mValidFromEpochUTC;
    private final Long mValidToEpochUTC;
    private final HashMap<String, String> mExtraParams;

    /**
     * Copies extraParams into a new map, so later changes to the caller's map do not reach this
     * object; null or empty input gives an empty map.
     */
    public RoleService(final int _id, final int userId, final int roleId, final int roleServiceId, final String code, final String description, final char roleServiceType, final char roleServiceContentType, final boolean isEnabled, final Long validFromEpochUTC, final Long validToEpochUTC, final Map<String, String> extraParams) {
        super();
        this._id = _id;
        mUserId = userId;
        mRoleId = roleId;
        mRoleServiceId = roleServiceId;
        mCode = code;
        mDescription = description;
        mRoleServiceType = roleServiceType;
        mRoleServiceContentType = roleServiceContentType;
        mIsEnabled = isEnabled;
        mValidFromEpochUTC = validFromEpochUTC;
        mValidToEpochUTC = validToEpochUTC;
        mExtraParams = new HashMap<>();
        if (extraParams != null && !extraParams.isEmpty()) {
            mExtraParams.putAll(extraParams);
        }
    }

    /**
     * Builds from a web entry with _id -1. The user id comes from the service type, and the extra
     * params merge fixed keys with the parsed extra arguments (see getExtraParams).
     */
    public RoleService(final int roleId, final DeviceRoleService deviceRoleService) {
        this(-1, getUserId(deviceRoleService.getRoleServiceType()), roleId, deviceRoleService.getRoleServiceId(), deviceRoleService.getCode(),
                deviceRoleService.getDescription(), deviceRoleService.getRoleServiceType(), deviceRoleService.getRoleServiceContentType(), deviceRoleService.isEnabled(),
                deviceRoleService.getValidFromDateEpochUTC(), deviceRoleService.getValidToDateEpochUTC(), getExtraParams(deviceRoleService));
    }

    /**
     * Reverses toJSon. Missing numeric keys read as 0, a missing code or description as null,
     * missing type letters as char 0, and a missing enabled flag as false. userId is not in the
     * JSON, so it is recomputed from the type and follows the preference user id at read time.
     */
    public RoleService(final JSONObject jsonObject) {
        _id = -1;
        mRoleId = jsonObject.optInt(RoleService.Key.ROLE_ID);
        mRoleServiceId = jsonObject.optInt(RoleService.Key.ROLE_SERVICE_ID);
        mCode = jsonObject.optString(RoleService.Key.CODE, null);
        mDescription = jsonObject.optString(RoleService.Key.DESCRIPTION, null);
        // Only the first character of the stored string is kept; an absent or empty value gives
        // char 0.
        mRoleServiceType = jsonObject.optString(RoleService.Key.ROLE_SERVICE_TYPE).isEmpty() ? 0 : jsonObject.optString(RoleService.Key.ROLE_SERVICE_TYPE).charAt(0);
        mRoleServiceContentType = jsonObject.optString(RoleService.Key.ROLE_SERVICE_CONTENT_TYPE).isEmpty() ? 0 : jsonObject.optString(RoleService.Key.ROLE_SERVICE_CONTENT_TYPE).charAt(0);
        mIsEnabled = jsonObject.optBoolean(RoleService.Key.IS_ENABLED);
        // isNull is true both for a missing key and for a JSON null, so either one leaves the
        // bound open.
        mValidFromEpochUTC = jsonObject.isNull(RoleService.Key.VALID_FROM) ? null : jsonObject.optLong(RoleService.Key.VALID_FROM);
        mValidToEpochUTC = jsonObject.isNull(RoleService.Key.VALID_TO) ? null : jsonObject.optLong(RoleService.Key.VALID_TO);
        mUserId = getUserId(mRoleServiceType);
        mExtraParams = new HashMap<>();
        final JSONObject extraParams = jsonObject.optJSONObject(RoleService.Key.EXTRA_PARAMS);
        if (extraParams != null) {
            final Iterator<String> jsonKeyItr = extraParams.keys();
            while (jsonKeyItr.hasNext()) {
                final String key = jsonKeyItr.next();
                // Every extra value is read back as a string, whatever JSON type it had.
                mExtraParams.put(key, extraParams.optString(key));
            }
        }
    }

    /**
     * Fills the fixed keys first: version and url only when non-empty, visible and local storage
     * only always, as "true" or "false". Keys parsed from the extra arguments are added
     * afterwards, so a key of the same name there overwrites the fixed one. If the extra arguments
     * are not valid JSON, the exception is logged and only the fixed entries are returned.
     */
    private static Map<String, String> getExtraParams(final DeviceRoleService deviceRole) {
        final Map<String, String> extraParams = new HashMap<>();
        final String roleServiceVersion = deviceRole.getRoleServiceVersion();
        if (!TextUtils.isEmpty(roleServiceVersion)) {
            extraParams.put("key.version", roleServiceVersion);
        }
        final String url = deviceRole.getUrl();
        if (!TextUtils.isEmpty(url)) {
            extraParams.put("key.url", url);
        }
        extraParams.put("key.visible", String.valueOf(deviceRole.isVisible()));
        extraParams.put("key.local.storage.only", String.valueOf(deviceRole.isLocalStorageOnly()));

        final String extraArguments = deviceRole.getExtraArguments();
        if (!TextUtils.isEmpty(extraArguments)) {
            JSONObject extraParamJson = null;
            try {
                extraParamJson = new JSONObject(extraArguments);
                final Iterator<String> jsonKeyItr = extraParamJson.keys();
                while (jsonKeyItr.hasNext()) {
                    final String key = jsonKeyItr.next();
                    extraParams.put(key, extraParamJson.optString(key));
                }
            } catch (final JSONException e) {
                LogUtils.d(RoleService.LOG_TAG, e.toString());
            }
        }
        return extraParams;
    }

    public int get_Id() {
        return _id;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getRoleServiceId() {
        return mRoleServiceId;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public char getRoleServiceType() {
        return mRoleServiceType;
    }

    public char getRoleServiceContentType() {
        return mRoleServiceContentType;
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

    /**
     * Returns the internal map itself, so changes made through it alter this object and its later
     * JSON and parcel output.
     */
    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    public int getRoleId() {
        return mRoleId;
    }

    /**
     * True only when enabled and inside the window, with both bounds inclusive. Example: validFrom
     * 1000 and validTo 2000 give true at now 2000 and false at now 2001.
     */
    public boolean isValid() {
        final long now = System.currentTimeMillis();
        return mIsEnabled && (mValidFromEpochUTC == null || mValidFromEpochUTC <= now) && (mValidToEpochUTC == null || mValidToEpochUTC >= now);
    }

    /**
     * Same window test as isValid, but the enabled flag is ignored.
     */
    public boolean isDateValid() {
        final long now = System.currentTimeMillis();
        return (mValidFromEpochUTC == null || mValidFromEpochUTC <= now) && (mValidToEpochUTC == null || mValidToEpochUTC >= now);
    }

    /**
     * A null code, description or bound is left out, and the JSON constructor reads it back as
     * null. _id and userId are not written. Extra params go into a nested object keyed by their
     * own names.
     */
    public JSONObject toJSon() {
        final JSONObject jsonObject = new JSONObject();
        putOpt(jsonObject, RoleService.Key.ROLE_ID, mRoleId);
        putOpt(jsonObject, RoleService.Key.ROLE_SERVICE_ID, mRoleServiceId);
        if (mCode != null) {
            putOpt(jsonObject, RoleService.Key.CODE, mCode);
        }
        if (mDescription != null) {
            putOpt(jsonObject, RoleService.Key.DESCRIPTION, mDescription);
        }
        putOpt(jsonObject, RoleService.Key.ROLE_SERVICE_TYPE, mRoleServiceType);
        putOpt(jsonObject, RoleService.Key.ROLE_SERVICE_CONTENT_TYPE, mRoleServiceContentType);
        putOpt(jsonObject, RoleService.Key.IS_ENABLED, mIsEnabled);
        if (mValidFromEpochUTC != null) {
            putOpt(jsonObject, RoleService.Key.VALID_FROM, mValidFromEpochUTC);
        }
        if (mValidToEpochUTC != null) {
            putOpt(jsonObject, RoleService.Key.VALID_TO, mValidToEpochUTC);
        }

        final JSONObject extraParamsjsonObject = new JSONObject();
        for (final Map.Entry<String, String> extraParams : mExtraParams.entrySet()) {
            putOpt(extraParamsjsonObject, extraParams.getKey(), extraParams.getValue());
        }
        putOpt(jsonObject, RoleService.Key.EXTRA_PARAMS, extraParamsjsonObject);

        return jsonObject;
    }

    /**
     * Wraps JSONObject.putOpt so an exception is logged instead of thrown; putOpt writes nothing
     * when the name or value is null.
     */
    private void putOpt(final JSONObject json, final String name, final Object value) {
        try {
            json.putOpt(name, value);
        } catch (final JSONException e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Equality ignores _id, the enabled flag, the validity window and the extra params, so entries
     * differing only in those are equal. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof RoleService)) {
            return false;
        }
        RoleService other = (RoleService) obj;
        return (mRoleId == other.mRoleId &&
                mRoleServiceId == other.mRoleServiceId &&
                mUserId == other.mUserId &&
                TextUtils.equals(mCode, other.mCode) &&
                TextUtils.equals(mDescription, other.mDescription) &&
                mRoleServiceType == other.mRoleServiceType &&
                mRoleServiceContentType == other.mRoleServiceContentType
        );
    }

    @Override
    public int hashCode() {
        int result = mRoleId;
        result = 31 * result + mRoleServiceId;
        result = 31 * result + mUserId;
        result = 31 * result + (mCode != null ? mCode.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + mRoleServiceType;
        result = 31 * result + mRoleServiceContentType;
        return result;
    }

    /**
     * Looks the type letter up in RoleTypes. DEVICE gives -2, USER gives the id held in
     * ApplicationPreferences, and any other type or unknown letter gives -1.
     */
    private static int getUserId(final char roleServiceType) {
        final RoleTypes roleType = RoleTypes.byType(roleServiceType);
        if (roleType != null) {
            switch (roleType) {
                case DEVICE:
                    return -2;
                case USER:
                    return ApplicationPreferences.getInstance().getUserId();
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. Each nullable Long is
     * preceded by a flag byte: 0 for null, or 1 followed by the value.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(_id);
        dest.writeInt(mUserId);
        dest.writeInt(mRoleId);
        dest.writeInt(mRoleServiceId);
        dest.writeString(mCode);
        dest.writeString(mDescription);
        dest.writeValue(mRoleServiceType);
        dest.writeValue(mRoleServiceContentType);
        dest.writeByte((byte) (mIsEnabled ? 0x01 : 0x00));
        if (mValidFromEpochUTC == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mValidFromEpochUTC);
        }
        if (mValidToEpochUTC == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mValidToEpochUTC);
        }
        dest.writeSerializable(mExtraParams);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    protected RoleService(final Parcel in) {
        _id = in.readInt();
        mUserId = in.readInt();
        mRoleId = in.readInt();
        mRoleServiceId = in.readInt();
        mCode = in.readString();
        mDescription = in.readString();
        mRoleServiceType = (Character) in.readValue(char.class.getClassLoader());
        mRoleServiceContentType = (Character) in.readValue(char.class.getClassLoader());
        mIsEnabled = in.readByte() != 0x00;
        if (in.readByte() == 0x00) {
            mValidFromEpochUTC = null;
        } else {
            mValidFromEpochUTC = in.readLong();
        }
        if (in.readByte() == 0x00) {
            mValidToEpochUTC = null;
        } else {
            mValidToEpochUTC = in.readLong();
        }
        mExtraParams = (HashMap<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<RoleService> CREATOR = new Parcelable.Creator<RoleService>() {
        @Override
        public RoleService createFromParcel(final Parcel source) {
            return new RoleService(source);
        }

        @Override
        public RoleService[] newArray(final int size) {
            return new RoleService[size];
        }
    };
}
