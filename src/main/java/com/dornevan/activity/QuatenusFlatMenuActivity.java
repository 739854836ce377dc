/*
 * A base menu activity whose title bar is a row of image buttons: back, secure key, menu and a
 * logo. buildTitleBar sets the content view from getLayoutId, fills in the logo from the
 * IApplicationMetaProperties service and wires each button. Subclasses choose through
 * enableBackButton and enableMenuButton whether those buttons show. The key button's visibility
 * follows ApplicationPreferences.hasSecureConnection. It is set in buildTitleBar and again in
 * onResume and secureConnectFinished, which run their updates through runOnUiThread.
 */
package com.dornevan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;

public abstract class QuatenusFlatMenuActivity extends QuatenusMenuActivity {
    /**
     * Same view as btn_menu_bar_2; stays null until buildTitleBar runs, which is why onResume
     * checks it.
     */
    private ImageButton buttonKey;

    @Override

    public void secureConnectStarted() {
        log("QuatenusFlatMenuActivity:secureConnectStarted start");

        this.runOnUiThread(new Runnable() {
            public void run() {
                // Toggles keyIcon, a field from the parent class, not buttonKey.
                if (keyIcon != null) {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivity.this).hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("QuatenusFlatMenuActivity:secureConnectStarted finish");

            }
        });
    }

    @Override

    public void secureConnectFinished() {
        log("QuatenusFlatMenuActivity: secureConnectFinished start");
        this.runOnUiThread(new Runnable() {
            public void run() {
                // When the connection has ended, the key button is hidden and a long toast reports
                // that the secure connection finished.
                if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivity.this).hasSecureConnection()) {
                    buttonKey.setVisibility(ImageButton.VISIBLE);
                } else {
                    buttonKey.setVisibility(ImageButton.GONE);
                    Toast.makeText(QuatenusFlatMenuActivity.this, QuatenusFlatMenuActivity.this.getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
                }
                log("QuatenusFlatMenuActivity: secureConnectFinished finish");
            }
        });
    }

    @Override
    protected void onResume() {
        log("QuatenusFlatMenuActivity: onResume start");

        // onResume already runs on the UI thread, where runOnUiThread executes the Runnable at
        // once, so the key button is updated before super.onResume.
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (buttonKey != null) {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivity.this).hasSecureConnection()) {
                        buttonKey.setVisibility(ImageButton.VISIBLE);
                    } else {
                        buttonKey.setVisibility(ImageButton.GONE);
                    }
                }
                log("QuatenusFlatMenuActivity: onResume finish");
            }
        });
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override

    protected void buildTitleBar() {

        // The toolbar is looked up before setContentView below, so it comes from whatever content
        // view was set earlier and is null if none.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        log("QuatenusFlatMenuActivity: buildTitleBar start");
        setContentView(getLayoutId());
        ImageButton button1 = findViewById(R.id.btn_menu_bar_1);
        ImageButton button2 = findViewById(R.id.btn_menu_bar_2);
        buttonKey = button2;
        ImageButton button3 = findViewById(R.id.btn_menu_bar_3);

        ImageButton button4 = findViewById(R.id.btn_menu_bar_logo);

        button4.setImageDrawable(
                ServiceFactory.getInstance().getService(
                        IApplicationMetaProperties.class, this).getTopMenuLogo());

        if (enableBackButton()) {
            button1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Back here calls finish directly instead of onBackPressed.
                    finish();
                }
            });
        } else {
            // INVISIBLE keeps the slot so the other buttons do not shift.
            button1.setVisibility(ImageButton.INVISIBLE);
        }
        // With a toolbar present, the menu button is removed entirely; without one,
        // enableMenuButton decides between a working button and an invisible placeholder.
        if (toolbar == null) {
            if (enableMenuButton()) {
                button3.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View v) {
                        openOptionsMenuToolbar();
                    }
                });
            } else {
                button3.setVisibility(ImageButton.INVISIBLE);
            }
        } else {
            button3.setVisibility(ImageButton.GONE);
        }
        if (ApplicationPreferences.getInstance(this).hasSecureConnection()) {
            button2.setVisibility(ImageButton.VISIBLE);
        } else {
            button2.setVisibility(ImageButton.GONE);
        }
        // The click listener is attached even while the key button is GONE, so it works once the
        // button is shown again.
        button2.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusFlatMenuActivity.this)
                        .onSecureKeyClick(QuatenusFlatMenuActivity.this);
            }
        });
        log("QuatenusFlatMenuActivity: buildTitleBar finish");
    }

    /**
     * By default the back button is shown and the menu button is hidden; subclasses override these
     * to change buildTitleBar's choices.
     */
    public boolean enableBackButton() {
        return true;
    }
    public boolean enableMenuButton() {
        return false;
    }

}
