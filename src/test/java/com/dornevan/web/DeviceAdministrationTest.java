/*
 * Exercises device administration against a local back-end server, plus two checks of the device
 * model alone. The first test writes a device and confirms the server stored its IMEI under the
 * returned id. It then writes the same device again to get the duplicated-device error and resets
 * that device's statistics. The other two tests check the device display string and the XML of a
 * basic device without a description, with no server involved.
 */
package com.dornevan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusDeviceBasic;
import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.dal.DeviceStatisticsResetResult;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.uploaders.DeviceStatisticsResetPostUploader;
import com.dornevan.web.uploaders.WriteDevicePostLoader;

import org.junit.Test;
import org.xmlpull.v1.XmlSerializer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * Device administration writers (WriteDevice, SetDeviceStatisticsReset) against the
 * back-end stand-in, including the duplicated device answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DeviceAdministrationTest {

    @Test
    public void writesADeviceAndResetsItsStatistics() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            // A token is read before any writer runs; the writers get the same prefs, which now
            // hold it.
            new QuatenusTokenReader().read(context, prefs, true);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            QuatenusDevice device = new QuatenusDevice();
            device.setImei("359881030314356");
            device.setCompanyId(1);
            device.setDeviceState("1");
            List<WriteDevicePostLoader.WriteDeviceResult> written = new ArrayList<>();
            new WriteDevicePostLoader(device).load(context, prefs, written, result);
            assertTrue(written.get(0).isSuccess());
            int deviceId = written.get(0).getDeviceId();
            // The stored row is looked up by the id the server returned, proving that id and the
            // IMEI belong to the same record.
            assertEquals("359881030314356", server.getStore().find("devices", "deviceId", deviceId).get("imei").getAsString());

            written.clear();
            // Writing the same device object, with the same IMEI, again must be rejected, and its
            // numeric code must map to Device_DuplicatedDevice.
            new WriteDevicePostLoader(device).load(context, prefs, written, result);
            assertFalse(written.get(0).isSuccess());
            assertEquals(QuatenusErrorCode.Device_DuplicatedDevice, QuatenusErrorCode.fromErrorCode(written.get(0).getQuatenusCode()));

            List<DeviceStatisticsResetResult> reset = new ArrayList<>();
            // The last argument is the current time in epoch seconds, milliseconds divided by
            // 1000.
            new DeviceStatisticsResetPostUploader(deviceId, 1250.5, 3_600_000L, System.currentTimeMillis() / 1000).load(context, prefs, reset, result);
            assertEquals("Success", reset.get(0).getStatus());
            assertTrue(reset.get(0).getDeviceStatisticResetId() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void showsTheCodeOnceBeforeTheDescription() {
        QuatenusDevice device = new QuatenusDevice(7, true, "A1", "Van", "Delivery van", 1, 0, null, 0, null,
                0, null, 0, null, null, "1", "359881030314356", null);
        // Only the third and fifth constructor values appear: code and description are joined by "
        // - ", with the code shown once.
        assertEquals("A1 - Delivery van", device.getItemDisplayString());
    }

    @Test
    public void writesADeviceWithoutDescriptionAsWholeXml() throws Exception {
        StringWriter xml = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(xml);
        new QuatenusDeviceBasic(7, null).getXml(serializer);
        serializer.flush();
        // With a null description only the NodeId element is written, and the output is compared
        // as an exact string.
        assertEquals("<QTreeViewNode><NodeId>7</NodeId></QTreeViewNode>", xml.toString());
    }
}
