/*
 * Holds a few extended readings for one location (fuel level, fuel level percentage, engine
 * temperature and coolant temperature) together with the location id they belong to. load stores
 * the id and passes it, with this instance, to a ticket loader; the calling context goes along as
 * the result listener only when it implements the web-service result callback. isValid looks only
 * at the stored id. getXml writes the two fuel values under one wrapper element, and copy moves
 * all four readings between instances without touching the id.
 */
package com.dornevan.dal;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.ticket.loaders.QuatenusLocationExtendedInfoSimpleTicketLoader;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.QuatenusWSUtils;

import org.xmlpull.v1.XmlSerializer;

public class LocationExtendedInfo {
	
	/**
	 * Starts at 0 and is assigned only by load. isValid treats any value above 0 as valid, so a
	 * new instance, or one that only received values through copy, reports invalid.
	 */
	private long locationId = 0;
	/**
	 * The four readings are plain doubles that stay 0.0 until set, so an unset value cannot be
	 * told apart from a real zero reading.
	 */
	private double fuelLevel;
	private double engineTemperature;
	private double engineCoolantTemperature;
	private double fuelLevelPercentage;
	
	/**
	 * Element names for the extended location details. In this file only the wrapper name and the
	 * two fuel names are used, by getXml.
	 */
	public static class LocationExtendedInfoContract{
		public static final String locationDetailsExtendedInfo = "LocationDetailsExtendedInfo";
		public static final String locationId = "LocationId";
		public static final String rawEventNumber = "RawEventNumber";		
		public static final String latitude = "Latitude";
		public static final String longitude = "Longitude";
		public static final String navDistance = "NavDistance";
		public static final String speed = "Speed";
		public static final String locationDate = "LocationDate";
		public static final String formattedAddress = "FormattedAddress";
		public static final String userId = "UserId";
		public static final String userName = "UserName";
		public static final String deviceId = "DeviceId";
		public static final String deviceCode = "DeviceCode";
		public static final String deviceDescription = "DeviceDescription";
		public static final String eventTypeId = "EventTypeId";
		public static final String eventId = "EventId";
		public static final String eventDescription = "EventDescription";
		public static final String engineOn = "EngineOn";
		public static final String airConditioning = "AirConditioning";
		public static final String parkingHeater = "ParkingHeater";
		public static final String centralLock = "CentralLock";
		public static final String manufactureCarAlarm = "ManufactureCarAlarm";
		public static final String vehicleTripDistance = "VehicleTripDistance";
		public static final String vehicleTotalDistance = "VehicleTotalDistance";
		public static final String vehicleIdentificationNumber = "VehicleIdentificationNumber";
		public static final String tachographDriver1State = "TachographDriver1State";
		public static final String tachographDriver2State = "TachographDriver2State";
		public static final String tachographDriver1CardStatus = "TachographDriver1CardStatus";
		public static final String tachographDriver2CardStatus = "TachographDriver2CardStatus";
		public static final String tachographDirection = "TachographDirection";
		public static final String tachographVehicleSpeed = "TachographVehicleSpeed";
		public static final String locationDateAsString = "LocationDateAsString";
		public static final String isEncrypted = "IsEncrypted";
		public static final String clutch = "Clutch";
		public static final String engineOilPressure = "EngineOilPressure";
		public static final String cruiseControl = "CruiseControl";
		public static final String brakeSystemMalfunction = "BrakeSystemMalfunction";
		public static final String ABSIndicator = "ABSIndicator";
		public static final String batteryIndicator = "BatteryIndicator";
		public static final String fuelLowIndicator = "FuelLowIndicator";
		public static final String checkEngineIndicator = "CheckEngineIndicator";
		public static final String engineHotIndicator = "EngineHotIndicator";
		public static final String oilLevelLowIndicator = "OilLevelLowIndicator";
		public static final String airbagsIndicator = "AirbagsIndicator";
		public static final String oilPressureLowIndicator = "OilPressureLowIndicator";
		public static final String batteryCharging = "BatteryCharging";
		public static final String fuelLevel = "FuelLevel";
		public static final String fuelLevelPercentage = "FuelLevelPercentage";
		public static final String driverSeatBeltIndicator = "DriverSeatBeltIndicator";
		public static final String decryptStatus = "DecryptStatus";
		public static final String vehicleSpeed = "VehicleSpeed";
		public static final String fuelTrip = "FuelTrip";
		public static final String tachographShaftSpeed = "TachographShaftSpeed";
		public static final String tachographDriver1TimeState = "TachographDriver1TimeState";
		public static final String tachographDriver2TimeState = "TachographDriver2TimeState";
		public static final String ptoGovernorStatus = "PtoGovernorStatus";
		public static final String vehicleDoor = "VehicleDoor";
		public static final String vehicleDoor1 = "VehicleDoor1";
		public static final String vehicleDoor2 = "VehicleDoor2";
		public static final String vehicleDoor3 = "VehicleDoor3";
		public static final String vehicleDoor4 = "VehicleDoor4";
		public static final String vehicleDoor5 = "VehicleDoor5";
		public static final String deviceSendsExtendedInformation = "DeviceSendsExtendedInformation";
		public static final String last1ErrorCode = "Last1ErrorCode";
		public static final String last1ErrorDescription = "Last1ErrorDescription";
		public static final String last2ErrorCode = "Last2ErrorCode";
		public static final String last2ErrorDescription = "Last2ErrorDescription";
		public static final String last3ErrorCode = "Last3ErrorCode";
		public static final String last3ErrorDescription = "Last3ErrorDescription";
		public static final String engineGearNumber = "EngineGearNumber";
		public static final String engineReverseGear = "EngineReverseGear";
		public static final String CANIgnitionOn = "CANIgnitionOn";
		public static final String engineTurboPressure = "EngineTurboPressure";
		public static final String engineSpeed = "EngineSpeed";
		public static final String fmsVersion = "FmsVersion";
		public static final String ignitionOn = "IgnitionOn";
		public static final String gpsSatellitesCount = "GpsSatellitesCount";
		public static final String gsmSignalStrength = "GsmSignalStrength";
		public static final String runningLights = "RunningLights";
		public static final String lowBeamsLights = "LowBeamsLights";
		public static final String frontFogLights = "FrontFogLights";
		public static final String rearFogLights = "RearFogLights";
		public static final String highBeamLights = "HighBeamLights";
		public static final String hazzardLights = "HazzardLights";
		public static final String vehicleExternalLights = "VehicleExternalLights";
		public static final String vehicleInternalLights = "VehicleInternalLights";
		public static final String engineTemperature = "EngineTemperature";
		public static final String engineCoolantTemperature = "EngineCoolantTemperature";
		public static final String engineOilTemperature = "EngineOilTemperature";
		public static final String acceleratorPedalPositionPercentage = "AcceleratorPedalPositionPercentage";
		public static final String locationDateAbbreviated = "LocationDateAbbreviated";
		public static final String nextRegularMaintenance = "NextRegularMaintenance";
		public static final String serviceCall = "ServiceCall";
	}
	
	public double getFuelLevel() {
		return fuelLevel;
	}
	public void setFuelLevel(double fuelLevel) {
		this.fuelLevel = fuelLevel;
	}
	public double getEngineTemperature() {
		return engineTemperature;
	}
	public void setEngineTemperature(double engineTemperature) {
		this.engineTemperature = engineTemperature;
	}
	public double getEngineCoolantTemperature() {
		return engineCoolantTemperature;
	}
	public void setEngineCoolantTemperature(double engineCoolantTemperature) {
		this.engineCoolantTemperature = engineCoolantTemperature;
	}
	public double getFuelLevelPercentage() {
		return fuelLevelPercentage;
	}
	public void setFuelLevelPercentage(double fuelLevelPercentage) {
		this.fuelLevelPercentage = fuelLevelPercentage;
	}
		
	/**
	 * Stores the id before the loader is built, so isValid reflects the requested id whether or
	 * not the load later succeeds. The context serves as the result listener only when it
	 * implements QuatenusWSUtils.onWebServiceResult; otherwise the loader gets null, so a plain
	 * context receives no callback.
	 */
	public void load(Context activity, ApplicationPreferences prefs, long locationId){
		this.locationId = locationId;
		if (activity instanceof QuatenusWSUtils.onWebServiceResult){
			// A new loader is created on every call and given both the id and this instance; its
			// load method then receives the context and the preferences.
			new QuatenusLocationExtendedInfoSimpleTicketLoader(locationId, this).load(activity, prefs, (QuatenusWSUtils.onWebServiceResult)activity);
		} else
			new QuatenusLocationExtendedInfoSimpleTicketLoader(locationId, this).load(activity, prefs, null);
	}
	
	/**
	 * True only for strictly positive ids, so both the default 0 and any negative id give false.
	 */
	public boolean isValid(){
		if (locationId > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Emits a LocationDetailsExtendedInfo element that holds FuelLevel and FuelLevelPercentage;
	 * the two temperatures are not written. Each double is narrowed to float first, so
	 * 12.3456789012 is written as about 12.345679. Any exception, including an I/O failure from
	 * the serializer, is logged and not rethrown, so the caller cannot tell from this method
	 * whether the output is complete.
	 */
	public void getXml(XmlSerializer xml){
		try {
			xml.startTag("", LocationExtendedInfoContract.locationDetailsExtendedInfo);
			XMLUtils.addXMLTag(xml, LocationExtendedInfoContract.fuelLevel, (float)getFuelLevel());
			XMLUtils.addXMLTag(xml, LocationExtendedInfoContract.fuelLevelPercentage, (float)getFuelLevelPercentage());
			// Runs only if both child tags were written; if either of them throws, control jumps
			// to the catch and this method emits no end tag.
			xml.endTag("", LocationExtendedInfoContract.locationDetailsExtendedInfo);
		} catch(Exception e){
			Logger.Log("Quatenus Error", "LocationDetailSimple::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}
	
	/**
	 * Copies the four readings from the argument but keeps this instance's locationId, so a copy
	 * never changes what isValid returns. The argument must not be null, because its getters are
	 * called directly.
	 */
	public void copy(LocationExtendedInfo locationExtendedInfo){
		this.fuelLevel = locationExtendedInfo.getFuelLevel();
		this.fuelLevelPercentage = locationExtendedInfo.getFuelLevelPercentage();
		this.engineTemperature = locationExtendedInfo.getEngineTemperature();
		this.engineCoolantTemperature = locationExtendedInfo.getEngineCoolantTemperature();
	}
}
