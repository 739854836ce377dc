/*
 * Custom toast that inflates the toast layout, fills its background with one colour, shows the
 * message on one line and the app name on a second. Static factories resolve string resources and
 * the default accent colour, then call a private constructor, and the show variants display the
 * toast at once. The Activity constructor inflates against a root found in that activity, while
 * the Context one inflates with no root. Both constructors centre the toast vertically and apply
 * the given duration.
 */
package com.bravaren.widget;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bravaren.R;

public class QToast extends Toast
{

	private TextView text;

	private QToast(Activity context, CharSequence text, int duration, int color)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.toast, (ViewGroup) context.findViewById(R.id.toast_layout_root));

		v.setBackgroundColor(color);
		// Must be assigned before setText runs below, because setText writes through this field.
		this.text = (TextView) v.findViewById(R.id.text);

		TextView extra_text = (TextView) v.findViewById(R.id.extra_text);
		// The second line always shows the app name, whatever the message is.
		extra_text.setText(context.getString(R.string.app_name));

		setView(v);
		setText(text);
		setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		setDuration(duration);
	}

	private QToast(Context context, CharSequence text, int duration, int color)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.toast, null);

		v.setBackgroundColor(color);
		this.text = (TextView) v.findViewById(R.id.text);

		TextView extra_text = (TextView) v.findViewById(R.id.extra_text);
		extra_text.setText(context.getString(R.string.app_name));

		setView(v);
		setText(text);
		setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		setDuration(duration);
	}

	private QToast(Context context, CharSequence text, int duration, int color, float textSize)
	{
		this(context, text, duration, color);

		// Runs after the delegated constructor has set the text field; the size is in scaled
		// pixels, so 16 follows the user's font scale.
		this.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/**
	 * Writes into the inflated text view, so callers can change the message after the toast has
	 * been built.
	 */
	public void setText(CharSequence s)
	{
		text.setText(s);
	}

	public static QToast makeQText(Activity context, CharSequence text, int duration)
	{
		// The accent colour is read through the activity's base context.
		return new QToast(context, text, duration, ContextCompat.getColor(context.getBaseContext(), R.color.cyanea_accent_reference));
	}

	public static QToast makeQText(Activity context, int resId, int duration)
	{
		return makeQText(context, context.getString(resId), duration);
	}

	public static QToast showQText(Context context, int resId, int duration)
	{
		// Overloads are picked by the compile-time Context type, so this takes the rootless
		// Context path even when it is given an Activity.
		QToast toast = makeQText(context, resId, duration);
		toast.show();
		return toast;
	}

	public static QToast makeQText(Context context, int resId, int duration)
	{
		return makeQText(context, context.getString(resId), duration);
	}

	public static QToast showQText(Context context, CharSequence text, int duration)
	{
		QToast toast = makeQText(context, text, duration);
		toast.show();
		return toast;
	}

	public static QToast makeQText(Context context, CharSequence text, int duration)
	{
		return new QToast(context, text, duration, ContextCompat.getColor(context, R.color.cyanea_accent_reference));
	}

	public static QToast makeQText(Context context, CharSequence text, int duration, int color)
	{
		return new QToast(context, text, duration, color);
	}

	public static QToast makeQText(Context context, CharSequence text, int duration, int color, float textSize)
	{
		return new QToast(context, text, duration, color, textSize);
	}
}
