package com.dornevan.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornevan.R;
import com.dornevan.database.contract.QuatenusMajorMessage;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Pager adapter showing one major message per page: subject, received date and text. The dialog
 * adds it to the pager's page change listeners, where it has nothing to track.
 */
public class QuatenusMajorMessagesPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	public static final int DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE = R.layout.simple_major_message_page;
	/**
	 * Abbreviated day name, day/month/year and 24-hour time, in the device locale.
	 */
	private static final String DEFAULT_DATE_FORMAT = "EEE, dd/MM/yyyy, HH:mm";

	private final int resId;
	private List<QuatenusMajorMessage> messages;
	private final LayoutInflater inflater;
	private final SimpleDateFormat mDateFormat;

	public QuatenusMajorMessagesPagerAdapter(@NonNull Context context, @LayoutRes int resId, @NonNull List<QuatenusMajorMessage> messages) {
		this.resId = resId;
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
		final QuatenusMajorMessage message = messages.get(position);
		final View view = inflater.inflate(resId, container, false);

		final TextView tvSubject = view.findViewById(R.id.simple_major_message_page_subject);
		final TextView tvDate = view.findViewById(R.id.simple_major_message_page_date);
		final TextView tvMessage = view.findViewById(R.id.simple_major_message_page_message);
		final TextView tvIncomplete = view.findViewById(R.id.simple_major_message_page_message_incomplete);
		// These messages always arrive whole.
		if (tvIncomplete != null)
			tvIncomplete.setVisibility(View.GONE);
		if (tvSubject != null && message.getSubject() != null)
			tvSubject.setText(Html.fromHtml(message.getSubject()));
		// The received date is kept in epoch seconds.
		if (tvDate != null && message.getReceivedDateEpochSeconds() != null)
			tvDate.setText(mDateFormat.format(message.getReceivedDateEpochSeconds() * 1000L));
		if (tvMessage != null && message.getMessage() != null)
			tvMessage.setText(Html.fromHtml(message.getMessage()));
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

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Removes the page at index; the pager is not notified, the caller re-attaches the adapter.
	 */
	public QuatenusMajorMessage removePage(int index) {
		return messages.remove(index);
	}

	/**
	 * Keeps the given list (not a copy); the pager is not notified here.
	 */
	public void setQuatenusMajorMessages(@NonNull List<QuatenusMajorMessage> quatenusMajorMessages) {
		this.messages = quatenusMajorMessages;
	}

	public QuatenusMajorMessage getPage(int index) {
		return messages.get(index);
	}
}
