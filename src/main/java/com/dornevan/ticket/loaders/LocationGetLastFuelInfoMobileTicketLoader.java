/*
 * Fetches the last fuel info for a company's devices and locations and caches it as a ticket under
 * cache id 36, kept one week. The three constructor arguments feed both the web request and the
 * parent key, so one loader instance stands for one exact query. The collection is handed to the
 * web loader and to LastFuelInfoXMLHandler to be filled, and serializeCollection writes it under a
 * GetLastFuelInfoMobileResult root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.LastFuelInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.LocationGetLastFuelInfoMobileLoader;
import com.dornevan.xml.LastFuelInfoXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class LocationGetLastFuelInfoMobileTicketLoader extends QuatenusTicketLoader<LastFuelInfo> {

	private final int[] mDeviceIds;
	private final long[] mLocationIds;
	private final int mCompanyId;
	
	public LocationGetLastFuelInfoMobileTicketLoader(int companyId, int[] deviceIds, long[] locationIds) {
		mCompanyId = companyId;
		// The arrays are kept by reference, so changing their contents after construction changes
		// both the request and the key.
		mDeviceIds = deviceIds;
		mLocationIds = locationIds;
	}
	
	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new LocationGetLastFuelInfoMobileLoader(mCompanyId, mDeviceIds, mLocationIds).load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new LastFuelInfoXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected long getParentId() {
		// Joins all three inputs into one string, with marker letters between the parts, and uses
		// its 32-bit String hash, widened to long, as the key; the same ids in a different order
		// give a different string.
		StringBuilder cc = new StringBuilder();
		cc.append(mCompanyId);
		cc.append("c");
		cc.append(ArrayUtils.join("a", mDeviceIds));
		cc.append("d");
		cc.append(ArrayUtils.join("b", mLocationIds));
		return cc.toString().hashCode();
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		serializer.startTag("", "GetLastFuelInfoMobileResult");
		for (LastFuelInfo item : collection) {
			item.getXml(serializer);
		}
		serializer.endTag("", "GetLastFuelInfoMobileResult");
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 7 * 24 * 3600 = 604800 seconds, one week.
		return 7 * 24 * 3600;
	}

	@Override
	protected long getCacheId() {
		return 36;
	}

}
