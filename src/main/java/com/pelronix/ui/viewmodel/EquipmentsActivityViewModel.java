/*
 * Exposes a paged, searchable list of a company's equipments to the UI. Each observe call builds a
 * LivePagedListBuilder over the repository data source for the given company, user and query, with
 * pages of 20 items, and hands it to one proxy LiveData, so the UI keeps observing the same object
 * across searches. The last query is kept for the UI to read back.
 */
package com.pelronix.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.dornevan.lifecycle.ProxyLiveData;
import com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects;
import com.pelronix.database.room.repository.UserEquipmentRepository;

public class EquipmentsActivityViewModel extends AndroidViewModel {

    private final ProxyLiveData<PagedList<UserEquipmentAndDigitalObjects>> equipmentsLiveData =
            new ProxyLiveData<>();

    private String searchQuery = null;

    public EquipmentsActivityViewModel(Application application) {
        super(application);
    }

    public void observe(final int companyId,
                        final Integer userId,
                        final String searchQuery) {
        this.searchQuery = searchQuery;
        final LivePagedListBuilder<Integer, UserEquipmentAndDigitalObjects> builder =
                new LivePagedListBuilder<>(UserEquipmentRepository.get(getApplication())
                        .getAllDataSource(companyId,
                                userId,
                                searchQuery),
                        20);

        // Callers observe the proxy returned by getEquipmentsPaged, never the LiveData built here,
        // so a new query needs no new subscription in the view.
        equipmentsLiveData.observeLiveDataForever(builder.build());
    }

    public LiveData<PagedList<UserEquipmentAndDigitalObjects>> getEquipmentsPaged() {
        return equipmentsLiveData;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    @Override
    protected void onCleared() {
        // The proxy's observers were registered forever, so they are cleared here before the view
        // model goes away.
        equipmentsLiveData.clearObservers();
        super.onCleared();
    }

}
