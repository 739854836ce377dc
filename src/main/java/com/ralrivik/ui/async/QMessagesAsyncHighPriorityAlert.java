package com.ralrivik.ui.async;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Optional;
import com.dornevan.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Dialog showing a sequence of high priority messages, one page per
 * message. */
public class QMessagesAsyncHighPriorityAlert extends AppCompatDialog implements
        ViewPager.OnPageChangeListener {
    /** Pager containing one page per message. */
    private ViewPager pager;
    /** Provides access to the contents of the paged view on display. */
    private QuatenusMajorMessagesPagerAdapter pagerAdapter;
    /** Listener for events related to the messages shown to the user. */
    private OnMessageReadListener onMessageReadListener;
    /** Page index and total indicator. */
    private TextView tvIndicator;

    /** Contract used by callers interested in knowing which of the
     * messages are reported as read. */
    public interface OnMessageReadListener {
        /** Callback triggered when the user closes a message as read.
         * @param context - Cannot be null.
         * @param msg - Cannot be null. */
        void onMessageRead(@NonNull Context context,
                           @NonNull QMessageAsync msg);
    }

    /** Set an application-level listener to receive callbacks on the
     * messages shown to the user.
     * @param listener - Can be null. */
    public void setOnMessageReadListener(@Nullable OnMessageReadListener listener) {
        this.onMessageReadListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePageIndicator();
        updateButtons(pagerAdapter.getPage(position));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /** Sets the indicator text to the current page and the total
     * available. */
    private void updatePageIndicator() {
        if(tvIndicator != null) {
            // Integer addition happens before concatenation: item 2 of 5 pages shows "3/5".
            tvIndicator.setText(pager.getCurrentItem() + 1 + "/" +
                    pager.getAdapter().getCount());
        }
    }

    public QMessagesAsyncHighPriorityAlert(@NonNull Context context,
                                           @StyleRes int theme,
                                           @NonNull List<QMessageAsync> quatenusMajorMessageList, OnMessageReadListener listener) {
        super(context, theme);
        initSimpleMajorMessageDialog(context, quatenusMajorMessageList,  listener);
    }

    public QMessagesAsyncHighPriorityAlert(@NonNull Context context,
                                           @StyleRes int theme,
                                           @NonNull List<QMessageAsync> quatenusMajorMessageList,
                                           DialogInterface.OnDismissListener onDismissListener, OnMessageReadListener listener) {
        super(context, theme);
        setOnDismissListener(onDismissListener);
        initSimpleMajorMessageDialog(context, quatenusMajorMessageList, listener);
    }

    protected QMessagesAsyncHighPriorityAlert(@NonNull Context context,
                                              @NonNull List<QMessageAsync> quatenusMajorMessageList,
                                              boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                                              OnMessageReadListener listener) {
        super(context, cancelable, cancelListener);
        initSimpleMajorMessageDialog(context, quatenusMajorMessageList, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is installed, so this has to
        // run before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Guava's transform rejects a null result, so the lambda returns a dummy value. When there
        // is no action bar, the Optional skips the call.
        Optional.fromNullable(getSupportActionBar()).transform(
                bar -> { bar.hide(); return 0; });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_major_message);
        // This runs after setContentView, so the dialog fills the screen instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With the back button also disabled, the dialog buttons are the only way to close a
        // message.
        setCanceledOnTouchOutside(false);

        // Add button Listeners
        ((Button) findViewById(R.id.major_messages_button_close))
                .setOnClickListener(view -> onCloseButtonClick());
        ((Button) findViewById(R.id.major_messages_button_cancel))
                .setOnClickListener(view -> onCancelButtonClick());

        tvIndicator = findViewById(R.id.major_messages_indicator);

        pager = findViewById(R.id.major_messages_viewpager);
        // The adapter was built in the constructor, so it already exists when the pager is
        // attached.
        pager.setAdapter(pagerAdapter);
        // The adapter listens as well, so its tracked current index follows swipes.
        pager.addOnPageChangeListener(pagerAdapter);
        pager.addOnPageChangeListener(this);

        // The pager does not report its initial page as selected, so the indicator and buttons are
        // set here. Page 0 is read, so the list must hold at least one message by now.
        onPageSelected(0);
    }

    /** Set up buttons appropriate to the current page type. In particular,
     * if the message is of the QUESTION class then the Yes and cancel
     * options are offered. Otherwise, only an OK is displayed.
     * @param page - Cannot be null. */
    private void updateButtons(@NonNull QMessageAsync page) {
        // The message class must not be null. Any value other than QUESTION, in any case, gets the
        // single OK button.
        switch(page.getMessageClass().toUpperCase(Locale.ROOT)) {
            case "QUESTION":
                ((Button) findViewById(R.id.major_messages_button_close))
                        .setText(R.string.generic_yes);
                ((Button) findViewById(R.id.major_messages_button_cancel))
                        .setVisibility(View.VISIBLE);
                break;
            default:
                ((Button) findViewById(R.id.major_messages_button_close))
                        .setText(R.string.generic_ok);
                ((Button) findViewById(R.id.major_messages_button_cancel))
                        .setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        /* The back button is disabled; messages must be closed through
         * the dialog buttons. */
    }

    /** Cancel button handler. The active message is closed without being
     * reported as read. */
    private void onCancelButtonClick() {
        closeMessage(false);
    }

    /** Close button handler. */
    private void onCloseButtonClick() {
        closeMessage(true);
    }
    /** Removes the page corresponding to the active message and, if no
     * pages remain, dismisses the dialog.
     * @param markAsRead - If set to true, the active message is reported
     *                   to any listeners. */
    private void closeMessage(boolean markAsRead) {
        final int currentIndex = pager.getCurrentItem();
        // The pager moves to the page before the closed one. Closing index 2 of 4 leaves index 1
        // showing. Closing index 0 shows the message that shifts into index 0.
        final int nextIndex = currentIndex > 0 ? currentIndex -1 : 0;

        final int remaining;
        final QMessageAsync currentMessage;
        // The last message is never removed from the list; the dialog is dismissed with it still
        // in place.
        if(pagerAdapter.getCount() == 1) {
            currentMessage = pagerAdapter.getPage(currentIndex);
            remaining = 0;
        } else {
            // The adapter holds the caller's list, so this also removes from that list, and that
            // list must support removal.
            currentMessage = pagerAdapter.removePage(currentIndex);
            remaining = pagerAdapter.getCount();
        }

        // The listener receives the application context, which outlives this dialog.
        if(markAsRead && currentMessage != null && onMessageReadListener != null) {
            onMessageReadListener.onMessageRead(
                    getContext().getApplicationContext(), currentMessage);
        }

        // Dismissing triggers any dismiss listener passed to the constructor.
        if(remaining < 1) {
            dismiss();
        } else {
            // Re-attach the adapter so the pager drops the removed page.
            pager.setAdapter(pagerAdapter);
            // There is no smooth scroll, so the new page appears at once.
            pager.setCurrentItem(nextIndex, false);
            // setCurrentItem reports a selection only when the index changes, so the indicator and
            // buttons are refreshed here directly. They may therefore update twice for the same
            // page.
            onPageSelected(nextIndex);
        }
    }

    /**
     * This only builds the adapter; the views are looked up later in onCreate.
     */
    private void initSimpleMajorMessageDialog(@NonNull Context context,
                                              final List<QMessageAsync> quatenusMajorMessageList, OnMessageReadListener listener) {
        this.onMessageReadListener = listener;
        pagerAdapter = new QuatenusMajorMessagesPagerAdapter(context,
                QuatenusMajorMessagesPagerAdapter.DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE,
                quatenusMajorMessageList);
    }

    /** Updates the underlying messages data set.
     * @param quatenusMajorMessages - Cannot be null. Can be empty. */
    public void setQuatenusMajorMessages(@NonNull List<QMessageAsync> quatenusMajorMessages) {
        pagerAdapter.setQuatenusMajorMessages(quatenusMajorMessages);
        // pager is assigned in onCreate, so this works only once the dialog has been created.
        // Re-attaching the adapter makes the pager rebuild its pages from the new list.
        pager.setAdapter(pagerAdapter);
        updatePageIndicator();
    }

    /** Pager adapter showing one message per page and tracking the
     * selected page. */
    public static class QuatenusMajorMessagesPagerAdapter extends PagerAdapter implements
            ViewPager.OnPageChangeListener {
        public static final int DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE
                = R.layout.simple_major_message_page;
        /**
         * This gives the abbreviated day name, day/month/year and 24-hour time, in the device
         * locale.
         */
        private static final String DEFAULT_DATE_FORMAT = "EEE, dd/MM/yyyy, HH:mm";
        private Context context;
        private int resId;
        /** Messages shown, one per page. */
        private List<QMessageAsync> messages;
        private LayoutInflater inflater;
        private final SimpleDateFormat mDateFormat;
        /** Current page index. */
        private int currentIndex;

        /** @param context - Cannot be null.
         * @param resId - Layout resource inflated for each page.
         * @param messages - Cannot be null. */
        public QuatenusMajorMessagesPagerAdapter(@NonNull Context context,
                                                 @LayoutRes int resId,
                                                 @NonNull List<QMessageAsync> messages) {
            this.context = context;
            this.resId = resId;
            this.messages = messages;
            inflater = LayoutInflater.from(context);
            mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT,
                    Locale.getDefault());
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container,
                                      int position) {
            // The container is assumed to be a ViewPager.
            final ViewPager vp = (ViewPager) container;
            final QMessageAsync message = messages.get(position);
            // The view is inflated without attaching so that it can be added to the pager
            // explicitly below.
            final View view = inflater.inflate(resId, container, false);

            final TextView tvSubject = view.findViewById(R.id.simple_major_message_page_subject);
            final TextView tvDate = view.findViewById(R.id.simple_major_message_page_date);
            final TextView tvMessage = view.findViewById(R.id.simple_major_message_page_message);
            final TextView tvIncomplete = view.findViewById(R.id.simple_major_message_page_message_incomplete);
            // Each view id is optional; the page layout may leave any of them out.
            if(tvIncomplete != null) {
                tvIncomplete.setVisibility(message.isMessageComplete()?
                        View.GONE : View.VISIBLE);
            }
            if (tvSubject != null)
                tvSubject.setText(message.getHtmlSubject());

            // When the message has no received date, the date view keeps the text from its layout.
            if (tvDate != null && message.getReceivedDateEpoch() != null)
                tvDate.setText(mDateFormat.format(message.getReceivedDateEpoch()));
            if (tvMessage != null)
                tvMessage.setText(message.getHtmlMessage());
            vp.addView(view);

            // The view serves as its own key, which isViewFromObject compares by identity.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            // The page layout's root must be a LinearLayout, or this cast fails.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /** Removes the page corresponding to the current page.
         * @see #currentIndex. */
        @Nullable
        public QMessageAsync removeCurrentPage() {
            // An index out of range, including after the list has shrunk, returns null and changes
            // nothing.
            if(currentIndex >= 0 && currentIndex < getCount()) {
                final QMessageAsync removedMessage =
                        removePage(currentIndex);
                // Unlike removePage, this notifies the pager.
                notifyDataSetChanged();
                return removedMessage;
            }

            return null;
        }

        /** Removes the page corresponding to the specified index.
         * @param index - Cannot be negative.
         * @return The removed element.
         * @see List#remove(int)
         * @see List#size() */
        public QMessageAsync removePage(int index) {
            // The pager is not notified here; the caller must re-attach the adapter or notify it.
            // An index outside 0..size-1 throws.
            return messages.remove(index);
        }

        @Override
        public void onPageSelected(int position) {
            // The index is updated only through pager events, not by the dialog's direct
            // onPageSelected calls.
            this.currentIndex = position;
        }

        /** @return Zero-based index of the actual page. */
        public int getCurrentIndex() {
            return currentIndex;
        }

        /** Updates the underlying data set.
         * @param quatenusMajorMessages - Cannot be null. Can be empty. */
        public void setQuatenusMajorMessages(@NonNull List<QMessageAsync> quatenusMajorMessages) {
            // The reference is kept, not copied, and the pager is not notified here.
            this.messages = quatenusMajorMessages;
        }

        /** Retrieves the page corresponding to the specified index.
         * @param index - Cannot be negative.
         * @return The requested element.
         * @see List#get(int)
         * @see List#size() */
        public QMessageAsync getPage(int index) {
            return messages.get(index);
        }
    }
}
