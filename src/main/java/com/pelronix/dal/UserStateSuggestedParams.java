/*
 * Carries a set of suggested state-change parameters (a note, start and finish epochs with
 * separate int millisecond offsets, start and finish UserState values, an admin user and selected
 * user ids) so they can be passed between Android components as a Parcelable. Values come in
 * through the public constructor or the setters. writeToParcel flattens them, and CREATOR rebuilds
 * an instance through the private Parcel constructor, which reads the fields back in exactly the
 * order they were written.
 */
package com.pelronix.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.dal.UserState;

public class UserStateSuggestedParams implements Parcelable {

    public static final String PARCEL = "UserStateSuggestedParams.PARCEL";
    private String mNotes;
    private long mStartEpoch;
    private long mFinishEpoch;
    /**
     * Offsets are stored and parcelled as ints on their own; nothing in this class combines an
     * offset with its epoch.
     */
    private int mStartTimeOffsetMillis;
    private int mFinishTimeOffsetMillis;
    private UserState mStartStateType;
    private UserState mFinishStateType;
    private QuatenusCheckPointUser mAdminUser;
    /**
     * The constructor, setUserIds and getSelectedUserIds all pass this array by reference, so a
     * caller that changes the array afterwards changes this object's ids.
     */
    private int[] mSelectedUserIds;

    public UserStateSuggestedParams(String notes, long startEpoch, long finishEpoch,
                                    int startTimeOffsetMillis, int finishTimeOffsetMillis,
                                    UserState startStateType, UserState finishStateType,
                                    QuatenusCheckPointUser adminUser, int[] selectedUserIds) {
        this.mNotes = notes;
        this.mStartEpoch = startEpoch;
        this.mFinishEpoch = finishEpoch;
        this.mStartTimeOffsetMillis = startTimeOffsetMillis;
        this.mFinishTimeOffsetMillis = finishTimeOffsetMillis;
        this.mStartStateType = startStateType;
        this.mFinishStateType = finishStateType;
        this.mAdminUser = adminUser;
        this.mSelectedUserIds = selectedUserIds;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        this.mNotes = notes;
    }

    public long getStartEpoch() {
        return mStartEpoch;
    }

    public void setStartEpoch(long startEpoch) {
        this.mStartEpoch = startEpoch;
    }

    public long getFinishEpoch() {
        return mFinishEpoch;
    }

    public void setFinishEpoch(long finishEpoch) {
        this.mFinishEpoch = finishEpoch;
    }

    public UserState getStartStateType() {
        return mStartStateType;
    }

    public void setStartStateType(UserState startStateType) {
        this.mStartStateType = startStateType;
    }

    public UserState getFinishStateType() {
        return mFinishStateType;
    }

    public void setFinishStateType(UserState finishStateType) {
        this.mFinishStateType = finishStateType;
    }

    public QuatenusCheckPointUser getAdminUser() {
        return mAdminUser;
    }

    public void setAdminUser(QuatenusCheckPointUser adminUser) {
        this.mAdminUser = adminUser;
    }

    public int[] getSelectedUserIds() {
        return mSelectedUserIds;
    }

    public void setUserIds(int[] selectedUserIds) {
        this.mSelectedUserIds = selectedUserIds;
    }

    public int getStartTimeOffsetMillis() {
        return mStartTimeOffsetMillis;
    }

    public void setStartTimeOffsetMillis(int startTimeOffsetMillis) {
        this.mStartTimeOffsetMillis = startTimeOffsetMillis;
    }

    public int getFinishTimeOffsetMillis() {
        return mFinishTimeOffsetMillis;
    }

    public void setFinishTimeOffsetMillis(int finishTimeOffsetMillis) {
        this.mFinishTimeOffsetMillis = finishTimeOffsetMillis;
    }

    /**
     * Reads in the same sequence writeToParcel writes: a string, two longs, two ints, three
     * parcelables, then an int array. Adding or reordering a field in one method but not the other
     * misaligns every later read.
     */
    private UserStateSuggestedParams(Parcel in) {
        mNotes = in.readString();
        mStartEpoch = in.readLong();
        mFinishEpoch = in.readLong();
        mStartTimeOffsetMillis = in.readInt();
        mFinishTimeOffsetMillis = in.readInt();
        // Each parcelable is read with its own class's loader so the framework can resolve the
        // concrete class recorded by writeParcelable.
        mStartStateType = in.readParcelable(UserState.class.getClassLoader());
        mFinishStateType = in.readParcelable(UserState.class.getClassLoader());
        mAdminUser = in.readParcelable(QuatenusCheckPointUser.class.getClassLoader());
        mSelectedUserIds = in.createIntArray();
    }

    /**
     * Required by the Parcelable contract: createFromParcel rebuilds an instance, and newArray
     * allocates a typed array of the given size with null slots.
     */
    public static final Creator<UserStateSuggestedParams> CREATOR = new Creator<UserStateSuggestedParams>() {
        @Override
        public UserStateSuggestedParams createFromParcel(Parcel in) {
            return new UserStateSuggestedParams(in);
        }

        @Override
        public UserStateSuggestedParams[] newArray(int size) {
            return new UserStateSuggestedParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNotes);
        dest.writeLong(mStartEpoch);
        dest.writeLong(mFinishEpoch);
        dest.writeInt(mStartTimeOffsetMillis);
        dest.writeInt(mFinishTimeOffsetMillis);
        dest.writeParcelable(mStartStateType, flags);
        dest.writeParcelable(mFinishStateType, flags);
        dest.writeParcelable(mAdminUser, flags);
        // Written last, matching createIntArray as the last read in the Parcel constructor.
        dest.writeIntArray(mSelectedUserIds);
    }
}
