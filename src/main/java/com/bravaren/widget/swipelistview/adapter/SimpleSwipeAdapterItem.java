package com.bravaren.widget.swipelistview.adapter;

/**
 * One row of a SimpleSwipeAdapter: title, subtitle, the user whose photo is shown (-1 for none),
 * the location whose event image is shown (0 for none), the swipe actions it offers
 * (SimpleSwipeAdapter.TYPE_*) and whether its actions are currently revealed.
 */
public class SimpleSwipeAdapterItem {

    private final String title;
    private final String subTitle;
    private final int userId;
    private final long locationId;
    private final int swipeType;
    private boolean isOpen;

    public SimpleSwipeAdapterItem(String title, String subTitle, int userId, long locationId, int swipeType) {
        this.title = title;
        this.subTitle = subTitle;
        this.userId = userId;
        this.locationId = locationId;
        this.swipeType = swipeType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getUserId() {
        return userId;
    }

    public long getLocationId() {
        return locationId;
    }

    public int getSwipeType() {
        return swipeType;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
