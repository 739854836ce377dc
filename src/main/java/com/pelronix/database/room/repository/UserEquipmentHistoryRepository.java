/*
 * Wraps the user equipment history DAO in a lazily created shared instance. Every read and count
 * query passes the company id read from AppPrefs at call time, so a company change applies on the
 * next call without rebuilding the instance. Inserts and deletes pass entities straight through.
 * The two paging factories choose among several DAO query overloads according to whether search
 * text was given. For the per-user variant, that choice also depends on whether the text names an
 * equipment id.
 */
package com.pelronix.database.room.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.paging.DataSource;

import com.dornevan.preferences.AppPrefs;
import com.pelronix.database.room.MainRoomDatabase;
import com.pelronix.database.room.dao.UserEquipmentHistoryDao;
import com.pelronix.database.room.entity.UserEquipmentHistory;

import java.util.List;

public class UserEquipmentHistoryRepository {

    private static UserEquipmentHistoryRepository INSTANCE;

    private final UserEquipmentHistoryDao mDao;

    public static UserEquipmentHistoryRepository get(Context context) {
        if (INSTANCE == null) {
            synchronized (UserEquipmentHistoryRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserEquipmentHistoryRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    public UserEquipmentHistoryRepository(Context context) {
        MainRoomDatabase db = MainRoomDatabase.getDatabase(context);
        mDao = db.userEquipmentHistoryDao();
    }

    public void add(UserEquipmentHistory ueh) {
        mDao.insert(ueh);
    }

    public void add(List<UserEquipmentHistory> uehl) {
        mDao.insert(uehl);
    }

    public void delete(UserEquipmentHistory ueh) {
        mDao.delete(ueh);
    }

    public int delete(List<UserEquipmentHistory> uehl) {
        return mDao.delete(uehl);
    }

    /**
     * Null or empty search text selects the unfiltered overload. Otherwise the raw text goes to
     * the DAO without the % wrapping that the per-user variant adds below.
     */
    public DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(long equipmentId, String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) {
            return mDao.getAllDataSource(AppPrefs.get().getCompanyId(), equipmentId);
        } else {
            return mDao.getAllDataSource(AppPrefs.get().getCompanyId(), equipmentId, searchQuery);
        }
    }

    /**
     * Text of the form "#<number>" is treated as an equipment id. For example, "#42".split("#")
     * gives ["", "42"], length 2, which parses to 42 and selects the id overload. "#4#2" splits
     * into three parts, and "#abc" fails to parse, so both fall back to a text match.
     */
    public DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(int userId, String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) {
            return mDao.getAllDataSource(AppPrefs.get().getCompanyId(), userId);
        }
        else {
            // Boxed so that null can mean no numeric id was found in the search text.
            Long equipmentId = null;
            if (searchQuery.startsWith("#")) {
                String[] separatedSearch = searchQuery.split("#");
                if (separatedSearch.length == 2) {
                    try {
                        equipmentId = Long.parseLong(separatedSearch[1]);
                    }
                    catch (NumberFormatException e) {
                        //do nothing; it's not a numeric search
                    }
                }
            }

            if (equipmentId != null) {
                // Unboxing with longValue() selects the DAO overload that takes a long id rather
                // than the one that takes a String pattern.
                return mDao.getAllDataSource(AppPrefs.get().getCompanyId(), userId, equipmentId.longValue());
            }
            else {
                // Wrapped in % wildcards so the text can match anywhere in a field, e.g. "pump"
                // becomes "%pump%".
                String searchQueryLike = "%" + searchQuery + "%";
                return mDao.getAllDataSource(AppPrefs.get().getCompanyId(), userId, searchQueryLike);
            }
        }
    }

    public List<UserEquipmentHistory> getAll() {
        return mDao.getAll(AppPrefs.get().getCompanyId());
    }

    public List<UserEquipmentHistory> getAll(long equipmentId) {
        return mDao.getAll(AppPrefs.get().getCompanyId(), equipmentId);
    }

    public List<UserEquipmentHistory> getAll(int userId) {
        return mDao.getAll(AppPrefs.get().getCompanyId(), userId);
    }

    public UserEquipmentHistory getLast(long equipmentId) {
        return mDao.getLast(AppPrefs.get().getCompanyId(), equipmentId);
    }

    public Long getSyncDate() {
        return mDao.getSyncDate(AppPrefs.get().getCompanyId());
    }

    /**
     * Unlike the reads, this passes no company id, so what gets removed is decided by the DAO call
     * alone.
     */
    public int deleteAll() {
        return mDao.deleteAll();
    }

    public int getCount(long equipmentId) {
        return mDao.getCount(AppPrefs.get().getCompanyId(), equipmentId);
    }

    public UserEquipmentHistory get(long localId) {
        return mDao.get(AppPrefs.get().getCompanyId(), localId);
    }
}
