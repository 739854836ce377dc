package com.dornevan.servicefactory;

/**
 * Builds (or hands back) the instance of a service registered in the {@link ServiceFactory}.
 */
public interface IInstantiator {

	/**
	 * @param args (optional) args to initialize the instance with.
	 * @return the service instance, or null when it can not be made.
	 */
	Object getInstance(Object... args);

	/**
	 * Tells whether the instance made by the first call is kept for later calls.
	 */
	void setCacheable(boolean value);
}
