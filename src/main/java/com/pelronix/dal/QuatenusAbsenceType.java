/*
 * Models an absence type: company, code, description, internal class, three flags, unit, id and a
 * color string. It can be copied field by field, reset to defaults, written as a UserAbsenceType
 * XML element, sorted by description ignoring case, and passed between Android components as a
 * Parcelable. The photo methods look up an image for the company and absence-type id through the
 * ImageManager service, falling back to a caller default or to a gray absence icon.
 */
package com.pelronix.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.XMLUtils;
import com.pelronix.R;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusAbsenceType implements Comparable<QuatenusAbsenceType>, Parcelable {
    private int companyId;
    private String code;
    private String description;
    private String internalClass;
    private boolean enabled;
    private boolean justified;
    private boolean remunerated;
    private int unit;
    private int userAbsenceTypeId;
    private String color;

    /**
     * Starts from clear(), so the strings are empty rather than null and the numbers and flags are
     * zero and false.
     */
    public QuatenusAbsenceType() {
        clear();
    }

    /**
     * Copies every field, including companyId and userAbsenceTypeId; a null argument throws
     * NullPointerException.
     */
    public void copy(QuatenusAbsenceType pAbsenceType) {
        companyId = pAbsenceType.companyId;
        code = pAbsenceType.code;
        description = pAbsenceType.description;
        internalClass = pAbsenceType.internalClass;
        enabled = pAbsenceType.enabled;
        justified = pAbsenceType.justified;
        remunerated = pAbsenceType.remunerated;
        unit = pAbsenceType.unit;
        userAbsenceTypeId = pAbsenceType.userAbsenceTypeId;
        color = pAbsenceType.color;
    }

    /**
     * Empty strings rather than null keep compareTo and toString from failing on a cleared object,
     * though the setters can still store null.
     */
    public void clear() {
        companyId = 0;
        code = "";
        description = "";
        internalClass = "";
        enabled = false;
        justified = false;
        remunerated = false;
        unit = 0;
        userAbsenceTypeId = 0;
        color = "";

    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int pCompanyId) {
        companyId = pCompanyId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String pCode) {
        code = pCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String pDescription) {
        description = pDescription;
    }

    public String getInternalClass() {
        return internalClass;
    }

    public void setInternalClass(String pInternalClass) {
        internalClass = pInternalClass;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean pEnabled) {
        enabled = pEnabled;
    }

    public boolean isJustified() {
        return justified;
    }

    public void setJustified(boolean pJustified) {
        justified = pJustified;
    }

    public boolean isRemunerated() {
        return remunerated;
    }

    public void setRemunerated(boolean pRemunerated) {
        remunerated = pRemunerated;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int pUnit) {
        unit = pUnit;
    }

    public int getUserAbsenceTypeId() {
        return userAbsenceTypeId;
    }

    public void setUserAbsenceTypeId(int pUserAbsenceTypeId) {
        userAbsenceTypeId = pUserAbsenceTypeId;
    }

    public String getColor() {
        return color;
    }

    /**
     * The int form is derived from the color string on each call and is not cached.
     */
    public int getColorInt() {
        return ColorUtils.stringColorToRGB(getColor());
    }

    public void setColor(String pColor) {
        this.color = pColor;
    }

    public Drawable getPhotoDrawable(Context pContext, Drawable pDefaultValue) {
        return getPhotoDrawable(pContext, getCompanyId(), getUserAbsenceTypeId(), pDefaultValue);
    }

    public Drawable getPhotoDrawable(Context pContext) {
        return getPhotoDrawable(pContext, getCompanyId(), getUserAbsenceTypeId());
    }

    /**
     * Two-step fallback: the stored image for this company and id, otherwise the
     * ic_absence_gray_dark resource.
     */
    public static Drawable getPhotoDrawable(Context pContext, int companyId, int pUserAbsenceId) {
        Drawable photoDrawable = getPhotoDrawable(pContext, companyId, pUserAbsenceId, null);
        if (photoDrawable == null)
            photoDrawable = AppCompatResources.getDrawable(pContext, R.drawable.ic_absence_gray_dark);
        return photoDrawable;
    }

    /**
     * Looks the image up under ImageTargetType.USER_ABSENCE_TYPE, keyed by company id and
     * absence-type id; a null from the manager is replaced by pDefaultValue, which may itself be
     * null.
     */
    public static Drawable getPhotoDrawable(Context pContext, int companyId, int pUserAbsenceId, Drawable pDefaultValue) {
        ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, pContext);
        Drawable drawableResult = imageManager.getImage(companyId, pUserAbsenceId, ImageTargetType.USER_ABSENCE_TYPE, false);
        if (drawableResult == null)
            drawableResult = pDefaultValue;
        return drawableResult;
    }

    /**
     * Writes one UserAbsenceType element with nine child tags; companyId is not among them.
     */
    public void getXml(XmlSerializer pSerializer) {
        try {
            pSerializer.startTag("", "UserAbsenceType");
            XMLUtils.addXMLTag(pSerializer, "Code", getCode());
            XMLUtils.addXMLTag(pSerializer, "Description", getDescription());
            XMLUtils.addXMLTag(pSerializer, "InternalClass", getInternalClass());
            XMLUtils.addXMLTag(pSerializer, "IsEnabled", isEnabled());
            XMLUtils.addXMLTag(pSerializer, "IsJustified", isJustified());
            XMLUtils.addXMLTag(pSerializer, "IsRemunerated", isRemunerated());
            XMLUtils.addXMLTag(pSerializer, "Unit", getUnit());
            XMLUtils.addXMLTag(pSerializer, "UserAbsenceTypeId", getUserAbsenceTypeId());
            XMLUtils.addXMLTag(pSerializer, "Color", getColor());
            pSerializer.endTag("", "UserAbsenceType");
        } catch (Exception e) {
            String applicationName = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName();
            Logger.Log(applicationName, "QuatenusAbsenceType::getXml", e.toString(), e, Logger.LogType.ERROR);
        }
    }

    /**
     * Orders by description ignoring case, so "annual" sorts before "Sick"; a null description on
     * either object throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull QuatenusAbsenceType another) {
        return this.getDescription().compareToIgnoreCase(another.getDescription());
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Parcelable factory that Android uses to rebuild instances from a Parcel through the private
     * constructor.
     */
    public static final Creator<QuatenusAbsenceType> CREATOR = new Creator<QuatenusAbsenceType>() {
        @Override
        public QuatenusAbsenceType createFromParcel(Parcel in) {
            return new QuatenusAbsenceType(in);
        }

        @Override
        public QuatenusAbsenceType[] newArray(int size) {
            return new QuatenusAbsenceType[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The three booleans travel
     * as bytes, and any non-zero byte reads as true. A new field has to be added at the same
     * position in both methods.
     */
    private QuatenusAbsenceType(Parcel in) {
        companyId = in.readInt();
        code = in.readString();
        description = in.readString();
        internalClass = in.readString();
        enabled = in.readByte() != 0;
        justified = in.readByte() != 0;
        remunerated = in.readByte() != 0;
        unit = in.readInt();
        userAbsenceTypeId = in.readInt();
        color = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(companyId);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(internalClass);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (justified ? 1 : 0));
        dest.writeByte((byte) (remunerated ? 1 : 0));
        dest.writeInt(unit);
        dest.writeInt(userAbsenceTypeId);
        dest.writeString(color);
    }
}
