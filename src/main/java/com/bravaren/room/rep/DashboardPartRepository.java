/*
 * Wraps the dashboard-part DAO of the Room database behind one process-wide instance and forwards
 * reads and writes to it. get builds that instance from the application context on the first call,
 * and later calls return it. The LiveData queries come straight from the DAO, while getAllList and
 * getAllCount return plain values. deleteAllAndInsert replaces the whole table inside a single
 * database transaction.
 */
package com.bravaren.room.rep;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.bravaren.room.BRAVARENRoomDatabase;
import com.bravaren.room.dao.DashboardPartDao;
import com.bravaren.room.entity.DashboardPart;

import java.util.List;

public class DashboardPartRepository {

    private DashboardPartDao mDashboardPartDao;
    private BRAVARENRoomDatabase db;

    private static DashboardPartRepository INSTANCE;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one. Keeping the
     * application context means the instance does not hold on to an activity.
     */
    public static DashboardPartRepository get(final Context context) {
        if (INSTANCE == null) {
            synchronized (DashboardPartRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DashboardPartRepository(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private DashboardPartRepository(Context context) {
        db = BRAVARENRoomDatabase.Companion.getDatabase(context);
        mDashboardPartDao = db.dashboardPartDao();
    }

    public LiveData<List<DashboardPart>> getAll() {
        return mDashboardPartDao.getAll();
    }

    public LiveData<List<DashboardPart>> getAll(Integer[] typeIds, boolean enabled) {
        return mDashboardPartDao.getAll(typeIds, enabled);
    }

    public List<DashboardPart> getAllList() {
        return mDashboardPartDao.getAllList();
    }

    public boolean deleteAllAndInsert(List<DashboardPart> dashboardParts) {
        // Both steps run in one transaction, so readers never see the emptied table, and an insert
        // failure rolls back the delete. The exception then leaves this method, so true is
        // returned only when both steps completed.
        db.runInTransaction(() -> {
            mDashboardPartDao.deleteAll();
            mDashboardPartDao.insert(dashboardParts);
        });
        return true;
    }

    public int update(List<DashboardPart> dashboardParts){
        return mDashboardPartDao.update(dashboardParts);
    }

    public int getAllCount() {
        return mDashboardPartDao.getAllCount();
    }

}
