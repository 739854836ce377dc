/*
 * Immutable pair built by MarketQueryUtils.startNewVersionCheck from the application's own package
 * name. showNewVersionDialog uses that name to open its store page.
 */
package com.dornevan.marketquery;

/**
 * Result of a new version check of an application.
 */
public class MarketQueryResult {

	private final String packageName;
	private final boolean newVersionAvailable;

	public MarketQueryResult(String packageName, boolean newVersionAvailable) {
		this.packageName = packageName;
		this.newVersionAvailable = newVersionAvailable;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}
}
