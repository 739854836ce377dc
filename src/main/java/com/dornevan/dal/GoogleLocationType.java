package com.dornevan.dal;

/**
 * Types of a reverse geocoding result or address component, and the location types of its
 * geometry, as the geocoding service names them.
 */
public enum GoogleLocationType {
	STREET_ADDRESS("street_address"),
	ROUTE("route"),
	INTERSECTION("intersection"),
	POLITICAL("political"),
	COUNTRY("country"),
	ADMINISTRATIVE_AREA_LEVEL_1("administrative_area_level_1"),
	ADMINISTRATIVE_AREA_LEVEL_2("administrative_area_level_2"),
	ADMINISTRATIVE_AREA_LEVEL_3("administrative_area_level_3"),
	ADMINISTRATIVE_AREA_LEVEL_4("administrative_area_level_4"),
	ADMINISTRATIVE_AREA_LEVEL_5("administrative_area_level_5"),
	COLLOQUIAL_AREA("colloquial_area"),
	LOCALITY("locality"),
	SUBLOCALITY("sublocality"),
	SUBLOCALITY_LEVEL_1("sublocality_level_1"),
	SUBLOCALITY_LEVEL_2("sublocality_level_2"),
	SUBLOCALITY_LEVEL_3("sublocality_level_3"),
	SUBLOCALITY_LEVEL_4("sublocality_level_4"),
	SUBLOCALITY_LEVEL_5("sublocality_level_5"),
	NEIGHBORHOOD("neighborhood"),
	PREMISE("premise"),
	SUBPREMISE("subpremise"),
	POSTAL_CODE("postal_code"),
	POSTAL_CODE_PREFIX("postal_code_prefix"),
	POSTAL_TOWN("postal_town"),
	NATURAL_FEATURE("natural_feature"),
	AIRPORT("airport"),
	PARK("park"),
	POINT_OF_INTEREST("point_of_interest"),
	ESTABLISHMENT("establishment"),
	STREET_NUMBER("street_number"),
	PLUS_CODE("plus_code"),
	ROOFTOP("ROOFTOP"),
	RANGE_INTERPOLATED("RANGE_INTERPOLATED"),
	GEOMETRIC_CENTER("GEOMETRIC_CENTER"),
	APPROXIMATE("APPROXIMATE");

	private final String value;

	GoogleLocationType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The type named by the text, or null when it is not known.
	 */
	public static GoogleLocationType fromString(String text) {
		if (text != null) {
			for (GoogleLocationType type : values()) {
				if (type.value.equals(text)) {
					return type;
				}
			}
		}
		return null;
	}
}
