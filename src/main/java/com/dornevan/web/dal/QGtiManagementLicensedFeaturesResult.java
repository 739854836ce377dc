package com.dornevan.web.dal;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects an API version and a list of licensed feature ids. The version is -1 until set, and the
 * list keeps insertion order and duplicates.
 */
public class QGtiManagementLicensedFeaturesResult
{
	private int mApiVersion;
	private final List<Integer> mLicensedFeatureIds;
	
	public QGtiManagementLicensedFeaturesResult()
	{
		mLicensedFeatureIds = new ArrayList<Integer>();
		
		mApiVersion = -1;
	}
	
	/**
	 * @return the apiVersion
	 */
	public int getApiVersion()
	{
		return mApiVersion;
	}
	/**
	 * @param aApiVersion the apiVersion to set
	 */
	public void setApiVersion(int aApiVersion)
	{
		mApiVersion = aApiVersion;
	}
	/**
	 * @return the licensedFeatureIds
	 */
	public List<Integer> getLicensedFeatureIds()
	{
		// Returns the list itself, so later addFeatureId calls show up through it.
		return mLicensedFeatureIds;
	}

	public void addFeatureId( int aFeatureId )
	{
		mLicensedFeatureIds.add( aFeatureId );
	}
}
