package com.pelronix.preferences.preference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.loaders.QuatenusHeartbeatLoader;
import com.pelronix.R;
import com.pelronix.sync.SyncUtils;
import com.bravaren.widget.QToast;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Preference holding a server address. The typed value is saved only after a background check that
 * the server answers with the expected heartbeat content. An empty value is never checked or
 * saved.
 */
public final class UrlDialogPreference extends DialogXPreferenceQCompat {

    /**
     * Mirrors the URL field's text. It is rebuilt each time the dialog view is created and starts
     * from the persisted value.
     */
    private StringBuilder mCurrentUrlValue;
    private EditText mEditTextUrl;
    /**
     * Single progress dialog reused across checks. It is created lazily and dismissed on the UI
     * thread when a check ends.
     */
    private ProgressDialog dialog;


    //region Class-constructors

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute or style resource. This constructor of subclass will be
     * called by the framework.
     *
     * @param context      The Context this is associated with, through which it can
     *                     access the current theme, resources, {@link SharedPreferences}, etc.
     * @param attrs        The attributes of the XML tag that is inflating the
     *                     preference.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     * @param defStyleRes  A resource identifier of a style resource that
     */
    public UrlDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of subclass will be called by the framework.
     *
     * @param context      The Context this is associated with, through which it can
     *                     access the current theme, resources, {@link SharedPreferences}, etc.
     * @param attrs        The attributes of the XML tag that is inflating the
     *                     preference.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     */
    public UrlDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of subclass will be called by the framework.
     *
     * @param context The Context this is associated with, through which it can
     *                access the current theme, resources, {@link SharedPreferences}, etc.
     * @param attrs   The attributes of the XML tag that is inflating the
     *                preference.
     */
    public UrlDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from Java code.
     *
     * @param context The Context this is associated with, through which it can
     *                access the current theme, resources, {@link SharedPreferences}, etc.
     */
    public UrlDialogPreference(Context context) {
        super(context);
    }


    //endregion Class-constructors


    /**
     * <p>When overriding this method, simply inflate your custom layout using
     * {@link LayoutInflater#inflate(int, ViewGroup)} and return the result. Do not attach
     * the custom layout to the view returned by {@link Preference#onCreateView(ViewGroup)},
     * which constructs the appearance of the preference itself.</p>
     */
    @Override
    protected View onCreateDialogView() {

        // The builder is filled before the watcher is attached. The setText call below fires the
        // watcher, which rewrites the builder with the same text, so the field and the builder
        // start equal.
        mCurrentUrlValue = new StringBuilder();
        mCurrentUrlValue.append(getPersistedString(""));

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.preference_dialog_url, null);

        mEditTextUrl = (EditText) v.findViewById(R.id.url_edittext);
        mEditTextUrl.addTextChangedListener(new EditTextWatcher(mCurrentUrlValue));
        mEditTextUrl.setText(mCurrentUrlValue.toString());
        // Puts the cursor after the last character so editing continues at the end of the stored
        // URL.
        mEditTextUrl.setSelection(mEditTextUrl.getText().length());

        setButtons(v);

        return v;
    }

    private void setButtons(View mainView) {
        Button accept = (Button) mainView.findViewById(R.id.button_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                acceptButton();
            }
        });
        Button cancel = (Button) mainView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelButton();
            }
        });
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        //Non persisted dialogs, buttons will not used
        builder.setNegativeButton(null, null);
        // Clearing both builder buttons leaves the layout's own accept and cancel buttons as the
        // ones that close the dialog.
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        onDialogClosed(false);
        //close dialog
        getDialog().cancel();
    }

    /**
     * The dialog closes at once. Any save happens later, and only if the background check
     * succeeds.
     */
    private void acceptButton() {
        onDialogClosed(true);
        //if validated save the persisted value and close dialog
        getDialog().cancel();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (!positiveResult) {
            return;
        }

        // The value is only checked here. persistString is called from VerifyQuatenusServer after
        // a good reply, and never when persistence is off.
        if (shouldPersist()) {
            if (mCurrentUrlValue.toString().length() > 0) {
                this.beginProgressDialog(this.getContext().getResources().getString(R.string.login_check_for_credentials));
                Thread vdata = new Thread(new VerifyQuatenusServer(mCurrentUrlValue.toString()));
                vdata.start();
            } else {
                QToast.makeQText((Activity) getContext(), R.string.msg_no_server_selected, 1).show();
            }
        }

        // This runs before the background check finishes, so it does not reflect that check's
        // result.
        notifyChanged();
    }

    private void beginProgressDialog(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(getContext());
        }

        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public CharSequence getSummary() {
        // Return the persisted value as summary of the preference
        return getPersistedString("");
    }

    /**
     * Runs off the UI thread for the network call. The result goes back through runOnUiThread
     * because dismissing, toasting and persisting are done there.
     */
    private class VerifyQuatenusServer implements Runnable {
        String server;

        public VerifyQuatenusServer(String server) {
            if (server.length() >= 4 && server.substring(0, 4).toLowerCase(Locale.US).equals("http")) {
                this.server = server;
            } else {
                this.server = "http://" + server;
            }
        }

        @Override
        public void run() {
            String rspMsg = "";
            boolean result = false;
            QuatenusHeartbeatLoader ld = new QuatenusHeartbeatLoader(server);
            // The request goes to the URL the loader derives, but the string that gets persisted
            // is the normalized server value.
            String serverUrl = ld.getServerUrl();

            Response response = null;
            try {
                OkHttpClient client = NetworkUtils.getOKHttpClient(UrlDialogPreference.this.getContext(), serverUrl);
                Request request = new Request.Builder()
                        .url(serverUrl)
                        .build();
                // Any response counts as reaching the server, whatever its status. The body test
                // below decides whether the server is accepted.
                response = client.newCall(request).execute();
                result = true;
            } catch (UnknownHostException e1) {
                rspMsg = UrlDialogPreference.this.getContext().getString(R.string.exception_resolve_dns);
            } catch (SocketTimeoutException e2) {
                rspMsg = UrlDialogPreference.this.getContext().getString(R.string.networkerror_timeout);
            } catch (SocketException e2) {
                rspMsg = UrlDialogPreference.this.getContext().getString(R.string.networkerror_generic);
            } catch (IOException e2) {
                rspMsg = UrlDialogPreference.this.getContext().getString(R.string.networkerror_generic);
            } catch (IllegalStateException e3) {
                rspMsg = UrlDialogPreference.this.getContext().getString(R.string.networkerror_unknown);
            } catch (Throwable e4) {
                // Every failure ends with result false and a message, so the UI callback still
                // runs and the progress dialog is dismissed.
                rspMsg = UrlDialogPreference.this.getContext().getString(R.string.exception_unknown_host);
            }

            String body = null;
            if (response != null) {
                body = ld.getBodyFromResponse(response);
            }

            // The server answered, but not with the expected heartbeat content
            if (result && (body == null || !body.contains(">OK<"))) {
                result = false;
                // A missing body or one without ">OK<" is rejected, and the message quotes the
                // trimmed server text.
                rspMsg = "\"" + server.trim() + "\" " + UrlDialogPreference.this.getContext().getString(R.string.msg_no_quatenus_server);
            }

            final String toastMsg = rspMsg;
            final boolean resultFinal = result;

            ((Activity) (UrlDialogPreference.this.getContext())).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Exceptions from dismiss are ignored so that the toast or the save below
                        // still runs.
                        dialog.dismiss();
                    } catch (Exception e) {
                    }

                    if (!resultFinal) {
                        QToast.makeQText((Activity) getContext(), toastMsg, 1).show();
                    } else {
                        // Save the value in SharedPreferences
                        persistString(server);
                        SyncUtils.TriggerRefresh("com.pelronix.device");
                    }
                }
            });
        }
    }

    private class EditTextWatcher implements TextWatcher {

        private StringBuilder strBuilder;

        public EditTextWatcher(StringBuilder strBuilder) {
            this.strBuilder = strBuilder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Replaces the whole content on every change so the shared builder always equals the
            // field's text.
            this.strBuilder.setLength(0);
            this.strBuilder.append(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
