/*
 * Supplies the app-specific answers that the dornevan library asks for through its two metadata
 * interfaces. These cover the home and login activity classes, names, images, themes and layout
 * read from resources through a static application context, location update thresholds, a
 * preference-driven rule for long operations without WiFi, and country-dependent unlicensed
 * messages, numbers and partner flags. The country answers depend on the code stored by
 * setCurrentCountryIso3166, so that setter has to run before those getters give anything but their
 * defaults. Several callbacks are left empty or return fixed values.
 */
package com.pelronix;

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
import com.pelronix.login.Login2019Activity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.MainMenuActivity;

public class MyCheckPointQuatenusObserver implements IApplicationMetaProperties, IContextApplicationMetaProperties {
	/**
	 * Per-instance country code, starting as "". While it stays "", none of the country checks
	 * match, so the number method returns "" and the partner method returns false.
	 */
	String countryIso3166 = "";
	/**
	 * This field is static and shared by every instance. Either constructor or
	 * registerApplicationContext sets it, and one of them must have run before
	 * any getter here.
	 */
	private static Context applicationContext;

	/**
	 * Replaces the one static context shared by all instances. Unlike the Context constructor, it
	 * stores the given object as-is instead of calling getApplicationContext on it.
	 */
	public static void registerApplicationContext(Context context) {
		applicationContext = context;
	}

	@Override
	public Class<?> getHomeClass() {
		return MainMenuActivity.class;
	}
	
	/**
	 * Takes the context from QuatenusBaseApplication.get(), so that application object must exist
	 * before this constructor runs.
	 */
	public MyCheckPointQuatenusObserver() {
		applicationContext = QuatenusBaseApplication.get().getApplicationContext();
	}
	
	/**
	 * Keeps the application-level context taken from the argument rather than the argument itself,
	 * and this overwrites the shared static field for every instance.
	 */
	public MyCheckPointQuatenusObserver(Context context) {
		applicationContext = context.getApplicationContext();
	}

	@Override
	public String getApplicationName() {
		return applicationContext.getResources().getString(R.string.app_name);
	}

	@Override
	public String getSupportEmail() {
		return applicationContext.getResources().getString(R.string.support_email);
	}

	@Override
	public Drawable getApplictionSplashImage() {
		return applicationContext.getResources().getDrawable(R.drawable.quatenuslogo);
	}

	@Override
	public Class<?> getLoginClass() {
		return Login2019Activity.class;
	}

	@Override
	public int getMenuLayout() {
		return R.layout.myflatmenu;
	}
	
	@Override
	public LocationManagerConfigurations getLocationManagerConfigurations() {
		// Builds a fresh configuration on each call, giving GPS and WiFi identical distance and
		// time thresholds.
		LocationManagerConfigurations locationManagerConfigurations = new LocationManagerConfigurations();
		
		locationManagerConfigurations.setMinimumDistanceGPS(5);	//5 metros
		locationManagerConfigurations.setMinimumUpdateTimeGPS(30000);	//30 segundos
		
		locationManagerConfigurations.setMinimumDistanceWiFi(5);	//5 metros
		locationManagerConfigurations.setMinimumUpdateTimeWiFi(30000);	//30 segundos
		
		
		return locationManagerConfigurations;
	}

	
	@Override
	public boolean canPerformLongOperationWithoutWifi() {
		// Returns true when the sync-only-over-WiFi preference is off. The preference is read on
		// each call, so a change takes effect on the next call.
		return !CPAppPreferences.get(applicationContext).isSyncServicesOnlyWifi();
	}

	@Override
	public Object getApplicationPreferences() {
		return CPAppPreferences.get(applicationContext);
	}

	@Override
	public Drawable getTopMenuLogo() {
		return applicationContext.getResources().getDrawable(R.drawable.mycheckpointlogo);
	}

	@Override
	public String getSmallApplicationName() {
		return "MyCheckPoint";
	}

	@Override
	public String getApplicationPackageName() {
		return applicationContext.getPackageName();
	}

	@Override
	public Handler getApplicationBroadcastHandler() {
		return null;
	}

	@Override
	public String getUnlicensedMessageByCountry(String countryIso3166) {
		// Compares the argument lowercased, so "PT" and "pt" both pick the Portuguese text. Any
		// code outside the four listed, including "", falls through to the generic message.
		if (countryIso3166.toLowerCase().equals("pt"))
			return applicationContext.getResources().getString(R.string.unlicensed_pt_message);

		if (countryIso3166.toLowerCase().equals("br"))
			return applicationContext.getResources().getString(R.string.unlicensed_br_message);

		if (countryIso3166.toLowerCase().equals("ao"))
			return applicationContext.getResources().getString(R.string.unlicensed_ao_message);

		if (countryIso3166.toLowerCase().equals("mz"))
			return applicationContext.getResources().getString(R.string.unlicensed_mz_message);

		return applicationContext.getResources().getString(R.string.unlicensed_message);
	}

	@Override
	public String getCurrentCountryIso3166() {
		return this.countryIso3166;
	}

	@Override
	public void setCurrentCountryIso3166(String countryIso3166) {
		this.countryIso3166 = countryIso3166;
	}

	@Override
	public String getUnlicensedNumberByCountry(String currentCountryIso3166) {

		// Checks the stored countryIso3166 field, not the parameter, so the result follows the
		// last setCurrentCountryIso3166 call. For example, after the setter receives "BR", the
		// "br" branch is returned whatever argument is passed.
		if (this.countryIso3166.toLowerCase().equals("pt"))
			return "+351200000001";

		if (this.countryIso3166.toLowerCase().equals("br"))
			return "+5500000002";

		if (this.countryIso3166.toLowerCase().equals("ao"))
			return "+244900000003";

		if (this.countryIso3166.toLowerCase().equals("mz"))
			return "+25820000004";

		return "";
	}

	/**
	 * Indica os países (ISO) que têm parceiro.
	 */
	@Override
	public boolean isCountryManegedByPartner(String currentCountryIso3166) {

		// Returns true for exactly the four codes that also have their own number and message, so
		// adding a partner country means adding it to all three methods.
		if (this.countryIso3166.toLowerCase().equals("pt"))
			return true;

		if (this.countryIso3166.toLowerCase().equals("br"))
			return true;

		if (this.countryIso3166.toLowerCase().equals("ao"))
			return true;

		if (this.countryIso3166.toLowerCase().equals("mz"))
			return true;

		return false;
	}

	@Override
	public void onSecureKeyClick(Context context) {
	}

	@Override
	public void showQuatenusDevices(Activity activity,
			final PickerDialog.PickerDialogListener<QuatenusDevice> pickerDialogListener) {

	}

	@Override
	public int getApplicationTheme() {
		return R.style.QuatenusThemeLight;
	}

	@Override
	public int getApplicationThemeDialog() {
		return R.style.QuatenusThemeDialogLight;
	}

	@Override
	public void setGlobalMessage(Boolean draw) {

	}

	@Override
	public void showGlobalMessage(String message) {

	}

	@Override
	public boolean isModuleInstalled(int moduleCode) {

		return false;
	};

	@Override
	public String getThemeSuffix() {
		return "";
	}

	@Override
	public void changeCurrentDeviceSync(int deviceId) {

	}

}
