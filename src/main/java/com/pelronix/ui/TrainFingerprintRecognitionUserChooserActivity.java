/*
 * Lets a user be picked from the list inherited from SimpleUserChooserActivity and opens
 * TrainFingerprintRecognitionActivity for that user. When an admin is set and the device
 * permission check passes, the pick goes straight through. Otherwise a PIN dialog is shown, and
 * the typed PIN is hashed and compared with the user's stored hash before anything opens. The
 * dialog is kept in a field so that a configuration change can dismiss it.
 */
package com.pelronix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornevan.roles.permissions.PermissionsManager;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.StringUtils;
import com.pelronix.Constants;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStatus;
import com.pelronix.fingerprint.TrainFingerprintRecognitionActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.bravaren.widget.QToast;

public class TrainFingerprintRecognitionUserChooserActivity extends SimpleUserChooserActivity{

    /**
     * Holds the most recently shown PIN dialog; it stays null until the first time the PIN path is
     * taken.
     */
    private Dialog pinDialog;

    @Override
    protected void onUserClick(final UserStatus userStatus){
        // Both conditions must hold to skip the PIN; without an admin, the PIN is asked for even
        // if the permission is granted.
        if(getUserAdmin() != null && PermissionsManager.hasPermissionDeviceWithDefaultFallBack(getApplicationContext(), Constants.Role.PermissionTypes.getMyCpBioAutomatico()))
            jumpToNextActivity(userStatus.getUser());
        else{
            pinDialog = new Dialog(this);
            pinDialog.setTitle(getString(R.string.dialog_pin_for) + " " + CPAppPreferences.get().getNameFormat().getName(userStatus.getUser()));
            pinDialog.setContentView(R.layout.dialog_pin);
            final EditText et = pinDialog.findViewById(R.id.dialog_pin_edittext);
            Button ok = pinDialog.findViewById(R.id.dialog_pin_ok);
            ok.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    String pin = et.getText().toString();
                    validatePin(userStatus.getUser(), pin);
                    // The dialog is closed after validation whether the PIN matched or not.
                    pinDialog.dismiss();
                }
            });
            Button cancel = pinDialog.findViewById(R.id.dialog_pin_cancel);
            cancel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    pinDialog.dismiss();
                }
            });
            // Only the OK and Cancel buttons close the dialog, so a stray tap beside it cannot
            // drop the entry.
            pinDialog.setCanceledOnTouchOutside(false);
            pinDialog.show();
            // Focus goes to the PIN field after show() so typing can start at once.
            et.requestFocus();
        }
    }

    private void jumpToNextActivity(QuatenusCheckPointUser user){
        Intent mIntent = new Intent(this, TrainFingerprintRecognitionActivity.class);
        mIntent.putExtra("QuatenusCheckPointUser", user);
        startActivity(mIntent);
    }

    private boolean validatePin(QuatenusCheckPointUser user, String Pin){
        // An empty entry is hashed and compared like any other, so it passes only if the stored
        // hash matches the hash of an empty string.
        if(user.getPinHash().equals(StringUtils.toHash(Pin))){
            jumpToNextActivity(user);
            return true;
        }else{
            // Wrong PIN: refresh this user's data in case the PIN was changed elsewhere
            Bundle b = new Bundle();
            // A single id is joined on its own, so user 42 gives the string "42".
            b.putString("CheckPointUserSyncAdapter.PARCEL_USER_IDS_ARRAY", ArrayUtils.join(",", new int[]{user.getId()}));
            SyncUtils.TriggerRefresh("com.pelronix.users", b);
            QToast.makeQText(this, R.string.pin_wrong, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public String getEntityDescription(){
        return getResources().getString(R.string.activity_description_train_fr_user_chooser);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Closes an open PIN dialog before the base class handles the new configuration.
        if(pinDialog != null && pinDialog.isShowing())
            pinDialog.dismiss();
        super.onConfigurationChanged(newConfig);
    }
}
