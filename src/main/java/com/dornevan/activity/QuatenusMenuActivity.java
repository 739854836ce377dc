/*
 * Menu activity base that takes its layout from the application properties service and, in
 * initActivity, hides the six menu buttons btn_menu1 to btn_menu6 through MenuButtonUtils.
 */
package com.dornevan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MenuButtonUtils;

public abstract class QuatenusMenuActivity extends QuatenusActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {

        log("QuatenusMenuActivity:initActivity start");

        View v = findViewById(R.id.btn_menu1);
        MenuButtonUtils.hideMenuButton(v);

        v = findViewById(R.id.btn_menu2);
        MenuButtonUtils.hideMenuButton(v);

        v = findViewById(R.id.btn_menu3);
        MenuButtonUtils.hideMenuButton(v);

        v = findViewById(R.id.btn_menu4);
        MenuButtonUtils.hideMenuButton(v);

        v = findViewById(R.id.btn_menu5);
        MenuButtonUtils.hideMenuButton(v);

        v = findViewById(R.id.btn_menu6);
        MenuButtonUtils.hideMenuButton(v);

        log("QuatenusMenuActivity:initActivity finish");
    }

    @Override
    public int getLayoutId() {
        // The service result is dereferenced directly, so it must be registered before this
        // activity is created.
        int layoutId = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getMenuLayout();
        return layoutId;
    }

    /**
     * Opens the toolbar's overflow menu when the layout has a toolbar, and does nothing otherwise.
     */
    public void openOptionsMenuToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.showOverflowMenu();
        }
    }

}
