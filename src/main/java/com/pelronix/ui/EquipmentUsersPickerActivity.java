/*
 * Reuses the user chooser to pick one user and return it to the caller with RESULT_OK, under the
 * "QuatenusCheckPointUser.admin" extra, then closes.
 */
package com.pelronix.ui;

import android.app.Activity;
import android.content.Intent;

import com.pelronix.R;
import com.pelronix.dal.UserStatus;

public class EquipmentUsersPickerActivity extends SimpleUserChooserActivity {

    @Override
    void onUserClick(UserStatus us) {
        Intent result = new Intent();
        result.putExtra("QuatenusCheckPointUser.admin",us.getUser());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public String updateActionBarNameClock() {
        setTitle(R.string.action_user_equipments);
        return getTitle().toString();
    }
}
