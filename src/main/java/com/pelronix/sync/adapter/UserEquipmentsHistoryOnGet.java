/*
 * Keeps the endpoints and the GetUsersEquipmentsUsageHistoryBody given at construction. get passes
 * both, with the raw response string, to a static method of UserEquipmentsHistorySyncAdapter and
 * returns its result unchanged, so the handler sees each response together with the body held
 * alongside it.
 */
package com.pelronix.sync.adapter;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.envelope.GetUsersEquipmentsUsageHistoryBody;

/* OnGet callback that forwards the response to UserEquipmentsHistorySyncAdapter. */
final class UserEquipmentsHistoryOnGet implements BaseXMLWebServices.Executor.OnGet
{
    private final QuatenusXMLWebServices.Endpoints m_endpoints;
    private final GetUsersEquipmentsUsageHistoryBody m_body;

    UserEquipmentsHistoryOnGet(QuatenusXMLWebServices.Endpoints endpoints,
                               GetUsersEquipmentsUsageHistoryBody body)
    {
        super();
        this.m_endpoints = endpoints;
        this.m_body = body;
    }

    public Object get(String resp)
    {
        return UserEquipmentsHistorySyncAdapter._lambda$onPerformSyncQuatenus$0(this.m_endpoints,
                this.m_body,
                resp);
    }
}
