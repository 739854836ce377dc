package com.dornevan.web.loaders;

/**
 * A web service loader.
 */
public interface IQuatenusWSLoader {

	/**
	 * Stops the loading before the next page.
	 */
	void abort();
}
