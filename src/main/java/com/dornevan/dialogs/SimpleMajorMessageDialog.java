/*
 * Shows a list of QuatenusMajorMessage items, one per page, in a full-window dialog that back
 * presses and outside touches do not close. A pager adapter holds the messages, and each page
 * selection refreshes an "n/m" indicator and the button set: OK alone, or Yes with Cancel,
 * depending on the message class. Either button removes the current page, but only the close
 * button reports the message to OnMessageReadListener, and closing the last page dismisses the
 * dialog. The pager and indicator are looked up in onCreate, so methods that use them need the
 * dialog to have been created first.
 */
package com.dornevan.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.dornevan.R;
import com.dornevan.adapters.QuatenusMajorMessagesPagerAdapter;
import com.dornevan.database.contract.QuatenusMajorMessage;

import java.util.List;

public class SimpleMajorMessageDialog extends AppCompatDialog implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private QuatenusMajorMessagesPagerAdapter pagerAdapter;
	private TextView tvIndicator;

	private OnMessageReadListener onMessageReadListener;

	/**
	 * Called with the application context when a message is closed with the OK/Yes button; the
	 * returned boolean is ignored here.
	 */
	public interface OnMessageReadListener {
		public boolean onMessageRead(Context context, QuatenusMajorMessage message);
	}
	
	public void setOnMessageReadListener(OnMessageReadListener onMessageReadListener) {
		this.onMessageReadListener = onMessageReadListener;
	}

	@Override
	public void onPageSelected(int position) {
		updatePageIndicator();
		this.updateButtons(pagerAdapter.getPage(position));
	}

	/**
	 * The pager position is zero-based, so with three messages the first page shows "1/3".
	 */
	private void updatePageIndicator() {
		if(tvIndicator != null)
			tvIndicator.setText((pager.getCurrentItem()+1) + "/" + pager.getAdapter().getCount());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	public SimpleMajorMessageDialog(Context context, int theme,
			List<QuatenusMajorMessage> quatenusMajorMessageList, OnMessageReadListener onMessageReadListener) {
		super(context, theme);
		this.initSimpleMajorMessageDialog(context, quatenusMajorMessageList, onMessageReadListener);
	}


	public SimpleMajorMessageDialog(Context context,
			int theme,
			List<QuatenusMajorMessage> quatenusMajorMessageList,
			DialogInterface.OnDismissListener onDismissListener, OnMessageReadListener onMessageReadListener) {
		super(context, theme);
		this.setOnDismissListener(onDismissListener);
		this.initSimpleMajorMessageDialog(context, quatenusMajorMessageList, onMessageReadListener);
	}

	protected SimpleMajorMessageDialog(Context context,
			List<QuatenusMajorMessage> quatenusMajorMessageList, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, OnMessageReadListener onMessageReadListener) {
		super(context, cancelable, cancelListener);
		this.initSimpleMajorMessageDialog(context, quatenusMajorMessageList, onMessageReadListener);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The support action bar, if there is one, is hidden before the base onCreate runs;
        // transform is used only for this side effect, and its result is discarded.
        Optional.fromNullable(getSupportActionBar())
				.transform(new Function<ActionBar, Object>() {
					@Override
					public Object apply(ActionBar supportActionBar) {
						supportActionBar.hide();
						return 0;
					}
				});
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_simple_major_message);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setCanceledOnTouchOutside(false);

		Button closeButton = (Button) findViewById(R.id.major_messages_button_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseButtonClick();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.major_messages_button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelButtonClick();
			}
		});

		this.tvIndicator = (TextView) this.findViewById(R.id.major_messages_indicator);
		this.pager = (ViewPager)this.findViewById(R.id.major_messages_viewpager);
		pager.setAdapter(pagerAdapter);
		// The adapter is registered as a page listener next to this dialog, so both see every page
		// change.
		pager.addOnPageChangeListener(this.pagerAdapter);
		pager.addOnPageChangeListener(this);

		// ViewPager does not report the first page as selected, so the indicator and buttons are
		// set up by hand for page 0.
		onPageSelected(0);
	}
	
	@Override
	public void onBackPressed() {
		// back button is ignored; the dialog is closed with its own buttons.
	}

	private void updateButtons(QuatenusMajorMessage quatenusMajorMessage) {
		// Class 'Q' messages get Yes plus Cancel; every other class gets a single OK with Cancel
		// hidden.
		if(quatenusMajorMessage.getMsgClass() != 'Q') {
			((Button) findViewById(R.id.major_messages_button_close)).setText(R.string.generic_ok);
			((Button) findViewById(R.id.major_messages_button_cancel)).setVisibility(View.GONE);
		} else {
			((Button) findViewById(R.id.major_messages_button_close)).setText(R.string.generic_yes);
			((Button) findViewById(R.id.major_messages_button_cancel)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancel removes the message from the pager without reporting it as read.
	 */
	private void onCancelButtonClick() {
		this.closeMessage(false);
	}

	private void onCloseButtonClick() {
		this.closeMessage(true);
	}

	private void closeMessage(boolean isCloseButton) {
		int currentPosition = pager.getCurrentItem();
		// After a removal the pager steps back one page, or stays at 0. With three pages and page
		// 2 showing, page 2 is removed and page 1 shows; from page 0, the former page 1 becomes
		// page 0.
		int newPosition = (currentPosition > 0 ? currentPosition-1 : 0);
		int newPageCount = pagerAdapter.getCount();

		QuatenusMajorMessage message = null;
		// The last message is only read, not removed from the adapter, and the count is forced to
		// 0 so that the dialog is dismissed below.
		if(newPageCount == 1) {
			message = pagerAdapter.getPage(currentPosition);
			newPageCount = 0;
		} else {
			message = pagerAdapter.removePage(currentPosition);
		}
		
		if(isCloseButton && message != null) {
			if(this.onMessageReadListener != null) {
				this.onMessageReadListener.onMessageRead(this.getContext().getApplicationContext(), message);
			}
		}
		
		if(newPageCount < 1) {
			this.dismiss();
		} else {
			// Setting the adapter again makes the pager rebuild its pages after the removal;
			// onPageSelected is called directly so the indicator and buttons refresh even when the
			// position index stays the same.
			pager.setAdapter(pagerAdapter);	
			pager.setCurrentItem(newPosition, false);
			onPageSelected(newPosition);
		}
	}


	/**
	 * Stores the listener and builds the adapter from the list; no views exist yet at this point.
	 */
	private void initSimpleMajorMessageDialog(Context context, List<QuatenusMajorMessage> quatenusMajorMessageList, OnMessageReadListener onMessageReadListener) {
		this.onMessageReadListener = onMessageReadListener;
		this.pagerAdapter = new QuatenusMajorMessagesPagerAdapter(context, QuatenusMajorMessagesPagerAdapter.DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE, quatenusMajorMessageList);
	}


	/**
	 * pager is assigned only in onCreate, so this must be called after the dialog has been
	 * created; only the indicator is refreshed here.
	 */
	public void setQuatenusMajorMessages(List<QuatenusMajorMessage> quatenusMajorMessages) {
		this.pagerAdapter.setQuatenusMajorMessages(quatenusMajorMessages);
		pager.setAdapter(this.pagerAdapter);
		this.updatePageIndicator();
	}

}
