package com.pelronix.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.utils.ColorUtils;

/**
 * Absence record passed between screens as a Parcelable. The date and authorization times are held
 * in milliseconds since the epoch, and the *Seconds accessors convert by a factor of 1000.
 */
public class UserAbsence implements Parcelable
{
	
	/**
	 * ID de la absencia
	 */
	private long id;
	/**
	 * ID del tipo de la absencia
	 */
	private int typeId; 
	/**
	 * Descripción de la absencia
	 */
	private String description;
	/**
	 * ID del usuario al que pertenece la absencia
	 */
	private long userId;
	/**
	 * Nombre del usuario al que pertenece la absencia
	 */
	private String userName;
	/**
	 * Indicador "Autorizada"
	 */
	private boolean isAuthorized;
	/**
	 * Descripción del tipo de absencia
	 */
	private String typeDescription;
	/**
	 * Notas (Opcional)
	 */
	private String notes;
	/**
	 * Observaciones (Opcional)
	 */
	private String internalNotes;
	/**
	 * Nombre del usuario que ha autorizado la ausencia
	 */
	private String authUserName;
	/**
	 * ID del usuario que ha autorizado la ausencia
	 */
	private long authUserId;
	/**
	 * Fecha/Hora de la autorizacion
	 */
	private long authEpoch;
	/**
	 * Notas de autorizacion (Opcional)
	 */
	private String authNotes;
	
	/**
	 * Fecha inicial de la absencia
	 */
	private long dateStartEpoch;
	
	/**
	 * Fecha final de la absencia, Opcional
	 */
	private long dateFinishEpoch;	
	
	/**
	 * Color del tipo de absencia del usuario
	 */
	private String typeColor;
	
	/**
	 * Compañía a la que pertenece el usuario
	 */
	private int companyId;
	
	/**
	 * Año de vacaciones del cual se cogen las vacaciones
	 */
	private int vacationYear;

	
	/**
	 * Constructor de los objetos de tipo UserAbsence
	 * @param id
	 * @param typeId
	 * @param description
	 * @param userId
	 * @param isAuthorized
	 * @param dateStartEpoch
	 * @param dateFinishEpoch
	 * @param typeDescription
	 * @param notes
	 * @param userName
	 * @param authUserName
	 * @param authUserId
	 * @param authEpoch
	 * @param authNotes
	 * @param internalNotes
	 * @param typeColor
	 * @param companyId
	 * @param vacationYear
	 */
	public UserAbsence(long id,int typeId,String description,long userId,String userName,long dateStartEpoch, long dateFinishEpoch,boolean isAuthorized,String typeDescription,String notes,String authUserName,
			long authUserId,long authEpoch, String authNotes,String internalNotes,String typeColor, int companyId,int vacationYear)
	{
		this.id = id;
		this.typeId = typeId;
		this.description = description;
		this.userId = userId;
		this.userName = userName;
		this.dateStartEpoch = dateStartEpoch;
		this.dateFinishEpoch = dateFinishEpoch;
		this.isAuthorized = isAuthorized;
		this.typeDescription = typeDescription;
		this.notes = notes;
		this.authUserName = authUserName;
		this.authUserId = authUserId;
		this.authEpoch = authEpoch;
		this.authNotes = authNotes;
		this.internalNotes = internalNotes;
		this.typeColor = typeColor;
		this.companyId = companyId;
		this.vacationYear = vacationYear;
	}
	
	/**
	 * Constructor vacío
	 */
	public UserAbsence()
	{
		// The defaults are -1 for ids, dates and company, empty strings for text, false for
		// authorization and 0 for vacation year. setType(null) uses the same -1 and "" values.
		this(-1,-1,"",-1,"",-1,-1,false,"","","",-1,-1,"","","",-1,0);
	}
	
    /**
     * Copy constructor
     * @param uAbsence
     */
    public UserAbsence( UserAbsence uAbsence )
    {
        // Copies every field through the getters. The String fields end up shared with the source,
        // which is harmless because Strings are immutable.
        this(uAbsence.getId(),
             uAbsence.getTypeId(),
             uAbsence.getDescription(),
             uAbsence.getUserId(),
             uAbsence.getUserName(),
             uAbsence.getDateStartEpoch(),
             uAbsence.getDateFinishEpoch(),
             uAbsence.isAuthorized(),
             uAbsence.getTypeDescription(),
             uAbsence.getNotes(),
             uAbsence.getAuthorizationUserName(),
             uAbsence.getAuthorizationUserId(),
             uAbsence.getAuthorizationEpoch(),
             uAbsence.getAuthorizationNotes(),
             uAbsence.getInternalNotes(),
             uAbsence.getTypeColor(),
             uAbsence.getCompanyId(),
             uAbsence.getVacationYear()
        );
    }
    
	/**
	 * Devuelve la ID de la ausencia si existe
	 * @return
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * Asigna la ID de la ausencia
	 * @param id
	 */
	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * Devuelve la ID del tipo de ausencia
	 * @return
	 */
	public int getTypeId()
	{
		return typeId;
	}
	
	/**
	 * Asigna la ID del tipo de ausencia
	 * @param typeId
	 */
	public void setTypeId( int typeId )
	{
		this.typeId = typeId;
	}
	
	/**
	 * Devuelve la descripción de la ausencia
	 * @return
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Asigna la descripción de la ausencia
	 * @param description
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Devuelve la Id del usuario al que pertenece la ausencia
	 * @return
	 */
	public long getUserId()
	{
		return userId;
	}
	
	/**
	 * Asigna el Id del usuario al que pertenece la ausencia
	 * @param userId
	 */
	public void setUserId( long userId )
	{
		this.userId = userId;
	}
	
	/**
	 * Devuelve el nombre del usuario al que pertenece la ausencia
	 * @return
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Asigna el nombre del usuario al que pertenece la ausencia
	 * @param userName
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	/**
	 * Devuelve la fecha inicio en epoch timestamp
	 * @return
	 */
	public long getDateStartEpoch()
	{
		return dateStartEpoch;
	}
	   
	/**
	 * Devuelve la fecha inicio en epoch timestamp en segundos
	 * @return
	 */
	public long getDateStartEpochSeconds ()
	{
	     // Integer division truncates toward zero. For example, 1999 ms gives 1 s, and the -1
	     // default gives 0 rather than -1.
	     return dateStartEpoch / 1000;
	}
	    
	/**
	 * Asigna la fecha inicio en epoch timestamp
	 * @param dateStartEpoch
	 */
	public void setDateStartEpoch(long dateStartEpoch)
	{
		this.dateStartEpoch = dateStartEpoch;
	}
	
	/**
	 * Devuelve la fecha final en epoch timestamp
	 * @return
	 */
	public long getDateFinishEpoch()
	{
		return dateFinishEpoch;
	}
	
	/**
	 * Devuelve la fecha final en epoch timestamp en segundos
	 * @return
	 */
	public long getDateFinishEpochSeconds()
	{
	    // Truncates toward zero like the start date. For example, 86400999 ms gives 86400 s.
	    return dateFinishEpoch / 1000;
	}

	/**
	 * Asigna la fecha final en epoch timestamp
	 * @param dateFinishEpoch
	 */
	public void setDateFinishEpoch(long dateFinishEpoch)
	{
		this.dateFinishEpoch = dateFinishEpoch;
	}


	/**
	 * Devuelve si la ausencia ha sido autorizada o no
	 * @return
	 */
	public boolean isAuthorized()
	{
		return isAuthorized;
	}

	/**
	 * Asigna si la ausencia ha sido autorizada o no
	 * @param isAuthorized
	 */
	public void setAuthorized(boolean isAuthorized)
	{
		this.isAuthorized = isAuthorized;
	}
	
	/**
	 * Devuelve la descripción del tipo de ausencia
	 * @return
	 */
	public String getTypeDescription()
	{
		return typeDescription;
	}
	
	/**
	 * Asigna la descripción del tipo de ausencia
	 * @param typeDescription
	 */
	public void setTypeDescription( String typeDescription )
	{
		this.typeDescription = typeDescription;
	}

	/**
	 * Escribe la fecha final en segundos
	 * @param dateFinishEpochSeconds
	 */
	public void setDateFinishEpochSeconds(long dateFinishEpochSeconds)
	{
		// Seconds are scaled back to milliseconds, so 1700000000 s is stored as 1700000000000 ms.
		// Any sub-second part lost by getDateFinishEpochSeconds is not recovered.
		setDateFinishEpoch(dateFinishEpochSeconds * 1000);
	}

	/**
	 * Escribe la fecha inicial en segundos
	 * @param dateStartEpochSeconds
	 */
	public void setDateStartEpochSeconds(long dateStartEpochSeconds)
	{
		setDateStartEpoch(dateStartEpochSeconds * 1000);
	}

	/**
	 * Devuelve las notas de la ausencia
	 * @return
	 */
	public String getNotes() 
	{
		return notes;
	}
	
	/**
	 * Asigna las notas de la ausencia
	 * @param notes
	 */
	public void setNotes( String notes  )
	{
		 this.notes = notes;
	}


	/**
	 * Asigna el usuario que ha autorizado la ausencia
	 * @param user
	 */
	public void setAuthorizationUser(QuatenusCheckPointUser user)
	{
		// The user must not be null. The stored id is the display user id from getDisplayUserId().
		authUserName = user.getName();
		authUserId = user.getDisplayUserId();
	}
	

	/**
	 * Devuelve el Usuario que ha autorizado la ausencia
	 * @return
	 */
	public String getAuthorizationUserName() 
	{
		return authUserName;
	}
	
	public void setAuthorizationUserName(String authUserName)
	{
		this.authUserName = authUserName;
	}
	
	/**
	 * Devuelve el Id del usuario que autorizó la ausencia
	 * @return
	 */
	public long getAuthorizationUserId()
	{
		return authUserId;
	}
	
	/**
	 * Asigna el Id del usuario que autorizó la ausencia
	 * @param authUserId
	 */
	public void setAuthorizationUserId(long authUserId)
	{
		this.authUserId = authUserId;
	}

	/**
	 * Devuelve la fecha de la autorizacion
	 * @return
	 */
	public long getAuthorizationEpoch()
	{
		return authEpoch;
	}
	
	/**
	 * Devuelve la fecha de la autorizacion en segundos
	 * @return
	 */
	public long getAuthorizationEpochSeconds()
	{
	    return authEpoch / 1000;
	}
	
	/**
	 * Asigna la fecha de la autorizacion
	 * @param authEpoch
	 */
	public void setAuthorizationEpoch(long authEpoch)
	{
		this.authEpoch = authEpoch;
	}
	
	/**
	 * Escribe la fecha de autorizacion en segundos
	 * @param authEpochSeconds
	 */
	public void setAuthorizationEpochSeconds(long authEpochSeconds)
	{
		// This writes the field directly, unlike the date setters, which go through
		// setDateStartEpoch and setDateFinishEpoch.
		this.authEpoch = authEpochSeconds * 1000;
	}
	
	
	/**
	 * Devuelve las notas de la autorizacion
	 * @return
	 */
	public String getAuthorizationNotes()
	{
		return authNotes;
	}

	
	/**
	 * Asigna las notas de la autorizacion
	 * @param authNotes
	 */
	public void setAuthorizationNotes( String authNotes  )
	{
		 this.authNotes = authNotes;
	}

	
	/**
	 * Asigna el usuario de la ausencia
	 * @param user
	 */
	public void setUser(QuatenusCheckPointUser user)
	{
		userName = user.getName();
		// As in setAuthorizationUser, the id kept is the display user id, and a null user throws
		// NullPointerException.
		userId = user.getDisplayUserId();
		
	}
	
	/**
	 * Asigna el tipo de ausencia
	 * Si el tipo no existe, asigna -1
	 * @param type
	 */
	public void setType (QuatenusAbsenceType type)
	{
		// A null type resets the description and id to the same "" and -1 used by the empty
		// constructor.
		if (type != null )
		{
			typeDescription = type.getDescription();
			typeId = type.getUserAbsenceTypeId();
		} else
		{
			typeDescription = "";
			typeId = -1;
		}
	}

	/**
	 * Presenta un String con las observaciones de la ausencia
	 * @return
	 */
	public String getInternalNotes() 
	{
		return internalNotes;
	}

	/**
	 * Asigna las observaciones de la ausencia
	 * @param internalNotes
	 */
	public void setInternalNotes( String internalNotes )
	{
		this.internalNotes = internalNotes;
	}

	/**
	 * Devuelve un String con el color del tipo de la ausencia
	 * @return
	 */
	public String getTypeColor() 
	{
		return typeColor;
	}
	
	public int getTypeColorInt()
	{
	    // The integer color is derived each time from the stored string and is not cached.
	    return ColorUtils.stringColorToRGB(getTypeColor());
	}

	/**
	 * Asigna un String con el color del tipo de la ausencia
	 * @param typeColor
	 */
	public void setTypeColor(String typeColor) 
	{
		this.typeColor = typeColor;
	}

	/**
	 * Devuelve el ID de la compañía asignada a este usuario
	 * @return
	 */
	public int getCompanyId()
	{
		return companyId;
	}

	/**
	 * Asigna un ID de compañía
	 * @param companyId
	 */
	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}

	/**
	 * Devuelve el Vacation Year del cual vienen las vacaciones
	 * @return
	 */
	public int getVacationYear() 
	{
		return vacationYear;
	}

	/**
	 * Asigna el vacation year
	 * @param vacationYear
	 */
	public void setVacationYear(int vacationYear) 
	{
		this.vacationYear = vacationYear;
	}

	/**
	 * Clave para pasar el objeto como Parcelable entre actividades
	 */
	public static final String PARCEL = "QuatenusCheckPointUserAbsence.PARCEL";
	
	
	
	
	@Override
	public int describeContents() 
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	  /**
     * Constructor al leer el parcelable.
     * @param parcel
     */
	public UserAbsence( Parcel parcel )
	{
		// The read order must mirror writeToParcel: a 15-element string array, then typeColor,
		// companyId and vacationYear. The array size must equal the number of strings written.
		String stringData[] = new String[15];
        parcel.readStringArray(stringData);
        id = Long.parseLong( stringData[0] );
        description = stringData[1];
        // Only "1" gives true; every other number gives false. writeToParcel only ever writes "1"
        // or "0".
        isAuthorized = (Integer.parseInt(stringData[2]) == 1) ? true : (Integer.parseInt(stringData[2]) == -1) ? false : false;
        notes = stringData[3];
        userId = Long.parseLong( stringData[4] );
        userName = stringData[5];
        // Numeric fields travel as decimal strings, so each one is parsed back here. A non-numeric
        // string throws NumberFormatException.
        dateStartEpoch = Long.parseLong(stringData[6]);
        dateFinishEpoch = Long.parseLong(stringData[7]);
        typeId = Integer.parseInt( stringData[8] );
        typeDescription = stringData[9];
        authUserName = stringData[10];
        authUserId = Long.parseLong( stringData[11] );
        authEpoch = Long.parseLong(stringData[12]);
        authNotes = stringData[13];
        internalNotes = stringData[14];
        
        typeColor = parcel.readString();
        companyId = parcel.readInt();
        vacationYear = parcel.readInt();
     
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Array positions are fixed: 0 id, 1 description, 2 authorized flag, 3 notes, 4 userId, 5
		// userName, 6–7 start and finish, 8 typeId, 9 typeDescription, 10–11 auth user name and
		// id, 12 authEpoch, 13 authNotes, 14 internalNotes. Adding, removing or reordering an
		// entry requires the same change in the Parcel constructor.
		parcel.writeStringArray( new String [] 
				{ 
			        String.valueOf(id),
			        description, 
			        String.valueOf( isAuthorized ? 1 : ( ( isAuthorized ) ? -1 : 0 ) ),  
			        notes, 
			        String.valueOf(userId),
			        userName,
			        String.valueOf(dateStartEpoch),
			        String.valueOf(dateFinishEpoch),
			        String.valueOf(typeId),
			        typeDescription,
			        authUserName,
			        String.valueOf(authUserId),
			        String.valueOf(authEpoch),
			        authNotes,
			        internalNotes
				});

		 // These three fields follow the array and must be read back in the same order.
		 parcel.writeString(typeColor);
		 parcel.writeInt(companyId);
		 parcel.writeInt(vacationYear);
	 
	}
	

	
	  /**
     * Creator del objeto parcelable
     */
    public static final Parcelable.Creator<UserAbsence> CREATOR= new Parcelable.Creator<UserAbsence>()
    {
    	@Override
        public UserAbsence createFromParcel(Parcel in)
        {
            // Android uses this creator to rebuild instances, and it delegates to the Parcel
            // constructor.
            return new UserAbsence(in);
        }

        @Override
        public UserAbsence[] newArray(int size)
        {
            return new UserAbsence[size];
        }
    };


}
