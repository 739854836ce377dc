/*
 * Holds one attachment of an absence form, which is either a local image path or a remote digital
 * object; each constructor sets one of the two and leaves the other null. The kind that is set
 * decides which fragment subclass shows the document and which tag names it. Parcel writing and
 * reading use the same order, path first and then the remote object. A remote document maps to a
 * file in the app cache folder, named after the remote object's name.
 */
package com.pelronix.form.absence.dal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.dal.QuatenusDigitalObject;
import com.pelronix.form.absence.ui.fragment.FormAbsenceDigitalDocumentFragment;
import com.pelronix.form.absence.ui.fragment.FormAbsenceLocalDigitalDocumentFragment;
import com.pelronix.form.absence.ui.fragment.FormAbsenceRemoteDigitalDocumentFragment;

import java.io.File;

public class AbsenceDigitalDocument implements Parcelable {
    /**
     * Null for documents built from remote info.
     */
    private String localImagePath;

    /**
     * Null for documents built from a local path.
     */
    private QuatenusDigitalObject remoteImageInfo;

    public static final String DIGITAL_DOCUMENT = "digital_document";

    public AbsenceDigitalDocument(String localImagePathArg) {
        localImagePath = localImagePathArg;
        remoteImageInfo = null;
    }

    public AbsenceDigitalDocument(QuatenusDigitalObject remoteImageInfoArg) {
        remoteImageInfo = remoteImageInfoArg;
        localImagePath = null;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public QuatenusDigitalObject getRemoteImageInfo() {
        return remoteImageInfo;
    }

    /**
     * A local path wins if both fields are set, which only parcel restore can produce. Returns
     * null when neither field is set.
     */
    public FormAbsenceDigitalDocumentFragment getFragment() {
        if (localImagePath != null) {
            return new FormAbsenceLocalDigitalDocumentFragment();
        } else if (remoteImageInfo != null) {
            return new FormAbsenceRemoteDigitalDocumentFragment();
        }

        return null;
    }

    /**
     * The tag is the local path, or else the remote id as text (id 42 gives "42"). It is null when
     * neither field is set.
     */
    public String getFragmentTag() {
        String fragmentTag = localImagePath;
        if (fragmentTag == null) {
            if (remoteImageInfo != null) {
                fragmentTag = String.valueOf(remoteImageInfo.getDigitalObjectId());
            }
        }

        return fragmentTag;
    }

    public boolean isRemoteDocument() {
        return remoteImageInfo != null;
    }

    public static final Parcelable.Creator<AbsenceDigitalDocument> CREATOR
            = new Parcelable.Creator<AbsenceDigitalDocument>() {
        public AbsenceDigitalDocument createFromParcel(Parcel in) {
            return new AbsenceDigitalDocument(in);
        }

        public AbsenceDigitalDocument[] newArray(int size) {
            return new AbsenceDigitalDocument[size];
        }
    };

    /**
     * Must read in the same order that writeToParcel writes: the string first, then the value.
     */
    protected AbsenceDigitalDocument(Parcel in) {
        localImagePath = in.readString();
        remoteImageInfo = (QuatenusDigitalObject) in.readValue(QuatenusDigitalObject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localImagePath);
        dest.writeValue(remoteImageInfo);
    }

    /**
     * Two documents are equal only when each field is null in both or equal in both. A local and a
     * remote document are therefore never equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof AbsenceDigitalDocument))
            return false;

        AbsenceDigitalDocument compareTo = (AbsenceDigitalDocument) obj;

        if (((localImagePath != null && compareTo.localImagePath == null) || (localImagePath == null && compareTo.localImagePath != null)))
            return false;

        if (localImagePath != null && compareTo.localImagePath != null) {
            if (!localImagePath.equals(compareTo.localImagePath)) {
                return false;
            }
        }

        if (((remoteImageInfo != null && compareTo.remoteImageInfo == null) || (remoteImageInfo == null && compareTo.remoteImageInfo != null)))
            return false;

        if (remoteImageInfo != null && compareTo.remoteImageInfo != null) {
            if (!remoteImageInfo.equals(compareTo.remoteImageInfo)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Depends only on the context, not on this document, so every instance gets the same folder,
     * cacheDir/absence/documents.
     */
    public String getRemoteImagePath(Context context) {
        String localFolder = context.getCacheDir().getAbsolutePath() + File.separator + "absence" + File.separator + "documents";
        return localFolder;
    }

    /**
     * Null for local documents. A remote object named "scan.jpg" maps to
     * cacheDir/absence/documents/scan.jpg.
     */
    public String getRemoteImageAbsolutePath(Context context) {
        String localPath = null;

        if (isRemoteDocument()) {
            localPath = getRemoteImagePath(context) + File.separator + getRemoteImageInfo().getName();
        }

        return localPath;
    }
}
