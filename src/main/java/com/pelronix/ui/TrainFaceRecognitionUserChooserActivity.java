/*
 * Lets a user be chosen for face recognition training. onUserClick opens the training activity at
 * once when an admin was passed in and the device has the automatic bio permission; otherwise it
 * first asks for the user's PIN. A correct PIN opens training, while a wrong one requests a sync
 * of that user's record and shows a toast. The PIN dialog is kept in a field so that a
 * configuration change can close it.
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
import com.pelronix.facerecognition.TrainFaceRecognitionActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.bravaren.widget.QToast;

public class TrainFaceRecognitionUserChooserActivity extends SimpleUserChooserActivity {

    /**
     * Most recent PIN dialog; onConfigurationChanged dismisses it if it is still showing.
     */
    private Dialog pinDialog;

    @Override
    protected void onUserClick(final UserStatus userStatus) {
        // The PIN is skipped only when both an admin exists and the permission check passes.
        if (getUserAdmin() == null || !PermissionsManager.hasPermissionDeviceWithDefaultFallBack(getApplicationContext(), Constants.Role.PermissionTypes.getMyCpBioAutomatico())) {
            pinDialog = new Dialog(this);
            // The title names the user in the format set in preferences.
            pinDialog.setTitle(getString(R.string.dialog_pin_for) + " " + CPAppPreferences.get().getNameFormat().getName(userStatus.getUser()));
            pinDialog.setContentView(R.layout.dialog_pin);

            final EditText et = (EditText) pinDialog.findViewById(R.id.dialog_pin_edittext);

            Button bOK = (Button) pinDialog.findViewById(R.id.dialog_pin_ok);
            bOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String password = et.getText().toString();
                    validatePin(userStatus.getUser(), password);
                    pinDialog.dismiss();
                }
            });
            Button bCancel = (Button) pinDialog.findViewById(R.id.dialog_pin_cancel);
            bCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pinDialog.dismiss();
                }
            });
            pinDialog.setCanceledOnTouchOutside(false);
            pinDialog.show();
            et.requestFocus();
        } else {
            jumpToNextActivity(userStatus.getUser());
        }
    }

    private void jumpToNextActivity(QuatenusCheckPointUser user) {
        Intent intent = new Intent(this, TrainFaceRecognitionActivity.class);
        // The training activity receives the user under the QuatenusCheckPointUser extra key.
        intent.putExtra("QuatenusCheckPointUser", user);
        startActivity(intent);
    }

    /**
     * Hashes the entered PIN and compares it with the user's stored hash. On a mismatch, the
     * user's id is sent as a comma-joined list in a refresh request for the users sync, so id 42
     * becomes "42".
     */
    private boolean validatePin(QuatenusCheckPointUser user, String pin) {
        if (user.getPinHash().equals(StringUtils.toHash(pin))) {
            jumpToNextActivity(user);
            return true;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("CheckPointUserSyncAdapter.PARCEL_USER_IDS_ARRAY", ArrayUtils.join(",", new int[]{user.getId()}));
            SyncUtils.TriggerRefresh("com.pelronix.users", bundle);
            QToast.makeQText(this, R.string.pin_wrong, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.activity_description_train_fr_user_chooser);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if(pinDialog != null && pinDialog.isShowing()){
            pinDialog.dismiss();
        }
        super.onConfigurationChanged(config);
    }
}
