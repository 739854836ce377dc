package com.dornevan.web.retrofit.xml;

import com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult;
import com.dornevan.web.retrofit.xml.dal.CreateNewSmsResult;
import com.dornevan.web.retrofit.xml.dal.DeleteUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.EnableDeviceResult;
import com.dornevan.web.retrofit.xml.dal.GetAllUserAbsencesHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetAllVehicleBrandsResult;
import com.dornevan.web.retrofit.xml.dal.GetAllVehicleModelsResult;
import com.dornevan.web.retrofit.xml.dal.GetBankAccountsResult;
import com.dornevan.web.retrofit.xml.dal.GetCompaniesManagementAreasResponse;
import com.dornevan.web.retrofit.xml.dal.GetDeviceActivationWizardResult;
import com.dornevan.web.retrofit.xml.dal.GetDevicePrivacyModeResult;
import com.dornevan.web.retrofit.xml.dal.GetNonSensitiveUserBankCardInfoPostResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentTypesResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollAllowanceHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUsersEquipmentsUsageHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderResponsibilitiesResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderSolutionsResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderTechnicalAnalysisResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderTree2Result;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentTypeResult;
import com.dornevan.web.retrofit.xml.dal.SkipCurrentPhaseResult;
import com.dornevan.web.retrofit.xml.dal.UpdateTaskStatusAndTaskResourceStatusResult;
import com.dornevan.web.retrofit.xml.dal.UpdateTaskValidationStateResult;
import com.dornevan.web.retrofit.xml.dal.WizardRollbackPhase3Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase1Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase2Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase3Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase4Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase5Result;
import com.dornevan.web.retrofit.xml.envelope.AmIAnInstaller;
import com.dornevan.web.retrofit.xml.envelope.CloseWorkOrder;
import com.dornevan.web.retrofit.xml.envelope.CreateNewSms;
import com.dornevan.web.retrofit.xml.envelope.DeleteUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.EnableDevice;
import com.dornevan.web.retrofit.xml.envelope.GetAllUserAbsencesHistory;
import com.dornevan.web.retrofit.xml.envelope.GetAllVehicleBrands;
import com.dornevan.web.retrofit.xml.envelope.GetAllVehicleModels;
import com.dornevan.web.retrofit.xml.envelope.GetAnalyticsTokens;
import com.dornevan.web.retrofit.xml.envelope.GetBankAccountTransactions;
import com.dornevan.web.retrofit.xml.envelope.GetBankAccountsPost;
import com.dornevan.web.retrofit.xml.envelope.GetCompaniesManagementAreas;
import com.dornevan.web.retrofit.xml.envelope.GetDeviceActivationWizard;
import com.dornevan.web.retrofit.xml.envelope.GetDeviceInfoForUserPost;
import com.dornevan.web.retrofit.xml.envelope.GetDevicePrivacyMode;
import com.dornevan.web.retrofit.xml.envelope.GetDocumentTypePrintNumbersByImeiForMobile;
import com.dornevan.web.retrofit.xml.envelope.GetDocumentsDataFieldForMobile;
import com.dornevan.web.retrofit.xml.envelope.GetNonSensitiveUserBankCardInfoPost;
import com.dornevan.web.retrofit.xml.envelope.GetPaymentOrders;
import com.dornevan.web.retrofit.xml.envelope.GetUserAbsenceHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentTypesBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollAllowanceHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUsersEquipmentsUsageHistoryBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderResponsibilitiesBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderSolutionsBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderTechnicalAnalysisBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderTree2Body;
import com.dornevan.web.retrofit.xml.envelope.PerformPasswordChange;
import com.dornevan.web.retrofit.xml.envelope.PostExtendedInfoFromLocations;
import com.dornevan.web.retrofit.xml.envelope.PostVehiclesWithAvailabilityForMobileApplicationBody;
import com.dornevan.web.retrofit.xml.envelope.ReplaceDevice;
import com.dornevan.web.retrofit.xml.envelope.RequestForPasswordChange;
import com.dornevan.web.retrofit.xml.envelope.SendCommand;
import com.dornevan.web.retrofit.xml.envelope.SetDevicePrivacyMode;
import com.dornevan.web.retrofit.xml.envelope.SetPayment;
import com.dornevan.web.retrofit.xml.envelope.SetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.UninstallDevice;
import com.dornevan.web.retrofit.xml.envelope.UpdateTaskStatusAndTaskResourceStatus;
import com.dornevan.web.retrofit.xml.envelope.UpdateTaskValidationState;
import com.dornevan.web.retrofit.xml.envelope.UserEquipmentTypeBody;
import com.dornevan.web.retrofit.xml.envelope.WizardRollbackPhase3;
import com.dornevan.web.retrofit.xml.envelope.WizardSkipCurrentPhase;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase1;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase2;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase3;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase4;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase5;
import com.dornevan.web.retrofit.xml.envelope.WriteTaskWorkOrder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The SOAP operations called through Retrofit. Each call is a POST of its envelope to the service's
 * "soap" endpoint with the quoted SOAPAction header. The first argument of every operation is the
 * server address from settings (BaseXMLWebServices.Executor passes ApplicationPreferences.getUrl()),
 * to which the service path is appended. Operations without a result model answer the raw body.
 */
public class QuatenusXMLWebServices extends BaseXMLWebServices<QuatenusXMLWebServices.Endpoints> {

    public static final String SERVICE_USER_STATES_GET = "/Quatenus10/QDats/SrvUserStatesGet.svc/soap";
    public static final String SERVICE_USER_EQUIPMENT_GET = "/Quatenus10/QDats/SrvUserEquipmentGet.svc/soap";
    public static final String SERVICE_USER_EQUIPMENT_SET = "/Quatenus10/QDats/SrvUserEquipmentSet.svc/soap";
    public static final String SERVICE_WIZARD = "/Quatenus10/QDats/SrvWizard.svc/soap";
    public static final String SERVICE_DEVICE2_GET = "/Quatenus10/QDats/SrvDevice2Get.svc/soap";
    public static final String SERVICE_DEVICE2_SET = "/Quatenus10/QDats/SrvDevice2Set.svc/soap";
    public static final String SERVICE_COMMUNICATIONS_SET = "/Quatenus10/QDats/SrvCommunicationsSet.svc/soap";
    public static final String SERVICE_Q_PAY_INFORMATION_GET = "/Quatenus10/QDats/SrvQPayInformationGet.svc/soap";
    public static final String SERVICE_Q_PAY_SET = "/Quatenus10/QDats/SrvQPaySet.svc/soap";
    public static final String SERVICE_TASKS_GET = "/Quatenus10/QDats/SrvTasksGet.svc/soap";
    public static final String SERVICE_TASKS_SET = "/Quatenus10/QDats/SrvTasksSet.svc/soap";
    public static final String SERVICE_DOCUMENTS_GET = "/Quatenus10/QDats/SrvDocumentsGet.svc/soap";
    public static final String SERVICE_LOCATION_GET = "/Quatenus10/QDats/SrvLocationGet.svc/soap";
    public static final String SERVICE_GTI_FLEET_GET = "/Quatenus10/QDats/SrvGtiFleetGet.svc/soap";
    public static final String SERVICE_SECURITY_SET = "/Quatenus10/QDats/SrvSecuritySet.svc/soap";
    public static final String SERVICE_UTILITIES_GET = "/Quatenus10/QDats/SrvUtilitiesGet.svc/soap";

    private static final String CONTENT_TYPE = "Content-Type: text/xml; charset=utf-8";

    private static QuatenusXMLWebServices instance;

    private QuatenusXMLWebServices() {
        super(Endpoints.class);
    }

    /**
     * The endpoints of the single instance, created on first use.
     */
    public static synchronized Endpoints get() {
        if (instance == null) {
            instance = new QuatenusXMLWebServices();
        }
        return instance.endPoints();
    }

    public interface Endpoints {

        // SrvUserStatesGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetUserPayrollHistory\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetUserPayrollHistoryResult> getUserPayrollHistory(@Path(value = "url", encoded = true) String url, @Body GetUserPayrollHistory body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetUserPayrollAllowanceHistory\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetUserPayrollAllowanceHistoryResult> getUserPayrollAllowanceHistory(@Path(value = "url", encoded = true) String url, @Body GetUserPayrollAllowanceHistory body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetAllUserAbsencesHistory\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetAllUserAbsencesHistoryResult> getAllUserAbsencesHistory(@Path(value = "url", encoded = true) String url, @Body GetAllUserAbsencesHistory body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetUserAbsenceHistory\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<ResponseBody> getUserAbsenceHistory(@Path(value = "url", encoded = true) String url, @Body GetUserAbsenceHistory body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserStatesGet/GetCompaniesManagementAreas\""})
        @POST("{url}" + SERVICE_USER_STATES_GET)
        Call<GetCompaniesManagementAreasResponse> getCompaniesManagementAreasResponse(@Path(value = "url", encoded = true) String url, @Body GetCompaniesManagementAreas body);

        // SrvUserEquipmentGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUserEquipment\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_GET)
        Call<GetUserEquipmentResult> getUserEquipment(@Path(value = "url", encoded = true) String url, @Body GetUserEquipmentBody body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUserEquipmentTypes\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_GET)
        Call<GetUserEquipmentTypesResult> getUserEquipmentTypes(@Path(value = "url", encoded = true) String url, @Body GetUserEquipmentTypesBody body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUsersEquipmentsUsageHistory\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_GET)
        Call<GetUsersEquipmentsUsageHistoryResult> getUsersEquipmentsUsageHistory(@Path(value = "url", encoded = true) String url, @Body GetUsersEquipmentsUsageHistoryBody body);

        // SrvUserEquipmentSet
        @Headers({CONTENT_TYPE, "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipment\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_SET)
        Call<SetUserEquipmentResult> setUserEquipment(@Path(value = "url", encoded = true) String url, @Body SetUserEquipmentBody body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipmentType\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_SET)
        Call<SetUserEquipmentTypeResult> setUserEquipmentType(@Path(value = "url", encoded = true) String url, @Body UserEquipmentTypeBody body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/DeleteUserEquipment\""})
        @POST("{url}" + SERVICE_USER_EQUIPMENT_SET)
        Call<DeleteUserEquipmentResult> deleteUserEquipment(@Path(value = "url", encoded = true) String url, @Body DeleteUserEquipmentBody body);

        // SrvWizard
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/GetDeviceActivationWizard\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<GetDeviceActivationWizardResult> getDeviceActivationWizard(@Path(value = "url", encoded = true) String url, @Body GetDeviceActivationWizard body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/SubmitPhase1\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<WizardSubmitPhase1Result> wizardSubmitPhase1(@Path(value = "url", encoded = true) String url, @Body WizardSubmitPhase1 body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/SubmitPhase2\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<WizardSubmitPhase2Result> wizardSubmitPhase2(@Path(value = "url", encoded = true) String url, @Body WizardSubmitPhase2 body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/SubmitPhase3\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<WizardSubmitPhase3Result> wizardSubmitPhase3(@Path(value = "url", encoded = true) String url, @Body WizardSubmitPhase3 body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/SubmitPhase4\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<WizardSubmitPhase4Result> wizardSubmitPhase4(@Path(value = "url", encoded = true) String url, @Body WizardSubmitPhase4 body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/SubmitPhase5\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<WizardSubmitPhase5Result> wizardSubmitPhase5(@Path(value = "url", encoded = true) String url, @Body WizardSubmitPhase5 body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/RollbackPhase3\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<WizardRollbackPhase3Result> wizardRollbackPhase3(@Path(value = "url", encoded = true) String url, @Body WizardRollbackPhase3 body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/SkipCurrentPhase\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<SkipCurrentPhaseResult> wizardSkipCurrentPhase(@Path(value = "url", encoded = true) String url, @Body WizardSkipCurrentPhase body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/AmIAnInstaller\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<ResponseBody> amIAnInstaller(@Path(value = "url", encoded = true) String url, @Body AmIAnInstaller body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/GetAllVehicleBrands\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<GetAllVehicleBrandsResult> getAllVehicleBrands(@Path(value = "url", encoded = true) String url, @Body GetAllVehicleBrands body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/GetAllVehicleModels\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<GetAllVehicleModelsResult> getAllVehicleModels(@Path(value = "url", encoded = true) String url, @Body GetAllVehicleModels body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/SendCommand\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<ResponseBody> sendCommand(@Path(value = "url", encoded = true) String url, @Body SendCommand body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/EnableDevice\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<EnableDeviceResult> enableDevice(@Path(value = "url", encoded = true) String url, @Body EnableDevice body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/ReplaceDevice\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<ResponseBody> replaceDevice(@Path(value = "url", encoded = true) String url, @Body ReplaceDevice body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvWizard/UninstallDevice\""})
        @POST("{url}" + SERVICE_WIZARD)
        Call<ResponseBody> uninstallDevice(@Path(value = "url", encoded = true) String url, @Body UninstallDevice body);

        // SrvDevice2Get
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvDevice2Get/GetDevicePrivacyMode\""})
        @POST("{url}" + SERVICE_DEVICE2_GET)
        Call<GetDevicePrivacyModeResult> getDevicePrivacyMode(@Path(value = "url", encoded = true) String url, @Body GetDevicePrivacyMode body);

        // SrvDevice2Set
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvDevice2Set/SetDevicePrivacyMode\""})
        @POST("{url}" + SERVICE_DEVICE2_SET)
        Call<ResponseBody> setDevicePrivacyMode(@Path(value = "url", encoded = true) String url, @Body SetDevicePrivacyMode body);

        // SrvCommunicationsSet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvCommunicationsSet/CreateNewSms\""})
        @POST("{url}" + SERVICE_COMMUNICATIONS_SET)
        Call<CreateNewSmsResult> createNewSms(@Path(value = "url", encoded = true) String url, @Body CreateNewSms body);

        // SrvQPayInformationGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvQPayInformationGet/GetBankAccounts\""})
        @POST("{url}" + SERVICE_Q_PAY_INFORMATION_GET)
        Call<GetBankAccountsResult> getBankAccounts(@Path(value = "url", encoded = true) String url, @Body GetBankAccountsPost body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvQPayInformationGet/GetBankAccountTransactions\""})
        @POST("{url}" + SERVICE_Q_PAY_INFORMATION_GET)
        Call<ResponseBody> getBankAccountTransactions(@Path(value = "url", encoded = true) String url, @Body GetBankAccountTransactions body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvQPayInformationGet/GetNonSensitiveUserBankCardInfoPost\""})
        @POST("{url}" + SERVICE_Q_PAY_INFORMATION_GET)
        Call<GetNonSensitiveUserBankCardInfoPostResult> getNonSensitiveUserBankCardInfoPost(@Path(value = "url", encoded = true) String url, @Body GetNonSensitiveUserBankCardInfoPost body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvQPayInformationGet/GetDeviceInfoForUserPost\""})
        @POST("{url}" + SERVICE_Q_PAY_INFORMATION_GET)
        Call<ResponseBody> getDeviceInfoForUserPost(@Path(value = "url", encoded = true) String url, @Body GetDeviceInfoForUserPost body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvQPayInformationGet/GetPaymentOrders\""})
        @POST("{url}" + SERVICE_Q_PAY_INFORMATION_GET)
        Call<ResponseBody> getPaymentOrders(@Path(value = "url", encoded = true) String url, @Body GetPaymentOrders body);

        // SrvQPaySet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvQPaySet/SetPayment\""})
        @POST("{url}" + SERVICE_Q_PAY_SET)
        Call<ResponseBody> setPayment(@Path(value = "url", encoded = true) String url, @Body SetPayment body);

        // SrvTasksGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksGet/GetWorkOrderResponsibilities\""})
        @POST("{url}" + SERVICE_TASKS_GET)
        Call<GetWorkOrderResponsibilitiesResult> getWorkOrderResponsibilities(@Path(value = "url", encoded = true) String url, @Body GetWorkOrderResponsibilitiesBody body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksGet/GetWorkOrderSolutions\""})
        @POST("{url}" + SERVICE_TASKS_GET)
        Call<GetWorkOrderSolutionsResult> getWorkOrderSolutions(@Path(value = "url", encoded = true) String url, @Body GetWorkOrderSolutionsBody body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksGet/GetWorkOrderTechnicalAnalysis\""})
        @POST("{url}" + SERVICE_TASKS_GET)
        Call<GetWorkOrderTechnicalAnalysisResult> getWorkOrderTechnicalAnalysis(@Path(value = "url", encoded = true) String url, @Body GetWorkOrderTechnicalAnalysisBody body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksGet/GetWorkOrderTree2\""})
        @POST("{url}" + SERVICE_TASKS_GET)
        Call<GetWorkOrderTree2Result> getWorkOrderTree2(@Path(value = "url", encoded = true) String url, @Body GetWorkOrderTree2Body body);

        // SrvTasksSet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksSet/CloseWorkOrder\""})
        @POST("{url}" + SERVICE_TASKS_SET)
        Call<ResponseBody> closeWorkOrder(@Path(value = "url", encoded = true) String url, @Body CloseWorkOrder body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksSet/WriteTaskWorkOrder\""})
        @POST("{url}" + SERVICE_TASKS_SET)
        Call<ResponseBody> writeTaskWorkOrder(@Path(value = "url", encoded = true) String url, @Body WriteTaskWorkOrder body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksSet/UpdateTaskStatusAndTaskResourceStatus\""})
        @POST("{url}" + SERVICE_TASKS_SET)
        Call<UpdateTaskStatusAndTaskResourceStatusResult> updateTaskStatusAndTaskResourceStatus(@Path(value = "url", encoded = true) String url, @Body UpdateTaskStatusAndTaskResourceStatus body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvTasksSet/UpdateTaskValidationState\""})
        @POST("{url}" + SERVICE_TASKS_SET)
        Call<UpdateTaskValidationStateResult> updateTaskValidationState(@Path(value = "url", encoded = true) String url, @Body UpdateTaskValidationState body);

        // SrvDocumentsGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvDocumentsGet/GetDocumentTypePrintNumbersByImeiForMobile\""})
        @POST("{url}" + SERVICE_DOCUMENTS_GET)
        Call<ResponseBody> getDocumentTypePrintNumbersByImeiForMobile(@Path(value = "url", encoded = true) String url, @Body GetDocumentTypePrintNumbersByImeiForMobile body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvDocumentsGet/GetDocumentsDataFieldForMobile\""})
        @POST("{url}" + SERVICE_DOCUMENTS_GET)
        Call<ResponseBody> getDocumentsDataFieldForMobile(@Path(value = "url", encoded = true) String url, @Body GetDocumentsDataFieldForMobile body);

        // SrvLocationGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvLocationGet/PostExtendedInfoFromLocations\""})
        @POST("{url}" + SERVICE_LOCATION_GET)
        Call<ResponseBody> postExtendedInfoFromLocations(@Path(value = "url", encoded = true) String url, @Body PostExtendedInfoFromLocations body);

        // SrvGtiFleetGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvGtiFleetGet/PostVehiclesWithAvailabilityForMobileApplication\""})
        @POST("{url}" + SERVICE_GTI_FLEET_GET)
        Call<AvailableVehicleResult> postVehiclesWithAvailabilityForMobileApplication(@Path(value = "url", encoded = true) String url, @Body PostVehiclesWithAvailabilityForMobileApplicationBody body);

        // SrvSecuritySet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvSecuritySet/PerformPasswordChange\""})
        @POST("{url}" + SERVICE_SECURITY_SET)
        Call<ResponseBody> performPasswordChange(@Path(value = "url", encoded = true) String url, @Body PerformPasswordChange body);
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvSecuritySet/RequestForPasswordChange\""})
        @POST("{url}" + SERVICE_SECURITY_SET)
        Call<ResponseBody> requestForPasswordChange(@Path(value = "url", encoded = true) String url, @Body RequestForPasswordChange body);

        // SrvUtilitiesGet
        @Headers({CONTENT_TYPE, "SOAPAction: \"urn:ISrvUtilitiesGet/GetAnalyticsTokens\""})
        @POST("{url}" + SERVICE_UTILITIES_GET)
        Call<ResponseBody> getAnalyticsTokens(@Path(value = "url", encoded = true) String url, @Body GetAnalyticsTokens body);
    }
}
