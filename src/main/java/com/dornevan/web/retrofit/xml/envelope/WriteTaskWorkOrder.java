/*
 * Builds the SOAP request that writes one task work order, serialised to XML by the Simple XML
 * framework through the field annotations. The constructor fills the required header values
 * (company, task ids, culture, time zone, app name, token). Each optional task field then gets its
 * value and a matching bit in the activeColumns mask from a setter. The shared mask
 * e360_activeColumns is changed only by setters, through applyActiveColumn. So a field set to null
 * after being set clears its bit again, and the mask sent with the request always reflects the
 * last setter call per column.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The root is written with the soapenv prefix. strict=false lets reading ignore elements with no
 * matching field.
 */
@Root(name="soapenv:Envelope", strict=false)
@NamespaceList({
	// Both prefixes are declared on the root, so the "soapenv:" element names and the "sin:" names
	// inside taskWorkOrderObject resolve against these namespaces.
	@Namespace(prefix="soapenv", reference="http://schemas.xmlsoap.org/soap/envelope/"),
	@Namespace(prefix="sin", reference="http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Tasks")
})
public class WriteTaskWorkOrder {
	// Optional task fields are nullable wrappers with required=false, so Simple XML leaves a null
	// field out of the XML entirely. Each @Path nests the element under Body, then
	// WriteTaskWorkOrder, then taskWorkOrderObject, which the framework creates once and shares.
	@Element(name="sin:AccessoryBluetoothCommunication", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
 	private Boolean e010_accessoryBluetoothCommunication;
	
	@Element(name="sin:AccessoryCameras", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
 	private Boolean e020_accessoryCameras;
	
	@Element(name="sin:AccessoryDoorSensor", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e030_accessoryDoorSensor;
	
	@Element(name="sin:AccessoryExternalStructure", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
 	private Boolean e040_accessoryExternalStructure;
	
	@Element(name="sin:AccessoryFuelSensor", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e050_accessoryFuelSensor;
	
	@Element(name="sin:AccessoryIgnitionLockout", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e060_accessoryIgnitionLockout;
	
	@Element(name="sin:AccessoryInternalSiren", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e070_accessoryInternalSiren;
	
	@Element(name="sin:AccessoryLargeSticker", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e080_accessoryLargeSticker;
	
	@Element(name="sin:AccessoryMediumSticker", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e090_accessoryMediumSticker;
	
	@Element(name="sin:AccessoryPanicButton", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e100_accessoryPanicButton;
	
	@Element(name="sin:AccessoryRfidMobileReader", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e110_accessoryRfidMobileReader;
	
	@Element(name="sin:AccessoryRfidReader", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e120_accessoryRfidReader;
	
	@Element(name="sin:AccessorySendsExtendedInfo", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e130_accessorySendsExtendedInfo;
	
	// Its column flag is bit 32, so it only fits because the mask is a long.
	@Element(name="sin:AccessorySendsAdvancedTelematics", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e133_accessorySendsAdvancedTelematics;	
	
	@Element(name="sin:AccessorySmallSticker", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e140_accessorySmallSticker;
	
	@Element(name="sin:AccessoryTemperatureSensor", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e150_accessoryTemperatureSensor;
	
	@Element(name="sin:AccessoryTicketPrinter", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e160_accessoryTicketPrinter;
	
	@Element(name="sin:AccessoryTipperSensor", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Boolean e170_accessoryTipperSensor;
	
	// Nullable, so the voltage can be left out; setBatteryVoltage(null) clears its column bit.
	@Element(name="sin:BatteryVoltage", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Integer e180_batteryVoltage;
	
	// Held as text, not a number; the Double setters fill it with a locale-independent decimal
	// string.
	@Element(name="sin:CurrentMileage", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e190_currentMileage;
	
	@Element(name="sin:DeviceId", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Integer e200_deviceId;
	
	@Element(name="sin:DeviceTrackedObjectType", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e210_deviceTrackedObjectType;
	
	@Element(name="sin:DeviceTypeId", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Integer e220_deviceTypeId;
	
	@Element(name="sin:Imei", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e230_imei;
	
	// Written exactly as the caller passes it; no joining or formatting happens here.
	@Element(name="sin:ListOfQbmDocumentIds", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e235_listOfQbmDocumentIds;
	
	// Unlike most optional fields, it can be set only through the two-argument setter, so callers
	// decide the column bit themselves.
	@Element(name="sin:ManufacturingYear", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Integer e237_manufacturingYear;
	
	@Element(name="sin:Notes", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e240_notes;
	
	@Element(name="sin:OtherVehicleBrandName", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e250_otherVehicleBrandName;
	
	@Element(name="sin:OtherVehicleModelName", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e260_otherVehicleModelName;
	
	// Filled only by setTotalElapsedTimeInHours, which formats a Double the same way as the
	// mileage.
	@Element(name="sin:TotalElapsedTimeInHours", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
    private String e293_totalElapsedTimeInHours;
	
	@Element(name="sin:TotalNavigationDistance", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e295_totalNavigationDistance;	
	
	@Element(name="sin:VehicleBrandId", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Integer e300_vehicleBrandId;
	
	@Element(name="sin:VehicleCode", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private String e310_vehicleCode;
	
	// The only id held as a Long; the other ids are Integer.
	@Element(name="sin:VehicleModelId", required=false)
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private Long e320_vehicleModelId;
	
	// Required and outside taskWorkOrderObject: a direct child of WriteTaskWorkOrder with no
	// namespace prefix, like the other header values below.
	@Element(name="companyId")
	@Path("soapenv:Body/WriteTaskWorkOrder")
	private int e330_companyId;
	
	// Primitive and required, so it is always written. The constructor sets it together with
	// companyId, taskWorkOrderId and sequenceNumber.
	@Element(name="sin:TaskId")
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private int e280_taskId;
	
	@Element(name="sin:TaskWorkOrderId")
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private int e290_taskWorkOrderId;
	
	@Element(name="sin:SequenceNumber")
	@Path("soapenv:Body/WriteTaskWorkOrder/taskWorkOrderObject")
	private int e270_sequenceNumber;
	
	// Bitmask of ActiveColumnId flags for the optional columns. A long is needed because the flags
	// reach bit 33.
	@Element(name="activeColumns")
	@Path("soapenv:Body/WriteTaskWorkOrder")
    private long e360_activeColumns;
	
	// The header strings are required elements, so none of them may be null when the object is
	// serialised. The constructor gives each a non-null value, as long as its sources return one.
	@Element(name="webServiceVersion")
	@Path("soapenv:Body/WriteTaskWorkOrder")
	private String e325_webServiceVersion;
	
	@Element(name="applicationName")
	@Path("soapenv:Body/WriteTaskWorkOrder")
	private String e370_applicationName;
	
	@Element(name="cultureInfo")
	@Path("soapenv:Body/WriteTaskWorkOrder")
	private String e340_cultureInfo;
	
	@Element(name="timeZoneOffset")
	@Path("soapenv:Body/WriteTaskWorkOrder")
	private String e350_timeZoneOffset;
	
	// Empty, not null, when no usable token exists, so the required element is still written.
	@Element(name="token")
	@Path("soapenv:Body/WriteTaskWorkOrder")
	private String e380_token;
	
	// Fills every required element, so a freshly built request can be sent with no optional
	// columns at all.
	public WriteTaskWorkOrder(int companyId, int taskId, int taskWorkOrderId, int sequenceNumber) {
		super();
		
		e330_companyId = companyId;
		e280_taskId = taskId;
		e290_taskWorkOrderId = taskWorkOrderId;
		e270_sequenceNumber = sequenceNumber;
		
		// Starts at zero, so no optional column is marked until a setter adds its bit.
		e360_activeColumns = ActiveColumnId.None;
		
        e325_webServiceVersion = "2";
		// Reads the name through the application singleton, so the application object must already
		// exist when a request is built.
		e370_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
		e340_cultureInfo = QuatenusSystem.getCultureInfo();
		// A fixed value, not read from the device's time zone.
		e350_timeZoneOffset = "UTC";
		// getBestToken() is called up to three times. A null result or an invalid token gives "",
		// and only a valid token's string is sent.
		e380_token = (ApplicationPreferences.getInstance().getBestToken() != null) && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
	}
	
	// Returns the stored value, which may be null even when the column bit is set through the
	// two-argument setter.
	public Boolean getAccessoryBluetoothCommunication() {
		return e010_accessoryBluetoothCommunication;
	}
	
	// Sets the column bit exactly when value is non-null: setting true or false marks it, setting
	// null clears it.
	public void setAccessoryBluetoothCommunication(Boolean value) {
		setAccessoryBluetoothCommunication(value != null, value);
	}
	
	// Lets the caller choose the bit apart from the value. For example, send=true with value=null
	// sets the bit, but the element is still left out of the XML because the field is null.
	public void setAccessoryBluetoothCommunication(boolean send, Boolean value) {
		// The mask is reassigned from applyActiveColumn's return value, since that method works on
		// a copy of the long.
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryBluetoothCommunication, send);
		
		e010_accessoryBluetoothCommunication = value;
	}
	
	public Boolean getAccessorySendsAdvancedTelematics() {
		return e133_accessorySendsAdvancedTelematics;
	}
	
	public void setAccessorySendsAdvancedTelematics(Boolean value) {
		setAccessorySendsAdvancedTelematics(value != null, value);
	}
	
	// Same scheme, with the flag above bit 31. Compare the mask as a long; an int cast would lose
	// this bit.
	public void setAccessorySendsAdvancedTelematics(boolean send, Boolean value) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessorySendsAdvancedTelematics, send);
		
		e133_accessorySendsAdvancedTelematics = value;
	}
	
	public Boolean getAccessoryCameras() {
		return e020_accessoryCameras;
	}
	
	public void setAccessoryCameras(Boolean accessoryCameras) {
		setAccessoryCameras(accessoryCameras != null, accessoryCameras);
	}
	
	// Adding the same bit twice does nothing more, so repeated calls with send=true keep the mask
	// stable.
	public void setAccessoryCameras(boolean send, Boolean accessoryCameras) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryCameras, send);
		
		e020_accessoryCameras = accessoryCameras;
	}
	
	public Boolean getAccessoryDoorSensor() {
		return e030_accessoryDoorSensor;
	}
	
	public void setAccessoryDoorSensor(Boolean accessoryDoorSensor) {
		setAccessoryDoorSensor(accessoryDoorSensor != null, accessoryDoorSensor);
	}
	
	// Clearing a bit that was never set leaves the mask unchanged, so send=false is harmless on a
	// fresh request.
	public void setAccessoryDoorSensor(boolean send, Boolean accessoryDoorSensor) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryDoorSensor, send);
		
		e030_accessoryDoorSensor = accessoryDoorSensor;
	}
	
	public Boolean getAccessoryExternalStructure() {
		return e040_accessoryExternalStructure;
	}
	
	public void setAccessoryExternalStructure(Boolean accessoryExternalStructure) {
		setAccessoryExternalStructure(accessoryExternalStructure != null, accessoryExternalStructure);
	}
	
	public void setAccessoryExternalStructure(boolean send, Boolean accessoryExternalStructure) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryExternalStructure, send);
		
		e040_accessoryExternalStructure = accessoryExternalStructure;
	}
	
	public Boolean getAccessoryFuelSensor() {
		return e050_accessoryFuelSensor;
	}
	
	public void setAccessoryFuelSensor(Boolean accessoryFuelSensor) {
		setAccessoryFuelSensor(accessoryFuelSensor != null, accessoryFuelSensor);
	}
	
	public void setAccessoryFuelSensor(boolean send, Boolean accessoryFuelSensor) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryFuelSensor, send);
		
		e050_accessoryFuelSensor = accessoryFuelSensor;
	}
	
	public Boolean getAccessoryIgnitionLockout() {
		return e060_accessoryIgnitionLockout;
	}
	
	public void setAccessoryIgnitionLockout(Boolean accessoryIgnitionLockout) {
		setAccessoryIgnitionLockout(accessoryIgnitionLockout != null, accessoryIgnitionLockout);
	}
	
	public void setAccessoryIgnitionLockout(boolean send, Boolean accessoryIgnitionLockout) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryIgnitionLockout, send);
		
		e060_accessoryIgnitionLockout = accessoryIgnitionLockout;
	}
	
	public Boolean getAccessoryInternalSiren() {
		return e070_accessoryInternalSiren;
	}
	
	public void setAccessoryInternalSiren(Boolean accessoryInternalSiren) {
		setAccessoryInternalSiren(accessoryInternalSiren != null, accessoryInternalSiren);
	}
	
	public void setAccessoryInternalSiren(boolean send, Boolean accessoryInternalSiren) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryInternalSiren, send);
		
		e070_accessoryInternalSiren = accessoryInternalSiren;
	}
	
	public Boolean getAccessoryLargeSticker() {
		return e080_accessoryLargeSticker;
	}
	
	public void setAccessoryLargeSticker(Boolean accessoryLargeSticker) {
		setAccessoryLargeSticker(accessoryLargeSticker != null, accessoryLargeSticker);
	}
	
	public void setAccessoryLargeSticker(boolean send, Boolean accessoryLargeSticker) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryLargeSticker, send);
		
		e080_accessoryLargeSticker = accessoryLargeSticker;
	}
	
	public Boolean getAccessoryMediumSticker() {
		return e090_accessoryMediumSticker;
	}
	
	public void setAccessoryMediumSticker(Boolean accessoryMediumSticker) {
		setAccessoryMediumSticker(accessoryMediumSticker != null, accessoryMediumSticker);
	}
	
	public void setAccessoryMediumSticker(boolean send, Boolean accessoryMediumSticker) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryMediumSticker, send);
		
		e090_accessoryMediumSticker = accessoryMediumSticker;
	}
	
	public Boolean getAccessoryPanicButton() {
		return e100_accessoryPanicButton;
	}
	
	public void setAccessoryPanicButton(Boolean accessoryPanicButton) {
		setAccessoryPanicButton(accessoryPanicButton != null, accessoryPanicButton);
	}
	
	public void setAccessoryPanicButton(boolean send, Boolean accessoryPanicButton) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryPanicButton, send);
		
		e100_accessoryPanicButton = accessoryPanicButton;
	}
	
	public Boolean getAccessoryRfidMobileReader() {
		return e110_accessoryRfidMobileReader;
	}
	
	public void setAccessoryRfidMobileReader(Boolean accessoryRfidMobileReader) {
		setAccessoryRfidMobileReader(accessoryRfidMobileReader != null, accessoryRfidMobileReader);
	}
	
	public void setAccessoryRfidMobileReader(boolean send, Boolean accessoryRfidMobileReader) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryRfidMobileReader, send);
		
		e110_accessoryRfidMobileReader = accessoryRfidMobileReader;
	}
	
	public Boolean getAccessoryRfidReader() {
		return e120_accessoryRfidReader;
	}
	
	public void setAccessoryRfidReader(Boolean accessoryRfidReader) {
		setAccessoryRfidReader(accessoryRfidReader != null, accessoryRfidReader);
	}
	
	public void setAccessoryRfidReader(boolean send, Boolean accessoryRfidReader) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryRfidReader, send);
		
		e120_accessoryRfidReader = accessoryRfidReader;
	}
	
	public Boolean getAccessorySendsExtendedInfo() {
		return e130_accessorySendsExtendedInfo;
	}
	
	public void setAccessorySendsExtendedInfo(Boolean accessorySendsExtendedInfo) {
		setAccessorySendsExtendedInfo(accessorySendsExtendedInfo != null, accessorySendsExtendedInfo);
	}
	
	public void setAccessorySendsExtendedInfo(boolean send, Boolean accessorySendsExtendedInfo) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessorySendsExtendedInfo, send);
		
		e130_accessorySendsExtendedInfo = accessorySendsExtendedInfo;
	}
	
	public Boolean getAccessorySmallSticker() {
		return e140_accessorySmallSticker;
	}
	
	public void setAccessorySmallSticker(Boolean accessorySmallSticker) {
		setAccessorySmallSticker(accessorySmallSticker != null, accessorySmallSticker);
	}
	
	public void setAccessorySmallSticker(boolean send, Boolean accessorySmallSticker) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessorySmallSticker, send);
		
		e140_accessorySmallSticker = accessorySmallSticker;
	}
	
	public Boolean getAccessoryTemperatureSensor() {
		return e150_accessoryTemperatureSensor;
	}
	
	public void setAccessoryTemperatureSensor(Boolean accessoryTemperatureSensor) {
		setAccessoryTemperatureSensor(accessoryTemperatureSensor != null, accessoryTemperatureSensor);
	}
	
	public void setAccessoryTemperatureSensor(boolean send, Boolean accessoryTemperatureSensor) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryTemperatureSensor, send);
		
		e150_accessoryTemperatureSensor = accessoryTemperatureSensor;
	}
	
	public Boolean getAccessoryTicketPrinter() {
		return e160_accessoryTicketPrinter;
	}
	
	public void setAccessoryTicketPrinter(Boolean accessoryTicketPrinter) {
		setAccessoryTicketPrinter(accessoryTicketPrinter != null, accessoryTicketPrinter);
	}
	
	public void setAccessoryTicketPrinter(boolean send, Boolean accessoryTicketPrinter) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryTicketPrinter, send);
		
		e160_accessoryTicketPrinter = accessoryTicketPrinter;
	}
	
	public Boolean getAccessoryTipperSensor() {
		return e170_accessoryTipperSensor;
	}
	
	public void setAccessoryTipperSensor(Boolean accessoryTipperSensor) {
		setAccessoryTipperSensor(accessoryTipperSensor != null, accessoryTipperSensor);
	}
	
	public void setAccessoryTipperSensor(boolean send, Boolean accessoryTipperSensor) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.AccessoryTipperSensor, send);
		
		e170_accessoryTipperSensor = accessoryTipperSensor;
	}
	
	public Integer getBatteryVoltage() {
		return e180_batteryVoltage;
	}
	
	// With null, the bit is cleared and the Integer field becomes null, so neither the voltage nor
	// its column is sent.
	public void setBatteryVoltage(Integer batteryVoltage) {
		setBatteryVoltage(batteryVoltage != null, batteryVoltage);
	}
	
	public void setBatteryVoltage(boolean send, Integer batteryVoltage) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.BatteryVoltage, send);
		
		e180_batteryVoltage = batteryVoltage;
	}

	public String getCurrentMileage() {
		return e190_currentMileage;
	}
	
	// The parameter shadows the field of the same name, so the null test here is on the argument,
	// not on the stored string.
	public void setCurrentMileage(Double e190_currentMileage) {
		setCurrentMileage(e190_currentMileage != null, e190_currentMileage);
	}
	
	// Uses the Mileage flag (bit 28); the flag name differs from the element name CurrentMileage.
	public void setCurrentMileage(boolean send, Double currentMileage) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.Mileage, send);
	
		//Numerical value
		if (currentMileage != null) {
			// Pattern "0" gives no grouping separators, and English symbols force a dot as the
			// decimal point whatever the device locale. For example, 1500.25 becomes "1500.25",
			// not "1.500,25".
			DecimalFormat fmt = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			// Keeps up to 10 fraction digits and drops trailing zeros: 1500.0 becomes "1500", and
			// 0.5 becomes "0.5". Digits past the tenth are rounded with DecimalFormat's default
			// half-even mode.
			fmt.setMaximumFractionDigits(10);
			this.e190_currentMileage = fmt.format(currentMileage);
		} else {
			// With no value the stored text is cleared too, so a previously formatted mileage is
			// not sent.
			this.e190_currentMileage = null;
		}
	}
	
	public Integer getDeviceId() {
		return e200_deviceId;
	}
	
	public void setDeviceId(Integer deviceId) {
		setDeviceId(deviceId != null, deviceId);
	}
	
	// The id is stored as given; nothing here checks it against the device type or IMEI.
	public void setDeviceId(boolean send, Integer deviceId) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.DeviceId, send);
		
		e200_deviceId = deviceId;
	}
	
	public String getDeviceTrackedObjectType() {
		return e210_deviceTrackedObjectType;
	}
	
	// An empty string counts as non-null, so it sets the bit and writes an empty element rather
	// than leaving the column out.
	public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
		setDeviceTrackedObjectType(deviceTrackedObjectType != null, deviceTrackedObjectType);
	}
	
	public void setDeviceTrackedObjectType(boolean send, String deviceTrackedObjectType) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.DeviceTrackedObjectType, send);
		
		e210_deviceTrackedObjectType = deviceTrackedObjectType;
	}
	
	public Integer getDeviceTypeId() {
		return e220_deviceTypeId;
	}
	
	public void setDeviceTypeId(Integer deviceTypeId) {
		setDeviceTypeId(deviceTypeId != null, deviceTypeId);
	}
	
	public void setDeviceTypeId(boolean send, Integer deviceTypeId) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.DeviceTypeId, send);
		
		e220_deviceTypeId = deviceTypeId;
	}
	
	public String getImei() {
		return e230_imei;
	}
	
	public void setImei(String imei) {
		setImei(imei != null, imei);
	}
	
	// The IMEI is stored unchanged; no length or digit check happens here.
	public void setImei(boolean send, String imei) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.Imei, send);
		
		e230_imei = imei;
	}
	
	public String getNotes() {
		return e240_notes;
	}
	
	public void setNotes(String notes) {
		setNotes(notes != null, notes);
	}
	
	// Notes use the same rule: an empty string is still sent and marked, and only null removes the
	// column.
	public void setNotes(boolean send, String notes) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.Notes, send);
		
		e240_notes = notes;
	}
	
	public String getOtherVehicleBrandName() {
		return e250_otherVehicleBrandName;
	}
	
	public void setOtherVehicleBrandName(String otherVehicleBrandName) {
		setOtherVehicleBrandName(otherVehicleBrandName != null, otherVehicleBrandName);
	}
	
	public void setOtherVehicleBrandName(boolean send, String otherVehicleBrandName) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.OtherVehicleBrandName, send);
		
		e250_otherVehicleBrandName = otherVehicleBrandName;
	}
	
	public String getOtherVehicleModelName() {
		return e260_otherVehicleModelName;
	}
	
	public void setOtherVehicleModelName(String otherVehicleModelName) {
		setOtherVehicleModelName(otherVehicleModelName != null, otherVehicleModelName);
	}
	
	public void setOtherVehicleModelName(boolean send, String otherVehicleModelName) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.OtherVehicleModelName, send);
		
		e260_otherVehicleModelName = otherVehicleModelName;
	}
	
	public int getSequenceNumber() {
		return e270_sequenceNumber;
	}
	
	// The required ids have no column bit; they are always serialised, so their setters only
	// replace the value.
	public void setSequenceNumber(int sequenceNumber) {
		this.e270_sequenceNumber = sequenceNumber;
	}
	
	public int getTaskId() {
		return e280_taskId;
	}
	
	public void setTaskId(int taskId) {
		this.e280_taskId = taskId;
	}
	
	public int getTaskWorkOrderId() {
		return e290_taskWorkOrderId;
	}
	
	public void setTaskWorkOrderId(int taskWorkOrderId) {
		this.e290_taskWorkOrderId = taskWorkOrderId;
	}
	
	public Integer getVehicleBrandId() {
		return e300_vehicleBrandId;
	}
	
	public void setVehicleBrandId(Integer vehicleBrandId) {
		setVehicleBrandId(vehicleBrandId != null, vehicleBrandId);
	}
	
	public void setVehicleBrandId(boolean send, Integer vehicleBrandId) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.VehicleBrandId, send);
		
		e300_vehicleBrandId = vehicleBrandId;
	}
	
	public String getVehicleCode() {
		return e310_vehicleCode;
	}
	
	public void setVehicleCode(String vehicleCode) {
		setVehicleCode(vehicleCode != null, vehicleCode);
	}
	
	public void setVehicleCode(boolean send, String vehicleCode) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.VehicleCode, send);
		
		e310_vehicleCode = vehicleCode;
	}
	
	public Long getVehicleModelId() {
		return e320_vehicleModelId;
	}
	
	public void setVehicleModelId(Long vehicleModelId) {
		setVehicleModelId(vehicleModelId != null, vehicleModelId);
	}
	
	public void setVehicleModelId(boolean send, Long vehicleModelId) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.VehicleModelId, send);
		
		e320_vehicleModelId = vehicleModelId;
	}
	
	public String getWebServiceVersion() {
		return e325_webServiceVersion;
	}
	
	// Replacing this with null would break serialisation, since the element is required.
	public void setWebServiceVersion(String webServiceVersion) {
		this.e325_webServiceVersion = webServiceVersion;
	}

	public int getCompanyId() {
		return e330_companyId;
	}
	
	public void setCompanyId(int companyId) {
		this.e330_companyId = companyId;
	}
	
	public String getCultureInfo() {
		return e340_cultureInfo;
	}
	
	// Overrides the culture read in the constructor; like the other header strings it must stay
	// non-null.
	public void setCultureInfo(String cultureInfo) {
		this.e340_cultureInfo = cultureInfo;
	}
	
	public String getTimeZoneOffset() {
		return e350_timeZoneOffset;
	}
	
	// Replaces the fixed "UTC" the constructor writes.
	public void setTimeZoneOffset(String timeZoneOffset) {
		this.e350_timeZoneOffset = timeZoneOffset;
	}
	
	public String getApplicationName() {
		return e370_applicationName;
	}
	
	public void setApplicationName(String applicationName) {
		this.e370_applicationName = applicationName;
	}
	
	// Returns the formatted text, not the Double that was passed in.
	public String getTotalElapsedTimeInHours() {
		return e293_totalElapsedTimeInHours;
	}

	public String getTotalNavigationDistance() {
		return e295_totalNavigationDistance;
	}
	
	// Has no one-argument form, so callers must pass the send flag explicitly, usually together
	// with the value.
	public void setTotalElapsedTimeInHours(boolean send, Double totalElapsedTimeInHours) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.TotalElapsedTimeInHours, send);
		// Formatted exactly like the mileage: 2.75 becomes "2.75", and 3.0 becomes "3".
		if (totalElapsedTimeInHours != null) {
			DecimalFormat fmt = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			fmt.setMaximumFractionDigits(10);
			this.e293_totalElapsedTimeInHours = fmt.format(totalElapsedTimeInHours);
		} else {
			this.e293_totalElapsedTimeInHours = null;
		}
	}
	
	// Same flag-then-format sequence, using bit 29 and the same English-symbol formatting, so
	// distances never get a comma separator.
	public void setTotalNavigationDistance(boolean send, Double totalNavigationDistance) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.TotalNavigationDistance, send);
		if (totalNavigationDistance != null) {
			DecimalFormat fmt = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			fmt.setMaximumFractionDigits(10);
			this.e295_totalNavigationDistance = fmt.format(totalNavigationDistance);
		} else {
			this.e295_totalNavigationDistance = null;
		}
	}
	
	public String getListOfQbmDocumentIds() {
		return e235_listOfQbmDocumentIds;
	}

	// An empty string still marks the column, while null clears it, as with the other string
	// setters.
	public void setListOfQbmDocumentIds(String listOfQbmDocumentIds) {
		setListOfQbmDocumentIds(listOfQbmDocumentIds != null, listOfQbmDocumentIds);
	}

	public void setListOfQbmDocumentIds(boolean send, String listOfQbmDocumentIds) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.ListOfQbmDocumentIds, send);
		
		e235_listOfQbmDocumentIds = listOfQbmDocumentIds;
	}
	
	public Integer getManufacturingYear() {
		return e237_manufacturingYear;
	}
	
	// The flag for this column is bit 33, the highest one used in the mask.
	public void setManufacturingYear(boolean send, Integer manufacturingYear) {
		e360_activeColumns = applyActiveColumn(e360_activeColumns, ActiveColumnId.ManufacturingYear, send);
		
		e237_manufacturingYear = manufacturingYear;
	}	

	// Bit flags marking which columns the service should write
	private class ActiveColumnId {
		/**
		 * Each named flag below is a distinct single bit from bit 0 to bit 33, so OR-ing any
		 * combination never mixes two columns.
		 */
		public static final long None = 0L;
		
		/**
		 * Example: setting DeviceId and Imei gives a mask of 1 | 16 = 17.
		 */
		public static final long DeviceId = 1L;
		public static final long VehicleBrandId = 2L;
		public static final long VehicleModelId = 4L;
		public static final long VehicleCode = 8L;
		public static final long Imei = 16L;
		public static final long OtherVehicleBrandName = 32L;
		public static final long OtherVehicleModelName = 64L;
		public static final long DeviceTypeId = 128L;
		public static final long BatteryVoltage = 256L;
		public static final long Notes = 512L;
		public static final long AccessoryLargeSticker = 1024L;
		public static final long AccessoryPanicButton = 2048L;
		public static final long AccessoryInternalSiren = 4096L;
		public static final long AccessoryMediumSticker = 8192L;
		public static final long AccessoryIgnitionLockout = 16384L;
		public static final long AccessoryTipperSensor = 32768L;
		public static final long AccessorySmallSticker = 65536L;
		public static final long AccessoryRfidReader = 131072L;
		public static final long AccessoryDoorSensor = 262144L;
		public static final long AccessoryCameras = 524288L;
		public static final long AccessoryFuelSensor = 1048576L;
		public static final long AccessoryBluetoothCommunication = 2097152L;
		public static final long AccessoryTemperatureSensor = 4194304L;
		public static final long AccessoryTicketPrinter = 8388608L;
		/**
		 * Listed after TicketPrinter but holds bit 25, while ExternalStructure on the next line
		 * holds bit 24. The values, not the listing order, decide the bits.
		 */
		public static final long AccessoryRfidMobileReader = 33554432L;
		public static final long AccessoryExternalStructure = 16777216L;
		public static final long AccessorySendsExtendedInfo = 67108864L;
		/**
		 * Bit 32, beyond the int range; the L suffix and the long mask are both needed to keep it.
		 */
		public static final long AccessorySendsAdvancedTelematics = 4294967296L;
		public static final long Mileage = 268435456L;	
		public static final long DeviceTrackedObjectType = 134217728L;
		public static final long TotalNavigationDistance = 536870912L;
		public static final long TotalElapsedTimeInHours = 1073741824L;
		/**
		 * Bit 31. The L suffix keeps it as a positive long instead of an int literal out of range.
		 */
		public static final long ListOfQbmDocumentIds = 2147483648L;		
		public static final long ManufacturingYear = 8589934592L;				
		
		public static final long All = (long)0xFFFFFFFF;
	}
	
	// Works on a copy of the mask and returns the updated value, so callers must assign the result
	// back. For example, mask 0 plus Imei (16) gives 16, then plus Notes (512) gives 528, then
	// removing Imei gives 512.
	private long applyActiveColumn(long taskWorkOrderDetailsActiveColumns, long columnId, boolean toAdd) {
		// OR sets the column's bit and leaves all others as they are.
		if (toAdd) {
			taskWorkOrderDetailsActiveColumns |= columnId;
		} else {
			// AND with the complement clears only this column's bit. For example, 528 & ~16 gives
			// 512.
			taskWorkOrderDetailsActiveColumns &= ~columnId;
		}
		
		return taskWorkOrderDetailsActiveColumns;
	}
}
