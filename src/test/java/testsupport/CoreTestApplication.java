/*
 * A minimal framework Application for tests that do not start the app's own: it ignores version
 * updates and gives each of the two meta-properties services a MetaProperties object.
 * MetaProperties answers with fixed values: no login or home screen, no images or handler, no
 * installed modules, and callbacks that do nothing. Subclasses such as BravarenTestApplication
 * override both service getters to supply a subclass that names screens.
 */
package testsupport;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.LocationManagerConfigurations;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.servicefactory.IInstantiator;
import com.dornevan.servicefactory.SingletonInstantiator;

/**
 * Test glue: a minimal application on the framework's QuatenusBaseApplication, for framework tests
 * that do not start the app's own Application. Its meta properties name no screens.
 */
public class CoreTestApplication extends QuatenusBaseApplication {

    /**
     * Left empty, so a change of version code runs no update steps in tests.
     */
    @Override
    protected void onUpdate(long oldVersionCode, long newVersionCode) {
    }

    @Override
    protected IInstantiator getApplicationMetaPropertiesService() {
        // Each call builds its own MetaProperties, apart from the one given to the context service
        // below, so a country set through one object is not read back through the other.
        return new SingletonInstantiator<IApplicationMetaProperties, MetaProperties>(new MetaProperties());
    }

    @Override
    protected IInstantiator getContextApplicationMetaPropertiesService() {
        return new SingletonInstantiator<IContextApplicationMetaProperties, MetaProperties>(new MetaProperties());
    }

    /** Meta properties of the test application. */
    public static class MetaProperties implements IApplicationMetaProperties, IContextApplicationMetaProperties {
        /**
         * Empty until setCurrentCountryIso3166 is called, then holds whatever was passed, null
         * included.
         */
        private String country = "";

        /**
         * The home and login classes are both null here; RoutingMetaProperties in
         * BravarenTestApplication returns real screens.
         */
        @Override public Class<?> getHomeClass() { return null; }
        @Override public String getApplicationName() { return "Framework tests"; }
        @Override public String getSupportEmail() { return "support@tracker.example"; }
        @Override public Drawable getApplictionSplashImage() { return null; }
        @Override public Class<?> getLoginClass() { return null; }
        @Override public int getMenuLayout() { return 0; }
        /**
         * A new default configuration on every call, not one shared instance.
         */
        @Override public LocationManagerConfigurations getLocationManagerConfigurations() { return new LocationManagerConfigurations(); }
        @Override public boolean canPerformLongOperationWithoutWifi() { return true; }
        @Override public Object getApplicationPreferences() { return null; }
        @Override public Drawable getTopMenuLogo() { return null; }
        @Override public String getSmallApplicationName() { return "FrameworkTests"; }
        @Override public String getApplicationPackageName() { return get().getPackageName(); }
        @Override public Handler getApplicationBroadcastHandler() { return null; }
        /**
         * Every country code gets the same message, and the number below is empty for any country.
         */
        @Override public String getUnlicensedMessageByCountry(String countryIso3166) { return "Unlicensed"; }
        @Override public String getCurrentCountryIso3166() { return country; }
        @Override public void setCurrentCountryIso3166(String countryIso3166) { country = countryIso3166; }
        @Override public String getUnlicensedNumberByCountry(String currentCountryIso3166) { return ""; }
        /**
         * No country counts as partner-managed and no module as installed, so callers checking
         * these take the false branch.
         */
        @Override public boolean isCountryManegedByPartner(String currentCountryIso3166) { return false; }
        /**
         * No device picker is shown and the listener is never called back.
         */
        @Override public void showQuatenusDevices(Activity activity, PickerDialog.PickerDialogListener<QuatenusDevice> listener) { }
        @Override public int getApplicationTheme() { return 0; }
        @Override public int getApplicationThemeDialog() { return 0; }
        @Override public void setGlobalMessage(Boolean draw) { }
        @Override public void showGlobalMessage(String message) { }
        @Override public boolean isModuleInstalled(int moduleCode) { return false; }
        @Override public String getThemeSuffix() { return ""; }
        @Override public void changeCurrentDeviceSync(int deviceId) { }
        @Override public void onSecureKeyClick(Context context) { }
    }
}
