/*
 * Requests payroll records, allowances included, for the given companies and users between two
 * dates. It hands the reply to a handler that fills the inherited collection with UserPayroll
 * entries. The id strings are passed through unchanged. The dates are stored in seconds and
 * shifted by the local zone offset when the URL is built.
 */
package com.pelronix.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.UserPayroll;
import com.pelronix.xml.GetUsersPayrollsXmlHandler;

import java.util.TimeZone;

public class QuatenusUserPayrollsLoader extends QuatenusWSGetLoader<UserPayroll>
{
	private final String mCompanyIds;
	private final String mUserIds;
	private final long mStartDateEpoch;
	private final long mEndDateEpoch;

	public QuatenusUserPayrollsLoader(final String companyIds, final String userIds, final long startDateEpochMillisUtc, final long endDateEpochMillisUtc)
    {
		mCompanyIds = companyIds;
		mUserIds = userIds;
		// The bounds are kept in whole seconds; integer division drops any milliseconds.
		mStartDateEpoch = startDateEpochMillisUtc / 1000;
		mEndDateEpoch = endDateEpochMillisUtc / 1000;
	}

	@Override
	protected String getUrl(final Context context, final ApplicationPreferences prefs) {
		
		// Each stored bound is multiplied back to milliseconds for getOffset, and the result is
		// divided back to seconds. At UTC-3, for example, 10800 is subtracted from the bound
		// before it is sent as startDateEpochUtc.
		int startDateTimeZoneOffset = TimeZone.getDefault().getOffset(mStartDateEpoch * 1000) / 1000;
		int finishDateTimeZoneOffset = TimeZone.getDefault().getOffset(mEndDateEpoch * 1000) / 1000;

		String url = prefs.getUrl() + "/quatenus10/QDats/SrvConfigurationsGet.svc/GetUsersPayrolls";
		Uri.Builder b = Uri.parse(url).buildUpon();
		b.appendQueryParameter("companyIds", mCompanyIds);
		b.appendQueryParameter("userIds", mUserIds);
		b.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		b.appendQueryParameter("timeZoneOffset", Constants.QTimeZone.getDefaultWindowsTimeZone());
		b.appendQueryParameter("includeUserPayrollAllowances", "true");
		b.appendQueryParameter("startDateEpochUtc", String.valueOf(mStartDateEpoch + startDateTimeZoneOffset));
		b.appendQueryParameter("finishDateEpochUtc", String.valueOf(mEndDateEpoch + finishDateTimeZoneOffset));
		return b.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersPayrollsXmlHandler(collection, new QuatenusEncryptedResult());
	}
}
