/*
 * Requests the work-time history of one or more users over a date range, always with schedule
 * detail and optionally with absence detail. It hands the reply to a handler that fills the
 * inherited collection. The range arrives in milliseconds and is stored in seconds. When the URL
 * is built, the range is shifted by the device's default time zone offset.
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
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.xml.GetQuatenusUserDailyStatusXMLHandler;

import java.util.TimeZone;

public class QuatenusUserDailyStatusLoader extends QuatenusWSGetLoader<QuatenusUserDailyStatus> {

	private long startDateEpochSec;
	private long finishDateEpochSec;
	/**
	 * Holds one id or a caller-built list, sent as given. The long constructors turn a single id
	 * into text with String.valueOf.
	 */
	private String userIds;
	private boolean mShowAbsencesDetail;

    public QuatenusUserDailyStatusLoader(long userId, long startDate, long finishDate) {
		this(String.valueOf(userId), startDate, finishDate, false);
    }

    public QuatenusUserDailyStatusLoader(long userId, long startDate, long finishDate, boolean showAbsencesDetail) {
        this(String.valueOf(userId), startDate, finishDate, showAbsencesDetail);
    }
	
	public QuatenusUserDailyStatusLoader(String userIds, long startDate, long finishDate, boolean showAbsencesDetail) {
		this.userIds = userIds;
		// Integer division drops the milliseconds, so 1700000000999 becomes 1700000000.
		startDateEpochSec = startDate / 1000;
		finishDateEpochSec = finishDate / 1000;
		mShowAbsencesDetail = showAbsencesDetail;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {
		
		// The offset is taken separately for each bound, so a daylight-saving change inside the
		// range gives each end its own shift. For example, at UTC+1 getOffset returns 3600000 ms,
		// so 3600 is added to the bound in seconds.
		int startDateTimeZoneOffset = TimeZone.getDefault().getOffset(startDateEpochSec * 1000) / 1000;
		int finishDateTimeZoneOffset = TimeZone.getDefault().getOffset(finishDateEpochSec * 1000) / 1000;

		String url = prefs.getUrl() + "/quatenus10/qdats/SrvConfigurationsGet.svc/GetUsersWorkTimeHistory";
		// Uri.Builder encodes each query value, so the id list and culture text are escaped in the
		// URL.
		Uri.Builder b = Uri.parse(url).buildUpon();
		b.appendQueryParameter("companyIds", String.valueOf(prefs.getCompanyId()));
		b.appendQueryParameter("userIds", userIds);
		b.appendQueryParameter("startDateEpoch", String.valueOf(startDateEpochSec + startDateTimeZoneOffset));
		b.appendQueryParameter("finishDateEpoch", String.valueOf(finishDateEpochSec + finishDateTimeZoneOffset));
		b.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		b.appendQueryParameter("timeZoneOffset", Constants.QTimeZone.getDefaultWindowsTimeZone());
		b.appendQueryParameter("showSchedulesDetail", "true");
		b.appendQueryParameter("showAbsencesDetail", String.valueOf(mShowAbsencesDetail));

		return b.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusUserDailyStatusXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
