package com.ralrivik.ui.async;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncDetailBinding;
import com.ralrivik.dialogs.QMessageAsyncDetailsDialog;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows one async message, loaded by the row id passed in the intent. Opening an unread incoming
 * message marks it read.
 */
public class QMessageAsyncDetailActivity extends QuatenusRootActivity {
    private static final String BUNDLE_MESSAGE_ID = "messageId";
    private ActivityQmessageAsyncDetailBinding mViewDataBinding;
    private QMessageAsync mMessage;

    public static Intent getCallerIntent(Context context, long messageId) {
        Intent intent = new Intent(context, QMessageAsyncDetailActivity.class);
        intent.putExtra(BUNDLE_MESSAGE_ID, messageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set only after the message loads. The activity travels through the task
        // and back, so it can be checked for destruction before views are touched. A missing extra
        // gives row id 0, and a null message closes the activity.
        BaseAsyncTask.execSimple(this, activity -> {
            long rowId = activity.getIntent().getLongExtra(BUNDLE_MESSAGE_ID, 0L);
            QMessageAsync message = QMessageAsyncRepository.get(activity.getApplicationContext()).get(rowId);
            return new Pair<>(activity, message);
        }, result -> {
            if (result != null) {
                QMessageAsyncDetailActivity activity = result.first;
                QMessageAsync message = result.second;
                if (activity != null && !activity.isActivityDestroyed()) {
                    if (message != null) {
                        activity.initActivity(message);
                    } else {
                        activity.finish();
                    }
                }
            }
        });
    }

    private void initActivity(QMessageAsync qMessageAsync){
        mMessage = qMessageAsync;
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_detail);
        mViewDataBinding.setDateFormat(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM));
        mViewDataBinding.setLifecycleOwner(this);
        setSupportActionBar(mViewDataBinding.toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            if (Cyanea.isInitialized()) {
                bar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }
        // incoming message without read date: mark it as read now
        if (mMessage.getMessageDirection() == QMessageAsync.Direction.INBOUND && (TextUtils.isEmpty(mMessage.getReadDate()) || mMessage.getReadDate() == null)) {
            // One timestamp feeds both the shown read date and the stored epoch, so the two agree.
            // The shown string uses the SHORT/MEDIUM format set above.
            long readDateEpoch = System.currentTimeMillis();
            mMessage.setReadDate(mViewDataBinding.getDateFormat().format(readDateEpoch));
            mMessage.setReadDateEpoch(readDateEpoch);
            mViewDataBinding.setMessage(mMessage);
            mViewDataBinding.executePendingBindings();
            // The notification id is the hash of the message id's decimal string, e.g.
            // "42".hashCode(). Cancel only matches a notification posted under that same id.
            PendingQOSDNotifications.get().cancel(this, String.valueOf(qMessageAsync.getMessageId()).hashCode());
            // Only the message id and the epoch go to the job. The worker is started after the
            // local write so the change is sent on.
            BaseAsyncTask.execSimple(new Pair<>(mMessage.getMessageId(), readDateEpoch), data -> {
                if (data != null && data.first != null && data.second != null) {
                    QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsRead(data.first, data.second);
                    QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                }
                return true;
            }, null);
        }
        mViewDataBinding.setHandler(this);
        mViewDataBinding.setMessage(mMessage);
        // From here on the screen formats dates as MEDIUM/MEDIUM. A read date set above keeps its
        // SHORT/MEDIUM string.
        mViewDataBinding.setDateFormat(SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.async_message_detail_menu, menu);
        // Reply, forward and delete need a successful login. System messages can be neither marked
        // unread nor deleted.
        menu.findItem(R.id.action_forward).setVisible(AppPrefs.get().isLoginSuccessfully());
        menu.findItem(R.id.action_reply).setVisible(AppPrefs.get().isLoginSuccessfully());
        menu.findItem(R.id.action_mark_unread).setVisible(!mMessage.isSystemQOSD());
        menu.findItem(R.id.action_delete).setVisible(!mMessage.isSystemQOSD() && AppPrefs.get().isLoginSuccessfully());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_mark_unread) {
            // The screen is cleared and rebound before the repository write. The activity closes
            // only after the write returns a result while it is still alive.
            mMessage.setReadDate(null);
            mMessage.setReadDateEpoch(null);
            mViewDataBinding.setMessage(mMessage);
            mViewDataBinding.executePendingBindings();
            BaseAsyncTask.execSimple(mMessage, message -> {
                QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsUnread(message.getMessageId());
                QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                return true;
            }, result -> {
                if (result != null && !isActivityDestroyed()) {
                    finish();
                }
            });
        } else if (item.getItemId() == R.id.action_reply) {
            // Request code 1 is reply and 2 is forward.
            startActivityForResult(QMessageAsyncNewActivity.getCallerIntentReply(this, mMessage), 1);
        } else if (item.getItemId() == R.id.action_forward) {
            startActivityForResult(QMessageAsyncNewActivity.getCallerIntentForward(this, mMessage), 2);
        } else if (item.getItemId() == R.id.action_delete) {
            MessageBox.msgBoxYesNo(this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getResources().getString(R.string.delete_message_ask), (DialogInterface.OnClickListener) (dialog, which) -> {
                if (which == 0) {
                    // Posted to the main looper, so deleteMessage starts after the dialog callback
                    // returns.
                    new Handler(Looper.getMainLooper()).post(() -> deleteMessage());
                }
            });
        } else if (item.getItemId() == R.id.action_more_info) {
            showMessageDetails();
        } else {
            return false;
        }
        return true;
    }

    public void deleteMessage() {
        // Marks the message deleted, starts the worker, and closes the activity unless it is
        // already destroyed.
        BaseAsyncTask.execSimple(mMessage, message -> {
            QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsDeleted(message.getMessageId());
            QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
            return true;
        }, result -> {
            if (result != null && !isActivityDestroyed()) {
                finish();
            }
        });
    }

    private void showMessageDetails() {
        QMessageAsyncDetailsDialog.show(this, mMessage);
    }
}
