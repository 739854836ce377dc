/*
 * Holds one process-wide configuration object whose image base path is read when the first
 * getInstance call builds it. readConfiguration passes a fresh response object and the application
 * preferences to the web-service reader, then copies the response's base path into the field that
 * getBasePathForImages returns. Calling readConfiguration again re-reads the value.
 */
package com.dornevan.preferences;

import android.content.Context;

import com.dornevan.dal.QuatenusGtiImagesFilePath;
import com.dornevan.web.QuatenusWSReader;

public class ServerConfigurations
{
	//region Fields
	private static volatile ServerConfigurations instance;
	private String basePathForImages;
	//endregion

	//region Constructors
	private ServerConfigurations(Context context) {
		readConfiguration(context);
	}
	//endregion

	//region Public Methods
	public static ServerConfigurations getInstance(Context context) {
		// This is double-checked locking. The volatile field lets this unsynchronized check see
		// only a fully built instance, and the context passed on any later call is ignored.
		if(instance == null) {
			synchronized (ServerConfigurations.class) {
				if(instance == null) {
					instance = new ServerConfigurations(context);
				}
			}
		}

		return instance;
	}

	public void readConfiguration(Context context) {
		QuatenusGtiImagesFilePath response = new QuatenusGtiImagesFilePath();
		QuatenusWSReader.readQuatenusGtiImagesFilePath(context, ApplicationPreferences.getInstance(context), response, null);
		setBasePathForImages(response.getBaseFilePathForImages());
	}
	//endregion

	//region Properties
	public String getBasePathForImages() {
		return basePathForImages;
	}

	public void setBasePathForImages(String basePathForImages) {
		this.basePathForImages = basePathForImages;
	}
	//endregion
}
