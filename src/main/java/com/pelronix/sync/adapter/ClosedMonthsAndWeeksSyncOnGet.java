/*
 * Holds seven values fixed at construction. When the executor delivers a response string, get
 * passes them in constructor order, followed by that string, to a static method of
 * ClosedMonthsAndWeeksSyncAdapter and returns its result unchanged.
 */
package com.pelronix.sync.adapter;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;

/* OnGet callback that forwards the response to ClosedMonthsAndWeeksSyncAdapter. */
final class ClosedMonthsAndWeeksSyncOnGet implements BaseXMLWebServices.Executor.OnGet
{
    private final QuatenusXMLWebServices.Endpoints m_endpoints;
    private final int m_weekYear;
    private final String m_date;
    private final int m_activity;
    private final String m_tag;
    private final String m_monthStamp;
    private final String m_weekStamp;

    ClosedMonthsAndWeeksSyncOnGet(QuatenusXMLWebServices.Endpoints endpoints,
                                  int weekYear, String date,
                                  int activity, String tag,
                                  String monthStamp, String weekStamp)
    {
        super();
        this.m_endpoints = endpoints;
        this.m_weekYear = weekYear;
        this.m_date = date;
        this.m_activity = activity;
        this.m_tag = tag;
        this.m_monthStamp = monthStamp;
        this.m_weekStamp = weekStamp;
    }

    @Override
    public Object get(String resp)
    {
        // Argument order must match the target's parameter list. weekYear and activity are both
        // int, and date, tag, monthStamp and weekStamp are all String, so swapping two values of
        // the same type would still compile but hand over the wrong data.
        return ClosedMonthsAndWeeksSyncAdapter._lambda$executeRequest$0(this.m_endpoints,
                this.m_weekYear,
                this.m_date,
                this.m_activity,
                this.m_tag,
                this.m_monthStamp,
                this.m_weekStamp,
                resp);
    }
}
