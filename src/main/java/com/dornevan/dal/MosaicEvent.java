/*
 * Carries one tracked-device event: device and location ids, coordinates, event type, addresses,
 * heading, speed and photo and map links. It also caches the location date as milliseconds since
 * the epoch. That value is derived from the date string by parsing it in UTC with the culture's
 * date-time pattern and then retrying with each "/" turned into "-"; if neither parse succeeds it
 * is -1. The 25-argument constructor and setLocationDateAsString both derive it this way. The
 * 26-argument constructor and copy take it as given. Instances cross Android component boundaries
 * as a Parcelable, and equality and hashing depend only on locationId.
 */
package com.dornevan.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.writers.QuatenusSessionWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MosaicEvent implements Parcelable {
	private long locationId;
	private int deviceId;
	/**
	 * Boxed fields here may be null, meaning the value is absent; the parcel code marks each one
	 * with a presence byte.
	 */
	private Integer rawEventNumber;
	private String naturalDate;
	private String locationDateAsString;
	private Double latitude;
	private Double longitude;
	private String deviceName;
	private Integer geoObjectId;
	private Integer geoAreaId;
	private Integer eventTypeId;
	private String eventTypeDescription;
	private Integer eventId;
	private String eventDescription;
	private String userName;
	private String deviceTrackedObjectType;
	private String nearestGeoObjectName;
	private String cityAddress;
	private String locationAddress;
	/**
	 * Primitive, so it can never be null, unlike speed; a Float passed to a constructor is unboxed
	 * into it.
	 */
	private float heading;
	private Float speed;

	/**
	 * Overwrites every field, the cached epoch included, with the other event's values. The field
	 * contents themselves are shared, not cloned.
	 */
	public void copy(MosaicEvent mosaicEvent){
		this.locationId = mosaicEvent.locationId;
		this.deviceId = mosaicEvent.deviceId;
		this.rawEventNumber = mosaicEvent.rawEventNumber;
		this.naturalDate = mosaicEvent.naturalDate;
		this.locationDateAsString = mosaicEvent.locationDateAsString;
		this.latitude = mosaicEvent.latitude;
		this.longitude = mosaicEvent.longitude;
		this.deviceName = mosaicEvent.deviceName;
		this.geoObjectId = mosaicEvent.geoObjectId;
		this.geoAreaId = mosaicEvent.geoAreaId;
		this.eventTypeId = mosaicEvent.eventTypeId;
		this.eventTypeDescription = mosaicEvent.eventTypeDescription;
		this.eventId = mosaicEvent.eventId;
		this.eventDescription = mosaicEvent.eventDescription;
		this.userName = mosaicEvent.userName;
		this.deviceTrackedObjectType = mosaicEvent.deviceTrackedObjectType;
		this.nearestGeoObjectName = mosaicEvent.nearestGeoObjectName;
		this.cityAddress = mosaicEvent.cityAddress;
		this.locationAddress = mosaicEvent.locationAddress;
		this.heading = mosaicEvent.heading;
		this.speed = mosaicEvent.speed;
		this.hasPhoto = mosaicEvent.hasPhoto;
		this.geoObjectPhoto = mosaicEvent.geoObjectPhoto;
		this.googleStaticMapUrl = mosaicEvent.googleStaticMapUrl;
		this.googleStaticStreetViewUrl = mosaicEvent.googleStaticStreetViewUrl;
		this.locationDateEpoch = mosaicEvent.locationDateEpoch;

	}
	
	/**
	 * Use this form when only the date string is known; it derives the epoch after chaining.
	 */
	public MosaicEvent(long locationId, int deviceId,
			Integer rawEventNumber, String naturalDate,
			String locationDateAsString, Double latitude, Double longitude,
			String deviceName, Integer geoObjectId, Integer geoAreaId,
			Integer eventTypeId, String eventTypeDescription, Integer eventId,
			String eventDescription, String userName,
			String deviceTrackedObjectType, String nearestGeoObjectName,
			String cityAddress, String locationAddress, Float heading,
			Float speed, boolean hasPhoto,
			Long geoObjectPhoto, String googleStaticMapUrl,
			String googleStaticStreetViewUrl) {

		// Chains with a placeholder epoch of -1, which the parsing below then replaces.
		this(locationId, deviceId, rawEventNumber, naturalDate,
				locationDateAsString, latitude, longitude, deviceName, geoObjectId,
				geoAreaId, eventTypeId, eventTypeDescription, eventId,
				eventDescription, userName, deviceTrackedObjectType,
				nearestGeoObjectName, cityAddress, locationAddress, heading,
				speed, hasPhoto, geoObjectPhoto, googleStaticMapUrl,
				googleStaticStreetViewUrl, -1);
		// The pattern comes from the current culture, so the same string may parse on one device
		// setting and fail on another.
		SimpleDateFormat sdf = new SimpleDateFormat(
				QuatenusSystem.getDateTimeFormatFromCulture());
		// Parsing in UTC makes the epoch independent of the device's own time zone.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {
			d = sdf.parse(locationDateAsString);
		} catch (ParseException ex) {
		}
		// The fallback handles strings that use dashes where the culture pattern has slashes; for
		// example, a pattern "dd/MM/yyyy" is retried as "dd-MM-yyyy".
		if (d == null) {
			// retrying alternate date time formats
			sdf = new SimpleDateFormat(QuatenusSystem.getDateTimeFormatFromCulture().replaceAll("/", "-"));
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				d = sdf.parse(locationDateAsString);
			} catch (ParseException ex) {
			}
		}
		// If neither pattern matches, -1 is stored, so callers must treat -1 as "no usable date".
		this.locationDateEpoch = d != null ? d.getTime() : -1;
	}
	
	/**
	 * Stores all values directly, trusting the supplied epoch to match the date string; nothing is
	 * parsed here.
	 */
	public MosaicEvent(long locationId, int deviceId,
                final Integer rawEventNumber, String naturalDate,
                String locationDateAsString, Double latitude, Double longitude,
                String deviceName, Integer geoObjectId, Integer geoAreaId,
                Integer eventTypeId, String eventTypeDescription, Integer eventId,
                String eventDescription, String userName,
                String deviceTrackedObjectType, String nearestGeoObjectName,
                String cityAddress, String locationAddress, Float heading,
                Float speed, boolean hasPhoto,
                Long geoObjectPhoto, String googleStaticMapUrl,
                String googleStaticStreetViewUrl, long locationDateEpoch) {
		
		this.locationId = locationId;
		this.deviceId = deviceId;
		this.rawEventNumber = rawEventNumber;
		this.naturalDate = naturalDate;
		this.locationDateAsString = locationDateAsString;
		this.latitude = latitude;
		this.longitude = longitude;
		this.deviceName = deviceName;
		this.geoObjectId = geoObjectId;
		this.geoAreaId = geoAreaId;
		this.eventTypeId = eventTypeId;
		this.eventTypeDescription = eventTypeDescription;
		this.eventId = eventId;
		this.eventDescription = eventDescription;
		this.userName = userName;
		this.deviceTrackedObjectType = deviceTrackedObjectType;
		this.nearestGeoObjectName = nearestGeoObjectName;
		this.cityAddress = cityAddress;
		this.locationAddress = locationAddress;
		this.heading = heading;
		this.speed = speed;
		this.hasPhoto = hasPhoto;
		this.geoObjectPhoto = geoObjectPhoto;
		this.googleStaticMapUrl = googleStaticMapUrl;
		this.googleStaticStreetViewUrl = googleStaticStreetViewUrl;
		this.locationDateEpoch = locationDateEpoch;
	}
	
	/**
	 * The empty event has ids of -1, heading 0, no photo, and nulls in the optional numeric
	 * fields. Its empty date string goes through the parsing constructor.
	 */
	public MosaicEvent(){
		this(-1,-1,null,"","",null,null,"",null,null,null,"",null,"","","","","","",0F,null,false,null,"","");
	}
	
	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getRawEventNumber() {
		return rawEventNumber;
	}
	public void setRawEventNumber(Integer rawEventNumber) {
		this.rawEventNumber = rawEventNumber;
	}

	public String getNaturalDate() {
		return naturalDate;
	}
	public void setNaturalDate(String naturalDate) {
		this.naturalDate = naturalDate;
	}

	public String getLocationDateAsString() {
		return locationDateAsString;
	}
	/**
	 * Returns the cached value, which is -1 when the date string could not be parsed.
	 */
	public long getLocationDateInEpoch() {
		return locationDateEpoch;
	}
	/**
	 * Parses on demand with a pattern the caller chooses, using the same UTC handling and
	 * slash-to-dash retry. The result is only returned, never cached, so getLocationDateInEpoch()
	 * stays unchanged.
	 */
	public long getLocationDateInEpoch(String dateTimeFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {
			d = sdf.parse(locationDateAsString);
		} catch (ParseException ex) {
		}
		if (d == null) {
			// retrying alternate date time formats
			sdf = new SimpleDateFormat(dateTimeFormat.replaceAll("/", "-"));
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				d = sdf.parse(locationDateAsString);
			} catch (ParseException ex) {
			}
		}
		return d != null ? d.getTime() : -1;
	}
	/**
	 * Keeps the string and the cached epoch in step; code that changes the date should go through
	 * this setter, not assign the field.
	 */
	public void setLocationDateAsString(String locationDateAsString) {
		this.locationDateAsString = locationDateAsString;
		SimpleDateFormat sdf;
        Date d = null;
        // A null or empty string skips parsing entirely and leaves the epoch at -1.
        if (!TextUtils.isEmpty(locationDateAsString)) {
            sdf = new SimpleDateFormat(QuatenusSystem.getDateTimeFormatFromCulture());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                d = sdf.parse(this.locationDateAsString);
            } catch (ParseException pe) {
                // Failures are logged at debug level under QuatenusSessionWriter's simple class
                // name, not this class's, and are otherwise ignored.
                LogUtils.d(QuatenusSessionWriter.class.getSimpleName(), pe.toString());
            }
            if (d == null) {
                // retrying alternate date time formats
                sdf = new SimpleDateFormat(QuatenusSystem.getDateTimeFormatFromCulture()
                        .replaceAll("/", "-"));
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    d = sdf.parse(this.locationDateAsString);
                } catch (ParseException pe) {
                    LogUtils.d(QuatenusSessionWriter.class.getSimpleName(), pe.toString());
                }

            }
        }
        // Any failure falls through to -1.
        this.locationDateEpoch = d != null ? d.getTime() : -1;
	}

	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	
	public Integer getGeoObjectId() {
		return geoObjectId;
	}
	public void setGeoObjectId(Integer geoObjectId) {
		this.geoObjectId = geoObjectId;
	}

	public Integer getGeoAreaId() {
		return geoAreaId;
	}
	public void setGeoAreaId(Integer geoAreaId) {
		this.geoAreaId = geoAreaId;
	}

	public Integer getEventTypeId() {
		return eventTypeId;
	}
	public void setEventTypeId(Integer eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public String getEventTypeDescription() {
		return eventTypeDescription;
	}
	public void setEventTypeDescription(String eventTypeDescription) {
		this.eventTypeDescription = eventTypeDescription;
	}

	public Integer getEventId() {
		return this.eventId;
	}
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public String getEventDescription() {
		return eventDescription;
	}
	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceTrackedObjectType() {
		return deviceTrackedObjectType;
	}

	public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
		this.deviceTrackedObjectType = deviceTrackedObjectType;
	}
	
	public String getNearestGeoObjectName() {
		return nearestGeoObjectName;
	}

	public void setNearestGeoObjectName(String nearestGeoObjectName) {
		this.nearestGeoObjectName = nearestGeoObjectName;
	}

	public String getCityAddress() {
		return cityAddress;
	}

	public void setCityAddress(String cityAddress) {
		this.cityAddress = cityAddress;
	}
	
	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String address) {
		this.locationAddress = address;
	}
	
	public float getHeading() {
		return heading;
	}
	public void setHeading(float heading) {
		this.heading = heading;
	}
	
	public Float getSpeed() {
		return speed;
	}
	public void setSpeed(Float speed) {
		this.speed = speed;
	}
	
	public boolean isHasPhoto() {
		return hasPhoto;
	}
	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public Long getGeoObjectPhoto() {
		return geoObjectPhoto;
	}

	public void setGeoObjectPhoto(Long geoObjectPhoto) {
		this.geoObjectPhoto = geoObjectPhoto;
	}

	public String getGoogleStaticMapUrl() {
		return googleStaticMapUrl;
	}

	public void setGoogleStaticMapUrl(String googleStaticMapUrl) {
		this.googleStaticMapUrl = googleStaticMapUrl;
	}

	public String getGoogleStaticStreetViewUrl() {
		return googleStaticStreetViewUrl;
	}

	public void setGoogleStaticStreetViewUrl(String googleStaticStreetViewUrl) {
		this.googleStaticStreetViewUrl = googleStaticStreetViewUrl;
	}

	/**
	 * Declared after the accessors but part of the same state; copy, both constructors and the
	 * parcel methods all handle them.
	 */
	private boolean hasPhoto;
	private Long geoObjectPhoto;
	private String googleStaticMapUrl;
	private String googleStaticStreetViewUrl;
	private long locationDateEpoch;

	/**
	 * An event counts as usable when it has both coordinates, a date string and a device name. The
	 * date need not parse, so an event with epoch -1 can still pass.
	 */
	public boolean isValid(){
		return (this.getLongitude() != null && this.getLatitude() != null
				&& this.getLocationDateAsString()!= null && this.getDeviceName()!=null) ;
	}

	public static final int EVENT_TYPE_ID_NULL = -1;

	/**
	 * Two events are equal when they are the same object or when both are MosaicEvents sharing a
	 * locationId; every other field is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = super.equals(o);
        if (o instanceof  MosaicEvent) {
			MosaicEvent suspect = ((MosaicEvent)o);
			if (suspect.getLocationId() == locationId){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Folds the 64-bit locationId into 32 bits by XOR of its halves. This matches equals, since
	 * equal ids always hash alike.
	 */
	@Override
	public int hashCode() {
		return (int) (locationId ^ (locationId >>> 32));
	}

	/**
	 * Android uses this factory to rebuild events, and arrays of them, from a Parcel.
	 */
	public static final Creator<MosaicEvent> CREATOR = new Creator<MosaicEvent>() {
		@Override
		public MosaicEvent createFromParcel(Parcel in) {
			return new MosaicEvent(in);
		}

		@Override
		public MosaicEvent[] newArray(int size) {
			return new MosaicEvent[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side without the other shifts every later read.
	 */
	protected MosaicEvent(Parcel in) {
		locationId = in.readLong();
		deviceId = in.readInt();
		// A presence byte of 0 means the boxed value was null and nothing follows; otherwise the
		// value comes next.
		if (in.readByte() == 0) {
			rawEventNumber = null;
		} else {
			rawEventNumber = in.readInt();
		}
		naturalDate = in.readString();
		locationDateAsString = in.readString();
		if (in.readByte() == 0) {
			latitude = null;
		} else {
			latitude = in.readDouble();
		}
		if (in.readByte() == 0) {
			longitude = null;
		} else {
			longitude = in.readDouble();
		}
		deviceName = in.readString();
		if (in.readByte() == 0) {
			geoObjectId = null;
		} else {
			geoObjectId = in.readInt();
		}
		if (in.readByte() == 0) {
			geoAreaId = null;
		} else {
			geoAreaId = in.readInt();
		}
		if (in.readByte() == 0) {
			eventTypeId = null;
		} else {
			eventTypeId = in.readInt();
		}
		eventTypeDescription = in.readString();
		if (in.readByte() == 0) {
			eventId = null;
		} else {
			eventId = in.readInt();
		}
		eventDescription = in.readString();
		userName = in.readString();
		deviceTrackedObjectType = in.readString();
		nearestGeoObjectName = in.readString();
		cityAddress = in.readString();
		locationAddress = in.readString();
		// Heading is primitive, so it is read directly with no presence byte.
		heading = in.readFloat();
		if (in.readByte() == 0) {
			speed = null;
		} else {
			speed = in.readFloat();
		}
		// The boolean travels as a single byte, where any nonzero value means true.
		hasPhoto = in.readByte() != 0;
		if (in.readByte() == 0) {
			geoObjectPhoto = null;
		} else {
			geoObjectPhoto = in.readLong();
		}
		googleStaticMapUrl = in.readString();
		googleStaticStreetViewUrl = in.readString();
	}

	/**
	 * Zero, as no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the layout the Parcel constructor reads: primitives and strings as-is, and each
	 * nullable boxed number as a 0/1 byte followed by the value only when it is 1.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(locationId);
		dest.writeInt(deviceId);
		// Writing 0 with no int after it keeps the stream aligned for the reader, which skips the
		// value on a 0 byte.
		if (rawEventNumber == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(rawEventNumber);
		}
		dest.writeString(naturalDate);
		dest.writeString(locationDateAsString);
		if (latitude == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(latitude);
		}
		if (longitude == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(longitude);
		}
		dest.writeString(deviceName);
		if (geoObjectId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(geoObjectId);
		}
		if (geoAreaId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(geoAreaId);
		}
		if (eventTypeId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(eventTypeId);
		}
		dest.writeString(eventTypeDescription);
		if (eventId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(eventId);
		}
		dest.writeString(eventDescription);
		dest.writeString(userName);
		dest.writeString(deviceTrackedObjectType);
		dest.writeString(nearestGeoObjectName);
		dest.writeString(cityAddress);
		dest.writeString(locationAddress);
		dest.writeFloat(heading);
		if (speed == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeFloat(speed);
		}
		// Encoded as 1 or 0 so the reader's "!= 0" test restores it.
		dest.writeByte((byte) (hasPhoto ? 1 : 0));
		if (geoObjectPhoto == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(geoObjectPhoto);
		}
		dest.writeString(googleStaticMapUrl);
		dest.writeString(googleStaticStreetViewUrl);
	}
}
