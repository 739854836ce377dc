/*
 * Sends a SOAP POST to the events service asking for device events recorded between two instants,
 * optionally narrowed by company, device and raw event number, and reads each returned row into a
 * DeviceEvent. The outer loader holds the filter values and a UTC date formatter. getSoap copies
 * them into a fresh envelope helper, getUrl and getSoapAction name the endpoint and operation, and
 * getXMLParser supplies the SAX handler that appends to the inherited collection. The helper and
 * the handler are inner classes, so each instance is tied to the uploader that created it.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.DeviceEvent;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PostEventsFromLocationsApplyFilter2PostUploader extends
    QuatenusWSPostLoader<DeviceEvent> {

  private final int[] companiesIds;
  private final int[] deviceIds;
  private final int[] rawEventNumbers;
  /**
   * Both bounds are epoch milliseconds, because the formatter treats a long as milliseconds. They
   * reach the envelope as formatted text, not as numbers.
   */
  private final long startEpochUtc;
  private final long finishEpochUtc;

  /**
   * Formats the two bounds as day/month/year with a 24-hour clock in UTC; for example, 86400000
   * becomes 02/01/1970 00:00:00. Locale.US keeps the digits ASCII whatever the device language.
   */
  private final SimpleDateFormat mDateFormat;

  public PostEventsFromLocationsApplyFilter2PostUploader(int[] companiesIds, int[] deviceIds,
      int[] rawEventNumbers, long startEpochUtc, long finishEpochUtc) {
    this(companiesIds, deviceIds, rawEventNumbers, startEpochUtc, finishEpochUtc, null);
  }

  public PostEventsFromLocationsApplyFilter2PostUploader(int[] companiesIds, int[] deviceIds,
      int[] rawEventNumbers, long startEpochUtc, long finishEpochUtc, OnPageRead onPageRead) {
    super(onPageRead);
    this.companiesIds = companiesIds;
    this.deviceIds = deviceIds;
    this.rawEventNumbers = rawEventNumbers;
    this.startEpochUtc = startEpochUtc;
    this.finishEpochUtc = finishEpochUtc;

    // This one instance is passed to every helper that getSoap creates, and SimpleDateFormat keeps
    // internal state, so envelopes must not be built on several threads at once.
    this.mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    this.mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  /**
   * A new helper is made from the final fields on each call. Repeated calls therefore differ only
   * in the token and culture, which are read when getSoapEnvelope runs.
   */
  @Override
  protected PostEventsFromLocationsApplyFilter2SoapHelper getSoap(ApplicationPreferences prefs) {
    return new PostEventsFromLocationsApplyFilter2SoapHelper(prefs, companiesIds, deviceIds,
        rawEventNumbers, startEpochUtc, finishEpochUtc, mDateFormat);
  }

  @Override
  protected String getUrl(Context c, ApplicationPreferences preferences) {
    // Joins the configured base address with the service path and a /soap suffix, so a base B
    // gives B/Quatenus10/QDats/SrvEventsGet.svc/soap. The operation is picked by getSoapAction,
    // not by the path.
    return String.format("%s%s/%s", preferences.getUrl(),
        "/Quatenus10/QDats/SrvEventsGet.svc", "soap");
  }

  @Override
  protected QuatenusDefaultHandler getXMLParser() {
    return new DeviceEventsRowXMLHandler(collection, new QuatenusEncryptedResult());
  }

  @Override
  protected String getSoapAction() {
    // The value keeps its surrounding double quotes, since SOAP 1.1 takes the SOAPAction header as
    // a quoted string. Its last segment names the same operation as the envelope's root element.
    return "\"urn:ISrvEventsGet/PostEventsFromLocationsApplyFilter2\"";
  }

  /**
   * Turns the filter into the body of a PostEventsFromLocationsApplyFilter2 call; as an inner
   * class it also keeps a reference to the outer uploader.
   */
  public class PostEventsFromLocationsApplyFilter2SoapHelper extends QuatenusSoapHelper {

    private final int[] companiesIds;
    private final int[] deviceIds;
    private final int[] rawEventNumbers;
    private final long startEpochUtc;
    private final long finishEpochUtc;
    private final SimpleDateFormat mDateFormat;

    public PostEventsFromLocationsApplyFilter2SoapHelper(ApplicationPreferences preferences,
        int[] companiesIds, int[] deviceIds, int[] rawEventNumbers, long startEpochUtc,
        long finishEpochUtc, SimpleDateFormat mDateFormat) {
      super(preferences);
      this.companiesIds = companiesIds;
      this.deviceIds = deviceIds;
      this.rawEventNumbers = rawEventNumbers;
      this.startEpochUtc = startEpochUtc;
      this.finishEpochUtc = finishEpochUtc;
      this.mDateFormat = mDateFormat;
    }

    /**
     * Child elements are added in a fixed order, skipping the optional ones: companyIds,
     * deviceIds, the two dates, isDirty, rawEventNumbers, cultureInfo, timeZoneOffset, paging and
     * token. SoapBuilder then wraps the result in the full envelope.
     */
    @Override
    public String getSoapEnvelope() {
      SoapComplexElement envelope = new SoapComplexElement("PostEventsFromLocationsApplyFilter2",
          "");
      // Null or empty id arrays are left out rather than sent empty; for example, {12, 40} becomes
      // a companyIds element with text 12,40.
      if (companiesIds != null && companiesIds.length > 0) {
        envelope.addSoapElement(new SoapSimpleElement("companyIds", "", ArrayUtils.join(",",
            companiesIds), null));
      }
      if (deviceIds != null && deviceIds.length > 0) {
        envelope.addSoapElement(new SoapSimpleElement("deviceIds", "", ArrayUtils
            .join(",", deviceIds), null));
      }
      // Both dates are always present. The formatter's UTC zone matches the timeZoneOffset of UTC
      // sent below, so the bounds are labelled with the zone they were written in.
      envelope.addSoapElement(new SoapSimpleElement("startLocationDate", "", mDateFormat
          .format(startEpochUtc), null));
      envelope.addSoapElement(new SoapSimpleElement("finishLocationDate", "", mDateFormat
          .format(finishEpochUtc), null));
      envelope.addSoapElement(new SoapSimpleElement("isDirty", "", "false", null));
      if (rawEventNumbers != null && rawEventNumbers.length > 0) {
        envelope.addSoapElement(new SoapSimpleElement("rawEventNumbers", "", ArrayUtils.join(",",
            rawEventNumbers), null));
      }

      envelope.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem
          .getCultureInfo(), null));
      envelope.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", "UTC", null));

      envelope.addSoapElement(new SoapSimpleElement("paging", "", "false", null));
      // The session token is read from the helper's inherited preferences each time the envelope
      // is built. getToken() must return an object here, or this line throws a
      // NullPointerException.
      envelope.addSoapElement(new SoapSimpleElement("token", "", preferences.getToken().getToken(),
          null));

      return new SoapBuilder().buildSoap(envelope);
    }
  }

  /**
   * SAX handler that turns each DeviceEventsRow element of the reply into one DeviceEvent. The
   * row's start tag creates the object, each child's end tag stores its text in the matching
   * field, and the row's end tag appends the object to the list passed in, which is the loader's
   * collection.
   */
  public class DeviceEventsRowXMLHandler extends QuatenusDefaultHandler {
    private final List<DeviceEvent> resultList;
    /**
     * The row being filled. It stays null until the first DeviceEventsRow opens, and after a row
     * closes it still points at the appended object until the next row replaces it.
     */
    DeviceEvent result = null;

    public DeviceEventsRowXMLHandler(List<DeviceEvent> result,
        QuatenusEncryptedResult quatenusEncryptedResult) {
      super(quatenusEncryptedResult);
      resultList = result;
    }

    @Override
    public void startDocument() throws SAXException {
      super.startDocument();
    }

    @Override
    public void startElement(String namespaceURI, String nombreLocal, String nombreExacto,
        Attributes atributos) throws SAXException {
      // Emptying the inherited text buffer at every start tag means each element's value holds
      // only text read after its own opening tag.
      valorActual.delete(0, valorActual.length());

      if (nombreLocal.equals("DeviceEventsRow")) {
        result = new DeviceEvent();
      }

    }

    @Override
    public void endMyElement(String namespaceURI, String nombreLocal, String nombreExacto)
        throws SAXException {

      // Appending at the closing tag, with a new object made at each opening tag, keeps every list
      // entry a separate DeviceEvent.
      if (nombreLocal.equals("DeviceEventsRow")) {
        resultList.add(result);
      } else {
        // An element with no text, such as an empty Speed, calls no setter, so that field keeps
        // the DeviceEvent default. Names not listed below are ignored.
        if (valorActual.length() > 0) {
          // Each name maps to one setter, and the getter picks the type. The OrNull getters serve
          // most numbers and flags; the plain ones serve DeviceId, IsEncrypted, Latitude,
          // LocationDateEpoch, LocationId, Longitude, NavigationDistance and Pitch.
          if (nombreLocal.equals("CommServerDateAsString")) {
            result.setCommServerDateAsString(getCurrentValueAsString());
          } else if (nombreLocal.equals("CommServerDateAsStringForCulture")) {
            result.setCommServerDateAsStringForCulture(getCurrentValueAsString());
          } else if (nombreLocal.equals("CommServerName")) {
            result.setCommServerName(getCurrentValueAsString());
          } else if (nombreLocal.equals("ContainerCode")) {
            result.setContainerCode(getCurrentValueAsString());
          } else if (nombreLocal.equals("ContainerDescription")) {
            result.setContainerDescription(getCurrentValueAsString());
          } else if (nombreLocal.equals("ContainerId")) {
            result.setContainerId(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("DataAnalogIO1")) {
            result.setDataAnalogIO1(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("DataAnalogIO2")) {
            result.setDataAnalogIO2(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("DataDigitalIO1")) {
            result.setDataDigitalIO1(getCurrentValueAsBooleanOrNull());
          } else if (nombreLocal.equals("DataDigitalIO2")) {
            result.setDataDigitalIO2(getCurrentValueAsBooleanOrNull());
          } else if (nombreLocal.equals("DataTxtIO1")) {
            result.setDataTxtIO1(getCurrentValueAsString());
          } else if (nombreLocal.equals("DataTxtIO2")) {
            result.setDataTxtIO2(getCurrentValueAsString());
          } else if (nombreLocal.equals("DataTxtIO3")) {
            result.setDataTxtIO3(getCurrentValueAsString());
          } else if (nombreLocal.equals("DataTxtIO4")) {
            result.setDataTxtIO4(getCurrentValueAsString());
          } else if (nombreLocal.equals("DataTxtIO5")) {
            result.setDataTxtIO5(getCurrentValueAsString());
          } else if (nombreLocal.equals("DataTxtIO6")) {
            result.setDataTxtIO6(getCurrentValueAsString());
          } else if (nombreLocal.equals("DataValue1")) {
            result.setDataValue1(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("DataValue2")) {
            result.setDataValue2(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("DataValue3")) {
            result.setDataValue3(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("DataValue4")) {
            result.setDataValue4(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("DecryptStatus")) {
            result.setDecryptStatus(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("DeviceDescription")) {
            result.setDeviceDescription(getCurrentValueAsString());
          } else if (nombreLocal.equals("DeviceFactoryId")) {
            result.setDeviceFactoryId(getCurrentValueAsString());
          } else if (nombreLocal.equals("DeviceId")) {
            result.setDeviceId(getCurrentValueAsInt());
          } else if (nombreLocal.equals("DeviceTrackedObjectType")) {
            result.setDeviceTrackedObjectType(getCurrentValueAsString());
          } else if (nombreLocal.equals("EventDescription")) {
            result.setEventDescription(getCurrentValueAsString());
          } else if (nombreLocal.equals("EventId")) {
            result.setEventId(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("EventTypeId")) {
            result.setEventTypeId(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("ExternalBatteryVoltage")) {
            result.setExternalBatteryVoltage(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("GeoArea")) {
            result.setGeoArea(getCurrentValueAsString());
          } else if (nombreLocal.equals("GeoObjectId")) {
            result.setGeoObjectId(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("GpsSatellitesCount")) {
            result.setGpsSatellitesCount(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("GsmSignalStrength")) {
            result.setGsmSignalStrength(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("IgnitionOn")) {
            result.setIgnitionOn(getCurrentValueAsBooleanOrNull());
          } else if (nombreLocal.equals("InternalBatteryVoltage")) {
            result.setInternalBatteryVoltage(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("IsEncrypted")) {
            result.setEncrypted(getCurrentValueAsBoolean());
          } else if (nombreLocal.equals("Latitude")) {
            result.setLatitude(getCurrentValueAsDouble());
          } else if (nombreLocal.equals("LocationAddress")) {
            result.setLocationAddress(getCurrentValueAsString());
          } else if (nombreLocal.equals("LocationDateAsString")) {
            result.setLocationDateAsString(getCurrentValueAsString());
          } else if (nombreLocal.equals("LocationDateAsStringForCulture")) {
            result.setLocationDateAsStringForCulture(getCurrentValueAsString());
          } else if (nombreLocal.equals("LocationDateEpoch")) {
            // the service sends seconds; stored as milliseconds
            result.setLocationDateEpoch(getCurrentValueAsLong() * 1000L);
          } else if (nombreLocal.equals("LocationId")) {
            result.setLocationId(getCurrentValueAsLong());
          } else if (nombreLocal.equals("Longitude")) {
            result.setLongitude(getCurrentValueAsDouble());
          } else if (nombreLocal.equals("NavigationDistance")) {
            result.setNavigationDistance(getCurrentValueAsDouble());
          } else if (nombreLocal.equals("NearestGeoObjectName")) {
            result.setNearestGeoObjectName(getCurrentValueAsString());
          } else if (nombreLocal.equals("Pitch")) {
            result.setPitch(getCurrentValueAsDouble());
          } else if (nombreLocal.equals("RawEventNumber")) {
            result.setRawEventNumber(getCurrentValueAsIntOrNull());
          } else if (nombreLocal.equals("Rfid")) {
            result.setRfid(getCurrentValueAsString());
          } else if (nombreLocal.equals("Roll")) {
            result.setRoll(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("Speed")) {
            result.setSpeed(getCurrentValueAsDoubleOrNull());
          } else if (nombreLocal.equals("Temperature")) {
            result.setTemperature(getCurrentValueAsString());
          } else if (nombreLocal.equals("UserName")) {
            result.setUserName(getCurrentValueAsString());
          } else if (nombreLocal.equals("UserType")) {
            result.setUserType(getCurrentValueAsString());
          }
        }
      }

      // Clearing after every end tag, a row's included, stops a child's text from being taken as
      // the parent's value when the parent closes.
      clearCurrentValue();
    }

  }
}
