/*
 * Lets the user compose a new message, reply to one or forward one. All state and work live in
 * MessageNewActivityViewModel, reached through data binding. The static intent builders put an
 * action code and, for reply or forward, the original header and body into the extras.
 * initActivityBeforePermissions reads them, locks recipients or text as the action needs, and
 * fills in the subject, recipient or body. It then observes the view model's loading and sending
 * LiveData, which drive the progress dialogs, the user picker and the result dialog. Button clicks
 * start the user load or the send on the view model.
 */
package com.ralrivik.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.AlertDialogUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.databinding.ActivityMessagesNewBinding;
import com.ralrivik.ui.viewmodel.MessageNewActivityViewModel;

import java.util.ArrayList;
import java.util.List;

public class MessageNewActivity extends QuatenusFlatActivity {

    /**
     * Extras keys shared by getCallerIntent, which writes them, and getWindowTitle and
     * initActivityBeforePermissions, which read them.
     */
    private static final String BUNDLE_ACTION = "action";
    private static final String BUNDLE_MESSAGE_HEADER = "messageHeader";
    private static final String BUNDLE_MESSAGE_BODY = "messageBody";

    /**
     * Action codes stored under BUNDLE_ACTION; readers fall back to BUNDLE_ACTION_CREATE when the
     * extra is missing.
     */
    private static final int BUNDLE_ACTION_CREATE = 1;
    private static final int BUNDLE_ACTION_FORWARD = 2;
    private static final int BUNDLE_ACTION_REPLY = 3;

    private ActivityMessagesNewBinding mViewDataBinding;
    private ProgressDialog mLoadingUsersDialog = null;
    private ProgressDialog mSendingDialog = null;


    @Override
    protected String getActivityTitle() {
        return getString(R.string.qosd_new_title);
    }

    public static Intent getCallerIntentNew(Context caller) {
        return getCallerIntent(caller, BUNDLE_ACTION_CREATE, null, null);
    }

    public static Intent getCallerIntentReply(Context caller, QuatenusMessageBody messageBody, QuatenusMessageHeader messageHeader) {
        return getCallerIntent(caller, BUNDLE_ACTION_REPLY, messageBody, messageHeader);
    }

    public static Intent getCallerIntentForward(Context caller, QuatenusMessageBody messageBody, QuatenusMessageHeader messageHeader) {
        return getCallerIntent(caller, BUNDLE_ACTION_FORWARD, messageBody, messageHeader);
    }

    /**
     * For a new message the body and header are null; the Parcelable casts pick the putExtra
     * overload, so the body and header types must be Parcelable at run time.
     */
    private static Intent getCallerIntent(Context caller, int action, QuatenusMessageBody messageBody, QuatenusMessageHeader messageHeader) {
        Intent intent = new Intent(caller, MessageNewActivity.class);
        intent.putExtra(BUNDLE_ACTION, action);
        intent.putExtra(BUNDLE_MESSAGE_BODY, (Parcelable) messageBody);
        intent.putExtra(BUNDLE_MESSAGE_HEADER, (Parcelable) messageHeader);
        return intent;
    }

    @Override
    public String getWindowTitle() {

        // A missing extra counts as create; reply and forward give the messages label, " : ", then
        // the action name, and any other code gives an empty title.
        int action = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);
        return action == BUNDLE_ACTION_CREATE ? getString(R.string.wintitle_message_new) :
                action == BUNDLE_ACTION_REPLY ? getString(R.string.db_ent_messages) + " : " + getString(R.string.message_reply) :
                        action == BUNDLE_ACTION_FORWARD ? getString(R.string.db_ent_messages) + " : " + getString(R.string.message_forward) :
                                "";
    }

    @Override
    public String getEntityDescription() {
        return getString(R.string.db_ent_messages);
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

    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {
    }

    @Override
    protected void initActivityBeforePermissions(Bundle savedInstanceState) {

        // A reference to the DataBinding object
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_messages_new);

        // Specify the current activity as the lifecycle owner
        mViewDataBinding.setLifecycleOwner(this);

        // activity handles the user interaction (onClick events)
        mViewDataBinding.setHandler(this);

        // Assign the view model
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(MessageNewActivityViewModel.class));

        // The flat header's separator line is hidden on this screen.
        findViewById(R.id.flatheader_separator).setVisibility(View.GONE);

        /**
         * Decide which type of action is executed
         */
        int intentAction = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);

        // Recipients can't be changed when replying
        mViewDataBinding.getViewModel().changeRecipientsLive().setValue(intentAction != BUNDLE_ACTION_REPLY);

        // Text can't be edited when forwarding
        mViewDataBinding.getViewModel().canChangeTextLive().setValue(intentAction != BUNDLE_ACTION_FORWARD);

        // Extract the message
        QuatenusMessageHeader messageHeader = getIntent().getParcelableExtra(BUNDLE_MESSAGE_HEADER);
        // Both extras are null for a new message, because getCallerIntentNew passes null for each.
        QuatenusMessageBody messageBody = getIntent().getParcelableExtra(BUNDLE_MESSAGE_BODY);

        // Prefill happens only when both header and body arrived; the prefix is the short forward
        // text for forward and the short reply text for any other action, so a reply to subject
        // "Status" becomes the reply prefix followed by "Status".
        if (messageBody != null && messageHeader != null) {

            // Short name for the message (prefix)
            String prefix = getString(
                    intentAction == BUNDLE_ACTION_FORWARD ? R.string.message_forward_short :
                            R.string.message_reply_short);

            // A reply goes only to the original sender, built from the header's from-id and
            // from-name; changeRecipientsLive was set false above, so the user cannot change it.
            if (intentAction == BUNDLE_ACTION_REPLY) {

                List<QOSDMessageRecipient> list = new ArrayList<>();
                list.add(new QOSDMessageRecipient(messageHeader.getFromUserId(), messageHeader.getFromUserName()));
                mViewDataBinding.getViewModel().updateQOSDMessageRecipients(list);
            }

            // Update the subject field
            mViewDataBinding.getViewModel().getMessageSubjectLive().setValue(prefix + messageBody.getSubject());

            // Update the text
            if (intentAction == BUNDLE_ACTION_FORWARD) {
                // Only a forward copies the original text, and canChangeTextLive is false for
                // forward, so it is sent unchanged; a reply starts with an empty body.
                mViewDataBinding.getViewModel().getMessageBodyLive().setValue(messageBody.getText());
            }
        }

        // Observe when the loading users is done
        MessageNewActivity activity = this;
        // Observers are tied to this activity's lifecycle, and each LiveData change is routed to
        // the matching private handler below.
        mViewDataBinding.getViewModel().isLoadingUsersLive().observe(this, (isLoading) -> activity.loadingUsersStatusChange(isLoading));

        // Observe any error when loading users
        mViewDataBinding.getViewModel().getLoadingUsersErrorLive().observe(this, (errorMessage) -> activity.loadingUsersErrorChange(errorMessage));

        // Observe the logic for when sending the message process
        mViewDataBinding.getViewModel().isSendingMessage().observe(this, (isSending -> activity.sendMessageStatusChange(isSending)));
        // The send result is a pair of a success flag and the text to show;
        // sendMessageResultChange ignores pairs with a null part.
        mViewDataBinding.getViewModel().getSendMessageResult().observe(this, (result) -> activity.sendMessageResultChange(result));
    }

    /**
     * Handle the logic for when the send message progress is started or is done
     */
    private void sendMessageStatusChange(boolean isSending) {


        // True opens an indeterminate progress dialog that the user can cancel, which calls
        // cancelSendMessage; the dialog is kept in a field so that a later false can close it.
        if (isSending) {

            // Show the waiting dialog
            mSendingDialog = ProgressDialog.show(
                    this,
                    null,
                    getString(R.string.sending_message),
                    true,
                    true,
                    (dialogInterface -> {

                        // Cancel the sending of the message
                        mViewDataBinding.getViewModel().cancelSendMessage();
                    }));
        } else {

            // Close the dialog
            if (mSendingDialog != null && mSendingDialog.isShowing()) {
                // Dismiss only a dialog that is still showing; a false that comes before any true,
                // or after the user cancelled, leaves nothing to close.
                mSendingDialog.dismiss();
            }
        }
    }

    /**
     * Shows the outcome of a send in a non-cancelable dialog titled with the application name; its
     * OK button closes the screen only after a successful send.
     */
    private void sendMessageResultChange(Pair<Boolean, String> result) {

        // The dialog appears only when the pair and both of its values are set.
        if (result != null && result.first != null && result.second != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName());
            builder.setMessage(result.second);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.generic_ok, (dialogInterface, which) -> {

                // On failure the activity stays open, so the user keeps the composed message and
                // can send again.
                if (result.first) {

                    Intent intent = new Intent();
                    intent.putExtra("refreshMessages", true);
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // Runs after show because an AlertDialog creates its buttons only once it is shown.
            AlertDialogUtils.applyAccentColorToButtons(dialog);
        }
    }

    /**
     * Handle the error (if any) when loading the users
     */
    private void loadingUsersErrorChange(String errorMessage) {

        // TextUtils.isEmpty treats null and "" alike, so an error that is cleared or missing shows
        // nothing.
        if (!TextUtils.isEmpty(errorMessage)) {

            // Show a snackbar to notify the user that this error occurred
            Snackbar snackbar = Snackbar.make(mViewDataBinding.coordinatorLayout, errorMessage, Snackbar.LENGTH_LONG);
            // The Material snackbar text view is looked up by id and turned white only if it is
            // found.
            TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (snackbarTextView != null) {
                snackbarTextView.setTextColor(Color.WHITE);
            }
            // The OK action lets the user close the long snackbar early.
            snackbar.setAction(getString(R.string.generic_ok), (view) -> snackbar.dismiss());
            snackbar.show();
        }
    }

    /**
     * Handle the logic for when the loading users progress is started or is done
     */
    private void loadingUsersStatusChange(boolean isLoading) {

        // Same pattern as sending: true opens a cancelable progress dialog whose cancel calls
        // cancelLoadUsers, and false closes it.
        if (isLoading) {

            // Show the waiting dialog
            mLoadingUsersDialog = ProgressDialog.show(
                    this,
                    null,
                    getString(R.string.loading_users_list),
                    true,
                    true,
                    (dialogInterface -> {

                        // Cancel the loading
                        mViewDataBinding.getViewModel().cancelLoadUsers();
                    }));
        } else {

            // Close the dialog
            if (mLoadingUsersDialog != null && mLoadingUsersDialog.isShowing()) {
                // Guarded so that a dialog already cancelled or dismissed is not dismissed again.
                mLoadingUsersDialog.dismiss();
            }

            // Show the dialog used for picking up the users
            List<QuatenusUser> allUsers = mViewDataBinding.getViewModel().getUsersLive().getValue();
            // The end of a load opens the user picker; an empty user list opens nothing.
            if (!allUsers.isEmpty()) {

                // Prepare the list of recipients already selected
                List<QuatenusUser> alreadySelected = new ArrayList<>();
                // Users whose ids are already recipients start out checked, matched by user id;
                // for ids [4, 9] and users 4, 7, 9, users 4 and 9 are preselected.
                List<Integer> recipientsIds = mViewDataBinding.getViewModel().getRecipientsIds();
                if (recipientsIds != null && !recipientsIds.isEmpty()) {

                    for (QuatenusUser user : allUsers) {
                        if (recipientsIds.contains(user.getUserId())) {
                            alreadySelected.add(user);
                        }
                    }
                }

                // The picker uses the top bar gradient as its background.
                Drawable dialogBg = ContextCompat.getDrawable(this, R.drawable.topbargradient);

                PickerDialog<QuatenusUser> dialog = new PickerDialog<>(
                        this,
                        R.style.MessagesUsersPickerDialog,
                        dialogBg,
                        getString(R.string.users),
                        (usersList) -> {
                            // On confirm, the picked users replace the recipients in the view
                            // model.
                            mViewDataBinding.getViewModel().updateQuatenusUserRecipients(usersList);
                        },
                        alreadySelected,
                        allUsers,
                        true
                );

                dialog.show();
            }
        }
    }

    /**
     * Handle any button logic
     */
    public void onButtonClick(View v) {

        // The send button sends the message, while the contacts button and the recipient field
        // both start a user load whose end opens the picker above.
        if (v.getId() == R.id.send) {

            /**
             * Send the message, but only when at least one recipient has been selected.
             */
            if (mViewDataBinding.getViewModel().getRecipientsIds().isEmpty()) {

                // A send with no recipients only shows a short snackbar with white text and never
                // reaches the view model.
                Snackbar snackbar = Snackbar.make(mViewDataBinding.coordinatorLayout, R.string.no_selected_users, Snackbar.LENGTH_SHORT);
                TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                if (snackbarTextView != null) {
                    snackbarTextView.setTextColor(Color.WHITE);
                }
                snackbar.show();
            } else {

                // The encryption choice is read from the switch at click time and passed with the
                // application context to the view model, which does the sending.
                mViewDataBinding.getViewModel().sendMessage(getApplicationContext(), mViewDataBinding.sendEncrypted.isChecked());
            }
        } else if (v.getId() == R.id.contacts || v.getId() == R.id.message_to) {

            // Request the list of users who can be recipients of the message
            mViewDataBinding.getViewModel().loadUsers(getApplicationContext());
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {

    }
}
