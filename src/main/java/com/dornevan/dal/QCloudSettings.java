/*
 * Models one named cloud setting with a text payload, an owning company id, an optional
 * last-change time in milliseconds, and an ordered list of prefixes. getCode builds its full key
 * by joining each prefix with "_" and then appending the name. Ordering and equality use the name,
 * with the change time as a tie-breaker. Remote reads and writes are delegated to the web-service
 * access object supplied at construction.
 */
package com.dornevan.dal;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.WSSettingPost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class QCloudSettings implements Comparable<QCloudSettings>, Comparator<QCloudSettings> {

	protected static final String DEFAULT_SEPARATOR = "_";

	private int mCompanyId;
	private String mData;
	private String mName;
	private Long mLastChangeEpoch; //unix epoch time in millis
	private List<String> mPrefixes;
	private WSSettingPost.AccessInterface mWSSettingInterface;

	/**
	 * The varargs prefixes are copied into a new growable list, so later prefix edits don't touch
	 * the caller's array.
	 */
	public QCloudSettings(WSSettingPost.AccessInterface ws, String name, String data, Long lastChangeEpoch, String... prefixes) {
		mWSSettingInterface = ws;
		mData = data;
		mName = name;
		mLastChangeEpoch = lastChangeEpoch;
		mPrefixes = new ArrayList<>();
		mPrefixes.addAll(Arrays.asList(prefixes));
	}

	public void setCompanyId(int companyId) {
		mCompanyId = companyId;
	}

	public int getCompanyId() {
		return mCompanyId;
	}

	public String getData() {
		return mData;
	}

	public void setData(String value) {
		mData = value;
	}

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}

	public Long getLastChangeEpoch() {
		return mLastChangeEpoch;
	}

	/**
	 * Converts milliseconds to seconds by integer division, dropping the remainder: 1500 ms gives
	 * 1. Null stays null.
	 */
	public Long getLastChangeEpochSeconds() {
		return mLastChangeEpoch != null?
				Long.valueOf(mLastChangeEpoch/1000) :
				null;
	}

	public void setLastChangeEpoch(Long value) {
		mLastChangeEpoch = value;
	}

	/**
	 * Multiplies by 1000, so 2 seconds is stored as 2000 ms; null clears the time.
	 */
	public void setLastChangeEpochSeconds(Long value) {
		mLastChangeEpoch = value != null?
				Long.valueOf(value*1000) :
				null;
	}

	public String getPrefix (int prefixIndex) {
		return mPrefixes.get(prefixIndex);
	}

	public int getPrefixesSize() {
		return mPrefixes.size();
	}

	protected void addPrefix(int prefixIndex, String prefix) {
		mPrefixes.add(prefixIndex, prefix);
	}

	/**
	 * Pads with empty strings until the index exists, then replaces it. With prefixes ["a"],
	 * setPrefix(3, "p") gives ["a", "", "", "p"].
	 */
	protected void setPrefix(int prefixIndex, String prefix) {
		while (mPrefixes.size() <= prefixIndex) {
			mPrefixes.add("");
		}
		mPrefixes.set(prefixIndex, prefix);
	}

	/**
	 * Prefixes ["a", "", "", "p"] and name "n" give "a___p_n"; with no prefixes the code is just
	 * the name.
	 */
	public String getCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0, l = mPrefixes.size(); i < l; i++) {
			sb.append(mPrefixes.get(i));
			sb.append(DEFAULT_SEPARATOR);
		}
		sb.append(mName);
		return sb.toString();
	}

	@Override
	public String toString() {
		return getCode();
	}

	public String getCompareTitle() {
		return  getName();
	}

	@Override
	public int compareTo(QCloudSettings other) {
		return compare(this, other);
	}

	/**
	 * Orders by name first. When the names match and both change times are set, the earlier time
	 * sorts first. If either time is null, equal names compare as 0.
	 */
	@Override
	public int compare(QCloudSettings sigh1, QCloudSettings sigh2) {
		int result = sigh1.getCompareTitle().compareTo(sigh2.getCompareTitle());
		if (result == 0 && sigh1.getLastChangeEpoch() != null && sigh2.getLastChangeEpoch() != null) {
			result = sigh1.getLastChangeEpoch() < sigh2.getLastChangeEpoch()? -1 :
					sigh1.getLastChangeEpoch().equals(sigh2.getLastChangeEpoch())? 0 : 1;
		}
		return result;
	}

	/**
	 * Equality follows compare, so two settings with the same name and equal or missing change
	 * times are equal, whatever their prefixes, data or company.
	 */
	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object != null && object instanceof QCloudSettings) {
			QCloudSettings other = (QCloudSettings) object;
			result = this.compareTo(other) == 0;
		}
		return  result;
	}

	/**
	 * Uses only the name, so objects that are equal under compare always get the same hash.
	 */
	@Override
	public int hashCode() {
		String title = getCompareTitle();
		return title != null ? title.hashCode() : 0;
	}

	/**
	 * Forwards to the access interface, which fills the result list and reports through the
	 * callback.
	 */
	public boolean getSettingWS(Context context, ApplicationPreferences appPref,
								 String exactSettingFilter, String settingFilter, boolean loadCompleteObject, int[] companies,
								 List<QCloudSettings> result,
								 QuatenusWSUtils.onWebServiceResult callback){
		return mWSSettingInterface.getSettingWS(context, appPref, exactSettingFilter, settingFilter,
				loadCompleteObject, companies, result,callback);
	}

	public boolean setSettingWS(Context context, ApplicationPreferences appPref,
								 QCloudSettings qCloudSettings, QuatenusWSUtils.onWebServiceResult callback){

		return mWSSettingInterface.setSettingWS(context, appPref, qCloudSettings,callback);
	}

}
