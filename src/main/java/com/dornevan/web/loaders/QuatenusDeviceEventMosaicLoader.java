/*
 * Fetches mosaic events for devices through SOAP posts to the events service. Instances are single
 * requests for the last events of up to one chunk of devices; getSoap and getSoapAction describe
 * that request to the secure-post base class. The static helpers build those instances per chunk
 * of 50 device ids and join the results. They also send a separate history request directly, and
 * fill in missing addresses by reverse geocoding the event position.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.location.Address;

import com.dornevan.dal.MosaicEvent;
import com.dornevan.dal.Size;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.soaphelper.QuatenusPostMosaicHistoryEventsSoapHelper;
import com.dornevan.web.soaphelper.QuatenusPostMosaicLastEventsSoapHelper;
import com.dornevan.xml.GetMosaicEventXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class QuatenusDeviceEventMosaicLoader extends QuatenusWSSecurePostLoader<MosaicEvent>
{
    /**
     * Stored from the constructor and given to the SOAP helper, instead of the context passed to
     * getUrl.
     */
    private Context ctx;
    private int[] deviceIds;
    private Size tileSize;
    private boolean googleMapUseSatteliteImages;

    public QuatenusDeviceEventMosaicLoader(Context context, int[] deviceIds, Size tileSize, boolean googleMapUseSatteliteImages)
    {
        this.ctx = context;
        this.deviceIds = deviceIds;
        this.tileSize = tileSize;
        this.googleMapUseSatteliteImages = googleMapUseSatteliteImages;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences pref)
    {
        return String.format("%s%s", pref.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/soap");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptionResult)
    {
        return new GetMosaicEventXMLHandler(collection, encryptionResult);
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences pref)
    {
        // The time zone sent comes from preferences at the moment the SOAP body is built.
        return new QuatenusPostMosaicLastEventsSoapHelper(ctx, pref, deviceIds, tileSize, googleMapUseSatteliteImages, pref.getTimeZoneId());
    }

    /**
     * Loads the last event of one device and copies it into newEvent. Tile size is (0, 0) and
     * satellite images are off. If nothing comes back, newEvent is left untouched, and the return
     * value is still the load's success flag.
     */
    public static boolean loadLastEventDetailsFromMosaicWS(Context context, ApplicationPreferences pref, int deviceId, MosaicEvent newEvent, String calendarAvailabilityTimezone,
                                                           QuatenusWSUtils.onWebServiceResult callback)
    {
        List<MosaicEvent> result = new ArrayList<>();
        // A single id fits in one chunk, so the chunking helper is skipped.
        boolean b = loadLastEventDetailsFromMosaicWSMax50(context, pref, new int[]{deviceId}, new Size(0, 0), false, result, calendarAvailabilityTimezone, callback);
        if (result.size() > 0)
        {
            MosaicEvent res = result.get(0);
            // Null, empty or "n/a" addresses are replaced by a reverse-geocoded one, but only when
            // the geocoder's first address line is non-empty; the city is taken from its locality.
            if (res.getLocationAddress() == null || res.getLocationAddress().length() == 0 || res.getLocationAddress().equals("n/a"))
            {
                Address addr = GeoUtils.searchLocationByPosition(context, res.getLatitude(), res.getLongitude());
                if (addr != null && addr.getAddressLine(0) != null && addr.getAddressLine(0).length() > 0)
                {
                    res.setLocationAddress(addr.getAddressLine(0));
                    res.setCityAddress(addr.getLocality());
                }
            }
            // Only the first result is used; any further events are dropped.
            newEvent.copy(res);
        }
        return b;
    }

    /**
     * Clears events, then loads them in chunks. The return value is true only if every chunk
     * reported success.
     */
    public static boolean loadLastEventDetailsFromMosaicWS(Context ctx, ApplicationPreferences pref, int[] deviceIds, Size tileSize,
                                                           boolean googleMapUseSatteliteImages, List<MosaicEvent> events,
                                                           String calendarAvailabilityTimezone, QuatenusWSUtils.onWebServiceResult callback)
    {
        boolean result = true;
        // Each chunk from ArrayUtils.split is sent as its own request, and results are appended in
        // chunk order.
        int[][] deviceIds50 = ArrayUtils.split(deviceIds, 50);

        events.clear();
        for (int[] deviceId50 : deviceIds50)
        {
            List<MosaicEvent> new50Events = new ArrayList<>();
            // The non-short-circuit &= still runs later chunks after one fails.
            result &= loadLastEventDetailsFromMosaicWSMax50(ctx, pref, deviceId50, tileSize, googleMapUseSatteliteImages, new50Events, calendarAvailabilityTimezone, callback);
            events.addAll(new50Events);
        }

        return result;
    }

    /**
     * Each call builds a fresh loader for the given ids, then loads into events after clearing it.
     */
    private static boolean loadLastEventDetailsFromMosaicWSMax50(Context ctx, ApplicationPreferences pref, int[] deviceIds, Size tileSize,
                                                                 boolean googleMapUseSatteliteImages, List<MosaicEvent> events,
                                                                 String calendarAvailabilityTimezone, QuatenusWSUtils.onWebServiceResult callback)
    {
        events.clear();
        QuatenusDeviceEventMosaicLoader loader = new QuatenusDeviceEventMosaicLoader(ctx, deviceIds, tileSize, googleMapUseSatteliteImages);
        // A load result above zero counts as success.
        long l = loader.load(ctx, pref, events, callback);
        return l > 0;
    }

    /**
     * Fetches history events over the date range and filters given, posting the SOAP request
     * directly instead of through a loader instance. Missing addresses are filled as in the
     * single-device method. Events are cleared first, so on failure the caller gets an empty list.
     */
    public static boolean loadHistoryEventsDetailsFromMosaic(Context context, ApplicationPreferences pref, int[] deviceIds,
                                                             Size tileSize, boolean googleMapUseSatteliteImages, boolean photoOnly,
                                                             boolean onlineOnly, List<MosaicEvent> events, String calendarAvailabilityTimezone,
                                                             String calendarAvailabilityStartDate, String calendarAvailabilityEndDate, QuatenusWSUtils.onWebServiceResult callback)
    {
        boolean result = true;
        events.clear();
        try
        {
            String url = String.format("%s%s", pref.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/soap");
            QuatenusPostMosaicHistoryEventsSoapHelper soap =
                    new QuatenusPostMosaicHistoryEventsSoapHelper(context, pref, deviceIds, tileSize, googleMapUseSatteliteImages, photoOnly,
                            calendarAvailabilityTimezone, calendarAvailabilityStartDate, calendarAvailabilityEndDate, onlineOnly);
            // Uses the same SOAP action and endpoint as getSoapAction and getUrl. When the
            // response is null, nothing is parsed and events stays empty.
            String response = new QuatenusWSUtils().executeSoapRequest(context, pref, url, "\"urn:ISrvEventsGet/PostMosaicEvents\"", soap, false, callback);

            if (response != null)
            {
                List<MosaicEvent> new50Events = new ArrayList<>();
                new50Events.clear();
                // Parses into a local list, so events only receives entries once all of them have
                // their addresses filled.
                GetMosaicEventXMLHandler generichandler = new GetMosaicEventXMLHandler(new50Events, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, generichandler);

                if (new50Events.size() > 0)
                {
                    for (MosaicEvent res : new50Events)
                    {
                        // Reverse geocoding runs once per event that lacks an address, so long
                        // histories can trigger many lookups.
                        if (res.getLocationAddress() == null || res.getLocationAddress().length() == 0 || res.getLocationAddress().equals("n/a"))
                        {
                            Address addr = GeoUtils.searchLocationByPosition(context, res.getLatitude(), res.getLongitude());
                            if (addr != null && addr.getAddressLine(0) != null && addr.getAddressLine(0).length() > 0)
                            {
                                res.setLocationAddress(addr.getAddressLine(0));
                                res.setCityAddress(addr.getLocality());
                            }
                        }
                    }

                    events.addAll(new50Events);
                }
            }
            // Returns true whenever no exception was thrown, including when the response was null
            // or held no events.
            return result;
        } catch (IOException | SAXException | ParserConfigurationException e)
        {
            LogUtils.printException(e);
            return false;
        }
    }

    @Override
    protected String getSoapAction()
    {
        // The action string keeps its surrounding double quotes as part of the value.
        return "\"urn:ISrvEventsGet/PostMosaicEvents\"";
    }
}
