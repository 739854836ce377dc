/*
 * Shows one server message and runs the actions on it. initActivity fills the title and sender
 * from the header passed in the intent, then starts a thread that loads the body and marks an
 * unread message read. updateResultsInUi shows the text and rebuilds the menu, whose reply and
 * forward items depend on the loaded body. Menu actions make their server calls on new threads and
 * return to the UI thread through finishWith. mMessageHeader is shared by all of them and changed
 * in place.
 */
package com.ralrivik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.web.loaders.QuatenusMessageBodyLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one message of the online list. The body is loaded from the server on a background
 * thread, and an unread message is marked read there. The list gets back the changed header
 * (MessagesListActivity.BUNDLE_UPDATE), the deleted one (BUNDLE_DELETE) or a refresh request
 * (BUNDLE_REFRESH) after a reply or forward.
 */
public class MessageDetailActivity extends QuatenusFlatActivity {

    /**
     * Intent extra key for the header; getCallerIntent writes it and initActivity reads it back.
     */
    private static final String BUNDLE_MESSAGE_HEADER = "messageHeader";
    /**
     * These request codes let onActivityResult recognise reply and forward results, which it
     * handles the same way.
     */
    private static final int REQUEST_CODE_REPLY = 1;
    private static final int REQUEST_CODE_FORWARD = 2;

    private QuatenusMessageHeader mMessageHeader;
    /**
     * Null until the load thread sets it, and it stays null when the server returns no body.
     */
    private QuatenusMessageBody mMessageBody;

    public static Intent getCallerIntent(Context caller, QuatenusMessageHeader messageHeader) {
        Intent intent = new Intent(caller, MessageDetailActivity.class);
        // The cast selects the Parcelable overload of putExtra, matching the getParcelableExtra
        // read in initActivity.
        intent.putExtra(BUNDLE_MESSAGE_HEADER, (Parcelable) messageHeader);
        return intent;
    }

    private final Runnable loadMessage = new Runnable() {
        @Override
        public void run() {
            Context context = getApplicationContext();
            List<QuatenusMessageBody> bodies = new ArrayList<>();
            new QuatenusMessageBodyLoader(pref.getTimeZoneId(), mMessageHeader.getMessageId())
                    .load(context, pref, bodies, MessageDetailActivity.this);
            // Only the first body is used. An empty result leaves the body null, which later shows
            // the download error and hides reply and forward.
            mMessageBody = bodies.isEmpty() ? null : bodies.get(0);
            // Marks the message read only when the body loaded and the header has no read date.
            // Example: a loaded body with an empty read date sends one mark-read request.
            if (mMessageBody != null && TextUtils.isEmpty(mMessageHeader.getReadDate())) {
                QuatenusMessageReadResult readResult = new QuatenusMessageReadResult();
                // Failures here go to a separate error listener, not to the activity, so a failed
                // mark-read shows nothing and the header stays unread.
                new QuatenusMessageWriter().markAsRead(context, pref, mMessageHeader.getMessageId(), readResult, new QuatenusWSUtils.OnWebServiceResultError());
                if (readResult.isMessageStatus()) {
                    // The read date is the device's local time in short-date, medium-time form,
                    // not a value from the server.
                    mMessageHeader.setReadDate(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(System.currentTimeMillis()));
                    Intent result = new Intent();
                    result.putExtra(MessagesListActivity.BUNDLE_UPDATE, (Parcelable) mMessageHeader);
                    // Sets the result without finishing, so the list gets the updated header
                    // whenever the user leaves. A later setResult from another action replaces it.
                    setResult(Activity.RESULT_OK, result);
                }
            }
            // Runs only after both the load and the read mark are done, so the step that follows
            // sees their outcome.
            finalLoadHandler.post(finalLoadResults);
        }
    };

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mMessageHeader = getIntent().getParcelableExtra(BUNDLE_MESSAGE_HEADER);
        // Without a header nothing can be loaded, so the screen closes before any thread starts;
        // onCreateOptionsMenu checks for this case too.
        if (mMessageHeader == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(Html.fromHtml(mMessageHeader.getSubject() == null ? "" : mMessageHeader.getSubject()));
        ((TextView) findViewById(R.id.subtitle)).setText(String.format("%s %s\n%s",
                getString(R.string.message_from),
                mMessageHeader.getFromUserName() == null ? "" : mMessageHeader.getFromUserName(),
                mMessageHeader.getReceivedDate() == null ? "" : mMessageHeader.getReceivedDate()));
        // loadThread is a field of the base class; this thread keeps the activity referenced until
        // its server calls return.
        loadThread = new Thread(loadMessage, "loadMessageThread");
        loadThread.start();
    }

    @Override
    public void updateResultsInUi() {
        if (mMessageBody != null) {
            ((TextView) findViewById(R.id.message_text)).setText(Html.fromHtml(mMessageBody.getText() == null ? "" : mMessageBody.getText()));
        } else {
            ((TextView) findViewById(R.id.message_text)).setText(R.string.msg_message_download_error);
        }
        // The menu was first built while the body was still null, so reply and forward stay hidden
        // until the menu is rebuilt here.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mMessageHeader == null) {
            return false;
        }
        getMenuInflater().inflate(R.menu.async_message_detail_menu, menu);
        // Reply and forward need the body; system messages cannot be marked unread or deleted.
        menu.findItem(R.id.action_reply).setVisible(mMessageBody != null);
        menu.findItem(R.id.action_forward).setVisible(mMessageBody != null);
        menu.findItem(R.id.action_mark_unread).setVisible(!mMessageHeader.isSystemQOSD());
        menu.findItem(R.id.action_delete).setVisible(!mMessageHeader.isSystemQOSD());
        // More info is always hidden on this screen.
        menu.findItem(R.id.action_more_info).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here keeps whatever result was set earlier, such as the read update.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_reply) {
            startActivityForResult(MessageNewActivity.getCallerIntentReply(this, mMessageBody, mMessageHeader), REQUEST_CODE_REPLY);
        } else if (item.getItemId() == R.id.action_forward) {
            startActivityForResult(MessageNewActivity.getCallerIntentForward(this, mMessageBody, mMessageHeader), REQUEST_CODE_FORWARD);
        } else if (item.getItemId() == R.id.action_mark_unread) {
            runInBackground(() -> {
                QuatenusMessageReadResult readResult = new QuatenusMessageReadResult();
                // The activity is the error listener for this call. On success the cleared read
                // date goes back to the list and the screen closes; on failure the screen stays
                // open.
                new QuatenusMessageWriter().markAsUnread(getApplicationContext(), pref, mMessageHeader.getMessageId(), readResult, MessageDetailActivity.this);
                if (readResult.isMessageStatus()) {
                    mMessageHeader.setReadDate(null);
                    finishWith(MessagesListActivity.BUNDLE_UPDATE);
                }
            });
        } else if (item.getItemId() == R.id.action_delete) {
            MessageBox.msgBoxYesNo(this, applicationMetaProperties.getApplicationName(), getString(R.string.delete_message_ask), (DialogInterface.OnClickListener) (dialog, which) -> {
                // Only which == 0 starts the delete; any other button closes the box with nothing
                // done.
                if (which == 0) {
                    runInBackground(() -> {
                        QuatenusMessageDeleteResult deleteResult = new QuatenusMessageDeleteResult();
                        // The delete call takes the id as text, while the read calls take it as a
                        // number.
                        new QuatenusMessageWriter().delete(getApplicationContext(), pref, String.valueOf(mMessageHeader.getMessageId()), deleteResult, MessageDetailActivity.this);
                        // A delete count of zero is reported as an error, and the screen stays
                        // open.
                        if (deleteResult.getNumberOfMessagesDeleted() > 0) {
                            finishWith(MessagesListActivity.BUNDLE_DELETE);
                        } else {
                            onError(getString(R.string.msg_message_not_deleted));
                        }
                    });
                }
            });
        } else {
            return false;
        }
        return true;
    }

    private void runInBackground(Runnable runnable) {
        // Each action gets its own new thread, and no queue orders them.
        new Thread(runnable, "messageDetailThread").start();
    }

    /**
     * Returns the header to the list under the given extra and closes the screen.
     */
    private void finishWith(String extra) {
        // Switches to the UI thread, because the background threads above call this method before
        // setResult and finish.
        runOnUiThread(() -> {
            Intent result = new Intent();
            result.putExtra(extra, (Parcelable) mMessageHeader);
            setResult(Activity.RESULT_OK, result);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply or forward that was sent asks the list to refresh. This replaces any update
        // result set earlier, and the screen stays open.
        if ((requestCode == REQUEST_CODE_REPLY || requestCode == REQUEST_CODE_FORWARD) && resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            result.putExtra(MessagesListActivity.BUNDLE_REFRESH, true);
            setResult(Activity.RESULT_OK, result);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.db_ent_messages);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.qosd_list_title);
    }

    @Override
    public String getEntityDescription() {
        return getString(R.string.db_ent_messages);
    }

    @Override
    protected String getHeaderText(int headertextRight) {
        // 0 gives the window title, 1 the user name stored in ApplicationPreferences, and any
        // other value gives null.
        if (headertextRight == 0) {
            return getWindowTitle();
        } else if (headertextRight == 1) {
            return ApplicationPreferences.getInstance().getUserName();
        }
        return null;
    }
}
