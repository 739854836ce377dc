package com.dornevan.listeners;

import com.dornevan.activity.QuatenusMenuActivityV2;

/**
 * Receives the taps on the items of a {@link QuatenusMenuActivityV2} grid.
 */
public interface MenuItemClickListener {
    void onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem menuItem);
    void showUnlicensedMessage(QuatenusMenuActivityV2.QMenuItem menuItem);
}
