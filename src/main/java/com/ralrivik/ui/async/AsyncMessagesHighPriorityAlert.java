package com.ralrivik.ui.async;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornevan.R;
import com.dornevan.database.contract.QOSDMessageAsync;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Dialog showing the high priority messages of the legacy async store, one page per message.
 * The twin of QMessagesAsyncHighPriorityAlert for QOSDMessageAsync. */
public class AsyncMessagesHighPriorityAlert extends AppCompatDialog implements
        ViewPager.OnPageChangeListener {
    private static final String DEFAULT_DATE_FORMAT = "EEE, dd/MM/yyyy, HH:mm";
    private ViewPager pager;
    private MessagesPagerAdapter pagerAdapter;
    private final OnMessageReadListener onMessageReadListener;
    private TextView tvIndicator;

    /** Contract used by callers interested in knowing which of the
     * messages are reported as read. */
    public interface OnMessageReadListener {
        /** Callback triggered when the user closes a message as read.
         * @return true when the listener consumed the message. */
        boolean onMessageRead(@NonNull Context context,
                              @NonNull QOSDMessageAsync msg);
    }

    /** @param messages - Cannot be null or empty. */
    public AsyncMessagesHighPriorityAlert(@NonNull Context context,
                                          @StyleRes int theme,
                                          @NonNull List<QOSDMessageAsync> messages,
                                          OnMessageReadListener listener) {
        super(context, theme);
        this.onMessageReadListener = listener;
        pagerAdapter = new MessagesPagerAdapter(context, messages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_major_message);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        ((Button) findViewById(R.id.major_messages_button_close))
                .setOnClickListener(view -> closeMessage(true));
        ((Button) findViewById(R.id.major_messages_button_cancel))
                .setOnClickListener(view -> closeMessage(false));
        tvIndicator = findViewById(R.id.major_messages_indicator);
        pager = findViewById(R.id.major_messages_viewpager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (tvIndicator != null) {
            tvIndicator.setText(pager.getCurrentItem() + 1 + "/" + pagerAdapter.getCount());
        }
        // A QUESTION gets Yes and Cancel; anything else a single OK.
        QOSDMessageAsync page = pagerAdapter.messages.get(position);
        boolean question = QOSDMessageAsync.MessageClass.QUESTION.equalsIgnoreCase(page.getMessageClass());
        ((Button) findViewById(R.id.major_messages_button_close))
                .setText(question ? R.string.generic_yes : R.string.generic_ok);
        findViewById(R.id.major_messages_button_cancel).setVisibility(question ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        /* The back button is disabled; messages must be closed through
         * the dialog buttons. */
    }

    /** Removes the active message and, if no pages remain, dismisses the dialog. The last message
     * is never removed from the list, which may be immutable. */
    private void closeMessage(boolean markAsRead) {
        final int currentIndex = pager.getCurrentItem();
        final int nextIndex = currentIndex > 0 ? currentIndex - 1 : 0;
        final int remaining;
        final QOSDMessageAsync currentMessage;
        if (pagerAdapter.getCount() == 1) {
            currentMessage = pagerAdapter.messages.get(currentIndex);
            remaining = 0;
        } else {
            currentMessage = pagerAdapter.messages.remove(currentIndex);
            remaining = pagerAdapter.getCount();
        }
        if (markAsRead && currentMessage != null && onMessageReadListener != null) {
            onMessageReadListener.onMessageRead(getContext().getApplicationContext(), currentMessage);
        }
        if (remaining < 1) {
            dismiss();
        } else {
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(nextIndex, false);
            onPageSelected(nextIndex);
        }
    }

    /** One page per message, from the page layout of the major messages. */
    private static class MessagesPagerAdapter extends PagerAdapter {
        private final List<QOSDMessageAsync> messages;
        private final LayoutInflater inflater;
        private final SimpleDateFormat mDateFormat;

        MessagesPagerAdapter(@NonNull Context context, @NonNull List<QOSDMessageAsync> messages) {
            this.messages = messages;
            inflater = LayoutInflater.from(context);
            mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final QOSDMessageAsync message = messages.get(position);
            final View view = inflater.inflate(R.layout.simple_major_message_page, container, false);
            final TextView tvSubject = view.findViewById(R.id.simple_major_message_page_subject);
            final TextView tvDate = view.findViewById(R.id.simple_major_message_page_date);
            final TextView tvMessage = view.findViewById(R.id.simple_major_message_page_message);
            final TextView tvIncomplete = view.findViewById(R.id.simple_major_message_page_message_incomplete);
            if (tvIncomplete != null) {
                tvIncomplete.setVisibility(message.isTextComplete() ? View.GONE : View.VISIBLE);
            }
            if (tvSubject != null)
                tvSubject.setText(message.getHtmlSubject());
            if (tvDate != null && message.getMessageDateEpochUTC() > 0)
                tvDate.setText(mDateFormat.format(message.getMessageDateEpochUTC()));
            if (tvMessage != null)
                tvMessage.setText(message.getHtmlText());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
