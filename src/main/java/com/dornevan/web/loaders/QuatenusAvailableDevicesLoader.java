/*
 * Builds the GET address that looks up devices matching an IMEI filter in the user's time zone,
 * and parses the reply into Device objects in the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.Device;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetAvailableDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusAvailableDevicesLoader extends QuatenusWSGetLoader<Device> {

  private String imei;

  public QuatenusAvailableDevicesLoader(String imei) {
    this.imei = imei;
  }

  @Override
  protected String getUrl(Context c, ApplicationPreferences prefs) {

    // Only the filter goes through Uri.encode. The time zone id just has its spaces turned into
    // %20, so W. Europe Standard Time becomes W.%20Europe%20Standard%20Time, and the culture is
    // inserted as it is.
    return String.format(Locale.US,
        "%s%s?filter=%s&timeZoneOffset=%s&cultureInfo=%s",
        prefs.getUrl(),
        "/Quatenus10/QDats/SrvDeviceGet.svc/GetDevices",
        Uri.encode(imei),
        prefs.getTimeZoneId().replace(" ", "%20"),
        QuatenusSystem.getCultureInfo());

  }

  @Override
  protected QuatenusDefaultHandler getXMLParser() {
    return new GetAvailableDevicesXMLHandler(((ArrayList<Device>) collection),
        new QuatenusEncryptedResult());
  }

}
