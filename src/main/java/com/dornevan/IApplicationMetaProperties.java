package com.dornevan;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.dornevan.dal.LocationManagerConfigurations;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;

/**
 * Properties of the application built on this framework: names, classes of the login and home
 * screens, images, themes and the country related messages. The application registers one
 * implementation in the ServiceFactory.
 */
public interface IApplicationMetaProperties {

	Class<?> getHomeClass();

	String getApplicationName();

	String getSupportEmail();

	Drawable getApplictionSplashImage();

	Class<?> getLoginClass();

	int getMenuLayout();

	LocationManagerConfigurations getLocationManagerConfigurations();

	boolean canPerformLongOperationWithoutWifi();

	Object getApplicationPreferences();

	Drawable getTopMenuLogo();

	String getSmallApplicationName();

	String getApplicationPackageName();

	Handler getApplicationBroadcastHandler();

	String getUnlicensedMessageByCountry(String countryIso3166);

	String getCurrentCountryIso3166();

	void setCurrentCountryIso3166(String countryIso3166);

	String getUnlicensedNumberByCountry(String currentCountryIso3166);

	boolean isCountryManegedByPartner(String currentCountryIso3166);

	void showQuatenusDevices(Activity activity, PickerDialog.PickerDialogListener<QuatenusDevice> pickerDialogListener);

	int getApplicationTheme();

	int getApplicationThemeDialog();

	void setGlobalMessage(Boolean draw);

	void showGlobalMessage(String message);

	boolean isModuleInstalled(int moduleCode);

	String getThemeSuffix();

	void changeCurrentDeviceSync(int deviceId);
}
