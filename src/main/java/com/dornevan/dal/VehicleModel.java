/*
 * Holds one vehicle model row together with a copy of its brand's fields, as plain mutable fields
 * with one getter and one setter each and no checks. The only derived value is getFuelTypeIds,
 * which turns the primitive engineFuelType char into a string or null. Most measurements are boxed
 * so they can be null when unknown. The id, companyId, enabled, origin, engineFuelType, photo
 * flags and brand ids are primitives that read as 0, false or the NUL char when never set.
 */
package com.dornevan.dal;

/**
 * A vehicle model with its engine, size and warranty data.
 */
public class VehicleModel {

	/**
	 * id and companyId are primitive ints, so a model that was created but never filled reports 0
	 * for both.
	 */
	private int id;
	private int companyId;
	private boolean enabled;
	private char origin;
	private String name;
	private String shortName;
	/**
	 * Boxed measurements such as this Double can be null. Code that unboxes a getter result into a
	 * double, int or short throws NullPointerException when the value was never set.
	 */
	private Double engineCO2Emission;
	private Integer engineCapacity;
	private Double engineConsumptionCombined;
	private Double engineConsumptionRoad;
	private Double engineConsumptionUrban;
	/**
	 * A primitive char, unlike tollCategoryType and vehicleCategoryType. Its default NUL value is
	 * the case that getFuelTypeIds maps to null.
	 */
	private char engineFuelType;
	private Integer engineMaxRpm;
	private String engineModel;
	private Integer enginePower;
	/**
	 * Tire sizes and tire options are kept as free strings, and no format is checked here.
	 */
	private String frontTiresSize;
	private String rearTiresSize;
	private String tiresOptions;
	/**
	 * The six photo fields are flags only and hold no image data or path. Each flag starts false.
	 */
	private boolean hasPhoto1;
	private boolean hasPhoto2;
	private boolean hasPhoto3;
	private boolean hasThumbnailPhoto1;
	private boolean hasThumbnailPhoto2;
	private boolean hasThumbnailPhoto3;
	private Integer maxWeight;
	private Integer modelYear;
	private Integer netLoad;
	private Integer netWeight;
	private Short numberOfAxles;
	private Short numberOfPassengers;
	private Integer tankVolume;
	/**
	 * Character rather than char, so an absent toll category is null instead of the NUL char.
	 */
	private Character tollCategoryType;
	private Short topSpeed;
	/**
	 * The vehicleBrand fields repeat the id, companyId, name, notes, origin and shortName that
	 * VehicleBrand holds, as separate copies. Setting them changes no VehicleBrand object, and
	 * changing a VehicleBrand does not update them.
	 */
	private int vehicleBrandCompanyId;
	private int vehicleBrandId;
	private String vehicleBrandName;
	private String vehicleBrandNotes;
	/**
	 * A primitive like VehicleBrand's origin, so an unset brand origin reads as the NUL char.
	 */
	private char vehicleBrandOrigin;
	private String vehicleBrandShortName;
	private Character vehicleCategoryType;
	/**
	 * A String, unlike the single-character category and toll types.
	 */
	private String vehicleClassType;
	private String vehicleExtras;
	private Integer vehicleHeight;
	private Integer vehicleLength;
	private Integer vehicleWidth;
	private Integer warrantyMaxMileage;
	private Integer warrantyPeriod;
	private Integer wheelbase;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public char getOrigin() {
		return origin;
	}

	public void setOrigin(char origin) {
		this.origin = origin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Double getEngineCO2Emission() {
		return engineCO2Emission;
	}

	public void setEngineCO2Emission(Double engineCO2Emission) {
		this.engineCO2Emission = engineCO2Emission;
	}

	public Integer getEngineCapacity() {
		return engineCapacity;
	}

	public void setEngineCapacity(Integer engineCapacity) {
		this.engineCapacity = engineCapacity;
	}

	public Double getEngineConsumptionCombined() {
		return engineConsumptionCombined;
	}

	public void setEngineConsumptionCombined(Double engineConsumptionCombined) {
		this.engineConsumptionCombined = engineConsumptionCombined;
	}

	public Double getEngineConsumptionRoad() {
		return engineConsumptionRoad;
	}

	public void setEngineConsumptionRoad(Double engineConsumptionRoad) {
		this.engineConsumptionRoad = engineConsumptionRoad;
	}

	public Double getEngineConsumptionUrban() {
		return engineConsumptionUrban;
	}

	public void setEngineConsumptionUrban(Double engineConsumptionUrban) {
		this.engineConsumptionUrban = engineConsumptionUrban;
	}

	public char getEngineFuelType() {
		return engineFuelType;
	}

	public void setEngineFuelType(char engineFuelType) {
		this.engineFuelType = engineFuelType;
	}

	public Integer getEngineMaxRpm() {
		return engineMaxRpm;
	}

	public void setEngineMaxRpm(Integer engineMaxRpm) {
		this.engineMaxRpm = engineMaxRpm;
	}

	public String getEngineModel() {
		return engineModel;
	}

	public void setEngineModel(String engineModel) {
		this.engineModel = engineModel;
	}

	public Integer getEnginePower() {
		return enginePower;
	}

	public void setEnginePower(Integer enginePower) {
		this.enginePower = enginePower;
	}

	public String getFrontTiresSize() {
		return frontTiresSize;
	}

	public void setFrontTiresSize(String frontTiresSize) {
		this.frontTiresSize = frontTiresSize;
	}

	public String getRearTiresSize() {
		return rearTiresSize;
	}

	public void setRearTiresSize(String rearTiresSize) {
		this.rearTiresSize = rearTiresSize;
	}

	public String getTiresOptions() {
		return tiresOptions;
	}

	public void setTiresOptions(String tiresOptions) {
		this.tiresOptions = tiresOptions;
	}

	/**
	 * The getter has neither a get nor an is prefix. JavaBeans-style introspection therefore does
	 * not see it as the getter of a hasPhoto1 property, although the matching setter is
	 * setHasPhoto1. The other five photo flags follow the same pattern.
	 */
	public boolean hasPhoto1() {
		return hasPhoto1;
	}

	public void setHasPhoto1(boolean hasPhoto1) {
		this.hasPhoto1 = hasPhoto1;
	}

	public boolean hasPhoto2() {
		return hasPhoto2;
	}

	public void setHasPhoto2(boolean hasPhoto2) {
		this.hasPhoto2 = hasPhoto2;
	}

	public boolean hasPhoto3() {
		return hasPhoto3;
	}

	public void setHasPhoto3(boolean hasPhoto3) {
		this.hasPhoto3 = hasPhoto3;
	}

	public boolean hasThumbnailPhoto1() {
		return hasThumbnailPhoto1;
	}

	public void setHasThumbnailPhoto1(boolean hasThumbnailPhoto1) {
		this.hasThumbnailPhoto1 = hasThumbnailPhoto1;
	}

	public boolean hasThumbnailPhoto2() {
		return hasThumbnailPhoto2;
	}

	public void setHasThumbnailPhoto2(boolean hasThumbnailPhoto2) {
		this.hasThumbnailPhoto2 = hasThumbnailPhoto2;
	}

	public boolean hasThumbnailPhoto3() {
		return hasThumbnailPhoto3;
	}

	public void setHasThumbnailPhoto3(boolean hasThumbnailPhoto3) {
		this.hasThumbnailPhoto3 = hasThumbnailPhoto3;
	}

	public Integer getMaxWeight() {
		return maxWeight;
	}

	public void setMaxWeight(Integer maxWeight) {
		this.maxWeight = maxWeight;
	}

	public Integer getModelYear() {
		return modelYear;
	}

	public void setModelYear(Integer modelYear) {
		this.modelYear = modelYear;
	}

	public Integer getNetLoad() {
		return netLoad;
	}

	public void setNetLoad(Integer netLoad) {
		this.netLoad = netLoad;
	}

	public Integer getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(Integer netWeight) {
		this.netWeight = netWeight;
	}

	public Short getNumberOfAxles() {
		return numberOfAxles;
	}

	public void setNumberOfAxles(Short numberOfAxles) {
		this.numberOfAxles = numberOfAxles;
	}

	public Short getNumberOfPassengers() {
		return numberOfPassengers;
	}

	public void setNumberOfPassengers(Short numberOfPassengers) {
		this.numberOfPassengers = numberOfPassengers;
	}

	public Integer getTankVolume() {
		return tankVolume;
	}

	public void setTankVolume(Integer tankVolume) {
		this.tankVolume = tankVolume;
	}

	/**
	 * May return null. Comparing the result with a char unboxes it and throws NullPointerException
	 * when the value was never set. The same holds for getVehicleCategoryType.
	 */
	public Character getTollCategoryType() {
		return tollCategoryType;
	}

	public void setTollCategoryType(Character tollCategoryType) {
		this.tollCategoryType = tollCategoryType;
	}

	public Short getTopSpeed() {
		return topSpeed;
	}

	public void setTopSpeed(Short topSpeed) {
		this.topSpeed = topSpeed;
	}

	/**
	 * The brand ids are primitives, so a model whose brand fields were never filled reports brand
	 * id 0 rather than null.
	 */
	public int getVehicleBrandCompanyId() {
		return vehicleBrandCompanyId;
	}

	public void setVehicleBrandCompanyId(int vehicleBrandCompanyId) {
		this.vehicleBrandCompanyId = vehicleBrandCompanyId;
	}

	public int getVehicleBrandId() {
		return vehicleBrandId;
	}

	public void setVehicleBrandId(int vehicleBrandId) {
		this.vehicleBrandId = vehicleBrandId;
	}

	public String getVehicleBrandName() {
		return vehicleBrandName;
	}

	public void setVehicleBrandName(String vehicleBrandName) {
		this.vehicleBrandName = vehicleBrandName;
	}

	public String getVehicleBrandNotes() {
		return vehicleBrandNotes;
	}

	public void setVehicleBrandNotes(String vehicleBrandNotes) {
		this.vehicleBrandNotes = vehicleBrandNotes;
	}

	public char getVehicleBrandOrigin() {
		return vehicleBrandOrigin;
	}

	public void setVehicleBrandOrigin(char vehicleBrandOrigin) {
		this.vehicleBrandOrigin = vehicleBrandOrigin;
	}

	public String getVehicleBrandShortName() {
		return vehicleBrandShortName;
	}

	public void setVehicleBrandShortName(String vehicleBrandShortName) {
		this.vehicleBrandShortName = vehicleBrandShortName;
	}

	public Character getVehicleCategoryType() {
		return vehicleCategoryType;
	}

	public void setVehicleCategoryType(Character vehicleCategoryType) {
		this.vehicleCategoryType = vehicleCategoryType;
	}

	public String getVehicleClassType() {
		return vehicleClassType;
	}

	public void setVehicleClassType(String vehicleClassType) {
		this.vehicleClassType = vehicleClassType;
	}

	public String getVehicleExtras() {
		return vehicleExtras;
	}

	public void setVehicleExtras(String vehicleExtras) {
		this.vehicleExtras = vehicleExtras;
	}

	public Integer getVehicleHeight() {
		return vehicleHeight;
	}

	public void setVehicleHeight(Integer vehicleHeight) {
		this.vehicleHeight = vehicleHeight;
	}

	public Integer getVehicleLength() {
		return vehicleLength;
	}

	public void setVehicleLength(Integer vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public Integer getVehicleWidth() {
		return vehicleWidth;
	}

	public void setVehicleWidth(Integer vehicleWidth) {
		this.vehicleWidth = vehicleWidth;
	}

	public Integer getWarrantyMaxMileage() {
		return warrantyMaxMileage;
	}

	public void setWarrantyMaxMileage(Integer warrantyMaxMileage) {
		this.warrantyMaxMileage = warrantyMaxMileage;
	}

	public Integer getWarrantyPeriod() {
		return warrantyPeriod;
	}

	public void setWarrantyPeriod(Integer warrantyPeriod) {
		this.warrantyPeriod = warrantyPeriod;
	}

	public Integer getWheelbase() {
		return wheelbase;
	}

	public void setWheelbase(Integer wheelbase) {
		this.wheelbase = wheelbase;
	}

	/**
	 * The fuel type of the engine as the vehicle stores it (its code).
	 */
	public String getFuelTypeIds() {
		// Maps the unset NUL char to null and any other char to a one-character string; for
		// example, an engineFuelType of 'X' returns "X". The result never holds more than one
		// code.
		return engineFuelType == '\0' ? null : String.valueOf(engineFuelType);
	}

}
