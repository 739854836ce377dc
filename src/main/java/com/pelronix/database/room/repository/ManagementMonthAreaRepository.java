/*
 * Gives shared access to the management month-area records in the Room database, tied to the user
 * id stored in application preferences. get() reads that id on each call and builds a new instance
 * whenever it differs from the id the cached one was built with, so callers should go through
 * get() rather than keep a reference across a user change. Every other method hands its arguments
 * straight to the DAO from MainRoomDatabase and returns the DAO's result unchanged.
 */
package com.pelronix.database.room.repository;

import android.content.Context;

import com.dornevan.dal.ManagementMonthArea;
import com.dornevan.preferences.ApplicationPreferences;
import com.pelronix.database.room.MainRoomDatabase;
import com.pelronix.database.room.dao.ManagementMonthAreaDAO;

import java.util.List;

public class ManagementMonthAreaRepository {

    private static ManagementMonthAreaRepository INSTANCE;

    /**
     * Captured once at construction and compared only in get() to decide whether the cached
     * instance still fits. No DAO call here receives it.
     */
    private final int userId;

    private final ManagementMonthAreaDAO mDao;

    public static ManagementMonthAreaRepository get(Context context) {
        //lets check if user preferences changed
        int userId = ApplicationPreferences.getInstance(context).getUserId();
        if ((INSTANCE == null) || (INSTANCE.userId != userId)) {
            synchronized (ManagementMonthAreaRepository.class) {
                // Repeats the outer test under the lock. A thread that waited here then keeps the
                // instance another thread just built for the same user instead of building a
                // second one.
                if ((INSTANCE == null) || (INSTANCE.userId != userId)) {
                    INSTANCE = new ManagementMonthAreaRepository(context, userId);
                }
            }
        }
        return INSTANCE;
    }

    public ManagementMonthAreaRepository(Context context, int userId) {
        this.userId = userId;
        MainRoomDatabase db = MainRoomDatabase.getDatabase(context);
        mDao = db.managementMonthAreaDAO();
    }
    public List<ManagementMonthArea> getAll() {
        return mDao.getAll();
    }

    public void insertList(List<ManagementMonthArea> managementMonthAreaList) {
        mDao.insertList(managementMonthAreaList);
    }

    public ManagementMonthArea getMonthYear(int month, int year) {
        return mDao.getMonthYear(month, year);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public List<ManagementMonthArea> isAnyMonthClosed(int[] yearAndMonthValues, int[] yearAndMonthTypes) {
        return mDao.isAnyMonthClosed(yearAndMonthValues, yearAndMonthTypes);
    }
}
