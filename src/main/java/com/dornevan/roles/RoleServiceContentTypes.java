/*
 * Maps one-character content-type codes to the string and drawable resources used to label and
 * draw role service actions. Each constant holds three label resources and an icon resource.
 * byType turns a stored code back into a constant, and the getters resolve the resources through a
 * Context. Types with no specific wording use the unknown-action string.
 */
package com.dornevan.roles;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dornevan.R;

public enum RoleServiceContentTypes {

    CONTAINER('C', R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.drawable.ic_android_48dp_svg),
    APPLICATION('A', R.string.role_service_action_install_app, R.string.role_service_action_update_app, R.string.role_service_action_remove_app, R.drawable.ic_android_48dp_svg),
    /**
     * FILE has no update wording, so getUpdateActionText(context, true) gives the unknown-action
     * string while getActionText(context, true) gives the download-file string.
     */
    FILE('F', R.string.role_service_action_download_file, R.string.role_service_action_unknown, R.string.role_service_action_delete_file, R.drawable.ic_file_48dp_svg),
    PERMISSION('P', R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.drawable.ic_android_48dp_svg),
    SERVICE('S', R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.drawable.ic_android_48dp_svg),
    SKILL('K', R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.drawable.ic_android_48dp_svg),

    DOCUMENT('D', R.string.role_service_action_download_document, R.string.role_service_action_unknown, R.string.role_service_action_delete_document, R.drawable.ic_document_48dp_svg),

    WEBPAGE('U', R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.string.role_service_action_unknown, R.drawable.ic_android_48dp_svg);

    private final char mContentType;
    private final int mEnabledTextResourceId;
    private final int mDisabledTextResourceId;
    private final int mDefaultIconResourceId;
    private final int mUpdateTextResourceId;

    /**
     * Arguments come in the order enabled, update, disabled, icon, which differs from the field
     * declaration order; every constant above follows this argument order.
     */
    RoleServiceContentTypes(char type, int enableTextResourceId, int updateTextResourceId, int disabledTextResourceId, int drawableResourceId) {
        mContentType = type;
        mEnabledTextResourceId = enableTextResourceId;
        mDisabledTextResourceId = disabledTextResourceId;
        mDefaultIconResourceId = drawableResourceId;
        mUpdateTextResourceId = updateTextResourceId;
    }

    public char getContentType() {
        return mContentType;
    }

    public Drawable getIcon(Context context){
        return ContextCompat.getDrawable(context, mDefaultIconResourceId);
    }

    /**
     * Linear scan over the constants that returns the first whose code matches; an unlisted code
     * gives null, so callers must handle null.
     */
    public static RoleServiceContentTypes byType(char type) {
        for (RoleServiceContentTypes e : RoleServiceContentTypes.values()) {
            if (e.getContentType() == type) {
                return e;
            }
        }
        return null;
    }


    /**
     * A true flag selects the first constructor resource and false selects the third; for example
     * APPLICATION gives the install-app string for true and the remove-app string for false.
     */
    public String getActionText(Context context, boolean enabled) {
        return context.getString(enabled ? mEnabledTextResourceId : mDisabledTextResourceId);
    }

    /**
     * Same fallback as getActionText, but true selects the second (update) resource; false still
     * gives the third resource.
     */
    public String getUpdateActionText(Context context, boolean enabled) {
        return context.getString(enabled ? mUpdateTextResourceId : mDisabledTextResourceId);
    }
}
