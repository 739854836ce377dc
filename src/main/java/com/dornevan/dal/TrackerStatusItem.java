package com.dornevan.dal;

/**
 * Represents a tracker status item
 */
public class TrackerStatusItem {

    //MEMBERS
    //region MEMBERS
    private final int mColorResourceId; //stores the color resource id
    private final int mTextResourceId; // stores the text resource id
    private final int mImageResourceId; // stores the image resource id
    //endregion MEMBERS

    //CONSTRUCTOR
    //region CONSTRUCTOR
    /**
     * Creates a new TrackerStatusItem with the identifiers provided
     * @param colorResId the color resource id
     * @param textResId the text resource id
     * @param imageResId the image resource id
     */
    public TrackerStatusItem(int colorResId, int textResId, int imageResId) {
        // All three ids are final and set only here, so an item never changes after construction;
        // a different status needs a new TrackerStatusItem.
        mColorResourceId = colorResId;
        mTextResourceId = textResId;
        mImageResourceId = imageResId;
    }
    //endregion CONSTRUCTOR

    //PUBLIC METHODS
    //region PUBLIC METHODS
    /**
     * Returns the image resource id
     * @return the image resource id
     */
    public int getImageResourceId() {return  mImageResourceId;}

    /**
     * Returns the color resource id
     * @return the color resource id
     */
    public int getColorResourceId() {return  mColorResourceId;}

    /**
     * Returns the text resource id
     * @return the text resource id
     */
    public int getTextResourceId() {return mTextResourceId;}
    //endregion PUBLIC METHODS
}
