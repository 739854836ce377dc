/*
 * Builds the SOAP request that inserts one user comment through InsertUserComment. The comment
 * object supplied to the constructor provides the user id, text, comment time in epoch seconds and
 * requesting user id. These go in a body that also has culture info, a fixed "UTC" time zone, null
 * user name and password, and the preference token.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.dal.UserComment;

public class InsertUserCommentSoapHelper extends QuatenusSoapHelper {

    /**
     * Read when getSoapEnvelope runs, not when the helper is constructed.
     */
    private UserComment uComment;
	private Context context;
	

    public InsertUserCommentSoapHelper(Context context, ApplicationPreferences preferences, UserComment uComment) {
        super(preferences);
        this.uComment = uComment;
        this.context = context;
     }

    @Override
    public String getSoapEnvelope() {

        SoapBuilder mSoap = new SoapBuilder();

        SoapComplexElement uCommentSoapBody = new SoapComplexElement("InsertUserComment", "t");
        uCommentSoapBody.addNamespace("http://tempuri.org/", "t");
        uCommentSoapBody.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // The numeric user id is turned into text with String.valueOf.
        SoapSimpleElement user = new SoapSimpleElement("userId", "t", String.valueOf(this.uComment.getUserId()), "i");
        uCommentSoapBody.addSoapElement(user);

        // The comment text is passed as returned by getText(), with no trimming or empty check;
        // the variable name logout has no effect on the element, which is commentText.
        SoapSimpleElement logout = new SoapSimpleElement("commentText", "t", this.uComment.getText(), "i");
        uCommentSoapBody.addSoapElement(logout);

        // The comment time is sent as a count of epoch seconds, for example 1000 becomes the text
        // "1000".
        SoapSimpleElement epoch = new SoapSimpleElement("commentDate", "t", String.valueOf(this.uComment.getEpochSeconds()), "i");
        uCommentSoapBody.addSoapElement(epoch);

        // requestUserId is filled from getLastUpdatedUserId(), not from getUserId().
        SoapSimpleElement role = new SoapSimpleElement("requestUserId", "t", String.valueOf(this.uComment.getLastUpdatedUserId()), "i");
        uCommentSoapBody.addSoapElement(role);
        
        
        SoapSimpleElement cultureInfo = new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), "i");
        uCommentSoapBody.addSoapElement(cultureInfo);

        // This request names the element timeZoneInfo, not timeZoneOffset, and its value is the
        // constant "UTC".
        SoapSimpleElement timezone = new SoapSimpleElement("timeZoneInfo", "t", "UTC", "i");
        uCommentSoapBody.addSoapElement(timezone);

        // Null credentials; the token below is what the request carries for identity.
        SoapSimpleElement userName = new SoapSimpleElement("userName", "t", null, "i");
        uCommentSoapBody.addSoapElement(userName);

        SoapSimpleElement password = new SoapSimpleElement("password", "t", null, "i");
        uCommentSoapBody.addSoapElement(password);

        // getToken() is dereferenced directly, so a missing token fails here.
        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getToken().getToken(), "i");
        uCommentSoapBody.addSoapElement(token);


        return mSoap.buildSoap(uCommentSoapBody);
    }
}
