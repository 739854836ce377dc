package com.dornevan.servicefactory;

import android.util.Log;

import java.util.HashMap;
import java.util.NoSuchElementException;

public class ServiceFactory {

	private static ServiceFactory instance;
	
	private HashMap<Class, IInstantiator> services;

	/**
	 * Registering the same class again replaces the earlier instantiator.
	 */
	public <BaseObjectType> void addService(Class<BaseObjectType> baseObjectType, IInstantiator instantiator) {
		getServices().put(baseObjectType, instantiator);
	}
	
	/**
	 * Gets a previously added service using the interface class.
	 * @param baseObjectType Interface class of service instance.
	 * @param args (optional) The args to pass in to the instantiator.
	 * @return An instance of the requested service.
	 * @throws java.util.NoSuchElementException When interface is unknown.
	 */
	public <BaseObjectType> BaseObjectType getService(Class<BaseObjectType> baseObjectType, Object... args) throws NoSuchElementException {
		if(!getServices().containsKey(baseObjectType))
			throw new NoSuchElementException("Unknown service interface!");

		try {
			// Exceptions from the instantiator are logged and turned into null. A failure and an
			// instantiator returning null look the same to the caller.
			return (BaseObjectType) getServices().get(baseObjectType).getInstance(args);
		} catch(Exception e) {
			Log.e(" ", String.valueOf(e.getMessage()), e);
		}
		return null;
	}

	private ServiceFactory() {
	}
	
	/**
	 * The factory is fully populated before it is assigned to instance, and the lock keeps
	 * population to a single run.
	 */
	public static ServiceFactory getInstance() {
		if(instance == null) {
			synchronized (ServiceFactory.class) {
				if(instance == null) {
					ServiceFactory temp = new ServiceFactory();
					ServiceFactoryPopulator.populate(temp);
					instance = temp;
				}
			}
		}
		return instance;
	}

	private HashMap<Class, IInstantiator> getServices() {
		if(services == null)
			services = new HashMap<Class, IInstantiator>();
		return services;
	}
	
}
