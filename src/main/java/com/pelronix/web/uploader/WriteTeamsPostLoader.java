/*
 * Writes a list of TeamData records through the WriteTeams operation of the team SOAP service,
 * which has a different endpoint from the other uploaders in this package. The loader gives the
 * base class the URL, a urn-style SOAP action and a TeamDataResponseXmlHandler that yields a
 * TeamDataResponse. The inner TeamDataSoapHelper builds the request body: it turns each team into
 * a TeamData element, leaves out null fields, then appends the app name, culture info and token,
 * and SoapBuilder renders the envelope.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.TeamData;
import com.pelronix.web.dal.TeamDataResponse;
import com.pelronix.xml.TeamDataResponseXmlHandler;

import java.util.List;

public class WriteTeamsPostLoader extends QuatenusWSPostLoader<TeamDataResponse>  {
	
	private final List<TeamData> mTeamsList;

	public WriteTeamsPostLoader(List<TeamData> teamsList) {
		mTeamsList = teamsList;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		String url = prefs.getUrl()
				+ "/Quatenus10/QDats/SrvGtiTeamSet.svc/soap";
		return Uri.parse(url).buildUpon().build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new TeamDataResponseXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		return new TeamDataSoapHelper(context, prefs, mTeamsList);
	}

	@Override
	protected String getSoapAction() {
		return "\"urn:ISrvGtiTeamSet/WriteTeams\"";
	}
	
	/**
	 * This is a non-static inner class, so each instance also holds a reference to the enclosing
	 * loader. Its own context and list fields shadow the loader's fields of the same names.
	 */
	public class TeamDataSoapHelper extends QuatenusSoapHelper {

		private final Context context;
		private final List<TeamData> mTeamsList;

		public TeamDataSoapHelper(Context context, ApplicationPreferences prefs,
				List<TeamData> teamsList) {
			super(prefs);
			this.context = context;
			this.mTeamsList = teamsList;
		}

		@Override
		public String getSoapEnvelope() {
			// Prefix a is bound to the data-contract namespace and qualifies each TeamData element
			// and its children. Prefix i is bound to the XML Schema instance namespace and is
			// passed as the last argument of every simple element.
			SoapComplexElement environment = new SoapComplexElement("WriteTeams");
			environment.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.ServiceImplementation", "a");
			environment.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

			SoapComplexElement teamsElement = new SoapComplexElement("teams");
			// An empty list still produces an empty teams element. Children are added in
			// alphabetical order of element name, which is the default member order of
			// data-contract serialisation, so any new field belongs at its alphabetical place.
			for (int idx = 0; idx < mTeamsList.size(); idx++) {
				SoapComplexElement teamListElement = new SoapComplexElement("TeamData", "a");
				if (mTeamsList.get(idx).getCode() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("Code", "a", String.valueOf(mTeamsList.get(idx).getCode()), "i"));
				}
				// CompanyId has no null check, so it appears in every TeamData element.
				teamListElement.addSoapElement(new SoapSimpleElement("CompanyId", "a", String.valueOf(mTeamsList.get(idx).getCompanyId()), "i"));
				if (mTeamsList.get(idx).getContainerId() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("ContainerId", "a", String.valueOf(mTeamsList.get(idx).getContainerId()), "i"));
				}
				if (mTeamsList.get(idx).getDevicesIds() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("Devices", "a", ArrayUtils.toString(mTeamsList.get(idx).getDevicesIds()), "i"));
				}
				if (mTeamsList.get(idx).getLastChangeUserId() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("LastUpdatedUserId", "a", String.valueOf(mTeamsList.get(idx).getLastChangeUserId()), "i"));
				}
				if (mTeamsList.get(idx).getLogoBase64() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("Logo", "a", String.valueOf(mTeamsList.get(idx).getLogoBase64()), "i"));
				}
				if (mTeamsList.get(idx).getName() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("Name", "a", String.valueOf(mTeamsList.get(idx).getName()), "i"));
				}
				if (mTeamsList.get(idx).getNotes() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("Notes", "a", String.valueOf(mTeamsList.get(idx).getNotes()), "i"));
				}
				if (mTeamsList.get(idx).getResponsibleUserId() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("ResponsibleUserId", "a", String.valueOf(mTeamsList.get(idx).getResponsibleUserId()), "i"));
				}
				// Synchronization is also written for every team, and toString is called directly
				// on the id. getSynchronizationId must therefore not return null, or building the
				// envelope fails with a NullPointerException.
				teamListElement.addSoapElement(new SoapSimpleElement("Synchronization", "a", mTeamsList.get(idx).getSynchronizationId().toString(), "i"));
				if (mTeamsList.get(idx).getTeamId() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("TeamId", "a", String.valueOf(mTeamsList.get(idx).getTeamId()), "i"));
				}
				if (mTeamsList.get(idx).getThumbnailLogoBase64() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("ThumbnailLogo", "a", String.valueOf(mTeamsList.get(idx).getThumbnailLogoBase64()), "i"));
				}
				if (mTeamsList.get(idx).getUsersIds() != null) {
					teamListElement.addSoapElement(new SoapSimpleElement("Users", "a", ArrayUtils.toString(mTeamsList.get(idx).getUsersIds()), "i"));
				}
				teamsElement.addSoapElement(teamListElement);
			}

			environment.addSoapElement(teamsElement);
			// These three parameters use a null prefix, so they sit outside the a namespace and
			// follow the teams element.
			environment.addSoapElement(new SoapSimpleElement("appName", null,
					DeviceUtils.getAppDescription(context), "i"));
			environment.addSoapElement(new SoapSimpleElement("cultureInfo", null,
					QuatenusSystem.getCultureInfo(), "i"));
			// The token is read through getBestToken on the preferences field that the helper
			// inherits from QuatenusSoapHelper.
			environment.addSoapElement(new SoapSimpleElement("token", null,
					preferences.getBestToken().getToken(), "i"));

			return new SoapBuilder().buildSoap(environment);
		}
	}

}
