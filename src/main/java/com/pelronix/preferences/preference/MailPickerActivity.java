/*
 * Activity whose only work is showing the mail picker layout.
 */
package com.pelronix.preferences.preference;

import android.app.Activity;
import android.os.Bundle;

import com.pelronix.R;

public class MailPickerActivity extends Activity {

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_mail_picker);
    }

	
}
