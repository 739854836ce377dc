package com.dornevan.web.loaders;

/**
 * Told the number of registries read so far by a paged loader.
 */
public interface IQuatenusWSLoaderNotifier {

	void onRegistriesReaded(int count);
}
