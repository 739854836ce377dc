package testsupport;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.servicefactory.IInstantiator;
import com.dornevan.servicefactory.SingletonInstantiator;
import com.bravaren.activity.BaseLoginWithQADActivity;
import com.bravaren.activity.HelpForCountryActivity;

/**
 * Test glue: the framework test application, with the UI library's screens as its login and home
 * classes, so the library's splash screens have somewhere to route to.
 */
public class BravarenTestApplication extends CoreTestApplication {

    @Override
    protected IInstantiator getApplicationMetaPropertiesService() {
        return new SingletonInstantiator<IApplicationMetaProperties, MetaProperties>(new RoutingMetaProperties());
    }

    @Override
    protected IInstantiator getContextApplicationMetaPropertiesService() {
        return new SingletonInstantiator<IContextApplicationMetaProperties, MetaProperties>(new RoutingMetaProperties());
    }

    /** Login goes to the library's login with external credentials, home to its help screen. */
    public static class RoutingMetaProperties extends MetaProperties {
        @Override public Class<?> getLoginClass() { return BaseLoginWithQADActivity.class; }
        @Override public Class<?> getHomeClass() { return HelpForCountryActivity.class; }
    }
}
