/*
 * Renders the AndroidX version of the settings header: a non-selectable row using the same custom
 * layout, titled with a short app description from DeviceUtils and tinted with the theme's primary
 * color. The subtitle shows the package version. Every constructor calls init, and binding happens
 * in onBindViewHolder, where the views are looked up through the holder.
 */
package com.bravaren.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.system.Logger;
import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;

public class QuatenusXTitlePreferenceCategory extends PreferenceCategory {
	public QuatenusXTitlePreferenceCategory(Context context) {
		super(context);
		init();
	}

	public QuatenusXTitlePreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuatenusXTitlePreferenceCategory(Context context, AttributeSet attrs,
                                            int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSelectable(false);
        setLayoutResource(R.layout.preftitle);
	}

	@Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        
        // All text and colors are resolved against the application context from the base
        // application singleton.
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        
        TextView title = (TextView) holder.findViewById(R.id.title);
        title.setText(DeviceUtils.getAppDescriptionShortOnly(context, false));
		// Picks the Cyanea primary color when Cyanea is initialized, and the colorPrimary resource
		// otherwise.
		title.setTextColor(Cyanea.isInitialized() ?
                Cyanea.getInstance().getPrimary() :
                ContextCompat.getColor(context, R.color.colorPrimary));

        TextView subtitle = (TextView) holder.findViewById(R.id.summary);
		String summaryString = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// For version name "3.0" and code 30, this produces the package_version string
			// followed by ": 3.0[30]".
			summaryString = String.format("%s: %s[%d]", context.getResources().getString(R.string.package_version), packageInfo.versionName, packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// On a failed lookup the exception is logged and summaryString keeps its empty
			// starting value, so the subtitle is blank.
			Logger.LogWrite(QuatenusTitlePreferenceCategory.class.getSimpleName(), "Exception=" + e, 3);
		}
        subtitle.setText(summaryString);
	}
}
