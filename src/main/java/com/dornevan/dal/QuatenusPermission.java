/*
 * Pairs an Android permission name with a fatal flag, an optional explanation message and a
 * Context. The shorter constructors chain to the full one, defaulting the message to null and the
 * flag to false. Equality and hashing use only the permission name.
 */
package com.dornevan.dal;

import android.content.Context;

public class QuatenusPermission {

    private Context context;
    private String permission;
    private boolean isFatal;
    private String explainMessage;

    public QuatenusPermission( Context context, String permission, boolean isFatal, String explainMessage) {
        this.context = context;
        this.permission = permission;
        this.isFatal = isFatal;
        this.explainMessage = explainMessage;
    }

    public QuatenusPermission( Context context, String permission, boolean isFatal) {
        this( context, permission, isFatal, null );
    }

    public QuatenusPermission( Context context, String permission) {
        this(context, permission, false);
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isFatal() {
        return isFatal;
    }

    public void setFatal(boolean fatal) {
        isFatal = fatal;
    }

    public String getExplainMessage() {
        return explainMessage;
    }

    public void setExplainMessage(String explainMessage) {
        this.explainMessage = explainMessage;
    }

    // Two permissions are equal when they name the same permission
    @Override
    public boolean equals(Object o) {
        boolean result = this == o;

        if( !result && o != null )
        {
            QuatenusPermission qp = (QuatenusPermission)o;
            // The identity check lets two null names count as equal before equals is called.
            result = this.permission == qp.permission || this.permission.equals( qp.permission );
        }

        return result;

    }

    /**
     * Matches equals by hashing only the name, so in a HashSet two instances with different flags
     * or messages count as one, and the first one added is kept.
     */
    @Override
    public int hashCode() {
        return permission.hashCode();
    }
}
