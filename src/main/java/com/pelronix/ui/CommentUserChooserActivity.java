/*
 * When a user is picked from the chooser list, opens the user comments form. The chosen user and
 * the admin are passed as extras, each only when present. The app name serves as the entity
 * description.
 */
package com.pelronix.ui;

import android.content.Intent;

import com.pelronix.R;
import com.pelronix.dal.UserStatus;
import com.pelronix.form.usercomments.ui.activity.MainFormActivity;

public class CommentUserChooserActivity extends SimpleUserChooserActivity {

    private static final int REFRESH_USERS_REQUEST = 0x10e6;

    @Override
    protected void onUserClick(UserStatus userStatus) {

        Intent intent = new Intent(this, MainFormActivity.class);

        // Without a user the extra is left out, so the form gets no user key at all.
        if (userStatus != null) {
            intent.putExtra("QuatenusCheckPointUser", userStatus.getUser());
        }

        if (getUserAdmin() != null) {
            intent.putExtra("QuatenusCheckPointUser.admin", getUserAdmin());
        }

        startActivity(intent);
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.app_name);
    }
}
