package com.pelronix.dal;

/**
 * Objeto UserAbsenceSuggested
 * Hereda del UserAbsence
 */

public class UserAbsenceSuggested extends UserAbsence 
{
	
	/**
	 * This is a separate key from UserAbsence.PARCEL, so both types can be put in the same extras
	 * without colliding.
	 */
	public static final String PARCEL = "UserAbsenceSuggested.PARCEL";
	
	/**
	 * Schedule Seleccionado para el usuario
	 */
	private SelectedSchedule mSelectedSchedule;
	/**
	 * Estado del usuario para esa fecha
	 */
	private QuatenusUserDailyStatus mStatus;
	/**
	 * Posible error 
	 */
	private String mError;

	/**
	 * Constructor
	 * @param id
	 * @param typeId
	 * @param description
	 * @param userId
	 * @param userName
	 * @param dateStartEpoch
	 * @param dateFinishEpoch
	 * @param isAuthorized
	 * @param typeDescription
	 * @param notes
	 * @param authUserName
	 * @param authUserId
	 * @param authEpoch
	 * @param authNotes
	 * @param selectedSchedule
	 * @param status
	 * @param internalNotes
	 * @param typeColor
	 * @param companyId
	 * @param vacationYear
	 * @param error
	 */
	public UserAbsenceSuggested(long id,int typeId,String description,long userId,String userName,long dateStartEpoch, long dateFinishEpoch,boolean isAuthorized,String typeDescription,String notes,String authUserName,
			long authUserId,long authEpoch, String authNotes,SelectedSchedule selectedSchedule,QuatenusUserDailyStatus status,String internalNotes,String typeColor, int companyId,int vacationYear,String error)
	{
		// In this constructor selectedSchedule and status come between authNotes and
		// internalNotes. In the superclass call they are left out, so positional arguments must be
		// matched with care.
		super(id, typeId, description, userId, userName, dateStartEpoch, dateFinishEpoch, isAuthorized, typeDescription, notes, authUserName, authUserId, authEpoch, authNotes, internalNotes, typeColor, companyId, vacationYear);
		this.mSelectedSchedule = selectedSchedule;
		this.mStatus = status;
		this.mError = error;
	}
	
	/**
	 * Wraps an existing absence with suggestion data. The argument order must follow the full
	 * constructor above, with selectedSchedule and status placed right after the authorization
	 * notes.
	 */
	public UserAbsenceSuggested( UserAbsence userAbsence, SelectedSchedule selectedSchedule,QuatenusUserDailyStatus status,String error)
	{
		this(
			userAbsence.getId(),
			userAbsence.getTypeId(),
			userAbsence.getDescription(),
			userAbsence.getUserId(),
			userAbsence.getUserName(),
			userAbsence.getDateStartEpoch(),
			userAbsence.getDateFinishEpoch(),
			userAbsence.isAuthorized(),
			userAbsence.getTypeDescription(),
			userAbsence.getNotes(),
			userAbsence.getAuthorizationUserName(),
			userAbsence.getAuthorizationUserId(),
			userAbsence.getAuthorizationEpoch(),
			userAbsence.getAuthorizationNotes(),
			selectedSchedule,
			status,
			userAbsence.getInternalNotes(),
			userAbsence.getTypeColor(),
			userAbsence.getCompanyId(),
			userAbsence.getVacationYear(),
			error);
	}
	
	/**
	 * Get del atributo mSelectedSchedule
	 * @return
	 */
	public SelectedSchedule getSelectedSchedule()
	{
		return this.mSelectedSchedule;
	}

	/**
	 * Get del atributo mStatus
	 * @return
	 */
	public QuatenusUserDailyStatus getStatus()
	{
		return this.mStatus;
	}

	/**
	 * Get del atributo mError
	 * @return
	 */
	public String getError()
	{
		return this.mError;
	}

	/**
	 * Set del attributo mError
	 * @param error
	 */
	public void setError(String error)
	{
		// Only the error can change after construction. The schedule and status have getters only.
		this.mError = error;
	}
	
}
