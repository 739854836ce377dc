/*
 * Keeps the endpoints and the allowance-history request envelope so that a web-service executor
 * can call get later with an endpoint name. That call forwards all three to
 * PayRollHistoryActivity.loadPayrollAllowanceHistory and returns its result.
 */
package com.pelronix.ui;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollAllowanceHistory;

final class PayRollAllowanceHistoryLoadLambda implements BaseXMLWebServices.Executor.OnGet {

    private final QuatenusXMLWebServices.Endpoints endpoints;
    private final GetUserPayrollAllowanceHistory history;

    PayRollAllowanceHistoryLoadLambda(QuatenusXMLWebServices.Endpoints endpoints, GetUserPayrollAllowanceHistory history) {
        this.endpoints = endpoints;
        this.history = history;
    }

    @Override
    public Object get(String endpointName) {
        return PayRollHistoryActivity.loadPayrollAllowanceHistory(endpoints, history, endpointName);
    }
}
