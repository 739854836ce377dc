/*
 * Shows the change log as a list with a dismiss button, hides the action bar when there is one,
 * and closes when the user touches outside it. If the helper returns entries, they are bound
 * through TwoTextArrayAdapter and the new-version flag is cleared. Otherwise the activity logs an
 * error and finishes at once.
 */
package com.dornevan.changelog;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.dornevan.R;

import java.util.List;

public class ChangeLogActivity extends CyaneaActivity
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional.fromNullable wraps an action bar that may be null, so hide runs only when one
        // exists; the transformed value is discarded.
        Optional.fromNullable(getActionBar()).transform(new Function<ActionBar,Integer>() {
            @Override
            public Integer apply(ActionBar input) {
                input.hide();
                return 0;
            }
        }) ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }
            
        setContentView(R.layout.changelog_activity);
        ListView lv = findViewById(R.id.list_changelog);
        Button okdismiss = findViewById(R.id.dismiss_changelog);
        okdismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeLogActivity.this.finish();

            }
        });
        List<ChangeLogItem> cli = ChangeLogHelper.buildChangeLogItemList(this);
        // The flag is cleared only after a non-empty list has been bound, so a null or empty
        // result leaves it set.
        if(cli != null && cli.size() > 0) {
            lv.setAdapter(new TwoTextArrayAdapter(this,cli));
            ChangeLogHelper.setNewVersion(false);
        } else {
            Log.e(getPackageName(),"No changes defined, please fix me");
            this.finish();
        }

    }
}
