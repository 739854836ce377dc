/*
 * Test screen for a BadgedButton: the plus and minus buttons step a counter and show it as the
 * badge text, and tapping the badge shows a toast.
 */
package com.bravaren.testing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bravaren.BadgedButton;
import com.bravaren.R;

public class BadgePrototypeActivity extends Activity {

    BadgedButton myBadge;
    Button plus ;
    Button minus ;

    /**
     * Counter shown on the badge, with no lower bound, so pressing minus from 0 makes the badge
     * show -1.
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badgebuttonprototype);

        // The casts require the layout to hold a BadgedButton with id mybadge and Buttons with ids
        // plus and minus; any other type throws ClassCastException here.
        myBadge = (BadgedButton) findViewById(R.id.mybadge);
        plus = (Button) findViewById(R.id.plus);
        minus = (Button) findViewById(R.id.minus);

        myBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(BadgePrototypeActivity.this, "You pressed the set button!", Toast.LENGTH_SHORT).show();
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                // String.format without a locale uses the device default, so the digits follow the
                // device's locale.
                myBadge.setBadgeText(String.format("%d", count));
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count--;
                myBadge.setBadgeText(String.format("%d", count));
            }
        });

    }

}
