/*
 * Builds the SOAP body for a PostMosaicEvents request for the latest events of a set of devices.
 * The constructor keeps the device ids, tile size, satellite flag and time zone. getSoapEnvelope
 * adds these, plus the company id and token from the preferences given to the superclass, as
 * children of one PostMosaicEvents element. SoapBuilder then serializes that element. No start or
 * end date is sent, and withPhoto and online are written as fixed values.
 */
package com.dornevan.web.soaphelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dornevan.R;
import com.dornevan.dal.Size;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;

public class QuatenusPostMosaicLastEventsSoapHelper extends QuatenusSoapHelper {

	private Context context;
	private Size tileSize;
	private final int[] deviceIds;
	/**
	 * Sent as the satelliteImages element.
	 */
	private boolean googleMapUseSatteliteImages;
	/**
	 * Sent under the element name timeZoneOffset.
	 */
	private final String timeZoneId;

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement postMosaicEvents = new SoapComplexElement("PostMosaicEvents", "");
		postMosaicEvents.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		postMosaicEvents.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(preferences.getCompanyId()), "i"));
		// The device ids are joined with commas into the text of a single element.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("deviceIds", "", ArrayUtils.join(",", deviceIds), "i"));
		// withPhoto is always "false" and online is always "true" in this request; no constructor
		// argument changes them.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("withPhoto", "", "false", "i"));
		// tileSize is dereferenced here, so a null Size fails when the envelope is built.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("tileHeight", "", String.valueOf(tileSize.getHeight()), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("tileWidth", "", String.valueOf(tileSize.getWidth()), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("online", "", "true", "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("satelliteImages", "", String.valueOf(googleMapUseSatteliteImages), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", timeZoneId, null));

		// Paging is fixed at page 0 with 512 entries and a constant cacheKey on every call.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("currentPage", "", "0", "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("pageSize", "", "512", "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("cacheKey", "", "00000000-0000-0000-0000-000000000000", "i"));

		// The token is read from preferences at build time, so the current token is sent; a null
		// token object would throw here.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("token", "", preferences.getToken().getToken(), null));
		return builder.buildSoap(postMosaicEvents);
	}

	/**
	 * Formats "<package_version text>: name[code]" from the installed package info, for example
	 * "…: 3.0[55]", and returns null when the package cannot be found.
	 */
	private String getVersion() {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.format("%s: %s[%d]", context.getResources().getString(R.string.package_version), info.versionName, info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * The deviceIds array is stored without copying, and the context is kept only for the version
	 * lookup.
	 */
	public QuatenusPostMosaicLastEventsSoapHelper(Context context, ApplicationPreferences preferences, int[] deviceIds, Size tileSize, boolean googleMapUseSatteliteImages, String timeZoneId) {
		super(preferences);
		this.context = context;
		this.deviceIds = deviceIds;
		this.tileSize = tileSize;
		this.googleMapUseSatteliteImages = googleMapUseSatteliteImages;
		this.timeZoneId = timeZoneId;
	}
}
