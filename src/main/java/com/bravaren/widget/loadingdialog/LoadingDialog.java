/*
 * A cancelable dialog whose content is built in code when the dialog is created: a coloured
 * indeterminate spinner followed by a message in a padded row. The constructor wires the cancel
 * path, so the back key or a touch outside cancels and the cancel listener forwards the dialog to
 * onDialogCancel. A tap on the row calls onRefresh instead. Both calls are skipped when no
 * listener was given.
 */
package com.bravaren.widget.loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cancelable dialog with a spinner in the given colour and a message. Cancelling it (back key or a
 * touch outside) tells the listener; a tap on the dialog asks the listener to refresh.
 */
public class LoadingDialog extends Dialog
{
	public interface LoadindDialogListener
	{
		void onRefresh();

		void onDialogCancel(DialogInterface dialog);
	}

	private final LoadindDialogListener mListener;
	private final String mMessage;
	private final int mColor;

	public LoadingDialog(Activity activity, LoadindDialogListener listener, String message, int themeResId, int color)
	{
		super(activity, themeResId);
		mListener = listener;
		mMessage = message;
		mColor = color;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setOnCancelListener(dialog -> {
			if (mListener != null)
			{
				mListener.onDialogCancel(dialog);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sixteen density-independent pixels converted to pixels and rounded: at density 2.0 it is
		// 32, at 1.5 it is 24.
		int padding = Math.round(16 * getContext().getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateTintList(ColorStateList.valueOf(mColor));
		layout.addView(progressBar);

		TextView textView = new TextView(getContext());
		textView.setText(mMessage);
		// Left padding only, to space the text from the spinner.
		textView.setPadding(padding, 0, 0, 0);
		layout.addView(textView);

		layout.setOnClickListener(v -> {
			if (mListener != null)
			{
				mListener.onRefresh();
			}
		});
		setContentView(layout);
	}
}
