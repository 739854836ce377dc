/*
 * Keeps the endpoints and one UserEquipment given at construction. get forwards both, with the
 * response string, to a static method of UserEquipmentsSyncAdapter and returns its result, so each
 * instance is tied to a single equipment entry.
 */
package com.pelronix.sync.adapter;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.pelronix.database.room.entity.UserEquipment;

/* OnGet callback that forwards the response to UserEquipmentsSyncAdapter. */
final class RemoveEquipmentsOnGet implements BaseXMLWebServices.Executor.OnGet
{
    private final QuatenusXMLWebServices.Endpoints m_endpoints;
    private final UserEquipment m_equipment;

    RemoveEquipmentsOnGet(QuatenusXMLWebServices.Endpoints endpoints, UserEquipment equipment)
    {
        super();
        this.m_endpoints = endpoints;
        this.m_equipment = equipment;
    }

    public Object get(String resp)
    {
        return UserEquipmentsSyncAdapter._lambda$removeEquipments$4(this.m_endpoints,
                this.m_equipment,
                resp);
    }
}
