/*
 * Carries the endpoints and two type objects, the envelope UserEquipmentType and the Room
 * EquipmentType, into the handling of one response. get passes all three, then the response
 * string, to a static method of UserEquipmentsSyncAdapter and returns its result.
 */
package com.pelronix.sync.adapter;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.envelope.UserEquipmentType;
import com.pelronix.database.room.entity.EquipmentType;

/* OnGet callback that forwards the response to UserEquipmentsSyncAdapter. */
final class SendEquipmentTypesOnGet implements BaseXMLWebServices.Executor.OnGet
{
    private final QuatenusXMLWebServices.Endpoints m_endpoints;
    private final UserEquipmentType m_type;
    private final EquipmentType m_equipmentType;

    SendEquipmentTypesOnGet(QuatenusXMLWebServices.Endpoints endpoints,
                            UserEquipmentType type,
                            EquipmentType equipmentType)
    {
        super();
        this.m_endpoints = endpoints;
        this.m_type = type;
        this.m_equipmentType = equipmentType;
    }

    public Object get(String resp)
    {
        // m_type and m_equipmentType are of different classes, so the compiler rejects a swap of
        // these two arguments.
        return UserEquipmentsSyncAdapter._lambda$sendEquipmentTypes$1(this.m_endpoints,
                this.m_type,
                this.m_equipmentType,
                resp);
    }
}
