/*
 * Starts the local BackendServer, points the app preferences at it, reads a token and then runs
 * the fleet loaders one after another. Most loaders fill a list the caller passes in, and the
 * assertions compare it with the rows seeded on the server. The same OnWebServiceResultError
 * instance goes to every loader call. The second test needs no server: it feeds hand-written
 * VehicleModels XML straight to the model handler to see how numeric fields that cannot be read
 * are kept.
 */
package com.dornevan.web.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.dal.ActiveType;
import com.dornevan.dal.Device;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.dal.VehicleBrand;
import com.dornevan.dal.VehicleModel;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.Vehicle;
import com.dornevan.web.json.contract.response.VehicleForMobile;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.GetVehiclesModelsXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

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
 * Fleet data loaders (this device by its IMEI, vehicles, a device's last event, vehicle
 * brands, active types, last fuel readings) against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class FleetLoadersTest {

    @Test
    public void loadsDevicesVehiclesActivesAndFuel() throws Exception {
        // The server is started first and stopped in the finally block, so it shuts down even when
        // an assertion fails part way through.
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            // The token is read into prefs once, before any loader call, and every call below
            // receives this same prefs object.
            new QuatenusTokenReader().read(context, prefs, true);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            List<Device> devices = new ArrayList<>();
            // The loader gets this device's IMEI as DeviceUtils reads it, and exactly one matching
            // device must come back.
            new QuatenusAvailableDevicesLoader(DeviceUtils.getDeviceIMEI(context)).load(context, prefs, devices, result);
            assertEquals(1, devices.size());
            assertEquals("Reception kiosk", devices.get(0).getDescription());

            List<VehicleBrand> brands = new ArrayList<>();
            // The brand at index 1 is checked, so the order of the two returned brands matters:
            // the expected name is the second one.
            new GetVehiclesBrandsLoader(new int[]{1}, null, true, null).load(context, prefs, brands, result);
            assertEquals(2, brands.size());
            assertEquals("Sample Trucks", brands.get(1).getName());

            // The enabled vehicles only, in both forms.
            List<Vehicle> vehicles = new ArrayList<>();
            new GetVehiclesLoader(new int[]{1}, null).load(context, prefs, vehicles, result);
            assertEquals(1, vehicles.size());
            assertEquals(3001, vehicles.get(0).getVehicleId());
            assertEquals("Sample Trucks", vehicles.get(0).getVehicleBrandName());
            List<VehicleForMobile> forMobile = new ArrayList<>();
            // One result object holds both the total row count and the array of vehicles, so the
            // first element of forMobile carries the whole page.
            new GetVehiclesFastForMobileLoader(1, null, null, new int[]{2}).load(context, prefs, forMobile, result);
            assertEquals(1, forMobile.get(0).getTotalRowsCount());
            assertEquals("FLT-01", forMobile.get(0).getVehicles()[0].getDeviceCode());

            // The device's last event.
            MosaicEvent last = new MosaicEvent();
            // The static method fills the caller's MosaicEvent in place and reports success
            // through its boolean result, which is asserted on its own before the fields are read.
            assertTrue(QuatenusDeviceEventMosaicLoader.loadLastEventDetailsFromMosaicWS(context, prefs, 502, last, "UTC", result));
            assertEquals(7001, last.getLocationId());
            assertEquals(1765900000000L, last.getLocationDateInEpoch());

            List<ActiveType> actives = new ArrayList<>();
            new GetActiveTypesLoader().load(context, prefs, actives, result);
            // Index 1 is read, so the fleet type must be the second active type returned.
            assertEquals("FLT", actives.get(1).getCode());

            // Unlike the loaders above, this one returns a new ArrayList instead of filling one
            // the caller passes in.
            ArrayList<LastFuelInfo> fuel = new LocationGetLastFuelInfoMobileTicketLoader(1, new int[]{502}, null).load(context, prefs, result);
            assertEquals(1, fuel.size());
            // The fuel level is a double, so it is compared within a delta of 0.001.
            assertEquals(62.5, fuel.get(0).getFuelLevelPercentage(), 0.001);
            assertFalse(fuel.get(0).getIgnitionOn());
        } finally {
            server.stop();
        }
    }

    @Test
    public void vehicleModelKeepsAnUnreadableTopSpeedEmpty() throws Exception {
        List<VehicleModel> models = new ArrayList<>();
        // parseXML runs the handler over the string synchronously, and the handler adds the parsed
        // model to models before the assertions read it.
        QuatenusWSUtils.parseXML("<VehicleModels><VehicleModel><TopSpeed>40000</TopSpeed><NumberOfAxles>2</NumberOfAxles>"
                + "<Name>Cargo</Name></VehicleModel></VehicleModels>", new GetVehiclesModelsXmlHandler(models, new QuatenusEncryptedResult()));
        assertEquals("Cargo", models.get(0).getName());
        // 40000 is above 32767, the largest short, and the model must keep null for it, while
        // NumberOfAxles is read back as the Short 2.
        assertNull(models.get(0).getTopSpeed());
        assertEquals(Short.valueOf((short) 2), models.get(0).getNumberOfAxles());
    }
}
