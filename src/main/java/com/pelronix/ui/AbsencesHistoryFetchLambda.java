/*
 * Holds the endpoints, id array, epoch and position for one absences-history request. When the
 * executor calls get with an endpoint name, it hands all of them to the async task's static
 * doInBackgroundRequest and returns that result unchanged.
 */
package com.pelronix.ui;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;

final class AbsencesHistoryFetchLambda implements BaseXMLWebServices.Executor.OnGet {
    private final QuatenusXMLWebServices.Endpoints endpoints;
    private final int[] ids;
    private final Long epoch;
    private final int position;

    AbsencesHistoryFetchLambda(QuatenusXMLWebServices.Endpoints endpoints, int[] ids, Long epoch, int position) {
        this.endpoints = endpoints;
        this.ids = ids;
        this.epoch = epoch;
        this.position = position;
    }

    @Override
    public Object get(String endpointName) {
        return AbsencesHistoryActivity.AbsencesHistoryFetcherAsyncTask.doInBackgroundRequest(endpoints, ids, epoch, position, endpointName);
    }
}
