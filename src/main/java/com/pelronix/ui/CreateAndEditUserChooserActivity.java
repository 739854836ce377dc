/*
 * Lets the operator pick an existing user, or start a blank one from the menu, and opens the user
 * form for it. Both paths go through onUserClick, which builds the form intent. The form is
 * started for a result so that onActivityResult can recognise its return by request code and clear
 * the search after a successful save.
 */
package com.pelronix.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStatus;
import com.pelronix.form.user.ui.activity.MainFormActivity;

public class CreateAndEditUserChooserActivity extends SimpleUserChooserActivity {

    /**
     * Request code that lets onActivityResult tell the form's return apart from other results,
     * which are passed on to the superclass.
     */
    private static final int REFRESH_USERS_REQUEST = 4325;

    @Override
    protected void onUserClick(UserStatus us) {
        Intent intent = new Intent(this, MainFormActivity.class);
        // A null status opens the form without a user id. The admin id is added separately,
        // whenever an admin is set, whether or not a user was chosen.
        if (us != null) {
            intent.putExtra("QuatenusCheckPointUserId", us.getUser().getId());
        }
        if (getUserAdmin() != null) {
            intent.putExtra("QuatenusCheckPointUser.admin.id", getUserAdmin().getId());
        }

        startActivityForResult(intent,REFRESH_USERS_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REFRESH_USERS_REQUEST){
            // Only a RESULT_OK return clears the search, so a cancelled form leaves the current
            // filter in place.
            if(resultCode==RESULT_OK)
                clearSearch();
        }else
            super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_new_user) {
            // A fresh user of type "I" is wrapped in a UserStatus and sent through onUserClick.
            // Because that status is not null, the id the new object reports is still put into the
            // intent.
            QuatenusCheckPointUser user = new QuatenusCheckPointUser();
            user.setUserType("I");
            UserStatus us = new UserStatus(user,null,false);
            onUserClick(us);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.form_user, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
