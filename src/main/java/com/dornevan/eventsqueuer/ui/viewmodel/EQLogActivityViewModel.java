/*
 * Holds the display state of a log screen in a ViewModel, so it outlives configuration changes of
 * the screen that owns it. Eight color ints sit in plain fields with getters and setters, and they
 * stay 0 until a setter runs. The title is the only observable value: it starts as a string
 * resource and later changes through setTitle.
 */
package com.dornevan.eventsqueuer.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.eventsqueuer.R;

public class EQLogActivityViewModel extends AndroidViewModel {

    /**
     * These four log-title colors are plain ints, not LiveData, so a setter changes the stored
     * value without notifying anyone; readers must call the getter again.
     */
    private int mLogTitleColor = 0;
    private int mLogTitleErrorColor = 0;
    private int mLogTitleBackColor = 0;
    private int mLogTitleErrorBackColor = 0;

    private int mPrimaryColor = 0;
    private int mPrimaryDarkColor = 0;
    private int mAccentColor = 0;

    /**
     * Created and seeded in the constructor, so observers receive a title as soon as they attach,
     * before any setTitle call.
     */
    private MutableLiveData<String> mTitle;

    public EQLogActivityViewModel(Application application) {
        super(application);
        mTitle = new MutableLiveData<>();
        mTitle.setValue(application.getString(R.string.eq_sync_title));
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(int mPrimaryColor) {
        this.mPrimaryColor = mPrimaryColor;
    }

    public int getPrimaryDarkColor() {
        return mPrimaryDarkColor;
    }

    public void setPrimaryDarkColor(int mPrimaryDarkColor) {
        this.mPrimaryDarkColor = mPrimaryDarkColor;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public void setAccentColor(int mAccentColor) {
        this.mAccentColor = mAccentColor;
    }

    public int getLogTitleColor() {
        return mLogTitleColor;
    }

    public void setLogTitleColor(int mLogTitleColor) {
        this.mLogTitleColor = mLogTitleColor;
    }

    public int getLogTitleBackColor() {
        return mLogTitleBackColor;
    }

    public void setLogTitleBackColor(int mLogTitleBackColor) {
        this.mLogTitleBackColor = mLogTitleBackColor;
    }

    public int getLogTitleErrorBackColor() {
        return mLogTitleErrorBackColor;
    }

    public void setLogTitleErrorBackColor(int mLogTitleErrorBackColor) {
        this.mLogTitleErrorBackColor = mLogTitleErrorBackColor;
    }

    public int getLogTitleErrorColor() {
        return mLogTitleErrorColor;
    }

    public void setLogTitleErrorColor(int mLogTitleErrorColor) {
        this.mLogTitleErrorColor = mLogTitleErrorColor;
    }

    /**
     * Returned as LiveData rather than MutableLiveData, so callers can only observe it and must
     * change the title through setTitle.
     */
    public LiveData<String> getTitleLive() { return mTitle; }

    /**
     * postValue works from any thread and delivers on the main thread later; if several posts land
     * before delivery, observers see only the last one.
     */
    public void setTitle(String newTitle) {
        mTitle.postValue(newTitle);
    }
}
