/*
 * Keeps the endpoints and the payroll-history request envelope until the executor calls get with
 * an endpoint name. That call delegates to PayRollHistoryActivity.loadPayrollHistory and returns
 * whatever it produces.
 */
package com.pelronix.ui;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollHistory;

final class PayRollHistoryLoadLambda implements BaseXMLWebServices.Executor.OnGet {
    private final QuatenusXMLWebServices.Endpoints endpoints;
    private final GetUserPayrollHistory history;

    PayRollHistoryLoadLambda(QuatenusXMLWebServices.Endpoints endpoints, GetUserPayrollHistory history) {
        this.endpoints = endpoints;
        this.history = history;
    }

    @Override
    public Object get(String endpointName) {
        return PayRollHistoryActivity.loadPayrollHistory(endpoints, history, endpointName);
    }
}
