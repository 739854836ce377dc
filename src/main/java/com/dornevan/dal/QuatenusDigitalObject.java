/*
 * Describes one stored digital object (ids, type, mime type, dimensions, scope and owning key) and
 * turns that data into the places where its content lives. One is a server download URI built from
 * the preferences base URL. The other is a local path under the app's files or cache directory,
 * which hasFile checks for existence. The scope string drives both the folder layout and the short
 * entity code from getEntityType. The object moves between Android components as a Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order; equals and hashCode
 * compare it by value.
 */
package com.dornevan.dal;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;

import java.io.File;

public class QuatenusDigitalObject implements Parcelable {
    /**
     * Defaults for objects made by the no-argument constructor. With scope empty, getLocalFile
     * places such an object directly under DigitalObjects and getEntityType returns an empty
     * string.
     */
    private long digitalObjectId = -1;
    private int companyId = -1;
    private String digitalObjectType = null;
    private String mimeType = null;
    private String name = null;
    private String observations = null;
    private int width = 0;
    private int height = 0;
    private int thumbWidth = 0;
    private int thumbHeight = 0;
    private long lastChangeEpoch = Long.MIN_VALUE;
    private String scope = "";
    private long foreignKeyId = -1;
    private int size = Integer.MIN_VALUE;

    /**
     * String values the scope field is compared against. In getEntityType only Equipment, Task and
     * TaskResource produce a code; every other value yields an empty string.
     */
    public static final class Scope {
        public final static String AuthorizedCenter = "AuthorizedCenter"; // Non considerato
        public final static String AuthorizedRegionalCenter = "AuthorizedRegionalCenter"; // Non considerato
        public final static String Customer = "Customer"; // Non considerato
        public final static String DocType = "DocType"; // Non considerato
        public final static String Document = "Document"; // Non considerato
        public final static String Driver = "Driver"; // Non considerato
        public final static String Equipment = "Equipment";
        public final static String Installer = "Installer"; // Non considerato
        public final static String Insurance = "Insurance"; // Non considerato
        public final static String InsuranceClaim = "InsuranceClaim"; // Non considerato
        public final static String InsuranceVehicle = "InsuranceVehicle"; // Non considerato
        public final static String Manufactor = "Manufactor"; // Non considerato
        public final static String MonitoringCentral = "MonitoringCentral"; // Non considerato
        public final static String None = "None"; // Non considerato
        public final static String OperationalDoc = "OperationalDoc"; // Non considerato
        public final static String Partner = "Partner"; // Non considerato
        public final static String QbmAsset = "QbmAsset"; // Non considerato
        public final static String QbmDocument = "QbmDocument"; // Non considerato
        public final static String QbmItems = "QbmItems"; // Non considerato
        public final static String QuatenusAdministrator = "QuatenusAdministrator"; // Non considerato
        public final static String ReservationContract = "ReservationContract"; // Non considerato
        public final static String RoutesPlanning = "RoutesPlanning"; // Non considerato
        public final static String Supplier = "Supplier"; // Non considerato
        public final static String Task = "Task";
        public final static String TaskResource = "TaskResource";
        public final static String TrafficTicket = "TrafficTicket"; // Non considerato
        public final static String UserAbsences = "UserAbsences"; // Non considerato
        public final static String Vehicle = "Vehicle"; // Non considerato
        public final static String VehicleAssignment = "VehicleAssignment"; // Non considerato
        public final static String VehicleAssignmentsComponent = "VehicleAssignmentsComponent"; // Non considerato
        public final static String VehicleSale = "VehicleSale"; // Non considerato
        public final static String WorkOrder = "WorkOrder"; // Non considerato
    }

    public QuatenusDigitalObject() {}

    /**
     * Assigns every field, size included, with no checks. A null scope is accepted: getEntityType
     * treats it as empty and getLocalFile skips the scope folders.
     */
    public QuatenusDigitalObject(
            long digitalObjectId,
            int companyId,
            String digitalObjectType,
            String mimeType,
            String name,
            String observations,
            int width,
            int height,
            int thumbWidth,
            int thumbHeight,
            long lastChangeEpoch,
            String scope,
            long foreignKeyId,
            int size
    ) {
        this.digitalObjectId = digitalObjectId;
        this.companyId = companyId;
        this.digitalObjectType = digitalObjectType;
        this.mimeType = mimeType;
        this.name = name;
        this.observations = observations;
        this.width = width;
        this.height = height;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.lastChangeEpoch = lastChangeEpoch;
        this.scope = scope;
        this.foreignKeyId = foreignKeyId;
        this.size = size;
    }

    //region Getters and Setters
    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public long getDigitalObjectId() {
        return digitalObjectId;
    }

    public void setDigitalObjectId(long digitalObjectId) {
        this.digitalObjectId = digitalObjectId;
    }

    public String getDigitalObjectType() {
        return digitalObjectType;
    }

    public void setDigitalObjectType(String digitalObjectType) {
        this.digitalObjectType = digitalObjectType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String  getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public long getForeignKeyId() {
        return foreignKeyId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setForeignKeyId(long foreignKeyId) {
        this.foreignKeyId = foreignKeyId;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public long getLastChangeEpoch() {
        return lastChangeEpoch;
    }

    public void setLastChangeEpoch(long lastChangeEpoch) {
        this.lastChangeEpoch = lastChangeEpoch;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
    //endregion

    /**
     * Definizione delle costanti che identificano i tipi di entità alle quali la
     * QuatenusDigitalObject possono essere associati.
     */
    public static final class EntityType {
        /**
         * getEntityType returns the literals UE, TS and TR, equal to three of these constants; the
         * other codes are never produced by this class.
         */
        public static final String GO = "GO";
        public static final String UA = "UA";
        public static final String UE = "UE";
        public static final String VA = "VA";
        public static final String GA = "GA";
        public static final String TA = "TA";
        public static final String TR = "TR";
        public static final String TS = "TS";
    }

    /**
     * Maps the scope to an entity code, e.g. scope Task gives TS and scope Vehicle gives an empty
     * string. Any scope outside the cases, including one differing only in case such as task, also
     * falls through to an empty string.
     */
    public String getEntityType()
    {
        String result = "";

        // A switch on a null String throws NullPointerException, so null is replaced by an empty
        // string, which matches no case.
        switch (getScope() == null ? "" : getScope())
        {
            case Scope.Equipment:
                result = "UE";
                break;
            case Scope.Task:
                result = "TS";
                break;
            case Scope.TaskResource:
                result = "TR";
                break;
            // Non gestiti
            case Scope.AuthorizedCenter:
                break;
            case Scope.AuthorizedRegionalCenter:
                break;
            case Scope.Customer:
                break;
            case Scope.DocType:
                break;
            case Scope.Document:
                break;
            case Scope.Driver:
                break;
            case Scope.Installer:
                break;
            case Scope.Insurance:
                break;
            case Scope.InsuranceClaim:
                break;
            case Scope.InsuranceVehicle:
                break;
            case Scope.Manufactor:
                break;
            case Scope.MonitoringCentral:
                break;
            case Scope.None:
                break;
            case Scope.OperationalDoc:
                break;
            case Scope.Partner:
                break;
            case Scope.QbmAsset:
                break;
            case Scope.QbmDocument:
                break;
            case Scope.QbmItems:
                break;
            case Scope.QuatenusAdministrator:
                break;
            case Scope.ReservationContract:
                break;
            case Scope.RoutesPlanning:
                break;
            case Scope.Supplier:
                break;
            case Scope.TrafficTicket:
                break;
            case Scope.UserAbsences:
                break;
            case Scope.Vehicle:
                break;
            case Scope.VehicleAssignment:
                break;
            case Scope.VehicleAssignmentsComponent:
                break;
            case Scope.VehicleSale:
                break;
            case Scope.WorkOrder:
                break;
        }

        return result;
    }

    /**
     * Builds the download address from the base URL held in ApplicationPreferences plus a fixed
     * page path; only objectId varies. For id 123 the query ends origin=1&imageId=0&objectId=123.
     * The base URL is read on every call, so a changed preference applies to the next URI built.
     */
    public Uri getWebUri()
    {
        Uri uri = Uri.parse(ApplicationPreferences.getInstance().getUrl() + "/Quatenus10/QDats/Documents/DigitalDocuments/DigitalDocumentUnknownDocumentGet.aspx");
        Uri.Builder builder = uri.buildUpon();

        builder.appendQueryParameter("origin", "1");
        builder.appendQueryParameter("imageId", "0");
        builder.appendQueryParameter("objectId", String.valueOf(getDigitalObjectId()));

        return builder.build();
    }

    /**
     * Same path layout as getLocalFile, rooted in the app's private files directory;
     * getCacheFileDefault roots it in the cache directory instead.
     */
    public File getLocalFileDefault(Context context)
    {
        return getLocalFile(context.getFilesDir());
    }

    public File getCacheFileDefault(Context context)
    {
        return getLocalFile(context.getCacheDir());
    }

    /**
     * Only builds the path; no directory or file is created. The layout is
     * parent/DigitalObjects/scope/foreignKeyId/id plus extension, or parent/DigitalObjects/id plus
     * extension when scope is null or empty. Example: scope Task, foreign key 42, id 7, no stored
     * type and mime type image/jpeg give DigitalObjects/Task/42/7.jpg.
     */
    public File getLocalFile(File parent)
    {
        File folder = new File(parent, "DigitalObjects");

        String scope = getScope();

        if (scope != null && scope.length() > 0)
        {
            File scopeFolder = new File(folder, getScope());
            // The foreign key is written as a number, so the default key of -1 gives a folder
            // named -1.
            folder = new File(scopeFolder, String.valueOf(getForeignKeyId()));
        }

        // Without a stored type, derive the extension from the mime type
        String extension = getDigitalObjectType();
        // A non-empty stored type is appended right after the id with nothing added between them,
        // while the derived extension gets a leading dot.
        if(extension == null || extension.length() == 0) {
            String singleExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType());
            // When MimeTypeMap knows no extension for the mime type, the file name is the bare id,
            // e.g. 7.
            extension = singleExtension != null ? "." +  singleExtension : "";
        }
        File file = new File(folder, getDigitalObjectId() + extension);

        return  file;
    }

    /**
     * Uses the application context to look for the file in the files directory first, then in the
     * cache directory; returns true if either path exists.
     */
    public boolean hasFile()
    {
        return getLocalFileDefault(QuatenusBaseApplication.get()).exists() || getCacheFileDefault(QuatenusBaseApplication.get()).exists();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Field order here is the wire format: the Parcel constructor reads the same types in the same
     * order. Adding, removing or reordering a field in only one of the two methods shifts every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(companyId);
        dest.writeLong(digitalObjectId);
        dest.writeString(digitalObjectType);
        dest.writeString(mimeType);
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(thumbWidth);
        dest.writeInt(thumbHeight);
        dest.writeLong(lastChangeEpoch);
        dest.writeString(scope);
        dest.writeLong(foreignKeyId);
        dest.writeString(observations);
        dest.writeInt(size);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild objects and arrays from a parcel;
     * it delegates to the protected Parcel constructor.
     */
    public static final Creator<QuatenusDigitalObject> CREATOR = new Creator<QuatenusDigitalObject>() {
        @Override
        public QuatenusDigitalObject createFromParcel(Parcel in) {
            return new QuatenusDigitalObject(in);
        }

        @Override
        public QuatenusDigitalObject[] newArray(int size) {
            return new QuatenusDigitalObject[size];
        }
    };

    /**
     * Reads back in exactly the writeToParcel order, which differs from the field declarations:
     * companyId comes before digitalObjectId, and observations comes after foreignKeyId.
     */
    protected QuatenusDigitalObject(Parcel in) {
        companyId = in.readInt();
        digitalObjectId = in.readLong();
        digitalObjectType = in.readString();
        mimeType = in.readString();
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        thumbWidth = in.readInt();
        thumbHeight = in.readInt();
        lastChangeEpoch = in.readLong();
        scope = in.readString();
        foreignKeyId = in.readLong();
        observations = in.readString();
        size = in.readInt();
    }

    /**
     * Compares field by field with Guava Objects.equal, which handles null strings; the primitives
     * are boxed, so it works on them too. Any single mismatch turns result false. The fields are
     * the same as in hashCode, so equal objects hash alike, and a field added to one method needs
     * adding to the other.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if(obj == null)
            return false;

        if(obj == this)
            return true;

        if(!(obj instanceof QuatenusDigitalObject))
            return false;

        QuatenusDigitalObject dObj = (QuatenusDigitalObject) obj;

        result &= com.google.common.base.Objects.equal(getDigitalObjectId(), dObj.getDigitalObjectId());
        result &= com.google.common.base.Objects.equal(getCompanyId(), dObj.getCompanyId());
        result &= com.google.common.base.Objects.equal(getDigitalObjectType(), dObj.getDigitalObjectType());
        result &= com.google.common.base.Objects.equal(getMimeType(), dObj.getMimeType());
        result &= com.google.common.base.Objects.equal(getName(), dObj.getName());
        result &= com.google.common.base.Objects.equal(getObservations(), dObj.getObservations());
        result &= com.google.common.base.Objects.equal(getWidth(), dObj.getWidth());
        result &= com.google.common.base.Objects.equal(getHeight(), dObj.getHeight());
        result &= com.google.common.base.Objects.equal(getThumbWidth(), dObj.getThumbWidth());
        result &= com.google.common.base.Objects.equal(getThumbHeight(), dObj.getThumbHeight());
        result &= com.google.common.base.Objects.equal(getLastChangeEpoch(), dObj.getLastChangeEpoch());
        result &= com.google.common.base.Objects.equal(getScope(), dObj.getScope());
        result &= com.google.common.base.Objects.equal(getForeignKeyId(), dObj.getForeignKeyId());

        return result;
    }

    @Override
    public int hashCode() {
        // Every hashed field has a public setter, so an object changed after it was put in a
        // HashSet or used as a HashMap key may no longer be found there.
        return com.google.common.base.Objects.hashCode(getDigitalObjectId(), getCompanyId(), getDigitalObjectType(),
                getMimeType(), getName(), getObservations(), getWidth(), getHeight(), getThumbWidth(),
                getThumbHeight(), getLastChangeEpoch(), getScope(), getForeignKeyId());
    }
}
