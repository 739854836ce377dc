package server;

/**
 * Stand-in for the back-end web services: one service area (a set of endpoints) of the
 * back-end stand-in. Each area registers its endpoints on the {@link Routes}; the areas are listed
 * in {@link BackendServer#AREAS}.
 */
public interface EndpointArea {

    void register(Routes routes, Store store);
}
