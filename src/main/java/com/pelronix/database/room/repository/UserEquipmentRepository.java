/*
 * Lazily created shared instance over the user equipment DAO that shapes arguments before
 * delegating. It turns search text into a %-wrapped pattern and picks a paging query overload by
 * which filters are present. It also converts id lists to an array and supplies the Delete or
 * Update operation id as a string. Some methods take the company id from the caller, while others
 * read it from AppPrefs at call time.
 */
package com.pelronix.database.room.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.paging.DataSource;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.ArrayUtils;
import com.pelronix.database.room.MainRoomDatabase;
import com.pelronix.database.room.dao.UserEquipmentDao;
import com.pelronix.database.room.entity.UserEquipment;
import com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects;

import java.util.List;

public class UserEquipmentRepository {

    private static UserEquipmentRepository INSTANCE;

    private final UserEquipmentDao mDao;

    public static UserEquipmentRepository get(Context context) {
        if (INSTANCE == null) {
            synchronized (UserEquipmentRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserEquipmentRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    public UserEquipmentRepository(Context context) {
        MainRoomDatabase db = MainRoomDatabase.getDatabase(context);
        mDao = db.userEquipmentDao();
    }

    public void add(UserEquipment ue) {
        mDao.insert(ue);
    }

    public void add(List<UserEquipment> ueList) {
        mDao.insert(ueList);
    }

    public void delete(UserEquipment ue) {
        mDao.delete(ue);
    }

    public void delete(List<UserEquipment> ue) {
        mDao.delete(ue);
    }

    public int delete(long ueId) {
        return mDao.delete(ueId);
    }

    /**
     * The DAO takes an array, so ArrayUtils.toLongArray converts the list first.
     */
    public int deleteIn(List<Long> localIDs) {
        return mDao.deleteIn(ArrayUtils.toLongArray(localIDs));
    }

    public UserEquipment get(long localId) {
        return mDao.get(localId, AppPrefs.get().getCompanyId());
    }

    /**
     * Unlike the paging variant below, the search text is passed as given, with no % added.
     */
    public List<UserEquipment> getAll(int companyId, Integer equipmentTypeId, String searchQuery) {
        return mDao.getAll(companyId, equipmentTypeId, searchQuery);
    }

    /**
     * searchQueryLike stays null for empty text, so the two null checks yield four branches. For
     * example, type 5 with "drill" takes the first branch with "%drill%", and a null type with
     * empty text takes the last. Every branch also passes the Delete operation id as a string.
     */
    public DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(int companyId, Integer equipmentTypeId, String searchQuery) {
        String searchQueryLike= TextUtils.isEmpty(searchQuery) ? null : "%" + searchQuery + "%";
        if ((equipmentTypeId != null) && (!TextUtils.isEmpty(searchQueryLike))) {
            return mDao.getAllDataSource(companyId, String.valueOf(UserEquipment.Operation.Delete.getId()), equipmentTypeId, searchQueryLike);
        }
        else if ((equipmentTypeId != null) && (TextUtils.isEmpty(searchQueryLike))) {
            return mDao.getAllDataSource(companyId, String.valueOf(UserEquipment.Operation.Delete.getId()), equipmentTypeId);
        }
        else if ((equipmentTypeId == null) && (!TextUtils.isEmpty(searchQueryLike))) {
            return mDao.getAllDataSource(companyId, String.valueOf(UserEquipment.Operation.Delete.getId()), searchQueryLike);
        }
        else {
            return mDao.getAllDataSource(companyId, String.valueOf(UserEquipment.Operation.Delete.getId()));
        }
    }

    /**
     * Takes no company id and reads none from AppPrefs, unlike get() and the sync queries.
     */
    public List<UserEquipment> getAllWithTypeId(long equipmentTypeId) {
        return mDao.getAllWithTypeId(equipmentTypeId);
    }

    public Long getSyncEpoch() {
        return mDao.getSyncEpoch(AppPrefs.get().getCompanyId());
    }

    public List<UserEquipment> getToSync() {
        // Shares one DAO query with getToDelete. The two differ only in the operation id passed:
        // Update here, Delete there.
        return mDao.getToSync(AppPrefs.get().getCompanyId(), 3, String.valueOf(UserEquipment.Operation.Update.getId()));
    }

    public int updateDigitalObjects(long localId, String digitalObjectList) {
        return mDao.updateDigitalObjects(localId, digitalObjectList);
    }

    public List<UserEquipment> getToDelete() {
        return mDao.getToSync(AppPrefs.get().getCompanyId(), 3, String.valueOf(UserEquipment.Operation.Delete.getId()));
    }
}
