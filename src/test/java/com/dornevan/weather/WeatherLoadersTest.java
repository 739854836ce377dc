/*
 * Runs both weather loaders against a local back-end server started for each test. The locations
 * loader turns a coordinate near Porto into one named place. The forecast loader returns two
 * entries for a Lisbon coordinate, localized for "pt". Setup sends plain HTTP through that server
 * by setting the JVM proxy properties, and teardown clears them so later tests in the same JVM
 * connect directly again.
 */
package com.dornevan.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.WeatherLoader;
import com.dornevan.web.loaders.WeatherLocationsLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The weather loaders. The weather host the code names is reached through the JVM's HTTP
 * proxy setting, which points at the back-end stand-in, so no outside host is called.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class WeatherLoadersTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is whatever follows the last colon of the server URL, so a URL ending in
        // ":8123" gives "8123"; this holds only while the URL has nothing after the port.
        System.setProperty("http.proxyPort", server.getUrl().substring(server.getUrl().lastIndexOf(':') + 1));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void loadsTheForecastAndNearestPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationPreferences prefs = CoreBackend.configure(context, server);
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

        List<WeatherLocation> places = new ArrayList<>();
        new WeatherLocationsLoader(new SimpleLocation(41.1, -8.6)).load(context, prefs, places, result);
        assertEquals(1, places.size());
        assertEquals("Porto", places.get(0).getAreaName());

        // Only latitude and longitude are set, so the "Lisbon" area name asserted below must come
        // from the server's answer, not from this object.
        WeatherLocation lisbon = new WeatherLocation();
        lisbon.setLatitude(38.7);
        lisbon.setLongitude(-9.14);
        List<WeatherData> forecast = new ArrayList<>();
        new WeatherLoader(lisbon, "pt").load(context, prefs, forecast, result);
        assertEquals(2, forecast.size());
        assertEquals("Lisbon", forecast.get(0).getAreaName());
        assertEquals(17, forecast.get(0).getTempMaxC());
        assertEquals(296, forecast.get(1).getWeatherCode());
        assertEquals("Chuva fraca", forecast.get(1).getDescriptionLocalized());
    }
}
