package com.pelronix.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelronix.enums.TypeDay;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Clase que se utiliza para gestionar los parámetros de las ausencias sugeridas
 */

public class UserAbsenceSuggestedParams implements Parcelable
{
	
	/**
	 * Key used to pass these parameters between activities.
	 */
	public static final String PARCEL = "UserAbsenceSuggestedParams.PARCEL";

	/**
	 * Descripción a poner a la ausencia
	 */
	private String mDescription;
	
	/**
	 * Fecha Inicial para el rango de ausencias sugeridas
	 */
	private long mStartEpoch;
	
	/**
	 * Fecha Final para el rango de ausencias sugeridas
	 */
	private long mFinishEpoch;
	
	/**
	 * Tipo de ausencia seleccionado
	 */
	private QuatenusAbsenceType mAbsenceType;
	
	/**
	 * Para rellenar las ausencias en las fechas donde el usuario tenga un schedule asignado (son fechas laborales)
	 */
	private boolean mWithStatesDay;
	
	/**
	 * Para rellenar las ausencias en las fechas donde el usuario NO tenga schedule asignado (son días NO laborales)
	 */
	private boolean mWithoutStatesDay;
	
	/**
	 * Tolerancia de check-in, sea antes o despues
	 */
	private boolean mTolInBefore;
	
	private boolean mTolInAfter;
	
	/**
	 * Tolerancia de check-out, sea antes o despues
	 */
	private boolean mTolOutBefore;
	
	private boolean mTolOutAfter;
	
	/**
	 * Usuario administrador
	 */
	private QuatenusCheckPointUser mAdminUser;

	/**
	 * Usuarios seleccionados para aplicarles los cambios de ausencia
	 */
	private int[] mSelectedUserIds;
	
	/**
	 * Indica los tipo de días (Viernes, Lunes) para poder aplicar la ausencia
	 */
	private Set<TypeDay> mValidTypeDays;
		
	/**
	 * Constructor
	 * @param description
	 * @param startEpoch
	 * @param finishEpoch
	 * @param absenceType
	 * @param withStatesDay
	 * @param withOutStatesDay
	 * @param tolInBefore
	 * @param tolInAfter
	 * @param tolOutBefore
	 * @param tolOutAfter
	 * @param adminUser
	 * @param selectedUserIds
	 * @param validTypeDays
	 */
	public UserAbsenceSuggestedParams(String description,long startEpoch,long finishEpoch,QuatenusAbsenceType absenceType,boolean withStatesDay,boolean withOutStatesDay,boolean tolInBefore,boolean tolInAfter,boolean tolOutBefore,boolean tolOutAfter,QuatenusCheckPointUser adminUser,int[] selectedUserIds,Set<TypeDay> validTypeDays)
	{	
		this.mDescription = description;
		this.mStartEpoch = startEpoch;
		this.mFinishEpoch = finishEpoch;
		this.mAbsenceType = absenceType;
		this.mWithStatesDay = withStatesDay;
		this.mWithoutStatesDay = withOutStatesDay;
		this.mTolInBefore = tolInBefore;
		this.mTolInAfter = tolInAfter;
		this.mTolOutBefore = tolOutBefore;
		this.mTolOutAfter = tolOutAfter;
		this.mAdminUser = adminUser;
		this.mSelectedUserIds = selectedUserIds;
		// The caller's set is copied, so later changes to it do not affect these parameters. A
		// null set throws NullPointerException. By contrast, the user id array is kept by
		// reference.
		this.mValidTypeDays = new HashSet<TypeDay>();
		this.mValidTypeDays.addAll(validTypeDays);
	}
	
	/**
	 * Get atributo mDescription
	 * @return
	 */
	public String getDescription()
	{
		return this.mDescription;
	}

	/**
	 * Set atributo mDescription
	 * @param description
	 */
	public void setDescription( String description )
	{
		this.mDescription = description;
	}

	/**
	 * Get atributo mStartEpoch
	 * @return
	 */
	public long getStartEpoch()
	{
		return this.mStartEpoch;
	}
	
	/**
	 * Set atributo mStartEpoch
	 * @param dateEpoch
	 */
	public void setStartEpoch(long dateEpoch)
	{
		this.mStartEpoch = dateEpoch;
	}
	
	
	/**
	 * Get atributo mFinishEpoch
	 * @return
	 */
	public long getFinishEpoch()
	{
		return this.mFinishEpoch;
	}

	/**
	 * Set atributo mFinishEpoch
	 * @param dateFinishEpoch
	 */
	public void setFinishEpoch(long dateFinishEpoch)
	{
		this.mFinishEpoch = dateFinishEpoch;
	}

	/**
	 * Get atributo mAbsenceType
	 * @return
	 */
	public QuatenusAbsenceType getAbsenceType()
	{
		return this.mAbsenceType;
	}
	
	/**
	 * Set atributo mAbsenceType
	 * @param aType
	 */
	public void setAbsenceType( QuatenusAbsenceType aType )
	{
		this.mAbsenceType = aType;
	}

	/**
	 * Get atributo mWithStatesDay
	 * @return
	 */
	public boolean isWithStatesDay()
	{
		return mWithStatesDay;
	}
	
	/**
	 * Set atributo mWithStatesDay
	 * @param value
	 */
	public void setWithStatesDay( boolean value  )
	{
		this.mWithStatesDay = value;
	}
		
	/**
	 * Get atributo mWithoutStatesDay
	 * @return
	 */
	public boolean isWithoutStatesDay()
	{
		return mWithoutStatesDay;
	}

	/**
	 * Set atributo mWithoutStatesDay
	 * @param value
	 */
	public void setWithoutStatesDay( boolean value  )
	{
		this.mWithoutStatesDay = value;
	}

	/**
	 * Get atributo mAdminUser
	 * @return
	 */
	public QuatenusCheckPointUser getAdminUser()
	{
		return this.mAdminUser;
	}
	
	/**
	 * Set atributo mAdminUser
	 * @param adminUser
	 */
	public void setAdminUser( QuatenusCheckPointUser adminUser )
	{
		this.mAdminUser = adminUser;
	}
	
	/**
	 * Get atributo mSelectedUserIds
	 * @return
	 */
	public int[] getSelectedUserIds()
	{
		return this.mSelectedUserIds;
	}
	

	/**
	 * Set atributo mSelectedUserIds
	 * @param userIds
	 */
	public void setUserIds( int[] userIds )
	{
		this.mSelectedUserIds = userIds;
	}
	
	/**
	 * Get atributo mValidTypeDays
	 * @return
	 */
	public Set<TypeDay> getValidTypeDays()
	{
		// Returns a copy, so callers cannot change the internal set through it.
		return new HashSet<TypeDay>(this.mValidTypeDays);
	}
	
	/**
	 * Devuelve un array con los IDs de los tipos de día válidos
	 * @return
	 */
	public int[] getValidTypeDaysIdsArray()
	{
		// The order follows HashSet iteration, not day order. Since a set has no duplicates, each
		// id appears once.
		int[] result = new int[this.mValidTypeDays.size()];
		Iterator<TypeDay> tDayIterator = this.mValidTypeDays.iterator();
		
		int index = 0;
		while ( tDayIterator.hasNext())
		{
			 result[index] = tDayIterator.next().getId();
			 index++;
		}

		return result;
	}
	
	/**
	 * Set atributo mValidTypeDays
	 * @param validDays
	 */
	public void setValidTypeDays( Set<TypeDay> validDays )
	{
		// Replaces the contents in place rather than the set itself, so the copy made in the
		// constructor stays private.
		this.mValidTypeDays.clear();
		this.mValidTypeDays.addAll(validDays);
	}
	
	/**
	 * Set atributo mValidTypeDays
	 * @param validDays, Array con los TypeDayID
	 */
	public void setValidTypeDays( int[] validDays )
	{
		// Ids are mapped back through TypeDay.fromId. Repeated ids collapse into one entry.
		this.mValidTypeDays.clear();
		for ( int daysIndex : validDays  )
			this.mValidTypeDays.add(TypeDay.fromId(daysIndex));
	}

	/**
	 * Get mTolInBefore
	 * @return
	 */
	public boolean isToleranceInBefore()
	{
		return mTolInBefore;
	}

	/**
	 * Set mTolInBefore
	 * @param tolInBefore
	 */
	public void setToleranceInBefore(boolean tolInBefore)
	{
		this.mTolInBefore = tolInBefore;
	}

	/**
	 * Get mTolInAfter
	 * @return
	 */
	public boolean isToleranceInAfter()
	{
		return mTolInAfter;
	}

	/**
	 * Set mTolInAfter
	 * @param tolInAfter
	 */
	public void setToleranceInAfter(boolean tolInAfter)
	{
		this.mTolInAfter = tolInAfter;
	}

	/**
	 * Get mTolOutBefore
	 * @return
	 */
	public boolean isToleranceOutBefore()
	{
		return mTolOutBefore;
	}

	/**
	 * Set mTolOutBefore
	 * @param tolOutBefore
	 */
	public void setToleranceOutBefore(boolean tolOutBefore)
	{
		this.mTolOutBefore = tolOutBefore;
	}

	/**
	 * Get mTolOutAfter
	 * @return
	 */
	public boolean isToleranceOutAfter()
	{
		return mTolOutAfter;
	}

	/**
	 * Set mTolOutAfter
	 * @param tolOutAfter
	 */
	public void setToleranceOutAfter(boolean tolOutAfter)
	{
		this.mTolOutAfter = tolOutAfter;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// The write order must match the Parcel constructor field for field: description, two
		// epochs, absence type, six flags, admin user, user ids, type-day ids.
		parcel.writeString(this.mDescription);
		parcel.writeLong(this.mStartEpoch);
		parcel.writeLong(this.mFinishEpoch);
		parcel.writeParcelable(this.mAbsenceType, flags);
		// Each boolean is written as a byte, 1 or 0, and read back as "not 0".
		parcel.writeByte((byte) (this.mWithStatesDay ? 1		: 0));
		parcel.writeByte((byte) (this.mWithoutStatesDay ? 1		: 0));
		parcel.writeByte((byte) (this.mTolInBefore ? 1			: 0));
		parcel.writeByte((byte) (this.mTolInAfter ? 1			: 0));
		parcel.writeByte((byte) (this.mTolOutBefore ? 1			: 0));
		parcel.writeByte((byte) (this.mTolOutAfter ? 1			: 0));
		parcel.writeParcelable(this.mAdminUser, flags);
		// A null array is written with length -1, and createIntArray returns null for it, so a
		// null selection survives the round trip.
		parcel.writeIntArray(this.mSelectedUserIds);
        // Type days are sent as their int ids rather than as objects and are rebuilt on reading.
        parcel.writeIntArray( this.getValidTypeDaysIdsArray() );
	}
	
    private UserAbsenceSuggestedParams( Parcel parcel )
    {
    	// The set must exist before setValidTypeDays, which clears and fills it. Without this
    	// line, reading would throw NullPointerException.
    	this.mValidTypeDays = new HashSet<TypeDay>();
    	
    	this.mDescription =  parcel.readString();
    	this.mStartEpoch =  parcel.readLong();
    	this.mFinishEpoch = parcel.readLong();
    	// The class loaders of the nested Parcelable types are passed so those objects can be
    	// recreated.
    	this.mAbsenceType = parcel.readParcelable(QuatenusAbsenceType.class.getClassLoader());  
        this.mWithStatesDay = parcel.readByte() 			!= 0;
        this.mWithoutStatesDay = parcel.readByte() 			!= 0;
        this.mTolInBefore = parcel.readByte() 				!= 0;
        this.mTolInAfter = parcel.readByte() 				!= 0;
        this.mTolOutBefore = parcel.readByte() 				!= 0;
        this.mTolOutAfter = parcel.readByte() 				!= 0;
        this.mAdminUser = parcel.readParcelable(QuatenusCheckPointUser.class.getClassLoader());
        this.mSelectedUserIds = parcel.createIntArray();
        // If the written array was null, setValidTypeDays would fail while iterating it.
        // getValidTypeDaysIdsArray always writes a non-null array, though possibly an empty one.
        this.setValidTypeDays( parcel.createIntArray() );
     
    }
    
    /**
     * Required by Parcelable. The private Parcel constructor is reachable only through this
     * creator.
     */
    public static final Parcelable.Creator<UserAbsenceSuggestedParams> CREATOR = new Parcelable.Creator<UserAbsenceSuggestedParams>()
    {
        public UserAbsenceSuggestedParams createFromParcel(Parcel in) 
        {
            return new UserAbsenceSuggestedParams(in);
        }

        public UserAbsenceSuggestedParams[] newArray(int size)
        {
            return new UserAbsenceSuggestedParams[size];
        }
    };

	@Override
	public int describeContents()
	{
		// No file descriptors are written.
		return 0;
	}
}
