/*
 * Registers four default services with a ServiceFactory, keyed by interface or class;
 * ServiceFactory.getInstance calls this once, before it publishes the singleton.
 */
package com.dornevan.servicefactory;

import com.dornevan.audio.AudioManager;
import com.dornevan.audio.interfaces.IAudioManager;
import com.dornevan.managers.ImageFetchManager;
import com.dornevan.managers.ImageManager;
import com.dornevan.managers.ScreenManager;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.managers.interfaces.IScreenManager;

/**
 * Used to type unsafe populate methods of the ServiceFactory's getInstance.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class ServiceFactoryPopulator {

	public static void populate(ServiceFactory serviceFactory) {
		// Each instantiator is cacheable by default, so repeated getService calls return the first
		// instance created, whatever Context is passed later. The Context-based managers need that
		// Context as the single argument, while AudioManager needs none.
		serviceFactory.addService(IScreenManager.class, (IInstantiator)
				new ContextInstantiator(ScreenManager.class));
		serviceFactory.addService(IImageFetchManager.class, (IInstantiator)
				new ContextInstantiator(ImageFetchManager.class));
		serviceFactory.addService(ImageManager.class, (IInstantiator)
				new ContextInstantiator(ImageManager.class));
		serviceFactory.addService(IAudioManager.class, (IInstantiator)
				new Instantiator(AudioManager.class));
	}

}
