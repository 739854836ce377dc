/*
 * Builds the SOAP body for a PostMosaicEvents request that covers a given start and end date. The
 * constructor stores the device ids, tile size, flags, time zone and dates. getSoapEnvelope
 * combines these with the company id and token from the preferences handed to the superclass. It
 * adds every value as a child of one PostMosaicEvents element and returns what SoapBuilder
 * produces from it. A new element tree is built on each call, so preferences are read at that
 * moment.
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

public class QuatenusPostMosaicHistoryEventsSoapHelper extends QuatenusSoapHelper {

	private Context context;
	/**
	 * Sent as the withPhoto element, not under its own name.
	 */
	private final boolean onlyPhoto;
	private Size tileSize;
	private final int[] deviceIds;
	/**
	 * Sent under the element name timeZoneOffset.
	 */
	private final String timeZoneId;
	private boolean googleMapUseSatteliteImages;
	/**
	 * startDate and endDate go into the request as given, with no parsing or formatting here, so
	 * the caller must supply them in the form the service accepts.
	 */
	private final String startDate;
	private final String endDate;
	private final boolean online;

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement postMosaicEvents = new SoapComplexElement("PostMosaicEvents", "");
		// Declares the XMLSchema-instance namespace under prefix "i" on the root element; most
		// children below pass that same "i" as their last argument, while cultureInfo,
		// timeZoneOffset and token pass null.
		postMosaicEvents.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		postMosaicEvents.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(preferences.getCompanyId()), "i"));
		// All device ids travel in one element as a single comma-joined string rather than as one
		// element per id.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("deviceIds", "", ArrayUtils.join(",", deviceIds), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("startDate", "", startDate, "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("endDate", "", endDate, "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("withPhoto", "", String.valueOf(onlyPhoto), "i"));
		// tileSize is dereferenced here, so a null Size passed to the constructor fails only when
		// the envelope is built, not at construction.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("tileHeight", "", String.valueOf(tileSize.getHeight()), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("tileWidth", "", String.valueOf(tileSize.getWidth()), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("online", "", String.valueOf(online), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("satelliteImages", "", String.valueOf(googleMapUseSatteliteImages), "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", timeZoneId, null));

		// Paging values are constant: every envelope asks for page 0 with a page size of 512 and
		// the same cacheKey, and nothing in this class moves to a later page.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("currentPage", "", "0", "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("pageSize", "", "512", "i"));
		postMosaicEvents.addSoapElement(new SoapSimpleElement("cacheKey", "", "00000000-0000-0000-0000-000000000000", "i"));

		// The token is read when the envelope is built rather than when the helper is created, so
		// a token replaced in preferences in between is the one sent; getToken() must not return
		// null here.
		postMosaicEvents.addSoapElement(new SoapSimpleElement("token", "", preferences.getToken().getToken(), null));
		return builder.buildSoap(postMosaicEvents);
	}

	/**
	 * Produces a label such as "<package_version text>: 2.1[40]" for versionName 2.1 and
	 * versionCode 40, and returns null if the package manager throws NameNotFoundException.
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
	 * Stores references only: the deviceIds array is not copied, so changes the caller makes to it
	 * before getSoapEnvelope runs appear in the request.
	 */
	public QuatenusPostMosaicHistoryEventsSoapHelper(Context context, ApplicationPreferences preferences, int[] deviceIds, Size tileSize, boolean googleMapUseSatteliteImages, boolean onlyPhoto, String timeZoneId, String startDate,
													 String endDate, boolean online) {
		super(preferences);
		this.context = context;
		this.deviceIds = deviceIds;
		this.tileSize = tileSize;
		this.googleMapUseSatteliteImages = googleMapUseSatteliteImages;
		this.timeZoneId = timeZoneId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.onlyPhoto = onlyPhoto;
		this.online = online;
	}
}
