/*
 * Launches SMS compose, phone dialer, email send and image view activities from implicit intents.
 * The SMS, call and email methods catch ActivityNotFoundException and show a short
 * unable_to_perform toast in its place; the static variants create a one-off instance and call
 * through to it. performImage has no catch, so that exception reaches its caller.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.dornevan.R;

public class IntentPerformer {


    public void performSMS(Activity act, String phoneNumber) {
        // The number is appended after smsto: with no encoding.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        i.putExtra("compose_mode", true);
        try {
            act.startActivity(i);
        } catch (ActivityNotFoundException x) {
            // alert message...
            Toast.makeText(act, R.string.unable_to_perform, Toast.LENGTH_SHORT).show();
        }

    }

    public void performCall(Activity act, String phoneNumber) {
        Intent i = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission
        // is needed.
        i.setData(Uri.parse(String.format("tel:%s", phoneNumber)));
        try {
            act.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, R.string.unable_to_perform, Toast.LENGTH_SHORT).show();
        }
    }

    public void performEmail(Activity act, String email, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // EXTRA_EMAIL takes a String array of recipients, hence the single-element array; the
        // subject is added only when non-null.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (subject != null) emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            act.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, R.string.unable_to_perform, Toast.LENGTH_SHORT).show();
        }
    }

    public static void performSMSStatic(Activity act, String phoneNumber) {
        IntentPerformer p = new IntentPerformer();
        p.performSMS(act, phoneNumber);
    }

    public static void performCallStatic(Activity act, String phoneNumber) {
        IntentPerformer p = new IntentPerformer();
        p.performCall(act, phoneNumber);
    }

    public static void performEmailStatic(Activity act, String email, String subject) {
        IntentPerformer p = new IntentPerformer();
        p.performEmail(act, email, subject);
    }

    public static void performImage(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/png");
        // From Android N on, the viewer is granted read access to the URI; setFlags replaces any
        // existing flags, and the intent has none yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
