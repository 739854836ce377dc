package com.dornevan.system;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.adapters.AboutInfoArrayAdapter;
import com.dornevan.dal.AboutAppInfo;
import com.dornevan.dal.AboutInfo;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for reading this app's version and showing about dialogs.
 */
public class QuatenusInfo {
	
	/**
     * <p>Retrieves application name with version.</p>
     * @param context a {@link Context} object which is used to access the application and environment global information.
     * @return returns the application name followed by the version name, or an empty string if the package is not found.
     */
	public static String getFormatedApplicationName(Context context) {
		IApplicationMetaProperties applicationProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context);
		
		PackageInfo pInfo;
		try {
			// On NameNotFoundException the name is dropped too and "" is returned. With version
			// "2.4.1" the result is "<application name> 2.4.1".
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		
		return String.format("%s %s", applicationProperties.getApplicationName(), pInfo.versionName);
	}
	
	/**
     * <p>Shows package version of current application.</p>
     * @param context a {@link Context} object which is used to access the application and environment global information.
     */
	public static void showPackageInfo(Context context) {
		IApplicationMetaProperties applicationProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context);
		
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, context.getString(R.string.msg_unable_to_read_package), Toast.LENGTH_LONG).show();
			return;
		}
		
		// Built as HTML for Html.fromHtml; &nbsp; gives the indent. The name and email are
		// inserted as is, so any markup characters in them are parsed as HTML.
		String strPackageInfo = "<b>"+applicationProperties.getApplicationName()+"</b>" +"<br>";
		strPackageInfo += "<b>&nbsp;&nbsp;&nbsp;&nbsp;"+context.getString(R.string.package_version)+": </b>"+pInfo.versionName+"<br>";
		strPackageInfo += "<br>";
		strPackageInfo += "<br>";
		strPackageInfo += "<b>"+context.getString(R.string.generic_support)+": </b>"+"<br>";
		strPackageInfo += "&nbsp;&nbsp;&nbsp;&nbsp;"+applicationProperties.getSupportEmail()+"<br>";		
		
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}        	
        });
        dialog.setTitle(applicationProperties.getApplicationName());
        dialog.setMessage(Html.fromHtml(strPackageInfo));        
        dialog.show(); 
	}
	
	/**
     * <p>Show information about applications.</p>
     * @param view a {@link View} object which has a context to access the application and environment global information.
     * @param packageNames an array of packages names.
     * @param topCustomFields an {@link Map} object with top description titles and its values. Can be null.
     * @param bottomCustomFields an {@link Map} object with bottom description titles and its values. Can be null.
     */
	public static void showPackagesInfo(View view, String[] packageNames, Map<String, String> topCustomFields, Map<String, String> bottomCustomFields) {
		showPackagesInfo(view, R.string.about, packageNames, topCustomFields, bottomCustomFields);
	}	
	
	/**
     * <p>Show information about applications.</p>
     * @param view a {@link View} object which has a context to access the application and environment global information.
     * @param title string resource id of the dialog title.
     * @param packageNames an array of packages names.
     * @param topCustomFields an {@link Map} object with top description titles and its values. Can be null.
     * @param bottomCustomFields an {@link Map} object with bottom description titles and its values. Can be null.
     */
	public static void showPackagesInfo(View view, int title, String[] packageNames, Map<String, String> topCustomFields, Map<String, String> bottomCustomFields) {
		String sTitle = view.getContext().getString(title);
		showPackagesInfo(view, sTitle, packageNames, topCustomFields, bottomCustomFields);
	}
	
	/**
     * <p>Show information about applications.</p>
     * @param view a {@link View} object which has a context to access the application and environment global information.
     * @param title a dialog custom {@link String} Title.
     * @param packageNames an array of packages names.
     * @param topCustomFields an {@link Map} object with top description titles and its values. Can be null.
     * @param bottomCustomFields an {@link Map} object with bottom description titles and its values. Can be null.
     */
	public static void showPackagesInfo(View view, String title, String[] packageNames, Map<String, String> topCustomFields, Map<String, String> bottomCustomFields) {
		// holds both AboutInfo and AboutAppInfo entries, in display order
		List listValues = new ArrayList<>();
		
		// Rows go top fields, then packages, then bottom fields. Within a map, its iteration order
		// decides the row order; a LinkedHashMap keeps insertion order.
		if (topCustomFields != null) {
			for (String key : topCustomFields.keySet()) {
				listValues.add(new AboutInfo(key, topCustomFields.get(key)));
			}
		}
		
		// Packages that are not installed are skipped without notice, so the list can be left
		// holding only the custom fields.
		if (packageNames != null) {
			for (int index = 0; index < packageNames.length; index++) {
				PackageInfo pInfo;
				try {
					pInfo = view.getContext().getPackageManager().getPackageInfo(packageNames[index], 0);
					ApplicationInfo appInfo = pInfo.applicationInfo;
					String title_application = appInfo.loadLabel(view.getContext().getPackageManager()).toString();
					Drawable icon = appInfo.loadIcon(view.getContext().getPackageManager());
					
					listValues.add(new AboutAppInfo(title_application, pInfo.versionName, icon));					
				} catch (PackageManager.NameNotFoundException e) {}
			}
			
		}
				
		if (bottomCustomFields != null) {
			for (String key : bottomCustomFields.keySet()) {
				listValues.add(new AboutInfo(key, bottomCustomFields.get(key)));
			}
		}
		
		View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_about, null, false);
		// Created with view as its content, which setContentView replaces before showing.
		// Outside-touchable plus focusable lets a tap outside or Back close it.
		final PopupWindow dialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setOutsideTouchable(true);
		dialog.setFocusable(true);
		
		
		
		final ListView listView = (ListView)dialogView.findViewById(R.id.dialog_about_listView1);
		if (listView != null) {
			listView.setAdapter(new AboutInfoArrayAdapter(view.getContext(), listValues));
		}
		
		TextView titleTextView = (TextView)dialogView.findViewById(R.id.dialog_about_title);
		if (titleTextView != null) {
			// A null or empty title hides the title row instead of leaving a blank line.
			titleTextView.setText(title);
			if (TextUtils.isEmpty(title)) {
				titleTextView.setVisibility(View.GONE);
			}
		}
		
		final View.OnClickListener dismissListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		};
		
		// A tap anywhere on the content closes the popup, not only a tap on the close button.
		dialogView.setOnClickListener(dismissListener);
		
		ImageButton closeButton = (ImageButton)dialogView.findViewById(R.id.dialog_about_imageButton_close);
		if (closeButton != null) {
			// Cyanea's primary colour is applied only once Cyanea is initialised; otherwise the
			// layout's background stays.
			if(Cyanea.isInitialized()) {
				closeButton.setBackgroundColor(Cyanea.getInstance().getPrimary());
			}
			closeButton.setOnClickListener(dismissListener);
		}
		
		
        dialog.setContentView(dialogView);
		dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
		ViewUtils.dimBehind(dialog);		
	}

	/**
	 * Retrieves the current application version.
     * @param context a {@link Context} object which is used to access the application and environment global information.
	 * @return the current version as String ; if an exception occurs, this method returns an empty String.
	 */
	public static String getCurrentVersion(Context context) {
		String version = "";
		try {
			// The integer versionCode as text, for example 42 gives "42"; a missing package gives
			// "".
			version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// Do not need to log - exception values are empty in this case.
		}
		
		return version;
	}
	
	/**
	 * Retrieves the current application version.
     * @param context a {@link Context} object which is used to access the application and environment global information.
	 * @return the current version as String ; if an exception occurs, this method returns an empty String.
	 */	
	public static String getCurrentVersionName(Context context) {
		String versionName = "";		
		
		try {
			// String.valueOf turns a null versionName into the text "null", not "".
			versionName = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Do not need to log - exception values are empty in this case.
		}
			
		return versionName;
	}
	
	/**
     * Gets a {@link TelephonyManager} object.
     * @param context a {@link Context} object which is used to access the application and environment global information.
     * @return a {@link TelephonyManager} object.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
