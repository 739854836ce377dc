package server;

/**
 * Stand-in for the back-end's licence service (SrvLicensingGet.svc): a licence server that always
 * refuses, so it answers no licensed feature for any company.
 */
public final class LicensingEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/SrvLicensingGet.svc/GetQGtiManagementLicensedFeatures", req -> {
            req.session();
            return Answer.xml(new Xml().open("QGtiManagementLicensedFeatures")
                    .el("apiVersion", req.qInt("apiVersion", 3))
                    .open("features").close("features")
                    .close("QGtiManagementLicensedFeatures").toString());
        });
    }
}
