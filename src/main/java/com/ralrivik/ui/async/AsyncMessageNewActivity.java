/*
 * Composes an outgoing async message, chosen by an intent extra as a new message, a reply or a
 * forward, and queues it for a background worker to send. onCreate reads the action and an
 * optional source message id, tells the view model which fields may change, and prefills the
 * title, subject, recipients or body. Recipients are picked through onButtonClick, which loads the
 * user list into the view model on a background task when it holds none, then opens a picker whose
 * selection goes back to the view model. The view model's recipients text is observed and written
 * into the "to" field, whose watcher re-runs validation. Sending validates both fields, stores an
 * insert operation, starts the worker and closes the screen, using messageId for the source
 * message.
 */
package com.ralrivik.ui.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageAsyncHelper;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.databinding.ActivityAsyncMessageNewBinding;
import com.ralrivik.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel;
import com.ralrivik.workers.QOSDMessageOperationAsyncWorker;
import com.bravaren.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

public class AsyncMessageNewActivity extends QuatenusRootActivity {

    /**
     * The action extra holds one of the three codes below, and the message id extra holds the id
     * of the message being replied to or forwarded.
     */
    private static final String BUNDLE_ACTION = "action";
    private static final String BUNDLE_MESSAGE_ID = "messageId";
    private static final int BUNDLE_ACTION_CREATE = 1;
    private static final int BUNDLE_ACTION_FORWARD = 2;
    private static final int BUNDLE_ACTION_REPLY = 3;

    /**
     * Zero means no source message, which is the case for a new message; the value is passed
     * unchanged into the queued operation on send.
     */
    private long messageId;

    /**
     * The pending user-list load, kept so it can be cancelled from the progress dialog's cancel
     * listener or from onDestroy.
     */
    private BaseAsyncTask loadUsersTask;
    private ProgressDialog loadUsersDialog;
    private ActivityAsyncMessageNewBinding mViewDataBinding;

    /**
     * A new message carries no message id, so onCreate reads 0 and loads no source message.
     */
    public static Intent getCallerIntentNew(final Context callerContext) {
        return getCallerIntent(callerContext, BUNDLE_ACTION_CREATE, null);
    }

    public static Intent getCallerIntentReply(final Context callerContext, final QOSDMessageAsync message) {
        return getCallerIntent(callerContext, BUNDLE_ACTION_REPLY, message);
    }

    public static Intent getCallerIntentForward(final Context callerContext, final QOSDMessageAsync message) {
        return getCallerIntent(callerContext, BUNDLE_ACTION_FORWARD, message);
    }

    /**
     * The id extra is added only for a non-null message; otherwise the receiving screen falls back
     * to 0.
     */
    private static Intent getCallerIntent(final Context callerContext, final int action, final QOSDMessageAsync message) {
        Intent notesIntent = new Intent(callerContext, AsyncMessageNewActivity.class);
        notesIntent.putExtra(BUNDLE_ACTION, action);
        if (message != null) {
            notesIntent.putExtra(BUNDLE_MESSAGE_ID, message.getMessageId());
        }
        return notesIntent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewDataBinding = DataBindingUtil.setContentView(AsyncMessageNewActivity.this, R.layout.activity_async_message_new);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setHandler(this);
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(AsyncMessagesNewActivityViewModel.class));

        // A missing action extra is treated as a new message.
        final int action = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);

        // A reply is locked to the original sender, and a forward is locked to the original text,
        // which is copied into the body below.
        mViewDataBinding.getViewModel().canChangeRecipientsLive().setValue((action != BUNDLE_ACTION_REPLY));
        mViewDataBinding.getViewModel().canChangeTextLive().setValue((action != BUNDLE_ACTION_FORWARD));

        messageId = getIntent().getLongExtra(BUNDLE_MESSAGE_ID, 0);
        QOSDMessageAsync message = null;
        if (messageId != 0) {
            message = QOSDMessageAsyncHelper.get(messageId);
        }

        setSupportActionBar(mViewDataBinding.toolbar);
        final ActionBar actionBar = getSupportActionBar();

        // A reply or forward whose message is null matches neither branch, so the title, subject
        // and recipients stay unset.
        if (message != null) {
            // Both reply and forward use this prefix for the subject; for a new message it is
            // never read.
            final String prefix = getString(((action == BUNDLE_ACTION_FORWARD) ? R.string.message_forward_short : R.string.message_reply_short));

            if (action == BUNDLE_ACTION_REPLY) {
                if (actionBar != null) {
                    actionBar.setTitle(R.string.message_reply);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    if (Cyanea.isInitialized()) {
                        actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
                    }
                }

                List<QOSDMessageRecipient> recipients = new ArrayList<>();
                // The reply goes only to the original sender, built from the message's from id and
                // name.
                recipients.add(new QOSDMessageRecipient(message.getFromUserId(), message.getFromUserName()));

                mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);

                mViewDataBinding.messageBody.requestFocus();
            }
            // The subject is the prefix followed by the original subject; an empty or null
            // original subject leaves only the prefix.
            mViewDataBinding.getViewModel().getMessageSubjectLive().setValue(prefix + (TextUtils.isEmpty(message.getSubject()) ? "" : message.getSubject()));

            if (action == BUNDLE_ACTION_FORWARD) {
                if (actionBar != null) {
                    actionBar.setTitle(R.string.message_forward);
                    actionBar.setIcon(R.drawable.ic_forward_white_32dp_svg);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    if (Cyanea.isInitialized()) {
                        actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
                    }
                }
                // The body is the original message's HTML text as stored, without conversion.
                mViewDataBinding.messageBody.setText(message.getHtmlText());
            }
        } else if (action == BUNDLE_ACTION_CREATE) {
            if (actionBar != null) {
                actionBar.setTitle(R.string.new_message);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                if (Cyanea.isInitialized()) {
                    actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
                }
            }
            mViewDataBinding.messageSubject.requestFocus();
        }

        // Recipient changes made in the view model reach the "to" field here, and that text change
        // fires the watcher below, which re-validates without shaking.
        mViewDataBinding.getViewModel().getRecipientsTextLive().observe(this, this::onRecipientsTextChanged);

        // Both watchers validate after every edit, without the shake animation, so an error
        // appears or clears while typing.
        mViewDataBinding.messageTo.addTextChangedListener(new TextChangeListener() {
            @Override
            void validate() {
                validateRecipients(false);
            }
        });

        mViewDataBinding.messageBody.addTextChangedListener(new TextChangeListener() {
            @Override
            void validate() {
                validateBody(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A user load still running is dropped with the screen, so its result opens no picker on
        // the closed screen.
        AsyncTaskUtils.cancel(true, loadUsersTask);
        // A dialog still showing while the activity is destroyed would leak its window, so it is
        // dismissed before the super call.
        if (loadUsersDialog != null && loadUsersDialog.isShowing()) {
            loadUsersDialog.dismiss();
        }
        super.onDestroy();
    }

    private void onRecipientsTextChanged(String recipientsText) {
        mViewDataBinding.messageTo.setText(recipientsText);
    }

    // The validate* methods return true when the field has an error
    private boolean validateAll() {
        // Both checks are run before combining, rather than short-circuiting, so each invalid
        // field shows its error and shakes in the same pass.
        boolean recipientsValid = !validateRecipients(true);
        boolean bodyValid = !validateBody(true);
        return (recipientsValid && bodyValid);
    }

    private boolean validateBody(final boolean shake) {
        // Only an empty body is an error; whitespace alone passes.
        boolean hasError = TextUtils.isEmpty(mViewDataBinding.messageBody.getText().toString());

        mViewDataBinding.messageBodyLayout.setError(hasError ? getString(R.string.message_body_empty_error) : null);

        if (hasError && shake) {
            AnimUtils.shakeSmall(mViewDataBinding.messageBodyLayout);
        }
        return hasError;
    }

    private boolean validateRecipients(final boolean shake) {
        // Recipients are judged by the view model's id list, not by the text in the "to" field.
        boolean hasError = mViewDataBinding.getViewModel().getRecipientsIds().isEmpty();
        mViewDataBinding.messageToLayout.setError(hasError ? getString(R.string.no_selected_users) : null);
        if (hasError && shake) {
            AnimUtils.shakeSmall(mViewDataBinding.messageToLayout);
        }
        return hasError;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.async_message_new_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Up navigation closes the screen and discards the draft.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_send) {
            if (validateAll()) {
                mViewDataBinding.messageBody.setError(null);
                mViewDataBinding.messageToLayout.setError(null);

                // validateAll guarantees at least one id, so get(0) is reached only with a single
                // recipient; for example ids [7] give 7, and ids [7, 9] give Integer.MAX_VALUE.
                Integer toUserId = ((mViewDataBinding.getViewModel().getRecipientsIds().size() > 1) ? Integer.MAX_VALUE : mViewDataBinding.getViewModel().getRecipientsIds().get(0));

                // Recipient ids are joined with commas, so [7, 9] becomes "7,9"; the displayed
                // "to" text and messageId, which is 0 for a new message, are stored alongside.
                QOSDMessageOperationAsync qosdMessageOperation = new QOSDMessageOperationAsync("I",
                        ArrayUtils.join(",", ArrayUtils.toIntArray(mViewDataBinding.getViewModel().getRecipientsIds())),
                        mViewDataBinding.messageSubject.getText().toString(),
                        mViewDataBinding.messageBody.getText().toString(),
                        mViewDataBinding.sendEncrypted.isChecked(),
                        toUserId, null,
                        mViewDataBinding.messageTo.getText().toString(),
                        false,
                        messageId
                );
                // The operation is stored before the worker starts, so the worker can find it when
                // it runs.
                QOSDMessageOperationAsyncHelper.add(qosdMessageOperation, true);

                QOSDMessageOperationAsyncWorker.start();

                // The screen closes right after queuing; delivery is left to the worker.
                finish();
            }
        } else {
            return false;
        }

        return true;
    }

    public void onButtonClick(final View clickedView) {
        // The contacts button and the "to" field both open the user picker.
        if (clickedView.getId() == R.id.contacts || clickedView.getId() == R.id.message_to) {
            // Users are cached in the view model, so an empty list triggers a load, and a load
            // that found no users is tried again on the next click.
            if (mViewDataBinding.getViewModel().getUsers().isEmpty()) {
                // The dialog can be cancelled, and cancelling it also cancels the load task.
                loadUsersDialog = ProgressDialog.show(AsyncMessageNewActivity.this, null, getString(R.string.loading_users_list), true, true, dialog -> {
                    // User has cancelled this task
                    AsyncTaskUtils.cancel(true, loadUsersTask);
                });
                // The dialog and binding are handed to loadUsersAsync as a pair, and its result
                // pair of the same dialog and any error text comes back to this callback.
                loadUsersTask = BaseAsyncTask.execSimple(new Pair<>(loadUsersDialog, mViewDataBinding), this::loadUsersAsync, errorWrapper -> {
                    if (errorWrapper != null) {
                        if (errorWrapper.first != null && errorWrapper.first.isShowing()) {
                            errorWrapper.first.dismiss();
                        }
                        // A snackbar appears only when error text was reported; the picker is
                        // opened either way.
                        if (errorWrapper.second != null && !TextUtils.isEmpty(errorWrapper.second)) {
                            Snackbar snackbar = Snackbar.make(
                                mViewDataBinding.coordinatorLayout,
                                errorWrapper.second,
                                Snackbar.LENGTH_SHORT);
                            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                            if (textView != null) {
                                textView.setTextColor(Color.WHITE);
                            }
                            snackbar.show();
                        }
                        // After a failed load, selectUsers finds an empty list and shows nothing.
                        selectUsers();
                    }
                });
            } else {
                selectUsers();
            }
        }
    }

    private Pair<ProgressDialog, String> loadUsersAsync(Pair<ProgressDialog, ActivityAsyncMessageNewBinding> args) {
        // The application context is used instead of the activity.
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        QuatenusWSUtils.OnWebServiceResultError onWebServiceResult = new QuatenusWSUtils.OnWebServiceResultError();

        ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();

        QuatenusUsersTicketLoader quatenusUsersTicketLoader = new QuatenusUsersTicketLoader(applicationPreferences.getCompanyId());

        final ArrayList<QuatenusUser> mUsers = quatenusUsersTicketLoader.load(context, applicationPreferences, true, onWebServiceResult);

        // An empty result while offline is reported as a missing internet connection.
        if (mUsers.isEmpty() && !NetworkUtils.isOnline(context)) {
            onWebServiceResult.onError(context.getString(R.string.exception_no_internet_connection));
        }
        // An empty result with no error recorded yet gets the generic "unable to load users" text,
        // so an error already set, such as the offline one, is kept; for example, an empty list
        // while online with a successful call ends with the generic text.
        if (mUsers.isEmpty() && (onWebServiceResult.isSuccess() || TextUtils.isEmpty(onWebServiceResult.getError()))) {
            onWebServiceResult.onError(context.getString(R.string.unable_load_users));
        }

        // Users are stored only when some were loaded, which keeps the list empty after a failure
        // so that the next click reloads it.
        if (!mUsers.isEmpty() && args.second != null) {
            args.second.getViewModel().setUsers(mUsers);
        }

        return new Pair<>(args.first, onWebServiceResult.getError());
    }

    /**
     * Opens a picker over the cached users and does nothing when the cache is empty.
     */
    private void selectUsers() {
        List<QuatenusUser> mUsers = mViewDataBinding.getViewModel().getUsers();

        if (!mUsers.isEmpty()) {
            final List<QuatenusUser> mSelectedUsers = new ArrayList<>();
            final List<Integer> mRegisteredUsers = mViewDataBinding.getViewModel().getRecipientsIds();
            // Users already chosen as recipients start out selected in the picker.
            if ((mRegisteredUsers != null) && !mRegisteredUsers.isEmpty()) {
                for (final QuatenusUser user : mUsers) {
                    if (mRegisteredUsers.contains(user.getUserId())) {
                        mSelectedUsers.add(user);
                    }
                }
            }

            PickerDialog<QuatenusUser> usersPickerDialog = new PickerDialog<>(
                    AsyncMessageNewActivity.this,
                    R.style.MessagesUsersPickerDialog,
                    ContextCompat.getDrawable(AsyncMessageNewActivity.this, R.drawable.topbargradient),
                    getString(R.string.users),
                    pickedUsers -> {
                        // Locked users and ids of zero or below are dropped from the selection,
                        // and the result, which may be empty, is handed to the view model.
                        final List<QOSDMessageRecipient> qosdMessageRecipients = new ArrayList<>();
                        if (pickedUsers != null) {
                            for (QuatenusUser user : pickedUsers) {
                                if ((!user.isLocked()) && (user.getUserId() > 0)) {
                                    qosdMessageRecipients.add(new QOSDMessageRecipient(user.getUserId(), user.getName()));
                                }
                            }
                        }
                        mViewDataBinding.getViewModel().updateQOSDMessageRecipients(qosdMessageRecipients);
                    },
                    mSelectedUsers,
                    mUsers,
                    true);

            usersPickerDialog.show();
        }
    }

    /**
     * Adapts TextWatcher so each subclass only implements validate, which runs after every change
     * to the text.
     */
    private abstract static class TextChangeListener implements TextWatcher {
        abstract void validate();

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            validate();
        }
    }
}
