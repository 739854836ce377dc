/*
 * Shows up to ten title and value rows in a dialog, filling rows in order from two parallel lists.
 * Every row starts hidden. Each value then makes its row visible, and its title is shown only when
 * not null. An OK button closes the dialog.
 */
package com.dornevan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;

import java.util.ArrayList;

public class GenericDetailDialog extends Dialog implements View.OnClickListener {
    private Button okButton;

    public GenericDetailDialog(Context context, ApplicationPreferences appPrefs, String title, ArrayList<String> titles, ArrayList<String> values) {
        // Passing -1 makes the other constructor fall back to the default layout.
        this(context, appPrefs, title, titles, values, -1);
    }

    /**
     * The titles list must be at least as long as values, and values may hold at most ten entries,
     * or the index lookups below throw. A custom layout must contain every row id and the OK
     * button id used here.
     */
    public GenericDetailDialog(Context context,
                               ApplicationPreferences appPrefs,
                               String title,
                               ArrayList<String> titles,
                               ArrayList<String> values,
                               int layout
    ) {
        super(context);
        final ArrayList<TextView> valueViews = new ArrayList<>();
        final ArrayList<TextView> titleViews = new ArrayList<>();
        // Any layout id of zero or below selects genericdetaildialog2.
        if (layout > 0) {
            this.setContentView(layout);
        } else {
            this.setContentView(R.layout.genericdetaildialog2);
        }
        this.setTitle(title);
        valueViews.add((TextView) findViewById(R.id.dlg_line1));
        valueViews.add((TextView) findViewById(R.id.dlg_line2));
        valueViews.add((TextView) findViewById(R.id.dlg_line3));
        valueViews.add((TextView) findViewById(R.id.dlg_line4));
        valueViews.add((TextView) findViewById(R.id.dlg_line5));
        valueViews.add((TextView) findViewById(R.id.dlg_line6));
        valueViews.add((TextView) findViewById(R.id.dlg_line7));
        valueViews.add((TextView) findViewById(R.id.dlg_line8));
        valueViews.add((TextView) findViewById(R.id.dlg_line9));
        valueViews.add((TextView) findViewById(R.id.dlg_line10));
        titleViews.add((TextView) findViewById(R.id.dlg_line1title));
        titleViews.add((TextView) findViewById(R.id.dlg_line2title));
        titleViews.add((TextView) findViewById(R.id.dlg_line3title));
        titleViews.add((TextView) findViewById(R.id.dlg_line4title));
        titleViews.add((TextView) findViewById(R.id.dlg_line5title));
        titleViews.add((TextView) findViewById(R.id.dlg_line6title));
        titleViews.add((TextView) findViewById(R.id.dlg_line7title));
        titleViews.add((TextView) findViewById(R.id.dlg_line8title));
        titleViews.add((TextView) findViewById(R.id.dlg_line9title));
        titleViews.add((TextView) findViewById(R.id.dlg_line10title));

        // Hiding all rows first means unused rows stay invisible. For example, three values show
        // rows one to three and hide rows four to ten.
        for (TextView tv : titleViews) {
            tv.setVisibility(View.GONE);
        }
        for (TextView tv : valueViews) {
            tv.setVisibility(View.GONE);
        }
        int i = 0;
        for (String value : values) {
            // A null title keeps that row's title view hidden while its value is still shown.
            if (titles.get(i) != null) {
                titleViews.get(i).setText(titles.get(i));
                titleViews.get(i).setVisibility(View.VISIBLE);
            }
            valueViews.get(i).setText(value);
            valueViews.get(i).setVisibility(View.VISIBLE);
            i++;
        }


        okButton = (Button) findViewById(R.id.btn_generic_dlg_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            this.dismiss();
        }
    }


}
