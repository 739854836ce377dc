/*
 * Runs a test send of an e-mail as soon as this preference's dialog view is built, and shows the
 * outcome in that view. onCreateDialogView inflates the layout, binds the result views and close
 * button, then starts the SendMail task on the thread pool. The task reads sender, password and
 * receiver from CPAppPreferences, builds the body through EmailTemplateContract and sends it with
 * GMailSender. Back on the UI thread, onPostExecute hides the progress bar and reveals either the
 * success text or an error text chosen by the exception the send threw. Closing the dialog cancels
 * a send that is still running.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.mail.EmailTemplateContract;
import com.pelronix.mail.GMailSender;
import com.pelronix.preferences.CPAppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;

public class TestMailDialogPreference extends DialogXPreferenceQCompat {

    /**
     * Relabelled to OK by onPostExecute once the send finishes, whichever way it ends.
     */
    private Button closeButton;
    /**
     * Kept so onDialogClosed can cancel a send that is still in progress.
     */
    private SendMail sendMail;
    private TextView mMailErrorTextView;
    private TextView mMailSuccessTextView;
    private ProgressBar mMailProgressBar;

    public TestMailDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.preference_dialog_test_mail, null);

        mMailErrorTextView = mainView.findViewById(R.id.mail_test_textview_error);
        mMailSuccessTextView = mainView.findViewById(R.id.mail_test_textview_success);
        mMailProgressBar = mainView.findViewById(R.id.mail_test_progressBar);
        setButtons(mainView);

        // The send starts every time the dialog view is created, so reopening the dialog sends
        // another test mail.
        sendMail();

        return mainView;
    }

    private void sendMail() {
        sendMail = new SendMail(getContext());
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        sendMail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void setButtons(View view) {
        closeButton = view.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton();
            }
        });
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Clearing both builder buttons leaves the layout's close button as the dialog's only
        // button.
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void closeButton() {
        getDialog().cancel();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (sendMail != null) {
            // cancel(true) also interrupts the background thread if it is running, and a cancelled
            // AsyncTask skips onPostExecute, so the result views are not touched after the dialog
            // has closed.
            sendMail.cancel(true);
        }
    }

    private class SendMail extends AsyncTask<Void, Void, Boolean> {

        private Context context;

        /**
         * Message for the error text; it stays null when the password decode fails, because that
         * path returns before any catch block sets it.
         */
        private String errorStr;

        public SendMail(Context context) {
            this.context = context;
        }

        /**
         * Sends the test mail in the background.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Only set to true after sendMail returns; every failure path leaves it false.
            boolean success = false;

            CPAppPreferences appPref = CPAppPreferences.get();

            String sender = appPref.getBackgroundValidationSenderMail();
            String senderPassword = appPref.getBackgroundValidationSenderPassword();
            try {
                // If decoding the stored password throws, the task returns false at once with no
                // error message, so the layout's default error text is shown.
                senderPassword = QuatenusCrypt.getInstance().decode(getContext(), senderPassword);
            } catch (Exception e) {
                e.printStackTrace();
                return success;
            }
            String receiver = appPref.getBackgroundValidationReceiversMail();
            // The hour is not padded (H) while day, month, minutes and seconds are two digits,
            // e.g. 9:07:02 for a morning send.
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy H:mm:ss", Locale.getDefault());
            sdfDate.setTimeZone(TimeZone.getDefault());

            // LinkedHashMap keeps the insertion order below; keys are string resource ids and
            // values are the test data handed to getTemplate.
            Map<Integer, String> keywordMap = new LinkedHashMap<>();
            keywordMap.put(R.string.email_contract_company, appPref.getCompanyName());
            keywordMap.put(R.string.email_contract_username, getContext().getResources().getString(R.string.test_user));
            keywordMap.put(R.string.email_contract_date, sdfDate.format(System.currentTimeMillis()));
            keywordMap.put(R.string.email_contract_comparison, "??%");
            keywordMap.put(R.string.email_contract_device, appPref.getDeviceDescription());
            keywordMap.put(R.string.email_contract_device_serial_number, DeviceUtils.getDeviceIMEI(getContext()));
            keywordMap.put(R.string.email_contract_device_time_zone, TimeZone.getDefault().getDisplayName());
            keywordMap.put(R.string.email_contract_device_country_region, Locale.getDefault().getDisplayCountry());
            keywordMap.put(R.string.printer_comment, getContext().getResources().getString(R.string.printer_comment));

            //create template
            EmailTemplateContract emailContract = new EmailTemplateContract(getContext());

            int companyId = appPref.getCompanyId();
            ImageManager imgManager = ServiceFactory.getInstance().getService(ImageManager.class, getContext());
            // The cache directory and image name are concatenated directly with no separator
            // added, and the company id is passed for both id arguments.
            String logoPath = imgManager.getCacheDirectory() + imgManager.getImageName(companyId, companyId, ImageTargetType.COMPANY_LOGO);
            // Maps the key returned by each addAttachment call to the caption text for that image.
            Map<String, String> inlineImages = new LinkedHashMap<>();

            try {
                GMailSender sender2 = GMailSender.getInstance();
                sender2.setAuthentication(sender, senderPassword);

                // The same logo file is attached twice under names prefixed 1 and 2, e.g. logo.png
                // becomes 1logo.png and 2logo.png, so the two attachments get distinct names.
                inlineImages.put(sender2.addAttachment(logoPath, "1" + new File(logoPath).getName()), getContext().getResources().getString(R.string.email_contract_photo_captured));
                inlineImages.put(sender2.addAttachment(logoPath, "2" + new File(logoPath).getName()), getContext().getResources().getString(R.string.email_contract_photo_user));

                // The sender address is also the from address; the template gets the generic_state
                // text, the quatenus_orange colour, both maps and null as its last argument.
                sender2.sendMail(sender, receiver, getContext().getResources().getString(R.string.email_contract_title_test), emailContract.getTemplate(getContext().getResources().getString(R.string.generic_state), getContext().getResources().getColor(R.color.quatenus_orange), keywordMap, inlineImages, null));

                success = true;
            } catch (AuthenticationFailedException authFailedExc) {
                LogUtils.printException(authFailedExc);

                errorStr = getContext().getString(R.string.preference_dialog_mail_test_error_authentication);
            } catch (AddressException | SendFailedException addrFailedExc) {
                LogUtils.printException(addrFailedExc);

                errorStr = getContext().getString(R.string.preference_dialog_mail_test_error_address);
            } catch (MessagingException msgExc) {
                LogUtils.printException(msgExc);

                errorStr = getContext().getString(R.string.preference_dialog_mail_test_error_connection);

            } catch (Exception exc) {
                LogUtils.printException(exc);

                // A null localized message is replaced by an empty string, so the formatted text
                // never shows the word null.
                errorStr = String.format(Locale.getDefault(), getContext().getString(R.string.preference_dialog_mail_test_error_generic), exc.getLocalizedMessage() != null ? exc.getLocalizedMessage() : "");
            }

            return success;
        }


        public Context getContext() {
            return context;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            if (success) {
                onSuccess();
            } else {
                // errorStr may be null here, for example after a failed password decode; onError
                // then keeps the layout's default error text.
                onError(errorStr);
            }

            // Runs on both paths, so the close button reads OK once no send is pending.
            closeButton.setText(android.R.string.ok);
        }
    }

    private void onSuccess() {
        // Hides the spinner and reveals the success text; the error text stays hidden.
        if (mMailProgressBar != null) {
            mMailProgressBar.setVisibility(View.INVISIBLE);
        }
        if (mMailSuccessTextView != null) {
            mMailSuccessTextView.setVisibility(View.VISIBLE);
        }
    }

    private void onError(String errorStr) {
        if (mMailProgressBar != null) {
            mMailProgressBar.setVisibility(View.INVISIBLE);
        }
        if (mMailErrorTextView != null) {
            mMailErrorTextView.setVisibility(View.VISIBLE);
            // A null or empty message leaves the error text from the layout unchanged.
            if (errorStr != null && errorStr.length() > 0) {
                mMailErrorTextView.setText(errorStr);
            }
        }
    }
}
