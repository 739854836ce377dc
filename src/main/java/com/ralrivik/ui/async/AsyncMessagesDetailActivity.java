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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageAsyncHelper;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.workers.QOSDMessageOperationAsyncWorker;

import java.text.DateFormat;
import java.util.Collections;

/**
 * Shows one message of the legacy async store, loaded by the message id passed in the intent.
 * Opening an unread message marks it read and queues an "R" operation.
 */
public class AsyncMessagesDetailActivity extends QuatenusRootActivity {
    private static final String BUNDLE_MESSAGE_ID = "messageId";
    private QOSDMessageAsync mMessage;

    public static Intent getCallerIntent(Context context, long messageId) {
        Intent intent = new Intent(context, AsyncMessagesDetailActivity.class);
        intent.putExtra(BUNDLE_MESSAGE_ID, messageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set only after the message loads; a missing message closes the screen.
        BaseAsyncTask.execSimple(this, activity -> {
            long messageId = activity.getIntent().getLongExtra(BUNDLE_MESSAGE_ID, 0L);
            return new Pair<>(activity, QOSDMessageAsyncHelper.get(messageId));
        }, result -> {
            if (result != null && result.first != null && !result.first.isFinishing()) {
                if (result.second != null) {
                    result.first.initActivity(result.second);
                } else {
                    result.first.finish();
                }
            }
        });
    }

    private void initActivity(QOSDMessageAsync message) {
        mMessage = message;
        setContentView(R.layout.activity_async_messages_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            if (Cyanea.isInitialized()) {
                bar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }
        if (TextUtils.isEmpty(mMessage.getReadDate())) {
            final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            mMessage.setReadDate(dateFormat.format(System.currentTimeMillis()));
            PendingQOSDNotifications.get().cancel(this, String.valueOf(mMessage.getMessageId()).hashCode());
            queueOperation(QOSDMessageOperationAsync.Operation.MARK_READ, null);
        }
        ((TextView) findViewById(R.id.title)).setText(mMessage.getHtmlSubject());
        ((TextView) findViewById(R.id.subtitle)).setText(String.format("%s %s\n%s",
                getString(R.string.message_from),
                TextUtils.isEmpty(mMessage.getFromUserName()) ? mMessage.getFromDeviceCode() : mMessage.getFromUserName(),
                mMessage.getMessageDate() == null ? "" : mMessage.getMessageDate()));
        ((TextView) findViewById(R.id.message_text)).setText(mMessage.getHtmlText());
        invalidateOptionsMenu();
    }

    /**
     * Replaces the pending read/unread operation of the message by the given one and stores the
     * message, then starts the worker. onDone runs on the main thread when the writes are done.
     */
    private void queueOperation(String operationType, Runnable onDone) {
        BaseAsyncTask.execSimple(mMessage, message -> {
            QOSDMessageOperationAsyncHelper.delete(message.getMessageId(), true, "R", "U");
            QOSDMessageOperationAsyncHelper.add(new QOSDMessageOperationAsync(operationType, message), true);
            QOSDMessageAsyncHelper.add(message, true);
            QOSDMessageOperationAsyncWorker.start();
            return true;
        }, result -> {
            if (result != null && onDone != null && !isFinishing()) {
                onDone.run();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mMessage == null) {
            return false;
        }
        getMenuInflater().inflate(R.menu.async_message_detail_menu, menu);
        menu.findItem(R.id.action_mark_unread).setVisible(!mMessage.isSystemQOSD());
        menu.findItem(R.id.action_delete).setVisible(!mMessage.isSystemQOSD());
        menu.findItem(R.id.action_more_info).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_mark_unread) {
            mMessage.setReadDate(null);
            queueOperation(QOSDMessageOperationAsync.Operation.MARK_UNREAD, this::finish);
        } else if (item.getItemId() == R.id.action_reply) {
            startActivityForResult(AsyncMessageNewActivity.getCallerIntentReply(this, mMessage), 1);
        } else if (item.getItemId() == R.id.action_forward) {
            startActivityForResult(AsyncMessageNewActivity.getCallerIntentForward(this, mMessage), 2);
        } else if (item.getItemId() == R.id.action_delete) {
            MessageBox.msgBoxYesNo(this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getResources().getString(R.string.delete_message_ask), (DialogInterface.OnClickListener) (dialog, which) -> {
                if (which == 0) {
                    new Handler(Looper.getMainLooper()).post(this::deleteMessage);
                }
            });
        } else {
            return false;
        }
        return true;
    }

    /**
     * Queues a "D" operation in place of any other of the message, removes it locally and closes.
     */
    private void deleteMessage() {
        BaseAsyncTask.execSimple(mMessage, message -> {
            QOSDMessageOperationAsyncHelper.deleteIn(Collections.singleton(message.getMessageId()), true);
            QOSDMessageOperationAsyncHelper.add(new QOSDMessageOperationAsync(QOSDMessageOperationAsync.Operation.DELETE, message), true);
            QOSDMessageAsyncHelper.delete(message, true);
            QOSDMessageOperationAsyncWorker.start();
            return true;
        }, result -> {
            if (result != null && !isFinishing()) {
                finish();
            }
        });
    }
}
