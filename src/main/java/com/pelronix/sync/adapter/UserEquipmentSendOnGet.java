/*
 * Binds the endpoints, an envelope SetUserEquipment and a Room UserEquipment at construction, so
 * the handler receives both forms alongside the response. get passes the three, then the response
 * string, to a static method of UserEquipmentsSyncAdapter and returns its result.
 */
package com.pelronix.sync.adapter;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.envelope.SetUserEquipmentBody;
import com.pelronix.database.room.entity.UserEquipment;

/* OnGet callback that forwards the response to UserEquipmentsSyncAdapter. */
final class UserEquipmentSendOnGet implements BaseXMLWebServices.Executor.OnGet
{
    private final QuatenusXMLWebServices.Endpoints m_endpoints;
    private final SetUserEquipmentBody.SetUserEquipment m_equipment;
    private final UserEquipment m_userEquipment;

    UserEquipmentSendOnGet(QuatenusXMLWebServices.Endpoints endpoints,
                           SetUserEquipmentBody.SetUserEquipment equipment,
                           UserEquipment userEquipment)
    {
        super();
        this.m_endpoints = endpoints;
        this.m_equipment = equipment;
        this.m_userEquipment = userEquipment;
    }

    public Object get(String resp)
    {
        // Whatever the static method yields, including null, is returned with no conversion or
        // check.
        return UserEquipmentsSyncAdapter._lambda$sendEquipments$3(this.m_endpoints,
                this.m_equipment,
                this.m_userEquipment,
                resp);
    }
}
