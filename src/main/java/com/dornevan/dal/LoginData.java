/*
 * Carries the inputs of one login attempt: user name, password, server, application preferences
 * and the Intent to open next, plus an optional listener for the outcome. Each value can be given
 * through a constructor or a setter, and every field defaults to null.
 */
package com.dornevan.dal;

import android.content.Intent;

import com.dornevan.preferences.ApplicationPreferences;

public class LoginData {
    private String userName = null;
    private String password = null;
    private String server = null;

    private ApplicationPreferences pref = null;
    private Intent nextIntent = null;

    private OnLoginDataResult onLoginDataResult;

    public LoginData() {

    }

    /**
     * Same as the full constructor but with no result listener, so getOnLoginDataResult returns
     * null until setOnLoginDataResult is called.
     */
    public LoginData(String userName, String password, String server, ApplicationPreferences pref, Intent nextIntent) {
        this(userName, password, server, pref, nextIntent, null);
    }

    public LoginData(String userName, String password, String server, ApplicationPreferences pref, Intent nextIntent, OnLoginDataResult onLoginDataResult) {
        this.userName = userName;
        this.password = password;
        this.server = server;
        this.pref = pref;
        this.nextIntent = nextIntent;
        this.onLoginDataResult = onLoginDataResult;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public ApplicationPreferences getPref() {
        return pref;
    }

    public void setPref(ApplicationPreferences pref) {
        this.pref = pref;
    }

    public Intent getNextIntent() {
        return nextIntent;
    }

    public void setNextIntent(Intent nextIntent) {
        this.nextIntent = nextIntent;
    }

    public void setOnLoginDataResult(OnLoginDataResult onLoginDataResult) {
        this.onLoginDataResult = onLoginDataResult;
    }

    public OnLoginDataResult getOnLoginDataResult() {
        return onLoginDataResult;
    }

    /**
     * An interface for receiving the result of login.
     */
    public interface OnLoginDataResult {
        /**
         * Takes the login data, a success flag and a reason text. An implementation is attached to
         * LoginData through the six-argument constructor or through setOnLoginDataResult.
         */
        void onLoginResult(LoginData loginData, boolean success, String reason);
    }
}
