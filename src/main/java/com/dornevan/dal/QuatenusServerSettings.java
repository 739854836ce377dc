package com.dornevan.dal;

import java.util.Locale;

/**
 * DAL for app server configuration settings
 * 
 */
public class QuatenusServerSettings {

	/**
	 * Stored as given, with no prefixing or checks.
	 */
	private String quatenusGtiImagesFilePath;
	private String quatenusPrimaryCommServer;
	/**
	 * Kept as a String and stored as given; it is not parsed, range-checked or joined to the host
	 * here.
	 */
	private String quatenusPrimaryCommServerPortNumber;
	private String quatenusSecondaryCommServer;
	private String quatenusSecondaryCommServerPortNumber;

	public String getQuatenusGtiImagesFilePath() {
		return quatenusGtiImagesFilePath;
	}

	public void setQuatenusGtiImagesFilePath(String quatenusGtiImagesFilePath) {
		this.quatenusGtiImagesFilePath = quatenusGtiImagesFilePath;
	}

	public String getQuatenusPrimaryCommServer() {
		return quatenusPrimaryCommServer;
	}

	public void setQuatenusPrimaryCommServer(String quatenusPrimaryCommServer) {
		if(quatenusPrimaryCommServer != null
				&& !quatenusPrimaryCommServer.toLowerCase(Locale.US).startsWith("http"))
			this.quatenusPrimaryCommServer = "http://" + quatenusPrimaryCommServer;
		else
			this.quatenusPrimaryCommServer = quatenusPrimaryCommServer;
	}

	public String getQuatenusPrimaryCommServerPortNumber() {
		return quatenusPrimaryCommServerPortNumber;
	}

	public void setQuatenusPrimaryCommServerPortNumber(
			String quatenusPrimaryCommServerPortNumber) {
		this.quatenusPrimaryCommServerPortNumber = quatenusPrimaryCommServerPortNumber;
	}

	public String getQuatenusSecondaryCommServer() {
		return quatenusSecondaryCommServer;
	}

	public void setQuatenusSecondaryCommServer(String quatenusSecondaryCommServer) {
		if(quatenusSecondaryCommServer != null
				&& !quatenusSecondaryCommServer.toLowerCase(Locale.US).startsWith("http"))
			this.quatenusSecondaryCommServer = "http://" + quatenusSecondaryCommServer;
		else
			this.quatenusSecondaryCommServer = quatenusSecondaryCommServer;
	}

	public String getQuatenusSecondaryCommServerPortNumber() {
		return quatenusSecondaryCommServerPortNumber;
	}

	public void setQuatenusSecondaryCommServerPortNumber(
			String quatenusSecondaryCommServerPortNumber) {
		this.quatenusSecondaryCommServerPortNumber = quatenusSecondaryCommServerPortNumber;
	}
	
	/**
	 * Sets this objects properties to match the provided quatenusServerSettings object
	 * @param quatenusServerSettingsToCopy 
	 */
	public void copy(QuatenusServerSettings quatenusServerSettingsToCopy){
		
		// Assigns the fields directly rather than through the setters. The source's server values
		// already went through its own setters, so they need no second prefixing. A null argument
		// throws NullPointerException.
		this.quatenusGtiImagesFilePath = quatenusServerSettingsToCopy.quatenusGtiImagesFilePath;
		this.quatenusPrimaryCommServer = quatenusServerSettingsToCopy.quatenusPrimaryCommServer;
		this.quatenusPrimaryCommServerPortNumber = quatenusServerSettingsToCopy.quatenusPrimaryCommServerPortNumber;
		this.quatenusSecondaryCommServer = quatenusServerSettingsToCopy.quatenusSecondaryCommServer;
		this.quatenusSecondaryCommServerPortNumber = quatenusServerSettingsToCopy.quatenusSecondaryCommServerPortNumber;
		
	}
	
	/**
	 * Clears the member variables for this class.
	 */
	public void clear(){
		// After this, every getter returns null until a setter or copy runs again.
		this.quatenusGtiImagesFilePath = null;
		this.quatenusPrimaryCommServer = null;
		this.quatenusPrimaryCommServerPortNumber = null;
		this.quatenusSecondaryCommServer = null;
		this.quatenusSecondaryCommServerPortNumber = null;
		
	}
}
