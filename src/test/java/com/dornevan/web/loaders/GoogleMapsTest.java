/*
 * Tests two Google Maps helpers. First, the street view URL built from a key, a size and a
 * Location is split with Uri and its path and query are checked. Second, the reverse geocoding
 * loader builds its URL from the configured prefs; that request is replayed over plain HTTP to the
 * local BackendServer with OkHttp. The reply is passed to the loader's own XML parser after the
 * loader's collection field is set by hand, so URL building and parsing are tested without the
 * loader's usual request path.
 */
package com.dornevan.web.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.dornevan.dal.GoogleGeocodeResponseResult;
import com.dornevan.dal.GoogleLocationType;
import com.dornevan.dal.GoogleStaticStreetParams;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * Static street view url and reverse geocoding. The geocoding service is https, which the
 * stand-in does not serve, so its answer is asked from the stand-in at the path and query the
 * loader builds and read with the loader's own parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class GoogleMapsTest {

    @Test
    public void buildsStreetViewUrlAndReadsReverseGeocoding() throws Exception {
        Location location = new Location("");
        location.setLatitude(38.7103);
        location.setLongitude(-9.1366);
        location.setBearing(90f);
        // Width 320 and height 200 are joined as width x height into the size parameter, which
        // gives 320x200.
        Uri street = Uri.parse(new GoogleStaticStreetParams("KEY", 320, 200, location).getUrl());
        assertEquals("/maps/api/streetview", street.getPath());
        assertEquals("38.7103,-9.1366", street.getQueryParameter("location"));
        assertEquals("320x200", street.getQueryParameter("size"));
        // The bearing is the float 90f, which is written with its decimal part, so the heading
        // parameter reads 90.0.
        assertEquals("90.0", street.getQueryParameter("heading"));

        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            GoogleReverseGeocodingLoader loader = new GoogleReverseGeocodingLoader(location);
            // The URL is built from the prefs that CoreBackend.configure set, and only its latlng
            // parameter is checked here.
            Uri asked = Uri.parse(loader.getUrl(context, prefs));
            assertEquals("38.7103,-9.1366", asked.getQueryParameter("latlng"));
            // Only the path and the encoded query are taken from the loader's URL and added to the
            // local server's base URL. getEncodedQuery sends the query as the loader encoded it,
            // without decoding it first.
            String answer = new OkHttpClient().newCall(new Request.Builder()
                    .url(server.getUrl() + asked.getPath() + "?" + asked.getEncodedQuery()).build()).execute().body().string();

            ArrayList<GoogleGeocodeResponseResult> results = new ArrayList<>();
            // The parser writes its results into the loader's collection field, so the field is
            // pointed at results here; without this, results would stay empty.
            loader.collection = results;
            QuatenusWSUtils.parseXML(answer, loader.getXMLParser());
            assertEquals(1, results.size());
            assertEquals("Rua Augusta 100, 1100-053 Lisboa, Portugal", results.get(0).getFormattedAddress());
            assertEquals(GoogleLocationType.STREET_ADDRESS, results.get(0).getType());
            assertEquals(GoogleLocationType.ROOFTOP, results.get(0).getGeometry().getLocationType());
            // The north-east corner of the viewport must lie north of the point that was queried.
            assertTrue(results.get(0).getGeometry().getViewPort().getNorthest().getLatitude() > 38.7103);
            assertEquals("PT", results.get(0).getAddressComponentsByType(GoogleLocationType.COUNTRY).get(0).getShortName());
        } finally {
            server.stop();
        }
    }
}
