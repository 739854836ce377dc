/*
 * Declares the SOAP operations as a Retrofit interface and hands out one shared implementation
 * through a lazily created singleton. Each method pairs a fixed service path with a SOAPAction
 * header and an envelope body type, and the Call it returns is parsed into the matching result
 * class. The server part of every URL comes from the url argument at call time, so the same
 * interface reaches whatever server is passed in.
 */
package com.dornevan.web.retrofit.xml;

import com.dornevan.web.retrofit.xml.dal.DeleteUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetAllUserAbsencesHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetCompaniesManagementAreasResponse;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentTypesResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollAllowanceHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUsersEquipmentsUsageHistoryResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentTypeResult;
import com.dornevan.web.retrofit.xml.envelope.DeleteUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetAllUserAbsencesHistory;
import com.dornevan.web.retrofit.xml.envelope.GetCompaniesManagementAreas;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentTypesBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollAllowanceHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUsersEquipmentsUsageHistoryBody;
import com.dornevan.web.retrofit.xml.envelope.SetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.UserEquipmentTypeBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The SOAP operations called through Retrofit. Each call is a POST of its envelope to the service's
 * "soap" endpoint with the quoted SOAPAction header. The first argument of every operation is the
 * server address from settings (BaseXMLWebServices.Executor passes ApplicationPreferences.getUrl()),
 * to which the service path is appended.
 */
public class QuatenusXMLWebServices extends BaseXMLWebServices<QuatenusXMLWebServices.Endpoints> {

    /**
     * Each path starts with a slash and is placed directly after the {url} value, so a url of
     * scheme and host without a trailing slash yields a single slash between them.
     */
    public static final String SERVICE_USER_STATES_GET = "/Quatenus10/QDats/SrvUserStatesGet.svc/soap";
    public static final String SERVICE_USER_EQUIPMENT_GET = "/Quatenus10/QDats/SrvUserEquipmentGet.svc/soap";
    public static final String SERVICE_USER_EQUIPMENT_SET = "/Quatenus10/QDats/SrvUserEquipmentSet.svc/soap";

    /**
     * SOAP 1.1 over HTTP sends the XML as text/xml and names the operation in a separate
     * SOAPAction header.
     */
    private static final String CONTENT_TYPE = "Content-Type: text/xml; charset=utf-8";

    /**
     * Only the synchronized get() writes this field.
     */
    private static QuatenusXMLWebServices instance;

    private QuatenusXMLWebServices() {
        super(Endpoints.class);
    }

    /**
     * The endpoints of the single instance, created on first use.
     */
    public static synchronized Endpoints get() {
        // Because get() holds the class lock, concurrent first callers still build just one
        // instance.
        if (instance == null) {
            instance = new QuatenusXMLWebServices();
        }
        return instance.endPoints();
    }

    /**
     * Each url is an encoded path parameter, so Retrofit inserts it without escaping its colon and
     * slashes, and a whole scheme and host can fill the placeholder.
     */
    public interface Endpoints {

        // SrvUserStatesGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetUserPayrollHistory\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetUserPayrollHistoryResult> getUserPayrollHistory(@Path(value = "url", encoded = true) String url, @Body GetUserPayrollHistory body);
        /**
         * The operations of SrvUserStatesGet share one path and differ only in their SOAPAction
         * value and body type.
         */
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetUserPayrollAllowanceHistory\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetUserPayrollAllowanceHistoryResult> getUserPayrollAllowanceHistory(@Path(value = "url", encoded = true) String url, @Body GetUserPayrollAllowanceHistory body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetAllUserAbsencesHistory\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetAllUserAbsencesHistoryResult> getAllUserAbsencesHistory(@Path(value = "url", encoded = true) String url, @Body GetAllUserAbsencesHistory body);
        /**
         * Unlike its neighbours, this operation maps to a class named Response rather than Result.
         */
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetCompaniesManagementAreas\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetCompaniesManagementAreasResponse> getCompaniesManagementAreasResponse(@Path(value = "url", encoded = true) String url, @Body GetCompaniesManagementAreas body);

        // SrvUserEquipmentGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUserEquipment\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_GET)
        Call<GetUserEquipmentResult> getUserEquipment(@Path(value = "url", encoded = true) String url, @Body GetUserEquipmentBody body);
        /**
         * The SrvUserEquipmentGet operations also share one path and use the same urn: action
         * prefix as SrvUserStatesGet.
         */
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUserEquipmentTypes\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_GET)
        Call<GetUserEquipmentTypesResult> getUserEquipmentTypes(@Path(value = "url", encoded = true) String url, @Body GetUserEquipmentTypesBody body);
        /**
         * The method name must stay distinct from getUserEquipment, because Retrofit tells
         * operations apart by method, not by action.
         */
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUsersEquipmentsUsageHistory\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_GET)
        Call<GetUsersEquipmentsUsageHistoryResult> getUsersEquipmentsUsageHistory(@Path(value = "url", encoded = true) String url, @Body GetUsersEquipmentsUsageHistoryBody body);

        // SrvUserEquipmentSet
        @Headers({CONTENT_TYPE, "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipment\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_SET)
        Call<SetUserEquipmentResult> setUserEquipment(@Path(value = "url", encoded = true) String url, @Body SetUserEquipmentBody body);
        /**
         * SrvUserEquipmentSet actions use an http namespace prefix instead of urn:. Each header
         * string, quotes included, is sent exactly as written.
         */
        @Headers({CONTENT_TYPE, "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipmentType\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_SET)
        Call<SetUserEquipmentTypeResult> setUserEquipmentType(@Path(value = "url", encoded = true) String url, @Body UserEquipmentTypeBody body);
        /**
         * The answer maps to DeleteUserEquipmentResult, whose Success flag reads the boolean in
         * the response body.
         */
        @Headers({CONTENT_TYPE, "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/DeleteUserEquipment\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_SET)
        Call<DeleteUserEquipmentResult> deleteUserEquipment(@Path(value = "url", encoded = true) String url, @Body DeleteUserEquipmentBody body);
    }
}
