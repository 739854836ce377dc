/*
 * Holds one absence as received for mobile use. It stores absolute and in-period start and finish
 * instants in epoch milliseconds, a description, type data, authorization, justification and
 * remuneration flags, and class and service code strings. It can travel between Android components
 * as a Parcelable; writeToParcel and the Parcel constructor must handle the fourteen fields in the
 * same order. It can also write itself as one XML element through getXml, whose two overloads
 * share a SimpleDateFormat so that one formatter can be reused across many records.
 */
package com.pelronix.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

/**
 * <br><b>public class UserAbsencesForMobileApplications extends java.lang.Object</b>
 * <br>java.lang.Object
 * <br>  extended by <b>com.pelronix.dal.UserAbsencesForMobileApplications</b>
 * 
 */
public class UserAbsencesForMobileApplications implements Parcelable
{
	/**
	 * The four epoch fields hold milliseconds that getXml passes straight to java.util.Date for
	 * formatting.
	 */
	private long mAbsoluteFinishEpochUtc;
	private long mAbsoluteStartEpochUtc;
	private String mDescription;
	private long mInPeriodFinishEpochUtc;
	private long mInPeriodStartEpochUtc;
	private boolean mAuthorized;
	private String mTypeDescription;
	private int mTypeId;
	private boolean mJustified;
	private boolean mRemunerated;
	private String mTypeCode;
	private String mClassStr;
	private String mServiceCodeReference;
	private String mTypeServiceCodeReference;
	
	public UserAbsencesForMobileApplications()
	{
		// Default state: all four epochs Long.MIN_VALUE, type id -1, every flag false and every
		// string null. getXml still formats those epochs as dates.
		this(Long.MIN_VALUE, Long.MIN_VALUE, null, Long.MIN_VALUE, Long.MIN_VALUE, false, null, -1, false, false, null, null, null, null);
	}

	/**
	 * Arguments map one to one onto fields in declaration order. typeIsJustified and
	 * typeIsRemunerated fill mJustified and mRemunerated, and the last parameter fills
	 * mTypeServiceCodeReference.
	 */
	public UserAbsencesForMobileApplications(long absoluteFinishEpochUtc, long absoluteStartEpochUtc, String description, long inPeriodFinishEpochUtc, long inPeriodStartEpochUtc, boolean authorized, String typeDescription, int typeId, boolean typeIsJustified, boolean typeIsRemunerated, String typeCode, String clazz, String serviceCodeReference, String typeCodeServiceCodeReference)
	{
		super();
		
		mAbsoluteFinishEpochUtc = absoluteFinishEpochUtc;
		mAbsoluteStartEpochUtc = absoluteStartEpochUtc;
		mDescription = description;
		mInPeriodFinishEpochUtc = inPeriodFinishEpochUtc;
		mInPeriodStartEpochUtc = inPeriodStartEpochUtc;
		mAuthorized = authorized;
		mTypeDescription = typeDescription;
		mTypeId = typeId;
		mJustified = typeIsJustified;
		mRemunerated = typeIsRemunerated;
		mTypeCode = typeCode;
		mClassStr = clazz;
		mServiceCodeReference = serviceCodeReference;
		mTypeServiceCodeReference = typeCodeServiceCodeReference;
	}

	/**
	 * getAbsoluteFinishEpochUtc
	 * 
	 * @return long
	 */
	public long getAbsoluteFinishEpochUtc()
	{
		return mAbsoluteFinishEpochUtc;
	}

	/**
	 * setAbsoluteFinishEpochUtc
	 * 
	 * @param absoluteFinishEpochUtc long
	 */
	public void setAbsoluteFinishEpochUtc(long absoluteFinishEpochUtc)
	{
		mAbsoluteFinishEpochUtc = absoluteFinishEpochUtc;
	}

	/**
	 * getAbsoluteStartEpochUtc
	 * 
	 * @return long
	 */
	public long getAbsoluteStartEpochUtc()
	{
		return mAbsoluteStartEpochUtc;
	}

	/**
	 * setAbsoluteStartEpochUtc
	 * 
	 * @param absoluteStartEpochUtc long
	 */
	public void setAbsoluteStartEpochUtc(long absoluteStartEpochUtc)
	{
		mAbsoluteStartEpochUtc = absoluteStartEpochUtc;
	}

	/**
	 * getDescription
	 * 
	 * @return String
	 */
	public String getDescription()
	{
		return mDescription;
	}

	/**
	 * setDescription
	 * 
	 * @param description String
	 */
	public void setDescription(String description)
	{
		mDescription = description;
	}

	/**
	 * getInPeriodFinishEpochUtc
	 * 
	 * @return long
	 */
	public long getInPeriodFinishEpochUtc()
	{
		return mInPeriodFinishEpochUtc;
	}

	/**
	 * setInPeriodFinishEpochUtc
	 * 
	 * @param inPeriodFinishEpochUtc long
	 */
	public void setInPeriodFinishEpochUtc(long inPeriodFinishEpochUtc)
	{
		mInPeriodFinishEpochUtc = inPeriodFinishEpochUtc;
	}

	/**
	 * getInPeriodStartEpochUtc
	 * 
	 * @return long
	 */
	public long getInPeriodStartEpochUtc()
	{
		return mInPeriodStartEpochUtc;
	}

	/**
	 * setInPeriodStartEpochUtc
	 * 
	 * @param inPeriodStartEpochUtc long
	 */
	public void setInPeriodStartEpochUtc(long inPeriodStartEpochUtc)
	{
		mInPeriodStartEpochUtc = inPeriodStartEpochUtc;
	}

	/**
	 * isAuthorized
	 * 
	 * @return boolean
	 */
	public boolean isAuthorized()
	{
		return mAuthorized;
	}

	/**
	 * setAuthorized
	 * 
	 * @param authorized boolean
	 */
	public void setAuthorized(boolean authorized)
	{
		mAuthorized = authorized;
	}

	/**
	 * getTypeDescription
	 * 
	 * @return String
	 */
	public String getTypeDescription()
	{
		return mTypeDescription;
	}

	/**
	 * setTypeDescription
	 * 
	 * @param typeDescription String
	 */
	public void setTypeDescription(String typeDescription)
	{
		mTypeDescription = typeDescription;
	}

	/**
	 * getTypeId
	 * 
	 * @return int
	 */
	public int getTypeId()
	{
		return mTypeId;
	}

	/**
	 * setTypeId
	 * 
	 * @param typeId int
	 */
	public void setTypeId(int typeId)
	{
		mTypeId = typeId;
	}

	/**
	 * isJustified
	 * 
	 * @return boolean
	 */
	public boolean isJustified()
	{
		return mJustified;
	}

	/**
	 * setJustified
	 * 
	 * @param justified boolean
	 */
	public void setJustified(boolean justified)
	{
		mJustified = justified;
	}

	/**
	 * isRemunerated
	 * 
	 * @return boolean
	 */
	public boolean isRemunerated()
	{
		return mRemunerated;
	}

	/**
	 * setRemunerated
	 * 
	 * @param remunerated boolean
	 */
	public void setRemunerated(boolean remunerated)
	{
		mRemunerated = remunerated;
	}

	/**
	 * getTypeCode
	 * 
	 * @return String
	 */
	public String getTypeCode()
	{
		return mTypeCode;
	}

	/**
	 * setTypeCode
	 * 
	 * @param typeCode String
	 */
	public void setTypeCode(String typeCode)
	{
		mTypeCode = typeCode;
	}

	/**
	 * getClassStr
	 * 
	 * @return String
	 */
	public String getClassStr()
	{
		return mClassStr;
	}

	/**
	 * setClassStr
	 * 
	 * @param clazz String
	 */
	public void setClassStr(String clazz)
	{
		mClassStr = clazz;
	}
	
	public String getServiceCodeReference()
	{
		return mServiceCodeReference;
	}
	
	public String getTypeServiceCodeReference()
	{
		return mTypeServiceCodeReference;
	}
	
	public void setServiceCodeReference(String serviceCodeReference)
	{
		mServiceCodeReference = serviceCodeReference;
	}
	
	public void setTypeServiceCodeReference(String typeCodeServiceCodeReference)
	{
		mTypeServiceCodeReference = typeCodeServiceCodeReference;
	}
	
	//BEGIN: implementations Parcelable
	/**
	 * describeContents
	 * 
	 * @return int
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents()
	{
		// Returns 0 because the parcel holds only primitives and strings, with no file
		// descriptors.
		return 0;
	}

	/**
	 * writeToParcel
	 * 
	 * @param out Parcel
	 * @param flags int
	 * 
	 * @see android.os.Parcelable#writeToParcel(Parcel, int)
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		// This order is the parcel layout. The Parcel constructor reads the same fourteen values
		// in the same sequence, so adding, removing or reordering a field must be done in both
		// places, or later fields are read from the wrong bytes.
		out.writeLong(mAbsoluteFinishEpochUtc);
		out.writeLong(mAbsoluteStartEpochUtc);
		out.writeString(mDescription);
		out.writeLong(mInPeriodFinishEpochUtc);
		out.writeLong(mInPeriodStartEpochUtc);
		// Booleans travel as a single byte: 1 for true, 0 for false.
		out.writeByte(mAuthorized == true ? (byte) 1 : (byte) 0);
		out.writeString(mTypeDescription);
		out.writeInt(mTypeId);
		out.writeByte(mJustified == true ? (byte) 1 : (byte) 0);
		out.writeByte(mRemunerated == true ? (byte) 1 : (byte) 0);
		out.writeString(mTypeCode);
		out.writeString(mClassStr);
		out.writeString(mServiceCodeReference);
		out.writeString(mTypeServiceCodeReference);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a parcel and to
	 * allocate typed arrays.
	 */
	public static final Parcelable.Creator<UserAbsencesForMobileApplications> CREATOR = new Parcelable.Creator<UserAbsencesForMobileApplications>()
	{
		public UserAbsencesForMobileApplications createFromParcel(Parcel in)
		{
			return new UserAbsencesForMobileApplications(in);
		}

		public UserAbsencesForMobileApplications[] newArray(int size)
		{
			return new UserAbsencesForMobileApplications[size];
		}
	};

	/**
	 * Protected, so that only CREATOR and subclasses build instances from a parcel.
	 */
	protected UserAbsencesForMobileApplications(Parcel in)
	{
		mAbsoluteFinishEpochUtc = in.readLong();
		mAbsoluteStartEpochUtc = in.readLong();
		mDescription = in.readString();
		mInPeriodFinishEpochUtc = in.readLong();
		mInPeriodStartEpochUtc = in.readLong();
		// Any non-zero byte reads back as true, which matches the 1 or 0 written above.
		mAuthorized = in.readByte() != 0 ? true : false;
		mTypeDescription = in.readString();
		mTypeId = in.readInt();
		mJustified = in.readByte() != 0 ? true : false;
		mRemunerated = in.readByte() != 0 ? true : false;
		mTypeCode = in.readString();
		mClassStr = in.readString();
		mServiceCodeReference = in.readString();
		mTypeServiceCodeReference = in.readString();
	}
	//END: implementations Parcelable

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	
	public SimpleDateFormat getXml(XmlSerializer xmlSerializer)
	{
		// Uses the device's default zone, so the same epoch produces different text on devices in
		// different zones. The formatter is returned so that callers can pass it to the
		// two-argument overload for later records.
		SimpleDateFormat udtf = new SimpleDateFormat(DATE_TIME_PATTERN);
		udtf.setTimeZone(TimeZone.getDefault());
		return getXml(xmlSerializer, udtf);
	}

	public SimpleDateFormat getXml(XmlSerializer xmlSerializer, SimpleDateFormat udtf)
	{
		// A null formatter sends control to the one-argument overload, which builds a formatter
		// and calls back here with it. The recursion therefore goes only one level, and the
		// element is written once.
		if(udtf == null)
			udtf = getXml(xmlSerializer);
		else
		{
			try
			{
				// Writes one UserAbsencesForMobileApplications element with fourteen children in
				// fixed order. Times are formatted through udtf, and the other values are passed
				// to XMLUtils.addXMLTag as they are.
				xmlSerializer.startTag("", "UserAbsencesForMobileApplications");
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceAbsoluteFinishDate", udtf.format(new Date(getAbsoluteFinishEpochUtc())));
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceAbsoluteStartDate", udtf.format(new Date(getAbsoluteStartEpochUtc())));
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceDescription", getDescription());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceInPeriodFinishDate", udtf.format(new Date(getInPeriodFinishEpochUtc())));
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceInPeriodStartDate", udtf.format(new Date(getInPeriodStartEpochUtc())));
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceIsAuthorized",  isAuthorized());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceTypeDescription", getTypeDescription());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceTypeId", getTypeId());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceTypeIsJustified", isJustified());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceTypeIsRemunerated", isRemunerated());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceTypeCode", getTypeCode());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceClass", getClassStr());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceServiceCodeReference", getServiceCodeReference());
				XMLUtils.addXMLTag(xmlSerializer, "AbsenceTypeServiceCodeReference", getTypeServiceCodeReference());
				xmlSerializer.endTag("", "UserAbsencesForMobileApplications");
			}
			catch(Exception e)
			{
				// Any exception from the serializer or formatter is logged under the application
				// name and not rethrown; the caller still gets the formatter back.
				Logger.Log(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), "UserAbsencesForMobileApplications::getXml", e.toString(), e, Logger.LogType.ERROR);
			}
		}
		
		return udtf;
	}
}
