/*
 * Pairs the endpoints with a UserEquipmentRepository. Each get call forwards both, and the
 * response string, to a static method of UserEquipmentsSyncAdapter and returns its result. The
 * repository reference is final, so every response handled by one instance reaches the same
 * repository.
 */
package com.pelronix.sync.adapter;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.pelronix.database.room.repository.UserEquipmentRepository;

/* OnGet callback that forwards the response to UserEquipmentsSyncAdapter. */
final class UserEquipmentsOnGet implements BaseXMLWebServices.Executor.OnGet
{
    private final QuatenusXMLWebServices.Endpoints m_endpoints;
    private final UserEquipmentRepository m_repository;

    UserEquipmentsOnGet(QuatenusXMLWebServices.Endpoints endpoints,
                        UserEquipmentRepository repository)
    {
        super();
        this.m_endpoints = endpoints;
        this.m_repository = repository;
    }

    @Override
    public Object get(String resp)
    {
        return UserEquipmentsSyncAdapter._lambda$getEquipments$2(this.m_endpoints,
                this.m_repository,
                resp);
    }
}
