/*
 * Defines the settings pages as enum constants, each holding an id, an XML layout resource, a
 * title string, a color, an icon and a flag for whether it shows when disabled, all returned
 * through the PreferencePageBase.PreferencePageEnum getters. The getters, fromId and getValues let
 * shared preference code list the pages and look one up by id. Two hooks, onActivityCreated and
 * onActivityResult, do nothing by default. Only APPLICATION overrides them: on Android O and later
 * it asks for Google account access when its activity is created and asks again whenever the user
 * cancels the resulting prompt.
 */
package com.pelronix.preferences.dal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.interfaces.PreferencePageBase;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;

public enum PreferencePage implements PreferencePageBase.PreferencePageEnum {
    APPLICATION(
        1, R.xml.preferences_application,
        R.string.menu_prf_category_application,
        R.color.quatenus_orange,
        R.drawable.ic_prf_application,
        true){
    
        // Request code that ties the prompt started here to the result checked in
        // onActivityResult.
        private static final int AUTH_PERMISSION_REQUEST = 101;
        @Override
        public void onActivityCreated(Activity context) {
            super.onActivityCreated(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The access check goes through BaseAsyncTask.execSimple, and the second lambda
                // receives its result; a null intent means nothing needs to be shown.
                BaseAsyncTask.execSimple(context.getBaseContext(), this::requestGoogleAccountsAccess, intent -> {
                    // The result can arrive after the activity is gone, so the prompt is started
                    // only while it is still alive.
                    if (intent != null && !context.isDestroyed()) {
                        context.startActivityForResult(intent, AUTH_PERMISSION_REQUEST);
                    }
                });
            }
        }
        
        @Override
        public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (requestCode == AUTH_PERMISSION_REQUEST) {
                    // Only a cancelled prompt is retried, so the prompt keeps coming back until
                    // the user answers it some other way; other result codes and the data intent
                    // are ignored.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        BaseAsyncTask.execSimple(context.getBaseContext(),
                            this::requestGoogleAccountsAccess,
                            intent -> {
                                if (intent != null && !context.isDestroyed()) {
                                    context.startActivityForResult(intent, AUTH_PERMISSION_REQUEST);
                                }
                            });
                    }
                }
            }
        }
    
        // Returns the recovery intent carried by UserRecoverableAuthException. It returns null
        // when the call succeeds or throws anything else, and any other exception is only logged.
        private Intent requestGoogleAccountsAccess(Context context) {
            Intent intent = null;
            try {
                GoogleAuthUtil.requestGoogleAccountsAccess(context);
            } catch (UserRecoverableAuthException e) {
                intent = e.getIntent();
            } catch (Exception e) {
                LogUtils.printException(e);
            }
            return intent;
        }
    
    },
    
    USERSTATES(
        3, R.xml.preferences_state_change,
        R.string.menu_prf_state_absence_change,
        R.color.quatenus_orange,
        R.drawable.ic_prf_state_change,
        false),
    
    BACKUP(
        12, R.xml.preferences_backup,
            R.string.generic_backup,
            R.color.bright005,
            R.drawable.ic_backup_white_24dp,
            false),
    
    BIOMETRIC_DATA(
        11, R.xml.preferences_biometric_data,
        R.string.menu_prf_biometric_data,
        R.color.quatenus_blue,
        R.drawable.ic_prf_fingerprint,
        false),
    
    BACKGROUND_VALIDATION(
        6, R.xml.preferences_background_validation,
        R.string.menu_prf_background_validation,
        R.color.quatenus_blue,
        R.drawable.ic_prf_background_validation,
        false),
    
    ACTIVITY_ALARM(
        7, R.xml.preferences_activity_alarm,
        R.string.menu_prf_alarm,
        R.color.red,
        R.drawable.ic_prf_activity_alarm,
        false),
    
    SCREEN_SAVER(
        9, R.xml.preferences_screen_saver,
        R.string.menu_prf_screensaver,
        R.color.green_dark,
        R.drawable.ic_prf_screen_saver,
        false),
    
    PRINTER(
        10, R.xml.preferences_printer,
        R.string.menu_prf_printer,
        R.color.gray,
        R.drawable.ic_prf_printer,
        false),
    
    FORMATTING(
        2, R.xml.preferences_formatting,
        R.string.menu_prf_other,
        R.color.mustard,
        R.drawable.ic_prf_formatting,
        false);
    
    /**
     * Numeric id matched by fromId. Declaration order is not id order, so values() lists
     * APPLICATION (1) first and FORMATTING (2) last.
     */
    private int id;
    private int xmlId;
    private int nameId;
    private int colorId;
    private int drawableId;
    private boolean showIfDisabled;
    
    PreferencePage(int id_, int xmlId_, int nameId_, int colorId_, int drawableId_, boolean showIfDisabled_) {
        this.id = id_;
        this.xmlId = xmlId_;
        this.nameId = nameId_;
        this.colorId = colorId_;
        this.drawableId = drawableId_;
        this.showIfDisabled = showIfDisabled_;
    }
    
    @Override
    public int getId() {
        return this.id;
    }
    
    @Override
    public int getXmlId() {
        return this.xmlId;
    }
    
    @Override
    public int getNameId() {
        return this.nameId;
    }
    
    @Override
    public int getColorId() {
        return this.colorId;
    }
    
    @Override
    public int getDrawableId() {
        return this.drawableId;
    }

    @Override
    public boolean showIfDisabled() {
        return this.showIfDisabled;
    }
    
    /**
     * Linear scan in declaration order. The ids shown are all distinct, so at most one constant
     * matches; for example fromId(12) gives BACKUP and fromId(4) gives null.
     */
    public static PreferencePage fromId(int id) {
        for (PreferencePage md : PreferencePage.values()) {
            if (md.getId() == id) {
                return md;
            }
        }
        return null;
    }
    
    @Override
    public PreferencePage[] getValues() {
        return values();
    }
    
    /**
     * Default hook that does nothing; APPLICATION is the only constant that overrides it.
     */
    public void onActivityCreated(Activity context) {
    
    }
    
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    
    }
}
