/*
 * Static helpers that each send one SOAP request synchronously and parse the reply into a list the
 * caller supplies. Each method clears that list first, builds the envelope with a dedicated soap
 * helper, executes it against the configurations or user-states service with its action, and
 * parses the body only if one came back. They return true when no I/O or XML exception occurred
 * and false otherwise, so true does not by itself mean the list has entries. No method uses the
 * listener beyond passing it on.
 */
package com.pelronix.web.uploader;

import android.content.Context;

import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.dal.UserStateHistory;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.GetResultResponseXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.DeleteUserAbsencesForMobileApplicationsResponse;
import com.pelronix.dal.QuatenusDeleteUsersStatesWithoutValidationsResponse;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.dal.UserComment;
import com.pelronix.dal.UserStateHistoryWrite;
import com.pelronix.web.loaders.soap.DeleteUserAbsencesWriteSoapHelper;
import com.pelronix.web.loaders.soap.DeleteUserStateHistoryWriteSoapHelper;
import com.pelronix.web.loaders.soap.InsertUserCommentSoapHelper;
import com.pelronix.web.loaders.soap.QuatenusUserAbsenceSoapHelper;
import com.pelronix.web.loaders.soap.UserStateHistoryWriteSoapHelper;
import com.pelronix.xml.GetDeleteUserAbsencesForMobileApplicationsResponseXmlHandlerXmlHandler;
import com.pelronix.xml.GetDeleteUsersStatesWithoutValidationsResponseXmlHandlerXmlHandler;
import com.pelronix.xml.SubmitUserAbsencesForMobileApplicationsResponseXmlHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This is a helper class that handles a few SOAP calls to the Quatenus web services.
 * Those calls send several kinds of data to the web services.
 */
public class QuatenusCheckPointPostUploader {

    /**
     * This call will perform the {@code SubmitUserAbsencesForMobileApplications} method of the 
     * web service and fill a list of {@code SubmitUserAbsencesForMobileApplicationsResult} objects.
     * 
     * @param ctx The context.
     * @param prefs The preferences.
     * @param uAbsencesList The list of absences to send.
     * @param result The list that receives the parsed results.
     * @param listener Not used.
     * @return {@code true} if the request was performed, {@code false} on error.
     */
    public static <TAbsence extends UserAbsence> boolean sendUserAbsences(Context ctx, ApplicationPreferences prefs, List<TAbsence> uAbsencesList, List<SubmitUserAbsencesForMobileApplicationsResult> result, QuatenusWSUtils.onWebServiceResult listener) {
    	// Delegates with useIndividualResult set to false; that flag is only forwarded to the SOAP
    	// helper.
    	return sendUserAbsences(ctx, prefs, uAbsencesList, result, false, listener);
    }
    
    public static <TAbsence extends UserAbsence> boolean sendUserAbsences(Context ctx, ApplicationPreferences prefs, List<TAbsence> uAbsencesList, List<SubmitUserAbsencesForMobileApplicationsResult> result, 
    		boolean useIndividualResult, QuatenusWSUtils.onWebServiceResult listener) {
        // Cleared first so results from an earlier call never mix with this one; the parser at the
        // end writes straight into this list.
        result.clear();

        try {
            // Fetches a token only when none is stored or its value is empty; none of the other
            // methods in this class makes this check.
            if (prefs.getBestToken() == null || prefs.getBestToken().getToken().equals("")) {
                QuatenusTokenReader tokenLoader = new QuatenusTokenReader();
                tokenLoader.read(ctx, prefs, true);
            }

            // Setup SOAP
            QuatenusUserAbsenceSoapHelper soap = new QuatenusUserAbsenceSoapHelper<>(ctx, prefs, uAbsencesList, useIndividualResult);
            // String.format here is plain concatenation of the base URL and service path, with no
            // Uri parsing as in the loader classes.
            String urlString = String.format("%s%s", prefs.getUrl(), "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap");
            QuatenusWSUtils wsUtils = new QuatenusWSUtils();
            // The quoted action names the SOAP operation; the false and null arguments are the
            // same in every call in this class.
            String xmlString = wsUtils.executeSoapRequest(ctx, prefs, urlString, "\"http://tempuri.org/ISrvConfigurationsSet/SubmitUserAbsencesForMobileApplications\"", soap, false, null);
            // A null body is not treated as an error: parsing is skipped and the method still
            // returns true with an empty list.
            if (xmlString != null) {
                QuatenusWSUtils.parseXML(xmlString, new SubmitUserAbsencesForMobileApplicationsResponseXmlHandler(result,new QuatenusEncryptedResult()));
            }

            return true ;
        }  catch (IOException e) {
            LogUtils.printException(e);
        } catch (SAXException e) {
            LogUtils.printException(e);
        } catch (ParserConfigurationException e) {
            LogUtils.printException(e);
        }

        // Reached only after one of the three caught exceptions has been logged.
        return false;
    }

    
    /**
     * Writes one user state record with WriteUserState and returns its generic result responses.
     * Unlike sendUserAbsences, it has no token check and gathers parsed items in a temporary list
     * before copying them.
     */
    public static boolean sendUserStateHistory(Context ctx, ApplicationPreferences prefs, UserStateHistoryWrite uStateHWrite, List<QuatenusResultResponse> result, QuatenusWSUtils.onWebServiceResult listener) {
    	result.clear();
    	try {
    		UserStateHistoryWriteSoapHelper soap = new UserStateHistoryWriteSoapHelper(ctx, prefs, uStateHWrite);
    		// User state calls go to SrvUserStatesSet, not the configurations service used by the
    		// absence and comment calls.
    		String urlString = String.format("%s%s", prefs.getUrl(), "/Quatenus10/QDats/SrvUserStatesSet.svc/soap");
    		QuatenusWSUtils wsUtils = new QuatenusWSUtils();
    		String xmlString = wsUtils.executeSoapRequest(ctx, prefs, urlString, "\"http://tempuri.org/ISrvUserStatesSet/WriteUserState\"", soap, false, null);
    		if (xmlString != null) {
    			// Parsing into a fresh list and copying afterwards keeps result untouched if the
    			// parser throws partway.
    			List<QuatenusResultResponse> list = new ArrayList<QuatenusResultResponse>();
    			list.clear();
    			QuatenusWSUtils.parseXML(xmlString, new GetResultResponseXmlHandler(list,new QuatenusEncryptedResult()));
    			if (list.size() > 0) {
    				result.addAll(list);
    			}
    		}
    		return true;
    	} catch (IOException e) {
    		LogUtils.printException(e);
    	} catch (SAXException e) {
    		LogUtils.printException(e);
    	} catch (ParserConfigurationException e) {
    		LogUtils.printException(e);
    	}
    	return false;
    }
    
    /**
     * Deletes a user state history entry through DeleteUsersStatesWithoutValidations on the
     * user-states service, following the same clear, send, parse and copy steps as
     * sendUserStateHistory.
     */
    public static boolean deleteUserStateHistory(Context ctx, ApplicationPreferences prefs, UserStateHistory uStateHistory, List<QuatenusDeleteUsersStatesWithoutValidationsResponse> result, QuatenusWSUtils.onWebServiceResult listener){
    
    	result.clear();
    	try{
    		DeleteUserStateHistoryWriteSoapHelper soap = new DeleteUserStateHistoryWriteSoapHelper(ctx, prefs, uStateHistory);
    		String urlString = String.format("%s%s", prefs.getUrl(), "/Quatenus10/QDats/SrvUserStatesSet.svc/soap");
    		QuatenusWSUtils wsUtils = new QuatenusWSUtils();
    		String xmlString = wsUtils.executeSoapRequest(ctx, prefs, urlString, "\"http://tempuri.org/ISrvUserStatesSet/DeleteUsersStatesWithoutValidations\"", soap, false, null);
    		if (xmlString != null) {
    			List<QuatenusDeleteUsersStatesWithoutValidationsResponse> list = new ArrayList<QuatenusDeleteUsersStatesWithoutValidationsResponse>();
    			list.clear();
    			QuatenusWSUtils.parseXML(xmlString, new GetDeleteUsersStatesWithoutValidationsResponseXmlHandlerXmlHandler(list,new QuatenusEncryptedResult()));
    			if (list.size() > 0) {
    				result.addAll(list);
    			}
    		}
    		return true;
    	} catch (IOException e) {
    		LogUtils.printException(e);
    	} catch (SAXException e) {
    		LogUtils.printException(e);
    	} catch (ParserConfigurationException e) {
    		LogUtils.printException(e);
    	}
    	return false;
    }
     
    /**
     * Deletes one absence through the configurations service; here the three exceptions share one
     * catch that logs and returns false directly.
     */
    public static boolean deleteUserAbsence(Context ctx, ApplicationPreferences prefs, UserAbsence uAbsence, List<DeleteUserAbsencesForMobileApplicationsResponse> result, QuatenusWSUtils.onWebServiceResult listener) {
        result.clear();

        try {
            // Setup SOAP
            DeleteUserAbsencesWriteSoapHelper soap = new DeleteUserAbsencesWriteSoapHelper(ctx, prefs, uAbsence);
            String urlString = String.format("%s%s", prefs.getUrl(), "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap");
            QuatenusWSUtils wsUtils = new QuatenusWSUtils();
            String xmlString = wsUtils.executeSoapRequest(ctx, prefs, urlString, "\"http://tempuri.org/ISrvConfigurationsSet/DeleteUserAbsencesForMobileApplications\"", soap, false, null);
            if (xmlString != null) {
            	 List<DeleteUserAbsencesForMobileApplicationsResponse> list = new ArrayList<DeleteUserAbsencesForMobileApplicationsResponse>();
            	 list.clear();
            	QuatenusWSUtils.parseXML(xmlString, new GetDeleteUserAbsencesForMobileApplicationsResponseXmlHandlerXmlHandler(list,new QuatenusEncryptedResult()));
            	if (list.size() > 0) {
    				result.addAll(list);
    			}
             }
            
            return true;
        } catch (IOException | SAXException | ParserConfigurationException e) {
            LogUtils.printException(e);
            return false;
        }
    }
    
    /**
     * Submits one user comment with InsertUserComment and parses the reply with the same generic
     * result-response handler as sendUserStateHistory.
     */
    public static boolean insertUserComment(Context ctx, ApplicationPreferences prefs,UserComment uComment, List<QuatenusResultResponse> result,QuatenusWSUtils.onWebServiceResult listener) {
    	result.clear();
    	try {
    		InsertUserCommentSoapHelper soap = new InsertUserCommentSoapHelper(ctx, prefs, uComment);
    		String urlString = String.format("%s%s", prefs.getUrl(), "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap");
    		QuatenusWSUtils wsUtils = new QuatenusWSUtils();
    		String xmlString = wsUtils.executeSoapRequest(ctx, prefs, urlString, "\"http://tempuri.org/ISrvConfigurationsSet/InsertUserComment\"", soap, false, null);
    		if (xmlString != null) {
    			List<QuatenusResultResponse> list = new ArrayList<QuatenusResultResponse>();
    			list.clear();

    			QuatenusWSUtils.parseXML(xmlString, new GetResultResponseXmlHandler(list,new QuatenusEncryptedResult()));
    			// An empty parse leaves result empty while the method still reports true.
    			if (list.size() > 0) {
    				result.addAll(list);
    			}	
    		}
    		return true;
    	}catch(IOException | SAXException | ParserConfigurationException e){
    		LogUtils.printException(e);
    	}
		return false;
    }

}
