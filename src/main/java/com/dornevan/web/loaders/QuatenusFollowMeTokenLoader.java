/*
 * Requests a follow-me token from the service, either for a set of devices or for a position,
 * together with optional company IDs, a refresh interval and a time to live. The two public
 * constructors both call the private one, so each instance holds either device IDs or a location,
 * never both. getUrl adds only the parts that are present, and the parser fills the inherited
 * collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.dal.QuatenusFollowMeTokenResponse;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.xml.GetQuatenusFollowMeTokenResponseResultXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusFollowMeTokenLoader extends QuatenusWSGetLoader<QuatenusFollowMeTokenResponse> {


    private int[] companiesId;
    private int[] devicesId;
    private Location location;

    /**
     * Both values are sent unchanged in their own units: seconds for refresh, minutes for time to
     * live.
     */
    private int refreshTimeInSeconds;
    private int timeToLiveInMinutes;

    private QuatenusFollowMeTokenLoader(int[] companiesId, int[] devicesId, Location location, int refreshTimeInSeconds, int timeToLiveInMinutes) {
        this.companiesId = companiesId;
        this.devicesId = devicesId;
        this.location = location;
        this.refreshTimeInSeconds = refreshTimeInSeconds;
        this.timeToLiveInMinutes = timeToLiveInMinutes;
    }

    /**
     * The argument order here is devices before companies, the reverse of the private constructor;
     * the call swaps them back.
     */
    public QuatenusFollowMeTokenLoader(int[] devicesId, int[] companiesId, int refreshTimeInSeconds, int timeToLiveInMinutes) {
        this(companiesId, devicesId, null, refreshTimeInSeconds, timeToLiveInMinutes);
    }

    /**
     * Location variant; device IDs are left null, so no deviceIds parameter is sent.
     */
    public QuatenusFollowMeTokenLoader(Location location, int[] companiesId, int refreshTimeInSeconds, int timeToLiveInMinutes) {
        this(companiesId, null, location, refreshTimeInSeconds, timeToLiveInMinutes);
    }

    @Override
    protected String getUrl(Context ctx, ApplicationPreferences prefs) {
        Uri.Builder builder = Uri.parse(prefs.getUrl() + "/QUATENUS10/QDats/SrvFollowMeSet.svc/GetFollowMeToken")
                .buildUpon();

        // A null or empty array leaves the parameter out. Otherwise the first ID is written, then
        // a comma before each one after it, so {4, 9, 15} becomes companyIds=4,9,15 with no
        // trailing comma.
        if (companiesId != null && companiesId.length > 0) {
            StringBuilder companiesIdSb = new StringBuilder();
            companiesIdSb.append(this.companiesId[0]);
            for (int i = 1; i < this.companiesId.length; i++) {
                companiesIdSb.append(",").append(this.companiesId[i]);
            }
            builder.appendQueryParameter("companyIds", companiesIdSb.toString());
        }
        // The same comma joining as for companies; a single-element array {21} gives deviceIds=21.
        if (devicesId != null && devicesId.length > 0) {
            StringBuilder deviceIdsSb = new StringBuilder();
            deviceIdsSb.append(this.devicesId[0]);
            for (int i = 1; i < this.devicesId.length; i++) {
                deviceIdsSb.append(",").append(this.devicesId[i]);
            }
            builder.appendQueryParameter("deviceIds", deviceIdsSb.toString());
        }
        // The coordinates go through String.valueOf on doubles, which always uses a dot as the
        // decimal separator.
        if (this.location != null) {
            builder.appendQueryParameter("latitude", String.valueOf(this.location.getLatitude()));
            builder.appendQueryParameter("longitude", String.valueOf(this.location.getLongitude()));
        }
        // The app description is read from the application-wide context, not from the ctx
        // argument.
        builder.appendQueryParameter("appName", DeviceUtils.getAppDescription(ApplicationContextWrapper.getAppContext()));
        builder.appendQueryParameter("refreshTimeInSeconds", String.valueOf(this.refreshTimeInSeconds));

        builder.appendQueryParameter("timeToLiveInMinutes", String.valueOf(this.timeToLiveInMinutes));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // The time zone is fixed to UTC, while culture follows the system setting.
        builder.appendQueryParameter("timeZoneOffset", "UTC");

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetQuatenusFollowMeTokenResponseResultXmlHandler(collection, new QuatenusEncryptedResult());
    }
}
