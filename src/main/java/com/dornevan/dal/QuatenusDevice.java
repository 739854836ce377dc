/*
 * Holds one device's record: identity, company and container assignment, owner and default user,
 * SIM and communication data, hardware capability flags and an optional fixed location. An
 * instance is filled in one of several ways: by either value constructor, by the no-argument
 * constructor followed by setters, by copying another device, or by reading an Android Parcel.
 * copy, clear, equals and the Parcel pair each walk the field list after first delegating to
 * QuatenusDeviceBasic, so a new field has to be added to each of them. writeToParcel and the
 * Parcel constructor must also keep the same order. getXml writes only a subset of fields, the
 * battery helpers choose constants by deviceTypeId, and the QuatenusUser setters map a user object
 * onto an id and name pair.
 */
package com.dornevan.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.system.Logger;
import com.dornevan.utils.QObjects;
import com.dornevan.utils.XMLUtils;

import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Adds the detailed device fields to the id and description kept by QuatenusDeviceBasic. It serves
 * as a search list item through getItemDisplayString and getText, which both yield the same
 * code-and-description label.
 */
public class QuatenusDevice extends QuatenusDeviceBasic implements SearchListItemInterface {

   public static final String JSON_ARRAY_DEVICE_IDS = "com.dornevan.mycarbase.dal.QuatenusDevice.JSON_ARRAY_DEVICE_IDS";

   /**
    * Set from the iButton argument of the short constructor and from userName in the full one;
    * getXml writes it as the UserName element.
    */
   private String userName;
   /**
    * containerId, companyId and the other int ids default to 0, which clear also restores. The
    * QuatenusUser setters further down use -1 instead for ownerUserId and defaultUserId when there
    * is no user.
    */
   private int containerId;
   private String container;
   private String defaultUser;
   private int defaultUserId;
   private String deviceState;
   private String deviceType;
   private String imei;
   private int ownerUserId;
   private String ownerUser;
   private String shortDescription;
   private String serialNumber;
   private int companyId;
   private boolean isEnabled;

   /**
    * Apart from code and deviceTypeId, the short constructor sets none of the fields from here
    * down. They keep the Java defaults of false, 0 or null until the full constructor, setters,
    * copy or a Parcel fill them.
    */
   private boolean isActiveReader;
   private String auxiliarInputMode;
   private boolean isBluetooth;
   private boolean isBuzzer;
   private boolean isCamera;
   private String code;
   private String communicationNumber;
   private String communicationOperator;
   private String companyName;
   private String correctiveActionState;
   private String defaultMotionXStopped;
   private String defaultMotionYStopped;
   private String defaultMotionZStopped;
   private String deviceFirmwareVersion;
   private String deviceRoles;
   private String deviceSoftwareVersion;
   private String deviceStateChangedUser;
   private String deviceTrackedObjectType;
   /**
    * Nullable. The Parcel form stores a presence byte and then the character as an int, so null
    * survives the round trip.
    */
   private Character deviceTrackingType;
   private String deviceTypeCode;
   private int deviceTypeId;
   private boolean isExtendedInfoOverride;
   private String factoryId;
   private boolean hasPhoto1;
   private boolean hasPhoto2;
   private boolean hasPhoto3;
   private boolean hasSmartEvents;
   private boolean hasThumbnailPhoto1;
   private boolean hasThumbnailPhoto2;
   private boolean hasThumbnailPhoto3;
   private boolean isIOBoxExtension;
   private String iridiumImei;
   private boolean isBeacon;
   private boolean isEncrypted;
   private boolean isInFixedLocation;
   private boolean isLockable;
   private boolean isVirtualJournalsEnabled;
   private String macAddress;
   private boolean isMsgOsdCapable;
   private int msgOsdTransmissionProtocol;
   private String notes;
   private boolean openingSensor;
   /**
    * password, pin and puk are ordinary strings that copy, equals and the Parcel all carry, but
    * getXml does not write them.
    */
   private String password;
   private String pin;
   private String puk;
   private String resourceImageSmall;
   private boolean isRfidReader;
   private boolean isSatellite;
   private boolean isSendsExtendedInfo;
   private boolean isSosButton;
   private boolean isTemperatureSensor;
   /**
    * Boxed so that null can mean no SIM card id is set; the Parcel form marks null with a single 0
    * byte.
    */
   private Integer simCardId;
   /**
    * Neither value constructor takes the four fixed-location values. Only their setters, copy or a
    * Parcel set them, and null means unset.
    */
   private Double fixedLocationAltitude;
   private Double fixedLocationLatitude;
   private Double fixedLocationLongitude;
   private Integer fixedLocationMaximumAllowedDrift;


   /**
    * Short constructor for the listing fields. Argument names differ from field names: ownerId and
    * ownerName go to ownerUserId and ownerUser, and iButton goes to userName. Callers must
    * therefore match parameter positions rather than field names. Every field not assigned here
    * keeps its Java default.
    */
   public QuatenusDevice(int deviceId,
                         boolean isEnabled,
                         String code,
                         String shortDescription,
                         String description,
                         int companyId,
                         int containerId,
                         String container,
                         int deviceTypeId,
                         String deviceType,
                         int ownerId,
                         String ownerName,
                         int defaultUserId,
                         String defaultUser,
                         String iButton,
                         String deviceState,
                         String imei,
                         String serialNumber
   ) {
      // The superclass keeps the description alone, as a device read from the server does;
      // getItemDisplayString puts the code before it.
      super(deviceId, description);
      this.companyId = companyId;
      this.containerId = containerId;
      this.deviceTypeId = deviceTypeId;
      this.ownerUserId = ownerId;
      this.code = code;
      this.container = container;
      this.defaultUser = defaultUser;
      this.defaultUserId = defaultUserId;
      // The iButton argument is stored under userName; the class has no separate field for it.
      this.userName = iButton;
      this.deviceState = deviceState;
      this.deviceType = deviceType;
      this.imei = imei;
      this.ownerUser = ownerName;
      this.serialNumber = serialNumber;
      this.shortDescription = shortDescription;
      this.isEnabled = isEnabled;
   }

   /**
    * Full constructor setting every field of this class except the four fixed-location values,
    * which stay null. Many neighbouring parameters share a type (String, boolean, int), so a
    * swapped argument compiles silently. Check positions against this list when editing a call.
    */
   public QuatenusDevice(int deviceId, String deviceDescription, boolean isActiveReader,
                         String auxiliarInputMode, boolean isBluetooth, boolean isBuzzer, boolean isCamera,
                         String code, String communicationNumber, String communicationOperator, String companyName,
                         int companyId, String container, int containerId, String correctiveActionState,
                         String defaultMotionXStopped, String defaultMotionYStopped, String defaultMotionZStopped,
                         String defaultUser, int defaultUserId, String deviceFirmwareVersion,
                         String deviceRoles, String deviceSoftwareVersion, String deviceState,
                         String deviceStateChangedUser, String deviceTrackedObjectType, Character deviceTrackingType,
                         String deviceType, String deviceTypeCode, int deviceTypeId,
                         boolean isExtendedInfoOverride, String factoryId, boolean hasPhoto1, boolean hasPhoto2, boolean hasPhoto3,
                         boolean hasSmartEvents, boolean hasThumbnailPhoto1, boolean hasThumbnailPhoto2, boolean hasThumbnailPhoto3,
                         boolean isIOBoxExtension, String imei, String iridiumImei, boolean isBeacon,
                         boolean isEnabled, boolean isEncrypted, boolean isInFixedLocation,
                         boolean isLockable, boolean isVirtualJournalsEnabled, String macAddress,
                         boolean isMsgOsdCapable, int msgOsdTransmissionProtocol, String notes,
                         boolean openingSensor, String ownerUser, int ownerUserId, String password,
                         String pin, String puk, String resourceImageSmall, boolean isRfidReader,
                         boolean isSatellite, boolean isSendsExtendedInfo, String serialNumber,
                         String shortDescription, Integer simCardId, boolean isSosButton,
                         boolean isTemperatureSensor, String userName) {
      // The description alone, as in the basic constructor.
      super(deviceId, deviceDescription);
      this.isActiveReader = isActiveReader;
      this.auxiliarInputMode = auxiliarInputMode;
      this.isBluetooth = isBluetooth;
      this.isBuzzer = isBuzzer;
      this.isCamera = isCamera;
      this.code = code;
      this.communicationNumber = communicationNumber;
      this.communicationOperator = communicationOperator;
      this.companyName = companyName;
      this.companyId = companyId;
      this.container = container;
      this.containerId = containerId;
      this.correctiveActionState = correctiveActionState;
      this.defaultMotionXStopped = defaultMotionXStopped;
      this.defaultMotionYStopped = defaultMotionYStopped;
      this.defaultMotionZStopped = defaultMotionZStopped;
      this.defaultUser = defaultUser;
      this.defaultUserId = defaultUserId;
      this.deviceFirmwareVersion = deviceFirmwareVersion;
      this.deviceRoles = deviceRoles;
      this.deviceSoftwareVersion = deviceSoftwareVersion;
      this.deviceState = deviceState;
      this.deviceStateChangedUser = deviceStateChangedUser;
      this.deviceTrackedObjectType = deviceTrackedObjectType;
      this.deviceTrackingType = deviceTrackingType;
      this.deviceType = deviceType;
      this.deviceTypeCode = deviceTypeCode;
      this.deviceTypeId = deviceTypeId;
      this.isExtendedInfoOverride = isExtendedInfoOverride;
      this.factoryId = factoryId;
      this.hasPhoto1 = hasPhoto1;
      this.hasPhoto2 = hasPhoto2;
      this.hasPhoto3 = hasPhoto3;
      this.hasSmartEvents = hasSmartEvents;
      this.hasThumbnailPhoto1 = hasThumbnailPhoto1;
      this.hasThumbnailPhoto2 = hasThumbnailPhoto2;
      this.hasThumbnailPhoto3 = hasThumbnailPhoto3;
      this.isIOBoxExtension = isIOBoxExtension;
      this.imei = imei;
      this.iridiumImei = iridiumImei;
      this.isBeacon = isBeacon;
      this.isEnabled = isEnabled;
      this.isEncrypted = isEncrypted;
      this.isInFixedLocation = isInFixedLocation;
      this.isLockable = isLockable;
      this.isVirtualJournalsEnabled = isVirtualJournalsEnabled;
      this.macAddress = macAddress;
      this.isMsgOsdCapable = isMsgOsdCapable;
      this.msgOsdTransmissionProtocol = msgOsdTransmissionProtocol;
      this.notes = notes;
      this.openingSensor = openingSensor;
      this.ownerUser = ownerUser;
      this.ownerUserId = ownerUserId;
      this.password = password;
      this.pin = pin;
      this.puk = puk;
      this.resourceImageSmall = resourceImageSmall;
      this.isRfidReader = isRfidReader;
      this.isSatellite = isSatellite;
      this.isSendsExtendedInfo = isSendsExtendedInfo;
      this.serialNumber = serialNumber;
      this.shortDescription = shortDescription;
      this.simCardId = simCardId;
      this.isSosButton = isSosButton;
      this.isTemperatureSensor = isTemperatureSensor;
      this.userName = userName;
   }

   /**
    * Gives an empty device. Java runs the superclass constructor first, then clear brings both the
    * base fields and the fields listed in clear to their cleared values.
    */
   public QuatenusDevice() {
      this.clear();
   }


   public String getUserName() {
      return userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   /**
    * Container name, paired with containerId. Their setters change each one alone, so keeping the
    * pair consistent is up to the caller.
    */
   public String getContainer() {
      return container;
   }

   public void setContainer(String container) {
      this.container = container;
   }

   /**
    * Name of the default user. setDefaultUser(QuatenusUser) sets it to the empty string when there
    * is no user, while clear sets it to null.
    */
   public String getDefaultUser() {
      return defaultUser;
   }

   public void setDefaultUser(String defaultUser) {
      this.defaultUser = defaultUser;
   }

   public String getDeviceState() {
      return deviceState;
   }

   public void setDeviceState(String deviceState) {
      this.deviceState = deviceState;
   }

   /**
    * Device type name, separate from deviceTypeId. The battery helpers look only at deviceTypeId,
    * so changing the name alone does not change any battery result.
    */
   public String getDeviceType() {
      return deviceType;
   }

   public void setDeviceType(String deviceType) {
      this.deviceType = deviceType;
   }

   public String getImei() {
      return imei;
   }

   public void setImei(String imei) {
      this.imei = imei;
   }

   public String getOwnerUser() {
      return ownerUser;
   }

   public void setOwnerUser(String ownerUser) {
      this.ownerUser = ownerUser;
   }

   /**
    * Returns the owner's id. It is -1 after setOwnerUser receives null or a no-user object, and 0
    * after clear.
    */
   public int getOwnerUserId() {
      return ownerUserId;
   }

   public void setOwnerUserId(int ownerId) {
      this.ownerUserId = ownerId;
   }

   public String getSerialNumber() {
      return serialNumber;
   }

   public void setSerialNumber(String serialNumber) {
      this.serialNumber = serialNumber;
   }

   public String getShortDescription() {
      return shortDescription;
   }

   public void setShortDescription(String shortDescription) {
      this.shortDescription = shortDescription;
   }

   public boolean isActiveReader() {
      return isActiveReader;
   }

   public void setActiveReader(boolean activeReader) {
      isActiveReader = activeReader;
   }

   public String getAuxiliarInputMode() {
      return auxiliarInputMode;
   }

   public void setAuxiliarInputMode(String auxiliarInputMode) {
      this.auxiliarInputMode = auxiliarInputMode;
   }

   public boolean isBluetooth() {
      return isBluetooth;
   }

   public void setBluetooth(boolean bluetooth) {
      isBluetooth = bluetooth;
   }

   public boolean isBuzzer() {
      return isBuzzer;
   }

   public void setBuzzer(boolean buzzer) {
      isBuzzer = buzzer;
   }

   public boolean isCamera() {
      return isCamera;
   }

   public void setCamera(boolean camera) {
      isCamera = camera;
   }

   public String getCommunicationNumber() {
      return communicationNumber;
   }

   public void setCommunicationNumber(String communicationNumber) {
      this.communicationNumber = communicationNumber;
   }

   public String getCommunicationOperator() {
      return communicationOperator;
   }

   public void setCommunicationOperator(String communicationOperator) {
      this.communicationOperator = communicationOperator;
   }

   public String getCompanyName() {
      return companyName;
   }

   public void setCompanyName(String companyName) {
      this.companyName = companyName;
   }

   public String getCorrectiveActionState() {
      return correctiveActionState;
   }

   public void setCorrectiveActionState(String correctiveActionState) {
      this.correctiveActionState = correctiveActionState;
   }

   public String getDefaultMotionXStopped() {
      return defaultMotionXStopped;
   }

   public void setDefaultMotionXStopped(String defaultMotionXStopped) {
      this.defaultMotionXStopped = defaultMotionXStopped;
   }

   public String getDefaultMotionYStopped() {
      return defaultMotionYStopped;
   }

   public void setDefaultMotionYStopped(String defaultMotionYStopped) {
      this.defaultMotionYStopped = defaultMotionYStopped;
   }

   public String getDefaultMotionZStopped() {
      return defaultMotionZStopped;
   }

   public void setDefaultMotionZStopped(String defaultMotionZStopped) {
      this.defaultMotionZStopped = defaultMotionZStopped;
   }

   public String getDeviceFirmwareVersion() {
      return deviceFirmwareVersion;
   }

   public void setDeviceFirmwareVersion(String deviceFirmwareVersion) {
      this.deviceFirmwareVersion = deviceFirmwareVersion;
   }

   public String getDeviceRoles() {
      return deviceRoles;
   }

   public void setDeviceRoles(String deviceRoles) {
      this.deviceRoles = deviceRoles;
   }

   public String getDeviceSoftwareVersion() {
      return deviceSoftwareVersion;
   }

   public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
      this.deviceSoftwareVersion = deviceSoftwareVersion;
   }

   public String getDeviceStateChangedUser() {
      return deviceStateChangedUser;
   }

   public void setDeviceStateChangedUser(String deviceStateChangedUser) {
      this.deviceStateChangedUser = deviceStateChangedUser;
   }

   public String getDeviceTrackedObjectType() {
      return deviceTrackedObjectType;
   }

   public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
      this.deviceTrackedObjectType = deviceTrackedObjectType;
   }

   /**
    * May return null. Unboxing the result straight into a char throws NullPointerException in that
    * case.
    */
   public Character getDeviceTrackingType() {
      return deviceTrackingType;
   }

   public void setDeviceTrackingType(Character deviceTrackingType) {
      this.deviceTrackingType = deviceTrackingType;
   }

   public String getDeviceTypeCode() {
      return deviceTypeCode;
   }

   public void setDeviceTypeCode(String deviceTypeCode) {
      this.deviceTypeCode = deviceTypeCode;
   }

   public boolean isExtendedInfoOverride() {
      return isExtendedInfoOverride;
   }

   public void setExtendedInfoOverride(boolean extendedInfoOverride) {
      isExtendedInfoOverride = extendedInfoOverride;
   }

   public String getFactoryId() {
      return factoryId;
   }

   public void setFactoryId(String factoryId) {
      this.factoryId = factoryId;
   }

   public boolean isHasPhoto1() {
      return hasPhoto1;
   }

   public void setHasPhoto1(boolean hasPhoto1) {
      this.hasPhoto1 = hasPhoto1;
   }

   public boolean isHasPhoto2() {
      return hasPhoto2;
   }

   public void setHasPhoto2(boolean hasPhoto2) {
      this.hasPhoto2 = hasPhoto2;
   }

   public boolean isHasPhoto3() {
      return hasPhoto3;
   }

   public void setHasPhoto3(boolean hasPhoto3) {
      this.hasPhoto3 = hasPhoto3;
   }

   public boolean isHasSmartEvents() {
      return hasSmartEvents;
   }

   public void setHasSmartEvents(boolean hasSmartEvents) {
      this.hasSmartEvents = hasSmartEvents;
   }

   public boolean isHasThumbnailPhoto1() {
      return hasThumbnailPhoto1;
   }

   public void setHasThumbnailPhoto1(boolean hasThumbnailPhoto1) {
      this.hasThumbnailPhoto1 = hasThumbnailPhoto1;
   }

   public boolean isHasThumbnailPhoto2() {
      return hasThumbnailPhoto2;
   }

   public void setHasThumbnailPhoto2(boolean hasThumbnailPhoto2) {
      this.hasThumbnailPhoto2 = hasThumbnailPhoto2;
   }

   public boolean isHasThumbnailPhoto3() {
      return hasThumbnailPhoto3;
   }

   public void setHasThumbnailPhoto3(boolean hasThumbnailPhoto3) {
      this.hasThumbnailPhoto3 = hasThumbnailPhoto3;
   }

   public boolean isIOBoxExtension() {
      return isIOBoxExtension;
   }

   public void setIOBoxExtension(boolean IOBoxExtension) {
      isIOBoxExtension = IOBoxExtension;
   }

   public String getIridiumImei() {
      return iridiumImei;
   }

   public void setIridiumImei(String iridiumImei) {
      this.iridiumImei = iridiumImei;
   }

   public boolean isBeacon() {
      return isBeacon;
   }

   public void setIsBeacon(boolean isBeacon) {
      this.isBeacon = isBeacon;
   }

   public boolean isEncrypted() {
      return isEncrypted;
   }

   public void setEncrypted(boolean encrypted) {
      isEncrypted = encrypted;
   }

   public boolean isInFixedLocation() {
      return isInFixedLocation;
   }

   public void setInFixedLocation(boolean inFixedLocation) {
      isInFixedLocation = inFixedLocation;
   }

   public boolean isLockable() {
      return isLockable;
   }

   public void setLockable(boolean lockable) {
      isLockable = lockable;
   }

   public boolean isVirtualJournalsEnabled() {
      return isVirtualJournalsEnabled;
   }

   public void setVirtualJournalsEnabled(boolean virtualJournalsEnabled) {
      isVirtualJournalsEnabled = virtualJournalsEnabled;
   }

   public String getMacAddress() {
      return macAddress;
   }

   public void setMacAddress(String macAddress) {
      this.macAddress = macAddress;
   }

   public boolean isMsgOsdCapable() {
      return isMsgOsdCapable;
   }

   public void setMsgOsdCapable(boolean msgOsdCapable) {
      isMsgOsdCapable = msgOsdCapable;
   }

   public String getNotes() {
      return notes;
   }

   public void setNotes(String notes) {
      this.notes = notes;
   }

   public boolean isOpeningSensor() {
      return openingSensor;
   }

   public void setOpeningSensor(boolean openingSensor) {
      this.openingSensor = openingSensor;
   }

   public String getPassword() {
      return password;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public String getPin() {
      return pin;
   }

   public void setPin(String pin) {
      this.pin = pin;
   }

   public String getPuk() {
      return puk;
   }

   public void setPuk(String puk) {
      this.puk = puk;
   }

   public String getResourceImageSmall() {
      return resourceImageSmall;
   }

   public void setResourceImageSmall(String resourceImageSmall) {
      this.resourceImageSmall = resourceImageSmall;
   }

   public boolean isRfidReader() {
      return isRfidReader;
   }

   public void setRfidReader(boolean rfidReader) {
      isRfidReader = rfidReader;
   }

   public boolean isSatellite() {
      return isSatellite;
   }

   public void setSatellite(boolean satellite) {
      isSatellite = satellite;
   }

   public boolean isSendsExtendedInfo() {
      return isSendsExtendedInfo;
   }

   public void setSendsExtendedInfo(boolean sendsExtendedInfo) {
      isSendsExtendedInfo = sendsExtendedInfo;
   }

   public boolean isSosButton() {
      return isSosButton;
   }

   public void setSosButton(boolean sosButton) {
      isSosButton = sosButton;
   }

   public boolean isTemperatureSensor() {
      return isTemperatureSensor;
   }

   public void setTemperatureSensor(boolean temperatureSensor) {
      isTemperatureSensor = temperatureSensor;
   }

   public int getMsgOsdTransmissionProtocol() {
      return msgOsdTransmissionProtocol;
   }

   public void setMsgOsdTransmissionProtocol(int msgOsdTransmissionProtocol) {
      this.msgOsdTransmissionProtocol = msgOsdTransmissionProtocol;
   }

   /**
    * Returns null when no SIM card id is set. Assigning the result to an int unboxes it and throws
    * NullPointerException in that case.
    */
   public Integer getSimCardId() {
      return simCardId;
   }

   public void setSimCardId(Integer simCardId) {
      this.simCardId = simCardId;
   }

   /**
    * Overwrites this device with the other's values: super.copy takes the base fields, then each
    * field here is read through the other's getters. Strings and boxed values are immutable, so
    * the two devices can share those references and still change independently afterwards. A null
    * argument is not handled here.
    */
   public void copy(QuatenusDevice other)
   {
      super.copy(other);
      // Reading through getters rather than fields means a subclass that overrides a getter
      // decides what gets copied.
      isActiveReader =other.isActiveReader();
      auxiliarInputMode= other.getAuxiliarInputMode();
      isBluetooth= other.isBluetooth();
      isBuzzer=other.isBuzzer();
      isCamera=other.isCamera();
      code=other.getCode();
      communicationNumber=other.getCommunicationNumber();
      communicationOperator=other.getCommunicationOperator();
      companyName=other.getCompanyName();
      companyId=other.getCompanyId();
      container=other.getContainer();
      containerId=other.getContainerId();
      correctiveActionState=other.getCorrectiveActionState();
      defaultMotionXStopped=other.getDefaultMotionXStopped();
      defaultMotionYStopped=other.getDefaultMotionYStopped();
      defaultMotionZStopped=other.getDefaultMotionZStopped();
      defaultUser=other.getDefaultUser();
      defaultUserId=other.getDefaultUserId();
      deviceFirmwareVersion=other.getDeviceFirmwareVersion();
      deviceRoles=other.getDeviceRoles();
      deviceSoftwareVersion=other.getDeviceSoftwareVersion();
      deviceState=other.getDeviceState();
      deviceStateChangedUser=other.getDeviceStateChangedUser();
      deviceTrackedObjectType=other.getDeviceTrackedObjectType();
      deviceTrackingType=other.getDeviceTrackingType();
      deviceType=other.getDeviceType();
      deviceTypeCode=other.getDeviceTypeCode();
      deviceTypeId=other.getDeviceTypeId();
      isExtendedInfoOverride=other.isExtendedInfoOverride();
      factoryId=other.getFactoryId();
      hasPhoto1= other.isHasPhoto1();
      hasPhoto2= other.isHasPhoto2();
      hasPhoto3= other.isHasPhoto3();
      hasSmartEvents=other.isHasSmartEvents();
      hasThumbnailPhoto1=other.isHasThumbnailPhoto1();
      hasThumbnailPhoto2=other.isHasThumbnailPhoto2();
      hasThumbnailPhoto3=other.isHasThumbnailPhoto3();
      isIOBoxExtension= other.isIOBoxExtension();
      imei=other.getImei();
      iridiumImei=other.getIridiumImei();
      isBeacon=other.isBeacon();
      isEnabled=other.isEnabled();
      isEncrypted=other.isEncrypted();
      isInFixedLocation=other.isInFixedLocation();
      isLockable= other.isLockable();
      isVirtualJournalsEnabled= other.isVirtualJournalsEnabled();
      macAddress=other.getMacAddress();
      isMsgOsdCapable=other.isMsgOsdCapable();
      msgOsdTransmissionProtocol=other.getMsgOsdTransmissionProtocol();
      notes=other.getNotes();
      openingSensor=other.isOpeningSensor();
      ownerUser=other.getOwnerUser();
      ownerUserId=other.getOwnerUserId();
      password=other.getPassword();
      pin=other.getPin();
      puk=other.getPuk();
      resourceImageSmall=other.getResourceImageSmall();
      isRfidReader=other.isRfidReader();
      isSatellite=other.isSatellite();
      isSendsExtendedInfo=other.isSendsExtendedInfo();
      serialNumber=other.getSerialNumber();
      shortDescription=other.getShortDescription();
      simCardId=other.getSimCardId();
      isSosButton=other.isSosButton();
      isTemperatureSensor= other.isTemperatureSensor();
      userName=other.getUserName();
      // Unlike the full constructor, copy also carries the fixed-location values across.
      fixedLocationAltitude=other.getFixedLocationAltitude();
      fixedLocationLatitude=other.getFixedLocationLatitude();
      fixedLocationLongitude=other.getFixedLocationLongitude();
      fixedLocationMaximumAllowedDrift=other.getFixedLocationMaximumAllowedDrift();


   }

   /**
    * Resets the listed fields to false, 0 or null after letting the base class clear its own. The
    * no-argument constructor relies on it.
    */
   @Override
   public void clear() {

      // The base class clears first, the same order used by copy, equals and the Parcel code.
      super.clear();
      isActiveReader =false;
      auxiliarInputMode= null;
      isBluetooth= false;
      isBuzzer=false;
      isCamera=false;
      code=null;
      communicationNumber=null;
      communicationOperator=null;
      companyName=null;
      companyId=0;
      container=null;
      containerId=0;
      correctiveActionState=null;
      defaultMotionXStopped=null;
      defaultMotionYStopped=null;
      defaultMotionZStopped=null;
      defaultUser=null;
      defaultUserId=0;
      deviceFirmwareVersion=null;
      deviceRoles=null;
      deviceSoftwareVersion=null;
      deviceState=null;
      deviceStateChangedUser=null;
      deviceTrackedObjectType=null;
      deviceTrackingType=null;
      deviceType=null;
      deviceTypeCode=null;
      deviceTypeId=0;
      isExtendedInfoOverride=false;
      factoryId=null;
      hasPhoto1= false;
      hasPhoto2= false;
      hasPhoto3= false;
      hasSmartEvents=false;
      hasThumbnailPhoto1=false;
      hasThumbnailPhoto2=false;
      hasThumbnailPhoto3=false;
      isIOBoxExtension= false;
      imei=null;
      iridiumImei=null;
      isBeacon=false;
      // isEnabled becomes false, so a cleared device reads as disabled until a setter changes it.
      isEnabled=false;
      isEncrypted=false;
      isInFixedLocation=false;
      isLockable= false;
      isVirtualJournalsEnabled= false;
      macAddress=null;
      isMsgOsdCapable=false;
      msgOsdTransmissionProtocol=0;
      notes=null;
      openingSensor=false;
      ownerUser=null;
      ownerUserId=0;
      password=null;
      pin=null;
      puk=null;
      resourceImageSmall=null;
      isRfidReader=false;
      isSatellite=false;
      isSendsExtendedInfo=false;
      serialNumber=null;
      shortDescription=null;
      simCardId=null;
      isSosButton=false;
      isTemperatureSensor= false;
      // The fixed-location values go back to null, their unset state.
      fixedLocationAltitude = null;
      fixedLocationLatitude = null;
      fixedLocationLongitude = null;
      fixedLocationMaximumAllowedDrift = null;
   }

   /**
    * Same effect as setEnabled; both write isEnabled.
    */
   public void setIsEnabled(boolean isEnabled) {
      this.isEnabled = isEnabled;
   }

   /**
    * Writes one Device element holding a fixed subset of fields as child elements through
    * XMLUtils.addXMLTag. This method neither starts nor ends the XML document, so the serializer
    * must already be at a point where an element may begin.
    */
   @Override
   public void getXml(XmlSerializer serializer) {
      try {
         serializer.startTag("", "Device");
         // DeviceId and CompanyId are turned into strings here, while the other ints and the
         // booleans go to addXMLTag overloads that take them as they are.
         XMLUtils.addXMLTag(serializer, "DeviceId", Integer.toString(getDeviceId()));
         XMLUtils.addXMLTag(serializer, "CompanyId", Integer.toString(getCompanyId()));
         XMLUtils.addXMLTag(serializer, "DeviceDescription", getDeviceDescription());
         XMLUtils.addXMLTag(serializer, "Container", getContainer());
         XMLUtils.addXMLTag(serializer, "ContainerId", getContainerId());
         XMLUtils.addXMLTag(serializer, "Code", getCode());
         XMLUtils.addXMLTag(serializer, "DefaultUser", getDefaultUser());
         XMLUtils.addXMLTag(serializer, "DefaultUserId", getDefaultUserId());
         XMLUtils.addXMLTag(serializer, "DeviceState", getDeviceState());
         XMLUtils.addXMLTag(serializer, "DeviceType", getDeviceType());
         XMLUtils.addXMLTag(serializer, "DeviceTypeId", getDeviceTypeId());
         XMLUtils.addXMLTag(serializer, "Imei", getImei());
         // IsEnabled and IsLockable are the only flags written. The other capability flags, the
         // SIM data, PIN, PUK, password and fixed location stay out of the XML.
         XMLUtils.addXMLTag(serializer, "IsEnabled", isEnabled());
         XMLUtils.addXMLTag(serializer, "IsLockable", isLockable());
         XMLUtils.addXMLTag(serializer, "OwnerUser", getOwnerUser());
         XMLUtils.addXMLTag(serializer, "OwnerUserId", getOwnerUserId());
         XMLUtils.addXMLTag(serializer, "SerialNumber", getSerialNumber());
         XMLUtils.addXMLTag(serializer, "ShortDescription", getShortDescription());
         XMLUtils.addXMLTag(serializer, "UserName", getUserName());
         // Closes the same empty-namespace Device tag opened above; the two names must match.
         serializer.endTag("", "Device");
      }
      catch (Exception ex) {
         // Exceptions are logged and swallowed. A failure midway leaves the elements already
         // written in the serializer, and the caller gets no signal.
         Logger.Log("Quatenus Error", "QuatenusDevice::getXml", ex.toString(), ex, Logger.LogType.ERROR);
      }
   }

   public int getContainerId() {
      return containerId;
   }

   public void setContainerId(int containerId) {
      this.containerId = containerId;
   }

   public int getCompanyId() {
      return companyId;
   }

   public void setCompanyId(int companyId) {
      this.companyId = companyId;
   }

   public String getCode() {
      return code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public boolean isEnabled() {
      return isEnabled;
   }

   public void setEnabled(boolean enabled) {
      isEnabled = enabled;
   }

   public int getDeviceTypeId() {
      return deviceTypeId;
   }

   /**
    * Changing the type id switches which battery limits, reference value and percentage formula
    * apply.
    */
   public void setDeviceTypeId(int deviceTypeId) {
      this.deviceTypeId = deviceTypeId;
   }

   /**
    * Returns a new two-element array chosen by deviceTypeId: 3.4 and 3.6 for types 15 and 31, 5
    * and 7 for type 26, and 9 and 11 for any other type. The first value is below the second in
    * each case. A fresh array is built on every call, so a caller may change it without affecting
    * later results.
    */
   public float[] getBatteryLimits() {
      // Default pair, kept for every type the two tests below do not match.
      float[] batteryLimits = {9f, 11f};
      if (deviceTypeId == 15 ||
          deviceTypeId == 31) {
         batteryLimits[0] = 3.4f;
         batteryLimits[1] = 3.6f;
      }
      // This is a separate if rather than else-if, but no id satisfies both tests, so at most one
      // pair replaces the default.
      if (deviceTypeId == 26) {
         batteryLimits[0] = 5f;
         batteryLimits[1] = 7f;
      }
      return batteryLimits;
   }

   /**
    * Reference value for calcBatteryPercentage's plain ratio: 9 for type 26, 3.7 for types 15 and
    * 31, 12 otherwise. Only the 12 affects that method's result, because types 15, 31 and 26 are
    * recomputed there with their own formulas.
    */
   public float getBatteryVoltage(){
      float result = 12f;
      if(deviceTypeId== 26){
         result = 9f;
      } else if(deviceTypeId==15||
              deviceTypeId==31){
         result = 3.7f;
      }
      return result;
   }

   /**
    * Turns the reading vbat into a percentage. For types 15, 31 and 26, a non-null val2 is
    * returned as given. Otherwise those three types use a linear scale, and every other type uses
    * a plain ratio to getBatteryVoltage. The result is not clamped, so it can fall below 0 or rise
    * above 100.
    */
   public float calcBatteryPercentage(float vbat, Float val2){
      // Plain ratio, kept only for types other than 15, 31 and 26. For example, vbat 6 with
      // reference 12 gives 6 * 100 / 12 = 50.
      float result = vbat*100 / getBatteryVoltage();
      // A supplied val2 wins only for the three listed types; other types ignore it, and a null
      // val2 falls through to the formulas below.
      if(val2 != null)
      {
         if (deviceTypeId == 15 ||
             deviceTypeId == 31 ||
             deviceTypeId == 26) {
            return val2;
         }
      }

      if(deviceTypeId== 26){
         // Type 26 scales vbat from 4.2 over a span of 4.8. For example, vbat 6.6 gives (6.6 -
         // 4.2) * 100 / 4.8 = 50, vbat 9 gives 100, and vbat 4 gives about -4.2.
         result = (vbat-4.2f)*100/4.8f;
      } else if(deviceTypeId==15||
              deviceTypeId==31){
         // Types 15 and 31 scale from 3.34 over a span of 0.36. For example, vbat 3.52 gives 0.18
         // * 100 / 0.36 = 50, while vbat 3.8 gives about 127.8.
         result = (vbat-3.34f)*100/0.36f;
      }
      return result;
   }

   public int getDefaultUserId() {
      return defaultUserId;
   }

   public void setDefaultUserId(int defaultUserId) {
      this.defaultUserId = defaultUserId;
   }

   public Double getFixedLocationLatitude() {
      return fixedLocationLatitude;
   }

   public void setFixedLocationLatitude(Double fixedLocationLatitude) {
      this.fixedLocationLatitude = fixedLocationLatitude;
   }

   public Double getFixedLocationLongitude() {
      return fixedLocationLongitude;
   }

   public void setFixedLocationLongitude(Double fixedLocationLongitude) {
      this.fixedLocationLongitude = fixedLocationLongitude;
   }

   public Double getFixedLocationAltitude() {
      return fixedLocationAltitude;
   }

   public void setFixedLocationAltitude(Double fixedLocationAltitude) {
      this.fixedLocationAltitude = fixedLocationAltitude;
   }

   /**
    * Boxed Integer; unboxing a null result throws NullPointerException.
    */
   public Integer getFixedLocationMaximumAllowedDrift() {
      return fixedLocationMaximumAllowedDrift;
   }

   public void setFixedLocationMaximumAllowedDrift(Integer fixedLocationMaximumAllowedDrift) {
      this.fixedLocationMaximumAllowedDrift = fixedLocationMaximumAllowedDrift;
   }

   // Parcelling part
   protected QuatenusDevice(Parcel in) {
      // Reads the base fields first, mirroring super.writeToParcel at the head of writeToParcel.
      // Every read below must keep the same order and type as the matching write, or each later
      // field comes back shifted and wrong.
      super(in);
      // Booleans travel as one byte each, and any non-zero byte reads back as true.
      isActiveReader = in.readByte() != 0;
      auxiliarInputMode = in.readString();
      isBluetooth = in.readByte() != 0;
      isBuzzer = in.readByte() != 0;
      isCamera = in.readByte() != 0;
      // Strings come back exactly as writeString stored them, null included, so no presence byte
      // is needed for them.
      code = in.readString();
      communicationNumber = in.readString();
      communicationOperator = in.readString();
      companyName = in.readString();
      companyId = in.readInt();
      container = in.readString();
      containerId = in.readInt();
      correctiveActionState = in.readString();
      defaultMotionXStopped = in.readString();
      defaultMotionYStopped = in.readString();
      defaultMotionZStopped = in.readString();
      defaultUser = in.readString();
      defaultUserId = in.readInt();
      deviceFirmwareVersion = in.readString();
      deviceRoles = in.readString();
      deviceSoftwareVersion = in.readString();
      deviceState = in.readString();
      deviceStateChangedUser = in.readString();
      deviceTrackedObjectType = in.readString();
      // A presence byte precedes the optional character. A 0 means null and nothing more is read
      // for this field; otherwise an int follows.
      if (in.readByte() == 0) {
         deviceTrackingType = null;
      } else {
         // The int written from the char is narrowed back, so the character round-trips unchanged.
         deviceTrackingType = (char) in.readInt();
      }
      deviceType = in.readString();
      deviceTypeCode = in.readString();
      deviceTypeId = in.readInt();
      isExtendedInfoOverride = in.readByte() != 0;
      factoryId = in.readString();
      hasPhoto1 = in.readByte() != 0;
      hasPhoto2 = in.readByte() != 0;
      hasPhoto3 = in.readByte() != 0;
      hasSmartEvents = in.readByte() != 0;
      hasThumbnailPhoto1 = in.readByte() != 0;
      hasThumbnailPhoto2 = in.readByte() != 0;
      hasThumbnailPhoto3 = in.readByte() != 0;
      isIOBoxExtension = in.readByte() != 0;
      imei = in.readString();
      iridiumImei = in.readString();
      isBeacon = in.readByte() != 0;
      isEnabled = in.readByte() != 0;
      isEncrypted = in.readByte() != 0;
      isInFixedLocation = in.readByte() != 0;
      isLockable = in.readByte() != 0;
      isVirtualJournalsEnabled = in.readByte() != 0;
      macAddress = in.readString();
      isMsgOsdCapable = in.readByte() != 0;
      msgOsdTransmissionProtocol = in.readInt();
      notes = in.readString();
      openingSensor = in.readByte() != 0;
      ownerUser = in.readString();
      ownerUserId = in.readInt();
      password = in.readString();
      pin = in.readString();
      puk = in.readString();
      resourceImageSmall = in.readString();
      isRfidReader = in.readByte() != 0;
      isSatellite = in.readByte() != 0;
      isSendsExtendedInfo = in.readByte() != 0;
      serialNumber = in.readString();
      shortDescription = in.readString();
      // Same presence-byte scheme for simCardId: a stored 42 is byte 1 then int 42, and a null is
      // the single byte 0.
      if (in.readByte() == 0) {
         simCardId = null;
      } else {
         simCardId = in.readInt();
      }
      isSosButton = in.readByte() != 0;
      isTemperatureSensor = in.readByte() != 0;
      userName = in.readString();
      // The four fixed-location values come last, each with its own presence byte, in the order
      // altitude, latitude, longitude, drift that writeToParcel uses.
      if (in.readByte() == 0) {
         fixedLocationAltitude = null;
      } else {
         fixedLocationAltitude = in.readDouble();
      }
      if (in.readByte() == 0) {
         fixedLocationLatitude = null;
      } else {
         fixedLocationLatitude = in.readDouble();
      }
      if (in.readByte() == 0) {
         fixedLocationLongitude = null;
      } else {
         fixedLocationLongitude = in.readDouble();
      }
      if (in.readByte() == 0) {
         fixedLocationMaximumAllowedDrift = null;
      } else {
         fixedLocationMaximumAllowedDrift = in.readInt();
      }
   }

   /**
    * Writes the base fields through super, then this class's fields in exactly the order the
    * Parcel constructor reads them. A field added here must be read at the same position there.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest,flags);
      // true and false are stored as 1 and 0.
      dest.writeByte((byte) (isActiveReader ? 1 : 0));
      dest.writeString(auxiliarInputMode);
      dest.writeByte((byte) (isBluetooth ? 1 : 0));
      dest.writeByte((byte) (isBuzzer ? 1 : 0));
      dest.writeByte((byte) (isCamera ? 1 : 0));
      dest.writeString(code);
      dest.writeString(communicationNumber);
      dest.writeString(communicationOperator);
      dest.writeString(companyName);
      dest.writeInt(companyId);
      dest.writeString(container);
      dest.writeInt(containerId);
      dest.writeString(correctiveActionState);
      dest.writeString(defaultMotionXStopped);
      dest.writeString(defaultMotionYStopped);
      dest.writeString(defaultMotionZStopped);
      dest.writeString(defaultUser);
      dest.writeInt(defaultUserId);
      dest.writeString(deviceFirmwareVersion);
      dest.writeString(deviceRoles);
      dest.writeString(deviceSoftwareVersion);
      dest.writeString(deviceState);
      dest.writeString(deviceStateChangedUser);
      dest.writeString(deviceTrackedObjectType);
      // A null Character cannot be written as an int, hence the 0 or 1 marker before the value.
      if (deviceTrackingType == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeInt(((int) deviceTrackingType));
      }
      dest.writeString(deviceType);
      dest.writeString(deviceTypeCode);
      dest.writeInt(deviceTypeId);
      dest.writeByte((byte) (isExtendedInfoOverride ? 1 : 0));
      dest.writeString(factoryId);
      dest.writeByte((byte) (hasPhoto1 ? 1 : 0));
      dest.writeByte((byte) (hasPhoto2 ? 1 : 0));
      dest.writeByte((byte) (hasPhoto3 ? 1 : 0));
      dest.writeByte((byte) (hasSmartEvents ? 1 : 0));
      dest.writeByte((byte) (hasThumbnailPhoto1 ? 1 : 0));
      dest.writeByte((byte) (hasThumbnailPhoto2 ? 1 : 0));
      dest.writeByte((byte) (hasThumbnailPhoto3 ? 1 : 0));
      dest.writeByte((byte) (isIOBoxExtension ? 1 : 0));
      dest.writeString(imei);
      dest.writeString(iridiumImei);
      dest.writeByte((byte) (isBeacon ? 1 : 0));
      dest.writeByte((byte) (isEnabled ? 1 : 0));
      dest.writeByte((byte) (isEncrypted ? 1 : 0));
      dest.writeByte((byte) (isInFixedLocation ? 1 : 0));
      dest.writeByte((byte) (isLockable ? 1 : 0));
      dest.writeByte((byte) (isVirtualJournalsEnabled ? 1 : 0));
      dest.writeString(macAddress);
      dest.writeByte((byte) (isMsgOsdCapable ? 1 : 0));
      dest.writeInt(msgOsdTransmissionProtocol);
      dest.writeString(notes);
      dest.writeByte((byte) (openingSensor ? 1 : 0));
      dest.writeString(ownerUser);
      dest.writeInt(ownerUserId);
      dest.writeString(password);
      dest.writeString(pin);
      dest.writeString(puk);
      dest.writeString(resourceImageSmall);
      dest.writeByte((byte) (isRfidReader ? 1 : 0));
      dest.writeByte((byte) (isSatellite ? 1 : 0));
      dest.writeByte((byte) (isSendsExtendedInfo ? 1 : 0));
      dest.writeString(serialNumber);
      dest.writeString(shortDescription);
      // simCardId is unboxed only in the non-null branch, so writeInt never receives null.
      if (simCardId == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeInt(simCardId);
      }
      dest.writeByte((byte) (isSosButton ? 1 : 0));
      dest.writeByte((byte) (isTemperatureSensor ? 1 : 0));
      dest.writeString(userName);
      // Each Double is unboxed only after its null check, and a null value costs just the marker
      // byte.
      if (fixedLocationAltitude == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeDouble(fixedLocationAltitude);
      }
      if (fixedLocationLatitude == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeDouble(fixedLocationLatitude);
      }
      if (fixedLocationLongitude == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeDouble(fixedLocationLongitude);
      }
      if (fixedLocationMaximumAllowedDrift == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeInt(fixedLocationMaximumAllowedDrift);
      }
   }


   /**
    * The Parcelable contract looks up this static field to rebuild devices. createFromParcel hands
    * the Parcel to the protected constructor above.
    */
   public static final Parcelable.Creator<QuatenusDevice> CREATOR = new Parcelable.Creator<QuatenusDevice>() {
      @Override
      public QuatenusDevice createFromParcel(Parcel in) {
         return new QuatenusDevice(in);
      }

      @Override
      public QuatenusDevice[] newArray(int size) {
         // Builds a typed array for the framework, with entries starting as null.
         return new QuatenusDevice[size];
      }
   };

   /**
    * Two devices are equal when the base class says so and each listed getter pair matches under
    * QObjects.equals.
    */
   @Override
   public boolean equals(Object o) {
      boolean result = false;
      // null yields false, and the same reference yields true without further checks.
      if (o != null) {
         if (o == this)
            result = true;
         else {
            // Objects of other types stay unequal; instanceof also admits subclasses of
            // QuatenusDevice.
            if (o instanceof QuatenusDevice) {
               QuatenusDevice other = (QuatenusDevice) o;
               // The base comparison seeds the chain, so a base mismatch alone makes the result
               // false.
               result = super.equals(other);
               // The non-short-circuit & evaluates every comparison even after a mismatch has
               // already decided the result.
               result = result
                     & QObjects.equals(isActiveReader(), other.isActiveReader())
                     & QObjects.equals(getAuxiliarInputMode(), other.getAuxiliarInputMode())
                     & QObjects.equals(isBluetooth(), other.isBluetooth())
                     & QObjects.equals(isBuzzer(), other.isBuzzer())
                     & QObjects.equals(isCamera(), other.isCamera())
                     & QObjects.equals(getCode(), other.getCode())
                     & QObjects.equals(getCommunicationNumber(), other.getCommunicationNumber())
                     & QObjects.equals(getCommunicationOperator(), other.getCommunicationOperator())
                     & QObjects.equals(getCompanyName(), other.getCompanyName())
                     & QObjects.equals(getCompanyId(), other.getCompanyId())
                     & QObjects.equals(getContainer(), other.getContainer())
                     & QObjects.equals(getContainerId(), other.getContainerId())
                     & QObjects.equals(getCorrectiveActionState(), other.getCorrectiveActionState())
                     & QObjects.equals(getDefaultMotionXStopped(), other.getDefaultMotionXStopped())
                     & QObjects.equals(getDefaultMotionYStopped(), other.getDefaultMotionYStopped())
                     & QObjects.equals(getDefaultMotionZStopped(), other.getDefaultMotionZStopped())
                     & QObjects.equals(getDefaultUser(), other.getDefaultUser())
                     & QObjects.equals(getDefaultUserId(), other.getDefaultUserId())
                     & QObjects.equals(getDeviceFirmwareVersion(), other.getDeviceFirmwareVersion())
                     & QObjects.equals(getDeviceRoles(), other.getDeviceRoles())
                     & QObjects.equals(getDeviceSoftwareVersion(), other.getDeviceSoftwareVersion())
                     & QObjects.equals(getDeviceState(), other.getDeviceState())
                     & QObjects.equals(getDeviceStateChangedUser(), other.getDeviceStateChangedUser())
                     & QObjects.equals(getDeviceTrackedObjectType(), other.getDeviceTrackedObjectType())
                     & QObjects.equals(getDeviceTrackingType(), other.getDeviceTrackingType())
                     & QObjects.equals(getDeviceType(), other.getDeviceType())
                     & QObjects.equals(getDeviceTypeCode(), other.getDeviceTypeCode())
                     & QObjects.equals(getDeviceTypeId(), other.getDeviceTypeId())
                     & QObjects.equals(isExtendedInfoOverride(), other.isExtendedInfoOverride())
                     & QObjects.equals(getFactoryId(), other.getFactoryId())
                     & QObjects.equals(isHasPhoto1(), other.isHasPhoto1())
                     & QObjects.equals(isHasPhoto2(), other.isHasPhoto2())
                     & QObjects.equals(isHasPhoto3(), other.isHasPhoto3())
                     & QObjects.equals(isHasSmartEvents(), other.isHasSmartEvents())
                     & QObjects.equals(isHasThumbnailPhoto1(), other.isHasThumbnailPhoto1())
                     & QObjects.equals(isHasThumbnailPhoto2(), other.isHasThumbnailPhoto2())
                     & QObjects.equals(isHasThumbnailPhoto3(), other.isHasThumbnailPhoto3())
                     & QObjects.equals(isIOBoxExtension(), other.isIOBoxExtension())
                     & QObjects.equals(getImei(), other.getImei())
                     & QObjects.equals(getIridiumImei(), other.getIridiumImei())
                     & QObjects.equals(isBeacon(), other.isBeacon())
                     & QObjects.equals(isEnabled(), other.isEnabled())
                     & QObjects.equals(isEncrypted(), other.isEncrypted())
                     & QObjects.equals(isInFixedLocation(), other.isInFixedLocation())
                     & QObjects.equals(isLockable(), other.isLockable())
                     & QObjects.equals(isVirtualJournalsEnabled(), other.isVirtualJournalsEnabled())
                     & QObjects.equals(getMacAddress(), other.getMacAddress())
                     & QObjects.equals(isMsgOsdCapable(), other.isMsgOsdCapable())
                     & QObjects.equals(getMsgOsdTransmissionProtocol(), other.getMsgOsdTransmissionProtocol())
                     & QObjects.equals(getNotes(), other.getNotes())
                     & QObjects.equals(isOpeningSensor(), other.isOpeningSensor())
                     & QObjects.equals(isOpeningSensor(), other.isOpeningSensor())
                     & QObjects.equals(getOwnerUser(), other.getOwnerUser())
                     & QObjects.equals(getOwnerUserId(), other.getOwnerUserId())
                     & QObjects.equals(getPassword(), other.getPassword())
                     & QObjects.equals(getPin(), other.getPin())
                     & QObjects.equals(getPuk(), other.getPuk())
                     & QObjects.equals(getResourceImageSmall(), other.getResourceImageSmall())
                     & QObjects.equals(isRfidReader(), other.isRfidReader())
                     & QObjects.equals(isSatellite(), other.isSatellite())
                     & QObjects.equals(isSendsExtendedInfo(), other.isSendsExtendedInfo())
                     & QObjects.equals(getSerialNumber(), other.getSerialNumber())
                     & QObjects.equals(getShortDescription(), other.getShortDescription())
                     & QObjects.equals(getSimCardId(), other.getSimCardId())
                     & QObjects.equals(isSosButton(), other.isSosButton())
                     & QObjects.equals(isTemperatureSensor(), other.isTemperatureSensor())
                     & QObjects.equals(getUserName(), other.getUserName())
                     & QObjects.equals(getFixedLocationAltitude(), other.getFixedLocationAltitude())
                     & QObjects.equals(getFixedLocationLatitude(), other.getFixedLocationLatitude())
                     & QObjects.equals(getFixedLocationLongitude(), other.getFixedLocationLongitude())
                     & QObjects.equals(getFixedLocationMaximumAllowedDrift(), other.getFixedLocationMaximumAllowedDrift());

            }
         }
      }
      return result;
   }

   /**
    * Copies a user into the owner fields. A null or no-user argument sets the id to -1 and the
    * name to the empty string. A real user is copied only when isAcessible returns true; otherwise
    * the current owner stays as it was.
    */
   public void setOwnerUser(QuatenusUser user)
   {
      if(user != null && !user.isNoUser())
      {
         // An inaccessible user leaves both owner fields untouched rather than resetting them.
         if(user.isAcessible()){
            setOwnerUserId(user.getUserId());
            setOwnerUser(user.getName());
         }
      }
      else
      {
         // -1 and the empty string mark the absence of an owner, unlike the 0 and null that clear
         // leaves.
         setOwnerUserId(-1);
         setOwnerUser("");
      }
   }

   /**
    * Same rules as setOwnerUser(QuatenusUser), applied to the default-user id and name.
    */
   public void setDefaultUser(QuatenusUser user)
   {
      if(user != null && !user.isNoUser()) {
         if (user.isAcessible()) {
            setDefaultUserId(user.getUserId());
            setDefaultUser(user.getName());
         }
      }
      else
      {
         // No default user: id -1 and an empty name, as with the owner.
         setDefaultUserId(-1);
         setDefaultUser("");
      }
   }

   /**
    * Label for search lists: the code, a spaced dash, then the base description. For example, code
    * AB12 with description Van 3 gives AB12 - Van 3. A null code prints as the text null, as
    * String.format does for %s.
    */
   @Override
   public String getItemDisplayString() {
      return String.format(Locale.getDefault(), "%s - %s", code, getDeviceDescription());
   }

   /**
    * Shares the label with getItemDisplayString, so both interface methods show the same text.
    */
   @Override
   public String getText() {
      return getItemDisplayString();
   }

   /**
    * Returning 0 tells Android that the parcel holds no file descriptors.
    */
   @Override
   public int describeContents() {
      return 0;
   }
}
