/*
 * Builds a SOAP request envelope for the first submission step, for Simple XML to write. The
 * constructor copies its arguments into annotated fields and fills in the language, time zone and
 * session token itself, so one constructor call yields a complete object with no setters to call
 * afterwards. The @Path values put the step identifiers and shared parameters directly under
 * Body/SubmitPhase1, and the device and installation details one level deeper, in a phase1 child.
 * The other step envelopes use the same layout with fewer fields.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML ignore elements that have no matching field when reading; it does
 * not change what is written.
 */
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        // Element names and paths below spell these three prefixes out literally: soapenv for the
        // envelope and body, srv for the operation and its direct parameters, and sin for the
        // fields inside phase1. Renaming a prefix here means renaming it in every @Path and
        // @Element as well.
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.ServiceImplementation", prefix = "sin"),
        @Namespace(reference = "http://services.quatenus.com/qdats/srvwizard", prefix = "srv")
})
public class WizardSubmitPhase1 {

    // Arguments map one-to-one onto the fields below, but not in declaration order.
    // sendsAdvancedTelematics is the last parameter, after preformValidation, while its field sits
    // between runningHours and sendsExtendedInfo, so callers must pass it at the end. Null boxed
    // numbers and null strings are all bound to optional elements, so those elements are left out
    // rather than written empty.
    public WizardSubmitPhase1(int wizardId, int status, boolean activeReader, int auxInputMethod, int brandId, boolean buzzer, String deviceCode, Integer installerUserId, String installerUserName, boolean ioBoxExtension, boolean isBeacon, boolean isInFixedLocation, boolean isLockable, Double mileage, long modelId, boolean msgOsdCapable, String notes, boolean openingSensor, String qbmDocumentIds, boolean replaceGPSForCanbus, boolean rfidReader, Double runningHours, boolean sendsExtendedInfo, boolean smartEvents, boolean sosButton, String startTime, Integer targetCompanyId, String targetCompanyName, long taskId, boolean temperatureSensor, int Voltage, String workOrderNumber, boolean preformValidation, boolean sendsAdvancedTelematics) {
        this.e001_wizardId = wizardId;
        this.e002_status = status;
        this.e101_activeReader = activeReader;
        this.e102_auxInputMethod = auxInputMethod;
        this.e103_brandId = brandId;
        this.e104_buzzer = buzzer;
        this.e105_deviceCode = deviceCode;
        this.e106_installerUserId = installerUserId;
        this.e107_installerUserName = installerUserName;
        this.e108_ioBoxExtension = ioBoxExtension;
        this.e109_isBeacon = isBeacon;
        this.e110_isInFixedLocation = isInFixedLocation;
        this.e111_isLockable = isLockable;
        this.e112_mileage = mileage;
        this.e113_modelId = modelId;
        this.e114_msgOsdCapable = msgOsdCapable;
        this.e115_notes = notes;
        this.e116_openingSensor = openingSensor;
        this.e117_qbmDocumentIds = qbmDocumentIds;
        this.e118_replaceGPSForCanbus = replaceGPSForCanbus;
        this.e119_rfidReader = rfidReader;
        this.e120_runningHours = runningHours;
        this.e130_sendsAdvancedTelematics = sendsAdvancedTelematics;
        this.e140_sendsExtendedInfo = sendsExtendedInfo;
        this.e150_smartEvents = smartEvents;
        this.e160_sosButton = sosButton;
        this.e170_startTime = startTime;
        this.e180_targetCompanyId = targetCompanyId;
        this.e190_targetCompanyName = targetCompanyName;
        this.e200_taskId = taskId;
        this.e210_temperatureSensor = temperatureSensor;
        this.e220_Voltage = Voltage;
        this.e230_workOrderNumber = workOrderNumber;
        this.e904_preformValidation = preformValidation;
        // Language and time zone are not taken from the caller; they are read from global
        // application state when the object is built, so an object built before a locale or zone
        // change keeps the old values.
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // getBestToken() is called up to three times. The token text is used only when a token
        // exists and reports itself valid; otherwise an empty string is stored, so this required
        // element is never null.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";

    }

    // Simple XML creates the Body and SubmitPhase1 wrappers from this path once and shares them
    // with every field that names the same path, so these fields become siblings under
    // SubmitPhase1.
    @Path("soapenv:Body/srv:SubmitPhase1")
    @Element(name = "srv:deviceActivationWizardId")
    private int e001_wizardId;

    @Path("soapenv:Body/srv:SubmitPhase1")
    @Element(name = "srv:status")
    private int e002_status;

    // The extra phase1 segment groups all fields with this path into a single phase1 element under
    // SubmitPhase1, apart from the step id and status.
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:ActiveReader")
    private boolean e101_activeReader;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:AuxInputMethod")
    private int e102_auxInputMethod;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:BrandId")
    private int e103_brandId;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:Buzzer")
    private boolean e104_buzzer;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:DeviceCode", required = false)
    private String e105_deviceCode;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:InstallerUserId", required = false)
    private Integer e106_installerUserId;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:InstallerUserName", required = false)
    private String e107_installerUserName;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:IoBoxExtension")
    private boolean e108_ioBoxExtension;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:IsBeacon")
    private boolean e109_isBeacon;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:IsInFixedLocation")
    private boolean e110_isInFixedLocation;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:IsLockable")
    private boolean e111_isLockable;

    // Declared as Double so that a missing value can be null and omitted; a primitive double would
    // always be written, for example as 0.0.
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:Mileage", required = false)
    private Double e112_mileage;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:ModelId")
    private long e113_modelId;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:MsgOsdCapable")
    private boolean e114_msgOsdCapable;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:Notes", required = false)
    private String e115_notes;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:OpeningSensor")
    private boolean e116_openingSensor;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:QbmDocumentIds", required = false)
    private String e117_qbmDocumentIds;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:ReplaceGPSForCanbus")
    private boolean e118_replaceGPSForCanbus;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:RfidReader")
    private boolean e119_rfidReader;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:RunningHours", required = false)
    private Double e120_runningHours;

    // Although the element is marked optional, a primitive boolean is never null, so this element
    // is always written, as false when the caller passes false.
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:SendsAdvancedTelematics", required = false)
    private boolean e130_sendsAdvancedTelematics;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:SendsExtendedInfo")
    private boolean e140_sendsExtendedInfo;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:SmartEvents")
    private boolean e150_smartEvents;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:SosButton")
    private boolean e160_sosButton;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:StartTime", required = false)
    private String e170_startTime;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:TargetCompanyId", required = false)
    private Integer e180_targetCompanyId;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:TargetCompanyName", required = false)
    private String e190_targetCompanyName;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:TaskId")
    private long e200_taskId;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:TemperatureSensor")
    private boolean e210_temperatureSensor;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:Voltage")
    private int e220_Voltage;

    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    @Element(name = "sin:WorkOrderNumber", required = false)
    private String e230_workOrderNumber;

    // This flag and the three fields after it sit under SubmitPhase1 itself, outside phase1, as
    // they do in every step envelope.
    @Path("soapenv:Body/srv:SubmitPhase1")
    @Element(name = "srv:preformValidation")
    private boolean e904_preformValidation;

    // This element is required by default, and Simple XML refuses to write a required element
    // whose value is null, so the culture lookup in the constructor must return a value.
    @Path("soapenv:Body/srv:SubmitPhase1")
    @Element(name = "srv:selectedLanguage")
    private String e902_selectedLanguage;

    @Path("soapenv:Body/srv:SubmitPhase1")
    @Element(name = "srv:timezoneOffset")
    private String e903_timezoneOffset;

    @Path("soapenv:Body/srv:SubmitPhase1")
    @Element(name = "srv:token")
    private String e910_token;
}
