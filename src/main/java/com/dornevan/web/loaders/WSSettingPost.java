/*
 * Reads and writes configuration settings at four scopes (user, user-company, company and global)
 * by sending SOAP requests to a configurations service whose base URL comes from the preferences.
 * Each get method clears the caller's list, sends a request built by a scope-specific helper,
 * parses the XML reply into a fresh list and copies the entries into the caller's list. Each set
 * method sends one QCloudSettings and returns the flag from the first parsed response entry.
 * AccessInterface and its four nested implementations let a caller choose the scope by picking an
 * object rather than a method name. The global scope supports only reads.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.dal.SetSettingResponse;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.uploaders.soap.GetCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.GetGlobalSettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.GetUserCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.GetUserSettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.SetCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.SetUserCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.SetUserSettingPostSoapHelper;
import com.dornevan.xml.GetCompanySettingXMLHandler;
import com.dornevan.xml.GetGlobalSettingXMLHandler;
import com.dornevan.xml.GetUserCompanySettingXMLHandler;
import com.dornevan.xml.GetUserSettingXMLHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.SetCompanySettingResponseXmlHandler;
import com.dornevan.xml.SetUserCompanySettingResponseXmlHandler;
import com.dornevan.xml.SetUserSettingResponseXmlHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WSSettingPost {

    /**
     * Common signature for every scope, so getSettingWS takes companyIds even though the user and
     * global implementations ignore it.
     */
    public interface AccessInterface {
        boolean getSettingWS(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, int[] companyIds, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener);

        boolean setSettingWS(Context c, ApplicationPreferences pref, QCloudSettings settingsValues, QuatenusWSUtils.onWebServiceResult listener);

    }

    /**
     * Returns true whenever no IOException, SAXException or ParserConfigurationException is
     * thrown, even if the service returned null or nothing was parsed. It returns false only after
     * such an exception has been logged. The settings list must be non-null and mutable.
     */
    public static boolean getUserSetting(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {

        // Cleared before the try, so a caller that gets false, or a null reply, is left with an
        // empty list rather than stale entries.
        settings.clear();

        try {
            GetUserSettingPostSoapHelper soapHelper = new GetUserSettingPostSoapHelper(c, pref, path, subPath, isCrypted);

            // The base URL from pref.getUrl() and the fixed service path are joined as is, with no
            // separator added between them.
            String service = String.format("%s%s", pref.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap");
            QuatenusWSUtils pUtils = new QuatenusWSUtils();

            // The double quotes are part of the value handed to executeSoapRequest.
            String operation = "\"urn:ISrvConfigurationsGet/PostUserSettings\"";
            String xmlResult = pUtils.executeSoapRequest(c, pref, service, operation, soapHelper, false, listener);

            // A null reply skips parsing, so the method still returns true with an empty list.
            if (xmlResult != null) {
                ArrayList<QCloudSettings> resultList = new ArrayList<>();
                resultList.clear();

                QuatenusEncryptedResult result = new QuatenusEncryptedResult();
                // The handler appends parsed settings to resultList while parseXML runs. The
                // QuatenusEncryptedResult it is given is not read again in this method.
                GetUserSettingXMLHandler handler = new GetUserSettingXMLHandler(resultList, result);
                QuatenusWSUtils.parseXML(xmlResult, handler);

                // Entries are parsed into a separate list and copied only after parseXML returns.
                // If parsing throws partway through, the caller's list stays empty instead of
                // holding a partial result.
                if (resultList.size() > 0) {
                    settings.addAll(resultList);
                }
            }
            return true;

        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
        }
        return false;
    }

    /**
     * Sends one setting to the configurations set service. It returns the isResult flag of the
     * first parsed response entry. It returns false if the reply is null, if nothing is parsed, or
     * if an exception is caught and logged.
     */
    public static boolean setUserSetting(Context c, ApplicationPreferences pref, QCloudSettings post, QuatenusWSUtils.onWebServiceResult listener) {

        try {
            String service = String.format("%s%s", pref.getUrl(), "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap");
            SetUserSettingPostSoapHelper soapHelper = new SetUserSettingPostSoapHelper(c, pref, post);
            QuatenusWSUtils pUtils = new QuatenusWSUtils();

            // The set operations use a different action naming form from the get operations in
            // this class.
            String operation = "\"http://tempuri.org/ISrvConfigurationsSet/SetUserSettingForMobileApplications\"";
            String xmlResult = pUtils.executeSoapRequest(c, pref, service, operation, soapHelper, false, listener);

            if (xmlResult != null) {
                ArrayList<SetSettingResponse> resultList = new ArrayList<>();
                resultList.clear();

                QuatenusEncryptedResult result = new QuatenusEncryptedResult();
                SetUserSettingResponseXmlHandler handler = new SetUserSettingResponseXmlHandler(resultList, result);
                QuatenusWSUtils.parseXML(xmlResult, handler);

                if (resultList.size() > 0) {
                    // Only the first response entry decides the outcome, and any further entries
                    // are ignored.
                    return resultList.get(0).isResult();
                }

            }
            return false;

        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
        }
        return false;
    }

    /**
     * Works the same way as getUserSetting, but companyIds is passed to the request helper so the
     * query can be limited to those companies.
     */
    public static boolean getUserCompanySetting(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, int[] companyIds, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {

        settings.clear();

        try {
            String service = String.format("%s%s", pref.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap");
            GetUserCompanySettingPostSoapHelper soapHelper = new GetUserCompanySettingPostSoapHelper(c, pref, path, subPath, isCrypted, companyIds);
            QuatenusWSUtils pUtils = new QuatenusWSUtils();

            String operation = "\"urn:ISrvConfigurationsGet/PostUserCompanySettings\"";
            String xmlResult = pUtils.executeSoapRequest(c, pref, service, operation, soapHelper, false, listener);

            if (xmlResult != null) {
                ArrayList<QCloudSettings> resultList = new ArrayList<>();
                resultList.clear();

                QuatenusEncryptedResult result = new QuatenusEncryptedResult();
                GetUserCompanySettingXMLHandler handler = new GetUserCompanySettingXMLHandler(resultList, result);
                QuatenusWSUtils.parseXML(xmlResult, handler);

                if (resultList.size() > 0) {
                    settings.addAll(resultList);
                }
            }
            return true;

        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
        }
        return false;
    }

    /**
     * Works the same way as setUserSetting, but uses the user-company request helper, action and
     * response handler.
     */
    public static boolean setUserCompanySetting(Context c, ApplicationPreferences pref, QCloudSettings post, QuatenusWSUtils.onWebServiceResult listener) {

        try {
            SetUserCompanySettingPostSoapHelper soapHelper = new SetUserCompanySettingPostSoapHelper(c, pref, post);
            String service = String.format("%s%s", pref.getUrl(), "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap");

            QuatenusWSUtils pUtils = new QuatenusWSUtils();
            String operation = "\"http://tempuri.org/ISrvConfigurationsSet/SetUserCompanySetting\"";
            String xmlResult = pUtils.executeSoapRequest(c, pref, service, operation, soapHelper, false, listener);

            if (xmlResult != null) {
                ArrayList<SetSettingResponse> resultList = new ArrayList<>();
                resultList.clear();

                QuatenusEncryptedResult result = new QuatenusEncryptedResult();
                SetUserCompanySettingResponseXmlHandler handler = new SetUserCompanySettingResponseXmlHandler(resultList, result);
                QuatenusWSUtils.parseXML(xmlResult, handler);

                if (resultList.size() > 0) {
                    return resultList.get(0).isResult();
                }

            }
            return false;

        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
        }
        return false;
    }

    /**
     * Works the same way as getUserCompanySetting, but uses the company-level request helper,
     * action and XML handler.
     */
    public static boolean getCompanySetting(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, int[] companyIds, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {

        settings.clear();

        try {
            String service = String.format("%s%s", pref.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap");
            GetCompanySettingPostSoapHelper soapHelper = new GetCompanySettingPostSoapHelper(c, pref, path, subPath, isCrypted, companyIds);
            QuatenusWSUtils pUtils = new QuatenusWSUtils();

            String operation = "\"urn:ISrvConfigurationsGet/PostCompanySettings\"";
            String xmlResult = pUtils.executeSoapRequest(c, pref, service, operation, soapHelper, false, listener);

            if (xmlResult != null) {
                ArrayList<QCloudSettings> resultList = new ArrayList<>();
                resultList.clear();

                QuatenusEncryptedResult result = new QuatenusEncryptedResult();
                GetCompanySettingXMLHandler handler = new GetCompanySettingXMLHandler(resultList, result);
                QuatenusWSUtils.parseXML(xmlResult, handler);

                if (resultList.size() > 0) {
                    settings.addAll(resultList);
                }
            }
            return true;

        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
        }
        return false;
    }

    /**
     * Works the same way as setUserSetting, but uses the company-level request helper, action and
     * response handler.
     */
    public static boolean setCompanySetting(Context c, ApplicationPreferences pref, QCloudSettings post, QuatenusWSUtils.onWebServiceResult listener) {

        try {
            String service = String.format("%s%s", pref.getUrl(), "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap");

            SetCompanySettingPostSoapHelper soapHelper = new SetCompanySettingPostSoapHelper(c, pref, post);
            QuatenusWSUtils pUtils = new QuatenusWSUtils();

            String operation = "\"http://tempuri.org/ISrvConfigurationsSet/SetCompanySetting\"";
            String xmlResult = pUtils.executeSoapRequest(c, pref, service, operation, soapHelper, false, listener);

            if (xmlResult != null) {
                ArrayList<SetSettingResponse> resultList = new ArrayList<>();
                resultList.clear();

                QuatenusEncryptedResult result = new QuatenusEncryptedResult();
                SetCompanySettingResponseXmlHandler handler = new SetCompanySettingResponseXmlHandler(resultList, result);
                QuatenusWSUtils.parseXML(xmlResult, handler);

                if (resultList.size() > 0) {
                    return resultList.get(0).isResult();
                }

            }
            return false;

        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
        }
        return false;
    }

    /**
     * Works the same way as getUserSetting, with no company filter. It uses the global request
     * helper, action and XML handler.
     */
    public static boolean getGlobalSetting(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {

        settings.clear();

        try {
            String service = String.format("%s%s", pref.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap");
            GetGlobalSettingPostSoapHelper soapHelper = new GetGlobalSettingPostSoapHelper(c, pref, path, subPath, isCrypted);
            QuatenusWSUtils pUtils = new QuatenusWSUtils();

            String operation = "\"urn:ISrvConfigurationsGet/PostGlobalSettings\"";
            String xmlResult = pUtils.executeSoapRequest(c, pref, service, operation, soapHelper, false, listener);

            if (xmlResult != null) {
                ArrayList<QCloudSettings> resultList = new ArrayList<>();
                resultList.clear();

                QuatenusEncryptedResult result = new QuatenusEncryptedResult();
                GetGlobalSettingXMLHandler handler = new GetGlobalSettingXMLHandler(resultList, result);
                QuatenusWSUtils.parseXML(xmlResult, handler);

                if (resultList.size() > 0) {
                    settings.addAll(resultList);
                }
            }
            return true;

        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
        }
        return false;
    }

    /**
     * Routes to the user-scope methods. The companyIds argument is dropped on the get path.
     */
    public final static class UserSettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, int[] companyIds, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {
            return WSSettingPost.getUserSetting(c, pref, path, subPath, isCrypted, settings, listener);
        }

        @Override
        public boolean setSettingWS(Context c, ApplicationPreferences pref, QCloudSettings post, QuatenusWSUtils.onWebServiceResult listener) {
            return WSSettingPost.setUserSetting(c, pref, post, listener);
        }
    }

    /**
     * Routes to the user-company methods and forwards companyIds.
     */
    public final static class UserCompanySettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, int[] companyIds, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {
            return WSSettingPost.getUserCompanySetting(c, pref, path, subPath, isCrypted, companyIds, settings, listener);
        }

        @Override
        public boolean setSettingWS(Context c, ApplicationPreferences pref, QCloudSettings post, QuatenusWSUtils.onWebServiceResult listener) {
            return WSSettingPost.setUserCompanySetting(c, pref, post, listener);
        }
    }

    /**
     * Routes to the company-scope methods and forwards companyIds.
     */
    public final static class CompanySettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, int[] companyIds, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {
            return WSSettingPost.getCompanySetting(c, pref, path, subPath, isCrypted, companyIds, settings, listener);
        }

        @Override
        public boolean setSettingWS(Context c, ApplicationPreferences pref, QCloudSettings post, QuatenusWSUtils.onWebServiceResult listener) {
            return WSSettingPost.setCompanySetting(c, pref, post, listener);
        }

    }

    /**
     * getSettingWS drops companyIds. setSettingWS always throws UnsupportedOperationException, so
     * code that holds a generic AccessInterface must not call set on this implementation.
     */
    public final static class GlobalSettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context c, ApplicationPreferences pref, String path, String subPath, boolean isCrypted, int[] companyIds, List<QCloudSettings> settings, QuatenusWSUtils.onWebServiceResult listener) {
            return WSSettingPost.getGlobalSetting(c, pref, path, subPath, isCrypted, settings, listener);
        }

        @Override
        public boolean setSettingWS(Context c, ApplicationPreferences pref, QCloudSettings post, QuatenusWSUtils.onWebServiceResult listener) {
            throw new UnsupportedOperationException("Not Supported");
        }

    }


}
