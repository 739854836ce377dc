/*
 * Composes an asynchronous message as a new message, a reply or a forward. The static factories
 * put an action code and, when there is one, the source message id into the intent. onCreate binds
 * the view model, locks recipients or text according to the action, and loads the source message;
 * onMessageLoaded then fills the title, recipient, subject and body. Picking recipients loads
 * users on demand and opens a picker whose choice goes back into the view model, and the view
 * model's recipients text is copied into the To field. Sending validates the form, stores the
 * message through the repository, starts the operation worker and closes the screen.
 */
package com.ralrivik.ui.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncNewBinding;
import com.ralrivik.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel;
import com.ralrivik.workers.QMessageAsyncOperationWorker;
import com.bravaren.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

public class QMessageAsyncNewActivity extends QuatenusRootActivity {

    /**
     * Intent extra keys shared by getCallerIntent, which writes them, and
     * onCreate/onMessageLoaded, which read them back.
     */
    private static final String BUNDLE_ACTION = "action";
    private static final String BUNDLE_MESSAGE_ID = "messageId";

    /**
     * Action codes stored under BUNDLE_ACTION; CREATE is also the default when the extra is
     * missing.
     */
    private static final int BUNDLE_ACTION_CREATE = 1;
    private static final int BUNDLE_ACTION_FORWARD = 2;
    private static final int BUNDLE_ACTION_REPLY = 3;

    private ActivityQmessageAsyncNewBinding mViewDataBinding;
    /**
     * Kept in a field so that cancelling the progress dialog in onButtonClick can cancel the same
     * user-loading task.
     */
    private BaseAsyncTask loadUsersTask;

    public static Intent getCallerIntentNew(Context context) {
        return getCallerIntent(context, BUNDLE_ACTION_CREATE, null);
    }

    public static Intent getCallerIntentReply(Context context, QMessageAsync message) {
        return getCallerIntent(context, BUNDLE_ACTION_REPLY, message);
    }

    public static Intent getCallerIntentForward(Context context, QMessageAsync message) {
        return getCallerIntent(context, BUNDLE_ACTION_FORWARD, message);
    }


    /**
     * Only the message id is put in the intent, not the message itself; the activity reloads it
     * from QMessageAsyncRepository in onCreate. For a new message no id extra is written.
     */
    private static Intent getCallerIntent(Context context, int action, QMessageAsync message) {
        Intent intent = new Intent(context, QMessageAsyncNewActivity.class);
        intent.putExtra(BUNDLE_ACTION, action);
        if (message != null) {
            intent.putExtra(BUNDLE_MESSAGE_ID, message.getMessageId());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_new);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setHandler(this);
        // The view model is bound before the live values below are set, so the layout sees them
        // through data binding.
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(QMessageAsyncNewActivityViewModel.class));

        //Проверяем, с каким Action вызвали данное окно
        int action = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);
        //Устанавливаем в фреймворк привязки
        mViewDataBinding.getViewModel().canChangeRecipientsLive().setValue(action != BUNDLE_ACTION_REPLY);
        // A reply keeps the sender as the fixed recipient, and a forward keeps the forwarded body
        // fixed; a new message may change both.
        mViewDataBinding.getViewModel().canChangeTextLive().setValue(action != BUNDLE_ACTION_FORWARD);

        setSupportActionBar(mViewDataBinding.toolbar);

        //Загружаем объект QMessageAsync
        BaseAsyncTask.execSimple(QMessageAsyncNewActivity.this, current -> {
            // With no message id extra the id defaults to 0, and the repository result for it is
            // passed on as is; onMessageLoaded treats a null result as a new message.
            long messageId = getIntent().getLongExtra(BUNDLE_MESSAGE_ID, 0);
            QMessageAsync lastMessage = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);
            return new Pair<>(current, lastMessage);
        }, pair -> {
            if (pair != null) {
                QMessageAsyncNewActivity current = pair.first;
                QMessageAsync lastMessage = pair.second;
                if (current != null && !current.isActivityDestroyed()) {
                    current.onMessageLoaded(lastMessage);
                }
            }
        });

        //Обновляем текст при смене списка получателей
        mViewDataBinding.getViewModel().getRecipientsTextLive().observe(this, recipientsText ->
                onRecipientsTextChanged(recipientsText));

        // Each edit re-runs validation without animation, so an error shown after a failed send
        // disappears as soon as the field becomes valid. setText in onRecipientsTextChanged also
        // fires this listener.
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

    /**
     * Runs after the source message lookup. Title and focus are set only in three cases: reply
     * with a message, forward with a message, or create without one. The action bar setup is the
     * same each time apart from the title.
     */
    private void onMessageLoaded(QMessageAsync lastMessage) {
        //Обратчики, которые вызываются после загрузки объекта сообщения, которое необходимо сформировать
        int action = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);
        final ActionBar actionBar = getSupportActionBar();
        if (lastMessage != null) {
            // Any action other than forward, including create with a loaded message, gets the
            // reply prefix.
            String subjectPrefix = getString(action == BUNDLE_ACTION_FORWARD ?
                    R.string.message_forward_short : R.string.message_reply_short);

            //Если это ответ на сообщение, то формируем объект получателя
            if (action == BUNDLE_ACTION_REPLY) {

                //Настраиваем ActionBar
                if (actionBar != null) {
                    actionBar.setTitle(R.string.message_reply);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    if (Cyanea.isInitialized()) {
                        actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
                    }
                }

                //Получатель (от кого пришло сообщение)
                List<QOSDMessageRecipient> list = new ArrayList<>();
                // The reply goes to the original sender only, and the user id is narrowed to int
                // for QOSDMessageRecipient.
                list.add(new QOSDMessageRecipient(lastMessage.getFromUserId().intValue(), lastMessage.getFromUserName()));
                mViewDataBinding.getViewModel().updateQOSDMessageRecipients(list);
                //Ставим курсор на тело сообщения
                mViewDataBinding.messageBody.requestFocus();
            }

            //Тема сообщения как субьект предыдущего
            mViewDataBinding.getViewModel().getMessageSubjectLive().setValue(subjectPrefix +
                    (TextUtils.isEmpty(lastMessage.getSubject()) ? "" : lastMessage.getSubject()));

            //Если нужно перехватить предыдущее сообщение
            if (action == BUNDLE_ACTION_FORWARD) {
                if (actionBar != null) {
                    actionBar.setTitle(R.string.message_forward);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    if (Cyanea.isInitialized()) {
                        actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
                    }
                }

                // The forwarded body is the HTML text of the source message; in forward mode
                // canChangeTextLive is false.
                mViewDataBinding.messageBody.setText(lastMessage.getHtmlMessage());
            }
        } else {
            //Новое сообщение
            if (action == BUNDLE_ACTION_CREATE) {
                //Настраиваем ActionBar
                if (actionBar != null) {
                    actionBar.setTitle(R.string.new_message);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    if (Cyanea.isInitialized()) {
                        actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
                    }
                }

                //Ставим курсор на тему сообщения
                mViewDataBinding.messageSubject.requestFocus();
            }
        }
    }

    /**
     * Called whenever the view model's recipients text changes, so the To field always shows the
     * view model's current recipient list.
     */
    private void onRecipientsTextChanged(String newText) {
        mViewDataBinding.messageTo.setText(newText);
    }

    /**
     * Проверка всех полей для отправки сообщения
     *
     * @return true, если ошибок нет, false - есть ошибки
     */
    private boolean validateAll() {
        // Both checks run before the result is combined, so both fields show their error and shake
        // in a single pass. Writing them as one short-circuited expression would skip the body
        // check when recipients fail.
        boolean recipientsValid = !validateRecipients(true);
        boolean bodyValid = !validateBody(true);
        return bodyValid && recipientsValid;
    }

    /**
     * Проверка массива получателей
     *
     * @param animate true для анимации поля с ошибкой
     * @return true в случае ошибки
     */
    private boolean validateRecipients(boolean animate) {
        // Valid only when the view model holds at least one recipient id; typing in the To field
        // by hand does not add recipients.
        boolean errorRecipients = mViewDataBinding.getViewModel().getRecipientsIds().isEmpty();
        mViewDataBinding.messageToLayout.setError(errorRecipients ? getString(R.string.no_selected_users) : null);
        if (errorRecipients && animate) {
            AnimUtils.shakeSmall(mViewDataBinding.messageToLayout);
        }
        return errorRecipients;
    }

    /**
     * Проверка тела сообщения
     *
     * @param animate true для анимации поля с ошибкой
     * @return true в случае ошибки
     */
    private boolean validateBody(boolean animate) {
        // Only an empty body is an error; whitespace alone passes, because TextUtils.isEmpty
        // checks length only.
        boolean errorBody = TextUtils.isEmpty(mViewDataBinding.messageBody.getText().toString());
        mViewDataBinding.messageBodyLayout.setError(errorBody ? getString(R.string.message_body_empty_error) : null);
        if (errorBody && animate) {
            AnimUtils.shakeSmall(mViewDataBinding.messageBodyLayout);
        }
        return errorBody;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.async_message_new_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button closes the screen without saving the draft.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Any item other than home and send is reported as not handled; send returns true whether
        // or not validation passed.
        if (item.getItemId() == R.id.action_send) {
            //Выполняем валидацию данных
            if (validateAll()) {
                //Сбрасываем ошибки
                mViewDataBinding.messageBody.setError(null);
                mViewDataBinding.messageToLayout.setError(null);

                String subject = mViewDataBinding.messageSubject.getText().toString();
                String body = mViewDataBinding.messageBody.getText().toString();
                boolean encrypted = mViewDataBinding.sendEncrypted.isChecked();
                // Recipient ids are stored as one comma-separated string, for example ids 5 and 12
                // become "5,12".
                String recipientsIds = ArrayUtils.join(",", ArrayUtils.toIntArray(
                        mViewDataBinding.getViewModel().getRecipientsIds()));
                String recipientsText = mViewDataBinding.messageTo.getText().toString();

                //Добавляем сообщение
                QMessageAsync message = new QMessageAsync(subject, body, encrypted,
                        recipientsText, recipientsIds);

                // The message is passed in the task data together with the activity; when saving
                // and starting the worker have finished, the activity is returned so the callback
                // can close it if it still exists.
                BaseAsyncTask.execSimple(new Pair<>(QMessageAsyncNewActivity.this, message), pair -> {
                    // Uses the application context so that the repository and worker do not hold
                    // the activity.
                    Context context = QuatenusBaseApplication.get().getApplicationContext();
                    long messageId = 0;
                    QMessageAsync messageAsync = pair.second;
                    if (messageAsync != null) {
                        // messageId stays 0 when there is no message and is used only in the debug
                        // log.
                        messageId = QMessageAsyncRepository.get(context).add(messageAsync);
                    }
                    LogUtils.d(QMessageAsyncNewActivity.class.getSimpleName(), "Message send: " + messageId);
                    //Запускаем отправку
                    QMessageAsyncOperationWorker.start(context);
                    return pair.first;
                }, current -> {
                    if (current != null && !current.isActivityDestroyed()) {
                        current.finish();
                    }
                });

            }
        } else {
            return false;
        }
        return true;
    }

    public void onButtonClick(View view) {
        // The contacts button and a tap on the To field both open recipient selection.
        if (view.getId() == R.id.contacts || view.getId() == R.id.message_to) {

            //Если список пользователей пуст, то пытаемся загрузить дополнительно
            if (mViewDataBinding.getViewModel().getUsers().isEmpty()) {
                // The dialog can be cancelled, and cancelling it cancels loadUsersTask as well.
                final ProgressDialog progressDialog = ProgressDialog.show(QMessageAsyncNewActivity.this, null,
                        getString(R.string.loading_users_list), true, true, dialog ->
                                AsyncTaskUtils.cancel(true, loadUsersTask));
                // The dialog and binding are passed in the task data, and the dialog comes back
                // with the error text so the callback can dismiss it.
                loadUsersTask = BaseAsyncTask.execSimple(new Pair<>(progressDialog,
                                mViewDataBinding), pair -> {
                            Context context = QuatenusBaseApplication.get().getApplicationContext();
                            QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
                            ApplicationPreferences sharedPreferences = ApplicationPreferences.getInstance();
                            QuatenusUsersTicketLoader ticketLoader = new QuatenusUsersTicketLoader(sharedPreferences.getCompanyId());
                            ArrayList<QuatenusUser> users = ticketLoader.load(context, sharedPreferences, true, onWebServiceResultError);
                            // An empty result while offline is reported as a missing connection.
                            if (users.isEmpty() && !NetworkUtils.isOnline(context)) {
                                onWebServiceResultError.onError(context.getString(R.string.exception_no_internet_connection));
                            }

                            // If the list is still empty and no error text has been set, a generic
                            // "unable to load users" message is used. So an empty list always
                            // yields some error, and a loader error that is already set is kept.
                            if (users.isEmpty() && (onWebServiceResultError.isSuccess() ||
                                    TextUtils.isEmpty(onWebServiceResultError.getError()))) {
                                onWebServiceResultError.onError(context.getString(R.string.unable_load_users));
                            }

                            // The loaded users are stored in the view model here, before the
                            // callback runs, so selectUsers in the callback can see them.
                            if (!users.isEmpty() && pair.second != null) {
                                pair.second.getViewModel().setUsers(users);
                            }

                            return new Pair<>(pair.first, onWebServiceResultError.getError());
                        }, pair -> {
                            // This checks the activity that started the task, not an instance
                            // passed through the Pair.
                            if (pair != null && !isActivityDestroyed()) {
                                ProgressDialog dialog = pair.first;
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                String error = pair.second;
                                // The snackbar appears only when there is error text, and its text
                                // colour is set to white before it is shown.
                                if (error != null && !TextUtils.isEmpty(error)) {
                                    Snackbar snackbar = Snackbar
                                            .make(mViewDataBinding.coordinatorLayout, error, Snackbar.LENGTH_SHORT);
                                    TextView snackBarTextView = snackbar.getView()
                                            .findViewById(com.google.android.material.R.id.snackbar_text);
                                    if (snackBarTextView != null) {
                                        snackBarTextView.setTextColor(Color.WHITE);
                                    }
                                    snackbar.show();
                                }
                                // Called even after an error; selectUsers does nothing when the
                                // user list is still empty.
                                selectUsers();
                            }
                        });
            } else {
                //Выбор пользователя
                selectUsers();
            }
        }
    }

    /**
     * Opens the picker over all loaded users, pre-selecting those whose ids are already
     * recipients. Does nothing when no users are loaded.
     */
    private void selectUsers() {
        final List<QuatenusUser> users = mViewDataBinding.getViewModel().getUsers();
        if (!users.isEmpty()) {

            //Массив уже выбранных пользователей
            List<QuatenusUser> selectedUsers = new ArrayList<>();
            List<Integer> selectedUsersIds = mViewDataBinding.getViewModel().getRecipientsIds();
            if (selectedUsersIds != null && !selectedUsersIds.isEmpty()) {
                // Pre-selection compares each user's id with the recipient id list, so ids with no
                // matching loaded user are not pre-selected.
                for (QuatenusUser selectedUser : users) {
                    if (selectedUsersIds.contains(selectedUser.getUserId())) {
                        selectedUsers.add(selectedUser);
                    }
                }
            }

            //Выбор пользователей
            PickerDialog<QuatenusUser> usersDialog = new PickerDialog<>(QMessageAsyncNewActivity.this,
                    R.style.MessagesUsersPickerDialog,
                    new ColorDrawable(ContextCompat.getColor(getApplicationContext(),
                            R.color.cyanea_primary_reference)), getString(R.string.users),
                    onDialogResult -> {
                        // The picker result replaces the whole recipient list, so users deselected
                        // in the dialog are removed. A null result clears all recipients.
                        List<QOSDMessageRecipient> recipients = new ArrayList<>();
                        if (onDialogResult != null) {
                            for (QuatenusUser user : onDialogResult) {
                                // Locked users and users with an id of 0 or less are left out,
                                // even if they were picked in the dialog.
                                if (!user.isLocked() && user.getUserId() > 0) {
                                    recipients.add(new QOSDMessageRecipient(user.getUserId(), user.getName()));
                                }
                            }
                        }
                        mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);
                    }, selectedUsers, users, true);
            usersDialog.show();
        }
    }

    /**
     * TextWatcher that ignores the before and during callbacks and runs validate once each edit
     * has been applied.
     */
    private static abstract class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Empty
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Empty
        }

        @Override
        public void afterTextChanged(Editable s) {
            validate();
        }

        /**
         * Валидация текущего TextView
         */
        abstract void validate();
    }
}
