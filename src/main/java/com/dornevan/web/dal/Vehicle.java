/*
 * Holds one vehicle record as a mutable set of a hundred fields with plain getters and setters,
 * and lets it travel between Android components as a Parcelable. The no-argument constructor fills
 * every parcelled field with a default or sentinel through the all-fields constructor. A second
 * constructor copies only a handful of values from an AvailableVehicleResult.AvailableVehicle and
 * leaves the rest at Java's zero values. setDevice, setBrand and setModel copy related data in
 * from device, brand and model objects, and hasBrand and hasModel test the Integer.MIN_VALUE and
 * Long.MIN_VALUE sentinels that those setters and the default constructor leave behind.
 * writeToParcel and the Parcel constructor must walk the fields in the same order, while equals
 * compares a large subset of fields and hashCode mixes only the vehicle and device ids.
 */
package com.dornevan.web.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.VehicleBrand;
import com.dornevan.dal.VehicleModel;
import com.dornevan.utils.QObjects;
import com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult;

/**
 * Every field except the three photo strings passes through the all-fields constructor and the
 * parcel. The photo strings are reachable only through their own getters and setters. No field is
 * volatile and no method is synchronized, so any sharing between threads has to be coordinated by
 * the caller.
 */
public class Vehicle implements Parcelable {

    /**
     * Single-character cost codes that match the char type of mCostTypeAsNative; the default
     * constructor picks DYNAMIC. The nested class is a non-static inner class, but because its
     * members are compile-time constants they are still read as CostType.TIME without any Vehicle
     * instance.
     */
    final public class CostType {
        public final static char TIME = 'T';
        public final static char FUEL = 'F';
        public final static char MILEAGE = 'M';
        public final static char DYNAMIC = 'D';
    }

    /**
     * Integer fuel codes, while mFuelType is a String, so the default constructor stores
     * String.valueOf(FuelType.DIESEL), which is "2". setModel later writes whatever
     * model.getFuelTypeIds() returns, and nothing in this class checks that text against these
     * codes.
     */
    final public class FuelType {
        public static final int GASOLINE = 1;
        public static final int DIESEL = 2;
        public static final int ELECTRICITY = 3;
        public static final int GAS = 4;
        public static final int NAPHTHA = 5;
        public static final int ALCOHOL = 6;
        public static final int FUEL_OIL = 7;
        public static final int PETROL = 8;
        public static final int WOOD = 9;
        public static final int HYBRID = 10;
        public static final int HYDROGEN = 11;
    }

    /**
     * String class codes of one or two letters, such as "FT" or "CT", so they must be compared as
     * strings and not as chars. The default constructor puts "P", the same text as PASSENGERS,
     * into mClassTypeAsNative, while mClassType itself starts as "".
     */
    final public class ClassType {
        public static final String OTHER = "O";
        public static final String DUMP_TRUCK = "D";
        public static final String SEMI_TRAILER = "S";
        public static final String GOODS = "G";
        public static final String MOTORCYCLE = "M";
        public static final String JEEP = "J";
        public static final String FUEL_TANKER_TRUCK = "FT";
        public static final String PASSENGERS = "P";
        public static final String GENERATOR = "N";
        public static final String MACHINE = "H";
        public static final String CRANE_TRUCK = "CT";
        public static final String MECHANICAL_HORSE = "MH";
        public static final String PICK_UP_4X4 = "U";
        public static final String MINI_BUS = "I";
        public static final String WATER_TANKER = "WT";
        public static final String SECURITY_FORCES = "X";
    }

    /**
     * In the no-argument constructor most epoch fields start at Long.MIN_VALUE and most int ids at
     * Integer.MIN_VALUE. This field and mFirstLicensePlateEpoch start at a fixed negative constant
     * instead. The AvailableVehicle constructor skips all of these defaults and leaves untouched
     * longs at 0.
     */
    private long mAcquisitionEpoch;
    /**
     * Starts at 0 from the default constructor and travels in the parcel, but equals never
     * compares it.
     */
    private int mAssignmentType;
    private String mBatteryVoltage;
    /**
     * Several values are kept twice, once as a String and once as an int or double: battery
     * voltage, maintenance hours and mileage, and the hourly and per-kilometre costs. No setter
     * updates the other form, so a caller that changes one form must set the other as well.
     */
    private int mBatteryVoltageAsInt;
    private String mCategoryType;
    private String mClassType;
    /**
     * Not compared in equals, so two vehicles that differ only in this code still count as equal.
     */
    private String mClassTypeAsNative;
    private String mCompanyCode;
    private int mCompanyId;
    private String mCompanyName;
    private double mConsumptionPerHourAsDecimal;
    private String mContainerCode;
    private String mContainerDescription;
    private int mContainerId;
    private double mCostPerDayAsDecimal;
    private double mCostPerHourAsDecimal;
    private double mCostPerKMAsDecimal;
    private String mCostPerHour;
    private String mCostPerKM;
    private String mCostType;
    /**
     * Held as a char, but it crosses the parcel as an int and is cast back, which keeps the full
     * 16-bit value.
     */
    private char mCostTypeAsNative;
    private String mCurrentAssignment;
    private int mDefaultUserId;
    private String mDefaultUserName;
    private String mDeviceCode;
    private String mDeviceDescription;
    private int mDeviceId;
    private int mDriverId;
    private int mDriverUserId;
    private String mDriverUserName;
    private int mEngineCapacity;
    private String mEngineIdentificationNumber;
    private int mEnginePower;
    private long mFirstLicensePlateEpoch;
    private String mFixedAssetNumber;
    private String mFuelType;
    private boolean mHasPhoto;
    private boolean mHasPhoto2;
    private boolean mHasPhoto3;
    private boolean mHasThumbnailPhoto;
    private boolean mHasThumbnailPhoto2;
    private boolean mHasThumbnailPhoto3;
    /**
     * These three inspection fields are declared in the order next, period, last. The all-fields
     * constructor and the parcel take them as last, next, period, and only that order matters when
     * data is passed or parcelled.
     */
    private long mInspectionNextEpoch;
    private long mInspectionPeriod;
    private long mInspectionLastEpoch;
    private boolean mIsAvailable;
    private boolean mIsEnabled;
    private boolean mIsEncrypted;
    private boolean mIsRentable;
    private long mLicenseExpirationEpoch;
    private long mMaintenanceLastEpoch;
    private String mMaintenanceLastHours;
    private int mMaintenanceLastHoursAsInt;
    private String mMaintenanceLastMileage;
    private int mMaintenanceLastMileageAsInt;
    private long mMaintenanceNextEpoch;
    private String mMaintenanceNextHours;
    private int mMaintenanceNextHoursAsInt;
    private String mMaintenanceNextMileage;
    private int mMaintenanceNextMileageAsInt;
    private int mManufacturingYear;
    private int mNumberOfAxles;
    private int mNumberOfPassengers;
    private long mOilMaintenanceLastEpoch;
    private String mOilMaintenanceLastMileage;
    private long mOilMaintenanceNextEpoch;
    private int mOwnerUserId;
    private String mOwnerUserName;
    private long mRegistrationCertificateEmissionEpoch;
    private long mRegistrationCertificateExpirationEpoch;
    private String mRegistrationCertificateNumber;
    private String mRentingClassDescription;
    private int mRentingClassId;
    private double mRentingClassSecurityDepositValue;
    private double mRentingClassValuePerDay;
    private double mRentingClassValuePerHour;
    private double mRentingClassValuePerMinute;
    private double mRentingClassValuePerMonth;
    /**
     * Raw value only: getShortDescription may return text cut from mDeviceDescription when this is
     * null or empty. writeToParcel always writes this raw field and never the getter's fallback.
     */
    private String mShortDescription;
    private long mSoldEpoch;
    private long mTemporaryCertificateEmissionEpoch;
    private long mTemporaryCertificateExpirationEpoch;
    private String mTemporaryCertificateNumber;
    private long mTireMaintenanceLastEpoch;
    private String mTireMaintenanceLastMileage;
    private long mTireMaintenanceNextEpoch;
    /**
     * Integer.MIN_VALUE here makes hasBrand return false. setBrand(null) writes that sentinel, and
     * setBrand compares incoming brand ids against this field.
     */
    private int mVehicleBrandId;
    private String mVehicleBrandName;
    private String mVehicleColorDescription;
    /**
     * This is a long, but the default constructor passes Integer.MIN_VALUE, which widens to
     * -2147483648 rather than Long.MIN_VALUE. hashCode folds its upper and lower 32-bit halves
     * together.
     */
    private long mVehicleId;
    private String mVehicleIdentificationNumber;
    /**
     * Long.MIN_VALUE here makes hasModel return false. setModel(null) writes it, and setModel
     * compares incoming model ids against it to decide whether to overwrite.
     */
    private long mVehicleModelId;
    private String mVehicleModelName;
    private int mVehicleModelYear;
    private int mVehicleStateId;
    private String mVehicleStateColorHex;
    private String mVehicleStateDescription;
    /**
     * The three photo strings are left out of both constructors, the parcel, equals and hashCode,
     * so a Vehicle rebuilt from a Parcel has them null. The hasPhoto flags are separate booleans,
     * and no code here ties them to these strings.
     */
    private String mPhoto1;
    private String mPhoto2;
    private String mPhoto3;

    public long getAcquisitionEpoch() {
        return this.mAcquisitionEpoch;
    }
    public void setAcquisitionEpoch(long acquisitionEpoch) {
        this.mAcquisitionEpoch = acquisitionEpoch;
    }

    public int getAssignmentType() {
        return this.mAssignmentType;
    }
    public void setAssignmentType(int assignmentType) {
        this.mAssignmentType = assignmentType;
    }

    public String getBatteryVoltage() {
        return this.mBatteryVoltage;
    }
    public void setBatteryVoltage(String batteryVoltage) {
        this.mBatteryVoltage = batteryVoltage;
    }

    public int getBatteryVoltageAsInt() {
        return this.mBatteryVoltageAsInt;
    }
    public void setBatteryVoltageAsInt(int batteryVoltageAsInt) {
        this.mBatteryVoltageAsInt = batteryVoltageAsInt;
    }

    public String getCategoryType() {
        return this.mCategoryType;
    }
    public void setCategoryType(String categoryType) {
        this.mCategoryType = categoryType;
    }

    public String getClassType() {
        return this.mClassType;
    }
    public void setClassType(String classType) {
        this.mClassType = classType;
    }

    public String getClassTypeAsNative() {
        return this.mClassTypeAsNative;
    }
    public void setClassTypeAsNative(String classTypeAsNative) {
        this.mClassTypeAsNative = classTypeAsNative;
    }

    public String getCompanyCode() {
        return this.mCompanyCode;
    }
    public void setCompanyCode(String companyCode) {
        this.mCompanyCode = companyCode;
    }

    public int getCompanyId() {
        return this.mCompanyId;
    }
    public void setCompanyId(int companyId) {
        this.mCompanyId = companyId;
    }

    public String getCompanyName() {
        return this.mCompanyName;
    }
    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    public double getConsumptionPerHourAsDecimal() {
        return this.mConsumptionPerHourAsDecimal;
    }
    public void setConsumptionPerHourAsDecimal(double consumptionPerHourAsDecimal) {
        this.mConsumptionPerHourAsDecimal = consumptionPerHourAsDecimal;
    }

    public String getContainerCode() {
        return this.mContainerCode;
    }
    public void setContainerCode(String containerCode) {
        this.mContainerCode = containerCode;
    }

    public String getContainerDescription() {
        return this.mContainerDescription;
    }
    public void setContainerDescription(String containerDescription) {
        this.mContainerDescription = containerDescription;
    }

    public int getContainerId() {
        return this.mContainerId;
    }
    public void setContainerId(int containerId) {
        this.mContainerId = containerId;
    }

    public double getCostPerDayAsDecimal() {
        return this.mCostPerDayAsDecimal;
    }
    public void setCostPerDayAsDecimal(double costPerDayAsDecimal) {
        this.mCostPerDayAsDecimal = costPerDayAsDecimal;
    }

    /**
     * Like the other AsDecimal cost getters, this returns Double.MIN_VALUE, a tiny positive
     * number, on a default-constructed vehicle, and 0.0 after the AvailableVehicle constructor.
     */
    public double getCostPerHourAsDecimal() {
        return mCostPerHourAsDecimal;
    }
    public void setCostPerHourAsDecimal(double costPerHourAsDecimal) {
        this.mCostPerHourAsDecimal = costPerHourAsDecimal;
    }

    public double getCostPerKMAsDecimal() {
        return this.mCostPerKMAsDecimal;
    }
    public void setCostPerKMAsDecimal(double costPerKMAsDecimal) {
        this.mCostPerKMAsDecimal = costPerKMAsDecimal;
    }

    public String getCostPerHour() {
        return this.mCostPerHour;
    }
    public void setCostPerHour(String costPerHour) {
        this.mCostPerHour = costPerHour;
    }

    public String getCostPerKM() {
        return this.mCostPerKM;
    }
    public void setCostPerKM(String costPerKM) {
        this.mCostPerKM = costPerKM;
    }

    public String getCostType() {
        return this.mCostType;
    }
    public void setCostType(String costType) {
        this.mCostType = costType;
    }

    public char getCostTypeAsNative() {
        return this.mCostTypeAsNative;
    }
    public void setCostTypeAsNative(char costTypeAsNative) {
        this.mCostTypeAsNative = costTypeAsNative;
    }

    public String getCurrentAssignment() {
        return this.mCurrentAssignment;
    }
    public void setCurrentAssignment(String currentAssignment) {
        this.mCurrentAssignment = currentAssignment;
    }

    public int getDefaultUserId() {
        return this.mDefaultUserId;
    }
    public void setDefaultUserId(int defaultUserId) {
        this.mDefaultUserId = defaultUserId;
    }

    public String getDefaultUserName() {
        return this.mDefaultUserName;
    }
    public void setDefaultUserName(String defaultUserName) {
        this.mDefaultUserName = defaultUserName;
    }

    public String getDeviceCode() {
        return this.mDeviceCode;
    }
    public void setDeviceCode(String deviceCode) {
        this.mDeviceCode = deviceCode;
    }

    public String getDeviceDescription() {
        return this.mDeviceDescription;
    }
    public void setDeviceDescription(String deviceDescription) {
        this.mDeviceDescription = deviceDescription;
    }

    /**
     * The device id takes part in hashCode, so changing it through setDeviceId or setDevice
     * changes the hash of a Vehicle that may already sit in a hash-based collection.
     */
    public int getDeviceId() {
        return this.mDeviceId;
    }
    public void setDeviceId(int deviceId) {
        this.mDeviceId = deviceId;
    }

    public int getDriverId() {
        return this.mDriverId;
    }
    public void setDriverId(int driverId) {
        this.mDriverId = driverId;
    }

    public int getDriverUserId() {
        return this.mDriverUserId;
    }
    public void setDriverUserId(int driverUserId) {
        this.mDriverUserId = driverUserId;
    }

    public String getDriverUserName() {
        return this.mDriverUserName;
    }
    public void setDriverUserName(String driverUserName) {
        this.mDriverUserName = driverUserName;
    }

    public int getEngineCapacity() {
        return this.mEngineCapacity;
    }
    public void setEngineCapacity(int engineCapacity) {
        this.mEngineCapacity = engineCapacity;
    }

    public String getEngineIdentificationNumber() {
        return this.mEngineIdentificationNumber;
    }
    public void setEngineIdentificationNumber(String engineIdentificationNumber) {
        this.mEngineIdentificationNumber = engineIdentificationNumber;
    }

    public int getEnginePower() {
        return this.mEnginePower;
    }
    public void setEnginePower(int enginePower) {
        this.mEnginePower = enginePower;
    }

    public long getFirstLicensePlateEpoch() {
        return this.mFirstLicensePlateEpoch;
    }
    public void setFirstLicensePlateEpoch(long firstLicensePlateEpoch) {
        this.mFirstLicensePlateEpoch = firstLicensePlateEpoch;
    }

    public String getFixedAssetNumber() {
        return this.mFixedAssetNumber;
    }
    public void setFixedAssetNumber(String fixedAssetNumber) {
        this.mFixedAssetNumber = fixedAssetNumber;
    }

    public String getFuelType() {
        return this.mFuelType;
    }
    public void setFuelType(String fuelType) {
        this.mFuelType = fuelType;
    }

    public boolean hasPhoto() {
        return this.mHasPhoto;
    }
    public void setHasPhoto(boolean hasPhoto) {
        this.mHasPhoto = hasPhoto;
    }

    public boolean hasPhoto2() {
        return this.mHasPhoto2;
    }
    public void setHasPhoto2(boolean hasPhoto2) {
        this.mHasPhoto2 = hasPhoto2;
    }

    public boolean hasPhoto3() {
        return this.mHasPhoto3;
    }
    public void setHasPhoto3(boolean hasPhoto3) {
        this.mHasPhoto3 = hasPhoto3;
    }

    public boolean hasThumbnailPhoto() {
        return this.mHasThumbnailPhoto;
    }
    public void setHasThumbnailPhoto(boolean hasThumbnailPhoto) {
        this.mHasThumbnailPhoto = hasThumbnailPhoto;
    }

    public boolean hasThumbnailPhoto2() {
        return this.mHasThumbnailPhoto2;
    }
    public void setHasThumbnailPhoto2(boolean hasThumbnailPhoto2) {
        this.mHasThumbnailPhoto2 = hasThumbnailPhoto2;
    }

    public boolean hasThumbnailPhoto3() {
        return this.mHasThumbnailPhoto3;
    }
    public void setHasThumbnailPhoto3(boolean hasThumbnailPhoto3) {
        this.mHasThumbnailPhoto3 = hasThumbnailPhoto3;
    }

    public long getInspectionNextEpoch() {
        return this.mInspectionNextEpoch;
    }
    public void setInspectionNextEpoch(long inspectionNextEpoch) {
        this.mInspectionNextEpoch = inspectionNextEpoch;
    }

    public long getInspectionPeriod() {
        return this.mInspectionPeriod;
    }
    public void setInspectionPeriod(long inspectionPeriod) {
        this.mInspectionPeriod = inspectionPeriod;
    }

    public long getInspectionLastEpoch() {
        return this.mInspectionLastEpoch;
    }
    public void setInspectionLastEpoch(long inspectionLastEpoch) {
        this.mInspectionLastEpoch = inspectionLastEpoch;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }
    public void setIsAvailable(boolean isAvailable) {
        this.mIsAvailable = isAvailable;
    }

    /**
     * setDevice overwrites this flag with device.isEnabled(), so a value set earlier through
     * setIsEnabled does not survive a later setDevice call.
     */
    public boolean isEnabled() { return mIsEnabled; }
    public void setIsEnabled(boolean isEnabled) {
        this.mIsEnabled = isEnabled;
    }

    /**
     * isEncrypted and isRentable are parcelled but left out of equals, so vehicles that differ
     * only in these flags compare equal.
     */
    public boolean isEncrypted() {
        return mIsEncrypted;
    }
    public void setIsEncrypted(boolean isEncrypted) {
        this.mIsEncrypted = isEncrypted;
    }

    public boolean isRentable() {
        return mIsRentable;
    }
    public void setIsRentable(boolean isRentable) {
        this.mIsRentable = isRentable;
    }

    public long getLicenseExpirationEpoch() {
        return mLicenseExpirationEpoch;
    }
    public void setLicenseExpirationEpoch(long licenseExpirationEpoch) {
        this.mLicenseExpirationEpoch = licenseExpirationEpoch;
    }

    public String getMaintenanceLastHours() {
        return this.mMaintenanceLastHours;
    }
    public void setMaintenanceLastHours(String maintenanceLastHours) {
        this.mMaintenanceLastHours = maintenanceLastHours;
    }

    public int getMaintenanceLastHoursAsInt() {
        return this.mMaintenanceLastHoursAsInt;
    }
    public void setMaintenanceLastHoursAsInt(int maintenanceLastHoursAsInt) {
        this.mMaintenanceLastHoursAsInt = maintenanceLastHoursAsInt;
    }

    public long getMaintenanceLastEpoch() {
        return this.mMaintenanceLastEpoch;
    }
    public void setMaintenanceLastEpoch(long maintenanceLastEpoch) {
        this.mMaintenanceLastEpoch = maintenanceLastEpoch;
    }

    public String getMaintenanceLastMileage() {
        return this.mMaintenanceLastMileage;
    }
    public void setMaintenanceLastMileage(String maintenanceLastMileage) {
        this.mMaintenanceLastMileage = maintenanceLastMileage;
    }

    public int getMaintenanceLastMileageAsInt() {
        return this.mMaintenanceLastMileageAsInt;
    }
    public void setMaintenanceLastMileageAsInt(int maintenanceLastMileageAsInt) {
        this.mMaintenanceLastMileageAsInt = maintenanceLastMileageAsInt;
    }

    public String getMaintenanceNextHours() {
        return this.mMaintenanceNextHours;
    }
    public void setMaintenanceNextHours(String maintenanceNextHours) {
        this.mMaintenanceNextHours = maintenanceNextHours;
    }

    public int getMaintenanceNextHoursAsInt() {
        return this.mMaintenanceNextHoursAsInt;
    }
    public void setMaintenanceNextHoursAsInt(int maintenanceNextHoursAsInt) {
        this.mMaintenanceNextHoursAsInt = maintenanceNextHoursAsInt;
    }

    public long getMaintenanceNextEpoch() {
        return this.mMaintenanceNextEpoch;
    }
    public void setMaintenanceNextEpoch(long maintenanceNextEpoch) {
        this.mMaintenanceNextEpoch = maintenanceNextEpoch;
    }

    public String getMaintenanceNextMileage() {
        return this.mMaintenanceNextMileage;
    }
    public void setMaintenanceNextMileage(String maintenanceNextMileage) {
        this.mMaintenanceNextMileage = maintenanceNextMileage;
    }

    public int getMaintenanceNextMileageAsInt() {
        return this.mMaintenanceNextMileageAsInt;
    }
    public void setMaintenanceNextMileageAsInt(int maintenanceNextMileageAsInt) {
        this.mMaintenanceNextMileageAsInt = maintenanceNextMileageAsInt;
    }

    /**
     * Defaults to Integer.MIN_VALUE in the no-argument constructor, but the AvailableVehicle
     * constructor maps a null year to 0. Either value can therefore show up for a vehicle with no
     * year, and callers must treat both the same way.
     */
    public int getManufacturingYear() {
        return this.mManufacturingYear;
    }
    public void setManufacturingYear(int manufacturingYear) {
        this.mManufacturingYear = manufacturingYear;
    }

    /**
     * setModel writes this after narrowing the model's value with shortValue, so values outside
     * the short range wrap. For example, 40000 becomes -25536. A null count from the model becomes
     * 0.
     */
    public int getNumberOfAxles() {
        return this.mNumberOfAxles;
    }
    public void setNumberOfAxles(int numberOfAxles) {
        this.mNumberOfAxles = numberOfAxles;
    }

    /**
     * Filled by setModel with the same shortValue narrowing and null-to-0 rule as the axle count.
     */
    public int getNumberOfPassengers() {
        return this.mNumberOfPassengers;
    }
    public void setNumberOfPassengers(int numberOfPassengers) {
        this.mNumberOfPassengers = numberOfPassengers;
    }

    public long getOilMaintenanceLastEpoch() {
        return this.mOilMaintenanceLastEpoch;
    }
    public void setOilMaintenanceLastEpoch(long oilMaintenanceLastEpoch) {
        this.mOilMaintenanceLastEpoch = oilMaintenanceLastEpoch;
    }

    public String getOilMaintenanceLastMileage() {
        return this.mOilMaintenanceLastMileage;
    }
    public void setOilMaintenanceLastMileage(String oilMaintenanceLastMileage) {
        this.mOilMaintenanceLastMileage = oilMaintenanceLastMileage;
    }

    public long getOilMaintenanceNextEpoch() {
        return this.mOilMaintenanceNextEpoch;
    }
    public void setOilMaintenanceNextEpoch(long oilMaintenanceNextEpoch) {
        this.mOilMaintenanceNextEpoch = oilMaintenanceNextEpoch;
    }

    /**
     * setDevice overwrites the owner id and name together with the default-user id and name from
     * the device.
     */
    public int getOwnerUserId() {
        return this.mOwnerUserId;
    }
    public void setOwnerUserId(int ownerUserId) {
        this.mOwnerUserId = ownerUserId;
    }

    public String getOwnerUserName() {
        return this.mOwnerUserName;
    }
    public void setOwnerUserName(String ownerUserName) {
        this.mOwnerUserName = ownerUserName;
    }

    public long getRegistrationCertificateEmissionEpoch() {
        return this.mRegistrationCertificateEmissionEpoch;
    }
    public void setRegistrationCertificateEmissionEpoch(long registrationCertificateEmissionEpoch) {
        this.mRegistrationCertificateEmissionEpoch = registrationCertificateEmissionEpoch;
    }

    public long getRegistrationCertificateExpirationEpoch() {
        return this.mRegistrationCertificateExpirationEpoch;
    }
    public void setRegistrationCertificateExpirationEpoch(long registrationCertificateExpirationEpoch) {
        this.mRegistrationCertificateExpirationEpoch = registrationCertificateExpirationEpoch;
    }

    public String getRegistrationCertificateNumber() {
        return this.mRegistrationCertificateNumber;
    }
    public void setRegistrationCertificateNumber(String registrationCertificateNumber) {
        this.mRegistrationCertificateNumber = registrationCertificateNumber;
    }

    public String getRentingClassDescription() {
        return this.mRentingClassDescription;
    }
    public void setRentingClassDescription(String rentingClassDescription) {
        this.mRentingClassDescription = rentingClassDescription;
    }

    public int getRentingClassId() {
        return this.mRentingClassId;
    }
    public void setRentingClassId(int rentingClassId) {
        this.mRentingClassId = rentingClassId;
    }

    public double getRentingClassSecurityDepositValue() {
        return this.mRentingClassSecurityDepositValue;
    }
    public void setRentingClassSecurityDepositValue(double rentingClassSecurityDepositValue) {
        this.mRentingClassSecurityDepositValue = rentingClassSecurityDepositValue;
    }

    public double getRentingClassValuePerDay() {
        return this.mRentingClassValuePerDay;
    }
    public void setRentingClassValuePerDay(double rentingClassValuePerDay) {
        this.mRentingClassValuePerDay = rentingClassValuePerDay;
    }

    public double getRentingClassValuePerHour() {
        return this.mRentingClassValuePerHour;
    }
    public void setRentingClassValuePerHour(double rentingClassValuePerHour) {
        this.mRentingClassValuePerHour = rentingClassValuePerHour;
    }

    public double getRentingClassValuePerMinute() {
        return this.mRentingClassValuePerMinute;
    }
    public void setRentingClassValuePerMinute(double rentingClassValuePerMinute) {
        this.mRentingClassValuePerMinute = rentingClassValuePerMinute;
    }

    public double getRentingClassValuePerMonth() {
        return this.mRentingClassValuePerMonth;
    }
    public void setRentingClassValuePerMonth(double rentingClassValuePerMonth) {
        this.mRentingClassValuePerMonth = rentingClassValuePerMonth;
    }

    public long getSoldEpoch() {
        return this.mSoldEpoch;
    }
    public void setSoldEpoch(long soldEpoch) {
        this.mSoldEpoch = soldEpoch;
    }

    /**
     * The fallback to the device description happens only in this getter. The field stays as it
     * was, and equals and writeToParcel both ignore this getter's result.
     */
    public String getShortDescription() {
        // The fallback applies only when the short description is null or empty and a device
        // description exists. Worked case: short description "" with device description "Truck
        // Delivery 07" gives Math.min(11, 17) = 11 and returns "Truck Deliv". A device description
        // of "Van 3" gives min(11, 5) = 5 and returns it whole.
        if ((null == mShortDescription || (0 == mShortDescription.length())) && (null != getDeviceDescription()) ) {
            //We return the Device Description without specifying that it does not belong to the Entity instance (we do this only for getter)
            return getDeviceDescription().substring(0, Math.min(11, getDeviceDescription().length()));
        }

        // Reached when a short description is set, or when the device description is null. In the
        // second case the raw field, which may be null or "", is returned as is.
        return mShortDescription;
    }
    public void setShortDescription(String shortDescription) {
        this.mShortDescription = shortDescription;
    }

    public long getTemporaryCertificateEmissionEpoch() {
        return this.mTemporaryCertificateEmissionEpoch;
    }
    public void setTemporaryCertificateEmissionEpoch(long temporaryCertificateEmissionEpoch) {
        this.mTemporaryCertificateEmissionEpoch = temporaryCertificateEmissionEpoch;
    }

    public long getTemporaryCertificateExpirationEpoch() {
        return this.mTemporaryCertificateExpirationEpoch;
    }
    public void setTemporaryCertificateExpirationEpoch(long temporaryCertificateExpirationEpoch) {
        this.mTemporaryCertificateExpirationEpoch = temporaryCertificateExpirationEpoch;
    }

    public String getTemporaryCertificateNumber() {
        return this.mTemporaryCertificateNumber;
    }
    public void setTemporaryCertificateNumber(String temporaryCertificateNumber) {
        this.mTemporaryCertificateNumber = temporaryCertificateNumber;
    }

    public long getTireMaintenanceLastEpoch() {
        return this.mTireMaintenanceLastEpoch;
    }
    public void setTireMaintenanceLastEpoch(long tireMaintenanceLastEpoch) {
        this.mTireMaintenanceLastEpoch = tireMaintenanceLastEpoch;
    }

    public String getTireMaintenanceLastMileage() {
        return this.mTireMaintenanceLastMileage;
    }
    public void setTireMaintenanceLastMileage(String tireMaintenanceLastMileage) {
        this.mTireMaintenanceLastMileage = tireMaintenanceLastMileage;
    }

    public long getTireMaintenanceNextEpoch() {
        return this.mTireMaintenanceNextEpoch;
    }
    public void setTireMaintenanceNextEpoch(long tireMaintenanceNextEpoch) {
        this.mTireMaintenanceNextEpoch = tireMaintenanceNextEpoch;
    }

    public String getVehicleBrandName() {
        return this.mVehicleBrandName;
    }
    public void setVehicleBrandName(String vehicleBrandName) {
        this.mVehicleBrandName = vehicleBrandName;
    }

    /**
     * Read by setBrand to skip updates for the same id, and by hasBrand to test for the
     * Integer.MIN_VALUE sentinel.
     */
    public int getVehicleBrandId() {
        return mVehicleBrandId;
    }
    public void setVehicleBrandId(int vehicleBrandId) {
        this.mVehicleBrandId = vehicleBrandId;
    }

    public String getVehicleColorDescription() {
        return this.mVehicleColorDescription;
    }
    public void setVehicleColorDescription(String vehicleColorDescription) {
        this.mVehicleColorDescription = vehicleColorDescription;
    }

    /**
     * Used by hashCode together with getDeviceId. Changing the vehicle id while the object is a
     * key in a hash-based collection moves it to a different bucket.
     */
    public long getVehicleId() {
        return this.mVehicleId;
    }
    public void setVehicleId(long vehicleId) {
        this.mVehicleId = vehicleId;
    }

    public String getVehicleIdentificationNumber() {
        return this.mVehicleIdentificationNumber;
    }
    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        this.mVehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    public String getVehicleModelName() {
        return mVehicleModelName;
    }
    public void setVehicleModelName(String vehicleModelName) {
        this.mVehicleModelName = vehicleModelName;
    }

    /**
     * Read by setModel to skip updates for the same id, and by hasModel to test for the
     * Long.MIN_VALUE sentinel.
     */
    public long getVehicleModelId() {
        return this.mVehicleModelId;
    }
    public void setVehicleModelId(long vehicleModelId) {
        this.mVehicleModelId = vehicleModelId;
    }

    public int getVehicleModelYear() {
        return this.mVehicleModelYear;
    }
    public void setVehicleModelYear(int vehicleModelYear) {
        this.mVehicleModelYear = vehicleModelYear;
    }

    public int getVehicleStateId() {
        return this.mVehicleStateId;
    }
    /**
     * The state id defaults to 0 rather than a MIN_VALUE sentinel, and equals compares only the
     * state colour and description, never this id.
     */
    public void setVehicleStateId(int id) {
        this.mVehicleStateId = id;
    }

    public String getVehicleStateColorHex() {
        return this.mVehicleStateColorHex;
    }
    public void setVehicleStateColorHex(String vehicleStateColorHex) {
        this.mVehicleStateColorHex = vehicleStateColorHex;
    }

    public String getVehicleStateDescription() {
        return this.mVehicleStateDescription;
    }
    public void setVehicleStateDescription(String vehicleStateDescription) {
        this.mVehicleStateDescription = vehicleStateDescription;
    }

    /**
     * Yields a vehicle whose ids are mostly Integer.MIN_VALUE, whose epochs are mostly
     * Long.MIN_VALUE, whose strings are "" rather than null and whose flags are false. On such a
     * vehicle hasBrand and hasModel both return false.
     */
    public Vehicle() {
        // Arguments follow the all-fields constructor's parameter order, and each inline label
        // names its slot. Double.MIN_VALUE is the smallest positive double, about 4.9E-324, so the
        // cost and renting-class defaults are tiny positive numbers, while
        // ConsumptionPerHourAsDecimal gets a plain 0.00. The cost-type char defaults to
        // CostType.DYNAMIC and the fuel type to the text "2".
        this(
                -2208986595000L, //@AcquisitionEpoch
                0, //@AssignmentType
                "", //@BatteryVoltage
                0, //@BatteryVoltageAsInt
                "", //@CategoryType
                "", //@ClassType
                "P", //@ClassTypeAsNative
                "", //@CompanyCode
                Integer.MIN_VALUE, //@CompanyId
                "", //@CompanyName
                0.00, //@ConsumptionPerHourAsDecimal
                "", //@ContainerCode
                "", //@ContainerDescription
                Integer.MIN_VALUE, //@ContainerId
                Double.MIN_VALUE, //@CostPerDayAsDecimal
                Double.MIN_VALUE, //@CostPerHourAsDecimal
                Double.MIN_VALUE, //@CostPerKMAsDecimal
                "", //@CostPerHour
                "", //@CostPerKM
                "", //@CostType
                CostType.DYNAMIC, //@CostTypeAsNative
                "", //@CurrentAssignment
                Integer.MIN_VALUE, //@DefaultUserId
                "", //@DefaultUserName
                "", //@DeviceCode
                "", //@DeviceDescription
                Integer.MIN_VALUE, //@DeviceId
                Integer.MIN_VALUE, //@DriverId
                Integer.MIN_VALUE, //@DriverUserId
                "", //@DriverUserName
                Integer.MIN_VALUE, //@EngineCapacity
                "", //@EngineIdentificationNumber
                Integer.MIN_VALUE, //@EnginePower
                -2208986595000L, //@FirstLicensePlateEpoch
                "", //@FixedAssetNumber
                String.valueOf(FuelType.DIESEL), //@FuelType
                false, //@HasPhoto
                false, //@HasPhoto2
                false, //@HasPhoto3
                false, //@HasThumbnailPhoto
                false, //@HasThumbnailPhoto2
                false, //@HasThumbnailPhoto3
                Long.MIN_VALUE, //@InspectionLastEpoch
                Long.MIN_VALUE, //@InspectionNextEpoch
                Long.MIN_VALUE, //@InspectionPeriod
                false, //@IsAvailable
                false, //@IsEnabled
                false, //@IsEncrypted
                false, //@IsRentable
                Long.MIN_VALUE, //@LicenseExpirationEpoch
                Long.MIN_VALUE, //@MaintenanceLastEpoch
                "", //@MaintenanceLastHours
                Integer.MIN_VALUE, //@MaintenanceLastHoursAsInt
                "", //@MaintenanceLastMileage
                Integer.MIN_VALUE, //@MaintenanceLastMileageAsInt
                Long.MIN_VALUE, //@MaintenanceNextEpoch
                "", //@MaintenanceNextHours
                Integer.MIN_VALUE, //@MaintenanceNextHoursAsInt
                "", //@MaintenanceNextMileage
                Integer.MIN_VALUE, //@MaintenanceNextMileageAsInt
                Integer.MIN_VALUE, //@ManufacturingYear
                Integer.MIN_VALUE, //@NumberOfAxles
                Integer.MIN_VALUE, //@NumberOfPassengers
                Long.MIN_VALUE, //@OilMaintenanceLastEpoch
                "", //@OilMaintenanceLastMileage
                Long.MIN_VALUE, //@OilMaintenanceNextEpoch
                Integer.MIN_VALUE, //@OwnerUserId
                "", //@OwnerUserName
                Long.MIN_VALUE, //@RegistrationCertificateEmissionEpoch
                Long.MIN_VALUE, //@RegistrationCertificateExpirationEpoch
                "", //@RegistrationCertificateNumber
                "", //@RentingClassDescription
                Integer.MIN_VALUE, //@RentingClassId
                Double.MIN_VALUE, //@RentingClassSecurityDepositValue
                Double.MIN_VALUE, //@RentingClassValuePerDay
                Double.MIN_VALUE, //@RentingClassValuePerHour
                Double.MIN_VALUE, //@RentingClassValuePerMinute
                Double.MIN_VALUE, //@RentingClassValuePerMonth
                "", //@ShortDescription
                Long.MIN_VALUE, //@SoldEpoch
                Long.MIN_VALUE, //@TemporaryCertificateEmissionEpoch
                Long.MIN_VALUE, //@TemporaryCertificateExpirationEpoch
                "", //@TemporaryCertificateNumber
                Long.MIN_VALUE, //@TireMaintenanceLastEpoch
                "", //@TireMaintenanceLastMileage
                Long.MIN_VALUE, //@TireMaintenanceNextEpoch
                Integer.MIN_VALUE, //@VehicleBrandId
                "", //@VehicleBrandName
                "", //@VehicleColorDescription
                Integer.MIN_VALUE, //@VehicleId
                "", //@VehicleIdentificationNumber
                Long.MIN_VALUE, //@VehicleModelId
                "", //@VehicleModelName
                Integer.MIN_VALUE, //@VehicleModelYear
                0, //@VehicleStateId
                "", //@VehicleStateColorHex
                ""  //@VehicleStateDescription
        );
    }

    /**
     * Assigns each parameter straight to one field with no checks, storing object references as
     * given. The parameter order is also the parcel's wire order. A new field has to be added
     * here, in the default constructor's call, in the Parcel constructor and in writeToParcel, all
     * at the same position.
     */
    public Vehicle(
        /*long mAcquisitionEpoch*/ long p1,
        /*int mAssignmentType */ int p2,
        /*String mBatteryVoltage */ String p3,
        /*int mBatteryVoltageAsInt */ int p4,
        /*String mCategoryType */ String p5,
        /*String mClassType */ String p6,
        /*String mClassTypeAsNative */ String p7,
        /*String mCompanyCode */ String p8,
        /*int mCompanyId */ int p9,
        /*String mCompanyName */ String p10,
        /*double mConsumptionPerHourAsDecimal*/ double p11,
        /*String mContainerCode */ String p12,
        /*String mContainerDescription */ String p13,
        /*int mContainerId */ int p14,
        /*double mCostPerDayAsDecimal*/ double p15,
        /*double mCostPerHourAsDecimal*/ double p16,
        /*double mCostPerKMAsDecimal*/ double p17,
        /*String mCostPerHour */ String p18,
        /*String mCostPerKM */ String p19,
        /*String mCostType */ String p20,
        /*char mCostTypeAsNative*/ char p21,
        /*String mCurrentAssignment */ String p22,
        /*int mDefaultUserId */ int p23,
        /*String mDefaultUserName */ String p24,
        /*String mDeviceCode */ String p25,
        /*String mDeviceDescription */ String p26,
        /*int mDeviceId */ int p27,
        /*int mDriverId */ int p28,
        /*int mDriverUserId */ int p29,
        /*String mDriverUserName */ String p30,
        /*int mEngineCapacity */ int p31,
        /*String mEngineIdentificationNumber */ String p32,
        /*int mEnginePower */ int p33,
        /*long mFirstLicensePlateEpoch*/ long p34,
        /*String mFixedAssetNumber */ String p35,
        /*String mFuelType */ String p36,
        /*boolean mHasPhoto*/ boolean p37,
        /*boolean mHasPhoto2*/ boolean p38,
        /*boolean mHasPhoto3*/ boolean p39,
        /*boolean mHasThumbnailPhoto*/ boolean p40,
        /*boolean mHasThumbnailPhoto2*/ boolean p41,
        /*boolean mHasThumbnailPhoto3*/ boolean p42,
        /*long mInspectionLastEpoch*/ long p43,
        /*long mInspectionNextEpoch*/ long p44,
        /*long mInspectionPeriod*/ long p45,
        /*boolean mIsAvailable*/ boolean p46,
        /*boolean mIsEnabled*/ boolean p47,
        /*boolean mIsEncrypted*/ boolean p48,
        /*boolean mIsRentable*/ boolean p49,
        /*long mLicenseExpirationEpoch*/ long p50,
        /*long mMaintenanceLastEpoch*/ long p51,
        /*String mMaintenanceLastHours */ String p52,
        /*int mMaintenanceLastHoursAsInt */ int p53,
        /*String mMaintenanceLastMileage */ String p54,
        /*int mMaintenanceLastMileageAsInt */ int p55,
        /*long mMaintenanceNextEpoch*/ long p56,
        /*String mMaintenanceNextHours */ String p57,
        /*int mMaintenanceNextHoursAsInt */ int p58,
        /*String mMaintenanceNextMileage */ String p59,
        /*int mMaintenanceNextMileageAsInt */ int p60,
        /*int mManufacturingYear */ int p61,
        /*int mNumberOfAxles */ int p62,
        /*int mNumberOfPassengers */ int p63,
        /*long mOilMaintenanceLastEpoch*/ long p64,
        /*String mOilMaintenanceLastMileage */ String p65,
        /*long mOilMaintenanceNextEpoch*/ long p66,
        /*int mOwnerUserId */ int p67,
        /*String mOwnerUserName */ String p68,
        /*long mRegistrationCertificateEmissionEpoch*/ long p69,
        /*long mRegistrationCertificateExpirationEpoch*/ long p70,
        /*String mRegistrationCertificateNumber */ String p71,
        /*String mRentingClassDescription */ String p72,
        /*int mRentingClassId */ int p73,
        /*double mRentingClassSecurityDepositValue*/ double p74,
        /*double mRentingClassValuePerDay*/ double p75,
        /*double mRentingClassValuePerHour*/ double p76,
        /*double mRentingClassValuePerMinute*/ double p77,
        /*double mRentingClassValuePerMonth*/ double p78,
        /*String mShortDescription */ String p79,
        /*long mSoldEpoch*/ long p80,
        /*long mTemporaryCertificateEmissionEpoch*/ long p81,
        /*long mTemporaryCertificateExpirationEpoch*/ long p82,
        /*String mTemporaryCertificateNumber */ String p83,
        /*long mTireMaintenanceLastEpoch*/ long p84,
        /*String mTireMaintenanceLastMileage */ String p85,
        /*long mTireMaintenanceNextEpoch*/ long p86,
        /*int mVehicleBrandId*/ int p87,
        /*String mVehicleBrandName */ String p88,
        /*String mVehicleColorDescription */ String p89,
        /*long mVehicleId*/ long p90,
        /*String mVehicleIdentificationNumber*/ String p91,
        /*long mVehicleModelId*/ long p92,
        /*String mVehicleModelName*/ String p93,
        /*int mVehicleModelYear*/ int p94,
        /*int mVehicleStateId */ int p95,
        /*String mVehicleStateColorHex */ String p96,
        /*String mVehicleStateDescription */ String p97) {
        // Each pN goes to the field named in its inline label. Two arguments of the same type
        // passed in swapped slots still compile, so callers must follow the labels exactly.
        this.mAcquisitionEpoch = p1;
        this.mAssignmentType = p2;
        this.mBatteryVoltage = p3;
        this.mBatteryVoltageAsInt = p4;
        this.mCategoryType = p5;
        this.mClassType = p6;
        this.mClassTypeAsNative = p7;
        this.mCompanyCode = p8;
        this.mCompanyId = p9;
        this.mCompanyName = p10;
        this.mConsumptionPerHourAsDecimal = p11;
        this.mContainerCode = p12;
        this.mContainerDescription = p13;
        this.mContainerId = p14;
        this.mCostPerDayAsDecimal = p15;
        this.mCostPerHourAsDecimal = p16;
        this.mCostPerKMAsDecimal = p17;
        this.mCostPerHour = p18;
        this.mCostPerKM = p19;
        this.mCostType = p20;
        this.mCostTypeAsNative = p21;
        this.mCurrentAssignment = p22;
        this.mDefaultUserId = p23;
        this.mDefaultUserName = p24;
        this.mDeviceCode = p25;
        this.mDeviceDescription = p26;
        this.mDeviceId = p27;
        this.mDriverId = p28;
        this.mDriverUserId = p29;
        this.mDriverUserName = p30;
        this.mEngineCapacity = p31;
        this.mEngineIdentificationNumber = p32;
        this.mEnginePower = p33;
        this.mFirstLicensePlateEpoch = p34;
        this.mFixedAssetNumber = p35;
        this.mFuelType = p36;
        this.mHasPhoto = p37;
        this.mHasPhoto2 = p38;
        this.mHasPhoto3 = p39;
        this.mHasThumbnailPhoto = p40;
        this.mHasThumbnailPhoto2 = p41;
        this.mHasThumbnailPhoto3 = p42;
        // Inspection values arrive as last, next, period, which is not the order the fields are
        // declared in; the parcel uses this same order.
        this.mInspectionLastEpoch = p43;
        this.mInspectionNextEpoch = p44;
        this.mInspectionPeriod = p45;
        this.mIsAvailable = p46;
        this.mIsEnabled = p47;
        this.mIsEncrypted = p48;
        this.mIsRentable = p49;
        this.mLicenseExpirationEpoch = p50;
        this.mMaintenanceLastEpoch = p51;
        this.mMaintenanceLastHours = p52;
        this.mMaintenanceLastHoursAsInt = p53;
        this.mMaintenanceLastMileage = p54;
        this.mMaintenanceLastMileageAsInt = p55;
        this.mMaintenanceNextEpoch = p56;
        this.mMaintenanceNextHours = p57;
        this.mMaintenanceNextHoursAsInt = p58;
        this.mMaintenanceNextMileage = p59;
        this.mMaintenanceNextMileageAsInt = p60;
        this.mManufacturingYear = p61;
        this.mNumberOfAxles = p62;
        this.mNumberOfPassengers = p63;
        this.mOilMaintenanceLastEpoch = p64;
        this.mOilMaintenanceLastMileage = p65;
        this.mOilMaintenanceNextEpoch = p66;
        this.mOwnerUserId = p67;
        this.mOwnerUserName = p68;
        this.mRegistrationCertificateEmissionEpoch = p69;
        this.mRegistrationCertificateExpirationEpoch = p70;
        this.mRegistrationCertificateNumber = p71;
        this.mRentingClassDescription = p72;
        this.mRentingClassId = p73;
        this.mRentingClassSecurityDepositValue = p74;
        this.mRentingClassValuePerDay = p75;
        this.mRentingClassValuePerHour = p76;
        this.mRentingClassValuePerMinute = p77;
        this.mRentingClassValuePerMonth = p78;
        this.mShortDescription = p79;
        this.mSoldEpoch = p80;
        this.mTemporaryCertificateEmissionEpoch = p81;
        this.mTemporaryCertificateExpirationEpoch = p82;
        this.mTemporaryCertificateNumber = p83;
        this.mTireMaintenanceLastEpoch = p84;
        this.mTireMaintenanceLastMileage = p85;
        this.mTireMaintenanceNextEpoch = p86;
        this.mVehicleBrandId = p87;
        this.mVehicleBrandName = p88;
        this.mVehicleColorDescription = p89;
        this.mVehicleId = p90;
        this.mVehicleIdentificationNumber = p91;
        this.mVehicleModelId = p92;
        this.mVehicleModelName = p93;
        this.mVehicleModelYear = p94;
        this.mVehicleStateId = p95;
        this.mVehicleStateColorHex = p96;
        this.mVehicleStateDescription = p97;
    }


    /**
     * Fills only eight fields and does not chain to this(), so every other field keeps Java's
     * default value: null strings, zero numbers, false flags and a zero char. Because both ids are
     * then 0, hasBrand and hasModel return true even though no brand or model id was given.
     * getShortDescription also falls back to the device description, because the short description
     * is null.
     */
    public Vehicle(AvailableVehicleResult.AvailableVehicle v) {
        mDeviceCode = v.getCode();
        mDeviceDescription = v.getDescription();
        // The device code, description and id set here are the same three values that setDevice
        // would later overwrite.
        mDeviceId = v.getDeviceId();

        mFirstLicensePlateEpoch = v.getFirstLicensePlateDateAsEpoch();
        // A null year from the result becomes 0; a non-null one is unboxed as is.
        mManufacturingYear = (v.getManufacturingYear() != null) ? v.getManufacturingYear() : 0;
        // Brand and model names are set without their ids, which stay 0. A later setBrand or
        // setModel with an argument whose id is not 0 replaces these names.
        mVehicleBrandName = v.getBrand();
        mVehicleColorDescription = v.getVehicleColor();
        mVehicleModelName = v.getModel();
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reading one value of the wrong
     * type or at the wrong position shifts every value after it. The photo strings are not read,
     * so they stay null. This constructor is protected and is reached through CREATOR.
     */
    protected Vehicle(Parcel in) {
        mAcquisitionEpoch = in.readLong();
        mAssignmentType = in.readInt();
        mBatteryVoltage = in.readString();
        mBatteryVoltageAsInt = in.readInt();
        mCategoryType = in.readString();
        mClassType = in.readString();
        mClassTypeAsNative = in.readString();
        mCompanyCode = in.readString();
        mCompanyId = in.readInt();
        mCompanyName = in.readString();
        mConsumptionPerHourAsDecimal = in.readDouble();
        mContainerCode = in.readString();
        mContainerDescription = in.readString();
        mContainerId = in.readInt();
        mCostPerDayAsDecimal = in.readDouble();
        mCostPerHourAsDecimal = in.readDouble();
        mCostPerKMAsDecimal = in.readDouble();
        mCostPerHour = in.readString();
        mCostPerKM = in.readString();
        mCostType = in.readString();

        // The cost-type char was written as an int, so it is read as an int and narrowed back to a
        // char.
        mCostTypeAsNative = (char) in.readInt();

        mCurrentAssignment = in.readString();
        mDefaultUserId = in.readInt();
        mDefaultUserName = in.readString();
        mDeviceCode = in.readString();
        mDeviceDescription = in.readString();
        mDeviceId = in.readInt();
        mDriverId = in.readInt();
        mDriverUserId = in.readInt();
        mDriverUserName = in.readString();
        mEngineCapacity = in.readInt();
        mEngineIdentificationNumber = in.readString();
        mEnginePower = in.readInt();
        mFirstLicensePlateEpoch = in.readLong();
        mFixedAssetNumber = in.readString();
        mFuelType = in.readString();
        // Each boolean comes back from a single byte, and any non-zero byte counts as true,
        // matching the 1 or 0 that writeToParcel writes.
        mHasPhoto = in.readByte() != 0;
        mHasPhoto2 = in.readByte() != 0;
        mHasPhoto3 = in.readByte() != 0;
        mHasThumbnailPhoto = in.readByte() != 0;
        mHasThumbnailPhoto2 = in.readByte() != 0;
        mHasThumbnailPhoto3 = in.readByte() != 0;
        mInspectionLastEpoch = in.readLong();
        mInspectionNextEpoch = in.readLong();
        mInspectionPeriod = in.readLong();
        mIsAvailable = in.readByte() != 0;
        mIsEnabled = in.readByte() != 0;
        mIsEncrypted = in.readByte() != 0;
        mIsRentable = in.readByte() != 0;
        mLicenseExpirationEpoch = in.readLong();
        mMaintenanceLastEpoch = in.readLong();
        mMaintenanceLastHours = in.readString();
        mMaintenanceLastHoursAsInt = in.readInt();
        mMaintenanceLastMileage = in.readString();
        mMaintenanceLastMileageAsInt = in.readInt();
        mMaintenanceNextEpoch = in.readLong();
        mMaintenanceNextHours = in.readString();
        mMaintenanceNextHoursAsInt = in.readInt();
        mMaintenanceNextMileage = in.readString();
        mMaintenanceNextMileageAsInt = in.readInt();
        mManufacturingYear = in.readInt();
        mNumberOfAxles = in.readInt();
        mNumberOfPassengers = in.readInt();
        mOilMaintenanceLastEpoch = in.readLong();
        mOilMaintenanceLastMileage = in.readString();
        mOilMaintenanceNextEpoch = in.readLong();
        mOwnerUserId = in.readInt();
        mOwnerUserName = in.readString();
        mRegistrationCertificateEmissionEpoch = in.readLong();
        mRegistrationCertificateExpirationEpoch = in.readLong();
        mRegistrationCertificateNumber = in.readString();
        mRentingClassDescription = in.readString();
        mRentingClassId = in.readInt();
        mRentingClassSecurityDepositValue = in.readDouble();
        mRentingClassValuePerDay = in.readDouble();
        mRentingClassValuePerHour = in.readDouble();
        mRentingClassValuePerMinute = in.readDouble();
        mRentingClassValuePerMonth = in.readDouble();
        mShortDescription = in.readString();
        mSoldEpoch = in.readLong();
        mTemporaryCertificateEmissionEpoch = in.readLong();
        mTemporaryCertificateExpirationEpoch = in.readLong();
        mTemporaryCertificateNumber = in.readString();
        mTireMaintenanceLastEpoch = in.readLong();
        mTireMaintenanceLastMileage = in.readString();
        mTireMaintenanceNextEpoch = in.readLong();
        mVehicleBrandId = in.readInt();
        mVehicleBrandName = in.readString();
        mVehicleColorDescription = in.readString();
        // The vehicle and model ids are longs on both sides of the parcel, unlike the int brand id
        // just above them.
        mVehicleId = in.readLong();
        mVehicleIdentificationNumber = in.readString();
        mVehicleModelId = in.readLong();
        mVehicleModelName = in.readString();
        mVehicleModelYear = in.readInt();
        mVehicleStateId = in.readInt();
        mVehicleStateColorHex = in.readString();
        mVehicleStateDescription = in.readString();
    }
    /**
     * Writes every parcelled field in the same order the Parcel constructor reads them. The flags
     * argument is never consulted, and the three photo strings are not written. Null strings are
     * accepted by Parcel.writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mAcquisitionEpoch);
        dest.writeInt(mAssignmentType);
        dest.writeString(mBatteryVoltage);
        dest.writeInt(mBatteryVoltageAsInt);
        dest.writeString(mCategoryType);
        dest.writeString(mClassType);
        dest.writeString(mClassTypeAsNative);
        dest.writeString(mCompanyCode);
        dest.writeInt(mCompanyId);
        dest.writeString(mCompanyName);
        dest.writeDouble(mConsumptionPerHourAsDecimal);
        dest.writeString(mContainerCode);
        dest.writeString(mContainerDescription);
        dest.writeInt(mContainerId);
        dest.writeDouble(mCostPerDayAsDecimal);
        dest.writeDouble(mCostPerHourAsDecimal);
        dest.writeDouble(mCostPerKMAsDecimal);
        dest.writeString(mCostPerHour);
        dest.writeString(mCostPerKM);
        dest.writeString(mCostType);
        // A char passed to writeInt widens to its unsigned 16-bit value, which the reader casts
        // back to char.
        dest.writeInt(mCostTypeAsNative);
        dest.writeString(mCurrentAssignment);
        dest.writeInt(mDefaultUserId);
        dest.writeString(mDefaultUserName);
        dest.writeString(mDeviceCode);
        dest.writeString(mDeviceDescription);
        dest.writeInt(mDeviceId);
        dest.writeInt(mDriverId);
        dest.writeInt(mDriverUserId);
        dest.writeString(mDriverUserName);
        dest.writeInt(mEngineCapacity);
        dest.writeString(mEngineIdentificationNumber);
        dest.writeInt(mEnginePower);
        dest.writeLong(mFirstLicensePlateEpoch);
        dest.writeString(mFixedAssetNumber);
        dest.writeString(mFuelType);
        // Parcel has no boolean write method, so each flag becomes the byte 1 for true or 0 for
        // false.
        dest.writeByte((byte) (mHasPhoto ? 1 : 0));
        dest.writeByte((byte) (mHasPhoto2 ? 1 : 0));
        dest.writeByte((byte) (mHasPhoto3 ? 1 : 0));
        dest.writeByte((byte) (mHasThumbnailPhoto ? 1 : 0));
        dest.writeByte((byte) (mHasThumbnailPhoto2 ? 1 : 0));
        dest.writeByte((byte) (mHasThumbnailPhoto3 ? 1 : 0));
        dest.writeLong(mInspectionLastEpoch);
        dest.writeLong(mInspectionNextEpoch);
        dest.writeLong(mInspectionPeriod);
        dest.writeByte((byte) (mIsAvailable ? 1 : 0));
        dest.writeByte((byte) (mIsEnabled ? 1 : 0));
        dest.writeByte((byte) (mIsEncrypted ? 1 : 0));
        dest.writeByte((byte) (mIsRentable ? 1 : 0));
        dest.writeLong(mLicenseExpirationEpoch);
        dest.writeLong(mMaintenanceLastEpoch);
        dest.writeString(mMaintenanceLastHours);
        dest.writeInt(mMaintenanceLastHoursAsInt);
        dest.writeString(mMaintenanceLastMileage);
        dest.writeInt(mMaintenanceLastMileageAsInt);
        dest.writeLong(mMaintenanceNextEpoch);
        dest.writeString(mMaintenanceNextHours);
        dest.writeInt(mMaintenanceNextHoursAsInt);
        dest.writeString(mMaintenanceNextMileage);
        dest.writeInt(mMaintenanceNextMileageAsInt);
        dest.writeInt(mManufacturingYear);
        dest.writeInt(mNumberOfAxles);
        dest.writeInt(mNumberOfPassengers);
        dest.writeLong(mOilMaintenanceLastEpoch);
        dest.writeString(mOilMaintenanceLastMileage);
        dest.writeLong(mOilMaintenanceNextEpoch);
        dest.writeInt(mOwnerUserId);
        dest.writeString(mOwnerUserName);
        dest.writeLong(mRegistrationCertificateEmissionEpoch);
        dest.writeLong(mRegistrationCertificateExpirationEpoch);
        dest.writeString(mRegistrationCertificateNumber);
        dest.writeString(mRentingClassDescription);
        dest.writeInt(mRentingClassId);
        dest.writeDouble(mRentingClassSecurityDepositValue);
        dest.writeDouble(mRentingClassValuePerDay);
        dest.writeDouble(mRentingClassValuePerHour);
        dest.writeDouble(mRentingClassValuePerMinute);
        dest.writeDouble(mRentingClassValuePerMonth);
        dest.writeString(mShortDescription);
        dest.writeLong(mSoldEpoch);
        dest.writeLong(mTemporaryCertificateEmissionEpoch);
        dest.writeLong(mTemporaryCertificateExpirationEpoch);
        dest.writeString(mTemporaryCertificateNumber);
        dest.writeLong(mTireMaintenanceLastEpoch);
        dest.writeString(mTireMaintenanceLastMileage);
        dest.writeLong(mTireMaintenanceNextEpoch);
        dest.writeInt(mVehicleBrandId);
        dest.writeString(mVehicleBrandName);
        dest.writeString(mVehicleColorDescription);
        dest.writeLong(mVehicleId);
        dest.writeString(mVehicleIdentificationNumber);
        dest.writeLong(mVehicleModelId);
        dest.writeString(mVehicleModelName);
        dest.writeInt(mVehicleModelYear);
        dest.writeInt(mVehicleStateId);
        dest.writeString(mVehicleStateColorHex);
        dest.writeString(mVehicleStateDescription);
    }
    /**
     * Returning 0 declares that the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies eight values from the device: its code, description and id, the owner and
     * default-user ids and names, and its enabled flag. A null device throws a
     * NullPointerException on the first call. Because the device id changes, hashCode changes too.
     * getShortDescription will reflect the new description whenever the short description is
     * empty.
     */
    public void setDevice(QuatenusDevice device) {
        setDeviceCode(device.getCode());
        setDeviceDescription(device.getDeviceDescription());
        setDeviceId(device.getDeviceId());
        setOwnerUserId(device.getOwnerUserId());
        setOwnerUserName(device.getOwnerUser());
        setDefaultUserId(device.getDefaultUserId());
        setDefaultUserName(device.getDefaultUser());
        setIsEnabled(device.isEnabled());
    }

    /**
     * Carrega a marca no objeto. Se a marca for diferente da inicializada na criação do carro, ele sobrescreve esses dados.
     */
    public void setBrand(VehicleBrand brand) {
        if (brand != null) {
            // Nothing is written when the id already matches, so a brand with the same id but a
            // different name leaves the old name. For example, current id 4 named "Old" and a
            // brand with id 4 named "New" still leaves "Old".
            if (brand.getId() != this.getVehicleBrandId()) {
                this.setVehicleBrandId(brand.getId());
                this.setVehicleBrandName(brand.getName());
            }
        } else {
            // A null brand clears the name to "" and sets the id sentinel, so hasBrand then
            // returns false.
            this.setVehicleBrandName("");
            this.setVehicleBrandId(Integer.MIN_VALUE);
        }
    }

    /**
     * Carrega o model no objeto. Se o model for diferente da inicializada na criação do carro, ele sobrescreve esses dados.
     */
    public void setModel(VehicleModel model) {
        if (model != null) {
            // When the ids match, nothing at all is written, so a model with the same id cannot
            // refresh the fuel type, axles, passengers or year.
            if (model.getId() != this.getVehicleModelId()) {
                this.setVehicleModelId(model.getId());
                this.setVehicleModelName(model.getName());
                // This replaces any earlier fuel type, including the default "2", with the model's
                // text, which may be null.
                this.setFuelType(model.getFuelTypeIds());
                // shortValue truncates to 16 bits before the int setter widens the value again.
                // For example, 70000 becomes 4464, and a null count becomes 0.
                this.setNumberOfAxles((model.getNumberOfAxles() != null) ? model.getNumberOfAxles().shortValue() : 0);
                this.setNumberOfPassengers((model.getNumberOfPassengers() != null) ? model.getNumberOfPassengers().shortValue() : 0);
                // A null model year becomes Integer.MIN_VALUE here, unlike the null-to-0 rule used
                // for axles and passengers.
                if (model.getModelYear() != null)
                    this.setVehicleModelYear(model.getModelYear());
                else
                    this.setVehicleModelYear(Integer.MIN_VALUE);
            }
        } else {
            // A null model resets only the id and name. The fuel type, axle count, passenger count
            // and model year keep whatever the last non-null model wrote.
            this.setVehicleModelId(Long.MIN_VALUE);
            this.setVehicleModelName("");
        }
    }

    /**
     * This is true for any id other than Long.MIN_VALUE. A default-constructed vehicle gives
     * false, but one built from an AvailableVehicle has id 0 and gives true.
     */
    public boolean hasModel() {
        return (this.getVehicleModelId() != Long.MIN_VALUE);
    }

    /**
     * Works like hasModel but with the int sentinel Integer.MIN_VALUE. An AvailableVehicle-built
     * instance has brand id 0 and so reports a brand.
     */
    public boolean hasBrand() {
        return (this.getVehicleBrandId() != Integer.MIN_VALUE);
    }

    @Override
    public boolean equals(Object otherObj) {
        // Null, or any object that is not a Vehicle, falls through to the final false. The same
        // reference returns true before any field is read.
        if (null != otherObj) {
            if (otherObj == this)
                return true;
            //only objects of the same type can be compared
            if (otherObj instanceof Vehicle) {
                Vehicle otherEntity = (Vehicle) otherObj;
                // The result starts as true and is combined with &=, which does not short-circuit.
                // Every comparison runs even after the first mismatch, and the result ends true
                // only if all of them are true.
                boolean result = true;
                // Values such as the AsDecimal costs, the AsInt maintenance values, engine data,
                // inspection last epoch and period, maintenance epochs, manufacturing year, axle
                // and passenger counts, security deposit, short description, state id and the
                // photos are not compared below.
                result &= QObjects.equals(this.getAcquisitionEpoch(), otherEntity.getAcquisitionEpoch());
                result &= QObjects.equals(this.getBatteryVoltage(), otherEntity.getBatteryVoltage());

                result &= QObjects.equals(this.getCategoryType(), otherEntity.getCategoryType());
                result &= QObjects.equals(this.getClassType(), otherEntity.getClassType());
                result &= QObjects.equals(this.getCompanyCode(), otherEntity.getCompanyCode());
                result &= QObjects.equals(this.getCompanyId(), otherEntity.getCompanyId());
                result &= QObjects.equals(this.getCompanyName(), otherEntity.getCompanyName());

                result &= QObjects.equals(this.getContainerCode(), otherEntity.getContainerCode());
                result &= QObjects.equals(this.getContainerDescription(), otherEntity.getContainerDescription());
                result &= QObjects.equals(this.getContainerId(), otherEntity.getContainerId());
                result &= QObjects.equals(this.getCostPerHour(), otherEntity.getCostPerHour());
                result &= QObjects.equals(this.getCostPerKM(), otherEntity.getCostPerKM());
                result &= QObjects.equals(this.getCostType(), otherEntity.getCostType());
                result &= QObjects.equals(this.getCurrentAssignment(), otherEntity.getCurrentAssignment());
                result &= QObjects.equals(this.getDefaultUserId(), otherEntity.getDefaultUserId());

                result &= QObjects.equals(this.getDefaultUserName(), otherEntity.getDefaultUserName());
                result &= QObjects.equals(this.getDeviceCode(), otherEntity.getDeviceCode());
                result &= QObjects.equals(this.getDeviceDescription(), otherEntity.getDeviceDescription());
                result &= QObjects.equals(this.getDeviceId(), otherEntity.getDeviceId());
                result &= QObjects.equals(this.getDriverId(), otherEntity.getDriverId());
                result &= QObjects.equals(this.getDriverUserId(), otherEntity.getDriverUserId());
                result &= QObjects.equals(this.getDriverUserName(), otherEntity.getDriverUserName());

                // getFirstLicensePlateEpoch is compared, but the inspection last epoch and
                // inspection period are not; of the inspection values only the next epoch is.
                result &= QObjects.equals(this.getFirstLicensePlateEpoch(), otherEntity.getFirstLicensePlateEpoch());
                result &= QObjects.equals(this.getFixedAssetNumber(), otherEntity.getFixedAssetNumber());
                result &= QObjects.equals(this.getFuelType(), otherEntity.getFuelType());

                result &= QObjects.equals(this.hasPhoto(), otherEntity.hasPhoto());
                result &= QObjects.equals(this.hasPhoto2(), otherEntity.hasPhoto2());
                result &= QObjects.equals(this.hasPhoto3(), otherEntity.hasPhoto3());

                result &= QObjects.equals(this.hasThumbnailPhoto(), otherEntity.hasThumbnailPhoto());
                result &= QObjects.equals(this.hasThumbnailPhoto2(), otherEntity.hasThumbnailPhoto2());

                result &= QObjects.equals(this.hasThumbnailPhoto3(), otherEntity.hasThumbnailPhoto3());

                result &= QObjects.equals(this.getInspectionNextEpoch(), otherEntity.getInspectionNextEpoch());
                result &= QObjects.equals(this.isAvailable(), otherEntity.isAvailable());
                result &= QObjects.equals(this.isEnabled(), otherEntity.isEnabled());

                result &= QObjects.equals(this.getLicenseExpirationEpoch(), otherEntity.getLicenseExpirationEpoch());
                result &= QObjects.equals(this.getMaintenanceLastHours(), otherEntity.getMaintenanceLastHours());
                result &= QObjects.equals(this.getMaintenanceLastMileage(), otherEntity.getMaintenanceLastMileage());
                result &= QObjects.equals(this.getMaintenanceNextHours(), otherEntity.getMaintenanceNextHours());
                result &= QObjects.equals(this.getMaintenanceNextMileage(), otherEntity.getMaintenanceNextMileage());
                result &= QObjects.equals(this.getOilMaintenanceLastEpoch(), otherEntity.getOilMaintenanceLastEpoch());
                result &= QObjects.equals(this.getOilMaintenanceLastMileage(), otherEntity.getOilMaintenanceLastMileage());
                result &= QObjects.equals(this.getOilMaintenanceNextEpoch(), otherEntity.getOilMaintenanceNextEpoch());
                result &= QObjects.equals(this.getOwnerUserId(), otherEntity.getOwnerUserId());
                result &= QObjects.equals(this.getOwnerUserName(), otherEntity.getOwnerUserName());
                result &= QObjects.equals(this.getRegistrationCertificateEmissionEpoch(), otherEntity.getRegistrationCertificateEmissionEpoch());
                result &= QObjects.equals(this.getRegistrationCertificateExpirationEpoch(), otherEntity.getRegistrationCertificateExpirationEpoch());
                result &= QObjects.equals(this.getRegistrationCertificateNumber(), otherEntity.getRegistrationCertificateNumber());
                result &= QObjects.equals(this.getRentingClassDescription(), otherEntity.getRentingClassDescription());
                result &= QObjects.equals(this.getRentingClassId(), otherEntity.getRentingClassId());
                result &= QObjects.equals(this.getRentingClassValuePerDay(), otherEntity.getRentingClassValuePerDay());
                result &= QObjects.equals(this.getRentingClassValuePerHour(), otherEntity.getRentingClassValuePerHour());
                result &= QObjects.equals(this.getRentingClassValuePerMinute(), otherEntity.getRentingClassValuePerMinute());
                result &= QObjects.equals(this.getRentingClassValuePerMonth(), otherEntity.getRentingClassValuePerMonth());
                result &= QObjects.equals(this.getSoldEpoch(), otherEntity.getSoldEpoch());
                result &= QObjects.equals(this.getTemporaryCertificateEmissionEpoch(), otherEntity.getTemporaryCertificateEmissionEpoch());
                result &= QObjects.equals(this.getTemporaryCertificateExpirationEpoch(), otherEntity.getTemporaryCertificateExpirationEpoch());
                result &= QObjects.equals(this.getTemporaryCertificateNumber(), otherEntity.getTemporaryCertificateNumber());
                result &= QObjects.equals(this.getTireMaintenanceLastEpoch(), otherEntity.getTireMaintenanceLastEpoch());
                result &= QObjects.equals(this.getTireMaintenanceLastMileage(), otherEntity.getTireMaintenanceLastMileage());
                result &= QObjects.equals(this.getTireMaintenanceNextEpoch(), otherEntity.getTireMaintenanceNextEpoch());
                result &= QObjects.equals(this.getVehicleBrandId(), otherEntity.getVehicleBrandId());
                result &= QObjects.equals(this.getVehicleBrandName(), otherEntity.getVehicleBrandName());
                result &= QObjects.equals(this.getVehicleColorDescription(), otherEntity.getVehicleColorDescription());
                result &= QObjects.equals(this.getVehicleId(), otherEntity.getVehicleId());
                result &= QObjects.equals(this.getVehicleIdentificationNumber(), otherEntity.getVehicleIdentificationNumber());
                result &= QObjects.equals(this.getVehicleModelId(), otherEntity.getVehicleModelId());
                result &= QObjects.equals(this.getVehicleModelName(), otherEntity.getVehicleModelName());
                result &= QObjects.equals(this.getVehicleModelYear(), otherEntity.getVehicleModelYear());
                result &= QObjects.equals(this.getVehicleStateColorHex(), otherEntity.getVehicleStateColorHex());
                result &= QObjects.equals(this.getVehicleStateDescription(), otherEntity.getVehicleStateDescription());

                // Reached only for another Vehicle instance, and true only when every compared
                // field pair matched.
                return result;
            }
        }

        return false;
    }

    /**
     * Built only from fields that equals compares, so equal vehicles give the same hash.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit vehicle id into 32 bits by XOR-ing its high half into its low half, the
        // same mix that Long.hashCode uses.
        long vehicleId = this.getVehicleId();
        // Worked case: vehicle id 5 and device id 7 give (int)(5 ^ 0) = 5, then 31 * 5 + 7 = 162.
        // A default-constructed vehicle, with vehicle id -2147483648 and device id
        // Integer.MIN_VALUE, folds to 2147483647. Multiplying by 31 overflows to 2147483617, and
        // adding the device id gives -31.
        return 31 * (int) (vehicleId ^ (vehicleId >>> 32)) + this.getDeviceId();
    }

    /**
     * The photo strings are not parcelled, so a vehicle passed through a Parcel returns null here
     * even if one was set before.
     */
    public String getPhoto1() {
        return this.mPhoto1;
    }

    public void setPhoto1(String photo1) {
        this.mPhoto1 = photo1;
    }

    public String getPhoto2() {
        return mPhoto2;
    }

    public void setPhoto2(String photo2) {
        this.mPhoto2 = photo2;
    }

    public String getPhoto3() {
        return mPhoto3;
    }

    public void setPhoto3(String photo3) {
        this.mPhoto3 = photo3;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances.
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns an
     * array of the requested size whose entries are all null.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
