/*
 * Turns a SAX stream of vehicle records into Vehicle objects that it appends to a list supplied by
 * the caller. startElement clears the inherited text buffer valorActual and opens a fresh Vehicle
 * each time a Vehicle element begins. endMyElement takes the buffered text of each closing child
 * element, converts it to a string, int, long, double, boolean, char or epoch milliseconds, and
 * hands it to the matching Vehicle setter. When the Vehicle element itself closes, the record is
 * appended. Two UTC date parsers held on the instance handle the two textual date layouts that
 * appear in the feed.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.Vehicle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Elements are matched on localName alone. With a parser that is not namespace-aware, SAX may pass
 * an empty localName, and then no branch here matches.
 */
public class GetVehiclesXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Holds the record being filled. It is replaced at each Vehicle start tag and stays null until
	 * the first one, so a field element that arrives before any Vehicle start would call a setter
	 * on a null reference.
	 */
	private Vehicle				mVehicle			= null;
	/**
	 * The caller owns this list. The handler only appends to it, one entry per closing Vehicle
	 * element and in document order, and never clears it, so entries already present stay in
	 * front.
	 */
	private List<Vehicle>		mVehicleList		= null;
	/**
	 * Reads timestamps shaped yyyy-MM-dd'T'HH:mm:ss. The text carries no offset, so the zone set
	 * in the constructor decides which instant it means.
	 */
	private SimpleDateFormat	mTDateTimeFormatter;
	/**
	 * Reads day-first dd/MM/yyyy dates, which come out as midnight of that day in the configured
	 * zone.
	 */
	private SimpleDateFormat	mDateFormatter;

	/**
	 * Keeps the given list reference itself rather than a copy, so the caller sees the results in
	 * its own list once parsing finishes.
	 */
	public GetVehiclesXMLHandler(List<Vehicle> itemsList, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		mVehicleList = itemsList;

		mTDateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		// Without this line the text would be read in the JVM default zone. In a zone two hours
		// ahead of UTC, for example, every parsed epoch would be 7,200,000 ms smaller than the UTC
		// reading.
		mTDateTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		// The same reasoning applies here: day-first dates then map to UTC midnight whatever the
		// device zone is.
		mDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * Dispatches on the closing element's local name. It is the only place where buffered text
	 * reaches the Vehicle.
	 */
	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equals("Vehicle")) {
			// Appends the same object that startElement created. Because the next Vehicle start
			// allocates a new one, later records never overwrite entries already in the list.
			mVehicleList.add(mVehicle);
		}
		else if (valorActual.length() != 0) {
			if (localName.equals("AcquisitionDate")) {
				// A text that fails to parse is swallowed. The setter is then not called and the
				// epoch property keeps its previous value.
				try {
					// getTime turns the parsed instant into milliseconds since the Unix epoch, the
					// unit that every Epoch setter here receives.
					mVehicle.setAcquisitionEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("AssignmentType")) {
				// Unlike most integer elements, this one uses the no-argument conversion and does
				// not pass the Vehicle's current value. OwnerUserId and the first
				// BatteryVoltageAsInt branch do the same.
				mVehicle.setAssignmentType(getCurrentValueAsInt());
			}
			else if (localName.equals("BatteryVoltage")) {
				mVehicle.setBatteryVoltage(getCurrentValueAsString());
			}
			else if (localName.equals("BatteryVoltageAsInt")) {
				mVehicle.setBatteryVoltageAsInt(getCurrentValueAsInt());
			}
			else if (localName.equals("CategoryType")) {
				mVehicle.setCategoryType(getCurrentValueAsString());
			}
			else if (localName.equals("ClassType")) {
				mVehicle.setClassType(getCurrentValueAsString());
			}
			else if (localName.equals("Code")) {
				// The element named Code is stored as the device code, and Description below is
				// stored as the device description.
				mVehicle.setDeviceCode(getCurrentValueAsString());
			}
			else if (localName.equals("CompanyCode")) {
				mVehicle.setCompanyCode(getCurrentValueAsString());
			}
			else if (localName.equals("CompanyId")) {
				// This overload receives the property's existing value along with the text. The
				// double, long and char conversions below follow the same pattern.
				mVehicle.setCompanyId(getCurrentValueAsInt(mVehicle.getCompanyId()));
			}
			else if (localName.equals("CompanyName")) {
				mVehicle.setCompanyName(getCurrentValueAsString());
			}
			else if (localName.equals("ContainerCode")) {
				mVehicle.setContainerCode(getCurrentValueAsString());
			}
			else if (localName.equals("ContainerDescription")) {
				mVehicle.setContainerDescription(getCurrentValueAsString());
			}
			else if (localName.equals("ContainerId")) {
				mVehicle.setContainerId(getCurrentValueAsInt(mVehicle.getContainerId()));
			}
			else if (localName.equals("CostPerHour")) {
				mVehicle.setCostPerHour(getCurrentValueAsString());
			}
			else if (localName.equals("CostPerKM")) {
				mVehicle.setCostPerKM(getCurrentValueAsString());
			}
			else if (localName.equals("CostType")) {
				mVehicle.setCostType(getCurrentValueAsString());
			}
			else if (localName.equals("CurrentAssignment")) {
				mVehicle.setCurrentAssignment(getCurrentValueAsString());
			}
			else if (localName.equals("DefaultUserId")) {
				mVehicle.setDefaultUserId(getCurrentValueAsInt(mVehicle.getDefaultUserId()));
			}
			else if (localName.equals("DefaultUserName")) {
				mVehicle.setDefaultUserName(getCurrentValueAsString());
			}
			else if (localName.equals("Description")) {
				mVehicle.setDeviceDescription(getCurrentValueAsString());
			}
			else if (localName.equals("DeviceId")) {
				mVehicle.setDeviceId(getCurrentValueAsInt(mVehicle.getDeviceId()));
			}
			else if (localName.equals("DriverId")) {
				mVehicle.setDriverId(getCurrentValueAsInt(mVehicle.getDriverId()));
			}
			else if (localName.equals("DriverUserId")) {
				mVehicle.setDriverUserId(getCurrentValueAsInt(mVehicle.getDriverUserId()));
			}
			else if (localName.equals("DriverUserName")) {
				mVehicle.setDriverUserName(getCurrentValueAsString());
			}
			else if (localName.equals("FirstLicensePlateDate")) {
				try {
					mVehicle.setFirstLicensePlateEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("FixedAssetNumber")) {
				mVehicle.setFixedAssetNumber(getCurrentValueAsString());
			}
			else if (localName.equals("FuelTypesIds")) {
				// The whole text of FuelTypesIds is stored as one string through setFuelType,
				// without being split.
				mVehicle.setFuelType(getCurrentValueAsString());
			}
			else if (localName.equals("HasPhoto")) {
				mVehicle.setHasPhoto(getCurrentValueAsBoolean());
			}
			else if (localName.equals("HasPhoto2")) {
				mVehicle.setHasPhoto2(getCurrentValueAsBoolean());
			}
			else if (localName.equals("HasPhoto3")) {
				mVehicle.setHasPhoto3(getCurrentValueAsBoolean());
			}
			else if (localName.equals("HasThumbnailPhoto")) {
				mVehicle.setHasThumbnailPhoto(getCurrentValueAsBoolean());
			}
			else if (localName.equals("HasThumbnailPhoto2")) {
				mVehicle.setHasThumbnailPhoto2(getCurrentValueAsBoolean());
			}
			else if (localName.equals("HasThumbnailPhoto3")) {
				mVehicle.setHasThumbnailPhoto3(getCurrentValueAsBoolean());
			}
			else if (localName.equals("InspectionNextDate")) {
				try {
					// InspectionNextDate uses the day-first parser, as do the oil and tire
					// maintenance dates. The other textual dates use the T-separated UTC parser.
					mVehicle.setInspectionNextEpoch(mDateFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("IsAvailable")) {
				mVehicle.setIsAvailable(getCurrentValueAsBoolean());
			}
			else if (localName.equals("IsEnabled")) {
				mVehicle.setIsEnabled(getCurrentValueAsBoolean());
			}
			else if (localName.equals("LicenseExpirationDate")) {
				try {
					mVehicle.setLicenseExpirationEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("MaintenanceLastHours")) {
				mVehicle.setMaintenanceLastHours(getCurrentValueAsString());
			}
			else if (localName.equals("MaintenanceLastMileage")) {
				mVehicle.setMaintenanceLastMileage(getCurrentValueAsString());
			}
			else if (localName.equals("MaintenanceNextHours")) {
				mVehicle.setMaintenanceNextHours(getCurrentValueAsString());
			}
			else if (localName.equals("MaintenanceNextMileage")) {
				mVehicle.setMaintenanceNextMileage(getCurrentValueAsString());
			}
			else if (localName.equals("OilMaintenanceLastDate")) {
				try {
					mVehicle.setOilMaintenanceLastEpoch(mDateFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("OilMaintenanceLastMileage")) {
				mVehicle.setOilMaintenanceLastMileage(getCurrentValueAsString());
			}
			else if (localName.equals("OilMaintenanceNextDate")) {
				try {
					mVehicle.setOilMaintenanceNextEpoch(mDateFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("OwnerUserId")) {
				mVehicle.setOwnerUserId(getCurrentValueAsInt());
			}
			else if (localName.equals("OwnerUserName")) {
				mVehicle.setOwnerUserName(getCurrentValueAsString());
			}
			else if (localName.equals("RegistrationCertificateEmissionDate")) {
				try {
					mVehicle.setRegistrationCertificateEmissionEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("RegistrationCertificateExpirationDate")) {
				try {
					mVehicle.setRegistrationCertificateExpirationEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("RegistrationCertificateNumber")) {
				mVehicle.setRegistrationCertificateNumber(getCurrentValueAsString());
			}
			else if (localName.equals("RentingClassDescription")) {
				mVehicle.setRentingClassDescription(getCurrentValueAsString());
			}
			else if (localName.equals("RentingClassId")) {
				mVehicle.setRentingClassId(getCurrentValueAsInt(mVehicle.getRentingClassId()));
			}
			else if (localName.equals("RentingClassSecurityDepositValue")) {
				// The renting class monetary values are parsed as doubles, not kept as text like
				// CostPerHour and CostPerKM above.
				mVehicle.setRentingClassSecurityDepositValue(getCurrentValueAsDouble(mVehicle.getRentingClassSecurityDepositValue()));
			}
			else if (localName.equals("RentingClassValuePerDay")) {
				mVehicle.setRentingClassValuePerDay(getCurrentValueAsDouble(mVehicle.getRentingClassValuePerDay()));
			}
			else if (localName.equals("RentingClassValuePerHour")) {
				mVehicle.setRentingClassValuePerHour(getCurrentValueAsDouble(mVehicle.getRentingClassValuePerHour()));
			}
			else if (localName.equals("RentingClassValuePerMinute")) {
				mVehicle.setRentingClassValuePerMinute(getCurrentValueAsDouble(mVehicle.getRentingClassValuePerMinute()));
			}
			else if (localName.equals("RentingClassValuePerMonth")) {
				mVehicle.setRentingClassValuePerMonth(getCurrentValueAsDouble(mVehicle.getRentingClassValuePerMonth()));
			}
			else if (localName.equals("SoldDate")) {
				try {
					mVehicle.setSoldEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("TemporaryCertificateEmissionDate")) {
				try {
					mVehicle.setTemporaryCertificateEmissionEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("TemporaryCertificateExpirationDate")) {
				try {
					mVehicle.setTemporaryCertificateExpirationEpoch(mTDateTimeFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("TemporaryCertificateNumber")) {
				mVehicle.setTemporaryCertificateNumber(getCurrentValueAsString());
			}
			else if (localName.equals("TireMaintenanceLastDate")) {
				try {
					mVehicle.setTireMaintenanceLastEpoch(mDateFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("TireMaintenanceLastMileage")) {
				mVehicle.setTireMaintenanceLastMileage(getCurrentValueAsString());
			}
			else if (localName.equals("TireMaintenanceNextDate")) {
				try {
					mVehicle.setTireMaintenanceNextEpoch(mDateFormatter.parse(this.getCurrentValueAsString()).getTime());
				} catch (ParseException e) {}
			}
			else if (localName.equals("VehicleBrandId")) {
				mVehicle.setVehicleBrandId(getCurrentValueAsInt(mVehicle.getVehicleBrandId()));
			}
			else if (localName.equals("VehicleBrandName")) {
				mVehicle.setVehicleBrandName(getCurrentValueAsString());
			}
			else if (localName.equals("VehicleColor")) {
				mVehicle.setVehicleColorDescription(getCurrentValueAsString());
			}
			else if (localName.equals("VehicleId")) {
				// VehicleId and VehicleModelId are read as long, while the other identifiers in
				// this handler are read as int.
				mVehicle.setVehicleId(getCurrentValueAsLong(mVehicle.getVehicleId()));
			}
			else if (localName.equals("VehicleIdentificationNumber")) {
				mVehicle.setVehicleIdentificationNumber(getCurrentValueAsString());
			}
			else if (localName.equals("VehicleModelId")) {
				mVehicle.setVehicleModelId(getCurrentValueAsLong(mVehicle.getVehicleModelId()));
			}
			else if (localName.equals("VehicleModelName")) {
				mVehicle.setVehicleModelName(getCurrentValueAsString());
			}
			else if (localName.equals("VehicleModelYear")) {
				mVehicle.setVehicleModelYear(getCurrentValueAsInt(mVehicle.getVehicleModelYear()));
			}
			else if (localName.equals("VehicleStateColor")) {
				mVehicle.setVehicleStateColorHex(getCurrentValueAsString());
			}
			else if (localName.equals("VehicleStateDescription")) {
				mVehicle.setVehicleStateDescription(getCurrentValueAsString());
			}
			else if (localName.equals("BatteryVoltageAsInt")) {
				mVehicle.setBatteryVoltageAsInt(getCurrentValueAsInt(mVehicle.getBatteryVoltageAsInt()));
			}
			else if (localName.equals("ConsumptionPerHourAsDecimal")) {
				mVehicle.setConsumptionPerHourAsDecimal(getCurrentValueAsDouble(mVehicle.getConsumptionPerHourAsDecimal()));
			}
			else if (localName.equals("CostPerHourAsDecimal")) {
				mVehicle.setCostPerHourAsDecimal(getCurrentValueAsDouble(mVehicle.getCostPerHourAsDecimal()));
			}
			else if (localName.equals("CostPerKMAsDecimal")) {
				mVehicle.setCostPerKMAsDecimal(getCurrentValueAsDouble(mVehicle.getCostPerKMAsDecimal()));
			}
			else if (localName.equals("CostTypeAsNative")) {
				// CostTypeAsNative is converted to a single char, while CostType above is kept as
				// the raw string.
				mVehicle.setCostTypeAsNative(getCurrentValueAsChar(mVehicle.getCostTypeAsNative()));
			}
			else if (localName.equals("ShortDescription")) {
				mVehicle.setShortDescription(getCurrentValueAsString());
			}
			else if (localName.equals("EngineCapacity")) {
				mVehicle.setEngineCapacity(getCurrentValueAsInt(mVehicle.getEngineCapacity()));
			}
			else if (localName.equals("EngineIdentificationNumber")) {
				mVehicle.setEngineIdentificationNumber(getCurrentValueAsString());
			}
			else if (localName.equals("EnginePower")) {
				mVehicle.setEnginePower(getCurrentValueAsInt(mVehicle.getEnginePower()));
			}
			else if (localName.equals("InspectionLastDateAsEpochUTC")) {
				// Elements ending in AsEpochUTC already carry a number. They are stored directly
				// as long values and never pass through the date parsers.
				mVehicle.setInspectionLastEpoch(getCurrentValueAsLong(mVehicle.getInspectionLastEpoch()));
			}
			else if (localName.equals("InspectionPeriod")) {
				mVehicle.setInspectionPeriod(getCurrentValueAsLong(mVehicle.getInspectionPeriod()));
			}
			else if (localName.equals("IsEncrypted")) {
				// The flag is only stored on the Vehicle. Nothing else in this handler acts on it.
				mVehicle.setIsEncrypted(getCurrentValueAsBoolean());
			}
			else if (localName.equals("IsRentable")) {
				mVehicle.setIsRentable(getCurrentValueAsBoolean());
			}
			else if (localName.equals("MaintenanceLastDateAsEpochUTC")) {
				mVehicle.setMaintenanceLastEpoch(getCurrentValueAsLong(mVehicle.getMaintenanceLastEpoch()));
			}
			else if (localName.equals("MaintenanceLastHoursAsInt")) {
				mVehicle.setMaintenanceLastHoursAsInt(getCurrentValueAsInt(mVehicle.getMaintenanceLastHoursAsInt()));
			}
			else if (localName.equals("MaintenanceLastMileageAsInt")) {
				mVehicle.setMaintenanceLastMileageAsInt(getCurrentValueAsInt(mVehicle.getMaintenanceLastMileageAsInt()));
			}
			else if (localName.equals("MaintenanceNextDateAsEpochUTC")) {
				mVehicle.setMaintenanceNextEpoch(getCurrentValueAsLong(mVehicle.getMaintenanceNextEpoch()));
			}
			else if (localName.equals("MaintenanceNextHoursAsInt")) {
				mVehicle.setMaintenanceNextHoursAsInt(getCurrentValueAsInt(mVehicle.getMaintenanceNextHoursAsInt()));
			}
			else if (localName.equals("MaintenanceNextMileageAsInt")) {
				mVehicle.setMaintenanceNextMileageAsInt(getCurrentValueAsInt(mVehicle.getMaintenanceNextMileageAsInt()));
			}
			else if (localName.equals("ManufacturingYear")) {
				mVehicle.setManufacturingYear(getCurrentValueAsInt(mVehicle.getManufacturingYear()));
			}
			else if (localName.equals("NumberOfAxles")) {
				mVehicle.setNumberOfAxles(getCurrentValueAsInt(mVehicle.getNumberOfAxles()));
			}
			else if (localName.equals("NumberOfPassengers")) {
				mVehicle.setNumberOfPassengers(getCurrentValueAsInt(mVehicle.getNumberOfPassengers()));
			}
			else if (localName.equals("ClassTypeAsNative")) {
				// ClassTypeAsNative is stored as a string, unlike the char conversion used for
				// CostTypeAsNative.
				mVehicle.setClassTypeAsNative(getCurrentValueAsString());
			}
			else if (localName.equals("VehicleStateId")) {
				// Any local name not listed above falls through with no effect, so unknown
				// elements are ignored rather than rejected.
				mVehicle.setVehicleStateId(getCurrentValueAsInt(mVehicle.getVehicleStateId()));
			}
		}
		// Clears the buffer after every end tag, including Vehicle and unknown elements. This
		// keeps the text of one element from prefixing the text of the next sibling.
		valorActual.delete(0, valorActual.length());
		
	}

	@Override
	public void startDocument() throws SAXException {
		// Only delegates, so document start behaves exactly as in the base handler.
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Clearing here drops the whitespace or indentation buffered between tags, so the child
		// element's value starts from its own text only.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("Vehicle")) {
			// Each record gets its own object. A Vehicle element nested inside another would
			// replace the outer one before the outer one was appended.
			mVehicle = new Vehicle();
		}
	}	
}
