/*
 * Shows a non-selectable header row that displays the app name in the theme's primary color, with
 * the package version line below it. Each constructor calls init, so every creation path uses the
 * same layout. If the package lookup fails, the subtitle stays empty and the error is only logged.
 */
package com.bravaren.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.system.Logger;
import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;

public class QuatenusTitlePreferenceCategory extends PreferenceCategory {
	public QuatenusTitlePreferenceCategory(Context context) {
		super(context);
		init();
	}

	public QuatenusTitlePreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuatenusTitlePreferenceCategory(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSelectable(false);
        setLayoutResource(R.layout.preftitle);
	}
	
	@Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        // Strings and colors come from the application context returned by the base application
        // singleton rather than from the preference's own context.
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(DeviceUtils.getAppName(context));
		// Uses the Cyanea primary color once Cyanea is initialized, and otherwise the colorPrimary
		// resource.
		title.setTextColor(Cyanea.isInitialized() ? 
			Cyanea.getInstance().getPrimary() : 
			ContextCompat.getColor(context, R.color.colorPrimary));

        TextView subtitle = (TextView) view.findViewById(R.id.summary);
		String summaryString = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// With version name "2.1" and code 21, the subtitle reads the package_version string
			// followed by ": 2.1[21]".
			summaryString = String.format("%s: %s[%d]", context.getResources().getString(R.string.package_version), packageInfo.versionName, packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.LogWrite(QuatenusTitlePreferenceCategory.class.getSimpleName(), "Exception=" + e, 3);
		}
        subtitle.setText(summaryString);
	}
}
