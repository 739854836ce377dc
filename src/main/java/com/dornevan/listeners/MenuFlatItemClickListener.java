package com.dornevan.listeners;

import com.dornevan.activity.QuatenusFlatMenuActivityV2;

/**
 * Receives the taps on the items of a {@link QuatenusFlatMenuActivityV2} grid.
 */
public interface MenuFlatItemClickListener {
    void onMenuButtonPressed(QuatenusFlatMenuActivityV2.QMenuItem menuItem);
    void showUnlicensedMessage(QuatenusFlatMenuActivityV2.QMenuItem menuItem);
}
