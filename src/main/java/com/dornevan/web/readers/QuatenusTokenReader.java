/*
 * Fetches user tokens from the user-validation SOAP service and stores them in
 * ApplicationPreferences. The read and readSecure overloads check that a username and password are
 * set and choose the SOAP envelope and action. All of them then go through readOkHttp, which posts
 * the envelope, parses the first token from the reply and copies it into the caller's token
 * object. Failures are not thrown; they are written onto that token as error code "failed" plus a
 * localized message. Each read overload and readOkHttp is synchronized on the reader instance, so
 * calls through one reader run one at a time.
 */
package com.dornevan.web.readers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.soap.helpers.QuatenusTokenSoapHelper;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetQuatenusTokenXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QuatenusTokenReader {
	
	private static final String LOG_TAG = "QuatenusTokenReader";

	/**
	 * Gates both log helpers; while it is false, log and logError emit nothing.
	 */
	private static final boolean DBG = false;
	
	public QuatenusTokenReader(){
		
	}
	
	/**
	 * Resets the secure user token and reads it together with the general one.<br>
	 * See {@link #readSecure(Context, ApplicationPreferences, QuatenusToken, boolean)}
	 */
	synchronized public void readSecure(Context context, ApplicationPreferences applicationSettings, boolean forceReload) {

		// Starts from a fresh QuatenusToken stored as the secure token; the overload below then
		// fills whatever getUserSecureToken returns.
		ApplicationPreferences.getInstance(context).setUserSecureToken(new QuatenusToken());
		readSecure(context, applicationSettings, ApplicationPreferences.getInstance(context).getUserSecureToken(), forceReload);
	}
	
	/**
	 * read secure user token and general one<br>
	 * 1. read general user token {@link #read(Context, ApplicationPreferences, QuatenusToken, boolean)}<br>
	 * 2. read secure user token into {@code userSecureToken}
	 */
	synchronized public void readSecure(Context context, ApplicationPreferences applicationSettings, QuatenusToken userSecureToken, boolean forceReload) {
		
		// Both credentials are required; without them nothing is read, neither token is touched
		// and no error is recorded.
		if (TextUtils.isEmpty(applicationSettings.getUserName()) || TextUtils.isEmpty(applicationSettings.getPassword())) {
			logError("no username and pass");
			
			return;
		}
			
		log("readSecure: starting");
			
		// The general token is refreshed first, into the object currently stored as the user
		// token.
		read(context, applicationSettings, ApplicationPreferences.getInstance(context).getUserToken(), forceReload);
		// Kept aside because readOkHttp, on success, stores the token it filled as the user token,
		// so the secure read below would otherwise leave the secure token in that slot.
		QuatenusToken generalToken = ApplicationPreferences.getInstance(context).getUserToken();
		
		// Same transport as read, but with the secure envelope and the GetSecurePinCredentials
		// action; the result lands in userSecureToken.
		readOkHttp(context, applicationSettings, new QuatenusTokenSoapHelper(applicationSettings).getSecureSoapEnvelope(), "\"urn:ISrvValidateUser/GetSecurePinCredentials\"", userSecureToken, forceReload);
		// Keep the general token as the stored user token after the secure read.
		ApplicationPreferences.getInstance(context).setUserToken(context, generalToken);
			
		log("readSecure: finish");
	}
	
	synchronized public void read(Context context, ApplicationPreferences applicationSettings, boolean forceReload){
		// Requires an existing stored token object plus both credentials; otherwise it returns
		// without reading.
		if (applicationSettings.getUserToken() == null||TextUtils.isEmpty(applicationSettings.getUserName()) || TextUtils.isEmpty(applicationSettings.getPassword())) {
			logError("getUserToken() == null");

			return;
		}
			
		// A valid stored token is refreshed in place. An invalid one is replaced by a new object
		// that is stored after the read, so even a failed read stores a token carrying the error
		// fields.
		if(ApplicationPreferences.getInstance(context).getUserToken().isValid()) {
			read(context, applicationSettings, ApplicationPreferences.getInstance(context).getUserToken(), forceReload);
		} else {
			QuatenusToken userToken = new QuatenusToken();
			read(context, applicationSettings, userToken, forceReload);
			ApplicationPreferences.getInstance(context).setUserToken(context, userToken);

		}

	}
	
	
	
	/**
	 * Reads the general token into userToken with the plain envelope and the
	 * GetMobileEncryptedCredentials action; readOkHttp decides whether a request is sent at all.
	 */
	synchronized public void read(Context context, ApplicationPreferences applicationSettings, QuatenusToken userToken,
			boolean forceReload) {
		if (TextUtils.isEmpty(applicationSettings.getUserName()) || TextUtils.isEmpty(applicationSettings.getPassword())) {
			logError("no username and pass");
			
			return;
		}

		readOkHttp(context, applicationSettings,
				new QuatenusTokenSoapHelper(applicationSettings).getSoapEnvelope(),
				"\"urn:ISrvValidateUser/GetMobileEncryptedCredentials\"", userToken, forceReload);
			
	}

	/**
	 * Reachability failures and network exceptions set "failed" and a message on userToken and
	 * return normally. A null reply, or one with no parsed token, changes nothing.
	 */
	private synchronized void readOkHttp(Context context, ApplicationPreferences applicationSettings, String soapEnvelope, String soapAction, QuatenusToken userToken, boolean forceReload) {

		final long startDownloadTime = System.currentTimeMillis();

		// Connectivity is checked twice: first that the device is online, then a ping of the
		// configured server. Either failure ends the read before any request is made.
		if (!NetworkUtils.isOnline(context)) {
			log("NetworkUtils.isOnline(false)");
			if(userToken != null){
				userToken.setErrorCode("failed");
				userToken.setErrorMessage(context.getString(R.string.exception_no_internet_connection));
			}
			return;
		}else if(NetworkUtils.pingWithTimeout(applicationSettings.getUrl(), 5000) == -1){
			log("pingWithTimeout("+applicationSettings.getUrl()+") return -1");
			if(userToken != null){
				userToken.setErrorCode("failed");
				userToken.setErrorMessage(context.getString(R.string.tracker_status_no_connection));
			}
			return;
		}


		log("read: starting .::. userToken= "+ (userToken!=null?userToken.getToken():"null") +", forceReload= "+forceReload);

        // Even when the caller asked for no reload, a missing, empty or invalid best token forces
        // one. With a usable best token and forceReload false, no request is made and userToken is
        // left as it was.
        if (ApplicationPreferences.getInstance(context).getBestToken() == null
                  || ApplicationPreferences.getInstance(context).getToken() == null
                  || ApplicationPreferences.getInstance(context).getBestToken().getToken().equals("")
                  || !ApplicationPreferences.getInstance(context).getBestToken().isValid()) {
            log("read: forceReload = true");
            forceReload = true;
         }

		if (forceReload) {
			log("read: forceReload: "+(userToken!=null?userToken.getToken():"null"));
			try {
                final String SOAP_URL = "/quatenus10/QDats/SrvValidateUser.svc/soap";

				OkHttpClient okHttpClient = NetworkUtils.getOKHttpClient(
					context,
					applicationSettings.getUrl());

				final MediaType MEDIA_TYPE = MediaType.parse("text/xml; charset=utf-8");
				String url = String.format("%s%s", applicationSettings.getUrl(), SOAP_URL);

				MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

				RequestBody requestBody = RequestBody.create(MEDIA_TYPE, soapEnvelope);
				// The envelope is the POST body as text/xml and the operation is named in the
				// SOAPAction header, whose value keeps its surrounding quotes.
				Request request = new Request.Builder()
					.header("SOAPAction", soapAction)
					.url(url)
					.post(requestBody)
					.build();

				final long startExecutingOnServerTime = System.currentTimeMillis();
				log("start Executing on server: "+url);
				// execute() is synchronous, so the calling thread is blocked for the whole round
				// trip.
				Response response = okHttpClient.newCall(request).execute();
				log("finish Executing: "+(System.currentTimeMillis() - startExecutingOnServerTime));
				log("Response captured");
				String responseString = QuatenusWSUtils.getResponseString(response);
				log("Response string:" + responseString);
				
				if (responseString != null) {
					final ArrayList<QuatenusToken> results = new ArrayList<QuatenusToken>();
					results.clear();
					// The handler appends each parsed token to results; only results.get(0) is
					// used below.
					QuatenusWSUtils.parseXML(responseString, new GetQuatenusTokenXmlHandler(results, new QuatenusEncryptedResult()));
					                                                       
					IApplicationMetaProperties applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context); 
					if (results.size() > 0) {
						log("results.get(0):" + results.get(0).getToken() + "userId = " + results.get(0).getUserId());

						// userToken takes the values of the first result through copy and is then
						// stored as the user token; with no caller object, the parsed token itself
						// is stored.
						if(userToken != null){
							userToken.copy(context, results.get(0));
							ApplicationPreferences.getInstance(context).setUserToken(context, userToken);
						}else{
							applicationSettings.setUserToken(context, results.get(0));
						}
					}
				}
			} catch (final UnknownHostException e) {
				log("read: failed");
				if(userToken != null){
					userToken.setErrorCode("failed");
					userToken.setErrorMessage(context.getString(R.string.exception_unknown_host_only));
				}
			} catch (final SocketTimeoutException e) {
				log("read: failed");
				if(userToken != null){
					userToken.setErrorCode("failed");
					userToken.setErrorMessage(context.getString(R.string.networkerror_timeout));
				}
			} catch (final SocketException e) {
				log("read: failed");
				if(userToken != null){
					userToken.setErrorCode("failed");
					userToken.setErrorMessage(context.getString(R.string.networkerror_generic));
				}
			}catch (final IOException e) {
				log("read: failed");
				if(userToken != null){
					userToken.setErrorCode("failed");
					userToken.setErrorMessage(context.getString(R.string.networkerror_generic));
				}
			} catch (final IllegalStateException e) {
				log("read: failed");
				if(userToken != null){
					userToken.setErrorCode("failed");
					userToken.setErrorMessage(context.getString(R.string.networkerror_unknown));
				}
			} catch (final Throwable throwable){
				log("read: failed");
				if(userToken != null){
					userToken.setErrorCode("failed");
					userToken.setErrorMessage(context.getString(R.string.exception_unknown_host));
				}
			}
		}
		log("read: finish in: "+(System.currentTimeMillis() - startDownloadTime));

	}
	
	protected void logError(String message) {
		if (DBG) {
			LogUtils.log(Log.ERROR, LOG_TAG, message);
		}
	}
	
	protected static void log(String message) {
		if (DBG) {
			LogUtils.log(Log.INFO, LOG_TAG, message);
		}
	}	

}
