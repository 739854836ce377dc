/*
 * Wraps the EquipmentTypesDao of the shared Room database. Inserts and deletes pass straight
 * through, while every read is limited to the company id AppPrefs holds at the moment of the call.
 * A search query switches the paged source between the full list and a filtered one.
 */
package com.pelronix.database.room.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.paging.DataSource;

import com.dornevan.preferences.AppPrefs;
import com.pelronix.database.room.MainRoomDatabase;
import com.pelronix.database.room.dao.EquipmentTypesDao;
import com.pelronix.database.room.entity.EquipmentType;

import java.util.List;

public class EquipmentTypesRepository {

    /**
     * Set once by get; only the first context passed to get is used to open the database.
     */
    private static EquipmentTypesRepository INSTANCE;

    public static EquipmentTypesRepository get(final Context context) {
        if (INSTANCE == null) {
            synchronized (EquipmentTypesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EquipmentTypesRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    private final EquipmentTypesDao mDao;

    /**
     * Public, so code may also build instances outside get; each one fetches the DAO from
     * MainRoomDatabase.getDatabase.
     */
    public EquipmentTypesRepository(Context context) {
        mDao = MainRoomDatabase.getDatabase(context).equipmentTypesDao();
    }

    public void add(EquipmentType equipmentType) {
        mDao.insert(equipmentType);
    }

    public void add(List<EquipmentType> equipmentTypes) {
        mDao.insert(equipmentTypes);
    }

    public void delete(EquipmentType equipmentType) {
        mDao.delete(equipmentType);
    }

    /**
     * Deletes by external id and returns the DAO's count of removed rows.
     */
    public int delete(long equipmentTypeExternalId) {
        return mDao.delete(equipmentTypeExternalId);
    }

    public void delete(List<EquipmentType> equipmentTypes) {
        mDao.delete(equipmentTypes);
    }

    public EquipmentType get(long externalId) {
        return mDao.get(externalId, AppPrefs.get().getCompanyId());
    }

    public EquipmentType get(String description) {
        return mDao.get(description, AppPrefs.get().getCompanyId());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give the company's unfiltered list; any
     * other text uses the query overload.
     */
    public DataSource.Factory<Integer, EquipmentType> getAllDataSource(String query) {
        return TextUtils.isEmpty(query)
                ? mDao.getAllDataSource(AppPrefs.get().getCompanyId())
                : mDao.getAllDataSource(AppPrefs.get().getCompanyId(), query);
    }

    public List<EquipmentType> getToSync() {
        return mDao.getToSync(AppPrefs.get().getCompanyId());
    }

    /**
     * Returns a boxed Long, so callers should allow for null.
     */
    public Long getSyncEpoch() {
        return mDao.getSyncEpoch(AppPrefs.get().getCompanyId());
    }

    public List<EquipmentType> getAll() {
        return mDao.getAll(AppPrefs.get().getCompanyId());
    }
}
