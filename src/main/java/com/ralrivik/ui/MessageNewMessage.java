/*
 * Lets the user compose a new message, reply to one or forward one, using plain views and
 * background threads. Before the activity starts, callers store the original header and body in
 * static fields through the setters. initActivity reads the action type, prefills and locks the
 * fields, and starts a thread that loads the company's active users. Recipient selection is kept
 * in the boolean array userStates, which runs parallel to users. The send thread can encrypt the
 * subject and text, hands them with the comma-joined recipient ids to QuatenusMessageWriter, then
 * posts a result dialog back through finalLoadHandler.
 */
package com.ralrivik.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.adapters.IUserListItemClick;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.dialogs.UsersDialog;
import com.ralrivik.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class MessageNewMessage extends QuatenusFlatActivity implements IUserListItemClick {

    /**
     * Replaced on each send and filled by the writer; a null value means the message was not sent.
     */
    private QuatenusMessageSendResult messageResult = null;
    /**
     * userStates[i] is the selection flag of users.get(i); both are replaced together in
     * loadInformation and must keep the same length.
     */
    private ArrayList<QuatenusUser> users = null;
    private boolean[] userStates = null;
    private Button btTo = null;
    private Button btSend = null;
    private EditText messageSubject = null;
    private EditText messageText = null;
    private TextView tvTo = null;
    /**
     * Static, so the setters must be called before the activity starts; forward and reply read
     * messageBody, and reply also reads messageHeader.
     */
    private static QuatenusMessageHeader messageHeader = null;
    private static QuatenusMessageBody messageBody = null;
    /**
     * 2 means forward and 3 means reply; any other value is handled as a new message.
     */
    private int actionType = 1;
    static final int DATE_DIALOG_ID = 0;

    public static void setMessageHeader(QuatenusMessageHeader mH) {
        messageHeader = mH;
    }

    public static void setMessageBody(QuatenusMessageBody mB) {
        messageBody = mB;
    }

    @Override
    public void updateResultsInUi() {

        // The subject was already copied from the original in initActivity, so the forward prefix
        // is added in front of it.
        if (actionType == 2) {
            messageSubject.setText("FW: " + messageSubject.getText());
        }

        if (actionType == 3) {
            // A reply locks the recipient button and selects the original sender through
            // onListClick, which also fills the recipients label.
            btTo.setEnabled(false);
            messageSubject.setText("RE: " + messageSubject.getText());
            // Automatically add the author of the message who will be the recipient
            onListClick(messageHeader.getFromUserId(), true);
        } else {
            btTo.setEnabled(true);
        }
        // Send becomes usable only here, after the user list has been loaded.
        btSend.setEnabled(true);
    }

    /**
     * Keeps only users that are not locked and have a positive id; from ids 0, 5 (locked) and 8,
     * only 8 remains.
     */
    protected ArrayList<QuatenusUser> getActiveUsers(ArrayList<QuatenusUser> origin) {

        ArrayList<QuatenusUser> result = new ArrayList<QuatenusUser>();

        for (QuatenusUser user : origin) {
            if (!user.isLocked() && user.getUserId() > 0) {
                result.add(user);
            }
        }

        return result;
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_message_new);
    }

    // Runnables
    private Runnable loadInformation = new Runnable() {

        @Override
        public void run() {
            // Runs on loadThread, off the UI thread, and loads the users of the company stored in
            // pref.
            QuatenusUsersTicketLoader qCompanyUserLoader = new QuatenusUsersTicketLoader(pref.getCompanyId());
            users = qCompanyUserLoader.load(MessageNewMessage.this, pref, MessageNewMessage.this);
            users = getActiveUsers(users);
            // The selection array is sized to the filtered list, with every user unselected.
            userStates = new boolean[users.size()];
            // Results are posted to finalLoadHandler so that further handling runs there, away
            // from the loader thread.
            finalLoadHandler.post(finalLoadResults);
        }
    };

    private Runnable sendMessage = new Runnable() {

        @Override
        public void run() {

            messageResult = new QuatenusMessageSendResult();

            SwitchCompat sendEncrypted = findViewById(R.id.send_encrypted);
            // A missing switch means the message is sent in plain text.
            boolean send_encrypted = sendEncrypted != null ? sendEncrypted.isChecked() : false;

            String subject = messageSubject.getText().toString();
            String text = messageText.getText().toString();

            if (send_encrypted) {
                try {
                    QuatenusCrypt.getInstance();
                    subject = QuatenusCrypt.getInstance().encrypt(MessageNewMessage.this, subject);

                    text = QuatenusCrypt.getInstance().encrypt(MessageNewMessage.this, text);

                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
                    // If encryption fails, the exception is logged and reported, nothing is sent,
                    // and the result dialog is still posted.
                    LogUtils.printAndSendExceptionToServer(e);
                    finalLoadHandler.post(finalSendMessage);
                    return;
                }
            }

            QuatenusMessageWriter messageWriter = new QuatenusMessageWriter();
            // Recipients go to the writer as a comma-joined id string from getSelectedUserIdList.
            messageWriter.send(MessageNewMessage.this, pref, subject, text, getSelectedUserIdList(), messageResult, MessageNewMessage.this);

            finalLoadHandler.post(finalSendMessage);
        }
    };

    final Runnable finalSendMessage = new Runnable() {

        @Override
        public void run() {

            AlertDialog alertDialog = new AlertDialog.Builder(MessageNewMessage.this).create();
            alertDialog.setTitle(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName());
            // A null result value shows the unsent text; otherwise the sent text is shown and OK
            // closes the activity.
            alertDialog.setMessage((messageResult.getValue() == null) ? getResources().getString(R.string.msg_message_unsent) : getResources().getString(R.string.msg_message_sent));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (messageResult.getValue() != null) {
                        finish();
                    }
                }
            });

            // Closes the progress dialog that the send button opened before the thread started.
            dialog.dismiss();
            alertDialog.show();
        }
    };

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {

        users = new ArrayList<QuatenusUser>();
        tvTo = (TextView) findViewById(R.id.message_to_view);
        messageSubject = (EditText) findViewById(R.id.message_subject_edit);
        messageText = (EditText) findViewById(R.id.message_body_edit);

        btTo = (Button) findViewById(R.id.btn_message_to);
        btTo.setEnabled(false); // Should be enabled only after recipients data is loaded

        btSend = (Button) findViewById(R.id.btn_message_send);
        btSend.setEnabled(false); // Should be enabled only after recipients data is loaded

        /**
         * Show the list of possible recipients
         */
        btTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestMessageRecipients();
            }
        });

        /**
         * Send button
         */
        btSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty id list means nothing is selected, so a message box is shown instead of
                // sending.
                if (getSelectedUserIdList() == null || getSelectedUserIdList().equals("")) {
                    MessageBox.msgBoxOk(MessageNewMessage.this, applicationMetaProperties.getApplicationName(), getResources().getString(R.string.no_selected_users), null);
                } else {
                    // Shows an indeterminate progress dialog, then runs the send off the UI
                    // thread.
                    dialog = ProgressDialog.show(MessageNewMessage.this, "", getResources().getString(R.string.msg_message_send), true);
                    Thread thread = new Thread(sendMessage, "sendMessageThread");
                    thread.start();
                }
            }
        });

        // With no extras, reply is assumed; when extras exist but lack the key, getInt gives 0,
        // which is handled as a new message.
        actionType = 3;
        if (extras != null) {
            actionType = extras.getInt("_MESSAGE_ACTION_TYPE_NEW");
        }

        // A forward fills subject and text from the static body and disables both fields so the
        // original is sent unchanged.
        if (actionType == 2) {
            EditText messageSubject = (EditText) findViewById(R.id.message_subject_edit);
            EditText messageText = (EditText) findViewById(R.id.message_body_edit);
            messageSubject.setEnabled(false);
            messageText.setEnabled(false);
            messageSubject.setText(messageBody.getSubject());
            messageText.setText(messageBody.getText());
        } else if (actionType == 3) {
            EditText messageSubject = (EditText) findViewById(R.id.message_subject_edit);
            messageSubject.setText(messageBody.getSubject());
        }

        // User loading runs on its own thread; the recipient and send buttons stay disabled until
        // updateResultsInUi enables them.
        loadThread = new Thread(loadInformation, "loadInformationThread");
        loadThread.start();
    }

    private void requestMessageRecipients() {

        // The dialog gets the same users list and selection array, not copies.
        UsersDialog ad = new UsersDialog.Builder(this).create();
        ad.setUserList(users, userStates);
        ad.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.messagenew;
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_messages);
    }

    /**
     * Joins selected names with "; ". With full false it returns only the first selected name,
     * plus " ..." when more are selected, so A and B give "A; B" or "A ...".
     */
    private String getSelectedUserNameList(boolean full) {

        String result = "";
        String last_name = "";
        int selections = 0;

        for (int i = 0; i < users.size(); i++) {

            if (userStates[i]) {
                result += users.get(i).getName() + "; ";

                if (last_name.equals("")) {
                    last_name = users.get(i).getName() + "; ";
                }

                selections++;
            }
        }

        if (!result.equals("")) {
            // Drops the trailing "; " added after the last name.
            result = result.substring(0, result.length() - 2);
        }

        if (!last_name.equals("")) {
            last_name = last_name.substring(0, last_name.length() - 2);

            if (selections > 1) {
                last_name += " ...";
            }
        }

        return full ? result : last_name;
    }

    /**
     * Joins the ids of selected users with commas, for example 4 and 9 give "4,9"; with no
     * selection it returns "".
     */
    private String getSelectedUserIdList() {

        String result = "";

        for (int i = 0; i < users.size(); i++) {

            if (userStates[i]) {
                result += users.get(i).getUserId() + ",";
            }
        }

        if (!result.equals("")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Mark the given user as selected or not and refresh the recipients text
     */
    @Override
    public void onListClick(long parentId, boolean value) {

        // idx follows the position in users, because userStates is indexed in parallel; every user
        // with a matching id is updated and the short label is refreshed.
        int idx = 0;
        for (QuatenusUser user : users) {

            if (user.getUserId() == parentId) {
                userStates[idx] = value;
                tvTo.setText(getSelectedUserNameList(false));
            }

            idx++;
        }

    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.qosd_new_title);
    }

    @Override
    protected String getHeaderText(int headertextRight) {

        // Slot 0 of the header shows the window title and slot 1 the stored user name; any other
        // slot gets null.
        if (headertextRight == 0) {
            return getWindowTitle();
        } else if (headertextRight == 1) {
            return ApplicationPreferences.getInstance().getUserName();
        } else {
            return null;
        }
    }

}
