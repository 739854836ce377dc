package com.dornevan.marketquery;

/**
 * Told the result of a new version check; called off the main thread.
 */
public interface OnMarketQueryAsyncResult {

	void onResultSuccess(MarketQueryResult result);

	void onResultFail(String errorMessage);
}
