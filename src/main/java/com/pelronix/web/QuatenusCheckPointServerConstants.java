package com.pelronix.web;

/**
 * Holds only static values. The private constructor blocks instances.
 */
public final class QuatenusCheckPointServerConstants {

    // Constantes relacionadas con el usuario y sus estados
    public static final String PARCEL_USER = "QuatenusCheckPointUser";
    /**
     * Keys under which the user, state, error and related values are stored. The writer and the
     * reader of a value must use the same constant.
     */
    public static final String PARCEL_STATE = "UserState";
    public static final String PARCEL_ERROR = "QuatenusCheckPointActivityConfirm.Error";
    public static final String PARCEL_USER_ID = "QuatenusCheckPointUserId";
    public static final String PARCEL_STATE_NAME = "UserStateName";
    public static final String PARCEL_STATE_OLD = "oldUserState";
    public static final String RETURN_TO_EXTERNAL_APP = "RETURN_TO_EXTERNAL_APP";

    // Constantes relacionadas con la conexión al servidor
    // En estas constantes se definen los servicios a los que la aplicación tiene acceso.
    /**
     * Servicio de descarga de ficheros.
     */
    public static final String srv_image_get = "/quatenus10/QDats/FileDownload";

    /**
     * Servicios para guardar preferencias y configuraciones.
     */
    public static final String srv_preferences_set_post = "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap";
    /**
     * Same path as srv_preferences_set_post, so preferences and configurations are posted to one
     * endpoint.
     */
    public static final String srv_configurations_set_post = "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap";

    /** Servicio de gestión de estados de usuarios */
    public static final String srv_last_user_state_byid_get = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetLastUserStatesByUserIds";

    public static final String srv_states_set_post = "/Quatenus10/QDats/SrvUserStatesSet.svc/soap";

    public static final String srv_user_comments_get = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetUserComments";

    /**
     * Space-separated sort columns, paired by position with srv_user_state_get_sortDirection:
     * IsSuperState DESC, Code ASC, ParentUserStateConfigurationId ASC, UserStateConfigurationId
     * ASC.
     */
    public static final String srv_user_state_get_sortColumnName =
            "IsSuperState Code ParentUserStateConfigurationId UserStateConfigurationId";

    /**
     * Must keep one direction per column in srv_user_state_get_sortColumnName, in the same order.
     * Adding a column without a direction breaks the pairing.
     */
    public static final String srv_user_state_get_sortDirection =
            "DESC ASC ASC ASC";

    public static final String srv_digital_documents_download = "/quatenus10/QDats/Images/DigitalDocuments/DigitalDocumentImageGet.aspx";

    /** Historial, ausencias y festivos del usuario **/
    public static final String srv_user_daily_get = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetUsersWorkTimeHistory";

    public static final String srv_user_absences = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetUsersAbsences";

    public static final String srv_user_history_states = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetUsersStatesHistory";

    public static final String srv_holiday_get = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCompanyHolidays";

    public static final String srv_absences_types = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetAbsenceTypes";

     private QuatenusCheckPointServerConstants() {
    }

}
