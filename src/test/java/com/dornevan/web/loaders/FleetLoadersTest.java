package com.dornevan.web.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dornevan.dal.ActiveType;
import com.dornevan.dal.Device;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.VehicleBrand;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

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
 * J57: fleet data loaders (this device by its IMEI, vehicle brands, active types, last fuel
 * readings) against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class FleetLoadersTest {

    @Test
    public void loadsDevicesVehiclesActivesAndFuel() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            new QuatenusTokenReader().read(context, prefs, true);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            List<Device> devices = new ArrayList<>();
            new QuatenusAvailableDevicesLoader(DeviceUtils.getDeviceIMEI(context)).load(context, prefs, devices, result);
            assertEquals(1, devices.size());
            assertEquals("Reception kiosk", devices.get(0).getDescription());

            List<VehicleBrand> brands = new ArrayList<>();
            new GetVehiclesBrandsLoader(new int[]{1}, null, true, null).load(context, prefs, brands, result);
            assertEquals(2, brands.size());
            assertEquals("Sample Trucks", brands.get(1).getName());

            List<ActiveType> actives = new ArrayList<>();
            new GetActiveTypesLoader().load(context, prefs, actives, result);
            assertEquals("FLT", actives.get(1).getCode());

            ArrayList<LastFuelInfo> fuel = new LocationGetLastFuelInfoMobileTicketLoader(1, new int[]{502}, null).load(context, prefs, result);
            assertEquals(1, fuel.size());
            assertEquals(62.5, fuel.get(0).getFuelLevelPercentage(), 0.001);
            assertFalse(fuel.get(0).getIgnitionOn());
        } finally {
            server.stop();
        }
    }
}
