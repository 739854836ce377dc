/*
 * Describes problems the main screen can report, each with an id, a title string and an icon, plus
 * its own check and remedy. Sync is the only constant. Its hasIssue reads the last sync log of a
 * fixed list of content authorities, and its goToSolution opens SyncListActivity.
 */
package com.pelronix.enums;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornevan.sync.SyncLog;
import com.dornevan.sync.SyncLogHelper;
import com.pelronix.R;
import com.pelronix.sync.SyncListActivity;
import com.pelronix.sync.accounts.GenericAccountService;

public enum MainIssuesEnum {
    Sync(1, R.string.issue_enum_sync, R.drawable.svg_sync_problem_red_48dp){
        @Override
        public void goToSolution(Context context, Bundle args) {
            Intent intent = new Intent(context, SyncListActivity.class);
            // The new-task flag is required when the Context is not an Activity, such as an
            // application or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

        @Override
        public boolean hasIssue(Context context, Bundle args) {
            boolean isProblem = false;
            // The loop below reads exactly ten entries, so this array and the loop bound must
            // change together.
            String[] authorities = new String[]{"com.pelronix.users",
                    "com.pelronix.photos",
                    "com.pelronix.states",
                    "com.pelronix.userstate",
                    "com.pelronix.device",
                    "com.pelronix.statepic",
                    "com.pelronix.resourcegroup",
                    "com.pelronix.usersComments",
                    "com.pelronix.majorMessages",
                    "com.pelronix.digitaldocuments"};

            Account account = GenericAccountService.GetAccount();
            for (int i=0; i<10    && !isProblem; i++) {
                // Only authorities marked syncable for the account (a positive value) are checked;
                // zero or negative values are skipped.
                if (ContentResolver.getIsSyncable(account, authorities[i]) > 0) {
                    SyncLog lastSyncLog = SyncLogHelper.getLastSyncLog(context, authorities[i]);
                    if(lastSyncLog!=null)
                    {
                            // A log with a null or empty error counts as fine. A non-empty error
                            // sets isProblem and ends the loop, so the first failing authority
                            // decides the result. Authorities without a log are skipped.
                            if (lastSyncLog.getError() == null || lastSyncLog.getError().length() <= 0)
                                isProblem = false;
                            else
                                isProblem = true;
                    }
                }

            }
            return isProblem;
        }
    };

    private int mId;
    private int mTitleRes;
    private int mDrawableRes;

    private MainIssuesEnum(int id, int titleRes, int drawableRes)
    {
        mId = id;
        mTitleRes = titleRes;
        mDrawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return mDrawableRes;
    }

    public int getId() {
        return mId;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public abstract void goToSolution(Context context, Bundle args);
    public abstract boolean hasIssue(Context context, Bundle args);
}
