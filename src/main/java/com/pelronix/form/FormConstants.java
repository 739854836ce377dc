/*
 * Groups static constants for user-management forms into nested holder classes: validation regular
 * expressions, string keys for form field values, and maximum character lengths per field. The
 * values are compile-time constants, so the nested classes serve as namespaces, and those with a
 * private constructor cannot be instantiated from outside.
 */
package com.pelronix.form;

/**
 * Class that holds form constants (regex, maximum lengths and mapping keys)
 */
public class FormConstants {

    private FormConstants() {
    }

    /**
     * Worked examples, matching the whole input: PHONE takes "00" or "+" and then 7 to 17 digits,
     * so "+12345678" (8 digits) passes and "+123456" (6) fails. MOBILE_PHONE accepts
     * "+351912345678" as 3519, the operator digit 1 and seven more digits. A 351 number with
     * another fifth digit, such as "+351212345678", fails both branches, because the lookahead
     * (?!351) bars 351 from the international branch. RFID accepts "" or three or more characters,
     * so "ab" fails.
     */
    public static class Regex {
        /**
         * Optional - Empty allowed. Restricted to 7-17 digit international phone numbers starting with a "+" or international phone code "00"
         **/
        public static final String PHONE = "^{0}|((00|\\+){1}[0-9]{7,17})$";

        /**
         * Optional - Empty allowed. Portuguese mobile phone numbers with country code (3519xxxxxxxx) or other 7-17 digit international phone numbers,
         * starting with a "+" or international phone code "00".
         **/
        public static final String MOBILE_PHONE = "^{0}|((00|\\+){1}(" +
                "([3][5][1][9][12369][0-9]{7})" + //portuguese phone numbers containing country and operator codes
                "|((?!351)[1-9][0-9]{6,16})" + //international phone numbers starting with country codes.
                ")" +
                ")$";

        /**
         * Empty or at least 3 characters
         */
        public static final String RFID = "^((.){3,})|((.){0})$";

        /**
         * Private, so the pattern holder cannot be instantiated from outside and the patterns are
         * read only as static fields.
         */
        private Regex() {
        }
    }

    /**
     * Each nested class lists the keys of one form. Some values repeat across classes, such as
     * "UserName" in both Absence and State, so fields of those forms cannot be told apart by key
     * alone.
     */
    public static class Keys {
        private Keys() {
        }

        public static class Absence {
            public static final String ID = "UserAbsenceId";
            public static final String TYPE_ID_ERROR = "text_UserAbsenceTypeIdError";
            public static final String TYPE_ID = "UserAbsenceTypeId";
            public static final String START_DATE = "StartDateEpoch";
            public static final String FINISH_DATE = "FinishDateEpoch";
            public static final String DESCRIPTION = "Description";
            public static final String AUTHENTICATED_USER_ID = "AuthenticationUserId";
            public static final String AUTHENTICATED_USER_NAME = "AuthenticationUserName";
            public static final String AUTHENTICATED_EPOCH = "AuthenticationUserEpoch";
            public static final String DATE = "Date";
            public static final String NOTES = "Notes";
            public static final String INTERNAL_NOTES = "InternalNotes";
            public static final String USER_ID = "UserId";
            public static final String USER_NAME = "UserName";
            public static final String AUTHORIZED = "IsAuthorized";
            /**
             * Starts with a lowercase letter, unlike the other Absence keys; Java string
             * comparison is case-sensitive, so the exact casing matters.
             */
            public static final String ABSENCE_IDS = "userAbsenceIds";
            public static final String DIGITAL_DOCUMENTS = "DigitalDocuments";
            public static final String USER_CAN_AUTHORIZE = "UserCanAuthorize";
            /**Container for showing or hiding the VacationYear Layout**/
            public static final String VACATION_YEAR_LAYOUT = "VacationYearLayout";
            public static final String VACATION_YEAR = "VacationYear";


            private Absence() {
            }
        }

        /**
         * Keys come in OLD_ and NEW_ pairs for the state id, start, finish and notes, so previous
         * and updated values each have their own key.
         */
        public static class State{
            public static final String HISTORY_IDS = "userStateHistoryIds";
            public static final String DEFAULT_TIME = "defaultTime";
            public static final String INPUT_USER_ID = "inputUserId";
            public static final String OLD_STATE_ID = "oldStateConfigurationId";
            public static final String OLD_START_DATE_EPOCH = "oldStartDateEpoch";
            public static final String OLD_FINISH_DATE_EPOCH = "oldFinishDateEpoch";
            public static final String OLD_NOTES = "oldNotes";
            public static final String NEW_STATE_ID = "newStateConfigurationId";
            public static final String NEW_START_DATE_EPOCH = "newStartDateEpoch";
            public static final String NEW_FINISH_DATE_EPOCH = "newFinishDateEpoch";
            public static final String NEW_NOTES = "newNotes";
            public static final String OPEN_HISTORY_ID = "openUserStateHistoryId";
            public static final String CLOSE_HISTORY_ID = "closeUserStateHistoryId";
            public static final String LOCK_STATE = "lockState";
            /**
             * "userId" here and "UserId" in Absence and User are distinct keys because of the
             * casing.
             */
            public static final String USER_ID = "userId";
            public static final String USER_NAME = "UserName";
            public static final String VALIDATIONS = "validations";
            public static final String ORIGIN = "origin";

            public static final String APPLICATION_NAME = "applicationName";

            private State(){}
        }

        /**
         * Keys here start with a capital letter, unlike State and UserComment keys, and USER_ID
         * shares the value "UserId" with Absence.USER_ID.
         */
        public static class User {
            public static final String CONTAINER_ID = "ContainerId";
            public static final String USER_TYPE = "UserType";
            public static final String PHOTO = "Photo";
            public static final String BLUETOOTH = "Bluetooth";
            public static final String BLUETOOTH_MAC = "BluetoothMAC";
            public static final String NATIONALITY_COUNTRY_ID = "NationalityCountryId";
            public static final String NATIONALITY_COUNTRY_NAME = "NationalityCountryName";
            public static final String CATEGORY = "Category";
            public static final String COMPANY_ID = "CompanyId";
            public static final String CONTAINER_DESCRIPTION = "Container";
            public static final String DEPARTMENT = "Department";
            public static final String EMAIL = "Email";
            public static final String EMPLOYEE_NUMBER = "EmployeeNumber";
            public static final String ENABLED = "Enabled";
            public static final String LOGIN = "Login";
            public static final String LOGIN_VALIDITY_FINISH = "LoginValidityFinish";
            public static final String LOGIN_VALIDITY_START = "LoginValidityStart";
            public static final String MOBILE_PHONE_NUMBER = "MobilePhoneNumber";
            public static final String MOBILE_NETWORK_ID = "MobileNetworkId";
            public static final String PHONE_NUMBER = "PhoneNumber";
            public static final String NAME = "Name";
            public static final String NATIONAL_DOCUMENT_NUMBER = "NationalDocumentNumber";
            public static final String NATIONAL_DOCUMENT_TYPE = "NationalDocumentType";
            public static final String NOTES = "Notes";
            public static final String PIN = "Pin";
            public static final String RFID = "Rfid";
            public static final String TEAMS_IDS = "TeamsIds";
            public static final String TEAMS_IDS_LEADER = "TeamsIdsLeader";
            public static final String ALLOWANCES_IDS = "AllowancesIds";
            public static final String PLANNABLE = "IsPlannable";
            public static final String PLAN_IS_LOCKED = "PlanIsLocked";
            public static final String USER_ID = "UserId";

            private User() {
            }
        }

        public static class AllowanceTypes {
            public static final String CODE = "allowanceCode";
            public static final String DESCRIPTION = "allowanceDescription";
            public static final String CLASS_TYPE = "classTypeSpinner";
            public static final String PERIODICITY = "periodicitySpinner";
            public static final String APPLYING_TYPE = "applicationTypeSpinner";
            public static final String APPLYING_TYPE_MIN_HOURS = "allowanceMinHours";
            /**
             * Same value as State.NEW_NOTES, and the two epoch keys below equal
             * State.NEW_START_DATE_EPOCH and State.NEW_FINISH_DATE_EPOCH.
             */
            public static final String NOTES = "newNotes";
            public static final String IS_ENABLED = "isEnabled";
            public static final String START_DATE_EPOCH = "newStartDateEpoch";
            public static final String FINISH_DATE_EPOCH = "newFinishDateEpoch";
            public static final String SERVICE_CODE_REFERENCE = "serviceCodeReference";
        }

        /**
         * All keys share the "batch_closeDays_" prefix; FINISH_DAY_EPOCH and FINISH_DATE_EPOCH are
         * different keys despite their similar names.
         */
        public static class BatchCloseDays {
            public static final String START_DAY_EPOCH = "batch_closeDays_start_day";
            public static final String FINISH_DAY_EPOCH = "batch_closeDays_end_day";
            public static final String FINISH_DATE_EPOCH = "batch_closeDays_newFinishDateEpoch";

            private BatchCloseDays() {
            }
        }

        /**
         * Snake_case keys; besides the field keys there are three query keys, one each for user,
         * group and history.
         */
        public static class UserEquipment {
            public static final String GROUP = "group_ids";
            public static final String DESCRIPTION = "edit_text_description";
            public static final String SERIAL = "edit_text_serial_number";
            public static final String USER_NUMBER = "user_number";
            public static final String NOTES = "edit_text_notes";
            public static final String USER = "user_id";
            public static final String ASSIGN_DATE = "edit_text_assignment_date";
            public static final String IS_ENABLED = "checkbox_is_enabled";
            public static final String REMOVED_DIGITAL_OBJECT_IDS = "removed_digital_object_ids";
            public static final String USER_SEARCH_QUERY = "user_search_query";
            public static final String GROUP_SEARCH_QUERY = "group_search_query";
            public static final String HISTORY_SEARCH_QUERY = "history_search_query";

        }

        /**
         * ADMIN_USER_ID maps to "requestUserId", so the key text does not follow the constant
         * name.
         */
        public static class UserComment {

            public static final String USER_ID = "userId";
            public static final String USER_NAME = "userName";
            public static final String TEXT = "commentText";
            public static final String EPOCH = "commentDate";
            public static final String ADMIN_USER_ID = "requestUserId";

            private UserComment() {
            }

        }
    }

    /**
     * Maximum character counts per field, grouped by form in the same way as Keys.
     */
    public static class LengthMax {
        private LengthMax() {
        }

        public static class User {
            public static final int NAME = 127;
            public static final int LOGIN = 63;
            public static final int EMAIL = 63;
            public static final int PIN = 511;
            /**
             * A value that meets both Regex.RFID and this limit is empty or 3 to 127 characters
             * long.
             */
            public static final int RFID = 127;
            public static final int NOTES = 255;
            public static final int NATIONAL_DOCUMENT_NUMBER = 31;
            public static final int NATIONAL_DOCUMENT_TYPE = 24;
            /**
             * 19 fits the longest input Regex.PHONE accepts: "00" plus 17 digits is 19 characters,
             * while "+" plus 17 digits is 18.
             */
            public static final int PHONE_NUMBER = 19;
            /**
             * Same limit as PHONE_NUMBER; the longest MOBILE_PHONE input, "00" plus 17 digits, is
             * also 19 characters.
             */
            public static final int MOBILE_PHONE_NUMBER = 19;
            public static final int CATEGORY = 127;
            public static final int DEPARTMENT = 63;
            public static final int EMPLOYEE_NUMBER = 19;

            private User() {
            }

        }

        public static class Absence {
            public static final int DESCRIPTION = 59;
            public static final int NOTES = 255;

            private Absence() {
            }
        }

        /**
         * The notes limit of 255 matches the User, Absence and State notes limits.
         */
        public static class Allowances {
            public static final int SERVICE_CODE_REFERENCE = 32;
            public static final int NOTES = 255;
        }

        public static class State {
            public static final int NOTES = 255;

            private State() {
            }
        }

        public static class UserComment {
            /**
             * 4095 characters, far above the 255-character notes limits elsewhere.
             */
            public static final int COMMENT = 4095;

            private UserComment() {
            }
        }
    }
}
