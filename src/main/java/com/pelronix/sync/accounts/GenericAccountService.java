/*
 * Hosts the sync account's authenticator: onCreate builds the Authenticator and onBind returns its
 * binder. onBind therefore depends on onCreate having run, which the Android service lifecycle
 * ensures. GetAccount returns a new Account built from the same name and type on each call;
 * Account equality compares those two fields, so every call refers to the same account.
 */
package com.pelronix.sync.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelronix.sync.SyncConstants;

/**
 * Authenticator service for the sync account (type {@link SyncConstants#ACCOUNT_TYPE}, name
 * {@link SyncConstants#ACCOUNT_NAME}). The account only exists so the sync adapters can run; it
 * holds no credentials, so every authenticator operation is a no-op.
 */
public class GenericAccountService extends Service {

    private static final String TAG = "GenericAccountService";

    /**
     * Created in onCreate and used only by onBind.
     */
    private Authenticator mAuthenticator;

    /**
     * The account every sync adapter of this app runs under.
     */
    public static Account GetAccount() {
        // A new object on each call; callers compare it by equals, never by identity.
        return new Account(SyncConstants.ACCOUNT_NAME, SyncConstants.ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Service created");
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    public static class Authenticator extends AbstractAccountAuthenticator {

        public Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
            // editProperties, getAuthToken, getAuthTokenLabel, updateCredentials and hasFeatures
            // all throw UnsupportedOperationException, so an AccountManager call that reaches them
            // fails.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s2, String[] strings, Bundle bundle) throws NetworkErrorException {
            // Returns null, which gives no UI or result. The account is instead added from code
            // through AccountManager.addAccountExplicitly, as SyncUtils.CreateSyncAccount does.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
            // Returns null because the account holds no credentials to confirm.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String s) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
